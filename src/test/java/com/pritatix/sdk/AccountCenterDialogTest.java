/*
 * Drives the account center dialog against the local account server. Each test logs in a test
 * account, opens the center with a JSON type, and checks row text and visibility, toasts, alert
 * dialogs and the intents that rows start. Page rows are expected to launch SdkActivity with a url
 * built from the server address and the AccountObject class name.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.view.AccountCenterDialog;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.server.AccountServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 账号中心与协议弹窗
 */
public class AccountCenterDialogTest extends SdkTestBase {

    /**
     * Must match the address of the account server SdkTestBase starts, since every expected url is
     * built from it.
     */
    private static final String ACCOUNT_URL = "http://127.0.0.1:18686";

    /**
     * Takes the newest dialog right after show(), then waits for the phone binding request so that
     * rows depending on it are final before any assertion.
     */
    private Dialog openCenter(String type) throws InterruptedException {
        new AccountCenterDialog("{\"type\":\"" + type + "\"}", activity).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitRequest(); // 手机绑定状态
        return dialog;
    }

    /**
     * Each row is a container; its label lives in a child with the id jys_tv_text.
     */
    private String rowText(Dialog dialog, String row) {
        return ((TextView) find(dialog, row).findViewById(ResUtil.getResId(activity, "id", "jys_tv_text"))).getText().toString();
    }

    private Intent nextPage() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks that the intent targets SdkActivity with the server path and names the bridge class
     * that the page should expose.
     */
    private void assertPage(String path, Intent intent) {
        assertEquals(SdkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ACCOUNT_URL + path, intent.getStringExtra("url"));
        assertEquals("com.pritatix.sdk.channel.pritatix.object.AccountObject", intent.getStringExtra("objectName"));
    }

    @Test
    public void showsUserVersionAndRowsByAgeThenBackCloses() throws Exception {
        // Back must close the dialog. The country-code account checks how that name is shown, and
        // player02 is expected to hide both pay rows.
        login("13812345678", "123456");
        Dialog dialog = openCenter("1");
        assertEquals("138****5678", ((TextView) find(dialog, "jys_tv_username")).getText().toString());
        assertEquals("3.2.0", ((TextView) find(dialog, "jys_tv_version")).getText().toString());
        assertEquals(View.VISIBLE, find(dialog, "jys_ll_pay_center").getVisibility());
        assertEquals(View.VISIBLE, find(dialog, "jys_ll_pay_platform").getVisibility());
        find(dialog, "jys_iv_dialog_back").performClick();
        assertFalse(dialog.isShowing());

        login("(852)61234567", "hk123456");
        assertEquals("+852  612****4567", ((TextView) find(openCenter("1"), "jys_tv_username")).getText().toString());

        login("player02", "abc12345");
        dialog = openCenter("1");
        assertEquals(View.GONE, find(dialog, "jys_ll_pay_center").getVisibility());
        assertEquals(View.GONE, find(dialog, "jys_ll_pay_platform").getVisibility());
    }

    @Test
    public void rowsFollowGameAndSwitches() throws Exception {
        login("13812345678", "123456");
        // The test expects changed settings to apply on the next openCenter. Charge center switch
        // 0 hides only the pay center row, and game 10006 hides the pay platform row.
        settings().setProperty("channel.pritatix.chargeCenterSwitch", "0");
        Dialog dialog = openCenter("1");
        assertEquals(View.GONE, find(dialog, "jys_ll_pay_center").getVisibility());
        assertEquals(View.VISIBLE, find(dialog, "jys_ll_pay_platform").getVisibility());
        settings().setProperty("game", "10006");
        assertEquals(View.GONE, find(openCenter("1"), "jys_ll_pay_platform").getVisibility());
    }

    @Test
    public void boundPhoneIsToastedMasked() throws Exception {
        login("13812345678", "123456");
        Dialog dialog = openCenter("1");
        // A bound account labels the row as viewing the number. Clicking fires a request, so the
        // test waits before reading the masked toast.
        assertEquals("查看已绑定手机号", rowText(dialog, "jys_ll_bind_phone"));
        find(dialog, "jys_ll_bind_phone").performClick();
        waitRequest();
        assertEquals("已绑手机号：138****5678", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageRowsOpenSdkActivity() throws Exception {
        // For player02 the row shows the bind label and opens the bind page, carrying the
        // logged-in user as JSON in userInfo.
        login("player02", "abc12345");
        Dialog dialog = openCenter("1");
        assertEquals("绑定手机", rowText(dialog, "jys_ll_bind_phone"));
        find(dialog, "jys_ll_bind_phone").performClick();
        Intent bind = nextPage();
        assertPage("/mobile/sdk/bind_phone.html", bind);
        assertEquals("player02", JsonUtil.getInstance().fromJson(bind.getStringExtra("userInfo"), UserBean.class).getUsername());
        find(dialog, "jys_ll_change_password").performClick();
        assertPage("/mobile/sdk/find_password.html", nextPage());
        // Account deletion opens a page under the account center path with sdk=true, not under the
        // mobile sdk path.
        find(dialog, "jys_ll_delete_account").performClick();
        assertPage("/account_center/mobile_index?sdk=true", nextPage());
    }

    @Test
    public void refusedTokenOrNoServerFallsBackToBindPhone() throws Exception {
        login("13812345678", "123456");
        // 另一处登录后，服务端的 token 已换新
        HttpUtilsNew.postNew(ACCOUNT_URL + "/sdk/v2/login", "{\"username\":\"13812345678\",\"password\":\"123456\"}");
        // A second server login replaces the token the SDK holds, so the binding check is refused
        // and the row falls back to the bind label.
        assertEquals("绑定手机", rowText(openCenter("1"), "jys_ll_bind_phone"));

        // With the shared server stopped, the same fallback is expected. The finally block
        // restarts the server because later tests reuse it.
        server.stop();
        try {
            assertEquals("绑定手机", rowText(openCenter("1"), "jys_ll_bind_phone"));
        } finally {
            server = AccountServer.start(AccountServer.DEFAULT_PORT, AccountServer.DEFAULT_ACCOUNTS);
        }
    }

    @Test
    public void rechargeAndTradeRows() throws Exception {
        login("13812345678", "123456");
        Dialog dialog = openCenter("1");
        // The pay center row shows an alert with the full account name, and the pay platform row
        // opens the trade page as a view intent.
        find(dialog, "jys_ll_pay_center").performClick();
        assertEquals("账号：13812345678", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        find(dialog, "jys_ll_pay_platform").performClick();
        Intent trade = nextPage();
        assertEquals(Intent.ACTION_VIEW, trade.getAction());
        assertEquals(ACCOUNT_URL + "/trade", trade.getDataString());

        // A user set directly with only a username makes the pay center show a toast instead of
        // opening.
        UserManager.getInstance().login(JsonUtil.getInstance().fromJson("{\"username\":\"guest01\"}", UserBean.class));
        find(openCenter("1"), "jys_ll_pay_center").performClick();
        assertEquals("缺少用户信息，无法打开充值中心", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountLogsOutAndType0OpensLoginPage() throws Exception {
        login("13812345678", "123456");
        Dialog dialog = openCenter("1");
        // Clearing the results isolates the two callbacks that switching sends, status 1 then
        // status 2. After switching, the user is logged out, the dialog is closed and no page is
        // opened.
        gameResults.clear();
        find(dialog, "jys_btn_switch_account").performClick();
        assertNull(UserManager.getInstance().getLoginUser());
        assertTrue(gameResults.get(0).contains("\"status\":\"1\""));
        assertTrue(gameResults.get(1).contains("\"status\":\"2\""));
        assertFalse(dialog.isShowing());
        assertNull(nextPage());

        login("13812345678", "123456");
        // With type 0, switching also logs out but then opens the register page.
        find(openCenter("0"), "jys_btn_switch_account").performClick();
        assertNull(UserManager.getInstance().getLoginUser());
        assertEquals(ACCOUNT_URL + "/mobile/sdk/register.html", nextPage().getStringExtra("url"));
    }

    @Test
    public void agreementDialogOpensPoliciesAndSharingLists() throws Exception {
        login("13812345678", "123456");
        find(openCenter("1"), "jys_ll_agreement_and_policy").performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Pairs each policy row with the type it should load. Each click opens a protocol dialog,
        // whose web view is read from the latest dialog.
        String[][] policies = {{"jys_ll_privacy_policy", "1"}, {"jys_ll_user_agreement", "3"}};
        for (String[] policy : policies) {
            find(agreement, policy[0]).performClick();
            WebView page = find(ShadowDialog.getLatestDialog(), "jys_wv_protocol");
            assertEquals(ACCOUNT_URL + "/mobile/sdk/protocol.html?type=" + policy[1], shadowOf(page).getLastLoadedUrl());
        }
        find(agreement, "jys_ll_personal_information_sharing_list").performClick();
        assertEquals("个人信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        find(agreement, "jys_ll_third_party_information_sharing_list").performClick();
        assertEquals("第三方信息共享清单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
