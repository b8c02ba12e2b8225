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
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the tests do as a user does: open the launcher and follow the screens it opens, draw a
 * pattern, type a PIN; and the stand-in server for the screens that fetch.
 */
public final class TestSupport {
    private static boolean serverStarted;

    private TestSupport() {
    }

    public static void startServer() throws IOException {
        if (serverStarted) return;
        try {
            StandInServer.start(StandInServer.PORT, new File("stubs/standin/data"));
        } catch (BindException alreadyServed) {
            // the start script's server is already answering on this machine
        }
        serverStarted = true;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until the condition holds (network and image threads deliver there).
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(25);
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
    public static Activity next(Activity from) throws Exception {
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
     * Types digits on the PIN keyboard inside the given view.
     */
    public static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            root.findViewWithTag(KeyboardButtonEnum.valueOf("BUTTON_" + digit)).performClick();
            idle();
        }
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
