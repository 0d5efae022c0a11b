/*
 * Builds a full-screen dialog from the layout jys_account_center_agreement_dialog with four
 * agreement rows. Each row gets its text in code, and its click either opens a PrivacyPolicyDialog
 * or starts an SDK page by name. The constructor builds the SystemBaseDialog, whose create-view
 * listener hands the inflated view, width type and base padding to initView. show() displays the
 * dialog, stretches its window and reports a view event. Clicks and the back button each send a
 * click report to ShushuLogHelper.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.PrivacyPolicyDialog;
import com.pritatix.sdk.view.SystemBaseDialog;

public class AccountCenterAgreementDialog {

    private Activity mContext;
    private SystemBaseDialog.Builder mBuilder;
    /**
     * Stays null if construction threw; show() and dismiss() check for that.
     */
    private SystemBaseDialog mDialog;
    private LinearLayout mPrivacyPolicy;
    private LinearLayout mUserAgreement;
    private LinearLayout mPersonalInfoCollection;
    private LinearLayout mThirdPartyInfoCollection;

    public AccountCenterAgreementDialog(Activity context) {
        try {
            this.mContext = context;
            // initView is not called directly; the builder reaches it through this listener with
            // the created view.
            mBuilder = new SystemBaseDialog.Builder(mContext)
                    .setContentView("jys_account_center_agreement_dialog", true)
                    .setNeedPadding(false)
                    .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                        @Override
                        public void setViewAction(View view, int dialogWidthType, int basePadding) {
                            initView(view, dialogWidthType, basePadding);
                        }
                    });
            // The dialog can be cancelled, in addition to closing through the back icon.
            mBuilder.setCanceled(true);
            // An exception anywhere above leaves mDialog null, and show() then only sends its view
            // report.
            mDialog = mBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化view
     *
     * @param view
     * @param dialogWidthType
     * @param basePadding
     */
    private void initView(View view, int dialogWidthType, int basePadding) {
        try {
            // 关闭
            ImageView ivBack = view.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_dialog_back"));
            // ivBack is not null-checked, so a missing back view throws, is caught by the outer
            // catch, and stops the rest of the row setup.
            ivBack.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first and the click is reported after.
                    mDialog.dismiss();
                    // 上报 点击事件
                    ShushuLogHelper.getInstance().clickReport(mContext, "jys_Agreement_back_clickBtn");
                }
            }));
            mPrivacyPolicy = view.findViewById(ResUtil.getResId(mContext, "id",
                    "jys_ll_privacy_policy"));
            mUserAgreement = view.findViewById(ResUtil.getResId(mContext, "id",
                    "jys_ll_user_agreement"));
            mPersonalInfoCollection = view.findViewById(ResUtil.getResId(mContext, "id",
                    "jys_ll_personal_information_sharing_list"));
            mThirdPartyInfoCollection = view.findViewById(ResUtil.getResId(mContext, "id",
                    "jys_ll_third_party_information_sharing_list"));
            // Each row is optional and skipped when absent. The rows share the child ids
            // jys_iv_icon and jys_tv_text, so those lookups are made inside each row to pick that
            // row's own views.
            if (mPrivacyPolicy != null) {
                ImageView ivIcon = mPrivacyPolicy.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_iv_icon"));
                TextView tvText = mPrivacyPolicy.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_tv_text"));
                // The icon is hidden on every row and only the text is shown.
                ivIcon.setVisibility(View.GONE);
                tvText.setText("示例平台隐私政策");
                mPrivacyPolicy.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 上报 点击事件
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_Agreement_privacyAgreement_clickBtn");
                        // The (false, true) pair with show(1) matches AccountObject.privacy().
                        new PrivacyPolicyDialog(mContext, false, true).show(1, null);
                    }
                }));
            }
            if (mUserAgreement != null) {
                ImageView ivIcon = mUserAgreement.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_iv_icon"));
                TextView tvText = mUserAgreement.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_tv_text"));
                ivIcon.setVisibility(View.GONE);
                tvText.setText("示例平台用户协议");
                mUserAgreement.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 上报 点击事件
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_Agreement_userAgreement_clickBtn");
                        // The (false, false) pair with show(3) matches AccountObject.protocol().
                        new PrivacyPolicyDialog(mContext, false, false).show(3, null);
                    }
                }));
            }
            if (mPersonalInfoCollection != null) {
                ImageView ivIcon = mPersonalInfoCollection.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_iv_icon"));
                TextView tvText = mPersonalInfoCollection.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_tv_text"));
                ivIcon.setVisibility(View.GONE);
                tvText.setText("个人信息共享清单");
                mPersonalInfoCollection.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 上报 点击事件
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_Agreement_personalInformationCollected_clickBtn");
                        // The SDK page is started by the name "PrivacyCollection", with an empty
                        // argument and no callback.
                        PritatixSDK.getInstance().start("PrivacyCollection", "", null);
                    }
                }));
            }
            if (mThirdPartyInfoCollection != null) {
                ImageView ivIcon = mThirdPartyInfoCollection.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_iv_icon"));
                TextView tvText = mThirdPartyInfoCollection.findViewById(ResUtil.getResId(mContext, "id",
                        "jys_tv_text"));
                ivIcon.setVisibility(View.GONE);
                tvText.setText("第三方信息共享清单");
                mThirdPartyInfoCollection.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 上报 点击事件
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_Agreement_thirdPartyInformationSharingList_clickBtn");
                        // The same start path is used with the name "ThirdPartyCollection".
                        PritatixSDK.getInstance().start("ThirdPartyCollection", "", null);
                    }
                }));
            }
            // 根据弹窗宽度类型设置间距
            if (basePadding > 0) {
                // A padding of zero or less leaves the layout as inflated. This inner try means a
                // missing title or content view skips only the padding, not the listeners already
                // set.
                try {
                    RelativeLayout title_ry = view.findViewById(ResUtil.getResId(mContext, "id", "jys_account_center_agree_title_ry"));
                    // With basePadding 24, width type 0 gives both title and content a left
                    // padding of 24. Any other type gives only the title a top padding of 24, and
                    // every other side is set to 0.
                    if (dialogWidthType == 0) {
                        LinearLayout content_ly = view.findViewById(ResUtil.getResId(mContext, "id", "jys_account_center_agree_content_ly"));
                        title_ry.setPadding(basePadding, 0, 0, 0);
                        content_ly.setPadding(basePadding, 0, 0, 0);
                    } else {
                        title_ry.setPadding(0, basePadding, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // The window of the dialog now shown is stretched to fill the screen both ways; the
            // view report below is sent even when mDialog is null.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 上报 视图展示
        ShushuLogHelper.getInstance().viewReport(mContext, "jys_Agreement_show_page", "");
    }
}
