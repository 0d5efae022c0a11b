/*
 * Starts the SDK with one game callback, then logs in with a fixed account. The callback prints
 * every notice it receives. It opens the account center only when a login user is present, because
 * failure and logout notices reach the same callback.
 */
package com.pritatix.example;

import android.app.Activity;
import android.os.Bundle;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.view.AccountCenterDialog;

/**
 * 示例：游戏接入 SDK 的部分
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. 初始化 SDK；回调收到登录成功、登录失败与退出登录
        PritatixSDK.getInstance().init(this, new Callable<String>() {
            @Override
            public void call(String result) {
                System.out.println("游戏收到：" + result);
                if (UserManager.getInstance().getLoginUser() != null) {
                    // 3. 登录成功后打开账号中心
                    new AccountCenterDialog("{\"type\":\"1\"}", ExampleActivity.this).show();
                }
            }
        });
        // 2. 像注册页面那样，用账号服务上的账号登录
        UserManager.getInstance().afterRegister(this, "13812345678", "123456");
    }
}
