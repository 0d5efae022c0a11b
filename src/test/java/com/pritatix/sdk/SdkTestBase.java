/*
 * Sets up every SDK test with the local account server, a fresh host activity with the SDK
 * initialised so game callbacks land in gameResults, and a logged-out user. Helpers let tests
 * change loaded settings and pump the main looper until background requests finish. Other helpers
 * log in, open SdkActivity pages and find views by resource name.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.object.AccountObject;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.server.AccountServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * 测试公共部分：本机账号服务替身、游戏界面与 SDK 初始化
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Static, so one server is started once and shared by the tests; a test that stops it must
     * start it again.
     */
    protected static AccountServer server;

    protected Activity activity;
    protected final List<String> gameResults = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            server = AccountServer.start(AccountServer.DEFAULT_PORT, AccountServer.DEFAULT_ACCOUNTS);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every string the SDK sends to the game is appended here, so tests can read results in
        // order.
        PritatixSDK.getInstance().init(activity, gameResults::add);
        // Logging out here keeps a login from one test out of the next.
        UserManager.getInstance().logout();
    }

    /**
     * SDK 已加载的配置（测试中修改，下次初始化时重新加载）
     */
    protected static Properties settings() throws ReflectiveOperationException {
        // Returns the live Properties object itself, so changes reach any code reading it until it
        // is replaced.
        Field field = PropertiesUtil.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Properties) field.get(null);
    }

    /**
     * 执行主线程的任务，直到 done 成立（后台请求的结果回到主线程）
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Polls every 10 ms for up to 10 seconds. Each pass runs queued main-thread tasks, which
        // is where request results are delivered, and a timeout fails an assertion.
        long deadline = System.currentTimeMillis() + 10000;
        looper.idle();
        while (!done.getAsBoolean()) {
            assertTrue("等待超时", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            looper.idle();
        }
    }

    /**
     * 等到带加载提示的请求都已应答
     */
    public static void waitRequest() throws InterruptedException {
        // Done once no ProgressDialog among the shown dialogs is still showing; a request without
        // a progress dialog is not waited for.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    protected void login(String username, String password) throws InterruptedException {
        UserManager.getInstance().afterRegister(activity, username, password);
        waitRequest();
    }

    /**
     * 以账号中心打开网页的方式启动 SdkActivity，取出它创建的 AccountObject
     */
    protected SdkActivity openPage(String url) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("objectName", AccountObject.class.getName());
        // A logged-in user is required here, since the user info is read from it.
        intent.putExtra("userInfo", UserManager.getInstance().getLoginUser().objToStr());
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    protected <T extends View> T find(Dialog dialog, String idName) {
        return dialog.findViewById(ResUtil.getResId(activity, "id", idName));
    }

    protected static WebView webViewOf(SdkActivity page) {
        return page.findViewById(ResUtil.getResId(page, "id", "jys_web_view"));
    }

    protected static AccountObject bridgeOf(SdkActivity page) {
        // Looks up the JavaScript interface registered under the name AccountObject on the page's
        // web view.
        return (AccountObject) shadowOf(webViewOf(page)).getJavascriptInterface("AccountObject");
    }
}
