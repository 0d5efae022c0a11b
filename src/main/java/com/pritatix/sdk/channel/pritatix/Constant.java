/*
 * Holds the SDK channel's fixed strings and status codes: relative request paths, two absolute
 * addresses, operation keys, page file names and a file name. Nothing is computed here, and every
 * field is static final.
 */
package com.pritatix.sdk.channel.pritatix;

/**
 * 常量定义
 */

public class Constant {
    public static final String REPORT_HART  = "https://logmonitor.vendor.example/api/heartbeat!report.action";
    /**
     * Paths that begin with a slash are not full addresses and must be joined to a host before
     * use.
     */
    public static final String PRITATIX_LOGIN  = "/sdk/v2/login";
    public static final String PRITATIX_FAST_REGISTER  = "/sdk/guest_register";
    public static final String PRITATIX_CHECKLOGIN  = "/sdk/v2/check_login";
    public static final String PRITATIX_GET_BIND_PHONE  = "/sdk/v2/account/get_phone_bind_status";

    /**
     * This path already carries a query string, so extra parameters must be joined with "&".
     */
    public static final String JYS_DESTROY_ACCOUNT_HTML  = "/account_center/mobile_index?sdk=true";
    public static final String JYS_CANCEL_DESTROY  = "/sdk/user_destroy/cancel_destroy";

    public static final String TAP_LOGIN_API  = "/sdk/v2/taptap_auth_login";
    public static final String TAP_BIND_API  = "/sdk/v2/taptap_bind";
    /**
     * These two codes are strings rather than ints, so compare them with equals.
     */
    public static final String TAP_LOGIN_UNBIND_STATUS  = "15003";
    public static final String TAP_BIND_REGISTER_STATUS  = "15006";

    /**
     * The four int statuses are all distinct: zero and three different negative values.
     */
    public static final int SUCCESS_STATUS  = 0;
    public static final int NET_ERROR_STATUS  = -1;
    public static final int DATA_FORMAT_ERROR_STATUS  = -2;
    public static final int EXCEPTION_STATUS  = -3;
    public static final String LOGIN_API  = "login";
    public static final String CHECK_LOGIN_API  = "checkLogin";
    public static final String FAST_REGISTER_API  = "fastRegister";
    public static final String GET_BIND_PHONE_API  = "getBindPhone";
    /**
     * Page entries are bare file names; the realname page also carries its own query string.
     */
    public static final String PAGE_URL_REGISTER  = "register.html";
    public static final String PAGE_URL_ACCOUNT_CENTER  = "account_center.html";
    // 游客升级账号中心
    public static final String PAGE_URL_GUEST_ACCOUNT_CENTER  = "guest_account_center.html";
    public static final String PAGE_URL_ACTIVATION  = "Activation_code.html";
    public static final String PAGE_URL_PROTOCOL  = "protocol.html";
    public static final String PAGE_URL_FINDPWD  = "find_password.html";
    public static final String PAGE_URL_REALNAME_AUTH  = "bind_idcard.html?action=login";

    //未成年人防沉迷弹窗记录信息
    public static final String JYS_REALNAME_TIPS_SHOW_INFO_FILE  = "jys_realname_tips_show_info_file";

    public static final String FIND_GM  = "http://bbs.vendor.example/forum-129-1.html";
}
