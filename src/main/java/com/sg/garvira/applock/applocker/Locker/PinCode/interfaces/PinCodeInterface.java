/*
 * Callbacks reporting PIN check outcomes with attempt counts, plus a switch to gesture.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.interfaces;

public interface PinCodeInterface {
    void onPinFailure(int attempts);

    void onPinSuccess(int attempts);

    void OnSwitchToGesture();
}
