/*
 * Normalizes strings that may be null or the literal text "null".
 */
package com.quanobex.paperspot.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Returns "" for null, "null" or empty input, otherwise the trimmed string; "  a " gives "a".
     */
    public static String getValue(String string) {
        String retVal = "";
        if (string != null && string.contentEquals("null"))
            retVal = "";
        if (string != null && !string.contentEquals("null") && !TextUtils.isEmpty(string))
            retVal = string.trim();
        return retVal;
    }

    /**
     * True for null, "", "null" and whitespace-only input.
     */
    public static boolean isEmpty(String value) {
        boolean retVal = TextUtils.isEmpty(getValue(value));
        if (!retVal && value == null)
            retVal = true;
        return retVal;
    }
}
