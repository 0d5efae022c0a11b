/*
 * Tests the TapCollections plugin through PritatixSDK.start. Each call passes a JSON command, and
 * the plugin answers with JSON strings that are collected and parsed into maps. Login answers
 * carry a status, while wake, comment and error answers carry a code. Dialog-based commands are
 * completed by clicking alert buttons and then waiting for the answer.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.JsonUtil;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TapTap 插件经 PritatixSDK.start 调用
 */
public class TapCollectionsTest extends SdkTestBase {

    private final List<Object> answers = new ArrayList<>();

    /**
     * Returns null when nothing was answered before start returned; dialog commands answer later,
     * after a button click.
     */
    private Map<String, String> start(String data) {
        answers.clear();
        PritatixSDK.getInstance().start("TapCollections", data, answers::add);
        return answers.isEmpty() ? null : answer();
    }

    /**
     * Parses the most recent answer; earlier ones stay in the list.
     */
    private Map<String, String> answer() {
        return JsonUtil.getInstance().fromJson((String) answers.get(answers.size() - 1), Map.class);
    }

    /**
     * 在 TapTap 授权弹窗中填写账号并点击按钮，等待插件的回答
     */
    private Map<String, String> authorise(String tapAccount, int button) throws InterruptedException {
        start("{\"type\":\"tapLogin\"}");
        // The authorization alert's custom view is the account field, which is filled in before
        // the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(tapAccount);
        dialog.getButton(button).performClick();
        waitFor(() -> !answers.isEmpty());
        return answer();
    }

    private Map<String, String> clickDownloadPrompt(int button) throws InterruptedException {
        start("{\"type\":\"tapComment\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        waitFor(() -> !answers.isEmpty());
        return answer();
    }

    @Test
    public void tapLoginBoundUnboundAndCancel() throws Exception {
        // A bound TapTap account logs straight into its SDK account with status 0.
        Map<String, String> bound = authorise("tap_player_1", AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", bound.get("status"));
        assertEquals("登录成功", bound.get("msg"));
        assertEquals("13812345678", JsonUtil.getInstance().fromJson(bound.get("data"), UserBean.class).getUsername());

        // An unknown TapTap account returns 15003 with login data for binding: a 32-character
        // unionId, the TapTap account as kid and the configured client id.
        Map<String, String> unbound = authorise("tap_new_player", AlertDialog.BUTTON_POSITIVE);
        assertEquals("15003", unbound.get("status"));
        Map<String, Object> login = JsonUtil.getInstance().fromJson(unbound.get("data"), Map.class);
        assertEquals(32, String.valueOf(login.get("unionId")).length());
        assertEquals("tap_new_player", login.get("kid"));
        assertEquals("ptx_tap_client", login.get("clientId"));

        // The negative button cancels with status 2.
        assertEquals("2", authorise("tap_player_1", AlertDialog.BUTTON_NEGATIVE).get("status"));
    }

    @Test
    public void withoutClientIdOrAppId() throws Exception {
        // Removing both ids and initialising the plugin manager again means the plugin sees no
        // configuration, so login answers status 3 and wake answers code -4.
        settings().remove("plug.tapCollections.clientId");
        settings().remove("plug.tapCollections.appId");
        PlugManager.getInstance().init(activity);

        assertEquals("3", start("{\"type\":\"tapLogin\"}").get("status"));
        assertEquals("-4", start("{\"type\":\"tapWake\"}").get("code"));
    }

    @Test
    public void tapWakeAndComment() throws Exception {
        // Waking with a tapId answers 1 and opens a view intent that ends with that id.
        assertEquals("1", start("{\"type\":\"tapWake\",\"tapId\":\"200300\"}").get("code"));
        Intent wake = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wake.getAction());
        assertTrue(wake.getDataString().endsWith("200300"));

        // Without TapTap installed, comment first prompts; declining answers -5 and accepting
        // answers -3.
        assertEquals("-5", clickDownloadPrompt(AlertDialog.BUTTON_NEGATIVE).get("code"));
        assertEquals("-3", clickDownloadPrompt(AlertDialog.BUTTON_POSITIVE).get("code"));

        // Installing a package named com.taptap lets comment open the review page at once, with
        // code 1.
        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        shadowOf(activity.getPackageManager()).installPackage(tapTap);
        // Cleared so that the next intent read is the review one, not the earlier wake intent.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals("1", start("{\"type\":\"tapComment\"}").get("code"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("review?app_id=200300"));
    }

    @Test
    public void badDataUnknownTypeAndLogoutClosesTapTap() throws Exception {
        // Empty data, data that is not JSON and an unknown type each answer with their own code.
        assertEquals("-1001", start("").get("code"));
        assertEquals("-1002", start("not json").get("code"));
        assertEquals("-2", start("{\"type\":\"tapPay\"}").get("code"));

        authorise("tap_player_1", AlertDialog.BUTTON_POSITIVE);
        assertNotNull(TapLoginHelper.getCurrentProfile());
        // Logging out of the SDK also clears the TapTap profile.
        PritatixSDK.getInstance().logout(null);
        assertNull(TapLoginHelper.getCurrentProfile());
    }
}
