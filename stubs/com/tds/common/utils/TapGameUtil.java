/*
 * 替身：TapTap 工具库的最小替身。向系统查询 TapTap 是否安装，并以查看意图打开游戏详情或评价页。
 */
package com.tds.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TapGameUtil {

    private static final String TAPTAP_PACKAGE = "com.taptap";

    public static boolean isTapTapInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openReviewInTapTap(Activity activity, String appId) {
        return startView(activity, "taptap://taptap.com/review?app_id=" + appId);
    }

    /**
     * 已安装时在 TapTap 中打开详情页，否则打开网页
     */
    public static boolean updateGameAndFailToWebInTapTap(Activity activity, String appId) {
        return startView(activity, isTapTapInstalled(activity)
                ? "taptap://taptap.com/app?app_id=" + appId
                : "https://www.taptap.com/app/" + appId);
    }

    private static boolean startView(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
