/*
 * 替身：TapTap 登录 SDK 的授权凭证（TapTap 登录服务不在本构建中重建，见 TapLoginHelper）。
 */
package com.taptap.sdk;

public class AccessToken {

    public String kid;
    public String access_token;
    public String mac_key;
    public String token_type;
    public String mac_algorithm;
}
