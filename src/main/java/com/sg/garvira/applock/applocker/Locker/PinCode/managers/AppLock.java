/*
 * Stores a PIN as a lowercase hex digest in private SharedPreferences and checks entered PINs
 * against it. A non-empty PIN is always hashed with SHA-256, and the algorithm's value is recorded
 * beside the hash. checkPasscode reads that value back so it hashes the entry the same way. Writes
 * use commit, so they are saved before the call returns.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.sg.garvira.applock.applocker.Locker.PinCode.enums.Algorithm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The backup PIN, kept in SharedPreferences as a hash with the value of the algorithm beside it,
 * so the PIN screens and both lock services check one PIN.
 */
public class AppLock {
    private static final String PREFERENCES = "AppLockPin";
    private static final String PASSWORD_PREFERENCE_KEY = "PASSCODE";
    private static final String PASSWORD_ALGORITHM_PREFERENCE_KEY = "ALGORITHM";
    private static final String PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY = "PIN_CHALLENGE_CANCELLED";
    /**
     * -1: no logo above the keyboard.
     */
    private static final int LOGO_ID_NONE = -1;
    private final SharedPreferences mSharedPreferences;

    AppLock(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * An empty passcode clears the stored one.
     */
    public void setPasscode(String passcode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Null and empty are treated alike: both keys are removed, after which checkPasscode
        // rejects every entry.
        if (passcode == null || passcode.isEmpty()) {
            editor.remove(PASSWORD_PREFERENCE_KEY).remove(PASSWORD_ALGORITHM_PREFERENCE_KEY);
        } else {
            Algorithm algorithm = Algorithm.SHA256;
            editor.putString(PASSWORD_ALGORITHM_PREFERENCE_KEY, algorithm.getValue());
            editor.putString(PASSWORD_PREFERENCE_KEY, hash(passcode, algorithm));
        }
        editor.commit();
    }

    public boolean checkPasscode(String passcode) {
        String stored = mSharedPreferences.getString(PASSWORD_PREFERENCE_KEY, null);
        // With no stored PIN, or a null entry, the check fails rather than passing.
        if (stored == null || passcode == null) {
            return false;
        }
        // Whatever getFromText returns, hash uses SHA-256 only for SHA256 and SHA-1 for anything
        // else, null included.
        Algorithm algorithm = Algorithm.getFromText(mSharedPreferences.getString(PASSWORD_ALGORITHM_PREFERENCE_KEY, null));
        return stored.equals(hash(passcode, algorithm));
    }

    public void setPinChallengeCancelled(boolean cancelled) {
        mSharedPreferences.edit().putBoolean(PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY, cancelled).commit();
    }

    public int getLogoId() {
        return LOGO_ID_NONE;
    }

    private static String hash(String text, Algorithm algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm == Algorithm.SHA256 ? "SHA-256" : "SHA-1");
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two hex digits, with %02x printing the byte's unsigned
            // form. So -1 gives ff, 10 gives 0a, and a SHA-256 digest yields 64 characters.
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide both SHA-256 and SHA-1, so this path is
            // not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
