/*
 * Shares one Gson instance behind a lazily created singleton. Gson instances are thread-safe, so
 * the worker threads in HttpUtilsNew can use it too.
 */
package com.pritatix.sdk.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 工具（Gson）
 */
public class JsonUtil {

    private static JsonUtil mInstance;
    private final Gson mGson = new Gson();

    public static synchronized JsonUtil getInstance() {
        if (mInstance == null) {
            mInstance = new JsonUtil();
        }
        return mInstance;
    }

    public String toJson(Object obj) {
        return mGson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }

    /**
     * Needed for generic targets such as NewBaseBean of UserBean, whose Type comes from a
     * TypeToken.
     */
    public <T> T fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }
}
