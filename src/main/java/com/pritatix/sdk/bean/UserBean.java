/*
 * Login user record. It is parsed from the login reply's data, stored as JSON in the account list,
 * and sent to the game and to web pages through objToStr. Only phoneNum and status have setters;
 * the other fields come from JSON parsing.
 */
package com.pritatix.sdk.bean;

import com.pritatix.sdk.util.JsonUtil;

/**
 * 登录用户信息
 */
public class UserBean {

    private String username;
    private String userId;
    private String sid;
    private String token;
    private String phoneNum;
    private String realNameAuth;
    private String adult;
    private String status;
    /**
     * Stays 0 when the JSON has no loginMode.
     */
    private int loginMode;

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public String getAdult() {
        return adult;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getLoginMode() {
        return loginMode;
    }

    /**
     * 转成 JSON 字符串
     */
    public String objToStr() {
        // Default Gson leaves out null fields, so new UserBean() becomes {"loginMode":0}.
        return JsonUtil.getInstance().toJson(this);
    }
}
