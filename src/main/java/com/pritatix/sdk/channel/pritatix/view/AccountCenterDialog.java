/*
 * Builds and runs an account-center dialog for the logged-in user. The constructor reads an
 * optional JSON flag, loads the user and the game property, and builds a full-screen dialog. The
 * builder calls initView to wire the inflated layout: switch account, agreement, version,
 * username, bind phone, recharge, trade platform, change password and delete account. The recharge
 * and trade rows are hidden unless the game, age and channel-switch checks all pass. The
 * bind-phone row is relabelled and rewired once an async status query answers. Web pages open in
 * SdkActivity and the trade platform opens in an external browser.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.channel.pritatix.UserManager;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.object.AccountObject;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.SystemBaseDialog;

import java.util.Map;

import org.json.JSONObject;

public class AccountCenterDialog {

    /**
     * View references are filled in initView; any may stay null when the layout lacks that id, so
     * each use is guarded by a null check.
     */
    private TextView mTvUsername,mTvVersion;
    private LinearLayout mPayCenter, mPayPlatform;
    private LinearLayout mAlterPwdItem;
    /**
     * The bind-phone row gets its click listener only after the async status query answers, from
     * checkBindPhoneAction or gotoBindPhoneAction.
     */
    private LinearLayout mBindPhoneItem,mDestroyAccount;  //绑定手机入口
    private LinearLayout mAgreementAndPolicy;  //协议与隐私入口
    /**
     * Text of the bind-phone row, kept as a field so the status callbacks can relabel it after
     * initView has returned.
     */
    private TextView mTvBindPhone;
    private Activity mContext; // 上下文
    /**
     * Logged-in user read once in the constructor; openSDKActivity reads the login user again
     * instead of using this copy.
     */
    private UserBean mUserBean;
    private String mGame;
    private int mLoginMode = 0;
    /**
     * Null if the constructor threw before build(); show and dismiss check for this.
     */
    private SystemBaseDialog mDialog;
    private SystemBaseDialog.Builder mBuilder;
    private Button mSwitchAccountBtn;

    // 绑定手机跟修改密码URL地址
    private static final String CHANGE_PASSWORD_URL = "/mobile/sdk/find_password.html";
    private static final String BIND_PHONE_URL = "/mobile/sdk/bind_phone.html";
    private static final String TRADE_CENTER_URL = "";

    //点击账号中心，"1"表示显示切换账号弹窗，"0"表示显示登陆页面
    private String mSwitchAccountType = "1";

    /**
     * Steps must run in this order: parseParam sets mSwitchAccountType before the view is wired,
     * and mUserBean must be set before initView reads it. If there is no logged-in user,
     * getLoginMode throws, the catch swallows it, mDialog stays null, and show() then only sends
     * its view report.
     */
    public AccountCenterDialog(String data, Activity context) {
        try {
            this.mContext = context;
            //1.解析参数
            parseParam(data);
            //2.获取用户信息
            mUserBean = UserManager.getInstance().getLoginUser();
            //3.获取当前是什么游戏
            mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            //4.获取登录模式
            mLoginMode = mUserBean.getLoginMode();
            //5.获取Build初始对象
            mBuilder = new SystemBaseDialog.Builder(context)
                    .setContentView("jys_account_center_dialog", false)
                    .setNeedPadding(false)
                    .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                        @Override
                        public void setViewAction(View view, int orientationType, int padding) {
                            // The builder supplies the orientation type and a padding value, which
                            // initView's last block uses to offset the title and content.
                            initView(view, orientationType, padding);
                        }
                    });
            mBuilder.setCanceled(true);
            // build() comes after every builder setting, so the dialog is created with the content
            // view, padding flag, view callback and cancel setting already applied.
            mDialog = mBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything sits in one outer try, so an exception in any step skips all the wiring after it.
     * Several rows also have inner try blocks that keep a failure local to that row.
     */
    private void initView(View view, int orientationType, int padding) {
        try {
            //1.获取标题控件返回按钮
            ImageView mIvDialogBack = view.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_dialog_back"));
            mIvDialogBack.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting the click, so the report still goes out even if
                    // the dialog is already gone.
                    mDialog.dismiss();

                    ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_back_clickBtn");
                }
            }));

            //2.获取用户名控件
            mTvUsername = view.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_username"));

            //3.获取SDK版本控件
            mTvVersion = view.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_version"));

            //4.获取充值中心/交易平台控件
            mPayCenter = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_pay_center"));
            mPayPlatform = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_pay_platform"));

            //5.获取修改密码控件
            mAlterPwdItem = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_change_password"));

            //切换账号
            mSwitchAccountBtn = view.findViewById(ResUtil.getResId(mContext, "id", "jys_btn_switch_account"));

            //6.获取绑定手机控件
            mBindPhoneItem = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_bind_phone"));

            //7.注销账号
            mDestroyAccount = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_delete_account"));

            //8.获取协议与隐私控件
            mAgreementAndPolicy = view.findViewById(ResUtil.getResId(mContext, "id", "jys_ll_agreement_and_policy"));

            //1.1 切换当前账号
            if (mSwitchAccountBtn != null) {
                mSwitchAccountBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_switch_account_clickBtn");
                        // mSwitchAccountType comes from parseParam. Only "1" opens the switch
                        // dialog; any other value, for example {"type":"0"}, opens the login page
                        // through the two-argument call. The dialog closes in both cases.
                        if ("1".equals(mSwitchAccountType)) {
                            //切换账号（弹出切换弹窗）
                            PritatixSDK.getInstance().switchAccount(null);
                        } else {
                            //切换账号（打开登陆页面）
                            PritatixSDK.getInstance().switchAccount("0", null);
                        }
                        //销毁当前弹窗
                        dismiss();
                    }
                }));
            }

            // 协议与隐私初始化
            if (mAgreementAndPolicy != null) {
                // Every row reuses the child ids jys_iv_icon and jys_tv_text, so each lookup is
                // made inside its own row container rather than in the whole view.
                ImageView mIconView = mAgreementAndPolicy.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                TextView mTextView = mAgreementAndPolicy.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));

                mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_protocol"));
                mTextView.setText("协议与隐私");

                mAgreementAndPolicy.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_Agreement_clickBtn");
                        // Opens a separate agreement dialog on top of this one; this dialog stays
                        // open.
                        new AccountCenterAgreementDialog(mContext).show();
                    }
                }));
            }

            //2. sdk版本设置
            if (mTvVersion != null) {
                // Shows the SDK version name from the properties file, not the app's own version.
                mTvVersion.setText(PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME));
            }

            if (mDestroyAccount != null) {
                // Only the icon and label are set here; the click listener for this row is added
                // further down.
                ImageView mIconView = mDestroyAccount.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                TextView mTextView = mDestroyAccount.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));
                mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_delete"));
                mTextView.setText("");
            }

            // 控件初始化
            if (mTvUsername != null) {
                // A username may carry an area code in brackets before the number. Example:
                // "(852)12345678" gives area "852" and name "12345678", shown as "+852  " plus
                // getAccountName("12345678"). A "(" needs a matching ")"; without it substring
                // throws and the outer catch ends initView early.
                String mUserName = mUserBean.getUsername();
                if (TextUtils.isEmpty(mUserName)) {
                    mTvUsername.setText("个人中心");
                } else {
                    String mAreaCode = "";
                    if (mUserName.contains("(")) {
                        mAreaCode = mUserName.substring(mUserName.indexOf("(") + 1, mUserName.indexOf(")"));
                        mUserName = mUserName.substring(mUserName.indexOf(")") + 1);
                    }

                    // The area-code prefix is dropped when it is empty or "86", so
                    // "(86)13800000000" shows only the formatted number.
                    if (!TextUtils.isEmpty(mAreaCode) && !"86".equals(mAreaCode)) {
                        mTvUsername.setText("+" + mAreaCode + "  " + StringUtil.getAccountName(mUserName));
                    } else {
                        mTvUsername.setText(StringUtil.getAccountName(mUserName));
                    }
                }
            }

            // 绑定手机初始化设置
            if (mBindPhoneItem != null) {
                // The row starts with the already-bound label and no listener; switchBindPhoneBtn
                // then queries the server and replaces both when the answer arrives.
                final ImageView mIconView = mBindPhoneItem.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_phone"));
                mTvBindPhone = mBindPhoneItem.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));
                mTvBindPhone.setText("查看已绑定手机号");
                switchBindPhoneBtn();
            }

            // 判断当前是否未成年用户
            String mRealNameAuth = mUserBean.getRealNameAuth();
            String mAdult = mUserBean.getAdult();
            // Treated as a minor only when real-name auth is "1" and adult is "0". Null or any
            // other values count as adult; for example, auth "0" with adult "0" gives true.
            boolean mIsAdult = !("1".equals(mRealNameAuth) && "0".equals(mAdult));

            // Empty defaults stand for "not configured", which the checks below treat as switched
            // on.
            String mTradeCenterUrl = "";
            String mTradeCenterSwitch = "";
            String mChargeCenterSwitch = "";

            try {
                // If the lookup or a read throws, for example on a null config map, the catch
                // leaves all three values empty.
                Map<String, Object> mChannelConfig = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
                // 1. 交易平台的开关值
                if (!PreCheck.isAnyBlankOrNull(String.valueOf(mChannelConfig.get("tradeCenterSwitch")))) {
                    mTradeCenterSwitch = String.valueOf(mChannelConfig.get("tradeCenterSwitch"));
                }

                // 2. 充值中心的开关值
                if (!PreCheck.isAnyBlankOrNull(String.valueOf(mChannelConfig.get("chargeCenterSwitch")))) {
                    mChargeCenterSwitch = String.valueOf(mChannelConfig.get("chargeCenterSwitch"));
                }

                // 3. 交易平台的地址
                if (!PreCheck.isAnyBlankOrNull(String.valueOf(mChannelConfig.get("tradeCenterUrl")))) {
                    mTradeCenterUrl = String.valueOf(mChannelConfig.get("tradeCenterUrl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //4. 判断当前是否显示充值中心（开关值为"0"时关闭）
            boolean isOpenCharge = !(!PreCheck.isAnyBlankOrNull(mChargeCenterSwitch) && "0".equals(mChargeCenterSwitch));

            //5. 充值中心
            if (mPayCenter != null) {
                try {
                    // All three checks must pass: the game property equals "10005", the user is
                    // not a flagged minor, and the switch is on. Otherwise the row is removed from
                    // the layout with GONE.
                    if ("10005".equals(mGame) && mIsAdult && isOpenCharge) {
                        ImageView mIconView = mPayCenter.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                        TextView mTextView = mPayCenter.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));
                        mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_recharge"));
                        mTextView.setText("充值中心");
                        mPayCenter.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_rechargeCenter_clickBtn");
                                goChargeCenter();
                            }
                        }));
                    } else {
                        mPayCenter.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //6. 判断当前是否显示交易平台（开关值为"0"时关闭）
            boolean isOpenTradePlatform = !(!PreCheck.isAnyBlankOrNull(mTradeCenterSwitch) && "0".equals(mTradeCenterSwitch));
            //7. 交易平台
            if (mPayPlatform != null) {
                try {
                    // Uses the same game and age checks as recharge, but with the trade switch
                    // instead.
                    if ("10005".equals(mGame) && mIsAdult && isOpenTradePlatform) {
                        ImageView mIconView = mPayPlatform.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                        TextView mTextView = mPayPlatform.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));
                        mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_trade"));
                        mTextView.setText("交易平台");
                        // mTradeCenterUrl may be reassigned inside the try above, so it is not
                        // effectively final. The anonymous listener needs this final copy to
                        // capture it.
                        final String finalTradeCenterUrl = mTradeCenterUrl;
                        mPayPlatform.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_tradingPlatform_clickBtn");
                                goTradeCenter(finalTradeCenterUrl);
                            }
                        }));
                    } else {
                        mPayPlatform.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //8. 修改密码
            if (mAlterPwdItem != null) {
                ImageView mIconView = mAlterPwdItem.findViewById(ResUtil.getResId(mContext, "id", "jys_iv_icon"));
                TextView mTextView = mAlterPwdItem.findViewById(ResUtil.getResId(mContext, "id", "jys_tv_text"));
                mTextView.setText("修改密码");
                mIconView.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "jys_center_password"));
                mAlterPwdItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_changePassword_clickBtn");
                            // The relative page path is appended to the account base URL from
                            // config; a failure to read that URL is caught so the click does
                            // nothing.
                            openSDKActivity(SdkConfigManager.getInstanse().getAccountUrl() + CHANGE_PASSWORD_URL);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }));
            }

            //注销账号
            if (mDestroyAccount != null) {
                // The page path comes from Constant rather than from this class's URL constants.
                mDestroyAccount.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_deleteAccount_clickBtn");
                        try {
                            openSDKActivity(SdkConfigManager.getInstanse().getAccountUrl() + Constant.JYS_DESTROY_ACCOUNT_HTML);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }));
            }

            // Runs only for a positive padding. Orientation type 0 pads the title on the left and
            // shifts the content's left margin by padding+14dp; for example, padding 40px at
            // density 3 gives a left margin of 40+42=82px, with 12dp top and bottom and 14dp
            // right. Any other orientation type pads the title on top only.
            if (padding > 0) {
                try {
                    RelativeLayout mRlTitle = view.findViewById(ResUtil.getResId(mContext, "id", "jys_account_center_title_ry"));
                    if (orientationType == 0) {
                        LinearLayout mContentLayout = view.findViewById(ResUtil.getResId(mContext, "id", "jys_account_center_content_ly"));
                        mRlTitle.setPadding(padding, 0, 0, 0);
                        // The cast assumes the content's parent is a LinearLayout; if it is not,
                        // the ClassCastException is caught and the margins stay unchanged.
                        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
                        mLayoutParams.setMargins(
                                padding + ApkUtil.dp2px(mContext, 14),
                                ApkUtil.dp2px(mContext, 12),
                                ApkUtil.dp2px(mContext, 14),
                                ApkUtil.dp2px(mContext, 12)
                        );
                        mContentLayout.setLayoutParams(mLayoutParams);
                    } else {
                        mRlTitle.setPadding(0, padding, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往充值中心
     */
    public void goChargeCenter() {
        // Sends the user's sid as userId, plus the username and token, to the "ChargeCenter" start
        // call. The callback result is parsed as a map, where status "1" means success; otherwise
        // the non-blank msg is shown. Parse errors and start errors show different toasts.
        try {
            if (mUserBean == null) {
                Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                return;
            }

            //打开充值中心的必传字段
            JSONObject mUserInfoJson = new JSONObject();
            mUserInfoJson.put("userId", mUserBean.getSid());
            mUserInfoJson.put("userName", mUserBean.getUsername());
            mUserInfoJson.put("token", mUserBean.getToken());

            //打开充值中心（返回打开结果）
            PritatixSDK.getInstance().start("ChargeCenter", mUserInfoJson.toString(), new Callable() {
                @Override
                public void call(Object o) {
                    try {
                        //解析返回的结果
                        Map<String ,String> mResultMaps = JsonUtil.getInstance().fromJson(String.valueOf(o),Map.class);
                        // Only the string "1" counts as success; any other status, or a missing
                        // one, takes the failure branch.
                        if ("1".equals(mResultMaps.get("status"))) {
                            // 代表成功，则无需任何处理
                        } else {
                            //表示失败，则取出失败原因
                            String mReason = mResultMaps.get("msg");
                            //如果失败原因不为空，则Toast
                            if (!PreCheck.isAnyBlankOrNull(mReason)){
                                Toast.makeText(mContext,mReason,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                            Toast.makeText(mContext,"打开充值中心失败",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "打开充值中心异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A blank config URL falls back to decrypting the class constant. The URL opens through an
     * ACTION_VIEW intent, and NEW_TASK lets it start outside the current task.
     */
    private void goTradeCenter(String tradeCenterUrl) {
        try {
            if (PreCheck.isAnyBlankOrNull(tradeCenterUrl)) {
                tradeCenterUrl = AesUtil.decrypt(TRADE_CENTER_URL);
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "打开交易中心地址：" + tradeCenterUrl);
            Uri uri = Uri.parse(tradeCenterUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            // Every exception lands here, whether from decrypting, parsing or a missing handler
            // activity, and each shows the same missing-browser toast.
            Toast.makeText(mContext, "找不到默认浏览器，请前往安装或设置默认浏览器后再重试~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置参数
     *
     * @param data
     */
    private void parseParam(String data) {

        // Reads only the "type" key. Blank data, invalid JSON, or a missing or blank type all keep
        // the default "1"; for example, {"type":"0"} sets it to "0".
        try {
            if (PreCheck.isAnyBlankOrNull(data)) {
                return;
            }

            JSONObject obj = new JSONObject(data);

            String type = obj.optString("type");
            if (PreCheck.isAnyBlankOrNull(type)) {
                return;
            }

            this.mSwitchAccountType = type;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定手机点击事件按钮
     */
    private void switchBindPhoneBtn() {
        // Uses userId as the account id, or sid when userId is blank. Every outcome other than a
        // success status whose data map has a non-null "phone" goes to gotoBindPhoneAction,
        // including a failure before or inside the callback.
        try {
            String mAccountId = PreCheck.isAnyBlankOrNull(mUserBean.getUserId()) ? mUserBean.getSid() : mUserBean.getUserId();
            //调用查看手机号是否绑定的接口
            CommonHttpService.getPhoneBindStatus(mContext, mUserBean.getUsername(), mAccountId, mUserBean.getToken(), new Callable<BaseBean>() {
                @Override
                public void call(BaseBean bean) {
                    try {
                        //1. 请求失败，前往绑定手机
                        if (!BaseConstantUtil.STATUS_SUCCESS.equals(bean.getStatus())) {
                            //打开绑定手机页面
                            gotoBindPhoneAction();
                            return;
                        }

                        //2. 数据转Map，判断data数据是否异常
                        Map<String, Object> map = (new Gson()).fromJson(bean.getData(), Map.class);
                        if (map == null) {
                            //打开绑定手机页面
                            gotoBindPhoneAction();
                            return;
                        }

                        //3. 如果map里含有phone这个key，且值不为空，则表示有绑定手机号，否则前往绑定
                        if (map.containsKey("phone") && map.get("phone") != null) {
                            //已绑定手机号
                            checkBindPhoneAction();
                        } else { //前往绑定手机页面
                            gotoBindPhoneAction();
                        }

                    } catch (Exception e) {
                        //未绑定手机号，打开绑定手机页面
                        gotoBindPhoneAction();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            //调用接口失败，前往绑定手机页面
            gotoBindPhoneAction();
            e.printStackTrace();
        }
    }

    /**
     * 已绑定手机时，点击查看已绑定的手机号
     */
    private void checkBindPhoneAction() {
        // The listener queries the bind status again on each click instead of reusing the first
        // answer. It shows either the bound number or a coded error toast: the server message with
        // its status, -1 for a null data map, or -2 for a missing phone.
        if (this.mTvBindPhone != null) {
            this.mTvBindPhone.setText("查看已绑定手机号");
        }

        if (this.mBindPhoneItem != null) {
            this.mBindPhoneItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_bondPhone_clickBtn");
                    String mAccountId = PreCheck.isAnyBlankOrNull(mUserBean.getUserId()) ? mUserBean.getSid() : mUserBean.getUserId();
                    //调用查看手机号是否绑定的接口
                    CommonHttpService.getPhoneBindStatus(mContext, mUserBean.getUsername(), mAccountId, mUserBean.getToken(), new Callable<BaseBean>() {
                        @Override
                        public void call(BaseBean bean) {
                            try {
                                //1. 请求失败，Toast请求失败原因和状态码
                                if (!BaseConstantUtil.STATUS_SUCCESS.equals(bean.getStatus())) {
                                    ToastUtils.show(bean.getMessage() + "(" + bean.getStatus() + ")");
                                    return;
                                }

                                //2. 数据转Map，判断data数据是否异常
                                Map<String, Object> map = (new Gson()).fromJson(bean.getData(), Map.class);
                                if (map == null) {
                                    ToastUtils.show("查询手机号异常(-1)");
                                    return;
                                }

                                //3. 如果map里含有phone这个key，且值不为空，则提示用户已绑定手机号，否则Toast异常状态码（查询异常）
                                if (map.containsKey("phone") && map.get("phone") != null) {
                                    //获取手机号地区码跟手机号
                                    String mObject = String.valueOf(map.get("phone"));
                                    // The phone uses the same "(area)number" form as the username,
                                    // but here the area code is always shown, "86" included. For
                                    // example, "(86)13800000000" shows "+86  " plus the formatted
                                    // number.
                                    if (mObject.contains("(")) {
                                        String mArea = mObject.substring(mObject.indexOf("(") + 1, mObject.indexOf(")"));
                                        mObject = mObject.substring(mObject.indexOf(")") + 1);
                                        ToastUtils.show("已绑手机号：+" + mArea + "  " + StringUtil.getAccountName(mObject));
                                    } else {
                                        ToastUtils.show("已绑手机号：" + StringUtil.getAccountName(mObject));
                                    }

                                } else {
                                    ToastUtils.show("查询手机号异常(-2)");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }));
        }

    }

    /**
     * 前往绑定手机号页面
     */
    private void gotoBindPhoneAction() {
        // Relabels the row to the bind action and points its click at the bind-phone web page,
        // replacing any listener set earlier.
        if (this.mTvBindPhone != null) {
            this.mTvBindPhone.setText("绑定手机");
        }

        if (this.mBindPhoneItem != null) {
            this.mBindPhoneItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "jys_personalCenter_bindPhone_clickBtn");
                    openSDKActivity(SdkConfigManager.getInstanse().getAccountUrl() + BIND_PHONE_URL);
                }
            }));
        }
    }

    /**
     * 打开SDK WebActivity
     *
     * @param mUrl
     */
    private void openSDKActivity(String mUrl) {
        // Reads the login user again, and this local shadows the field. With no login user, an
        // empty UserBean is serialized so the activity still gets a userInfo string.
        UserBean mUserBean = UserManager.getInstance().getLoginUser();
        if (mUserBean == null) {
            mUserBean = new UserBean();
        }
        // Opens the page with AccountObject's class name and no layout name.
        openSDKActivity(AccountObject.class.getName(), mUrl, mUserBean.objToStr(), null);
    }

    /**
     * 打开SDK WebActivity
     *
     * @param mName
     * @param mUrl
     * @param mUserInfo
     * @param mLayout
     */
    protected void openSDKActivity(String mName, String mUrl, String mUserInfo, String mLayout) {
        // SdkActivity reads these four bundle keys; a null layout is passed through as is.
        Bundle bundle = new Bundle();
        bundle.putString("url", mUrl);
        bundle.putString("objectName", mName);
        bundle.putString("userInfo", mUserInfo);
        bundle.putString("layout", mLayout);
        Intent intent = new Intent();
        intent.setClass(mContext, SdkActivity.class);
        intent.putExtras(bundle);
        // Started for a result with request code 1, so the result goes to the host activity's
        // onActivityResult, not to this class.
        mContext.startActivityForResult(intent, 1);
    }

    /**
     * Safe to call when construction failed, since mDialog may be null.
     */
    public void dismiss() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    public void show() {
        if (this.mDialog != null) {
            // The window size is set after show(), so the dialog fills the screen in both
            // directions.
            this.mDialog.show();
            //设置屏幕的宽高
            this.mDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Sent on every call, even when mDialog is null and nothing is shown.
        ShushuLogHelper.getInstance().viewReport(mContext, "jys_personalCenter_show_page", "");
    }

}
