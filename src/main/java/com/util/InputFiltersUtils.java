/*
 * Numeric `InputFilter`s for text fields. Each one splices the incoming text into the current text
 * to form the value the edit would produce, then tests that value as a whole. Returning null keeps
 * the edit; returning "" drops the typed characters. The pattern accepts digits with an optional
 * point and a limited number of decimals, a lone point, or an empty field. `InputFilterMinMax`
 * also requires the value to parse as a number inside its range.
 */
package com.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class InputFiltersUtils {
    public static class InputFilterMinMax implements InputFilter {

        public int min, max;
        public Pattern mPattern;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
            // For example, with "12.3" in the field, typing "4" gives "12.34", which matches;
            // typing "5" next gives "12.345", which has three decimals and is refused.
            mPattern = Pattern.compile("[0-9]+((\\.[0-9]{0,2})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // The range and the pattern both check the text the edit would leave. Deleting
                // down to an empty field gives an empty string, which parseDouble rejects, so the
                // edit is refused.
                StringBuilder inputBuffer = new StringBuilder(dest);
                inputBuffer.replace(dstart, dend, source.subSequence(start, end).toString());
                double input = Double.parseDouble(inputBuffer.toString());
                if (isInRange(min, max, input) && mPattern.matcher(inputBuffer).matches())
                    return null;
            } catch (NumberFormatException nfe) {
                // not a number: the input is rejected
            }
            return "";
        }

        private boolean isInRange(int a, int b, double c) {
            // The bounds may be given in either order: with a=100 and b=0 the test still accepts
            // values from 0 to 100 inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Applies only the two-decimal pattern, with no range, so unlike `InputFilterMinMax` an empty
     * field or a lone "." is allowed.
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        public Pattern mPattern;

        public DecimalDigitsInputFilter() {
            mPattern = Pattern.compile("[0-9]+((\\.[0-9]{0,2})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder inputBuffer = new StringBuilder(dest);
            inputBuffer.replace(dstart, dend, source.subSequence(start, end).toString());
            if (!mPattern.matcher(inputBuffer.toString()).matches()) {
                return "";
            }

            return null;
        }
    }

    public static class InputFilterMaxMinLength implements InputFilter {

        public Pattern mPattern;

        public InputFilterMaxMinLength(int maxIntegerDigits, int maxDecimalDigits) {
            // The digit limits come from the arguments. For example, (3, 2) accepts "123.45" and
            // ".", but rejects "1234" and "1.234".
            mPattern = Pattern.compile("[0-9]{0," + maxIntegerDigits + "}+((\\.[0-9]{0," + maxDecimalDigits + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int i, int i1, Spanned dest, int i2, int i3) {
            StringBuilder inputBuffer = new StringBuilder(dest);
            inputBuffer.replace(i2, i3, source.subSequence(i, i1).toString());
            if (!mPattern.matcher(inputBuffer.toString()).matches()) {
                return "";
            }

            return null;
        }
    }
}
