package com.pritatix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.object.AccountObject;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.server.AccountServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试公共部分：本机账号服务替身、游戏界面与 SDK 初始化
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    private static boolean sServerStarted;

    protected Activity activity;
    protected final List<String> gameResults = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        if (!sServerStarted) {
            try {
                AccountServer.start(AccountServer.DEFAULT_PORT, AccountServer.DEFAULT_ACCOUNTS);
            } catch (BindException alreadyRunning) {
                // 同一进程中另一个沙箱已启动
            }
            sServerStarted = true;
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PritatixSDK.getInstance().init(activity, gameResults::add);
        UserManager.getInstance().logout();
    }

    /**
     * 等到后台请求的结果回到主线程并执行
     */
    protected static void waitMain() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        long deadline = System.currentTimeMillis() + 10000;
        while (looper.isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    protected void login(String username, String password) throws InterruptedException {
        UserManager.getInstance().afterRegister(activity, username, password);
        waitMain();
    }

    /**
     * 以账号中心打开网页的方式启动 SdkActivity，取出它创建的 AccountObject
     */
    protected SdkActivity openPage(String url) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("objectName", AccountObject.class.getName());
        intent.putExtra("userInfo", UserManager.getInstance().getLoginUser().objToStr());
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    protected static AccountObject bridgeOf(SdkActivity page) {
        WebView webView = page.findViewById(ResUtil.getResId(page, "id", "jys_web_view"));
        return (AccountObject) shadowOf(webView).getJavascriptInterface("AccountObject");
    }
}
