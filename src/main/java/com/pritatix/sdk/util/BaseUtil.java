/*
 * Thin wrappers over android.util.Log. The three-argument form also logs the throwable's stack
 * trace.
 */
package com.pritatix.sdk.util;

import android.util.Log;

/**
 * 日志输出
 */
public class BaseUtil {

    public static void logDebugMsg(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logErrorMsg(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorMsg(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
