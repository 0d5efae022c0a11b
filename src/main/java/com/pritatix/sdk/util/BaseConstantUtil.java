/*
 * Shared constants: the success status that login replies are compared with, and a salt string for
 * signing.
 */
package com.pritatix.sdk.util;

public class BaseConstantUtil {

    /**
     * 请求成功
     */
    public static final String STATUS_SUCCESS = "0";

    /**
     * 签名盐值
     */
    public static final String G_1 = "ptx#sdk@sign";
}
