/*
 * 替身：厂商账号/登录服务器的简单替身（不重建真正的服务器），用 JDK 的 HttpServer 在本机运行。
 * 账号来自一个 JSON 文件，保存在内存中；应答按 SDK 的协议 {"status","message","data"}，data 用 SDK
 * 自己的 AesUtil 加密。TapTap 用户按凭证的 kid 识别（见 TapLoginHelper 替身）。
 * 运行：main [端口] [账号文件]，默认 18686 与 stubs/accounts.json。
 */
package com.pritatix.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {

    public static final int DEFAULT_PORT = 18686;
    public static final String DEFAULT_ACCOUNTS = "stubs/accounts.json";

    /**
     * 只在服务端保存、不下发给客户端的字段
     */
    private static final String[] PRIVATE_FIELDS = {"password", "phone", "tapKid"};

    private final Gson mGson = new Gson();
    private final List<Map<String, String>> mAccounts;
    private final HttpServer mServer;

    private AccountServer(int port, String accountsFile) throws IOException {
        mAccounts = mGson.fromJson(new String(Files.readAllBytes(Paths.get(accountsFile)), StandardCharsets.UTF_8),
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/sdk/v2/", this::handle);
        mServer.start();
    }

    public static AccountServer start(int port, String accountsFile) throws IOException {
        return new AccountServer(port, accountsFile);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AccountServer server = start(port, args.length > 1 ? args[1] : DEFAULT_ACCOUNTS);
        System.out.println("账号服务替身已启动：http://127.0.0.1:" + server.getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/sdk/v2/login":
                answer = login(params(body));
                break;
            case "/sdk/v2/account/get_phone_bind_status_v2":
                answer = phoneBindStatus(params(body));
                break;
            case "/sdk/v2/account/get_phone_bind_status":
                answer = oldPhoneBindStatus(params(AesUtil.decrypt(body)));
                break;
            case "/sdk/v2/taptap_auth_login":
                answer = tapLogin(params(body));
                break;
            default:
                answer = answer(404, "接口不存在", null);
        }
        byte[] bytes = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> login(Map<String, String> params) {
        Map<String, String> account = find("username", params.get("username"));
        if (account == null || !account.get("password").equals(params.get("password"))) {
            return answer(1001, "账号或密码错误", null);
        }
        return answer(0, "登录成功", userJson(account));
    }

    private Map<String, Object> phoneBindStatus(Map<String, String> params) {
        Map<String, String> account = find("username", params.get("username"));
        if (account == null || account.get("token") == null || !account.get("token").equals(params.get("token"))) {
            return answer(1002, "登录已失效，请重新登录", null);
        }
        Map<String, String> data = new HashMap<>();
        if (account.get("phone") != null) {
            data.put("phone", account.get("phone"));
        }
        return answer(0, "", mGson.toJson(data));
    }

    /**
     * 旧接口：请求体整体加密，已绑定时 status 为 1
     */
    private Map<String, Object> oldPhoneBindStatus(Map<String, String> params) {
        Map<String, String> account = find("username", params.get("username"));
        if (account == null || account.get("phone") == null) {
            return answer(0, "未绑定手机", null);
        }
        return answer(1, "已绑定手机", mGson.toJson(Map.of("phone", account.get("phone"))));
    }

    private Map<String, Object> tapLogin(Map<String, String> params) {
        String kid = params.get("kid");
        Map<String, String> account = find("tapKid", kid);
        if (account == null) {
            return answer(15003, "TapTap 账号未绑定", MD5Util.getMD5(params.get("clientId") + kid));
        }
        return answer(0, "登录成功", userJson(account));
    }

    /**
     * 登录成功：生成新的 token，返回不含私有字段的用户信息
     */
    private String userJson(Map<String, String> account) {
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, String> user = new HashMap<>(account);
        for (String field : PRIVATE_FIELDS) {
            user.remove(field);
        }
        return mGson.toJson(user);
    }

    private Map<String, String> find(String field, String value) {
        for (Map<String, String> account : mAccounts) {
            if (value != null && value.equals(account.get(field))) {
                return account;
            }
        }
        return null;
    }

    private Map<String, String> params(String json) {
        Map<String, String> params = mGson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return params == null ? new HashMap<String, String>() : params;
    }

    private Map<String, Object> answer(int status, String message, String data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data == null ? "" : AesUtil.encrypt(data));
        return answer;
    }
}
