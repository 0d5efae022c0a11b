/*
 * An AlertDialog.Builder that keeps the dialog it created, so callers can close it later through
 * the builder.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 系统提示框，记住 create() 创建的弹窗以便关闭
 */
public class CustomAlertDialog extends AlertDialog.Builder {

    private AlertDialog mDialog;

    public CustomAlertDialog(Activity activity) {
        super(activity);
    }

    @Override
    public AlertDialog create() {
        // Builder.show() goes through create(), so shown dialogs are recorded too. A later create
        // replaces the kept dialog, and dismiss before any create does nothing.
        mDialog = super.create();
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
