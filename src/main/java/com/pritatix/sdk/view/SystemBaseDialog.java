/*
 * Builds full-screen translucent dialogs from a layout name. The Builder collects the layout id,
 * padding choice, listener and cancel flag. build() inflates the layout, works out the orientation
 * and the safe inset, and applies top padding if asked. It then lets the listener wire up the
 * view, and only after that sets the view as content.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.ResUtil;

/**
 * 全屏的 SDK 弹窗，由 Builder 按布局名称创建
 */
public class SystemBaseDialog extends Dialog {

    private SystemBaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public interface IOnCreateViewListener {

        /**
         * @param orientationType 0 横屏，1 竖屏
         * @param padding         刘海屏的安全距离
         */
        void setViewAction(View view, int orientationType, int padding);
    }

    public static class Builder {

        private final Activity mActivity;
        private int mLayoutId;
        private boolean mNeedPadding;
        /**
         * False unless setCanceled is called, so by default built dialogs ignore back and outside
         * touches.
         */
        private boolean mCanceled;
        private IOnCreateViewListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * @param supportDark 深色模式下使用 name_dark 布局（存在时）
         */
        public Builder setContentView(String layoutName, boolean supportDark) {
            mLayoutId = supportDark ? ResUtil.getResIdSupportDark(mActivity, "layout", layoutName)
                    : ResUtil.getResId(mActivity, "layout", layoutName);
            return this;
        }

        /**
         * @param needPadding 由弹窗自己给内容留出刘海屏的安全距离
         */
        public Builder setNeedPadding(boolean needPadding) {
            mNeedPadding = needPadding;
            return this;
        }

        public Builder setOnCreateViewListener(IOnCreateViewListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCanceled(boolean canceled) {
            mCanceled = canceled;
            return this;
        }

        public SystemBaseDialog build() {
            SystemBaseDialog dialog = new SystemBaseDialog(mActivity);
            // setContentView must have been called first; with id 0 no layout can be inflated.
            View view = View.inflate(mActivity, mLayoutId, null);
            // Anything not landscape, including undefined, counts as portrait (1).
            int orientationType = mActivity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
            // The inset is passed to the listener even when the dialog does not pad, so the layout
            // can apply it itself.
            int padding = SdkConfigManager.getInstanse().getRect();
            if (mNeedPadding) {
                view.setPadding(0, padding, 0, 0);
            }
            if (mListener != null) {
                // The listener sees the view before it becomes the content, so its lookups and
                // click wiring are done by then.
                mListener.setViewAction(view, orientationType, padding);
            }
            dialog.setContentView(view);
            dialog.setCancelable(mCanceled);
            return dialog;
        }
    }
}
