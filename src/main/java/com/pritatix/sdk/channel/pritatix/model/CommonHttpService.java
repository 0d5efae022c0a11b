/*
 * Posts a parameter map as JSON through HttpUtilsNew on an asynchronous call and hands the reply
 * to the caller's Callable as a BaseBean. startRequestTask can show a progress tip before the
 * request and dismisses it as soon as the reply arrives. Empty, poor-network, unparsable or
 * failing replies become synthetic BaseBeans with fixed status codes, built by callbackOut. A
 * non-blank data field is AES-decrypted in place before the bean is handed over.
 * getPhoneBindStatus fills the map from its arguments and SdkConfigManager and sends it to the
 * account host plus a fixed path.
 */
package com.pritatix.sdk.channel.pritatix.model;

import android.app.Activity;
import android.text.TextUtils;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonHttpService {

    /**
     * 获取用户手机号绑定状态
     */
    private static final String GET_PHONE_BIND_STATUS_URL = "/sdk/v2/account/get_phone_bind_status_v2";
    /**
     * 请求成功
     */
    public final static String STATUS_SUCCESS = "0";

    /**
     * 启动服务
     */
    private static void startRequestTask(Activity activity, Map map, Callable<BaseBean> callable, String url) {
        // Overload that always shows the progress tip.
        startRequestTask(activity, map, true, callable, url);
    }


    /**
     * 启动服务
     */
    public static void startRequestTask(Activity activity, Map map, boolean isShowTip, Callable callable, String url) {
        // The tip is dismissed as the first step of the reply callback, so it closes on every
        // outcome, even when callable is null.
        if (isShowTip) {
            ProgressUtil.showTip(activity, "");
        }
        HttpUtilsNew.asyncPostJson(url, map, new Callable<String>() {
            @Override
            public void call(String result) {
                BaseBean baseBean;
                try {
                    if (isShowTip) {
                        ProgressUtil.dismiss();
                    }
                    // With no callable the request is still sent and the reply is dropped once the
                    // tip is closed.
                    if (callable == null) {
                        return;
                    }
                    // A null or empty reply is reported as status -1001 with the localized
                    // network-abnormal message.
                    if (TextUtils.isEmpty(result)) {
                        callbackOut("-1001",
                                ResUtil.getString(activity, ResId.string.lt_network_abnormal_msg), "", "", callable);
                        return;
                    }
                    // A reply carrying the poor-network text is reported as status 404 with that
                    // text, before any JSON parsing is tried.
                    if (result.contains("您当前网络不佳，请稍后再试")) {
                        callbackOut("404", "您当前网络不佳，请稍后再试", "", "", callable);
                        return;
                    }
                    baseBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
                    if (baseBean == null) {
                        // A parse that yields null reports -2, while a parse that throws reaches
                        // the catch and reports -1.
                        callbackOut("-2", "数据解析失败", "", "", callable);
                        return;
                    }
                    // Only non-blank data is decrypted, and the plaintext replaces the ciphertext
                    // so callers read plain data.
                    if (!PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                        String dataDecry = AesUtil.decrypt(baseBean.getData());
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data：" + dataDecry);
                        baseBean.setData(dataDecry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackOut("-1", "数据解析失败", "", "", callable);
                    return;
                }
                // This call sits outside the try, so an exception thrown by the caller's callback
                // is not turned into a -1 reply.
                callable.call(baseBean);

            }

        });
    }

    /**
     * 回调
     *
     * @param status
     * @param msg
     * @param data
     * @param type
     * @param callable
     */
    private static void callbackOut(String status, String msg, String data, String type, Callable callable) {
        // Error paths reach the caller through the same Callable and bean type as real replies;
        // every shown caller passes "" for data and type.
        if (callable == null) {
            return;
        }
        BaseBean baseBean = new BaseBean();
        baseBean.setStatus(status);
        baseBean.setMessage(msg);
        baseBean.setData(data);
        baseBean.setType(type);
        callable.call(baseBean);
    }


    /**
     * 获取手机绑定状态
     */
    public static void getPhoneBindStatus(Activity activity, String username, String userId, String token, Callable<BaseBean> callable) {
        // All five values are stored exactly as given, including any nulls.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", username);
        paramsMap.put("token", token);
        paramsMap.put("userId", userId);
        paramsMap.put("game", SdkConfigManager.getInstanse().getGame());
        paramsMap.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
        // The final URL is the account base URL followed by GET_PHONE_BIND_STATUS_URL.
        startRequestTask(activity, paramsMap, true, callable,
                SdkConfigManager.getInstanse().getAccountUrl() + GET_PHONE_BIND_STATUS_URL);
    }
}
