/*
 * Wraps FingerprintManagerCompat authentication for the lock screen: a builder holds the manager,
 * and build pairs it with an optional icon and a Callback. startListening runs only when hardware
 * is present and a finger is enrolled; it cancels any pending request, starts a new one and
 * brightens the icon, while stopListening cancels it. Results come back to this object: success
 * calls onAuthenticated, an error dims the icon and calls onError. onAuthenticationFailed is not
 * overridden, so a rejected finger reaches neither callback. mCancellationSignal is the shared
 * state telling whether a request is outstanding.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.managers;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.ImageView;

/**
 * Listens for a fingerprint through FingerprintManagerCompat and tells the lock whether it was
 * accepted. The icon shows that the lock is listening.
 */
public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    private final FingerprintManagerCompat mFingerprintManager;
    private final Callback mCallback;
    private ImageView mIcon;
    /**
     * Non-null only while a request is outstanding; success, error and stopListening all set it
     * back to null.
     */
    private CancellationSignal mCancellationSignal;

    /**
     * Private, so instances come only from FingerprintUiHelperBuilder.build.
     */
    private FingerprintUiHelper(FingerprintManagerCompat fingerprintManager, ImageView icon, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mCallback = callback;
    }

    /**
     * Both checks must pass: hardware with no enrolled finger gives false, and startListening then
     * does nothing.
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening() {
        if (!isFingerprintAuthAvailable()) {
            return;
        }
        // Cancelling the old signal first means a repeated startListening replaces the pending
        // request instead of leaving two running.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        mCancellationSignal = new CancellationSignal();
        // No crypto object, flags 0 and no handler; the outcome arrives in this object's
        // overrides.
        mFingerprintManager.authenticate(null, 0, mCancellationSignal, this, null);
        // Full opacity marks listening; an error sets it back to 0.5.
        if (mIcon != null) mIcon.setAlpha(1f);
    }

    public void stopListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    public void setmIcon(ImageView icon) {
        mIcon = icon;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // The request has ended, so the signal is dropped and a later stopListening has nothing to
        // cancel.
        mCancellationSignal = null;
        mCallback.onAuthenticated();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        mCancellationSignal = null;
        if (mIcon != null) mIcon.setAlpha(0.5f);
        mCallback.onError();
    }

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    public static class FingerprintUiHelperBuilder {
        private final FingerprintManagerCompat mFingerprintManager;

        public FingerprintUiHelperBuilder(FingerprintManagerCompat fingerprintManager) {
            mFingerprintManager = fingerprintManager;
        }

        public FingerprintUiHelper build(ImageView icon, Callback callback) {
            return new FingerprintUiHelper(mFingerprintManager, icon, callback);
        }
    }
}
