/*
 * 埋点上报：只把事件写入调试日志。它原本要上报的数据分析服务不在本构建之内。
 */
package com.pritatix.sdk.business.shushu;

import android.content.Context;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/**
 * Event reporting that only writes debug log lines under ConstantUtil.TAG, through a lazily
 * created singleton.
 */
public class ShushuLogHelper {

    private static ShushuLogHelper mInstance;

    public static synchronized ShushuLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ShushuLogHelper();
        }
        return mInstance;
    }

    /**
     * 点击事件
     */
    public void clickReport(Context ctx, String event) {
        // Produces, for example, "click: login".
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "click: " + event);
    }

    /**
     * 页面展示事件
     */
    public void viewReport(Context ctx, String page, String extra) {
        // A null extra is appended as the text "null", for example "view: home null".
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "view: " + page + " " + extra);
    }
}
