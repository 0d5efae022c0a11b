/*
 * 替身：个人信息共享清单插件。显示一个带清单标题的普通弹窗。
 */
package com.pritatix.sdk.plug;

import android.app.AlertDialog;
import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;

public class PrivacyCollection extends ToolPlug {

    protected String getListTitle() {
        return "个人信息共享清单";
    }

    @Override
    public void start(Context ctx, Callable<Object> callback, String data) {
        super.start(ctx, callback, data);
        new AlertDialog.Builder(ctx)
                .setTitle(getListTitle())
                .setPositiveButton("关闭", null)
                .show();
    }
}
