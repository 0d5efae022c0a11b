/*
 * Holds the log tag used by the plugin, reporting and HTTP log calls.
 */
package com.pritatix.sdk.util;

public class ConstantUtil {

    /**
     * 日志标签
     */
    public static final String TAG = "PritatixSDK";
}
