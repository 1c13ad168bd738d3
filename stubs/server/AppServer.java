// Stand-in for the app's own server (not available): the api/... calls, in memory, config from config.properties.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    static class Account {
        String id, username, nickName, appid, loginType, vipType, vipDay, vipDeadline, createDate;
        int isVip;
        transient String pwd;
    }

    static class Goods {
        String appName, key, productKey, productName, productOriginalPrice, productPrice, productState;
        transient int days;
    }

    private static final Gson GSON = new Gson();
    private final Properties config = new Properties();
    private final File pages;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private int seq;

    private AppServer(int port, File configFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(configFile.toPath()), StandardCharsets.UTF_8)) {
            config.load(r);
        }
        pages = configFile.getAbsoluteFile().getParentFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static AppServer start(int port, File configFile) {
        try {
            return new AppServer(port, configFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/server/config.properties"));
        System.out.println("AppServer on " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring(6));
                }
                if (data != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, data, type == null ? "application/octet-stream" : type);
                    return;
                }
            }
            File page = path.startsWith("m/") ? new File(pages, path.substring(2)) : null;
            if (page != null && page.isFile()) {
                // The policy page that api/getPolicyInfo names, beside the config file.
                send(ex, 200, Files.readAllBytes(page.toPath()), "text/html; charset=utf-8");
                return;
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = path.equals("api/upload") ? upload(ex, body) : api(path, params(ex, body));
            }
            int status = reply == null ? 404 : 200;
            if (reply == null) reply = reply(404, "not found", null);
            send(ex, status, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(ex, 500, GSON.toJson(reply(500, e.toString(), null)).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8");
        }
    }

    private Map<String, Object> api(String path, Map<String, String> p) {
        String name = p.get("username");
        Account a = name == null ? null : accounts.get(name);
        switch (path) {
            case "api/queryConfigByKey": {
                String prefix = p.get("key") + ".";
                Map<String, String> obj = new LinkedHashMap<>();
                for (String k : config.stringPropertyNames()) {
                    String field = k.startsWith(prefix) ? k.substring(prefix.length()) : "";
                    if (!field.isEmpty() && field.indexOf('.') < 0) obj.put(field, config.getProperty(k));
                }
                if (obj.isEmpty()) return reply(0, "未找到配置", null);
                Map<String, Object> r = reply(200, "成功", obj);
                r.put("closeAd", Integer.parseInt(obj.getOrDefault("closeAd", "0")));
                r.put("vacation", Integer.parseInt(obj.getOrDefault("vacation", "0")));
                obj.remove("closeAd");
                obj.remove("vacation");
                return r;
            }
            case "api/getPolicyInfo": {
                String page = config.getProperty("policy." + p.get("umengid"));
                return page == null ? reply(0, "未找到隐私政策", null) : reply(200, "成功", Map.of("pageUrl", page));
            }
            case "api/doRegister": {
                if (a != null) return reply(1, "账号已存在", null);
                if (name == null || p.get("pwd") == null) return reply(0, "缺少账号或密码", null);
                a = new Account();
                a.id = String.valueOf(++seq);
                a.username = name;
                a.pwd = p.get("pwd");
                a.nickName = p.getOrDefault("nickName", name);
                a.appid = p.get("appid");
                a.loginType = p.get("loginType");
                a.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                accounts.put(name, a);
                return reply(200, "注册成功", a);
            }
            case "api/dologin":
                return a != null && a.pwd.equals(p.get("pwd")) ? reply(200, "登录成功", a) : reply(0, "账号或密码错误", null);
            case "api/delAccount":
                if (a == null || !a.pwd.equals(p.get("password"))) return reply(0, "账号或密码错误", null);
                accounts.remove(name);
                return reply(200, "注销成功", null);
            case "api/changePassword":
                if (a == null || !a.pwd.equals(p.get("pwd"))) return reply(0, "原密码错误", null);
                if (p.get("newPwd") == null) return reply(0, "请输入新密码", null);
                a.pwd = p.get("newPwd");
                return reply(200, "修改成功", a);
            case "api/saveContact":
                feedback.add(GSON.toJson(p));
                return reply(200, "提交成功", null);
            case "api/getVipGoods": {
                List<Goods> list = new ArrayList<>();
                for (String k : config.stringPropertyNames()) {
                    if (k.startsWith("vipGoods.")) list.add(goods(k.substring(9), p.get("appName")));
                }
                list.sort((x, y) -> Double.compare(Double.parseDouble(x.productPrice), Double.parseDouble(y.productPrice)));
                return reply(200, "成功", list);
            }
            case "api/setVip": {
                if (a == null) return reply(0, "账号不存在", null);
                Goods g = goods(p.get("vipType"), null);
                if (g == null) return reply(0, "未知会员类型", null);
                a.isVip = 1;
                a.vipType = g.key;
                a.vipDay = g.days == 0 ? null : String.valueOf(g.days);
                a.vipDeadline = g.days == 0 ? null : new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(System.currentTimeMillis() + g.days * 86400000L));
                return reply(200, "开通成功", a);
            }
            default:
                return null;
        }
    }

    private Goods goods(String type, String appName) {
        String v = config.getProperty("vipGoods." + type);
        if (v == null) return null;
        String[] f = v.split(",");
        Goods g = new Goods();
        g.appName = appName;
        g.key = g.productKey = type;
        g.productName = f[0];
        g.productOriginalPrice = f[1];
        g.productPrice = f[2];
        g.days = Integer.parseInt(f[3]);
        g.productState = "1";
        return g;
    }

    private Map<String, Object> upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return reply(0, "缺少文件", null);
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"file\"")) continue;
            String head = part.substring(0, h);
            int f = head.indexOf("filename=\"");
            String fileName = f < 0 ? "file" : new String(head.substring(f + 10, head.indexOf('"', f + 10))
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = ++seq + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return reply(200, "上传成功", baseUrl() + "files/" + name);
        }
        return reply(0, "缺少文件", null);
    }

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? new String(body, StandardCharsets.UTF_8) : "";
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static Map<String, Object> reply(int code, String msg, Object obj) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("obj", obj);
        return r;
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
