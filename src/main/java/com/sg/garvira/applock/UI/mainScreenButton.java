/*
 * Builds a compound button from XML: it inflates the mainscreen_button layout into itself and then
 * fills the icon, the label and the colours from the MainScreen_Button attributes. A true
 * button_second_color swaps both background colours. The one-argument constructor inflates
 * nothing, so the layout appears only when the view is built with an attribute set.
 */
package com.sg.garvira.applock.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.garvira.applock.R;

public class mainScreenButton extends LinearLayout {
    public mainScreenButton(Context context) {
        super(context);
    }

    public mainScreenButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intilize(context,attrs);
    }

    public mainScreenButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intilize(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public mainScreenButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        Intilize(context,attrs);
    }


    /**
     * Skipped in the layout editor's edit mode, so a preview shows the bare LinearLayout.
     */
    private void Intilize(Context mContext, AttributeSet attres){

        if (!isInEditMode()){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a non-null root, inflate attaches the layout and returns that root, so this
            // cast yields this view itself.
            mainScreenButton mainScreenButton= (mainScreenButton) inflater.inflate(R.layout.mainscreen_button,this);
            TypedArray typedArray = mContext.obtainStyledAttributes(attres, R.styleable.MainScreen_Button);

            // attribute indices within the MainScreen_Button styleable
            String button_text=typedArray.getString(R.styleable.MainScreen_Button_button_text);
            // If no button_icon is given, the share icon is used.
            int icon=typedArray.getResourceId(R.styleable.MainScreen_Button_button_icon,R.drawable.ic_share_black_24dp);


            ImageView icon_view = mainScreenButton.findViewById(R.id.icon);
            // A failed drawable lookup only leaves the icon empty and does not stop the text setup
            // below.
            try{
                icon_view.setImageDrawable(ContextCompat.getDrawable(mContext,icon));
            }

            catch(Exception e){
                e.printStackTrace();
            }
            TextView text=mainScreenButton.findViewById(R.id.text);

            text.setText(button_text);
            // This primary-dark background is the default; the branch below replaces it when the
            // second colour is requested.
            text.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            RelativeLayout icon_continer=mainScreenButton.findViewById(R.id.icon_container);
            boolean isDignol=typedArray.getBoolean(R.styleable.MainScreen_Button_button_second_color, false);
            if (isDignol ){
                icon_continer.setBackgroundColor(getResources().getColor(R.color.second_color_light));
                text.setBackgroundColor(getResources().getColor(R.color.second_color_dark));

            }
        }
    }
}
