/*
 * Drives the home menu, the advanced settings, the exit screen and the in-app ad views through
 * Robolectric by clicking real views and checking which screen each click starts. Each test begins
 * with TestSupport.resetSingletons and ends with TestSupport.stopServer. Navigation is checked the
 * same way throughout: click a view, let queued work run with TestSupport.idle, then read the
 * following activity with TestSupport.next. The ad tests start the test server first. They then
 * wait with TestSupport.idleUntil until the fetched content has reached a view or dialog, and only
 * after that do they click or assert.
 */
package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.internalmarkiting.BigAdMarketing;
import com.lw.internalmarkiting.OnInternalBigAdListner;
import com.sg.garvira.applock.SecureCall.Chose_image;
import com.sg.garvira.applock.SecureCall.Preview;
import com.sg.garvira.applock.SecureCall.Whitelist;
import com.sg.garvira.applock.SharedFiles.Activity_Confirm_Pattern;
import com.sg.garvira.applock.SharedFiles.Activity_Set_Pattren;
import com.sg.garvira.applock.SharedFiles.AdvanceActivity;
import com.sg.garvira.applock.SharedFiles.ExitActivity;
import com.sg.garvira.applock.SharedFiles.Main2Activity;
import com.sg.garvira.applock.SharedFiles.MainActivity;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.SharedFiles.SettingsActivity;
import com.sg.garvira.applock.ThemeSettings.ThemeActivity;
import com.sg.garvira.applock.applocker.Activities.OtherApplication;
import com.sg.garvira.applock.applocker.Locker.PinCode.PinCodeActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home menu, the advanced settings, the exit screen and the in-app
 * marketing fed by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * The Robolectric application. setUp fetches it, and the tests use it as the context for their
     * intents and as the sender of connectivity broadcasts.
     */
    private Application app;

    /**
     * Runs after every test, including the two that never call startServer.
     */
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Singletons are reset before the application is fetched. Settings and the lock manager
     * obtained later in a test therefore come after the reset.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks the view with this id on the given screen and lets the posted work run. It then
     * returns what TestSupport.next reports as the activity started from that screen, so callers
     * can compare its class with the expected one.
     */
    private Activity press(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        TestSupport.idle();
        return TestSupport.next(screen);
    }

    @Test
    public void eachHomeButtonOpensItsScreenAndBackAsksToLeave() throws Exception {
        // One home screen serves every button, and each press is checked right after its own
        // click. Rate and share are checked separately because they start external intents rather
        // than app activities.
        Activity home = TestSupport.open(new Intent(app, SettingsActivity.class));
        assertEquals(AdvanceActivity.class, press(home, R.id.advanceSettings).getClass());
        assertEquals(OtherApplication.class, press(home, R.id.appLocker).getClass());
        assertEquals(MainActivity.class, press(home, R.id.callLocker).getClass());
        assertEquals(ThemeActivity.class, press(home, R.id.privacyPolicy).getClass());
        home.findViewById(R.id.rateUs).performClick();
        TestSupport.idle();
        // The rate button starts a view intent whose data string carries the app's package id.
        assertEquals("market://details?id=com.sg.garvira.applock", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.share).performClick();
        TestSupport.idle();
        // Share starts a chooser. The ACTION_SEND intent sits inside the chooser's EXTRA_INTENT,
        // so the test unwraps it before checking the action and text.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.sg.garvira.applock"));

        // Back finishes the home screen and starts the exit screen. Answering No there leads back
        // to the home screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Activity exit = TestSupport.next(home);
        assertEquals(ExitActivity.class, exit.getClass());
        TestSupport.click(exit.getWindow().getDecorView(), "No");
        assertEquals(SettingsActivity.class, TestSupport.next(exit).getClass());
        // The first exit screen has already answered No, so Yes is tried on a freshly opened exit
        // screen, which should finish.
        Activity exitAgain = TestSupport.open(new Intent(app, ExitActivity.class));
        TestSupport.click(exitAgain.getWindow().getDecorView(), "Yes");
        assertTrue(exitAgain.isFinishing());
    }

    @Test
    public void eachAdvancedRowDoesItsJob() throws Exception {
        // The pattern and passcode are stored before the screen opens. The reset row then asks for
        // PIN 8080 and replaces pattern 1478 with 3578.
        CommonClass.GetSettings settings = CommonClass.getInstance(app);
        settings.setPattern("1478");
        LockManager.getInstance().getAppLock().setPasscode("8080");
        Activity advance = TestSupport.open(new Intent(app, AdvanceActivity.class));
        // Rows are clicked by their label text inside the decor view, not by id.
        View root = advance.getWindow().getDecorView();
        TestSupport.click(root, "App locker and call lock on/off");
        assertEquals(Main2Activity.class, TestSupport.next(advance).getClass());
        TestSupport.click(root, "Unlock with fingerprint");
        // The fingerprint row starts no screen; its effect is read back from the shared settings.
        assertTrue(settings.isFingerPrintLockEnabled());
        TestSupport.click(root, "Lock-screen background");
        assertEquals(Chose_image.class, TestSupport.next(advance).getClass());
        TestSupport.click(root, "Preview the lock screen");
        assertEquals(Preview.class, TestSupport.next(advance).getClass());

        TestSupport.click(root, "Reset the lock pattern");
        Activity pin = TestSupport.next(advance);
        assertEquals(PinCodeActivity.class, pin.getClass());
        // On this reset path the PIN screen hides its pattern view, so only the PIN can be
        // entered.
        assertEquals(View.INVISIBLE, pin.findViewById(R.id.pattern).getVisibility());
        TestSupport.type(pin.getWindow().getDecorView(), "8080");
        Activity set = TestSupport.next(pin);
        assertEquals(Activity_Set_Pattren.class, set.getClass());
        TestSupport.draw((MaterialLockView) set.findViewById(R.id.pattern), "3578");
        set.findViewById(R.id.next).performClick();
        Activity confirm = TestSupport.next(set);
        assertEquals(Activity_Confirm_Pattern.class, confirm.getClass());
        TestSupport.draw((MaterialLockView) confirm.findViewById(R.id.pattern), "3578");
        // Here, saving from the confirm screen stores the pattern, finishes the screen and starts
        // nothing. The first-run flow in PatternAndPinTest goes on to the PIN screen instead.
        confirm.findViewById(R.id.save).performClick();
        assertEquals("3578", settings.getPattern());
        assertTrue(confirm.isFinishing());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void theBigAdShowsItsImageAndClosingItLeavesTheScreen() throws Exception {
        // Collects the names of listener methods in the order they are called.
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy implements the listener interface and records every callback by name
        // without implementing each method. It returns null for every call, which suits void
        // methods.
        OnInternalBigAdListner listener = (OnInternalBigAdListner) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnInternalBigAdListner.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        // With no server running, back on the whitelist screen finishes it at once.
        Activity noAd = TestSupport.open(new Intent(app, Whitelist.class));
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
        // with no image, an ad unit id falls back to the interstitial, which the stand-in closes
        new BigAdMarketing(noAd, R.string.interstitial_adid).showAd(noAd, listener);
        assertEquals(Arrays.asList("onIntrestialAdClose"), heard);

        // Once the server is up, the test waits for the static BigAdMarketing.loaded flag before
        // pressing back. Pressing earlier would find no ad to show.
        TestSupport.startServer();
        Activity whitelist = TestSupport.open(new Intent(app, Whitelist.class));
        TestSupport.idleUntil(() -> BigAdMarketing.loaded);
        whitelist.onBackPressed();
        // Back now shows the image ad in a dialog instead of finishing. The screen finishes only
        // after the dialog's close button is clicked.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) ad.findViewById(R.id.singleImgAd)).getDrawable() instanceof BitmapDrawable);
        assertFalse(whitelist.isFinishing());
        ad.findViewById(R.id.close).performClick();
        TestSupport.idle();
        assertTrue(whitelist.isFinishing());

        // closing the image tells the caller once
        heard.clear();
        new BigAdMarketing(whitelist, R.string.interstitial_adid).showAd(whitelist, listener);
        // The latest dialog is the one showAd just opened. Closing it must produce exactly one
        // close callback.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TestSupport.idle();
        assertEquals(Arrays.asList("onIntrestialAdClose"), heard);
    }

    @Test
    public void theDialogTheStripAndTheSlidingViewShowTheServersAds() throws Exception {
        // frames come one vsync apart, as on a device, so the strip's endless zoom takes time
        ShadowChoreographer.setPaused(true);
        // Frames come 16 ms apart while the choreographer is paused.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // the strip asks first with no server; it asks again when the connection comes back
        final Activity exit = TestSupport.open(new Intent(app, ExitActivity.class));
        TestSupport.startServer();
        // The broadcast makes the exit strip fetch again now that the server answers. The wait
        // ends only when the heading text and all three ad slots are visible.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> TestSupport.texts(exit.getWindow().getDecorView()).contains("Other apps")
                && exit.findViewById(R.id.ad1).getVisibility() == View.VISIBLE && exit.findViewById(R.id.ad2).getVisibility() == View.VISIBLE
                && exit.findViewById(R.id.ad3).getVisibility() == View.VISIBLE);

        // Opening the home menu with the server up shows a dialog ad. The test waits until that
        // dialog exists and is showing, then checks that its title came from the server.
        TestSupport.open(new Intent(app, SettingsActivity.class));
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Dialog Ad App", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        final Activity callSettings = TestSupport.open(new Intent(app, MainActivity.class));
        final ViewGroup flipper = (ViewGroup) callSettings.findViewById(R.id.ViewFlipper);
        // The call settings screen's flipper fills with two ad views, and its parent is made
        // visible.
        TestSupport.idleUntil(() -> flipper.getChildCount() == 2);
        assertEquals(View.VISIBLE, ((View) flipper.getParent()).getVisibility());

        // a device with no mobile data loses its Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are cleared before the broadcast. No assertion follows, so the test
        // only checks that handling the lost connection during idle throws nothing.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle();
    }
}
