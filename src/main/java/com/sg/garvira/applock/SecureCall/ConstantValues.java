package com.sg.garvira.applock.SecureCall;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sg.garvira.applock.applocker.Models.CommonClass;

/**
 * Keys of the lock-screen look (font colour and background), kept in the theme settings file.
 */
public class ConstantValues {
    public static final String PREFNAME = CommonClass.THEMESHAERDPREF;
    public static final String FONTCOLOR = "FontColor";
    /**
     * True while BACKGROUND holds a drawable id, false while it holds a colour.
     */
    public static final String DEFAULT = "Default";
    public static final String BACKGROUND = "Background";

    /**
     * The sampled decode of CommonClass.decodeSampledBitmapFromResource, from the Resources of a
     * theme package.
     */
    public static Bitmap decodeSampledBitmapFromResourceForTheme(Resources resources, Context context, int id, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        options.inSampleSize = CommonClass.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
