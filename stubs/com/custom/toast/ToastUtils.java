/*
 * 替身：外部 Toast 库的最小替身，只有 SDK 调用的 init 与 show，用系统 Toast 显示。
 */
package com.custom.toast;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(CharSequence text) {
        Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
    }
}
