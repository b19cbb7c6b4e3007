package com.belnonia.utils;

import java.util.Locale;

public class NumberUtils {
    /**
     * Returns 0 for blank text or text that is not a whole number.
     */
    public static int stringToInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatToTwoDecimal(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
