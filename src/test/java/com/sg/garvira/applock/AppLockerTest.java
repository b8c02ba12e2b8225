/*
 * Robolectric tests of the app locker. They drive real activities, services and broadcasts, then
 * check the app database, the CommonClass settings, the shadow's queues of started services and
 * activities, and the views in the shadow window manager. The longer tests chain steps:
 * DetectorService starts, asks for LockerService, and the test starts that service as the system
 * would. The lock overlay is then unlocked by pattern, PIN or fingerprint. Helpers stage usage
 * stats to put a package in front, and read the first added window as the overlay.
 */
package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sg.garvira.applock.SecureCall.Secure_Lock_Service;
import com.sg.garvira.applock.SharedFiles.AlarmReceiver;
import com.sg.garvira.applock.SharedFiles.Main2Activity;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.applocker.Activities.AddNewApp;
import com.sg.garvira.applock.applocker.Activities.OtherApplication;
import com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.PinCodeView;
import com.sg.garvira.applock.applocker.Models.ApplicationModel;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Models.LockerModel;
import com.sg.garvira.applock.applocker.Services.DetectorService;
import com.sg.garvira.applock.applocker.Services.LockerService;
import com.sg.garvira.applock.applocker.Utials.LockerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Choose apps, switch the locker on, lock an app that comes to the front, new and
 * removed apps, boot and alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {
    private Application app;
    private CommonClass.GetSettings settings;

    @Before
    public void setUp() throws Exception {
        // Static state survives between tests in one JVM, so the singletons are reset before this
        // test's settings instance is fetched.
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        settings = CommonClass.getInstance(app);
    }

    private Intent nextService() {
        // The shadow pops the intent, so each call consumes one started service; it returns null
        // once the queue is empty.
        return shadowOf(app).getNextStartedService();
    }

    private static String className(Intent intent) {
        // Tolerating null lets an assertion compare against null when nothing was started, instead
        // of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aTapLocksAnAppAndASecondTapUnlocksIt() throws Exception {
        TestSupport.installLauncherApp("com.example.notes", "Notes");
        Activity list = TestSupport.open(new Intent(app, OtherApplication.class));
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Rows appear only after loading, so the tap waits until the recycler's texts include
        // Notes.
        TestSupport.idleUntil(() -> TestSupport.texts(recycler).contains("Notes"));
        ApplicationDataBase dataBase = new ApplicationDataBase(app);

        // The first tap adds Notes as a locked record; the second, after idling, deletes the
        // record rather than keeping it unlocked.
        TestSupport.click(recycler, "Notes");
        assertTrue(dataBase.isExist("com.example.notes"));
        assertTrue(dataBase.isLock("com.example.notes"));
        // Lets the first tap's queued work finish before the second tap.
        TestSupport.idle();
        TestSupport.click(recycler, "Notes");
        assertFalse(dataBase.isExist("com.example.notes"));
    }

    @Test
    public void theSwitchStoresTheFlagAndStartsTheDetectorOnceOverlaysAreAllowed() throws Exception {
        // Overlays are refused at first, so the switch must ask for the permission and not start
        // the detector yet.
        ShadowSettings.setCanDrawOverlays(false);
        Activity main2 = TestSupport.open(new Intent(app, Main2Activity.class));
        main2.findViewById(R.id.otherApps).performClick();
        TestSupport.idle();
        // The flag is stored even while the permission is missing.
        assertTrue(settings.getBoolean(CommonClass.ISAPPLOCKERSET, false));
        // The permission request is popped here, and its intent is handed back below through
        // receiveResult.
        Intent ask = shadowOf(main2).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertNull(nextService());

        // Granted before the result is delivered, so the result handling sees overlays allowed.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main2).receiveResult(ask, Activity.RESULT_OK, null);
        // Once allowed, the result starts DetectorService and opens the app list.
        assertEquals(DetectorService.class.getName(), className(nextService()));
        assertEquals(OtherApplication.class.getName(), className(shadowOf(main2).getNextStartedActivity()));
    }

    @Test
    public void tappingTheCallLockBoxStoresItAndShowsItsSettings() throws Exception {
        Activity main2 = TestSupport.open(new Intent(app, Main2Activity.class));
        View box = main2.findViewById(R.id.cb_call);
        // Each tap flips both the stored flag and the visibility of the call settings panel.
        TestSupport.tap(box);
        assertTrue(settings.getBoolean(CommonClass.ISCALLLOCKSET, false));
        assertEquals(View.VISIBLE, main2.findViewById(R.id.Call_Settings).getVisibility());
        TestSupport.tap(box);
        assertFalse(settings.getBoolean(CommonClass.ISCALLLOCKSET, true));
        assertEquals(View.GONE, main2.findViewById(R.id.Call_Settings).getVisibility());

        // the stored flag shows again when the screen is opened later
        settings.putBoolean(CommonClass.ISCALLLOCKSET, true);
        main2 = TestSupport.open(new Intent(app, Main2Activity.class));
        assertTrue(((android.widget.CompoundButton) main2.findViewById(R.id.cb_call)).isChecked());
        assertEquals(View.VISIBLE, main2.findViewById(R.id.Call_Settings).getVisibility());
    }

    @Test
    public void theDetectorPollsOnceHoweverOftenItIsStartedAndLetsGoOfItsThreadWhenDestroyed() throws Exception {
        // Two start commands on one created service must still give a single polling loop.
        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        detector.startCommand(0, 2);
        // The first broadcast shows that a poll has run.
        TestSupport.idleUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        // a pool thread that ran an earlier poll returns at once, so at most one waits here
        assertTrue(pollThreads() <= 1);
        detector.destroy();
        // After destroy, the waiting poll thread must end, so the count drops to zero.
        TestSupport.idleUntil(() -> pollThreads() == 0);
    }

    /**
     * Counts live threads whose stack contains the named doInBackground frame; one poll waiting
     * gives 1, and none gives 0.
     */
    private static int pollThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            if (Arrays.toString(stack).contains("DetectorService$GetTopActivaty.doInBackground")) count++;
        return count;
    }

    @Test
    public void aSecondLockedAppIsAskedToLockOnceUntilItIsUnlocked() throws Exception {
        lockNotes();
        // Mail is a second locked app besides Notes.
        new ApplicationDataBase(app).insertRecord(new ApplicationModel("Mail", "com.example.mail", true));
        // LockerService is reported as running, so the effect of LockerHelper is counted as
        // broadcasts on the application.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // The current model is on Notes, not yet unlocked, so Mail is a different app from the one
        // last handled.
        LockerModel.lockerModel = new LockerModel("com.example.notes", false, false);
        new LockerHelper(app, "com.example.mail");
        // A second request for the same package must not add a second broadcast, so the count
        // stays at 1.
        new LockerHelper(app, "com.example.mail");
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void onFirstUseTheDetectorPollsWhileThisAppIsInFrontThenCoversTheLockedApp() throws Exception {
        lockNotes();
        long now = System.currentTimeMillis();
        // This app itself was in front 8 s earlier, as on first use from the locker's own screens.
        toFront(app.getPackageName(), now - 8000);
        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        // Creating and starting the detector starts LockerService at once.
        assertEquals(LockerService.class.getName(), className(nextService()));
        // A non-null model shows that a poll has run while this app was in front.
        TestSupport.idleUntil(() -> LockerModel.lockerModel != null);
        // Notes now has a newer last use than this app, so the locked app is the one in front.
        toFront("com.example.notes", now);
        ServiceController<LockerService> locker = startLockerWhenAskedUntilItCovers();
        detector.destroy();
        locker.destroy();
    }

    private void lockNotes() {
        settings.putBoolean(CommonClass.ISAPPLOCKERSET, true);
        settings.setPattern("1235");
        new ApplicationDataBase(app).insertRecord(new ApplicationModel("Notes", "com.example.notes", true));
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void toFront(String packageName, long time) {
        // Records one daily usage entry ending at `time` and starting 5 s before it; for example,
        // now − 8000 gives an entry from 13 s to 8 s ago.
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(time - 5000).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    private View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The lock overlay is taken to be the first view added to the window manager.
        return windows.getViews().get(0);
    }

    /**
     * Starts LockerService once the detector asks for it, as the system does, and waits until its
     * overlay covers the app in front. The service counts as running from the start, as on a
     * device, so a poll that lands while it starts signals it instead of asking for it again.
     */
    private ServiceController<LockerService> startLockerWhenAskedUntilItCovers() throws Exception {
        // Each check pops one started service, so any earlier services in the queue are discarded
        // while waiting.
        TestSupport.idleUntil(() -> LockerService.class.getName().equals(className(nextService())));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Started only after the running list is set, so a poll during startup already sees
        // LockerService as running.
        ServiceController<LockerService> locker = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> overlay().getVisibility() == View.VISIBLE);
        return locker;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUsePinButtonOfBothLockOverlaysIsAnOutlineInTheFontColour() throws Exception {
        settings.setPattern("1235");
        ShadowSettings.setCanDrawOverlays(true);
        // The same check runs on both lock overlays: the app lock and the call lock.
        for (Class<? extends android.app.Service> service : Arrays.asList(LockerService.class, Secure_Lock_Service.class)) {
            ServiceController<? extends android.app.Service> lock = Robolectric.buildService(service).create().startCommand(0, 1);
            // The overlay is held in the private field rootViewPattern, so it is read by
            // reflection.
            java.lang.reflect.Field field = service.getDeclaredField("rootViewPattern");
            field.setAccessible(true);
            View overlay = (View) field.get(lock.get());
            // Laid out first so the button has a width and height to draw into.
            TestSupport.layout(overlay);
            Button pin = (Button) overlay.findViewById(R.id.pin_code);
            Bitmap bitmap = Bitmap.createBitmap(pin.getWidth(), pin.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A black backdrop makes any unfilled area read back as black.
            canvas.drawColor(Color.BLACK);
            pin.draw(canvas);
            assertEquals(Color.WHITE, pin.getCurrentTextColor());
            // The left edge at half height is white, which is the outline.
            assertEquals(Color.WHITE, bitmap.getPixel(0, pin.getHeight() / 2));
            // Halfway into the left padding, the pixel is still black, so the inside is not
            // filled; with 20px padding the probe sits at x = 10.
            assertEquals(Color.BLACK, bitmap.getPixel(pin.getPaddingLeft() / 2, pin.getHeight() / 2));
            lock.destroy();
        }
    }

    @Test
    public void aLockedAppInFrontIsCoveredUntilTheRightPatternOrPin() throws Exception {
        lockNotes();
        // The PIN differs from the pattern, so each unlock path is tested on its own value.
        LockManager.getInstance().getAppLock().setPasscode("4321");
        toFront("com.example.notes", System.currentTimeMillis());

        ServiceController<DetectorService> detector = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        assertEquals(LockerService.class.getName(), className(nextService()));
        ServiceController<LockerService> locker = startLockerWhenAskedUntilItCovers();
        final View overlay = overlay();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        TestSupport.layout(overlay);
        MaterialLockView lock = (MaterialLockView) overlay.findViewById(R.id.pattern);
        // A wrong pattern keeps the overlay up and shows the error text.
        TestSupport.draw(lock, "1478");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Wrong Pattren. Try again.", ((TextView) overlay.findViewById(R.id.callerName)).getText().toString());
        TestSupport.draw(lock, "1235");
        // The stored pattern hides the overlay without removing it.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // the app comes to the front again after another one: locked again, now opened by PIN
        LockerModel.lockerModel.LastActivaty = "";
        // With both fields cleared, the next poll finds Notes not unlocked, and the same overlay
        // reappears.
        LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = false;
        TestSupport.idleUntil(() -> overlay.getVisibility() == View.VISIBLE);
        overlay.findViewById(R.id.pin_code).performClick();
        // Runs 2 s of main-looper time so that delayed work from the PIN button completes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PinCodeView pin = null;
        // Keeps the last PinCodeView among the windows, if any.
        for (View view : windows.getViews()) if (view instanceof PinCodeView) pin = (PinCodeView) view;
        assertNotNull(pin);
        TestSupport.type(pin, "4321");
        // The PIN's follow-up work runs within this 200 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, pin.getVisibility());
        // The PIN unlock also marks the current activity as unlocked.
        assertTrue(LockerModel.lockerModel.IsUnlocekdForCurrentActivaty);
        detector.destroy();
        locker.destroy();
    }

    @Test
    public void aRestartedLockerStillShowsItsPinPad() throws Exception {
        settings.setPattern("1235");
        ShadowSettings.setCanDrawOverlays(true);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Two start ids on fresh services; the PIN pad must appear both times.
        for (int start = 1; start <= 2; start++) {
            ServiceController<LockerService> locker = Robolectric.buildService(LockerService.class).create().startCommand(0, start);
            // This broadcast makes the overlay cover the screen without the detector.
            app.sendBroadcast(new Intent(CommonClass.ENABLELOCKER));
            TestSupport.idle();
            overlay().findViewById(R.id.pin_code).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            boolean shown = false;
            // Passes if any window is a visible PinCodeView.
            for (View view : windows.getViews()) shown |= view instanceof PinCodeView && view.getVisibility() == View.VISIBLE;
            assertTrue(shown);
            locker.destroy();
        }
    }

    @Test
    public void withTheFingerprintLockAnAcceptedFingerUncoversTheApp() throws Exception {
        settings.setPattern("1235");
        settings.enabledFingerPrintLocker(true);
        // A device with fingerprint hardware and one enrolled finger passes both availability
        // checks.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<LockerService> locker = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        View overlay = overlay();

        app.sendBroadcast(new Intent(CommonClass.ENABLELOCKER));
        TestSupport.idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.pin_code_fingerprint_imageview).getVisibility());
        // A rejected finger leaves the overlay in place.
        fingerprints.authenticationFails();
        TestSupport.idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // An accepted finger hides the overlay.
        fingerprints.authenticationSucceeds();
        TestSupport.idle();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        locker.destroy();
    }

    @Test
    public void aNewLauncherAppIsOfferedAndRemovedAppsAreForgotten() throws Exception {
        TestSupport.installLauncherApp("com.example.chat", "Chat");
        TestSupport.installLauncherApp("com.example.mail", "Mail");
        ApplicationDataBase dataBase = new ApplicationDataBase(app);
        // Adding a launcher app opens AddNewApp, which asks by the app's label.
        TestSupport.deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
        Activity ask = TestSupport.next(app);
        assertEquals(AddNewApp.class, ask.getClass());
        assertEquals("Are you want to lock Chat ?", ((TextView) ask.findViewById(R.id.text_discription)).getText().toString());
        // Yes stores Chat in the database; No, for Mail, stores nothing.
        TestSupport.click(ask.getWindow().getDecorView(), "Yes, lock it");
        TestSupport.deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.mail")));
        TestSupport.click(TestSupport.next(app).getWindow().getDecorView(), "No");
        assertTrue(dataBase.isExist("com.example.chat"));
        assertFalse(dataBase.isExist("com.example.mail"));

        // an update removes and adds the app again: it stays locked and is not offered again
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")).putExtra(Intent.EXTRA_REPLACING, true);
        // Both broadcasts carry EXTRA_REPLACING, so the record is kept and no new prompt is
        // started.
        TestSupport.deliver(update);
        TestSupport.deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")).putExtra(Intent.EXTRA_REPLACING, true));
        assertTrue(dataBase.isExist("com.example.chat"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A removal without EXTRA_REPLACING deletes the record.
        TestSupport.deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
        assertFalse(dataBase.isExist("com.example.chat"));
    }

    @Test
    public void bootAndAlarmStartTheDetectorOnlyWhenTheLockerIsOn() throws Exception {
        settings.setPattern("1235");
        // Boot and the alarm both send broadcasts while the locker flag is unset, and neither may
        // start a service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        TestSupport.idle();
        assertNull(nextService());

        settings.putBoolean(CommonClass.ISAPPLOCKERSET, true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        // With the flag set, boot and the alarm each start DetectorService once.
        assertEquals(DetectorService.class.getName(), className(nextService()));
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        TestSupport.idle();
        assertEquals(DetectorService.class.getName(), className(nextService()));
    }
}
