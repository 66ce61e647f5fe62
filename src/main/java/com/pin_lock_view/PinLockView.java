/*
 * Turns taps on the keypad into a PIN string held in mPin, the only state the keys change. Each
 * tap goes through addDigit or deleteDigit, which edit mPin and call updateDots to copy its length
 * to the attached IndicatorDots. Only after that is the listener told, so a listener already sees
 * the dots updated. Dots and listener are both optional and can be attached at any time.
 */
package com.pin_lock_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A keypad of the digits 0-9 and a delete key, in four rows (1 2 3, 4 5 6, 7 8 9, _ 0 Del), that
 * builds a PIN of getPinLength() digits. Each key updates the attached IndicatorDots and tells the
 * listener; once the PIN is complete, keys do nothing until resetPinLockView.
 */
public class PinLockView extends LinearLayout {

    public static final int PIN_LENGTH = 4;
    /**
     * Read in groups of three to make the rows; the empty entry becomes an invisible button that
     * still takes its cell, so 0 sits under 8 and Del under 9.
     */
    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Del"};

    public String mPin = "";
    public IndicatorDots mIndicatorDots;
    public PinLockListener mPinLockListener;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                // A height of 0 with weight 1 shares the view's height equally among the four
                // rows; the button params below do the same for width within a row.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setTextSize(24);
            button.setGravity(Gravity.CENTER);
            if (key.isEmpty()) {
                button.setVisibility(View.INVISIBLE);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (key.equals("Del")) {
                        deleteDigit();
                    } else {
                        addDigit(key);
                    }
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public int getPinLength() {
        return PIN_LENGTH;
    }

    /**
     * Pushes the current length at once, so dots attached after some digits were typed still
     * match.
     */
    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        updateDots();
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    /**
     * Clears the PIN and the dots without telling the listener.
     */
    public void resetPinLockView() {
        mPin = "";
        updateDots();
    }

    private void addDigit(String digit) {
        if (mPin.length() >= getPinLength()) {
            return;
        }
        mPin = mPin + digit;
        updateDots();
        if (mPinLockListener == null) {
            return;
        }
        // The digit that completes the PIN fires only onComplete, not onPinChange: with "123"
        // held, tapping 4 gives onComplete("1234").
        if (mPin.length() == getPinLength()) {
            mPinLockListener.onComplete(mPin);
        } else {
            mPinLockListener.onPinChange(mPin.length(), mPin);
        }
    }

    private void deleteDigit() {
        if (mPin.isEmpty() || mPin.length() >= getPinLength()) {
            return;
        }
        mPin = mPin.substring(0, mPin.length() - 1);
        updateDots();
        if (mPinLockListener == null) {
            return;
        }
        // Deleting the last digit gives onPinChange(0, "") first and then onEmpty.
        mPinLockListener.onPinChange(mPin.length(), mPin);
        if (mPin.isEmpty()) {
            mPinLockListener.onEmpty();
        }
    }

    private void updateDots() {
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDots(getPinLength(), mPin.length());
        }
    }
}
