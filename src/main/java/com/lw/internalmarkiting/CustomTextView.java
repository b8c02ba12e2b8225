/*
 * Text view that sets a font from the app's assets when it is constructed, except in the layout
 * editor preview, and fades its text colors along with the view's alpha.
 */
package com.lw.internalmarkiting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/century_gothm.ttf");
            setTypeface(customFont);
        }
    }

    /**
     * This three-argument constructor loads a different asset font than the other two
     * constructors.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/gothic.ttf");
            setTypeface(customFont);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), "fonts/century_gothm.ttf");
            setTypeface(customFont);
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Applies the alpha to every state of the text color list before the default alpha
        // handling runs.
        setTextColor(getTextColors().withAlpha(alpha));
        return super.onSetAlpha(alpha);
    }
}
