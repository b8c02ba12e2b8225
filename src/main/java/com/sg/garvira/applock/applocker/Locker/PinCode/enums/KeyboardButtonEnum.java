package com.sg.garvira.applock.applocker.Locker.PinCode.enums;

/**
 * Keys of the PIN keyboard. Digits carry their own value; the other keys carry negative values
 * that no digit has.
 */
public enum KeyboardButtonEnum {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1),
    BUTTON_CLEAR_ALL(-2),
    BUTTON_SWITCH_TO_PATTERN(-3);

    private final int mButtonValue;

    KeyboardButtonEnum(int value) {
        mButtonValue = value;
    }

    public int getButtonValue() {
        return mButtonValue;
    }
}
