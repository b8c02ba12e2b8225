/*
 * Hash algorithms keyed by short text codes; getFromText maps a code back and returns SHA1 for
 * unknown or null codes.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.enums;

public enum Algorithm {

    SHA1("1"),
    SHA256("2");

    private String mValue;

    Algorithm(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static Algorithm getFromText(String action) {
        for (Algorithm algorithm : values()) {
            if (algorithm.mValue.equals(action)) {
                return algorithm;
            }
        }

        return SHA1;
    }
}
