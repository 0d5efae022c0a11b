/*
 * Default plugin behaviour that subclasses override. init, start and close only log the concrete
 * class name, and register does nothing.
 */
package com.pritatix.sdk.plug.base;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

/**
 * 插件基类：由 PlugManager 按名称创建，初始化、启动、关闭，并接收注册结果
 */
public class ToolPlug {

    public void init(Context ctx) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, getClass().getSimpleName() + " init");
    }

    /**
     * The default never calls the callback, so the caller gets no answer unless a subclass
     * overrides start.
     */
    public void start(Context ctx, Callable<Object> callback, String data) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, getClass().getSimpleName() + " start");
    }

    public void register(String json) {
    }

    public void close() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, getClass().getSimpleName() + " close");
    }
}
