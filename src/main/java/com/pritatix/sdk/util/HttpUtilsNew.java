/*
 * Posts JSON to a URL with HttpURLConnection and returns the reply body as text. asyncPostJson
 * runs postNew on a new thread and posts the result to the main looper, so callbacks may touch the
 * UI. postNew does not throw: on failure it returns a fixed network-error text, and callers must
 * compare against that text to tell an error from a reply.
 */
package com.pritatix.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.pritatix.sdk.callback.Callable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpUtilsNew {

    /**
     * 网络异常时返回的文字（调用方据此判断）
     */
    private static final String NET_ERROR_MSG = "您当前网络不佳，请稍后再试";

    /**
     * Applied separately to connect and to read, so one request can wait about 20 seconds before
     * failing.
     */
    private static final int TIMEOUT = 10000;

    /**
     * 在子线程以 JSON 提交参数，在主线程回调结果
     */
    public static void asyncPostJson(final String url, Map map, final Callable<String> callable) {
        // The map is serialised before the thread starts, so later changes to it do not affect
        // this request.
        final String body = JsonUtil.getInstance().toJson(map);
        // Bound to the main looper whatever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = postNew(url, body);
                // The result is posted even when it is the error text. A null callable simply
                // receives nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callable != null) {
                            callable.call(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 同步提交请求体，返回服务端应答
     */
    public static String postNew(String url, String body) {
        HttpURLConnection connection = null;
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求：" + url + " " + body);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // A null body sends an empty request body.
            out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // getInputStream throws for HTTP status 400 and above, so an error reply lands in the
            // catch and returns the network-error text, not the server's body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            in.close();
            // Decoding once at the end keeps multi-byte UTF-8 characters intact when they were
            // split across reads.
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return NET_ERROR_MSG;
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so the connection is always released.
                connection.disconnect();
            }
        }
    }
}
