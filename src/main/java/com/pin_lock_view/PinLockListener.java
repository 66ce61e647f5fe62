package com.pin_lock_view;

/**
 * Events of a PinLockView.
 */
public interface PinLockListener {

    /**
     * The PIN reached PinLockView.getPinLength() digits.
     */
    void onComplete(String pin);

    /**
     * The last digit was deleted.
     */
    void onEmpty();

    /**
     * A digit was added or deleted and the PIN is not complete.
     */
    void onPinChange(int pinLength, String intermediatePin);
}
