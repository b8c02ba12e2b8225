/*
 * A LinearLayout that works as a four-digit PIN unlock screen. It inflates its layout into itself,
 * themes the background and step text through CommonClass.ThemeSettings, and registers itself as
 * the KeyboardView listener. Key presses build mPinCode through onKeyboardClick and setPinCode,
 * and the round view is refreshed to show one dot per digit. Once four digits are in, a delayed
 * check passes the code to LockManager's app lock and reports success or failure, with the attempt
 * count, to the PinCodeInterface. Because mType stays 4, only the unlock path ever runs, and the
 * callbacks fire only if setPinCodeInterface was called before input.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SecureCall.ConstantValues;
import com.sg.garvira.applock.applocker.Locker.PinCode.enums.KeyboardButtonEnum;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.KeyboardButtonClickedListener;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.PinCodeInterface;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.AppLockActivity;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.FingerprintUiHelper;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.LockManager;
import com.sg.garvira.applock.applocker.Models.CommonClass;

/**
 * Pin code view
 */
@SuppressWarnings("unused")
public class PinCodeView extends LinearLayout implements KeyboardButtonClickedListener {
    /**
     * getSimpleName gives "AppLockActivity", so ACTION_CANCEL becomes
     * "AppLockActivity.actionCancelled".
     */
    public static final String TAG = AppLockActivity.class.getSimpleName();
    public static final String ACTION_CANCEL = TAG + ".actionCancelled";

    // default length
    private static final int DEFAULT_PIN_LENGTH = 4;
    protected PinCodeRoundView mPinCodeRoundView;
    protected KeyboardView mKeyboardView;
    protected TextView mStepTextView;
    protected String mPinCode;
    protected String mOldPinCode;
    protected LockManager mLockManager;
    // 4 = unlock
    protected int mType = 4;
    /**
     * Counts wrong PINs since the last success; it is passed to both callbacks and reset to 0
     * after a success.
     */
    protected int mAttempts = 0;
    CommonClass.ThemeSettings commonClass;
    PinCodeInterface pinCodeInterface;
    SharedPreferences preferences;
    /**
     * True once a full PIN has been submitted and false again once the entry drops below four
     * digits; it stops a pending delayed check from submitting the same code twice.
     */
    boolean pinCodeInput = false;
    private Context mContext;
    /**
     * for fingerprint
     */
    private ImageView mFingerprintImageView;
    private TextView mFingerprintTextView;
    private FingerprintManagerCompat mFingerprintManager;
    private FingerprintUiHelper mFingerprintUiHelper;

    /**
     * Only this constructor stores the context and builds the view; the other two delegate to it,
     * so mContext is set before initializeView runs.
     */
    public PinCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeView(attrs, defStyle);
    }

    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initialize view
     *
     * @param attrs
     * @param defStyle
     */
    private void initializeView(AttributeSet attrs, int defStyle) {
        try {
            // The int argument only selects the ThemeSettings overload; its value is ignored.
            commonClass = CommonClass.getInstance(mContext, 0);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as root attaches the layout to this view and returns this view,
            // which is why the cast to PinCodeView holds.
            final PinCodeView view = (PinCodeView) inflater.inflate(R.layout.pin_code_view, this);
            ScrollView mainLayout = view.findViewById(R.id.mainLayout);

            // White is kept if reading the theme font color throws.
            int mRegularColor = Color.WHITE;
            try {
                mRegularColor = commonClass.getInt(ConstantValues.FONTCOLOR, Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            commonClass.ChangeBackground(mainLayout);
            //  set pin lock type (unlock)

            mType = 4;
            mLockManager = LockManager.getInstance();
            // set params

            mPinCode = "";
            mOldPinCode = "";

            // Clears the cancelled flag on the shared app lock each time the view is built.
            mLockManager.getAppLock().setPinChallengeCancelled(false);

            //  initialize step text view

            mStepTextView = view.findViewById(R.id.pin_code_step_textview);
            mStepTextView.setTextColor(mRegularColor);
            //  initialize pin code round view
            mPinCodeRoundView = view.findViewById(R.id.pin_code_round_view);
            // The number of dots shown equals DEFAULT_PIN_LENGTH, which matches getPinLength.
            mPinCodeRoundView.setPinLength(DEFAULT_PIN_LENGTH);
            //  initialize keyboard number view
            mKeyboardView = view.findViewById(R.id.pin_code_keyboard_view);
            mKeyboardView.setKeyboardButtonClickedListener(this);
            //  initialize top logo image view
            int logoId = mLockManager.getAppLock().getLogoId();
            ImageView logoImage = view.findViewById(R.id.pin_code_logo_imageview);
            // A logo id of -1 means no logo, and the image view keeps the visibility set in the
            // layout.
            if (logoId != -1) {
                logoImage.setVisibility(View.VISIBLE);
                logoImage.setImageResource(logoId);
            }

            //  set step text
            setStepText();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * set step text
     */
    private void setStepText() {
        mStepTextView.setText(getStepText(mType));
    }

    /**
     * Maps the action codes 0 to 4 to string resources formatted with the PIN length; any other
     * code returns null.
     */
    public String getStepText(int action) {
        String stepText = null;
        switch (action) {
            case 0:
                // enable
                stepText = mContext.getString(R.string.pin_code_step_create, getPinLength());
                break;
            case 1:
                // disable
                stepText = mContext.getString(R.string.pin_code_step_disable, DEFAULT_PIN_LENGTH);
                break;
            case 2:
                // change
                stepText = mContext.getString(R.string.pin_code_step_change, getPinLength());
                break;
            case 3:
                // confirm enable
                stepText = mContext.getString(R.string.pin_code_step_enable_confirm, getPinLength());
                break;
            case 4:
                // unlock
                stepText = mContext.getString(R.string.pin_code_step_unlock, getPinLength());
                break;
        }
        return stepText;
    }

    /**
     * get pin length
     *
     * @return
     */
    private int getPinLength() {
        return DEFAULT_PIN_LENGTH;
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        int value = keyboardButtonEnum.getButtonValue();
        // Once four digits are held, every key, clear included, is ignored until the check empties
        // mPinCode.
        if (mPinCode.length() < getPinLength()) {
            if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
                // if clear
                if (!mPinCode.isEmpty()) {
                    // Clear drops the last digit, so "123" becomes "12"; on an empty entry it
                    // stays empty and still goes through setPinCode.
                    setPinCode(mPinCode.substring(0, mPinCode.length() - 1));
                } else {
                    setPinCode("");
                }
            } else if (value == KeyboardButtonEnum.BUTTON_CLEAR_ALL.getButtonValue()) {
                // if clear all
                mPinCode = "";
                // Clear-all sets the field directly, so no delayed check is scheduled.
                mPinCodeRoundView.refresh(mPinCode.length());
            } else if (value == KeyboardButtonEnum.BUTTON_SWITCH_TO_PATTERN.getButtonValue()) {
                // if switch to pattern
                mPinCode = "";
                if (pinCodeInterface != null)
                    pinCodeInterface.OnSwitchToGesture();
            } else {
                // The button value is appended as text, so "12" plus key 3 gives "123".
                setPinCode(mPinCode + value);
            }
        }
    }

    /**
     * Example: the fourth digit makes mPinCode "1234", the round view shows four dots, and 150 ms
     * later the runnable sees a full code with pinCodeInput false and calls onRippleAnimationEnd.
     * new Handler() binds to the calling thread's Looper, so this must be called from a looper
     * thread such as the UI thread.
     */
    public void setPinCode(final String pinCode) {
        mPinCode = pinCode;
        mPinCodeRoundView.refresh(mPinCode.length());
        if (pinCode.length() < getPinLength()) {
            pinCodeInput = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mPinCode is read again when the runnable runs, so a clear made within the 150 ms
                // cancels the check.
                if (!pinCodeInput && mPinCode.length() == getPinLength()) {
                    onRippleAnimationEnd();
                }
            }
        }, 150);

    }

    /**
     * callback when animation end
     */
    @Override
    public void onRippleAnimationEnd() {
        // Returns without doing anything unless the code is full, whether it is called from the
        // delayed runnable or by another caller.
        if (mPinCode.length() == getPinLength()) {
            onPinCodeInputted();
        }
    }

    /**
     * on pin code inputted
     */
    protected void onPinCodeInputted() {
        // Set before the check so that any other pending runnable sees it and skips.
        pinCodeInput = true;
        // Only type 4 (unlock) is handled; other types leave the entry as it is.
        switch (mType) {
            case 4:
                // unlock
                if (mLockManager.getAppLock().checkPasscode(mPinCode)) {
                    onPinCodeSuccess();
                } else {
                    onPinCodeError();
                }
                break;
            default:
                break;
        }
    }

    /**
     * on pin code error
     *
     */
    protected void onPinCodeError() {
        // Example: a third wrong PIN clears the entry, shakes the keyboard with R.anim.shake and
        // calls onPinFailure(3).
        mAttempts++;
        mPinCode = "";
        mPinCodeRoundView.refresh(mPinCode.length());
        Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        mKeyboardView.startAnimation(shakeAnimation);
        if (pinCodeInterface != null)
            pinCodeInterface.onPinFailure(mAttempts);
    }

    /**
     * on pin code sucess
     */
    protected void onPinCodeSuccess() {
        // The failure count is reported before it is reset, so two failures followed by a correct
        // PIN call onPinSuccess(2).
        if (pinCodeInterface != null)
            pinCodeInterface.onPinSuccess(mAttempts);
        mPinCode = "";
        mPinCodeRoundView.refresh(mPinCode.length());
        mAttempts = 0;
    }

    public void setPinCodeInterface(PinCodeInterface pinCodeInterface) {
        this.pinCodeInterface = pinCodeInterface;
    }


}
