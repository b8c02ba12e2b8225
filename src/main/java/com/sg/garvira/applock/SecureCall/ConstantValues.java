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
     * Sampled decode of a drawable from the given Resources: this app's (through
     * CommonClass.decodeSampledBitmapFromResource) or a theme package's.
     */
    public static Bitmap decodeSampledBitmapFromResourceForTheme(Resources resources, Context context, int id, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. The sample
        // size must be computed from them before the second, real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        // Calculate inSampleSize
        options.inSampleSize = CommonClass.calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, id,
                options);
    }
}
