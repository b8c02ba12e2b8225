/*
 * Callbacks telling a showAd caller how the big ad ended.
 */
package com.lw.internalmarkiting;

public interface OnInternalBigAdListner {
    void adLoadSuccess();
    void onInternalAdClose();
    void onNoAdListner();
    void onIntrestialAdClose();
}
