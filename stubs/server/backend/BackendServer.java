/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server over data.json
 * beside it. It keeps its state in memory and computes each answer from that state and the
 * request, by the wire protocol of HttpClient. Tests and the start run it in the same JVM; run
 * alone, from the project folder: java -cp <test class path> backend.BackendServer <server_url>.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class BackendServer {
    private final String base;
    private final HttpServer server;
    /** Taobao authorisation: "ok", "none" or "expired". */
    public volatile String taobaoAuth;
    public volatile boolean pddBound;
    public final Map<String, JSONObject> goods = new LinkedHashMap<>();
    private final List<JSONObject> recommends;
    private final List<JSONObject> robots;
    /** Every request, its parameters with "action" added, in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> circlePosts = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> groupMessages = new CopyOnWriteArrayList<>();

    private BackendServer(String base) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        JSONObject data = JSON.parseObject(text.replace("$BASE/", base));
        taobaoAuth = data.getString("taobaoAuth");
        pddBound = data.getBooleanValue("pddBound");
        for (Object item : data.getJSONArray("goods")) {
            goods.put(((JSONObject) item).getString("id"), (JSONObject) item);
        }
        recommends = data.getJSONArray("recommends").toJavaList(JSONObject.class);
        robots = data.getJSONArray("robots").toJavaList(JSONObject.class);
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves on base, the app's server_url. */
    public static BackendServer start(String base) throws IOException {
        return new BackendServer(base);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args[0]);
        System.out.println("serving " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = params(exchange);
        String user = String.valueOf(exchange.getRequestHeaders().getFirst("user"));
        Map<String, String> logged = new HashMap<>(params);
        logged.put("action", action);
        requests.add(logged);
        if (action.startsWith("img/")) {
            send(exchange, 200, "image/png", png());
        } else if (action.equals("taobaoAuth")) {
            taobaoAuth = "ok";
            exchange.getResponseHeaders().set("Location", base + "authDone");
            send(exchange, 302, "text/plain", new byte[0]);
        } else if (action.equals("pddAuth")) {
            pddBound = true;
            send(exchange, 200, "text/html; charset=utf-8", "拼多多授权成功".getBytes(StandardCharsets.UTF_8));
        } else if (action.equals("authDone")) {
            send(exchange, 200, "text/html; charset=utf-8", "淘宝授权成功".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8",
                    act(action, params, user).toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject act(String action, Map<String, String> p, String user) {
        switch (action) {
            case "GetRecommend":
                return recommend(p, user);
            case "LoginToken":
                return ok(new JSONObject().fluentPut("token", code("token", user))
                        .fluentPut("microId", code("micro", user)).fluentPut("wechatMicroId", code("wechat", user)));
            case "PDDIsBindAuth":
                return pddBound ? reply("200", "已授权", null) : reply("601", "请先授权拼多多", new JSONObject()
                        .fluentPut("shortUrl", base + "pddAuth?s=" + code("pdd", user)).fluentPut("url", base + "pddAuth"));
            case "GoodsPromotion":
                return promotion(p, user);
            case "GenByGoodsId":
                return link(p, user);
            case "PDDIsSubsidy": {
                JSONObject g = goods.get(p.get("goodsId"));
                return g == null ? unknownGoods() : ok(new JSONObject()
                        .fluentPut("isSubsidy", g.getBooleanValue("subsidy") ? "1" : "0")
                        .fluentPut("thousandsUrl", base + "subsidy/" + g.getString("id")));
            }
            case "RecommendTextToGoods":
                return textToGoods(p.get("text"), user);
            case "SendCircle":
                circlePosts.add(p);
                return reply("200", "已发送到朋友圈", null);
            case "UserRobotList":
                return ok(robots.stream().map(r -> new JSONObject().fluentPut("id", r.get("id")).fluentPut("name", r.get("name")))
                        .collect(Collectors.toList()));
            case "UserRobotWXList": {
                JSONObject robot = robot(p.get("id"));
                return robot == null ? reply("2", "账号不存在", null) : ok(robot.getJSONArray("groups"));
            }
            case "sendToGroup":
                return sendToGroup(p);
            default:
                return reply("404", "没有这个接口：" + action, null);
        }
    }

    private JSONObject recommend(Map<String, String> p, String user) {
        String type = p.get("itemtype");
        String keyword = p.getOrDefault("keyword", "");
        if ((type.equals("tb") || type.equals("tm")) && !taobaoAuth.equals("ok")) {
            boolean expired = taobaoAuth.equals("expired");
            return reply("1002", "淘宝未授权", taobaoAuthData(expired ? "淘宝授权已过期，请重新授权" : "请先授权淘宝")
                    .fluentPut("type", expired ? 1 : 0));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : recommends) {
            JSONObject g = goods.get(r.getString("goods"));
            boolean typeMatches = type.equals("-1") || (g != null && g.getString("platform").equals(type));
            if (typeMatches && (r.getString("content") + r.getString("reasons")).contains(keyword)) {
                JSONObject row = new JSONObject(new LinkedHashMap<>(r));
                row.put("tutorialUrl", base + "tutorial");
                if (g != null) {
                    row.put("commodityDetails290", wire(g));
                    row.put("cpsType", g.getString("platform"));
                    row.put("newTpwd", "￥" + code(user, g.getString("id")) + "￥");
                }
                rows.add(row);
            }
        }
        int size = Integer.parseInt(p.get("pagesize"));
        int from = Math.min((Integer.parseInt(p.get("startindex")) - 1) * size, rows.size());
        return ok(new JSONObject().fluentPut("recommendList", rows.subList(from, Math.min(from + size, rows.size()))));
    }

    private JSONObject promotion(Map<String, String> p, String user) {
        if (!taobaoAuth.equals("ok")) {
            return reply("1001", "淘宝未授权", taobaoAuthData("转链前请先授权淘宝"));
        }
        JSONObject g = goods.get(p.get("shopid"));
        if (g == null) return unknownGoods();
        String c = code(user, g.getString("id"));
        JSONObject data = new JSONObject().fluentPut("couponlink", base + "coupon/" + g.getString("id") + "?u=" + c)
                .fluentPut("pid", "mm_" + c).fluentPut("tips", g.get("tips"));
        if ("1".equals(p.get("tpwd"))) data.put("pwd", "￥" + c + "￥");
        if ("1".equals(p.get("sharelink"))) data.put("shareshortlink", base + "s/" + c);
        return ok(data);
    }

    private JSONObject link(Map<String, String> p, String user) {
        JSONObject g = goods.get(p.get("goodsId"));
        if (g == null) return unknownGoods();
        String id = g.getString("id");
        String platform = g.getString("platform");
        if ("true".equals(p.get("needAuth")) && platform.equals("pdd") && !pddBound) {
            return reply("601", "请先授权拼多多", null);
        }
        String c = code(user, id);
        return ok(new JSONObject().fluentPut("url", base + "go/" + platform + "/" + id + "?u=" + c)
                .fluentPut("shortUrl", base + "s/" + c).fluentPut("schemaUrl", platform + "://goods/" + id)
                .fluentPut("fastUrl", g.getBooleanValue("fast") ? base + "fast/" + c : ""));
    }

    /** Finds the goods whose ids the text names, and follows each with this user's link. */
    private JSONObject textToGoods(String text, String user) {
        JSONArray found = new JSONArray();
        for (JSONObject g : goods.values()) {
            String id = g.getString("id");
            if (text.contains(id)) {
                found.add(wire(g));
                text = text.replace(id, id + " " + base + "s/" + code(user, id));
            }
        }
        return ok(new JSONObject().fluentPut("text", text).fluentPut("goodsList", found));
    }

    private JSONObject sendToGroup(Map<String, String> p) {
        JSONObject robot = robot(p.get("id"));
        if (robot == null) return reply("2", "账号不存在", null);
        List<String> known = robot.getJSONArray("groups").stream().map(g -> ((JSONObject) g).getString("id"))
                .collect(Collectors.toList());
        List<String> ids = Arrays.asList(p.getOrDefault("chatroomIds", "").split(","));
        if (!known.containsAll(ids)) return reply("2", "群不存在", null);
        groupMessages.add(p);
        return reply("200", "已发送到" + ids.size() + "个群", null);
    }

    /** A goods as the app reads it: cpsType, couponInfo and imageList as JSON texts. */
    private JSONObject wire(JSONObject g) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(g));
        String platform = g.getString("platform");
        out.put("cpsType", new JSONObject().fluentPut("code", platform).fluentPut("logo", base + "img/logo-" + platform + ".png").toJSONString());
        out.put("imageUrl", base + "img/" + g.getString("id") + ".png");
        for (String key : new String[]{"couponInfo", "imageList"}) {
            if (g.containsKey(key)) out.put(key, JSON.toJSONString(g.get(key)));
        }
        return out;
    }

    private JSONObject taobaoAuthData(String msgstr) {
        return new JSONObject().fluentPut("msgstr", msgstr).fluentPut("url", base + "taobaoAuth");
    }

    private JSONObject robot(String id) {
        return robots.stream().filter(r -> r.getString("id").equals(id)).findFirst().orElse(null);
    }

    private static JSONObject unknownGoods() {
        return reply("3", "商品不存在", null);
    }

    private static JSONObject ok(Object data) {
        return reply("200", "成功", data);
    }

    private static JSONObject reply(String code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    /** A short code made from its parts: the same parts always give the same code. */
    private static String code(String... parts) {
        return Integer.toHexString(String.join("|", parts).hashCode());
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
