/*
 * False for null, for empty text and for text that trim reduces to empty.
 */
package com.belnonia.utils;

public class StringUtils {
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
