/*
 * Reply shape with an integer status and typed data. It has only getters, so it is filled by
 * deserialisation such as Gson.
 */
package com.pritatix.sdk.bean;

/**
 * 服务端通用返回结果（status 为整数，data 为泛型）
 */
public class NewBaseBean<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
