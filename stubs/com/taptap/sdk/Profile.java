/*
 * 替身：TapTap 登录 SDK 的用户资料（见 TapLoginHelper）。
 */
package com.taptap.sdk;

public class Profile {

    private final String mName;

    Profile(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
