/*
 * The old Universal Image Loader listener (before 1.9 it took no image URI or view), which the
 * marketing classes implement. Universal Image Loader 1.9.5, served on Maven Central, does the
 * loading; Constant hands its results on to this interface.
 */
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;

public interface ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed(FailReason failReason);

    void onLoadingComplete(Bitmap loadedImage);

    void onLoadingCancelled();
}
