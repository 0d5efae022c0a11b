/*
 * Resource names kept as string constants and looked up by name through ResUtil, not through
 * generated R ids.
 */
package com.pritatix.sdk.constant;

/**
 * 资源名称（通过 ResUtil 按名称查找）
 */
public class ResId {

    public static class string {
        public static final String lt_network_abnormal_msg = "lt_network_abnormal_msg";
    }
}
