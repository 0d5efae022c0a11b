/*
 * Resolves resource ids by name in the app's own package. getString and the dark-mode lookup both
 * build on getResId, and the dark lookup falls back to the plain name.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 按名称查找资源
 */
public class ResUtil {

    /**
     * getIdentifier answers 0 when nothing matches, so callers must treat 0 as not found.
     */
    public static int getResId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getString(Context ctx, String name) {
        return ctx.getString(getResId(ctx, "string", name));
    }

    /**
     * 深色模式下优先取 name_dark 资源，没有时取 name
     */
    public static int getResIdSupportDark(Context ctx, String type, String name) {
        // Only the night bits of uiMode count; not-night and undefined both skip the dark name.
        int nightMode = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            int darkId = getResId(ctx, type, name + "_dark");
            if (darkId != 0) {
                return darkId;
            }
        }
        return getResId(ctx, type, name);
    }
}
