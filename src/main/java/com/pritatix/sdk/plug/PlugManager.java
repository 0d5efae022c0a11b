/*
 * Loads the plugins named in the config, keeps them by name and forwards start, register and close
 * to them. init rebuilds the map each time, so a second init drops the earlier plugins. The
 * LinkedHashMap keeps config order, which is the order register and close visit the plugins.
 */
package com.pritatix.sdk.plug;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件管理：加载配置中的插件并转发调用
 */
public class PlugManager {

    private static final String PLUG_PACKAGE = "com.pritatix.sdk.plug.";

    private static PlugManager mInstance;

    private final Map<String, ToolPlug> mPlugs = new LinkedHashMap<>();

    public static synchronized PlugManager getInstance() {
        if (mInstance == null) {
            mInstance = new PlugManager();
        }
        return mInstance;
    }

    /**
     * 按类名创建并初始化配置的插件
     */
    public void init(Context ctx) {
        mPlugs.clear();
        for (String name : SdkConfigManager.getInstanse().getPlugNames()) {
            try {
                // The name " Aihelp" becomes class com.pritatix.sdk.plug.Aihelp. The class needs a
                // public no-argument constructor and must be a ToolPlug.
                ToolPlug plug = (ToolPlug) Class.forName(PLUG_PACKAGE + name.trim()).newInstance();
                plug.init(ctx);
                // A plugin is added only after its init succeeds. A failing one is logged and left
                // out, so isPlugSupport reports false for it.
                mPlugs.put(name.trim(), plug);
            } catch (Exception e) {
                e.printStackTrace();
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "插件加载失败：" + name, e);
            }
        }
    }

    public boolean isPlugSupport(String name) {
        return mPlugs.containsKey(name);
    }

    public void start(String name, Context ctx, Callable<Object> callable, String data) {
        // Callers must check isPlugSupport first, as PritatixSDK.start does.
        mPlugs.get(name).start(ctx, callable, data);
    }

    /**
     * 注册结果交给每个插件
     */
    public void register(String json) {
        for (ToolPlug plug : mPlugs.values()) {
            plug.register(json);
        }
    }

    public void close() {
        for (ToolPlug plug : mPlugs.values()) {
            plug.close();
        }
    }
}
