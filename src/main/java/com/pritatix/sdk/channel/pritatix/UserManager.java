/*
 * Tracks the logged-in user and turns login replies into game notices. afterRegister posts
 * username, password, game and channel to the login URL. A success status has its data parsed into
 * a UserBean; login then stores it in memory and in the account list file, shows a welcome bar and
 * sends status "0" to the game. Any other status, or an exception while handling the reply, goes
 * to loginFailNotify. logout clears only the in-memory user.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.Context;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.view.WelcomeBar;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户管理
 */
public class UserManager {

    /**
     * 已登录过的账号列表（账号名 -> 用户信息）
     */
    public static final String ACCOUNT_FILE = "jys_account_list_file";

    private static UserManager mInstance;

    /**
     * Null means no user is logged in.
     */
    private UserBean mLoginUser;

    public static synchronized UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    public UserBean getLoginUser() {
        return mLoginUser;
    }

    /**
     * 登录成功：保存账号、显示欢迎条并通知游戏
     */
    public void login(UserBean userBean) {
        mLoginUser = userBean;
        Activity activity = PritatixSDK.getInstance().getActivity();
        // The entry is keyed by username, which is the same key deleteByUsername removes. Logging
        // in again with the same name replaces the stored record.
        SharedPreferencesUtil.put(activity, ACCOUNT_FILE, userBean.getUsername(), userBean.objToStr());
        try {
            // A failing welcome bar is caught so the game still receives the success notice.
            new WelcomeBar(activity, android.R.style.Theme_Translucent_NoTitleBar).show(userBean.getUsername());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PritatixSDK.getInstance().notifyGame(PritatixSDK.STATUS_LOGIN_SUCCESS, "登录成功", userBean.objToStr());
    }

    public void logout() {
        mLoginUser = null;
    }

    /**
     * 登录失败通知游戏
     */
    public void loginFailNotify(String code, String msg, boolean isShowToast) {
        // The status goes to the game unchanged: the server's own code, or "-2" when handling
        // failed locally.
        PritatixSDK.getInstance().notifyGame(code, msg, "");
        if (isShowToast) {
            ToastUtils.show(msg);
        }
    }

    /**
     * 注册成功后用新账号登录
     */
    public void afterRegister(final Activity activity, String username, String password) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("game", SdkConfigManager.getInstanse().getGame());
        paramsMap.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
        CommonHttpService.startRequestTask(activity, paramsMap, true, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean bean) {
                try {
                    // Status is compared as the string "0". A null bean throws here and is
                    // reported as "-2".
                    if (!BaseConstantUtil.STATUS_SUCCESS.equals(bean.getStatus())) {
                        loginFailNotify(bean.getStatus(), bean.getMessage(), true);
                        return;
                    }
                    // login runs inside this try, so an exception thrown by the game callback
                    // after a success also produces a "-2" notice and toast.
                    login(JsonUtil.getInstance().fromJson(bean.getData(), UserBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The message comes from the string resource lt_login_fail_msg.
                    loginFailNotify("-2", ResUtil.getString(activity, "lt_login_fail_msg"), true);
                }
            }
        }, SdkConfigManager.getInstanse().getLoginUrl() + Constant.PRITATIX_LOGIN);
    }

    /**
     * 从已登录账号列表中删除
     */
    public void deleteByUsername(Activity activity, String username) {
        // Removes only the saved list entry. The current login user stays set.
        activity.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE).edit().remove(username).apply();
    }
}
