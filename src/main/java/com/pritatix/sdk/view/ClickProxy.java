/*
 * Wraps a click listener so that a click closer than 500 ms to the last accepted one is dropped.
 */
package com.pritatix.sdk.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：间隔内的再次点击被忽略
 */
public class ClickProxy implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private final View.OnClickListener mOrigin;
    /**
     * Starting at -500 lets the first click pass. Ignored clicks leave this time alone, so after
     * an accepted click at 1000, a click at 1300 is dropped and one at 1600 passes.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    public ClickProxy(View.OnClickListener origin) {
        mOrigin = origin;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        mOrigin.onClick(v);
    }
}
