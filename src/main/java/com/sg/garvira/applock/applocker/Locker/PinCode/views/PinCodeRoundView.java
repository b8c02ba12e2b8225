/*
 * Shows PIN progress as a row of circles. setPinLength rebuilds one square child per digit and
 * then clears them all. refresh repaints every child as a white-outlined oval, filled white for
 * the first `filled` children and transparent for the rest. refresh has nothing to paint until
 * setPinLength has added children.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One dot per PIN digit; the dots of the digits typed so far are filled.
 */
public class PinCodeRoundView extends LinearLayout {

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPinLength(int pinLength) {
        removeAllViews();
        // 16dp in pixels; at density 2 that gives 32px dots, each with a 16px margin on every
        // side.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, params);
        }
        refresh(0);
    }

    public void refresh(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke(3, Color.WHITE);
            // filled 0 leaves every dot hollow, and a value at or above the child count fills them
            // all.
            dot.setColor(i < filled ? Color.WHITE : Color.TRANSPARENT);
            getChildAt(i).setBackground(dot);
        }
    }
}
