package com.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * InputFilter implementations that check the whole would-be field text after each edit. Returning
 * "" rejects the edit, and returning null accepts it unchanged.
 */
public class InputFiltersUtils {
    public static class InputFilterMinMax implements InputFilter {

        public int min, max;
        public Pattern mPattern;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
            // Accepts digits with at most two decimals, an empty string, or a lone ".".
            mPattern = Pattern.compile("[0-9]+((\\.[0-9]{0,2})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                String inputText = dest.toString();
                StringBuilder inputBuffer = new StringBuilder(dest);
                double input = 0;
                // Without a dot already present, the source is appended rather than inserted at
                // dstart, so the range check can test a different string from the one the pattern
                // checks.
                if (inputText.lastIndexOf(".") != -1) {
                    inputBuffer.insert(dstart, source);
                    input = Double.parseDouble(inputBuffer.toString());
                } else {
                    // Deleting down to an empty field gives an empty string, which parseDouble
                    // rejects, so the edit is refused.
                    input = Double.parseDouble(inputText + source.toString());
                }
                if (isInRange(min, max, input) && mPattern.matcher(inputBuffer).matches())
                    return null;
            } catch (NumberFormatException nfe) {
                // not a number: the input is rejected
            }
            return "";
        }

        private boolean isInRange(int a, int b, double c) {
            // Bounds may be given in either order and are both inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    public static class DecimalDigitsInputFilter implements InputFilter {

        public Pattern mPattern;

        public DecimalDigitsInputFilter() {
            mPattern = Pattern.compile("[0-9]+((\\.[0-9]{0,2})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder inputBuffer = new StringBuilder(dest);
            inputBuffer.insert(dstart, source);
            if (!mPattern.matcher(inputBuffer.toString()).matches()) {
                return "";
            }

            return null;
        }
    }

    public static class InputFilterMaxMinLength implements InputFilter {

        public Pattern mPattern;

        public InputFilterMaxMinLength(int max, int min) {
            // The first argument limits digits before the dot and the second limits digits after
            // it. For (5, 2), "12345.67" passes and "123456" fails.
            mPattern = Pattern.compile("[0-9]{0," + (max) + "}+((\\.[0-9]{0," + (min) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int i, int i1, Spanned dest, int i2, int i3) {
            StringBuilder inputBuffer = new StringBuilder(dest);
            inputBuffer.insert(i2, source);
            if (!mPattern.matcher(inputBuffer.toString()).matches()) {
                return "";
            }

            return null;
        }
    }
}
