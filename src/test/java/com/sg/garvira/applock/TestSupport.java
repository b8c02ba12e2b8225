package com.sg.garvira.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.applocker.Locker.PinCode.enums.KeyboardButtonEnum;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the tests do as a user does: open the launcher and follow the screens it opens, draw a
 * pattern, type a PIN; and the stand-in server for the screens that fetch.
 */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    /**
     * A device runs one process with one Application; Robolectric gives each test a new
     * Application in the same class loader, so the app's singletons are set back first.
     */
    public static void resetSingletons() throws Exception {
        setStatic(com.sg.garvira.applock.applocker.DataBase.ApplicationDataBase.class, "applicationDataBase", null);
        setStatic(com.sg.garvira.applock.ThemeSettings.ThemesDataBase.class, "INSTANCE", null);
        setStatic(com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager.class, "mAppLock", null);
        com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager.getInstance().enableAppLock(RuntimeEnvironment.getApplication());
        com.sg.garvira.applock.applocker.Models.LockerModel.lockerModel = null;
        setStatic(com.lw.internalmarkiting.getRequest.class, "queue", null);
        setStatic(com.lw.internalmarkiting.LoadInterstitialAd.class, "loadInterstitialAd", null);
        setStatic(com.lw.internalmarkiting.LoadInterstitialAd.class, "interstitialAd", null);
        setStatic(com.lw.internalmarkiting.BigAdMarketing.class, "loaded", false);
        setStatic(com.lw.internalmarkiting.BigAdMarketing.class, "context", null);
        setStatic(com.lw.internalmarkiting.DialogAdd.class, "loaded", false);
        setStatic(com.lw.internalmarkiting.SmallAdMarketing.class, "smallimageurl", null);
        com.sg.garvira.applock.ThemeSettings.ThemeActivity.ThemesModelsInstalled.clear();
        com.sg.garvira.applock.ThemeSettings.ThemeActivity.ThemesModelsAvaliable.clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Hands the intent to the receivers the manifest declares for it, as the system does
     * (Robolectric drops the data scheme of manifest filters, so package broadcasts need this).
     */
    public static void deliver(Intent intent) {
        for (android.content.BroadcastReceiver receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        }
        idle();
    }

    /**
     * Starts the stand-in server for one test; stopServer() ends it, so no later test fetches.
     */
    public static void startServer() throws IOException {
        if (server == null) server = StandInServer.start(StandInServer.PORT, new File("stubs/standin/data"));
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until the condition holds (network and image threads deliver there).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Opens the intent's activity and follows the screens it hands on to while it finishes itself.
     */
    public static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        Intent next;
        while (activity.isFinishing() && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(next);
        }
        return activity;
    }

    public static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launcher);
    }

    /**
     * The activity that the given one started last, opened and followed.
     */
    public static Activity next(android.content.ContextWrapper from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        return open(intent);
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Draws the pattern, one digit (1 to 9) per dot, as a finger would.
     */
    public static void draw(MaterialLockView view, String pattern) {
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            int dot = pattern.charAt(i) - '1';
            x = view.getWidth() * (dot % 3 + 0.5f) / 3;
            y = view.getHeight() * (dot / 3 + 0.5f) / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Touches the view at its centre through its window, as a finger does.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Types digits on the PIN keyboard inside the given view.
     */
    public static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            root.findViewWithTag(KeyboardButtonEnum.valueOf("BUTTON_" + digit)).performClick();
            idle();
        }
    }

    /**
     * Clicks the visible view that shows the given text.
     */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Installs an app with a launcher activity on the Robolectric device.
     */
    public static void installLauncherApp(String packageName, String label) {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(pm).installPackage(info);
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        Shadows.shadowOf(pm).addActivityIfNotPresent(main);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
