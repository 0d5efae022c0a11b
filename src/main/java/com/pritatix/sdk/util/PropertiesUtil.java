/*
 * Holds the SDK config from assets/pritatix_sdk.properties in one static Properties shared by all
 * callers. load must run first, which PritatixSDK.init does. Until then, or if the file is
 * missing, lookups return null or an empty map.
 */
package com.pritatix.sdk.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 中的 SDK 配置文件
 */
public class PropertiesUtil {

    public static final String GAME = "game";
    public static final String SDK_VERSION_NAME = "sdkVersionName";

    private static final String CONFIG_FILE = "pritatix_sdk.properties";

    private static final Properties mProperties = new Properties();

    /**
     * 加载配置（SDK 初始化时调用）
     */
    public static void load(Context ctx) {
        try {
            InputStream in = ctx.getAssets().open(CONFIG_FILE);
            // Cleared only after the asset opened, so a failed reload keeps the previous values.
            mProperties.clear();
            // Reading through a UTF-8 reader keeps non-ASCII values intact. Properties.load on a
            // raw stream would read ISO-8859-1.
            mProperties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPropertiesValue(String key) {
        return mProperties.getProperty(key);
    }

    /**
     * 取出以 prefix 开头的所有配置，键去掉前缀
     */
    public static Map<String, Object> getPropertiesByPrefix(String prefix) {
        Map<String, Object> map = new HashMap<>();
        for (String key : mProperties.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                // With prefix "plug.Aihelp." the entry "plug.Aihelp.appKey=k" becomes {appKey=k}.
                map.put(key.substring(prefix.length()), mProperties.getProperty(key));
            }
        }
        return map;
    }
}
