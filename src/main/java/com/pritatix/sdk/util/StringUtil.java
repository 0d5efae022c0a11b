/*
 * Masks account names: "13812345678" (11 chars) becomes "138****5678", while null or names of up
 * to 7 characters come back unchanged.
 */
package com.pritatix.sdk.util;

public class StringUtil {

    /**
     * 账号脱敏：较长的账号保留前 3 位与后 4 位，中间以 **** 代替
     */
    public static String getAccountName(String name) {
        if (name == null || name.length() <= 7) {
            return name;
        }
        return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
    }
}
