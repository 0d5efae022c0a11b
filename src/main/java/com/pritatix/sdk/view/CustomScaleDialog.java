/*
 * A translucent dialog whose layout is picked by name. The layout is inflated on the first
 * show(Activity), handed once to the listener and then reused. Each show(Activity) sizes the
 * window to 80% of the screen's shorter side, with content height, while display() shows it again
 * without resizing.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.pritatix.sdk.util.ResUtil;

/**
 * 按屏幕比例缩放宽度的提示弹窗，布局在第一次显示时创建
 */
public class CustomScaleDialog extends Dialog {

    /**
     * 弹窗宽度占屏幕短边的比例
     */
    private static final float WIDTH_SCALE = 0.8f;

    private int mLayoutId;
    private IOnCreateViewListener mListener;
    private View mContentView;

    public interface IOnCreateViewListener {

        void setViewAction(View view, int layoutID);
    }

    private CustomScaleDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * @param type 弹窗类型（1：提示弹窗）
     */
    public static CustomScaleDialog newInstance(Activity activity, int type) {
        return new CustomScaleDialog(activity);
    }

    /**
     * @param supportDark 深色模式下使用 name_dark 布局（存在时）
     */
    public void setContentView(String layoutName, boolean supportDark) {
        // Only records the id; nothing is inflated until show(Activity), so this must be called
        // before the first show.
        mLayoutId = supportDark ? ResUtil.getResIdSupportDark(getContext(), "layout", layoutName)
                : ResUtil.getResId(getContext(), "layout", layoutName);
    }

    public void setOnCreateViewListener(IOnCreateViewListener listener) {
        mListener = listener;
    }

    public void show(Activity activity) {
        // Inflation and the listener run once; later calls reuse the view even if the layout id
        // has changed since.
        if (mContentView == null) {
            mContentView = View.inflate(activity, mLayoutId, null);
            if (mListener != null) {
                mListener.setViewAction(mContentView, mLayoutId);
            }
            setContentView(mContentView);
        }
        show();
        // The width is set after show() from the shorter side, so a 1080 x 2340 screen gives 864
        // pixels in either orientation.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (Math.min(dm.widthPixels, dm.heightPixels) * WIDTH_SCALE),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 重新显示被隐藏的弹窗
     */
    public void display() {
        show();
    }

    public boolean isHidden() {
        return !isShowing();
    }

    /**
     * 弹窗名称作为窗口标题，用于区分窗口
     */
    public void setDialogName(String dialogName) {
        getWindow().setTitle(dialogName);
    }
}
