/*
 * Base class for JS bridge objects. SdkActivity looks up the (Activity, WebView, UserBean)
 * constructor by reflection, so subclasses must keep that public signature.
 */
package com.pritatix.sdk.js;

import android.app.Activity;
import android.webkit.WebView;

import com.pritatix.sdk.bean.UserBean;

/**
 * 网页 JS 接口的基类
 */
public class BaseObject {

    protected Activity activity;
    protected WebView webView;
    protected UserBean userBean;

    public BaseObject(Activity activity, WebView webView, UserBean userBean) {
        this.activity = activity;
        this.webView = webView;
        this.userBean = userBean;
    }
}
