/*
 * Exposes account actions to JavaScript running in a WebView page: it signs and encrypts values,
 * opens agreement dialogs, queries phone binding, and takes the page's results for real-name auth,
 * phone binding, registration and account removal. Methods are reached from the page, and UI work
 * is posted with runOnUiThread because bridge calls do not arrive on the main thread. Many
 * handlers report to UserManager or PritatixSDK and then finish the hosting activity. The activity
 * and userBean fields used here come from BaseObject.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 账号接口
 */

public class AccountObject extends BaseObject {

    /**
     * The activity, WebView and user are handed to BaseObject, and every method below reads the
     * inherited activity and userBean.
     */
    public AccountObject(Activity activity, WebView webView, UserBean userBean) {
        super(activity, webView, userBean);
    }

    /**
     * 获取加密签名
     *
     * @param value1
     * @param value2
     * @return
     */
    @JavascriptInterface
    public String getAccountSign(String value1, String value2) {
        // The digest covers value1, value2, a literal "%" and BaseConstantUtil.G_1, joined in that
        // order; a null argument becomes the text "null".
        return MD5Util.getMD5(value1 + value2 + "%" + BaseConstantUtil.G_1);
    }

    /**
     * DES 加密
     *
     * @param value
     * @return
     */
    @JavascriptInterface
    public String encrypt(String value) {
        return DesUtil.encrypt(value);
    }

    @JavascriptInterface
    public String goProtocol() {
        // The SDK call is posted to the UI thread, and "" returns to the page at once, without
        // waiting for it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PritatixSDK.getInstance().protocol(null);
            }
        });
        return "";
    }

    /**
     * 展示用户协议
     */
    @JavascriptInterface
    public void protocol() {
        // The try covers only the posting; an exception thrown inside run() is not caught here.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The pair (false, false) with show(3) is the user-agreement form; privacy()
                    // and the agreement dialog use (false, true) with show(1) for the privacy
                    // policy.
                    new PrivacyPolicyDialog(activity, false, false).show(3,
                            null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示隐私协议
     */
    @JavascriptInterface
    public void privacy() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PrivacyPolicyDialog(activity, false, true).show(1,
                            null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示GM
     */
    @JavascriptInterface
    public void findGm() {
        // Fixed placeholder name and zone strings are sent, since the page supplies none.
        PritatixSDK.getInstance().helper("0", "默认名字", "默认区组", null);
    }

    /**
     * 切换账号
     */
    @JavascriptInterface
    public void switchAccount() {
        PritatixSDK.getInstance().switchAccount(null);
        // The hosting page closes right after the switch request.
        activity.finish();
    }

    /**
     * 获取手机号绑定状态
     */
    @JavascriptInterface
    public String getBindPhoneStatus() {
        // Only the username is sent. The JSON is AES-encrypted as the whole body and the post
        // blocks this bridge call until the reply comes back.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", userBean.getUsername());
        String getBindPhoneStatusUrl = SdkConfigManager.getInstanse().getAccountUrl() + Constant.PRITATIX_GET_BIND_PHONE;
        try {
            String paramsJson = JsonUtil.getInstance().toJson(paramsMap);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前的参数：" + paramsJson);
            String resultJson = HttpUtilsNew.postNew(getBindPhoneStatusUrl, AesUtil.encrypt(paramsJson));
            // Empty, poor-network and unparsable replies all return "", so the page cannot tell
            // them apart.
            if (TextUtils.isEmpty(resultJson)) {
                return "";
            }
            if (resultJson.contains("您当前网络不佳，请稍后再试")) {
                return "";
            }
            // 解析
            BaseBean baseBean = JsonUtil.getInstance().fromJson(resultJson, BaseBean.class);
            if (baseBean == null) {
                return "";
            }
            // Only status "1" leads to decryption and reading of the phone. A missing "phone" key
            // throws JSONException, which the catch turns into "".
            if ("1".equals(baseBean.getStatus())) {
                String dataDecry = AesUtil.decrypt(baseBean.getData());
                BaseUtil.logDebugMsg(ConstantUtil.TAG, dataDecry);
                JSONObject jsonObject = new JSONObject(dataDecry);
                String phone = jsonObject.getString("phone");
                if (!PreCheck.isAnyBlankOrNull(phone)) {
                    userBean.setPhoneNum(phone);
                }
            }
            // The raw status string goes back to the page, whatever its value.
            return baseBean.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String getBindPhoneNumber() {
        // Returns whatever userBean holds, which getBindPhoneStatus updates only when it finds a
        // non-blank phone.
        return userBean.getPhoneNum();
    }

    /**
     * 取消实名认证
     */
    @JavascriptInterface
    public void cancelRealNameAuth() {
        // Cancelling is reported as a login failure with code -2 and a localized message.
        String code = "-2";
        String msg = ResUtil.getString(activity, "lt_user_cancel_real_name_msg");
        UserManager.getInstance().loginFailNotify(code, msg, false);
        activity.finish();
    }

    /**
     * 实名认证成功
     */
    @JavascriptInterface
    public void realNameAuthSuccess(String value) {
        // The flag is stored as true under the user's sid in the prefs file before login
        // completes.
        SharedPreferencesUtil.put(activity, Constant.JYS_REALNAME_TIPS_SHOW_INFO_FILE, userBean.getSid(), true);
        UserManager.getInstance().login(userBean);
        activity.finish();
    }

    /**
     * 绑定手机号状态
     */
    @JavascriptInterface
    public void bindResult(boolean isSuccess) {
        // A false result is ignored; on success the user is logged out and told to log in again.
        if (isSuccess) {
            PritatixSDK.getInstance().logout(null);
            Toast.makeText(activity, "升级成功，请重新登录！", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * 注册结果
     */
    @JavascriptInterface
    public void registerResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The raw JSON is forwarded to plugins before parsing, so they receive it even when the
        // credentials are missing.
        PlugManager.getInstance().register(json);
        try {
            JSONObject obj = new JSONObject(json);
            final String username = obj.getString("username");
            final String password = obj.getString("password");
            // The follow-up after registration runs only when both fields are non-empty; a missing
            // key throws and is only printed.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().afterRegister(activity, username, password);
                        activity.finish();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示gm
     */
    @JavascriptInterface
    public boolean isShowGm() {
        // GM is shown when either the Aihelp or the Sobot plugin is supported.
        return PlugManager.getInstance().isPlugSupport("Aihelp") || PlugManager.getInstance().isPlugSupport("Sobot");
    }

    /**
     * 注销帐号
     *
     * @param value
     */
    @JavascriptInterface
    public void deleteAccount(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        // Only the exact text "success" logs out, removes the stored account and closes the page;
        // any other non-empty value is shown as a toast and the page stays open.
        if ("success".equals(value)) {
            PritatixSDK.getInstance().logout(null);
            UserManager.getInstance().deleteByUsername(activity, userBean.getUsername());
            Toast.makeText(activity, "账号删除成功！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 申请账号注销成功
     *
     * @param value
     */
    @JavascriptInterface
    public void destroyAccount(String value) {
        try {
            // An empty value closes the page without a toast.
            if (TextUtils.isEmpty(value)) {
                activity.finish();
                return;
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "页面回调申请注销账号成功接口：" + value);
            // The local account is removed only when the value matches the logged-in username; the
            // toast and finish follow either way, unless an exception skips them.
            if (UserManager.getInstance().getLoginUser().getUsername().equals(value)) {
                PritatixSDK.getInstance().logout(null);
                UserManager.getInstance().deleteByUsername(activity, value);
            }
            Toast.makeText(activity, "账号申请注销成功！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getToken() {
        // A missing user or token yields "" rather than null.
        if (userBean == null || userBean.getToken() == null) {
            return "";
        }
        return userBean.getToken();
    }

    @JavascriptInterface
    public String getAuthGuide() {
        // The page always receives "0" here.
        return "0";
    }

    @JavascriptInterface
    public boolean hasDeleteAccount() {
        // The page is always told that account deletion is available.
        return true;
    }
}
