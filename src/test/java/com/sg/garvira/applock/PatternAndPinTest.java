/*
 * Walks the app's own lock through Robolectric, from first run on the splash screen to later
 * launches. It covers drawing and confirming a pattern, creating a PIN, and unlocking with either
 * one. Patterns go to TestSupport.draw as strings of dot numbers and are checked against what the
 * shared settings store. The first test starts from nothing stored. The other two seed a pattern,
 * and a passcode where needed, before launching, so the launcher opens the unlock screen instead
 * of the splash.
 */
package com.sg.garvira.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.sg.garvira.applock.SharedFiles.Activity_Confirm_Pattern;
import com.sg.garvira.applock.SharedFiles.Activity_Set_Pattren;
import com.sg.garvira.applock.SharedFiles.Activity_unlock_pattern;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.SharedFiles.SetPatternActivity;
import com.sg.garvira.applock.SharedFiles.SettingsActivity;
import com.sg.garvira.applock.SharedFiles.SplashActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.PinCodeActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Services.DetectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Open the app, set the pattern, set the PIN, unlock the app itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternAndPinTest {

    /**
     * Resets the shared singletons so each test starts without the pattern or PIN that an earlier
     * test stored.
     */
    @org.junit.Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Fetched again on each call, so every read goes through CommonClass.getInstance.
     */
    private static CommonClass.GetSettings settings() {
        return CommonClass.getInstance(RuntimeEnvironment.getApplication());
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void firstOpenSetsPatternAndPinThenOpensTheHomeMenu() throws Exception {
        // With nothing stored, launching opens the splash screen.
        Activity splash = TestSupport.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        splash.findViewById(R.id.LetMeIn).performClick();
        Activity setPattern = TestSupport.next(splash);
        assertEquals(SetPatternActivity.class, setPattern.getClass());
        setPattern.findViewById(R.id.SetPattern).performClick();
        Activity set = TestSupport.next(setPattern);
        assertEquals(Activity_Set_Pattren.class, set.getClass());

        MaterialLockView lock = (MaterialLockView) set.findViewById(R.id.pattern);
        Button next = (Button) set.findViewById(R.id.next);
        // Three dots are too few: next stays disabled and the message asks for at least four.
        TestSupport.draw(lock, "123");
        assertFalse(next.isEnabled());
        assertEquals("You need to connect at least four dots. Try again.", text(set, R.id.pattern_message).getText().toString());
        // a straight line over the middle dot joins it: 1 -> 3 is 1, 2, 3
        TestSupport.draw(lock, "1359");
        // The drawn pattern 1359 is stored as 12359. The line from 1 to 3 passes over 2; 3 to 5
        // and 5 to 9 add no dots. It goes to the temporary key first, and only the confirm
        // screen's save writes the real pattern.
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals("12359", settings().getString(CommonClass.TEMPPATTERN, ""));

        Activity confirm = TestSupport.next(set);
        assertEquals(Activity_Confirm_Pattern.class, confirm.getClass());
        MaterialLockView confirmLock = (MaterialLockView) confirm.findViewById(R.id.pattern);
        Button save = (Button) confirm.findViewById(R.id.save);
        // A different pattern keeps save disabled and shows the mismatch message. Only the joined
        // form 12359 matches.
        TestSupport.draw(confirmLock, "7895");
        assertFalse(save.isEnabled());
        assertEquals("Pattern do not match try again.", text(confirm, R.id.pattern_message).getText().toString());
        TestSupport.draw(confirmLock, "12359");
        save.performClick();
        assertEquals("12359", settings().getPattern());

        Activity pin = TestSupport.next(confirm);
        assertEquals(PinCodeActivity.class, pin.getClass());
        // The first PIN entry moves to the repeat step. A different second entry shows a toast and
        // returns to the create step, so 1234 must then be typed twice.
        TestSupport.type(pin.getWindow().getDecorView(), "1234");
        assertEquals("Enter the 4-digit PIN again", text(pin, R.id.pin_code_step_textview).getText().toString());
        TestSupport.type(pin.getWindow().getDecorView(), "9999");
        assertEquals("The PINs do not match. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Create a 4-digit PIN", text(pin, R.id.pin_code_step_textview).getText().toString());
        TestSupport.type(pin.getWindow().getDecorView(), "1234");
        TestSupport.type(pin.getWindow().getDecorView(), "1234");
        assertTrue(LockManager.getInstance().getAppLock().checkPasscode("1234"));
        assertFalse(LockManager.getInstance().getAppLock().checkPasscode("9999"));

        // Once the PIN is set, the detector service is started and the home menu opens.
        Intent detector = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DetectorService.class.getName(), detector.getComponent().getClassName());
        assertEquals(SettingsActivity.class, TestSupport.next(pin).getClass());
    }

    @Test
    public void withAPatternTheLauncherAsksForIt() throws Exception {
        // The stored pattern is 14789. Drawing only 1478 leaves the unlock screen open, starts
        // nothing and shows the wrong-pattern text. The full pattern opens the splash.
        settings().setPattern("14789");
        Activity unlock = TestSupport.launch();
        assertEquals(Activity_unlock_pattern.class, unlock.getClass());
        MaterialLockView lock = (MaterialLockView) unlock.findViewById(R.id.pattern);
        TestSupport.draw(lock, "1478");
        assertFalse(unlock.isFinishing());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertEquals("Wrong Pattren. Try again.", text(unlock, R.id.callerName).getText().toString());
        TestSupport.draw(lock, "14789");
        assertEquals(SplashActivity.class, TestSupport.next(unlock).getClass());
    }

    @Test
    public void thePinSideOfTheUnlockCountsFailuresAndOpensTheSplash() throws Exception {
        // Tapping the PIN button leads from the pattern unlock to the PIN screen. A wrong PIN
        // keeps that screen open on the enter step, and the stored 2468 opens the splash.
        settings().setPattern("14789");
        LockManager.getInstance().getAppLock().setPasscode("2468");
        Activity unlock = TestSupport.launch();
        unlock.findViewById(R.id.pin_code).performClick();
        Activity pin = TestSupport.next(unlock);
        assertEquals(PinCodeActivity.class, pin.getClass());
        TestSupport.type(pin.getWindow().getDecorView(), "1111");
        assertFalse(pin.isFinishing());
        assertEquals("Enter your 4-digit PIN", text(pin, R.id.pin_code_step_textview).getText().toString());
        TestSupport.type(pin.getWindow().getDecorView(), "2468");
        assertEquals(SplashActivity.class, TestSupport.next(pin).getClass());
    }
}
