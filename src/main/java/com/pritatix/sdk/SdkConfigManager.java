/*
 * Read-only view over the config loaded by PropertiesUtil.load during SDK init. Each getter looks
 * up one key, or collects every key under a channel or plugin prefix with the prefix removed.
 * Before that load, or for an absent key, getters return null or an empty result. It also measures
 * the top display-cutout inset of the SDK's activity.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

/**
 * SDK 配置（来自 assets 中的配置文件）
 */
public class SdkConfigManager {

    private static SdkConfigManager mInstance;

    public static synchronized SdkConfigManager getInstanse() {
        if (mInstance == null) {
            mInstance = new SdkConfigManager();
        }
        return mInstance;
    }

    public String getGame() {
        return PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
    }

    public String getChannelNo() {
        return PropertiesUtil.getPropertiesValue("channelNo");
    }

    public String getAccountUrl() {
        return PropertiesUtil.getPropertiesValue("accountUrl");
    }

    public String getLoginUrl() {
        return PropertiesUtil.getPropertiesValue("loginUrl");
    }

    /**
     * 初始化时加载的插件名称
     */
    public String[] getPlugNames() {
        String plugs = PropertiesUtil.getPropertiesValue("plugs");
        // A missing key gives an empty array, so no plugins load. "Aihelp, Sobot" splits into
        // "Aihelp" and " Sobot", and PlugManager trims each name.
        return plugs == null ? new String[0] : plugs.split(",");
    }

    public Map<String, Object> getChannelConfig(String name) {
        // With "channel.x.appId=1" in the config, getChannelConfig("x") returns {appId=1}.
        return PropertiesUtil.getPropertiesByPrefix("channel." + name + ".");
    }

    public Map<String, Object> getPlugConfig(String name) {
        return PropertiesUtil.getPropertiesByPrefix("plug." + name + ".");
    }

    /**
     * 刘海屏顶部的安全距离（px），没有刘海时为 0
     */
    public int getRect() {
        try {
            Activity activity = PritatixSDK.getInstance().getActivity();
            // getRootWindowInsets is null while the view is not attached, which gives 0.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            return cutout == null ? 0 : cutout.getSafeInsetTop();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getResValue(Activity activity, String name) {
        return ResUtil.getString(activity, name);
    }
}
