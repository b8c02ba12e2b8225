/*
 * Shared keys and static helpers for tinting drawables, coloring the status bar, sizing bitmaps,
 * scaling images and finding running services. It also holds two SharedPreferences wrappers.
 * ThemeSettings reads the "ThemePref" store, works out the active theme package and loads that
 * package's Resources for backgrounds. GetSettings reads the "SECURECALL" store, including the
 * pattern and fingerprint flags. Each getInstance call builds a new wrapper over the store.
 * ThemeSettings writes with apply, while GetSettings writes with commit.
 */
package com.sg.garvira.applock.applocker.Models;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lw.internalmarkiting.Constant;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SecureCall.ConstantValues;

import java.util.Iterator;

public abstract class CommonClass {

    /**
     * Keys and action codes used with the stores below; THEMESHAERDPREF names the theme store and
     * CURRENTTHEMEPACEKGENAME is its key for the active theme package.
     */
    static public String TAG = "Flocker";
    static public String DISCONNECT = "Disconnect";
    public static String NO_OF_ATTEMTS = "No_Of_Attemts";
    public static String ISAPPLOCKERSET = "IsAppLockerSet";
    public static String ISCALLLOCKSET = "IsCallLockSet";
    public static String LOCKSTATUS = "LockStatus";
    public static String CALLSTATUSFORLOCK = "CallStatusForLock";
    public static String DEFAULTBG = "DefaultBg";
    public static String ACTIONTYPE = "ActionType";
    public static String CURRENTTHEME = "CurrentTheme";
    static public String LOCKTYPE = "security";
    static public String CALLSTATUS = "CallStatus";
    public static String CORRECTPATTERN = "CorrectPattern";
    public static String FIRSTTIME = "FirstTime";
    public static String TEMPPATTERN = "TempPattern";
    public static int UNLOCK = 1;
    public static int RESET = 2;
    public static String ENABLELOCKER = "ENABLELOCKER";
    public static String DISABLELOCKER = "DISABLELOCKER";
    public static String ISLISTININGSTART = "IsListeningStart";
    public static String ENABLEFINGERPRINTLOCKER = "enableFingerPrintLocker";
    public static String CURRENTTHEMEPACEKGENAME = "CurrentThemePackeg";
    public static String THEMESHAERDPREF = "ThemePref";
    public static String ENABLEPICTURE = "EnablePicture";

    /**
     * for get and set settings,simple shared Preferences wrapper and it isn't for Theme Preferences
     *
     * @param Context
     * @return GetSettings object
     */
    public static GetSettings getInstance(Context Context) {
        // The GetSettings constructor is private, so this method is the only way to create one.
        return new GetSettings(Context);
    }

    /**
     * for get and set Settings for Theme
     *
     * @param Context
     * @return Theme Settings
     */
    public static ThemeSettings getInstance(Context Context,int t) {
        // The int parameter is ignored; it exists only so this overload returns ThemeSettings
        // instead of GetSettings.
        return new ThemeSettings(Context);
    }

    /**
     * Tints the button's background with SRC_ATOP, which keeps the drawable's alpha and replaces
     * its color. Any background that is not a shape, gradient or color drawable is cast to
     * BitmapDrawable, and an exception from that is caught and logged.
     */
    public static void ChangeColor(Button mImageView, int mColor) {
        try {
            Drawable mDrawable = mImageView.getBackground();
            if (mDrawable instanceof ShapeDrawable) {
                ShapeDrawable mShapedDrawable = (ShapeDrawable) mDrawable;
                mShapedDrawable.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof GradientDrawable) {
                GradientDrawable mGradientDrawable = (GradientDrawable) mDrawable;
                mGradientDrawable.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof ColorDrawable) {
                ColorDrawable mColorDrawable = (ColorDrawable) mDrawable;
                mColorDrawable.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP));
            } else {
                BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
                mBitmapDrawable.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on Lollipop and newer. Clearing the translucent flag and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect. Exceptions are
     * ignored without logging.
     */
    public static void ChangeStusBarColor(Activity mContext) {
        try {
            int currentApiVersion = android.os.Build.VERSION.SDK_INT;

            if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = mContext.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.second_color_light));
            }
        } catch (Exception e) {

        }

    }

    /**
     * calculate sampling size to decode drawable or bitmap
     *
     * @param options   the options of bitmap factory when decoding bitmap
     * @param reqWidth  the width of the view display
     * @param reqHeight the height of the view display
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns a power of two that keeps both halved sides at or above the request. Example: a
        // 4000x3000 source with a 600x1000 request gives halves 2000 and 1500; at 1 both pass, so
        // the size becomes 2, and then 1500/2=750 is below 1000, so 2 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * get bitmap with specified sampling size
     *
     * @param context   the view Context
     * @param resId     the drawable resouce id
     * @param reqWidth  the width of the view display
     * @param reqHeight the height of the view display
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
        return ConstantValues.decodeSampledBitmapFromResourceForTheme(context.getResources(), context, resId, reqWidth, reqHeight);
    }

    /**
     * Sets the drawable's bounds and returns the same object. Example: 200x100 gives divisors 4
     * and 2, so the bounds are 50x50, while 200x40 gives divisors 4 and 1, so the bounds are
     * 50x40. At a width of 30 or less, each side is divided by itself, so a 24x24 drawable gets
     * bounds of 1x1.
     */
    public static Drawable scaleImage(Drawable image, Context Context) {
        try {
            int width;


            int height;


            width = image.getIntrinsicWidth();


            height = image.getIntrinsicHeight();


            // Above 30 px the divisors are the intrinsic sizes divided by 50, using integer
            // division, and at least 1.
            if (width > 30) {
                width = Math.max(1, image.getIntrinsicWidth() / 50);


                height = Math.max(1, image.getIntrinsicHeight() / 50);


            }

            image.setBounds(0, 0, image.getIntrinsicWidth() / width, (image.getIntrinsicHeight()) / height);
        } catch (Resources.NotFoundException mException) {
            mException.printStackTrace();
        }
        return image;
    }


    /**
     * Same sizing as the Drawable overload, applied to a resource id.
     */
    public static Drawable scaleImage(int Drawable, Context mContext) {
        Drawable mDrawable = null;
        try {
            mDrawable = mContext.getResources().getDrawable(Drawable);
            int width;


            int height;


            width = mDrawable.getIntrinsicWidth();


            height = mDrawable.getIntrinsicHeight();


            if (width > 30) {
                width = Math.max(1, mDrawable.getIntrinsicWidth() / 50);


                height = Math.max(1, mDrawable.getIntrinsicHeight() / 50);


            }

            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth() / width, (mDrawable.getIntrinsicHeight()) / height);
        } catch (Resources.NotFoundException mException) {
            mException.printStackTrace();
            Bitmap mBitmap = decodeSampledBitmapFromResource(mContext, Drawable, 600, 1000);
            mDrawable = new BitmapDrawable(mContext.getResources(), mBitmap);
        }
        return mDrawable;
    }

    /**
     * Same as the int-color overload, but the color is the theme font color from ThemeSettings, or
     * white if it is not stored.
     */
    public static void ChangeColor(Button mImageView, Context mContext) {
        try {
            ThemeSettings CommonPreferences = new ThemeSettings(mContext);
            int color = CommonPreferences.getInt(ConstantValues.FONTCOLOR, Color.WHITE);

            Drawable mDrawable = mImageView.getBackground();
            if (mDrawable instanceof ShapeDrawable) {

                ShapeDrawable mShapedDrawable = (ShapeDrawable) mDrawable;
                mShapedDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof GradientDrawable) {

                GradientDrawable mGradientDrawable = (GradientDrawable) mDrawable;
                mGradientDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof ColorDrawable) {

                ColorDrawable mColorDrawable = (ColorDrawable) mDrawable;
                mColorDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else {

                BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
                mBitmapDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

            }

        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * Tints the image's content drawable, not its background. For a LayerDrawable, only the layer
     * with id internalIcon is tinted. StateListDrawable and any other type are left unchanged.
     */
    public static void ChangeColor(ImageView mImageView, Context mContext, int color) {


        try {

            Drawable mDrawable = mImageView.getDrawable();
            if (mDrawable instanceof ShapeDrawable) {
                ShapeDrawable mShapedDrawable = (ShapeDrawable) mDrawable;
                mShapedDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof GradientDrawable) {
                GradientDrawable mGradientDrawable = (GradientDrawable) mDrawable;
                mGradientDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof ColorDrawable) {
                ColorDrawable mColorDrawable = (ColorDrawable) mDrawable;
                mColorDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof BitmapDrawable) {
                BitmapDrawable mBitmapDrawable = (BitmapDrawable) mDrawable;
                mBitmapDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof LayerDrawable) {
                LayerDrawable mLayerDrawable = (LayerDrawable) mDrawable;
                Drawable signal = mLayerDrawable.findDrawableByLayerId(R.id.internalIcon);
                signal.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            } else if (mDrawable instanceof StateListDrawable) {


            }

        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * Compares class names against every running service, since MAX_VALUE asks for all of them. It
     * returns false if none match or if a SecurityException is thrown.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningServiceInfo> iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo service = iterator.next();
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface InterstitialAdInterFace {
        public void OnAdClosed();
    }

    /**
     * A wrapper for the theme store whose field values are fixed when it is constructed, so a
     * theme change needs a new instance.
     */
    public static class ThemeSettings extends CommonClass {
        Context context;
        SharedPreferences sharedPreferences;
        Resources resources;
        private final String themePackeg;
        private boolean isThemApplied = false;

        public ThemeSettings(Context Context) {
            this.context = Context;
            sharedPreferences = context.getSharedPreferences(THEMESHAERDPREF, Context.MODE_PRIVATE);
            // Defaults to this app's own package when no theme is stored.
            themePackeg = sharedPreferences.getString(CURRENTTHEMEPACEKGENAME, Context.getPackageName());
            // If Constant.appInstalledOrNot rejects the stored package, the whole theme store is
            // wiped and the theme is treated as not applied. themePackeg still holds the old name,
            // so the resource lookup below falls back to this app's Resources.
            if (!Constant.appInstalledOrNot(themePackeg, Context)) {
                clearTheme();
                isThemApplied = false;
            } else
                isThemApplied = !themePackeg.equals(Context.getPackageName());
            try {
                resources = Context.getPackageManager().getResourcesForApplication(themePackeg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                resources = Context.getResources();
            }
        }

        public void clearTheme() {
            SharedPreferences.Editor mEditor = sharedPreferences.edit();
            mEditor.clear();
            // commit writes synchronously, so the wipe is on disk before the constructor carries
            // on.
            mEditor.commit();
        }

        /**
         * The DEFAULT flag picks between a drawable and a plain color. As a drawable, the stored
         * BACKGROUND id is loaded from the theme's Resources, or from this app's when no theme is
         * applied. As a color, the BACKGROUND int is used, with white as the default. Any
         * exception falls back to this app's wallpaper_pre5.
         */
        public void ChangeBackground(View Layout) {
            if (isThemApplied) {
                boolean isDefult = getBoolean(ConstantValues.DEFAULT, true);
                if (isDefult) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // With no stored id, this looks up "wallpaper_pre5" by name in the
                            // theme package. The stored id has to belong to the theme's Resources.
                            Layout.setBackground(resources.getDrawable(sharedPreferences.getInt(ConstantValues.BACKGROUND, getIdentfireforDrawable("wallpaper_pre5"))));
                        } else {
                            Layout.setBackgroundDrawable(resources.getDrawable(sharedPreferences.getInt(ConstantValues.BACKGROUND, getIdentfireforDrawable("wallpaper_pre5"))));
                        }
                    } catch (Exception e) {
                        Layout.setBackgroundResource(R.drawable.wallpaper_pre5);
                    }
                } else {

                    try {
                        Layout.setBackgroundColor(sharedPreferences.getInt(ConstantValues.BACKGROUND, Color.WHITE));

                    } catch (Exception e) {
                        e.printStackTrace();
                        Layout.setBackgroundResource(R.drawable.wallpaper_pre5);
                    }
                }

            } else {

                boolean isDefult = getBoolean(ConstantValues.DEFAULT, true);
                if (isDefult) {
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Layout.setBackground(context.getResources().getDrawable(getInt(ConstantValues.BACKGROUND, R.drawable.wallpaper_pre5)));
                        } else {
                            Layout.setBackgroundDrawable(context.getResources().getDrawable(getInt(ConstantValues.BACKGROUND, R.drawable.wallpaper_pre5)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Layout.setBackgroundResource(R.drawable.wallpaper_pre5);
                    }
                } else {

                    try {
                        Layout.setBackgroundColor(sharedPreferences.getInt(ConstantValues.BACKGROUND, Color.WHITE));

                    } catch (Exception e) {
                        e.printStackTrace();
                        Layout.setBackgroundResource(R.drawable.wallpaper_pre5);
                    }
                }

            }
        }

        public int getIdentfireforDrawable(String name) {
            // Returns 0 when the theme package has no drawable by that name.
            return resources.getIdentifier(name, "drawable", themePackeg);
        }

        public Resources getResources() {
            return resources;
        }

        public boolean isThemApplied() {
            return isThemApplied;
        }

        public boolean getBoolean(String Key, boolean defaultvalue) {
            return sharedPreferences.getBoolean(Key, defaultvalue);
        }

        public String getString(String Key, String defaultvalue) {
            return sharedPreferences.getString(Key, defaultvalue);
        }

        public int getInt(String Key, int defaultvalue) {
            return sharedPreferences.getInt(Key, defaultvalue);
        }

        public void putString(String Key, String value) {
            // apply writes asynchronously, unlike the commit calls in GetSettings.
            sharedPreferences.edit().putString(Key, value).apply();
        }

        public void putInt(String Key, int value) {
            sharedPreferences.edit().putInt(Key, value).apply();
        }

        public void putBoolean(String Key, boolean value) {
            sharedPreferences.edit().putBoolean(Key, value).apply();
        }


    }

    public static class GetSettings extends CommonClass {
        Context context;
        SharedPreferences sharedPreferences;

        /**
         * private constructor to Get SharedPreference
         *
         * @param Context
         */
        private GetSettings(Context Context) {

            this.context = Context;
            // A fixed store name that is separate from the theme store.
            sharedPreferences = context.getSharedPreferences("SECURECALL", Context.MODE_PRIVATE);

        }

        public boolean getBoolean(String Key, boolean defaultvalue) {
            return sharedPreferences.getBoolean(Key, defaultvalue);
        }

        public String getString(String Key, String defaultvalue) {
            return sharedPreferences.getString(Key, defaultvalue);
        }

        public int getInt(String Key, int defaultvalue) {
            return sharedPreferences.getInt(Key, defaultvalue);
        }

        public void putString(String Key, String value) {
            // commit writes synchronously, so the value is on disk before the method returns.
            sharedPreferences.edit().putString(Key, value).commit();
        }

        public void putInt(String Key, int value) {
            sharedPreferences.edit().putInt(Key, value).commit();
        }

        public void putBoolean(String Key, boolean value) {
            sharedPreferences.edit().putBoolean(Key, value).commit();
        }

        public boolean isFingerPrintLockEnabled() {
            return sharedPreferences.getBoolean(ENABLEFINGERPRINTLOCKER, false);
        }

        public void enabledFingerPrintLocker(boolean enable) {
            putBoolean(ENABLEFINGERPRINTLOCKER, enable);
        }

        void loadBannerAd(Context mContext) {
            try {
                Activity mActivity = (Activity) mContext;
            } catch (Exception e) {

            }


        }

        public String getPattern() {

            // "0" is the value used for no pattern.
            return sharedPreferences.getString(CORRECTPATTERN, "0");
        }

        public void setPattern(String s) {
            putString(CORRECTPATTERN, s);
        }

        public boolean isPatternSet() {
            // A stored pattern equal to "0" reads as not set, the same as a missing one.
            return !sharedPreferences.getString(CORRECTPATTERN, "0").equals("0");
        }

        /**
         * Returns true only if the permission has been granted to this app's context.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public boolean CheckPermission(String Permission) {

            return (ContextCompat.checkSelfPermission(context, Permission) ==
                    PackageManager.PERMISSION_GRANTED);

        }


    }
}
