/*
 * 替身：TapTap 登录 SDK 的登录错误（见 TapLoginHelper）。
 */
package com.taptap.sdk;

public class AccountGlobalError {

    private final int mCode;
    private final String mMessage;

    AccountGlobalError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
