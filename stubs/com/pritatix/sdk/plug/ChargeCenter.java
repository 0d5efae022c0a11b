/*
 * 替身：充值中心插件（计费服务不在本构建中重建）。显示一个普通的充值中心弹窗，写明数据中的账号，
 * 并回答 {"status":"1"}；数据中缺少用户信息时回答失败状态与原因。
 */
package com.pritatix.sdk.plug;

import android.app.AlertDialog;
import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChargeCenter extends ToolPlug {

    @Override
    public void start(Context ctx, Callable<Object> callback, String data) {
        super.start(ctx, callback, data);
        Map<String, String> result = new HashMap<>();
        JSONObject user = new JSONObject();
        try {
            user = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userName = user.optString("userName");
        if (PreCheck.isAnyBlankOrNull(user.optString("userId"), userName, user.optString("token"))) {
            result.put("status", "-1");
            result.put("msg", "缺少用户信息，无法打开充值中心");
        } else {
            new AlertDialog.Builder(ctx)
                    .setTitle("充值中心")
                    .setMessage("账号：" + userName)
                    .setPositiveButton("关闭", null)
                    .show();
            result.put("status", "1");
        }
        if (callback != null) {
            callback.call(JsonUtil.getInstance().toJson(result));
        }
    }
}
