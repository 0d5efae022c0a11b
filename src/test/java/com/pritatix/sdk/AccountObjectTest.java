/*
 * Tests the AccountObject bridge that SdkActivity exposes to its web page. Each test logs in,
 * opens a page with openPage, takes the bridge with bridgeOf and calls its methods directly, as
 * page script would. Results are checked through login state, saved accounts, toasts, the latest
 * dialog, started intents and the strings sent to the game callback.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.object.AccountObject;
import com.pritatix.sdk.channel.pritatix.view.WelcomeBar;
import com.pritatix.sdk.util.JsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SdkActivity 中的网页接口 AccountObject
 */
public class AccountObjectTest extends SdkTestBase {

    /**
     * Served by the local account server that SdkTestBase starts.
     */
    private static final String PAGE = "http://127.0.0.1:18686/mobile/sdk/bind_phone.html";

    /**
     * Reads the url loaded by the protocol web view in the newest dialog, which a bridge call has
     * just opened.
     */
    private String lastProtocolUrl() {
        return shadowOf((WebView) find(ShadowDialog.getLatestDialog(), "jys_wv_protocol")).getLastLoadedUrl();
    }

    /**
     * Saved accounts are keys in the UserManager account file, so contains tells whether an
     * account is remembered.
     */
    private boolean isSaved(String username) {
        return activity.getSharedPreferences(UserManager.ACCOUNT_FILE, Context.MODE_PRIVATE).contains(username);
    }

    @Test
    public void pageBuildsBridgeForUserAndLoadsUrl() throws Exception {
        login("13812345678", "123456");
        SdkActivity page = openPage(PAGE);
        AccountObject bridge = bridgeOf(page);
        assertNotNull(bridge);
        assertEquals(PAGE, shadowOf(webViewOf(page)).getLastLoadedUrl());
        // The page must enable JavaScript and hand the bridge the logged-in user's token.
        assertTrue(webViewOf(page).getSettings().getJavaScriptEnabled());
        assertEquals(UserManager.getInstance().getLoginUser().getToken(), bridge.getToken());
    }

    @Test
    public void bridgeAnswers() throws Exception {
        login("13812345678", "123456");
        AccountObject bridge = bridgeOf(openPage(PAGE));
        // The expected values are fixed outputs for these inputs, so any change to signing or
        // encryption breaks them.
        assertEquals("3b6c95568f2fffd1c4f40212e22a0b12", bridge.getAccountSign("a", "b"));
        assertEquals("EmYjoZoyeCGHgb9/6RHiog==", bridge.encrypt("13812345678"));
        assertEquals("1", bridge.getBindPhoneStatus());
        assertEquals("13812345678", bridge.getBindPhoneNumber());
        assertFalse(bridge.isShowGm());

        // A user built from a username alone gives an empty token, bind status 0 and a null
        // number.
        UserManager.getInstance().login(JsonUtil.getInstance().fromJson("{\"username\":\"player02\"}", UserBean.class));
        bridge = bridgeOf(openPage(PAGE));
        assertEquals("", bridge.getToken());
        assertEquals("0", bridge.getBindPhoneStatus());
        assertNull(bridge.getBindPhoneNumber());
    }

    @Test
    public void bridgeOpensAgreementsAndGm() throws Exception {
        login("13812345678", "123456");
        AccountObject bridge = bridgeOf(openPage(PAGE));
        String protocol = "http://127.0.0.1:18686/mobile/sdk/protocol.html?type=";
        // privacy loads type 1 and protocol loads type 3. goProtocol is expected to load type 3 as
        // well, and findGm starts a view of the FIND_GM address.
        bridge.privacy();
        assertEquals(protocol + "1", lastProtocolUrl());
        bridge.protocol();
        assertEquals(protocol + "3", lastProtocolUrl());
        ShadowDialog.getLatestDialog().dismiss();
        bridge.goProtocol();
        assertEquals(protocol + "3", lastProtocolUrl());
        bridge.findGm();
        assertEquals(Constant.FIND_GM, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void realNameSuccessLogsInAndCancelFails() throws Exception {
        login("13812345678", "123456");
        UserBean user = UserManager.getInstance().getLoginUser();
        SdkActivity page = openPage(PAGE);
        // Logging out after the page opened lets the test see a successful real-name result log
        // the user back in.
        UserManager.getInstance().logout();
        gameResults.clear();

        bridgeOf(page).realNameAuthSuccess("");
        // Success marks the real-name tip as shown under the user's sid, reports status 0, shows
        // the WelcomeBar and finishes the page.
        assertTrue(activity.getSharedPreferences(Constant.JYS_REALNAME_TIPS_SHOW_INFO_FILE, Context.MODE_PRIVATE)
                .getBoolean(user.getSid(), false));
        assertEquals(user.getToken(), UserManager.getInstance().getLoginUser().getToken());
        assertTrue(gameResults.get(0).contains("\"status\":\"0\""));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeBar);
        assertTrue(page.isFinishing());

        page = openPage(PAGE);
        // Cancelling reports status -2 with a cancel message as the second result and also
        // finishes the page.
        bridgeOf(page).cancelRealNameAuth();
        assertTrue(gameResults.get(1), gameResults.get(1).contains("\"status\":\"-2\""));
        assertTrue(gameResults.get(1).contains("您已取消实名认证，登录失败"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountResultsLogOutAndForgetAccount() throws Exception {
        login("13812345678", "123456");
        SdkActivity page = openPage(PAGE);
        // A successful binding forces a new login: the user is logged out with a toast and the
        // page closes.
        bridgeOf(page).bindResult(true);
        assertNull(UserManager.getInstance().getLoginUser());
        assertEquals("升级成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        login("13812345678", "123456");
        AccountObject bridge = bridgeOf(openPage(PAGE));
        // Any result other than success is only shown as a toast, and the saved account stays.
        bridge.deleteAccount("账号有未完成订单");
        assertEquals("账号有未完成订单", ShadowToast.getTextOfLatestToast());
        assertTrue(isSaved("13812345678"));
        // A success result logs out and forgets the saved account.
        bridge.deleteAccount("success");
        assertNull(UserManager.getInstance().getLoginUser());
        assertFalse(isSaved("13812345678"));
        assertEquals("账号删除成功！", ShadowToast.getTextOfLatestToast());

        login("player02", "abc12345");
        page = openPage(PAGE);
        // An empty name only finishes the page and leaves the user logged in; a matching name logs
        // out and forgets the account.
        bridgeOf(page).destroyAccount("");
        assertTrue(page.isFinishing());
        assertNotNull(UserManager.getInstance().getLoginUser());
        bridgeOf(openPage(PAGE)).destroyAccount("player02");
        assertNull(UserManager.getInstance().getLoginUser());
        assertFalse(isSaved("player02"));

        login("player02", "abc12345");
        page = openPage(PAGE);
        bridgeOf(page).switchAccount();
        assertNull(UserManager.getInstance().getLoginUser());
        assertTrue(page.isFinishing());
    }
}
