/*
 * Robolectric tests for the account-deletion tip dialog and the welcome bar, both built on the
 * base class's activity. Each test shows a view, reads the newest dialog back through
 * ShadowDialog, and checks its text views by id name through the helper below. The tip tests cover
 * the setters, button listeners, visibility toggling and the red-marked deletion date. The welcome
 * bar test covers the greeting after a login, name masking, window size in portrait and landscape,
 * and the bar closing itself on a timer.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.channel.pritatix.view.DestroyTipDialog;
import com.pritatix.sdk.channel.pritatix.view.WelcomeBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 注销提示弹窗与欢迎条
 */
public class TipAndWelcomeTest extends SdkTestBase {

    /**
     * Converts the view's text to a plain String so that styled (Spanned) text compares equal to
     * literals; the WelcomeBar is passed here as a Dialog too.
     */
    private String text(Dialog dialog, String idName) {
        return ((TextView) find(dialog, idName)).getText().toString();
    }

    @Test
    public void destroyTipShowsTextsAndRunsButtons() {
        List<String> clicks = new ArrayList<>();
        DestroyTipDialog tip = new DestroyTipDialog(activity);
        tip.setTitle("注销提示");
        tip.setMessage("确定注销账号？");
        tip.setPositiveListener("确定", v -> clicks.add("positive"));
        tip.setNegativeListener("取消", v -> clicks.add("negative"));
        tip.setIDialogName("destroyTip");
        tip.show();
        // The shown window is read back from Robolectric's latest-dialog record, and the later
        // visibility checks all use this same object.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("注销提示", text(dialog, "destroy_dialog_title_text"));
        assertEquals("确定注销账号？", text(dialog, "destroy_dialog_message"));
        assertEquals("确定", text(dialog, "btn_positive"));
        ((Button) find(dialog, "btn_positive")).performClick();
        ((Button) find(dialog, "btn_negative")).performClick();
        // Exact list equality checks that each listener fired once per click and in click order.
        assertEquals(List.of("positive", "negative"), clicks);
        assertEquals("destroyTip", tip.getIDialogName());

        // display() has to show the same dialog object again after hide(), because the check reads
        // `dialog` and not a new latest dialog; dismiss() then closes it.
        tip.hide();
        assertFalse(dialog.isShowing());
        tip.display();
        assertTrue(dialog.isShowing());
        tip.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void destroyTipMarksTimeInRedAndHidesBlankTitle() {
        DestroyTipDialog tip = new DestroyTipDialog(activity);
        tip.setDestroyTime("2027-01-15");
        tip.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // setTitle is never called here, so the title view must be GONE rather than shown empty.
        assertEquals(View.GONE, find(dialog, "destroy_dialog_title_text").getVisibility());
        Spanned message = (Spanned) ((TextView) find(dialog, "destroy_dialog_message")).getText();
        assertEquals("您的账号已申请注销，将于2027-01-15完成注销。注销前重新登录可撤销申请。", message.toString());
        // The first ForegroundColorSpan must be opaque red 0xFFE53935, and its start and end must
        // cover exactly the ten characters of the inserted date.
        ForegroundColorSpan red = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFE53935, red.getForegroundColor());
        assertEquals("2027-01-15", message.subSequence(message.getSpanStart(red), message.getSpanEnd(red)).toString());
    }

    @Test
    public void welcomeBarGreetsSizesAndClosesItself() throws Exception {
        login("13812345678", "123456");
        // The 11-digit name is shown in full, with no masking.
        assertEquals("欢迎回来，13812345678", text(ShadowDialog.getLatestDialog(), "welcome_text"));

        WelcomeBar bar = new WelcomeBar(activity, android.R.style.Theme_Translucent_NoTitleBar);
        bar.show("abcdefgh_a_very_long_name_12345678");
        // Masking keeps the first 8 and last 8 characters of the 34-character name: "abcdefgh" +
        // "****" + "12345678".
        assertEquals("欢迎回来，abcdefgh****12345678", text(bar, "welcome_text"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // In portrait the bar spans the full width, and its height is 6% of the screen height
        // truncated to int: for example, 800 px gives 48.
        assertEquals((int) (dm.heightPixels * 0.06), bar.getWindow().getAttributes().height);
        assertEquals(dm.widthPixels, bar.getWindow().getAttributes().width);
        assertTrue(bar.isShowing());
        // Advancing the main looper by 5 seconds must run the bar's delayed close, so its timeout
        // cannot exceed 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(bar.isShowing());

        // The metrics are read again after switching to landscape, and a new bar is built; its
        // height must then be 12% of the new screen height.
        RuntimeEnvironment.setQualifiers("+land");
        bar = new WelcomeBar(activity, android.R.style.Theme_Translucent_NoTitleBar);
        bar.show("player02");
        dm = activity.getResources().getDisplayMetrics();
        assertEquals((int) (dm.heightPixels * 0.12), bar.getWindow().getAttributes().height);
    }
}
