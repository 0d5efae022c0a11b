/*
 * Reads the app's own package data: manifest meta-data, version code and version name. It also
 * converts dp to pixels. A lookup that throws is logged and becomes null, 0 or an empty string.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApkUtil {

    public static int dp2px(Context ctx, float dp) {
        // Adding 0.5 rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 + 0.5, which
        // is 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读取 meta-data 字符串，没有时返回 null
     */
    public static String getMetaDataString(Context ctx, String key) {
        Bundle metaData = getMetaData(ctx);
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * 读取 meta-data 整数，没有时返回 null
     */
    public static Integer getMetaDataInt(Context ctx, String key) {
        Bundle metaData = getMetaData(ctx);
        // Checking containsKey first makes an absent key return null rather than the 0 that getInt
        // would give.
        return metaData == null || !metaData.containsKey(key) ? null : metaData.getInt(key);
    }

    private static Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data.
            return info.metaData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
