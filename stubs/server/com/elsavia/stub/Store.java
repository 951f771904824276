/*
 * API stand-in server for tests: its in-memory store, seeded from seed.json (test classpath root, or
 * stubs/server/seed.json), and the JSON views of its records. Start: StandInServer.start(); reset()
 * builds a fresh Store from the seed.
 */
package com.elsavia.stub;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

final class Store {
    static final String IMG = "http://img.example/", WEB = "http://m.gamesite.example/";

    final Json update, global, banners;
    final Json.Arr categories, users = new Json.Arr(), products, periods = new Json.Arr(), orders = new Json.Arr(),
            addresses = new Json.Arr(), redPackets = new Json.Arr(), shares = new Json.Arr(), recharges = new Json.Arr(),
            notices = new Json.Arr(), tasks = new Json.Arr(), attachments = new Json.Arr();
    /** Uploaded images and avatars by path ("upload/7.png", "avatar/1001-1.png"). */
    final Map<String, byte[]> files = new HashMap<>();
    /** The last verification code sent to each phone. */
    final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    long drawDelayMs;

    Store(String seedText, long drawDelayMs) {
        this.drawDelayMs = drawDelayMs;
        Json s = new Json(seedText);
        long now = now();
        update = s.getJSONObject("update");
        global = s.getJSONObject("global");
        banners = s.getJSONObject("banners");
        categories = s.getJSONArray("categories");
        ids.put("period", 20000);
        ids.put("order", 300);
        ids.put("irid", 5000);
        ids.put("oid", 7000);
        ids.put("uid", 1100);
        for (Json u : objs(s.getJSONArray("users"))) users.put(u.put("cart", new Json.Arr()));
        for (Json a : objs(s.getJSONArray("addresses"))) addresses.put(a.put("id", next("address")));
        for (Json r : objs(s.getJSONArray("redPackets"))) {
            redPackets.put(r.put("rid", next("red")).put("redId", r.getInt("rid")).put("startTime", now / 1000 + r.optInt("from") * 86400L)
                    .put("expireTime", now / 1000 + r.optInt("to") * 86400L).put("useTime", r.optInt("status") == 2 ? (int) (now / 1000) - 86400 : 0));
        }
        for (Json r : objs(s.getJSONArray("recharges"))) {
            long t = now - r.optInt("daysAgo") * 86400000L;
            recharges.put(r.put("tradeNO", tradeNo(t)).put("addTime", t / 1000).put("paid", true));
        }
        for (Json n : objs(s.getJSONArray("notices"))) {
            notices.put(n.put("id", next("notice")).put("addTime", now / 1000 - n.optInt("daysAgo") * 86400L).put("status", 1));
        }
        for (Json t : objs(s.getJSONArray("tasks"))) {
            tasks.put(t.put("taskId", next("task")).put("startTime", now / 1000 + t.optInt("from") * 86400L)
                    .put("expireTime", now / 1000 + t.optInt("to") * 86400L));
        }
        products = s.getJSONArray("products");
        for (Json p : objs(products)) {
            p.put("buyCoin", p.optInt("buyCoin", 1)).put("defaultBuyCoin", p.optInt("defaultBuyCoin", p.optInt("buyCoin")));
            openPeriod(p);
            Json.Arr seeded = p.optJSONArray("periods");
            p.remove("periods");
            for (Json e : objs(seeded)) replay(p, e, now);
        }
    }

    /** Buys a seed entry into the product's current period; a full one is drawn at the seed's time. */
    private void replay(Json p, Json e, long now) {
        Json per = period(p.getLong("cur"));
        for (Json.Arr b : arrays(e.optJSONArray("buys"))) buy(per, user(b.getInt(0)), b.getInt(1), now - b.getLong(2) * 60000, next("oid"));
        if (per.optLong("openAt") == 0) return;
        per.put("openAt", now - e.optLong("openAgo") * 60000);
        Json order = first(orders, o -> o.getLong("periodId") == per.getLong("id"));
        order.put("notified", true);
        Json over = e.optJSONObject("order");
        if (over != null) {
            int st = over.optInt("status");
            long t = per.getLong("openAt") / 1000;
            order.put("status", st).put("shippingCompany", over.optString("shippingCompany")).put("shippingCode", over.optString("shippingCode"))
                    .put("fillAddressTime", st > 0 ? t + 3600 : 0).put("shippingTime", st > 1 ? t + 7200 : 0);
            Json addr = first(addresses, a -> a.getInt("uid") == order.getInt("uid") && a.optInt("isDefault") == 1);
            if (over.optInt("address") == 1 && addr != null) order.put("shipping", new Json(addr.toString()).put("orderId", order.getInt("orderId")));
        }
        Json sh = e.optJSONObject("share");
        if (sh != null) {
            int id = next("share");
            Json.Arr images = new Json.Arr();
            for (int i = 1; i <= sh.optInt("images", 1); i++) images.put(IMG + "share/" + id + "-" + i + ".png");
            long t = per.getLong("openAt") / 1000 + 86400;
            shares.put(o("id", id, "uid", order.getInt("uid"), "productId", p.getLong("id"), "periodId", per.getLong("id"),
                    "title", sh.optString("title"), "content", sh.optString("content"), "images", images, "status", sh.optInt("status"),
                    "reason", sh.optString("reason"), "shareTime", t, "authTime", t + 3600));
            order.put("isShare", sh.optInt("status") == -1 ? -1 : id);
        }
    }

    // ---- rules -------------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis();
    }

    int next(String kind) {
        return ids.merge(kind, 1, Integer::sum);
    }

    static String tradeNo(long t) {
        return "R" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(t));
    }

    void openPeriod(Json p) {
        int id = next("period");
        periods.put(o("id", id, "productId", p.getLong("id"), "price", p.getInt("price"), "sold", 0, "openAt", 0L, "buys", new Json.Arr()));
        p.put("cur", id).put("last", id);
    }

    /** 0 selling, 1 drawing (counting down to openAt), 2 announced. */
    static int status(Json per) {
        long at = per.optLong("openAt");
        return at == 0 ? 0 : now() < at ? 1 : 2;
    }

    /** The period's codes in the order they are allotted: 10000001.. shuffled by the period id. */
    static List<Integer> codeOrder(Json per) {
        List<Integer> l = new ArrayList<>();
        for (int i = 1; i <= per.getInt("price"); i++) l.add(10000000 + i);
        Collections.shuffle(l, new Random(per.getLong("id")));
        return l;
    }

    /** Buys up to joins shares of an open period, allotting the next codes; a full period is drawn. */
    Json buy(Json per, Json u, int joins, long time, int oid) {
        int sold = per.getInt("sold"), n = Math.min(joins, per.getInt("price") - sold);
        if (n <= 0 || status(per) != 0) return null;
        Json.Arr codes = new Json.Arr();
        for (int c : codeOrder(per).subList(sold, sold + n)) codes.put(c);
        Json rec = o("irid", next("irid"), "oid", oid, "uid", u.getInt("uid"), "periodId", per.getLong("id"),
                "productId", per.getLong("productId"), "joins", n, "time", time, "codes", codes);
        per.getJSONArray("buys").put(rec);
        per.put("sold", sold + n);
        if (sold + n == per.getInt("price")) draw(per, time);
        return rec;
    }

    /** The winning code is 10000001 + (sum of each purchase's first code) mod price; its holder wins. */
    private void draw(Json per, long time) {
        long sum = 0;
        for (Json b : objs(per.getJSONArray("buys"))) sum += b.getJSONArray("codes").getLong(0);
        int lucky = 10000001 + (int) (sum % per.getInt("price"));
        Json win = first(per.getJSONArray("buys"), b -> b.getJSONArray("codes").toString().contains(String.valueOf(lucky)));
        per.put("luckyCode", lucky).put("luckyUid", win.getInt("uid")).put("luckyIrid", win.getInt("irid")).put("openAt", time + drawDelayMs);
        orders.put(o("orderId", next("order"), "uid", win.getInt("uid"), "periodId", per.getLong("id"), "productId", per.getLong("productId"),
                "irid", win.getInt("irid"), "status", 0, "isShare", 0, "notified", false, "shipping", new Json()));
        Json p = product(per.getLong("productId"));
        if (p.optBoolean("off")) p.put("cur", 0);
        else openPeriod(p);
    }

    /** A product's open period: the given one if still selling, else the current one; null if none. */
    Json openPeriodOf(Json p, long periodId) {
        Json per = period(periodId);
        if (per != null && per.getLong("productId") == p.getLong("id") && status(per) == 0) return per;
        return period(p.optLong("cur"));
    }

    int surplus(Json per) {
        return per == null ? 0 : per.getInt("price") - per.getInt("sold");
    }

    /** Drawn, announced wins only. */
    List<Json> wins(Predicate<Json> f) {
        return filter(orders, o -> status(period(o.getLong("periodId"))) == 2 && f.test(o));
    }

    boolean usable(Json red, int uid) {
        long t = now() / 1000;
        return red.getInt("uid") == uid && red.optInt("status") == 1 && red.getLong("expireTime") > t && red.getLong("startTime") <= t;
    }

    // ---- look-ups ------------------------------------------------------------------------------

    Json user(int uid) {
        return first(users, u -> u.getInt("uid") == uid);
    }

    Json userByToken(String token) {
        return token == null || token.isEmpty() ? null : first(users, u -> token.equals(u.optString("token")));
    }

    Json userByPhone(String phone) {
        return phone.isEmpty() ? null : first(users, u -> phone.equals(u.optString("mobile")));
    }

    Json product(long id) {
        return first(products, p -> p.getLong("id") == id);
    }

    Json period(long id) {
        return first(periods, p -> p.getLong("id") == id);
    }

    // ---- views (reply keys of the app's response classes) --------------------------------------

    Json productJson(Json p, Json per) {
        long id = p.getLong("id");
        Json cur = period(p.optLong("cur"));
        if (per == null) per = cur != null ? cur : period(p.getLong("last"));
        int price = p.getInt("price");
        return o("productId", id, "periodId", per.getLong("id"), "name", p.getString("name"), "coverImg", cover(id),
                "screenImages", new Json.Arr().put(IMG + "product/" + id + "/1.png").put(IMG + "product/" + id + "/2.png"),
                "productUrl", WEB + "product/" + id + ".html", "descUrl", WEB + "product/" + id + "/desc.html",
                "categoryId", p.getInt("cat"), "shippingTypeId", p.getInt("ship"), "price", price,
                "defaultBuyCoin", p.getInt("defaultBuyCoin"), "buyCoin", p.getInt("buyCoin"),
                "progressBar", cur == null ? 100 : cur.getInt("sold") * 100 / price, "lastPeriodSurplus", surplus(cur),
                "lastPeriodId", cur == null ? 0 : cur.getLong("id"));
    }

    static String cover(long productId) {
        return IMG + "product/" + productId + "/cover.png";
    }

    String avatar(Json u) {
        return u.optString("avatar", IMG + "avatar/" + u.getInt("uid") + ".png");
    }

    int joinsOf(Json per, int uid) {
        int n = 0;
        for (Json b : objs(per.getJSONArray("buys"))) if (b.getInt("uid") == uid) n += b.getInt("joins");
        return n;
    }

    Json periodJson(Json per) {
        int st = status(per);
        long at = per.optLong("openAt");
        Json o = o("id", per.getInt("id"), "periodId", per.getLong("id"), "productId", per.getLong("productId"),
                "price", per.getInt("price"), "buyTotal", per.getInt("sold"), "joins", per.getInt("sold"),
                "buyCoin", product(per.getLong("productId")).getInt("buyCoin"), "status", st, "openStatus", st == 0 ? 0 : st == 1 ? 2 : 1,
                "countdown", st == 1 ? at - now() : 0, "openTime", at / 1000, "calculateUrl", WEB + "calculate/" + per.getLong("id") + ".html",
                "luckyCode", 0, "luckyUid", 0, "luckyJoins", 0, "luckyNickname", "", "luckyAvatar", "", "luckyIp", "",
                "luckyIPAddress", "", "luckyTimestamp", "");
        if (st == 2) {
            Json w = user(per.getInt("luckyUid"));
            Json rec = first(per.getJSONArray("buys"), b -> b.getInt("irid") == per.getInt("luckyIrid"));
            o.put("luckyCode", per.getInt("luckyCode")).put("luckyUid", w.getInt("uid")).put("luckyNickname", w.getString("nickname"))
                    .put("luckyAvatar", avatar(w)).put("luckyJoins", joinsOf(per, w.getInt("uid"))).put("luckyIp", ip(w))
                    .put("luckyIPAddress", w.optString("city", "广东深圳"))
                    .put("luckyTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(rec.getLong("time"))));
        }
        return o;
    }

    static String ip(Json u) {
        return "10.0." + (u.getInt("uid") % 256) + ".8";
    }

    Json recordJson(Json b) {
        Json u = user(b.getInt("uid"));
        Date t = new Date(b.getLong("time"));
        Json.Arr codes = new Json.Arr();
        for (int i = 0; i < b.getJSONArray("codes").length(); i++) codes.put(String.valueOf(b.getJSONArray("codes").getInt(i)));
        return o("irid", b.getInt("irid"), "oid", b.getInt("oid"), "periodId", b.getLong("periodId"), "productId", b.getLong("productId"),
                "uid", u.getInt("uid"), "joins", b.getInt("joins"), "nickname", u.getString("nickname"), "avatar", avatar(u),
                "ip", ip(u), "ipAddress", u.optString("city", "广东深圳"), "buyTimestamp", b.getLong("time") / 1000.0, "codes", codes,
                "microtime", o("date", new SimpleDateFormat("yyyy-MM-dd").format(t), "time", new SimpleDateFormat("HH:mm:ss.SSS").format(t),
                        "timeNumber", new SimpleDateFormat("HHmmssSSS").format(t)));
    }

    Json orderJson(Json order) {
        Json per = period(order.getLong("periodId")), p = product(order.getLong("productId"));
        Json share = first(shares, s -> s.getLong("periodId") == per.getLong("id") && s.getInt("uid") == order.getInt("uid"));
        String code = order.optString("shippingCode");
        return o("orderId", order.getInt("orderId"), "irid", order.getInt("irid"), "productImageId", p.getInt("id"), "uid", order.getInt("uid"),
                "periodId", per.getLong("id"), "productId", p.getLong("id"), "status", order.getInt("status"), "shippingTypeId", p.getInt("ship"),
                "addTime", per.getLong("openAt") / 1000, "productName", p.getString("name"), "productPrice", p.getInt("price"),
                "shippingTime", order.optLong("shippingTime"), "fillAddressTime", order.optLong("fillAddressTime"),
                "isShare", order.getInt("isShare"), "reason", share == null ? "" : share.optString("reason"), "coverImg", cover(p.getLong("id")),
                "shippingCode", code, "shippingCompany", order.optString("shippingCompany"),
                "expressUrl", code.isEmpty() ? "" : WEB + "express?code=" + code, "period", periodJson(per));
    }

    Json userJson(Json u) {
        int uid = u.getInt("uid");
        return o("uid", uid, "avatar", avatar(u), "popinfo", u.optString("popinfo"), "nickname", u.getString("nickname"),
                "coin", u.getInt("coin"), "totalCoin", u.optInt("totalCoin"), "totalLucky", wins(o -> o.getInt("uid") == uid).size(),
                "mobile", u.optString("mobile"));
    }

    Json loginJson(Json u) {
        return userJson(u).put("token", u.getString("token"));
    }

    Json redJson(Json r) {
        int st = r.optInt("status") == 2 ? 2 : r.getLong("expireTime") <= now() / 1000 ? -1 : 1;
        return o("rid", r.getInt("rid"), "oid", r.optInt("oid"), "uid", r.getInt("uid"), "name", r.getString("name"),
                "nickname", user(r.getInt("uid")).getString("nickname"), "alias", r.optString("alias", r.getString("name")),
                "coin", r.getInt("coin"), "status", st, "receiveType", r.optInt("receiveType", 1), "startTime", r.getLong("startTime"),
                "expireTime", r.getLong("expireTime"), "usetype", r.optInt("usetype", 1), "useTime", r.optInt("useTime"),
                "redId", r.getInt("redId"), "categoryId", r.optInt("categoryId"), "useRange", r.optString("useRange"));
    }

    Json shareJson(Json s) {
        Json u = user(s.getInt("uid")), p = product(s.getLong("productId"));
        return o("id", s.getInt("id"), "uid", u.getInt("uid"), "nickname", u.getString("nickname"), "avatar", avatar(u),
                "productId", p.getLong("id"), "productName", p.getString("name"), "coverImg", cover(p.getLong("id")),
                "periodId", s.getLong("periodId"), "title", s.getString("title"), "content", s.getString("content"),
                "images", s.getJSONArray("images"), "status", s.getInt("status"), "shareTime", s.getLong("shareTime"),
                "authTime", s.optLong("authTime"), "message", s.optString("reason"), "imageIds", s.getJSONArray("images").length(), "cover", 0);
    }

    // ---- JSON helpers --------------------------------------------------------------------------

    static Json o(Object... kv) {
        Json o = new Json();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static List<Json> objs(Json.Arr a) {
        List<Json> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    static List<Json.Arr> arrays(Json.Arr a) {
        List<Json.Arr> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONArray(i));
        return l;
    }

    static List<Json> filter(Json.Arr a, Predicate<Json> f) {
        List<Json> l = new ArrayList<>();
        for (Json o : objs(a)) if (f.test(o)) l.add(o);
        return l;
    }

    static Json first(Json.Arr a, Predicate<Json> f) {
        for (Json o : objs(a)) if (f.test(o)) return o;
        return null;
    }

    static void removeIf(Json.Arr a, Predicate<Json> f) {
        for (int i = a.length() - 1; i >= 0; i--) if (f.test(a.getJSONObject(i))) a.remove(i);
    }

    static <T> List<T> sorted(List<T> l, Comparator<T> c) {
        l.sort(c);
        return l;
    }
}
