/*
 * Static helpers for the marketing views: building server URLs from string resources, checking
 * connectivity and whether a package is installed, loading images through the shared Universal
 * Image Loader, and opening or sharing store pages. The only state kept between calls is the
 * ImageLoader singleton. imageLoader initialises it on first use, so LoadImage and
 * LoadImageForBigAd may be called in any order.
 */
package com.lw.internalmarkiting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Helpers shared by the marketing views: server URLs, connectivity, installed packages, image
 * loading and the store links.
 */
public class Constant {

    /**
     * The URL string resource; a resource that is a format receives this app's package name.
     */
    public static String getURL(Context context, int id) {
        // getString with a format argument passes the package name to the resource's placeholders.
        // A resource with no placeholder comes back unchanged.
        return context.getResources().getString(id, context.getPackageName());
    }

    /**
     * True only when an active network exists and reports itself connected. A network that is only
     * connecting counts as offline.
     */
    public static boolean IsConected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so a missing manager is treated as no network rather
        // than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the PackageManager for the package's info. Any failure, whether an unknown name or a
     * runtime error from the manager, counts as not installed.
     */
    public static boolean appInstalledOrNot(String pkg, Context context) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Every image call goes through here, so the singleton is configured once, the first time an
     * image is requested.
     */
    private static ImageLoader imageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Using the application context keeps the process-wide loader from holding on to
            // whichever activity asked first.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /**
     * Hands the results of Universal Image Loader on to the old listener the views implement.
     */
    private static SimpleImageLoadingListener handOn(final ImageLoadingListener listener) {
        // The adapter drops the URI and view and passes on only each result. The given listener
        // must not be null, because each callback dereferences it.
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled();
            }
        };
    }

    public static void LoadImage(Context context, ImageView imageView, String url, ImageLoadingListener listener) {
        // displayImage sets the bitmap into the ImageView itself. The listener only hears about
        // progress.
        imageLoader(context).displayImage(url, imageView, handOn(listener));
    }

    public static void LoadImageForBigAd(Context context, String url, ImageLoadingListener listener) {
        // loadImage has no target view. The bitmap reaches the caller only through
        // onLoadingComplete.
        imageLoader(context).loadImage(url, handOn(listener));
    }

    /**
     * Opens the store page of the package, or its web page when no store app answers.
     */
    public static void goToPlayStore(Context context, String pkg, double ad_id, int from) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires a new task.
        if (!(context instanceof Activity)) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            if (!(context instanceof Activity)) web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    public static int convertDpToPixel(float dp, Context context) {
        // The cast truncates toward zero. For example, 10 dp at density 2.75 gives 27.5, which
        // becomes 27 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static void rateus(Context context) {
        // Opens this app's own store page. The two zeros fill the ad id and source slots of the
        // shared call.
        goToPlayStore(context, context.getPackageName(), 0, 0);
    }

    public static void Share(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser lists every app that accepts plain text, carrying this app's store link.
        context.startActivity(Intent.createChooser(share, "Share via"));
    }
}
