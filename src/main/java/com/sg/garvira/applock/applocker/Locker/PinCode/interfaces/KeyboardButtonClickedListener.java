/*
 * Callbacks from the PIN keyboard: a key press with its button value, and the end of the ripple
 * animation.
 */
package com.sg.garvira.applock.applocker.Locker.PinCode.interfaces;

import com.sg.garvira.applock.applocker.Locker.PinCode.enums.KeyboardButtonEnum;

public interface KeyboardButtonClickedListener {
    void onKeyboardClick(KeyboardButtonEnum action);

    void onRippleAnimationEnd();
}
