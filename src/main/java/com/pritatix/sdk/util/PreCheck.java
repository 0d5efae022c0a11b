/*
 * Argument checks for strings. A value counts as blank when it is null, whitespace only, or
 * exactly the text "null".
 */
package com.pritatix.sdk.util;

/**
 * 参数校验
 */
public class PreCheck {

    /**
     * 任意一个为 null、空白或 "null" 时返回 true
     */
    public static boolean isAnyBlankOrNull(String... values) {
        // A null array counts as blank. A call with no arguments returns false.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            // The "null" test is exact and not trimmed, so " null " passes as not blank.
            if (value == null || value.trim().length() == 0 || "null".equals(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNoneBlankOrNull(String... values) {
        return !isAnyBlankOrNull(values);
    }
}
