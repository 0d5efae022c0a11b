/*
 * Writes one value into a private preferences file, keeping booleans typed and storing anything
 * else as text.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * 按值的类型写入指定文件
     */
    public static void put(Context ctx, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // An Integer 5 is saved as the string "5" and null as "null", so readers must use
            // getString.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
