/*
 * Starts a local account server, builds the example activity under Robolectric and waits for the
 * login replies. It then takes the newest dialog and prints every visible, non-empty text in its
 * view tree, depth first.
 */
package com.pritatix.example;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatix.sdk.SdkTestBase;
import com.pritatix.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 在 Robolectric 中运行示例：启动本机账号服务替身，打开示例界面，打印账号中心显示的文字
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AccountServer server = AccountServer.start(AccountServer.DEFAULT_PORT, AccountServer.DEFAULT_ACCOUNTS);
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // The account center exists only after the login reply has been handled, so
        // getLatestDialog must come after this wait.
        SdkTestBase.waitRequest(); // 登录与手机绑定状态的应答
        Dialog accountCenter = ShadowDialog.getLatestDialog();
        System.out.println("账号中心显示：");
        print(accountCenter.getWindow().getDecorView());
        server.stop();
    }

    /**
     * A view that is not VISIBLE ends the walk for its whole subtree, so no text inside a hidden
     * or gone container is printed, even if the child itself is visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
