/*
 * Builds a non-cancelable confirmation dialog that tells the user when something will be
 * destroyed, wrapping a CustomScaleDialog. The constructor creates the wrapped dialog and
 * registers a view-creation callback. Title, message, destroy time and button settings are only
 * stored in fields until that callback runs initView. The IDialog methods forward show, hide,
 * display and dismiss to the wrapped dialog.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

public class DestroyTipDialog implements IDialog {
    
    private Activity mActivity;
    
    private CustomScaleDialog mDialog;
    
    private String mTitle;
    
    private String mContent;
    
    private String mBtnPText;
    
    private String mBtnNText;
    
    private View.OnClickListener mBtnPListener;
    
    private View.OnClickListener mBtnNListener;
    
    private String mDestroyTime;
    
    /**
     * The setters only fill fields, so they must be called before the dialog's view is built for
     * initView to see their values.
     */
    public DestroyTipDialog(Activity activity) {
        mActivity = activity;
        setSubContentView();
    }
    
    public void setTitle(String title) {
        mTitle = title;
    }
    
    public void setMessage(String content) {
        mContent = content;
    }
    
    public void setDestroyTime(String destroyTime) {
        mDestroyTime = destroyTime;
    }
    
    public void setPositiveListener(String text, View.OnClickListener listener) {
        mBtnPText = text;
        mBtnPListener = listener;
    }
    
    public void setNegativeListener(String text, View.OnClickListener listener) {
        mBtnNText = text;
        mBtnNListener = listener;
    }
    
    // 设置用户自定义布局
    public void setSubContentView() {
        // setCancelable(false) means back presses or outside taps don't close it; only the button
        // listeners or dismiss() do.
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("jys_destroy_tip_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            
            @Override
            public void setViewAction(View view, int layoutID) {
                // initView reads the fields when this callback fires, not when it is registered,
                // so values set after the constructor are still applied.
                initView(view, mActivity, layoutID);
            }
        });
    }
    
    private String mIDialogName = "DestroyTipDialog";
    
    public interface IOnCreateSubViewListener {
        
        public void setSubViewAction(View view, int layoutID);
    }
    
    public void initView(View view, Activity activity, int layoutID) {
        // Any exception, such as a lookup that finds no view, is printed and ends setup early, so
        // later steps like button wiring are skipped.
        try {
            // 设置Title
            TextView title = view.findViewById(ResUtil.getResId(activity, "id",
                    "destroy_dialog_title_text"));
            // A blank or null title hides the title view instead of showing an empty line.
            if (PreCheck.isAnyBlankOrNull(mTitle)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(mTitle);
            }
            
            // 设置Message
            TextView message = view.findViewById(ResUtil.getResId(activity, "id",
                    "destroy_dialog_message"));
            if (!PreCheck.isAnyBlankOrNull(mContent)) {
                message.setText(mContent);
                // Only caller-supplied content becomes scrollable; the resource-string branch
                // below sets no movement method.
                message.setMovementMethod(ScrollingMovementMethod.getInstance());
            } else {
                String tip = SdkConfigManager.getInstanse().getResValue(activity, "lt_jys_destroy_dialog_tip");
                if (PreCheck.isNoneBlankOrNull(mDestroyTime)) {
                    // Highlight the destroy time that replaces the "XX" placeholder
                    int start = tip.indexOf("X");
                    int end = start + mDestroyTime.length();
                    String content = tip.replace("XX", mDestroyTime);
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_text_red"))), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setText(style);
                } else {
                    message.setText(tip);
                }
            }
            
            // 底部按钮布局
            Button positive = view.findViewById(ResUtil.getResId(activity, "id",
                    "btn_positive"));
            Button negative = view.findViewById(ResUtil.getResId(activity, "id",
                    "btn_negative"));
            // Text and listeners are set even when null, so unset buttons show no label and do
            // nothing on click.
            positive.setText(mBtnPText);
            negative.setText(mBtnNText);
            positive.setOnClickListener(mBtnPListener);
            negative.setOnClickListener(mBtnNListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
        
    }
    
    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        
    }
    
    @Override
    public void hide() {
        // The isHidden check keeps hide from being called on an already hidden dialog.
        if (mDialog != null && !mDialog.isHidden()) {
            mDialog.hide();
        }
        
    }
    
    @Override
    public void display() {
        if (mDialog != null) {
            mDialog.display();
        }
    }
    
    @Override
    public void setIDialogName(String iDialogName) {
        // The name is kept locally so getIDialogName works even before the wrapped dialog exists.
        mIDialogName = iDialogName;
        if (mDialog != null) {
            mDialog.setDialogName(iDialogName);
        }
    }
    
    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
