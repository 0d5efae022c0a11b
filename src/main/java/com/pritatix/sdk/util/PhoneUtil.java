/*
 * Reads window and device state: whether a window's flags include FLAG_FULLSCREEN, and the
 * Settings.Secure ANDROID_ID string.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class PhoneUtil {

    /**
     * 窗口是否全屏
     */
    public static boolean isFullscreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 设备标识
     */
    public static String getSerialno(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
