/*
 * Keeps at most one loading dialog in a static field. showTip dismisses the previous dialog before
 * showing a new one, and dismiss clears the reference. Failures such as a finishing activity are
 * logged and ignored.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求中的加载提示
 */
public class ProgressUtil {

    private static ProgressDialog mDialog;

    public static void showTip(Activity activity, String msg) {
        try {
            dismiss();
            mDialog = ProgressDialog.show(activity, null, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
