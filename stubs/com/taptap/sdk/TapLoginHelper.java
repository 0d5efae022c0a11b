/*
 * 替身：TapTap 登录 SDK 的简单替身，不重建 TapTap 的登录服务。startTapLogin 弹出一个普通的授权/取消
 * 弹窗，用户填写自己的 TapTap 账号后授权；凭证的 kid 就是这个账号，本机的账号服务替身据此识别 TapTap 用户。
 */
package com.taptap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {

        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String sClientId;
    private static TapLoginResultCallback sCallback;
    private static Profile sProfile;

    public static void init(Context ctx, String clientId) {
        sClientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        sCallback = callback;
    }

    /**
     * The requested permissions are ignored in this stub, unlike the TapTap SDK, which asks the
     * user to grant those scopes during authorization.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        if (sClientId == null || sClientId.isEmpty()) {
            sCallback.onLoginError(new AccountGlobalError(-1, "TapTap 登录未初始化"));
            return;
        }
        final EditText account = new EditText(activity);
        account.setHint("TapTap 账号");
        new AlertDialog.Builder(activity)
                .setTitle("TapTap 授权登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        AccessToken token = new AccessToken();
                        token.kid = name;
                        token.access_token = UUID.randomUUID().toString();
                        token.mac_key = UUID.randomUUID().toString();
                        token.token_type = "mac";
                        token.mac_algorithm = "hmac-sha-1";
                        sProfile = new Profile(name);
                        sCallback.onLoginSuccess(token);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sCallback.onLoginCancel();
                    }
                })
                .show();
    }

    public static Profile getCurrentProfile() {
        return sProfile;
    }

    public static void logout() {
        sProfile = null;
    }
}
