/*
 * LinearLayout that inflates new_avalible_page_strip as its own children when it is built in code
 * from just a Context.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sg.garvira.applock.R;

public class NewAvalibleStrip extends LinearLayout {
    public NewAvalibleStrip(Context context) {
        super(context);
        Iniate(context);
    }

    /**
     * The constructors used by XML inflation and styles skip Iniate, so the strip then holds only
     * the children that the XML gives it.
     */
    public NewAvalibleStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAvalibleStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewAvalibleStrip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void Iniate(Context context) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout under this view and returns this view
        // itself, so the cast holds.
        NewAvalibleStrip view = (NewAvalibleStrip)inflater.inflate(R.layout.new_avalible_page_strip, this, true);

    }
}
