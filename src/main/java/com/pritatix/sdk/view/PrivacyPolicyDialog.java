/*
 * Shows an agreement page in a web view inside a full-screen SystemBaseDialog with a close button.
 * Each show builds a new dialog and loads the account url's protocol page with the given type. On
 * close it dismisses the dialog and reports the type to the callable.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.util.ResUtil;

/**
 * 协议弹窗：网页显示协议页面，带关闭按钮
 */
public class PrivacyPolicyDialog {

    private final Activity mActivity;
    private SystemBaseDialog mDialog;

    /**
     * 调用方传入的两个开关（是否显示同意按钮、是否隐私政策）不改变这个只读弹窗，协议类型由 show 的 type 决定
     */
    public PrivacyPolicyDialog(Activity activity, boolean isShowAgree, boolean isPrivacy) {
        mActivity = activity;
    }

    /**
     * @param type     1 隐私政策，3 用户协议
     * @param callable 关闭时回调
     */
    public void show(final int type, final Callable<String> callable) {
        // The listener runs inside build(), before mDialog is assigned; mDialog is only read
        // later, when the close button is clicked.
        mDialog = new SystemBaseDialog.Builder(mActivity)
                .setContentView("jys_privacy_policy_dialog", false)
                .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                    @Override
                    public void setViewAction(View view, int orientationType, int padding) {
                        WebView webView = view.findViewById(ResUtil.getResId(mActivity, "id", "jys_wv_protocol"));
                        // For type 1 the url ends in the protocol page followed by ?type=1.
                        webView.loadUrl(SdkConfigManager.getInstanse().getAccountUrl() + "/mobile/sdk/"
                                + Constant.PAGE_URL_PROTOCOL + "?type=" + type);
                        view.findViewById(ResUtil.getResId(mActivity, "id", "jys_iv_dialog_back"))
                                .setOnClickListener(new ClickProxy(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mDialog.dismiss();
                                        if (callable != null) {
                                            callable.call(String.valueOf(type));
                                        }
                                    }
                                }));
                    }
                })
                .setCanceled(true)
                .build();
        // Because the dialog is cancelable, back can close it without the callable being called.
        mDialog.show();
    }
}
