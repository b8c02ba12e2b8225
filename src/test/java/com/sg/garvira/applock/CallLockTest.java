/*
 * Robolectric tests for the call lock. They cover the MainActivity settings, which write to
 * CommonClass keys, and Private_Numbers, which adds numbers to CallDataBase as whitelist or filter
 * entries. They also cover the Activity_filter and Whitelist lists and Secure_Lock_Service
 * covering a call. Phone-state broadcasts decide whether the lock service is started. Robolectric
 * does not run started services, so the tests create Secure_Lock_Service themselves and take the
 * newest window as its overlay. DeviceSpinnerShadow is installed for every test.
 */
package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sg.garvira.applock.SecureCall.Activity_filter;
import com.sg.garvira.applock.SecureCall.CallDataBase;
import com.sg.garvira.applock.SecureCall.Private_Numbers;
import com.sg.garvira.applock.SecureCall.Secure_Lock_Service;
import com.sg.garvira.applock.SecureCall.Whitelist;
import com.sg.garvira.applock.SharedFiles.MainActivity;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.PinCodeView;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The call-lock settings, the number lists, adding a number, locking a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSpinnerShadow.class)
public class CallLockTest {
    private Application app;
    private CommonClass.GetSettings settings;
    private CallDataBase callDataBase;

    @Before
    public void setUp() throws Exception {
        // The static singletons are reset before the settings and database are bound to this
        // test's application.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        settings = CommonClass.getInstance(app);
        callDataBase = new CallDataBase(app);
    }

    private void addNumber(boolean whiteList, String name, String number) throws Exception {
        // The extra picks the list: true stores a whitelist number, and false stores a filter
        // number.
        Activity add = TestSupport.open(new Intent(app, Private_Numbers.class).putExtra("WhiteList", whiteList));
        ((EditText) add.findViewById(R.id.txtName)).setText(name);
        ((EditText) add.findViewById(R.id.txtNunber)).setText(number);
        add.findViewById(R.id.btnSave).performClick();
        TestSupport.idle();
        // Saving finishes the screen only on success, so a rejected number fails here.
        assertTrue(add.isFinishing());
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so its stored values and started screens can be checked at once.
        TestSupport.idle();
    }

    private boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachSettingsRowStoresItsKeyAndTheScreenShowsItAgain() throws Exception {
        addNumber(true, "Ann", "03001111111");
        addNumber(false, "Bob", "03002222222");
        addNumber(false, "Cid", "03003333333");
        Activity screen = TestSupport.open(new Intent(app, MainActivity.class));
        // One whitelist number and two filter numbers were added, and the counts are shown
        // separately.
        assertEquals("1", ((TextView) screen.findViewById(R.id.whiteListValue)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.privateValue)).getText().toString());

        click(screen, R.id.secure_call);
        click(screen, R.id.filter_only);
        click(screen, R.id.show_name);
        click(screen, R.id.disconnect_on_headphone);
        click(screen, R.id.disconnect);
        ((AppCompatSeekBar) screen.findViewById(R.id.No_of_Wrong_attempts)).setProgress(4);
        assertTrue(settings.getBoolean(CommonClass.ISCALLLOCKSET, false));
        assertTrue(settings.getBoolean("FilterOnly", false));
        // Filter-only and All exclude each other: turning one on clears the other.
        assertFalse(settings.getBoolean("All", true));
        assertTrue(settings.getBoolean("ShowName", false));
        assertTrue(settings.getBoolean("Disconnect_HeadPhone", false));
        assertTrue(settings.getBoolean(CommonClass.DISCONNECT, false));
        assertEquals(5, settings.getInt(CommonClass.NO_OF_ATTEMTS, 3));
        assertEquals("5", ((TextView) screen.findViewById(R.id.val_no_of_wrong_attempts)).getText().toString());

        Activity again = TestSupport.open(new Intent(app, MainActivity.class));
        // A fresh screen restores every checkbox from the stored keys.
        assertTrue(checked(again, R.id.cb_call) && checked(again, R.id.cb_filter_only) && !checked(again, R.id.cb_all));
        assertTrue(checked(again, R.id.cb_show_name) && checked(again, R.id.cb_disconnect_on_headphone) && checked(again, R.id.cb_disconnect));
        click(again, R.id.all);
        assertTrue(settings.getBoolean("All", false));
        assertFalse(settings.getBoolean("FilterOnly", true));
        click(again, R.id.filter);
        assertEquals(Activity_filter.class, TestSupport.next(again).getClass());
        click(again, R.id.whitlist);
        assertEquals(Whitelist.class, TestSupport.next(again).getClass());
    }

    @Test
    public void addingANumberRefusesEmptyAndRepeatedOnes() throws Exception {
        Activity add = TestSupport.open(new Intent(app, Private_Numbers.class).putExtra("WhiteList", true));
        TextView error = (TextView) add.findViewById(R.id.error_msg);
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        // An empty number is refused with this message, and the screen stays open.
        assertEquals("Please type Ph_number.", error.getText().toString());
        assertFalse(add.isFinishing());

        addNumber(true, "Ann", "0300 1234567");
        // The space is dropped on save, so the number is found as 03001234567.
        assertTrue(callDataBase.isWhitList("03001234567"));
        Activity whitelist = TestSupport.open(new Intent(app, Whitelist.class));
        assertTrue(TestSupport.texts(whitelist.findViewById(R.id.recycler_view)).contains("Ann"));
        Activity filter = TestSupport.open(new Intent(app, Activity_filter.class));
        // A whitelist entry shows only in the Whitelist screen, not in the filter list.
        assertFalse(TestSupport.texts(filter.findViewById(R.id.recycler_view)).contains("Ann"));

        Activity repeat = TestSupport.open(new Intent(app, Private_Numbers.class).putExtra("WhiteList", false));
        ((EditText) repeat.findViewById(R.id.txtNunber)).setText("03001234567");
        repeat.findViewById(R.id.btnSave).performClick();
        // The same number is refused for the other list too, so the total count stays at 1.
        assertEquals("Contact already added as a isWhiteList contact", ((TextView) repeat.findViewById(R.id.error_msg)).getText().toString());
        assertEquals(1, callDataBase.getCount(true) + callDataBase.getCount(false));
    }

    @Test
    public void withNoBannerEachNumberListFillsTheScreenWithItsAddButtonAtTheBottom() throws Exception {
        addNumber(false, "Bob", "03002222222");
        addNumber(true, "Ann", "03001111111");
        for (Class<?> screen : new Class<?>[]{Activity_filter.class, Whitelist.class}) {
            Activity list = TestSupport.open(new Intent(app, screen));
            View recycler = list.findViewById(R.id.recycler_view);
            View root = (View) recycler.getParent();
            View toolbar = list.findViewById(R.id.toolbar);
            View add = list.findViewById(R.id.floatingActionButton);
            assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
            // Each row shows a name and a number, so half the texts is the row count; two texts
            // mean one row in each list.
            assertEquals(1, TestSupport.texts(recycler).size() / 2);
            // With the banner gone, the list runs from the toolbar's bottom to the root's bottom.
            assertEquals(toolbar.getBottom(), recycler.getTop());
            assertEquals(root.getHeight(), recycler.getBottom());
            assertTrue(add.getTop() > toolbar.getBottom() && add.getBottom() < root.getHeight() && add.getRight() < root.getWidth());
        }
    }

    private void press(RecyclerView recycler, int row, long millis) {
        View child = recycler.getChildAt(row);
        // The touch point is 5 px inside the row's top-left corner.
        float x = child.getX() + 5, y = child.getY() + 5;
        long time = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press this long decides the gesture: 700 ms outlasts the platform long-press
        // timeout, and 50 ms is a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        recycler.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
    }

    @Test
    public void longPressSelectAllAndDeleteRemoveRows() throws Exception {
        addNumber(false, "Bob", "03002222222");
        addNumber(false, "Cid", "03003333333");
        addNumber(false, "Dan", "03004444444");
        ActivityController<Activity_filter> screen = Robolectric.buildActivity(Activity_filter.class).setup();
        Activity filter = screen.get();
        RecyclerView recycler = (RecyclerView) filter.findViewById(R.id.recycler_view);
        assertEquals(3, recycler.getChildCount());

        // A long press starts the action mode with one row selected.
        press(recycler, 0, 700);
        Field field = Activity_filter.class.getDeclaredField("mActionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(filter);
        assertEquals("1", mode.getTitle().toString());
        // the selection is kept while the user is away, and a tap still unselects its row
        screen.pause().stop().restart().start().resume();
        TestSupport.idle();
        // A long press on the second row selects it, and a tap on the first unselects it, which
        // leaves one row, Cid.
        press(recycler, 1, 700);
        press(recycler, 0, 50);
        assertEquals("1", mode.getTitle().toString());
        // Delete asks for confirmation; only the positive button removes the rows.
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(2, callDataBase.getCount(false));
        // Cid is gone, and the remaining rows keep their order.
        assertEquals(Arrays.asList("Bob", "03002222222", "Dan", "03004444444"), TestSupport.texts(recycler));

        press(recycler, 0, 700);
        // The earlier action mode ended with the delete, so the field is read again for the new
        // one.
        mode = (ActionMode) field.get(filter);
        // Select all covers both remaining rows.
        mode.getMenu().performIdentifierAction(R.id.select_all, 0);
        assertEquals("2", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(0, callDataBase.getCount(false));
        // An empty list shows the no-contact view.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.nocontact).getVisibility());
    }

    private Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /**
     * Drains started services until it reaches Secure_Lock_Service. It returns true there and
     * leaves any later intents queued; otherwise it empties the queue and returns false.
     */
    private boolean lockStarted() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(Secure_Lock_Service.class.getName())) return true;
        }
        return false;
    }

    private View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // Uses the most recently added window, which is the newest overlay, and lays it out so its
        // views can be searched and touched.
        View overlay = views.get(views.size() - 1);
        TestSupport.layout(overlay);
        return overlay;
    }

    @Test
    public void aRingingCallFromALockedNumberIsCoveredUntilTheRightPatternOrPin() throws Exception {
        settings.putBoolean(CommonClass.ISCALLLOCKSET, true);
        settings.setPattern("2589");
        LockManager.getInstance().getAppLock().setPasscode("1357");
        addNumber(true, "Ann", "03001111111");

        // all callers but the whitelist
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "03001111111"));
        TestSupport.idle();
        // With the default All setting, a whitelisted caller rings uncovered.
        assertFalse(lockStarted());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "03009999999"));
        TestSupport.idle();
        // An unknown caller starts the lock.
        assertTrue(lockStarted());
        // Robolectric does not run started services, so the test creates one to get its overlay.
        ServiceController<Secure_Lock_Service> lock = Robolectric.buildService(Secure_Lock_Service.class).create();
        View overlay = overlay();
        // A wrong pattern leaves the service running.
        TestSupport.draw((MaterialLockView) overlay.findViewById(R.id.pattern), "2587");
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        TestSupport.draw((MaterialLockView) overlay.findViewById(R.id.pattern), "2589");
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
        // The call ends, so the next ringing is a new call.
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        TestSupport.idle();

        // filter only: just the stored numbers marked whitelist, with their name shown; PIN
        settings.putBoolean("All", false);
        settings.putBoolean("FilterOnly", true);
        settings.putBoolean("ShowName", true);
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "03009999999"));
        TestSupport.idle();
        // In filter-only mode, an unknown caller is let through.
        assertFalse(lockStarted());
        app.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "03001111111"));
        TestSupport.idle();
        assertTrue(lockStarted());
        lock = Robolectric.buildService(Secure_Lock_Service.class).create();
        overlay = overlay();
        // ShowName puts the stored name on the overlay.
        assertEquals("Ann", ((TextView) overlay.findViewById(R.id.callerName)).getText().toString());
        overlay.findViewById(R.id.pin_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The PIN pad is the newest window once the PIN button's delayed work has run.
        PinCodeView pin = (PinCodeView) overlay();
        TestSupport.type(pin, "1357");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The right PIN stops the lock service.
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();
    }

    @Test
    public void wrongAttemptsThatCannotHangUpKeepTheLockAndAnsweringOrEndingClosesIt() throws Exception {
        settings.putBoolean(CommonClass.ISCALLLOCKSET, true);
        settings.setPattern("2589");
        settings.putBoolean(CommonClass.DISCONNECT, true);
        // The call is to be hung up after two wrong attempts.
        settings.putInt(CommonClass.NO_OF_ATTEMTS, 2);
        ServiceController<Secure_Lock_Service> lock = Robolectric.buildService(Secure_Lock_Service.class).create();
        MaterialLockView pattern = (MaterialLockView) overlay().findViewById(R.id.pattern);
        TestSupport.draw(pattern, "1234");
        // One wrong attempt is below the limit, so the lock stays.
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        // this host has no hidden hang-up, so the call stays connected and the lock stays
        TestSupport.draw(pattern, "1234");
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());
        lock.destroy();

        // Answering (offhook) and ending (idle) each make a new lock service stop itself.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            lock = Robolectric.buildService(Secure_Lock_Service.class).create();
            app.sendBroadcast(phoneState(state, "03009999999"));
            TestSupport.idle();
            assertTrue(state, shadowOf(lock.get()).isStoppedBySelf());
            lock.destroy();
        }
    }
}
