/*
 * Builds the keypad in code. KEYS is walked in order, and every third key starts a new horizontal
 * row, giving four rows of three equal-width buttons. Each button carries its enum as the view
 * tag. The single onClick reads the tag back and forwards it to the listener, so a button's text
 * never affects input. Clicks made before a listener is set are dropped.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sg.garvira.applock.R;
import com.sg.garvira.applock.applocker.Locker.PinCode.enums.KeyboardButtonEnum;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.KeyboardButtonClickedListener;

/**
 * Numeric keypad: three rows of digits, then the pattern key (id pattern), 0 and the clear key.
 * Each key is tagged with its KeyboardButtonEnum and reports it to the listener.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * The order here is the on-screen order, left to right and top to bottom; twelve entries fill
     * four rows of three.
     */
    private static final KeyboardButtonEnum[] KEYS = {
            KeyboardButtonEnum.BUTTON_1, KeyboardButtonEnum.BUTTON_2, KeyboardButtonEnum.BUTTON_3,
            KeyboardButtonEnum.BUTTON_4, KeyboardButtonEnum.BUTTON_5, KeyboardButtonEnum.BUTTON_6,
            KeyboardButtonEnum.BUTTON_7, KeyboardButtonEnum.BUTTON_8, KeyboardButtonEnum.BUTTON_9,
            KeyboardButtonEnum.BUTTON_SWITCH_TO_PATTERN, KeyboardButtonEnum.BUTTON_0, KeyboardButtonEnum.BUTTON_CLEAR};
    private KeyboardButtonClickedListener mKeyboardButtonClickedListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // True at 0, 3, 6 and 9, so a row exists before the first key is added and row is
            // never null below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            int value = KEYS[i].getButtonValue();
            if (KEYS[i] == KeyboardButtonEnum.BUTTON_SWITCH_TO_PATTERN) {
                // This id lets other code find the pattern key with findViewById(R.id.pattern).
                key.setId(R.id.pattern);
                key.setText("Pattern");
            } else {
                // A non-negative value is shown as its digit, and any negative value is labelled
                // Clear.
                key.setText(value >= 0 ? String.valueOf(value) : "Clear");
            }
            // The tag, not the label, is what onClick reports.
            key.setTag(KEYS[i]);
            key.setOnClickListener(this);
            // Zero width with weight 1 splits each row's width equally among its three keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View view) {
        if (mKeyboardButtonClickedListener != null) {
            // Only the buttons built in the constructor use this listener, and each one is tagged
            // with a KeyboardButtonEnum, so the cast holds.
            mKeyboardButtonClickedListener.onKeyboardClick((KeyboardButtonEnum) view.getTag());
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        mKeyboardButtonClickedListener = listener;
    }
}
