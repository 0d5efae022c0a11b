/*
 * 替身：外部刘海屏库的最小替身，只有 SDK 调用的 setDisplayInNotch（API 28 起允许窗口绘制到刘海区域）。
 */
package com.pritatix.notchlib;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NotchScreenManager {

    private static NotchScreenManager sInstance;

    public static synchronized NotchScreenManager getInstance() {
        if (sInstance == null) {
            sInstance = new NotchScreenManager();
        }
        return sInstance;
    }

    public void setDisplayInNotch(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }
}
