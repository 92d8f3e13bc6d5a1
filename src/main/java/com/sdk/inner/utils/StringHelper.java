/*
 * Two text checks that return false for null: one for any CJK ideograph, one for any whitespace.
 */
package com.sdk.inner.utils;

public class StringHelper {
    public static boolean hasChinese(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean hasSpace(String text) {
        // (?s) lets the dot cross line breaks, so a newline anywhere still matches.
        return text != null && text.matches("(?s).*\\s.*");
    }
}
