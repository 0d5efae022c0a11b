/*
 * Checks that a register result from the web page logs the new account in, and that a wrong
 * password ends in a failure callback.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.channel.pritatix.UserManager;

import org.junit.Test;

/**
 * 注册结果 -> 登录
 */
public class RegisterLoginTest extends SdkTestBase {

    @Test
    public void registerResultLogsTheNewAccountIn() throws Exception {
        login("player02", "abc12345");
        SdkActivity page = openPage("http://127.0.0.1/mobile/sdk/register.html");
        // Results collected during the first login are cleared, so index 0 belongs to the register
        // login.
        gameResults.clear();

        bridgeOf(page).registerResult("{\"username\":\"13812345678\",\"password\":\"123456\"}");
        waitRequest();

        assertEquals("13812345678", UserManager.getInstance().getLoginUser().getUsername());
        assertTrue(gameResults.get(0), gameResults.get(0).contains("\"status\":\"0\""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongPasswordEndsInLoginFailure() throws Exception {
        // The local server rejects this password, which leaves no user and gives status 1001 as
        // the first result.
        login("13812345678", "wrong");

        assertNull(UserManager.getInstance().getLoginUser());
        assertTrue(gameResults.get(0), gameResults.get(0).contains("\"status\":\"1001\""));
    }
}
