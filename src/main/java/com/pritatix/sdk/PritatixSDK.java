/*
 * Singleton entry point for the game. init stores the activity and the game callback, then sets up
 * toasts, the config and the plugins. Later calls use that activity to start plugins, pages and
 * dialogs, and report to the game through the stored callback as JSON with status, msg and data.
 * init must run before anything else, because the activity and the config are set only there.
 * Logout and account switching clear the login user, close the plugins and notify both the game
 * callback and the caller's callback.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.object.AccountObject;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口
 */
public class PritatixSDK {

    /**
     * 通知游戏的状态：登录成功、退出登录、需要重新登录
     */
    public static final String STATUS_LOGIN_SUCCESS = "0";
    public static final String STATUS_LOGOUT = "1";
    public static final String STATUS_RELOGIN = "2";

    private static PritatixSDK mInstance;

    /**
     * Set only by init. Starting a plugin, a page or a dialog depends on it.
     */
    private Activity mActivity;
    /**
     * The game callback. Until init runs it is null and call skips every notice.
     */
    private Callable<String> mCallable;

    /**
     * Created lazily under the class lock, so all callers share one instance.
     */
    public static synchronized PritatixSDK getInstance() {
        if (mInstance == null) {
            mInstance = new PritatixSDK();
        }
        return mInstance;
    }

    /**
     * 初始化：加载配置与插件，保存游戏的回调（登录成功、失败与退出都会通知）
     */
    public void init(Activity activity, Callable<String> callable) {
        mActivity = activity;
        mCallable = callable;
        ToastUtils.init(activity.getApplication());
        PropertiesUtil.load(activity);
        PlugManager.getInstance().init(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 通知游戏 {"status","msg","data"}
     */
    public void notifyGame(String status, String msg, String data) {
        // data is stored as a string, so a JSON payload such as the user record reaches the game
        // escaped inside the data string, not as a nested object.
        call(mCallable, toResult(status, msg, data));
    }

    /**
     * Takes a raw Callable so the same helper serves both the String and the Object callbacks. A
     * null callback is skipped.
     */
    private void call(Callable callable, String result) {
        if (callable != null) {
            callable.call(result);
        }
    }

    private String toResult(String status, String msg, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("msg", msg);
        map.put("data", data);
        return JsonUtil.getInstance().toJson(map);
    }

    /**
     * 启动插件
     */
    public void start(String plugName, String data, Callable<Object> callable) {
        if (!PlugManager.getInstance().isPlugSupport(plugName)) {
            // An unloaded plugin is reported only to this caller, with status "-1". The game
            // callback is not told.
            call(callable, toResult("-1", "插件未加载：" + plugName, ""));
            return;
        }
        // The plugin always receives the activity stored by init, not one passed by the caller.
        PlugManager.getInstance().start(plugName, mActivity, callable, data);
    }

    /**
     * 退出登录
     */
    public void logout(Callable<String> callable) {
        // The user is cleared before anyone is notified, so callbacks that run afterwards see
        // getLoginUser() return null.
        UserManager.getInstance().logout();
        PlugManager.getInstance().close();
        String result = toResult(STATUS_LOGOUT, "退出登录", "");
        // The game callback gets the logout result first, then the caller's callback gets the same
        // string.
        call(mCallable, result);
        call(callable, result);
    }

    /**
     * 切换账号：退出登录并通知游戏重新登录
     */
    public void switchAccount(Callable<String> callable) {
        logout(callable);
        // The game callback therefore receives two notices in a row: status "1" from logout, then
        // status "2".
        notifyGame(STATUS_RELOGIN, "请重新登录", "");
    }

    /**
     * 切换账号（type 为 "0"）：退出登录后打开登录页面
     */
    public void switchAccount(String type, Callable<String> callable) {
        // This variant sends no relogin notice. It opens the register page in SdkActivity instead.
        logout(callable);
        Intent intent = new Intent(mActivity, SdkActivity.class);
        // Page URL is the configured accountUrl, plus "/mobile/sdk/", plus the register page
        // constant.
        intent.putExtra("url", SdkConfigManager.getInstanse().getAccountUrl() + "/mobile/sdk/" + Constant.PAGE_URL_REGISTER);
        // SdkActivity creates this class by name and exposes it to the page as the JS bridge.
        intent.putExtra("objectName", AccountObject.class.getName());
        // An empty UserBean is passed, so the page starts without user data.
        intent.putExtra("userInfo", new UserBean().objToStr());
        mActivity.startActivity(intent);
    }

    /**
     * 用户协议
     */
    public void protocol(Callable<String> callable) {
        new PrivacyPolicyDialog(mActivity, false, false).show(3, callable);
    }

    /**
     * 客服：有客服插件时启动插件，否则打开客服页面
     */
    public void helper(String roleId, String roleName, String serverName, Callable<Object> callable) {
        Map<String, String> map = new HashMap<>();
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("serverName", serverName);
        // Aihelp is checked before Sobot, and the first loaded plugin wins. It receives the role
        // fields as a JSON string.
        for (String plugName : new String[]{"Aihelp", "Sobot"}) {
            if (PlugManager.getInstance().isPlugSupport(plugName)) {
                start(plugName, JsonUtil.getInstance().toJson(map), callable);
                return;
            }
        }
        // Fallback when neither plugin is loaded: the link opens in a new task, and the callable
        // is not called on this path.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FIND_GM));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
