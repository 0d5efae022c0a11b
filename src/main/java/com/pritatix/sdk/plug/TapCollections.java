/*
 * Runs TapTap login, TapTap store-page wake-up and TapTap review opening as one plugin, and
 * reports each outcome to the caller as a JSON string. init must run first: it reads the
 * "tapCollections" plugin config and manifest meta-data into the client id, login API path and
 * game id, keeps the context in mCtx, and initializes TapLoginHelper. start parses the JSON data
 * and dispatches on its "type" field. Login goes tapLogin → TapTap authorization → loginNotify,
 * which posts the token to the SDK backend and reports through notifyOutSide with a "status" key.
 * Wake and review go through tapWake or tapComment (and downloadTap when TapTap is missing), which
 * report through wakeToolHandCallBack with a "code" key.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.NewBaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.Constant;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomAlertDialog;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.utils.TapGameUtil;

import java.util.HashMap;
import java.util.Map;

public class TapCollections extends ToolPlug {
    /**
     * Passed through AesUtil.decrypt, then used as the prefix of the download link that
     * downloadTap opens, with "?app_id=" and mAppId appended.
     */
    public static final String TAP_DOWNLOAD_URL = "";//TapTap下载地址（加密）
    private Context mCtx;
    /**
     * Set from the config "appId" in init, but overwritten by any non-blank "tapId" passed to
     * tapWake or tapComment; the override stays for every later call.
     */
    private String mAppId;//TapTap 游戏上架后的ID
    /**
     * Path appended to SdkConfigManager's login URL; when blank, tapLogin falls back to the
     * "tapLoginUrl" value in the start data.
     */
    private String mTapLoginApi = "";//登录成功之后，通知服务端获取用户信息的接口,可以从配置文件传过来
    private String mUserName = "";//登录授权成功之后会从TapTap那里拿到用户名
    /**
     * Resolved in order: plugin config, then manifest meta-data read as a string, then the same
     * meta-data key read as an int.
     */
    private String mClientId = "";//TapTap的应用id 登录需要使用到

    /**
     * 初始化sdk
     * 在sdk初始化时初始化
     *
     * @param ctx
     */
    @Override
    public void init(Context ctx) {
        super.init(ctx);
        mCtx = ctx;
        try {
            // Plugin config is optional; when it is null or empty, only the meta-data fallback
            // below fills the client id and mAppId keeps its previous value.
            Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getPlugConfig("tapCollections");
            if (plugConfig != null && plugConfig.size() > 0) {
                //这里设置TapCollections的参数
                if (plugConfig.containsKey("clientId") && !PreCheck.isAnyBlankOrNull(String.valueOf(plugConfig.get("clientId")))) {//是否存在并且不为空，为空就用meta-data中配置的
                    mClientId = String.valueOf(plugConfig.get("clientId"));//TapTap的client id
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "Tap登录配置的clientId" + mClientId);
                }
                if (plugConfig.containsKey("tapLoginApi") && !PreCheck.isAnyBlankOrNull(String.valueOf(plugConfig.get("tapLoginApi")))) {
                    mTapLoginApi = String.valueOf(plugConfig.get("tapLoginApi"));
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "Tap登录配置的接口" + mTapLoginApi);
                }
                mAppId = String.valueOf(plugConfig.get("appId"));//TapId在TapTap 游戏管理后台 商店管理 Taptap游戏ID
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "WakeTool Tap唤醒 初始化完成");
            }
            if (PreCheck.isAnyBlankOrNull(mClientId)) {//这里再次校验一遍
                // The assignment sits inside the condition, so mClientId always ends up holding
                // the last source tried, even if that value is blank.
                if (PreCheck.isAnyBlankOrNull(mClientId = ApkUtil.getMetaDataString(ctx, "lt_tap_other_login_client_id"))) {
                    if (PreCheck.isAnyBlankOrNull(mClientId = String.valueOf(ApkUtil.getMetaDataInt(ctx, "lt_tap_other_login_client_id")))) {
                        BaseUtil.logErrorMsg(ConstantUtil.TAG, "");
                    }
                }
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "TapTap client id" + mClientId);
            // mCtx is assigned before this check, so a failed init still leaves mCtx set but
            // TapLoginHelper uninitialized; tapLogin later relies on both.
            if (mCtx == null || mCtx.getApplicationContext() == null) {//初始化也是需要 应用上下文的
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapOtherLogin init 失败,上下文为空");
                return;
            }
            TapLoginHelper.init(mCtx, mClientId);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "TapOtherLogin 初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            // Any config or SDK exception is logged only; the plugin keeps whatever fields were
            // set before the failure.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapCollections 初始化异常", e);
        }
    }


    @Override
    public void start(Context ctx, Callable<Object> callback, String data) {
        super.start(ctx, callback, data);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "" + data);
        //data 里面 包含的有 执行参数
        //"type":"tapLogin"  这个插件执行时主要由type来判断，这个是调用执行插件时必传的字段
        try {
            // A null or empty map is reported as code -1001; malformed JSON throws and is reported
            // as -1002 by the catch below.
            Map<String, String> dataMap = JsonUtil.getInstance().fromJson(data, Map.class);
            if (dataMap == null || dataMap.size() < 1) {
                wakeToolHandCallBack("-1001", "", callback);//data 不存在
                return;
            }
            // Each branch reports its own outcome through the callback; an unknown or missing type
            // gives code -2.
            String type = dataMap.get("type");//执行的类型：tapLogin、tapWake、tapComment
            if ("tapLogin".equals(type)) {//"type":"tapLogin"
                tapLogin(dataMap, callback);
            } else if ("tapWake".equals(type)) {//"type":"tapWake"
                tapWake(ctx, dataMap, callback);
            } else if ("tapComment".equals(type)) {//"type":"tapComment"
                tapComment(ctx, callback, dataMap);
            } else {
                wakeToolHandCallBack("-2", "传入的type暂不支持", callback);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "WakeTool 传入的type暂不支持");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The three handlers catch their own exceptions, so this mainly covers parsing
            // failures of data.
            wakeToolHandCallBack("-1002", "调用TapCollections插件出现异常", callback);
        }

    }

    @Override
    public void close() {
        super.close();
        try {
            // Logs the user out of TapTap; any failure is logged and swallowed so close never
            // throws.
            TapLoginHelper.logout();
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapOtherLogin 登出失败");
            e.printStackTrace();
        }
    }


    /**
     * 唤醒TapTap详情
     *
     * @param ctx
     * @param dataMap
     * @param callback
     */
    private void tapWake(Context ctx, Map<String, String> dataMap, final Callable<Object> callback) {
        try {
            // A caller-supplied tapId takes priority over the configured id and is stored back
            // into mAppId.
            String tapId = dataMap.get("tapId");//可传入TapTap游戏ID
            if (!PreCheck.isAnyBlankOrNull(tapId)) {
                mAppId = tapId;
            }
            if (PreCheck.isAnyBlankOrNull(mAppId)) {
                wakeToolHandCallBack("-4", "", callback);//TapTap ID 为空
                return;
            }
            // The context is cast to Activity; a non-Activity context throws, which is reported as
            // -7. A false return from the TapTap helper gives -6, and success gives 1.
            if (!TapGameUtil.updateGameAndFailToWebInTapTap((Activity) ctx, mAppId)) {
                wakeToolHandCallBack("-6", "", callback);//TapTap唤醒失败
                return;
            }
            wakeToolHandCallBack("1", "", callback);//TapTap唤醒成功

        } catch (Exception e) {
            e.printStackTrace();
            wakeToolHandCallBack("-7", "", callback);//唤醒异常
        }
    }


    /**
     * 唤醒TapTap评分
     *
     * @param ctx
     * @param callback
     * @param dataMap
     */
    private void tapComment(Context ctx, final Callable<Object> callback, Map<String, String> dataMap) {
        try {//如果是要在启动的时候参数传入，这个TapID也是要外面传入，如果是直接登录的就需要插件内部配置好固定参数
            String tapId = dataMap.get("tapId");//可传入TapTap游戏ID
            if (!PreCheck.isAnyBlankOrNull(tapId)) {
                mAppId = tapId;
            }
            if (PreCheck.isAnyBlankOrNull(mAppId)) {
                wakeToolHandCallBack("-4", "", callback);//TapTap ID 为空
                return;
            }
            // Unlike tapWake, the review path checks for TapTap first; when it is missing, the
            // result is reported later by the dialog buttons in downloadTap rather than here.
            if (!TapGameUtil.isTapTapInstalled(ctx)) {//判断是否安装了TapTap，如果没有安装就提示下载
                downloadTap(ctx, callback);
                return;
            }
            if (!TapGameUtil.openReviewInTapTap((Activity) ctx, mAppId)) {
                wakeToolHandCallBack("-6", "", callback);//TapTap唤醒失败
                return;
            }
            wakeToolHandCallBack("1", "", callback);//TapTap唤醒成功

        } catch (Exception e) {
            e.printStackTrace();
            wakeToolHandCallBack("-7", "", callback);//唤醒异常
        }
    }

    /**
     * 提示是否下载TapTap
     *
     * @param ctx
     * @param callback
     */
    private void downloadTap(final Context ctx, final Callable<Object> callback) {
        try {
            final CustomAlertDialog builder = new CustomAlertDialog((Activity) ctx);
            builder.setTitle("温馨提示");
            // The dialog cannot be cancelled, so the caller gets exactly one result, from
            // whichever button is pressed: -5 for cancel, -3 for confirm.
            builder.setCancelable(false);
            builder.setMessage("");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.dismiss();
                    wakeToolHandCallBack("-5", "", callback);//取消下载
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.dismiss();
                    // -3 is reported before the browser is launched, so the caller receives it
                    // even if building the link or startActivity fails, because that exception is
                    // only printed.
                    wakeToolHandCallBack("-3", "", callback);//前往下载
                    try {
                        // The link is the decrypted base address plus the game id; with mAppId
                        // "12345" it ends in "?app_id=12345".
                        Uri uri = Uri.parse(AesUtil.decrypt(TAP_DOWNLOAD_URL)
                                + "?app_id=" + mAppId);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            wakeToolHandCallBack("-7", "", callback);//唤醒异常
        }
    }


    /**
     * 使用官方登录
     * 唤醒TapTap授权界面
     *
     * @param dataMap
     * @param callback
     */
    private void tapLogin(final Map<String, String> dataMap, final Callable<Object> callback) {
        try {
            // Without a client id the login cannot start, so status "3" is returned at once and
            // TapTap is never opened.
            if (PreCheck.isAnyBlankOrNull(mClientId)) {
                notifyOutSide("3", "", null, callback);
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapOtherLogin clientId为空");
                return;
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "TapTap ClientId: " + mClientId);
            // The result callback is registered again on every login call, before startTapLogin;
            // the outcomes arrive later through these methods, not from tapLogin itself.
            TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken token) {
                    if (token == null) {
                        notifyOutSide("-101", "", null, callback);
                        return;
                    }
                    // Logs only the token's kid, type and algorithm.
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "succeed to login with TapTap \n" +
                            "kid: " + token.kid + "\n" +
                            "token_type: " + token.token_type + "\n" +
                            "mac_algorithm: " + token.mac_algorithm);
                    //登录成功之后 可以拿用户信息 也可以不拿
                    Profile userProfile = TapLoginHelper.getCurrentProfile();
                    if (userProfile != null) {
                        mUserName = userProfile.getName();//TapTap用户名
                    }
                    //在这里登录成功开始 通知sdk后台
                    String tapLoginUrl = "";
                    // The configured API path wins; the start data's "tapLoginUrl" is used only
                    // when config gave none. If both are missing, the URL stays blank and
                    // loginNotify reports -102.
                    if (PreCheck.isAnyBlankOrNull(mTapLoginApi)) {//从配置文件获取
                        if (dataMap != null && dataMap.containsKey("tapLoginUrl")) {//从启动插件传入
                            tapLoginUrl = String.valueOf(dataMap.get("tapLoginUrl"));
                        }
                    } else {
                        tapLoginUrl = mTapLoginApi;//从配置文件获取
                    }
                    loginNotify(tapLoginUrl, token, mClientId, callback);
                }

                @Override
                public void onLoginCancel() {
                    notifyOutSide("2", "取消TapTap登录", null, callback);
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "TapTap login cancelled");
                }

                @Override
                public void onLoginError(AccountGlobalError error) {
                    // The caller receives status -109 with the error code in msg; the full error
                    // message goes only to the log.
                    String errorMsg = "" + error.getCode() + ")";
                    notifyOutSide("-109", errorMsg, null, callback);
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapTap authorization failed. cause: " + error.getMessage());
                }
            });
            // Uses mCtx from init rather than the start context, so init must have been given an
            // Activity; otherwise the cast throws and -110 is reported.
            TapLoginHelper.startTapLogin((Activity) mCtx, "public_profile");
        } catch (Exception e) {
            e.printStackTrace();
            notifyOutSide("-110", "TapTap登录失败", null, callback);
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "TapOtherLogin start error!" + e.getMessage());
        }
    }

    /**
     * TapTap登录成功之后，将登录信息 传输给 sdk 后台
     */
    private void loginNotify(String loginUrl, AccessToken token, final String clientId, final Callable<Object> callback) {
        try {
            // The URL is a path appended to the SDK's login base, so a blank path is refused
            // before any request is sent.
            if (PreCheck.isAnyBlankOrNull(loginUrl)) {
                notifyOutSide("-102", "", null, callback);
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "Tap登录传入接口为空");
                return;
            }
            Map<String, Object> loginMap = new HashMap<>();
            // Each token field is sent as "" when blank, so the backend always gets all five keys;
            // device, game, channel and version data are added, with os fixed at "1".
            loginMap.put("kid", PreCheck.isAnyBlankOrNull(token.kid) ? "" : token.kid);
            loginMap.put("accessToken", PreCheck.isAnyBlankOrNull(token.access_token) ? "" : token.access_token);
            loginMap.put("macKey", PreCheck.isAnyBlankOrNull(token.mac_key) ? "" : token.mac_key);
            loginMap.put("tokenType", PreCheck.isAnyBlankOrNull(token.token_type) ? "" : token.token_type);
            loginMap.put("macAlgorithm", PreCheck.isAnyBlankOrNull(token.mac_algorithm) ? "" : token.mac_algorithm);
            loginMap.put("clientId", clientId);
            loginMap.put("game", SdkConfigManager.getInstanse().getGame());
            loginMap.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
            loginMap.put("serial", PhoneUtil.getSerialno(mCtx));
            loginMap.put("os", "1");
            loginMap.put("versionCode", ApkUtil.getVersionCode(mCtx));
            loginMap.put("versionName", ApkUtil.getVersionName(mCtx));
            // The base login URL and the path are joined with no separator added, so any slash
            // must already be in one of them.
            HttpUtilsNew.asyncPostJson(SdkConfigManager.getInstanse().getLoginUrl() + loginUrl, loginMap, new Callable<String>() {
                @Override
                public void call(String response) {
                    try {
                        // A response carrying the network-failure text is reported as status "404"
                        // with the raw text, before any JSON parsing.
                        if (response.contains("您当前网络不佳，请稍后再试")) {
                            notifyOutSide("404", response, null, callback);
                            return;
                        }
                        NewBaseBean bean = JsonUtil.getInstance().fromJson(response, new TypeToken<NewBaseBean<String>>() {
                        }.getType());
                        if (bean == null) {
                            notifyOutSide("-103", ResUtil.getString(mCtx, "lt_data_format_msg"), null, callback);
                            return;
                        }
                        // Status 15003 with data means account binding: the decrypted data becomes
                        // "unionId", merged with every request field, and the whole map is sent as
                        // data with status "15003".
                        if (bean.getStatus() == 15003 && !PreCheck.isAnyBlankOrNull((String) bean.getData())) {//15003代表账号绑定信息
                            String unionId = AesUtil.decrypt((String) bean.getData());//解密拿到UnionId
                            Map<String, Object> resultMap = new HashMap<>();
                            resultMap.put("unionId", unionId);
                            resultMap.putAll(loginMap);
                            notifyOutSide(String.valueOf(bean.getStatus()), "绑定账号", new Gson().toJson(resultMap), callback);
                            return;
                        }
                        // Any other non-success status is passed through as is, with the backend
                        // message or the localized login-failure text when it is blank.
                        if (bean.getStatus() != Constant.SUCCESS_STATUS) {
                            String msg = (PreCheck.isAnyBlankOrNull(bean.getMessage()))
                                    ? ResUtil.getString(mCtx, "lt_login_fail_msg")
                                    : bean.getMessage();
                            String data = (PreCheck.isAnyBlankOrNull(String.valueOf(bean.getData())))
                                    ? ""
                                    : String.valueOf(bean.getData());
                            notifyOutSide(String.valueOf(bean.getStatus()), msg, data, callback);
                            return;
                        }
                        // A success status with no payload cannot yield a user, so it is reported
                        // as -104.
                        if (PreCheck.isAnyBlankOrNull((String) bean.getData())) {
                            notifyOutSide("-104",
                                    ResUtil.getString(mCtx, "lt_login_fail_msg"), null, callback);
                            return;
                        }
                        // The success payload is AES-encrypted JSON of a UserBean; it is decrypted
                        // and parsed, marked with status "1", and sent as data under the backend's
                        // success status.
                        String decrypt = AesUtil.decrypt((String) bean.getData());
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "TapTap登录 解密后的data" + decrypt);
                        UserBean userBean = new Gson().fromJson(decrypt, new TypeToken<UserBean>() {
                        }.getType());
                        if (userBean == null) {
                            notifyOutSide("-105", "TapTap登录失败", null, callback);
                            return;
                        }
                        userBean.setStatus("1");//成功
                        notifyOutSide(String.valueOf(bean.getStatus()), "登录成功", new Gson().toJson(userBean), callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any decrypt, parse or cast failure in the response is reported as -106
                        // with the data-format message.
                        notifyOutSide("-106", ResUtil.getString(mCtx, "lt_data_format_msg"), null, callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or sending the request are reported as -107.
            notifyOutSide("-107", ResUtil.getString(mCtx, "lt_data_format_msg"), null, callback);
        }
    }

    /**
     * Builds the login result map {status, msg, data}. data is omitted when blank, and errors
     * thrown by the callback are swallowed. If building the map itself fails, a fixed -108 map is
     * sent instead.
     */
    public void notifyOutSide(String status, String msg, String data,
                              final Callable<Object> callback) {
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "" + status + "，data：" + data + "，msg：" + msg);
            Map<String, String> map = new HashMap<>();
            map.put("status", status);
            map.put("msg", msg);
            if (!PreCheck.isAnyBlankOrNull(data)) {
                map.put("data", data);
            }
            if (callback != null) {
                try {
                    callback.call(new Gson().toJson(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("status", "-108");
            map.put("result", "");
            map.put("msg", "");
            if (callback != null) {
                try {
                    callback.call(new Gson().toJson(map));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 回调唤醒结果
     *
     * @param code
     */

    private void wakeToolHandCallBack(String code, String msg, Callable<Object>
            callback) {
        // Wake and review results use the key "code" rather than notifyOutSide's "status", so
        // callers must read the key that matches the type they started. A null callback returns
        // silently.
        if (callback == null) {
            return;
        }
        try {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("code", code);
            resultMap.put("msg", msg);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "wakeTool回调：" + resultMap);
            callback.call(JsonUtil.getInstance().toJson(resultMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
