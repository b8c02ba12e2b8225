/*
 * Collects four digits from the keyboard view and, once the fourth arrives, runs the step chosen
 * by mType. Creating a PIN takes two passes. The first entry is kept in mOldPinCode and the step
 * moves to confirm, where a match stores the PIN and a mismatch restarts creation. Any other type
 * checks the entry against AppLock and counts failures in mAttempts. Subclasses decide what
 * success, failure, back and the pattern key do through the four abstract methods.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.managers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Locker.PinCode.enums.KeyboardButtonEnum;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.KeyboardButtonClickedListener;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.KeyboardView;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.PinCodeRoundView;
import com.sg.garvira.applock.applocker.Models.CommonClass;

/**
 * PIN screen. The intent's "type" picks the step: 0 asks for a new PIN, 3 asks for it again and
 * stores it; 2 and 4 check the digits against the stored PIN.
 */
public abstract class AppLockActivity extends AppCompatActivity implements KeyboardButtonClickedListener {
    private static final int PIN_LENGTH = 4;
    protected TextView mStepTextView;
    protected PinCodeRoundView mPinCodeRoundView;
    protected KeyboardView mKeyboardView;
    protected LockManager mLockManager;
    /**
     * 4 is the default step, so without a type extra the screen checks an existing PIN.
     */
    protected int mType = 4;
    protected int mAttempts = 0;
    protected String mPinCode = "";
    protected String mOldPinCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code);
        mType = getIntent().getIntExtra("type", 4);
        mLockManager = LockManager.getInstance();
        CommonClass.getInstance(this, 0).ChangeBackground(findViewById(R.id.mainLayout));
        findViewById(R.id.pin_code_fingerprint_imageview).setVisibility(View.GONE);
        mStepTextView = findViewById(R.id.pin_code_step_textview);
        mPinCodeRoundView = findViewById(R.id.pin_code_round_view);
        mPinCodeRoundView.setPinLength(PIN_LENGTH);
        mKeyboardView = findViewById(R.id.pin_code_keyboard_view);
        mKeyboardView.setKeyboardButtonClickedListener(this);
        setStepText();
    }

    private void setStepText() {
        int text;
        switch (mType) {
            case 0:
                text = R.string.pin_code_step_create;
                break;
            case 2:
                text = R.string.pin_code_step_change;
                break;
            case 3:
                text = R.string.pin_code_step_enable_confirm;
                break;
            default:
                text = R.string.pin_code_step_unlock;
                break;
        }
        // Each step string takes the PIN length as a format argument.
        mStepTextView.setText(getString(text, PIN_LENGTH));
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        if (keyboardButtonEnum == KeyboardButtonEnum.BUTTON_SWITCH_TO_PATTERN) {
            switchToGesture();
            return;
        }
        if (keyboardButtonEnum == KeyboardButtonEnum.BUTTON_CLEAR) {
            // Clear removes only the last digit and does nothing when the entry is empty.
            if (!mPinCode.isEmpty()) mPinCode = mPinCode.substring(0, mPinCode.length() - 1);
        } else if (keyboardButtonEnum == KeyboardButtonEnum.BUTTON_CLEAR_ALL) {
            mPinCode = "";
        } else if (mPinCode.length() < PIN_LENGTH) {
            mPinCode = mPinCode + keyboardButtonEnum.getButtonValue();
        }
        mPinCodeRoundView.refresh(mPinCode.length());
        if (mPinCode.length() == PIN_LENGTH) {
            onPinCodeInputted();
        }
    }

    /**
     * Required by the listener interface; this screen does nothing when a key's ripple ends.
     */
    @Override
    public void onRippleAnimationEnd() {
    }

    private void onPinCodeInputted() {
        // The entry is copied and reset before the step runs, so the next keystroke starts a new
        // PIN whatever the step does.
        String pinCode = mPinCode;
        mPinCode = "";
        mPinCodeRoundView.refresh(0);
        switch (mType) {
            case 0:
                mOldPinCode = pinCode;
                // Nothing is stored yet; the PIN is saved only when the confirming entry matches.
                mType = 3;
                setStepText();
                break;
            case 3:
                if (pinCode.equals(mOldPinCode)) {
                    mLockManager.getAppLock().setPasscode(pinCode);
                    // onPinSuccess receives the failures counted so far, and the count is reset to
                    // zero afterwards.
                    onPinSuccess(mAttempts);
                    mAttempts = 0;
                } else {
                    mOldPinCode = "";
                    // A mismatch drops the first entry and returns to creation, so both entries
                    // must be typed again.
                    mType = 0;
                    setStepText();
                    Toast.makeText(this, "The PINs do not match. Try again.", Toast.LENGTH_SHORT).show();
                    mKeyboardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                }
                break;
            default:
                if (mLockManager.getAppLock().checkPasscode(pinCode)) {
                    onPinSuccess(mAttempts);
                    mAttempts = 0;
                } else {
                    // Incremented before onPinFailure, so the first wrong PIN reports 1.
                    mAttempts++;
                    mKeyboardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                    onPinFailure(mAttempts);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back presses to the subclass's OnBackPressed instead of the default handling.
        OnBackPressed();
    }

    public abstract void switchToGesture();

    public abstract void onPinFailure(int attempts);

    public abstract void onPinSuccess(int attempts);

    public abstract void OnBackPressed();
}
