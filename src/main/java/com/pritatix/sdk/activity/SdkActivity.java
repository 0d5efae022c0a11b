/*
 * Hosts an SDK web page. The starting Intent supplies the URL, an optional layout name, a JSON
 * user record and the class name of a JS bridge. The bridge is built by reflection with an
 * (Activity, WebView, UserBean) constructor and exposed to the page under its simple class name.
 * If building the bridge fails, the page still loads without it.
 */
package com.pritatix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.ResUtil;

/**
 * SDK 网页界面：按 objectName 创建 JS 接口对象并加载 url
 */
public class SdkActivity extends Activity {

    private static final String DEFAULT_LAYOUT = "jys_activity_sdk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent must carry extras. PritatixSDK.switchAccount supplies url, objectName and
        // userInfo but no layout.
        Bundle extras = getIntent().getExtras();
        String layout = extras.getString("layout");
        // Any layout used here must contain a WebView with the id jys_web_view.
        setContentView(ResUtil.getResId(this, "layout", layout == null ? DEFAULT_LAYOUT : layout));
        WebView webView = findViewById(ResUtil.getResId(this, "id", "jys_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        try {
            UserBean userBean = JsonUtil.getInstance().fromJson(extras.getString("userInfo"), UserBean.class);
            Class<?> objectClass = Class.forName(extras.getString("objectName"));
            // The bridge class needs a public constructor with exactly this signature, as
            // BaseObject declares.
            Object jsObject = objectClass.getConstructor(Activity.class, WebView.class, UserBean.class)
                    .newInstance(this, webView, userBean);
            webView.addJavascriptInterface(jsObject, objectClass.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(extras.getString("url"));
    }
}
