/*
 * Server reply in which every field, data included, is a string. UserManager.afterRegister
 * compares status with BaseConstantUtil.STATUS_SUCCESS and parses data as JSON itself.
 */
package com.pritatix.sdk.bean;

/**
 * 服务端通用返回结果（status、message、data 均为字符串）
 */
public class BaseBean {

    private String status;
    private String message;
    private String data;
    private String type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
