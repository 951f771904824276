/*
 * API stand-in server for tests: one handler per action id, answering from the Store. Start:
 * StandInServer.start() (it routes each POST here by host and action id).
 */
package com.elsavia.stub;

import static com.elsavia.stub.Store.o;
import static com.elsavia.stub.Store.objs;


import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

final class Actions {
    /** A reply with a ResultCode header code and its error text. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** VerifyCodeView's bizType values: register, bind a phone, a new password. */
    static final int BIZ_REGISTER = 60004, BIZ_BIND = 60005, BIZ_RESET = 60011;

    private final Store s;
    private final Json p;
    private final Json user;

    Actions(Store s, Json params, String token) {
        this.s = s;
        this.p = params == null ? new Json() : params;
        this.user = s.userByToken(token);
    }

    Json handle(String host, int action) {
        switch (action) {
            case 1001: return host.startsWith("update.") ? update() : host.equals("api.example") ? banners() : joinRecords();
            case 1002: return winRecords();
            case 1004: return rechargeHistory();
            case 1005: return myShowOffs();
            case 1006: return addresses();
            case 1007: return modifyAddress();
            case 1008: return addAddress();
            case 1009: return deleteAddress();
            case 1010: return commitShowOff();
            case 1011: return shareDetail();
            case 1012: return userInfo();
            case 1013: return modifyNickname();
            case 1014: return commitShipping();
            case 1016: return lotteryDetail();
            case 1018: return queryKaMi();
            case 1020: return userOrderDetail();
            case 1021: return uploadImage();
            case 1023: return myRedPackets();
            case 1024: return rejectDetail();
            case 1025: return me() != null ? new Json() : null; // DirtyLoginAction: the token just issued must be known
            case 2001: return productList(x -> x.optInt("tag") == p.optInt("tagId"));
            case 2002: return newestPublished();
            case 2003: return shareList(0);
            case 2004: return productDetail();
            case 2005: return attendRecords();
            case 2006: return shareList(p.optLong("productId"));
            case 2007: return personalCodes();
            case 2008: return search();
            case 2009: return productList(x -> p.optInt("categoryId") == 0 || x.getInt("cat") == p.optInt("categoryId"));
            case 2010: return productList(x -> x.getInt("buyCoin") == 10);
            case 2011: return toTheLottery();
            case 2012: return hotRecommend();
            case 2013: return recentWins();
            case 3000: return addToCart(false);
            case 3001: return removeFromCart();
            case 3003: return updateCart();
            case 3005: return submitOrder();
            case 3006: return paySubmit();
            case 3007: return addToCart(true);
            case 3008: return cartList();
            case 9000: return notices();
            case 9002: return global();
            case 9003: return redPacketTasks();
            case 9004: return awardInfo();
            case 9005: return newRedPackets();
            case 9007: return recharge();
            case 60001: return login();
            case 60002: return logout();
            case 60003: return sendCode();
            case 60004: return register();
            case 60005: return bindPhone();
            case 60006: return weChatLogin();
            case 60008: return bindInfo();
            case 60010: return uploadAvatar();
            case 60011: return retrievePassword();
            default: throw new Fail(3, "无效的接口编号(Action)");
        }
    }

    /** Envelope counters of the token's user: fresh red packets, unseen wins, wins waiting for an address. */
    int[] flags() {
        if (user == null) return new int[3];
        int uid = user.getInt("uid");
        int red = Store.filter(s.redPackets, r -> r.optBoolean("fresh") && s.usable(r, uid)).size();
        int win = s.wins(o -> o.getInt("uid") == uid && !o.optBoolean("notified")).size();
        int notice = s.wins(o -> o.getInt("uid") == uid && o.getInt("status") == 0).isEmpty() ? 0 : 1;
        return new int[]{red, win, notice};
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Json me() {
        if (user == null) throw new Fail(20000, "请先登录");
        return user;
    }

    private int uid() {
        return me().getInt("uid");
    }

    /** infoUid of the request, or the token's user when it is 0. */
    private Json infoUser() {
        int uid = p.optInt("infoUid");
        if (uid <= 0) return me();
        Json u = s.user(uid);
        if (u == null) throw new Fail(20014, "不存在用户");
        return u;
    }

    private String str(String... keys) {
        for (String k : keys) {
            Object v = p.opt(k);
            if (v != null && !v.toString().trim().isEmpty()) return v.toString().trim();
        }
        return "";
    }

    /** Pages a list: the key holds the page's items, pagination holds page, pageSize and totalCount. */
    private <T> Json page(String key, List<T> all, Function<T, Json> view) {
        int page = Math.max(1, p.optInt("page", 1)), size = p.optInt("pageSize", 20);
        if (size <= 0) size = 20;
        Json.Arr items = new Json.Arr();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.put(view.apply(all.get(i)));
        return o(key, items, "pagination", o("page", page, "pageSize", size, "totalCount", all.size()));
    }

    /** ProductOrder sort codes: 1 hottest (most shares sold), 2 newest, 3 progress, 4 price up, 5 price down. */
    private Comparator<Json> order(int sort) {
        Comparator<Json> sold = Comparator.comparingInt(x -> s.period(x.getLong("cur")).getInt("sold"));
        Comparator<Json> c;
        switch (sort) {
            case 2: c = Comparator.comparingLong(x -> -x.getLong("id")); break;
            case 3: c = Comparator.comparingDouble(x -> -(double) s.period(x.getLong("cur")).getInt("sold") / x.getInt("price")); break;
            case 4: c = Comparator.comparingInt(x -> x.getInt("price")); break;
            case 5: c = Comparator.comparingInt(x -> -x.getInt("price")); break;
            default: c = sold.reversed();
        }
        return c.thenComparingLong(x -> x.getLong("id"));
    }

    private Json productList(java.util.function.Predicate<Json> f) {
        List<Json> l = Store.filter(s.products, x -> x.optLong("cur") > 0 && f.test(x));
        return page("products", Store.sorted(l, order(p.optInt("sort"))), x -> s.productJson(x, null));
    }

    private Json product(long id) {
        Json x = s.product(id);
        if (x == null) throw new Fail(20033, "商品不存在");
        return x;
    }

    private Json period(long id) {
        Json x = s.period(id);
        if (x == null) throw new Fail(20001, "不存在该商品期数");
        return x;
    }

    private Json myOrder(Function<Json, Boolean> f) {
        int uid = uid();
        Json o = Store.first(s.orders, x -> x.getInt("uid") == uid && f.apply(x) && Store.status(s.period(x.getLong("periodId"))) == 2);
        if (o == null) throw new Fail(20023, "中奖信息不存在");
        return o;
    }

    private byte[] image(String key) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(str(key));
            if (b.length > 0) return b;
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail(20037, "图片流数据保存失败");
    }

    private void checkCode(String phone, String code) {
        String sent = s.sentCodes.get(phone);
        if (sent == null || code.isEmpty() || !sent.equals(code.replaceFirst("^0+(?=.)", ""))) throw new Fail(21, "验证码错误");
        s.sentCodes.remove(phone);
    }

    private String password() {
        String pw = str("password", "pwd");
        if (pw.length() < 6 || pw.length() > 20) throw new Fail(20005, "密码须为6-20位");
        return pw;
    }

    private Json withToken(Json u) {
        if (u.optString("token").isEmpty()) u.put("token", "tok-" + u.getInt("uid") + "-" + s.next("token"));
        return s.loginJson(u);
    }

    // ---- 1001 on three hosts -------------------------------------------------------------------

    private Json update() {
        return new Json(s.update.toString()).put("softsize", new java.io.File(StandInServer.APK).length());
    }

    private Json banners() {
        Json.Arr list = s.banners.optJSONArray(String.valueOf(p.optInt("pid")));
        Json b = new Json();
        for (int i = 1; i <= 6; i++) {
            Json x = list == null ? null : list.optJSONObject(i - 1);
            boolean on = x != null;
            b.put("id" + i, o("value", on ? String.valueOf(x.optInt("id")) : ""))
                    .put("image" + i, o("imgurl", on ? Store.IMG + "banner/" + p.optInt("pid") + "-" + i + ".png" : ""))
                    .put("keyword" + i, o("value", on ? x.optString("keyword") : ""))
                    .put("title" + i, o("value", on ? x.optString("title") : ""))
                    .put("type" + i, o("value", on ? String.valueOf(x.optInt("type")) : ""))
                    .put("url" + i, o("value", on ? x.optString("url") : "", "clickpingurl", on ? "http://api.example/ping?banner=" + i : ""));
        }
        return o("index_carousel_pic", b);
    }

    private Json joinRecords() {
        int uid = infoUser().getInt("uid");
        List<Json> l = Store.filter(s.periods, per -> s.joinsOf(per, uid) > 0);
        Function<Json, Long> last = per -> {
            long t = 0;
            for (Json b : objs(per.getJSONArray("buys"))) if (b.getInt("uid") == uid) t = Math.max(t, b.getLong("time"));
            return t;
        };
        return page("indianaPeriods", Store.sorted(l, Comparator.comparing(last).reversed()), per -> {
            Json v = s.periodJson(per);
            Json.Arr buys = per.getJSONArray("buys");
            Json lb = buys.getJSONObject(buys.length() - 1), lu = s.user(lb.getInt("uid"));
            return o("id", per.getInt("id"), "uid", uid, "addTime", (int) (last.apply(per) / 1000), "buyTotal", per.getInt("sold"),
                    "joins", per.getInt("sold"), "userJoins", s.joinsOf(per, uid), "price", per.getInt("price"), "status", v.getInt("status"),
                    "periodId", per.getLong("id"), "productId", per.getLong("productId"), "buyCoin", v.getInt("buyCoin"),
                    "product", s.productJson(s.product(per.getLong("productId")), per), "lastNickname", lu.getString("nickname"),
                    "lastIrid", lb.getInt("irid"), "lastUid", lu.getInt("uid"), "lastTimestamp", String.valueOf(lb.getLong("time") / 1000),
                    "lotteryCode", "", "lotteryExpect", "", "luckyCode", v.getInt("luckyCode"), "luckyNickname", v.getString("luckyNickname"),
                    "luckyTimestamp", v.getString("luckyTimestamp"), "luckyUid", v.getInt("luckyUid"), "luckyJoins", v.getInt("luckyJoins"),
                    "luckyIp", 0L, "openTime", (int) v.getLong("openTime"));
        });
    }

    // ---- personal ------------------------------------------------------------------------------

    private Json winRecords() {
        int uid = infoUser().getInt("uid");
        List<Json> l = s.wins(o -> o.getInt("uid") == uid);
        l.sort(Comparator.comparingLong((Json o) -> -s.period(o.getLong("periodId")).getLong("openAt")));
        return page("userOrders", l, s::orderJson);
    }

    private Json rechargeHistory() {
        int uid = uid();
        List<Json> l = Store.filter(s.recharges, r -> r.getInt("uid") == uid && r.optBoolean("paid"));
        l.sort(Comparator.comparingLong((Json r) -> -r.getLong("addTime")));
        return page("userRecharges", l, r -> o("tradeNO", r.getString("tradeNO"), "money", r.getInt("money"), "addTime", r.getLong("addTime"),
                "from", r.optString("from")));
    }

    private Json userInfo() {
        return s.userJson(infoUser());
    }

    private Json modifyNickname() {
        String name = str("nickname");
        if (name.isEmpty()) throw new Fail(20004, "昵称不能为空");
        me().put("nickname", name);
        return o("nickname", name);
    }

    private Json notices() {
        List<Json> l = Store.sorted(objs(s.notices), Comparator.comparingLong((Json n) -> -n.getLong("addTime")));
        return page("notices", l, n -> o("id", n.getInt("id"), "title", n.getString("title"), "content", n.optString("content"),
                "addTime", n.getLong("addTime"), "status", n.optInt("status"), "url", n.optString("url")));
    }

    private Json awardInfo() {
        int uid = uid();
        List<Json> l = s.wins(o -> o.getInt("uid") == uid && !o.optBoolean("notified"));
        if (l.isEmpty()) return o("orderId", 0, "productId", 0, "coverImg", "", "name", "", "shippingTypeId", 0);
        Json w = l.get(0).put("notified", true), pr = s.product(w.getLong("productId"));
        return o("orderId", w.getInt("orderId"), "productId", pr.getLong("id"), "coverImg", Store.cover(pr.getLong("id")),
                "name", pr.getString("name"), "shippingTypeId", pr.getInt("ship"));
    }

    // ---- addresses and delivery ----------------------------------------------------------------

    private Json addresses() {
        int uid = uid();
        Json.Arr a = new Json.Arr();
        List<Json> l = Store.filter(s.addresses, x -> x.getInt("uid") == uid);
        for (Json x : Store.sorted(l, Comparator.comparingInt((Json x) -> -x.optInt("isDefault")))) a.put(new Json(x.toString())); // the default first
        return o("addresses", a);
    }

    private Json fillAddress(Json a) {
        String[] keys = {"name", "mobile", "province", "city", "county", "address", "zip"};
        for (String k : keys) a.put(k, str(k));
        if (a.getString("name").isEmpty() || a.getString("mobile").isEmpty() || a.getString("address").isEmpty()
                || a.getString("province").isEmpty()) throw new Fail(20005, "请填写完整的收货信息");
        int uid = a.getInt("uid");
        if (p.optInt("isDefault") == 1 || Store.first(s.addresses, x -> x.getInt("uid") == uid && x != a) == null) {
            for (Json x : Store.filter(s.addresses, x -> x.getInt("uid") == uid)) x.put("isDefault", 0);
            a.put("isDefault", 1);
        }
        return new Json();
    }

    private Json modifyAddress() {
        int uid = uid();
        Json a = Store.first(s.addresses, x -> x.getInt("uid") == uid && x.getInt("id") == p.optInt("id"));
        if (a == null) throw new Fail(20019, "我的地址不存在");
        return fillAddress(a);
    }

    private Json addAddress() {
        int uid = uid();
        if (Store.filter(s.addresses, x -> x.getInt("uid") == uid).size() >= 3) throw new Fail(20006, "最多填写三个地址");
        Json a = o("id", s.next("address"), "uid", uid, "isDefault", 0);
        fillAddress(a);
        s.addresses.put(a);
        return new Json();
    }

    private Json deleteAddress() {
        int uid = uid(), id = p.optInt("id");
        Json a = Store.first(s.addresses, x -> x.getInt("uid") == uid && x.getInt("id") == id);
        if (a == null) throw new Fail(20009, "删除地址失败");
        Store.removeIf(s.addresses, x -> x == a);
        Json other = Store.first(s.addresses, x -> x.getInt("uid") == uid);
        if (a.optInt("isDefault") == 1 && other != null) other.put("isDefault", 1);
        return new Json();
    }

    /** A won good takes one of the user's addresses (then status 1); a game prize its account, a recharge prize a phone or QQ typed twice (then 3). */
    private Json commitShipping() {
        int uid = uid();
        Json order = Store.first(s.orders, x -> x.getInt("uid") == uid && x.getInt("orderId") == p.optInt("orderId"));
        if (order == null) throw new Fail(20008, "订单不存在");
        if (order.getInt("status") != 0) throw new Fail(20022, "收货地址已填写，如需修改请与客服人员联系");
        int ship = s.product(order.getLong("productId")).getInt("ship");
        Json sh = o("orderId", order.getInt("orderId"));
        if (ship == 1) {
            Json a = Store.first(s.addresses, x -> x.getInt("uid") == uid && x.getInt("id") == p.optInt("id"));
            if (a == null) throw new Fail(20016, "收货地址不存在");
            for (String k : new String[]{"name", "mobile", "province", "city", "county", "address", "zip"}) sh.put(k, a.optString(k));
            sh.put("id", a.getInt("id"));
        } else if (ship == 2) {
            if (str("account").isEmpty() || str("area").isEmpty()) throw new Fail(20013, "游戏奖品信息填写失败");
            Json.Arr ch = s.global.getJSONArray("gameChannel");
            sh.put("channel", ch.optString(p.optInt("channel"), "")).put("area", str("area")).put("account", str("account"))
                    .put("role", str("role")).put("mobile", str("mobile")).put("qq", str("qq")).put("remark", str("remark"));
        } else {
            boolean phone = !str("mobile").isEmpty();
            String v = phone ? str("mobile") : str("qq"), again = phone ? str("confirmMobile") : str("confirmQQ");
            if (v.isEmpty() || !v.equals(again)) throw new Fail(20013, "两次输入的充值账号不一致");
            sh.put(phone ? "mobile" : "qq", v);
        }
        long t = Store.now() / 1000;
        order.put("shipping", sh).put("fillAddressTime", t);
        if (ship == 1) order.put("status", 1); // waits to be shipped
        else order.put("status", 3).put("shippingTime", t); // a game or recharge prize is delivered at once
        return new Json();
    }

    private Json userOrderDetail() {
        Json order = myOrder(x -> x.getInt("orderId") == p.optInt("orderId"));
        Json sh = order.getJSONObject("shipping"), out = o("id", sh.optInt("id"), "orderId", order.getInt("orderId"));
        for (String k : new String[]{"name", "mobile", "qq", "zip", "province", "city", "county", "address", "channel", "account", "area", "role", "remark"})
            out.put(k, sh.optString(k));
        return o("userOrder", s.orderJson(order), "userOrderShipping", out);
    }

    private Json queryKaMi() {
        long per = p.optLong("periodId");
        Json order = myOrder(x -> x.getLong("periodId") == per);
        Json pr = s.product(order.getLong("productId"));
        if (pr.getInt("ship") != 5) throw new Fail(20011, "卡密不存在");
        return o("number", pr.optString("kami", "KM") + String.format("%08d", (per * 7919 + order.getInt("orderId")) % 100000000));
    }

    // ---- show-offs and red packets -------------------------------------------------------------

    private Json myShowOffs() {
        int uid = infoUser().getInt("uid");
        boolean own = user != null && user.getInt("uid") == uid;
        List<Json> l = Store.filter(s.shares, x -> x.getInt("uid") == uid && (own || x.getInt("status") >= 0));
        l.sort(Comparator.comparingLong((Json x) -> -x.getLong("shareTime")));
        return page("shares", l, x -> {
            Json v = s.shareJson(x);
            return v.put("periodId", String.valueOf(v.getLong("periodId")));
        });
    }

    private Json shareList(long productId) {
        List<Json> l = Store.filter(s.shares, x -> x.getInt("status") >= 0 && (productId == 0 || x.getLong("productId") == productId));
        l.sort(Comparator.comparingLong((Json x) -> -x.getLong("shareTime")));
        return page("shares", l, s::shareJson);
    }

    private Json shareDetail() {
        Json sh = Store.first(s.shares, x -> x.getInt("id") == p.optInt("id"));
        if (sh == null) throw new Fail(20034, "晒单不存在");
        Json per = s.period(sh.getLong("periodId"));
        return o("detail", s.shareJson(sh), "period", s.periodJson(per), "product", s.productJson(s.product(sh.getLong("productId")), per),
                "url", Store.WEB + "share/" + sh.getInt("id") + ".html");
    }

    private Json uploadImage() {
        int id = s.next("attachment");
        s.files.put("upload/" + id + ".png", image("image"));
        s.attachments.put(o("id", id, "uid", uid(), "name", str("name")));
        return o("attachmentId", id);
    }

    /** A winner posts one show-off per win; it waits for review (status 0) and is listed at once. */
    private Json commitShowOff() {
        long per = p.optLong("periodId");
        Json order = myOrder(x -> x.getLong("periodId") == per);
        if (order.getInt("isShare") > 0) throw new Fail(20021, "您已提交过晒单");
        if (str("title").isEmpty() || str("content").isEmpty()) throw new Fail(20005, "请填写晒单标题和内容");
        Json.Arr images = new Json.Arr();
        int first = 0;
        for (String idText : p.opt("imageIds") == null ? new String[0] : p.opt("imageIds").toString().split("\\D+")) {
            if (idText.isEmpty()) continue;
            int id = Integer.parseInt(idText);
            if (Store.first(s.attachments, a -> a.getInt("id") == id && a.getInt("uid") == order.getInt("uid")) == null) continue;
            images.put(Store.IMG + "upload/" + id + ".png");
            if (first == 0) first = id;
        }
        if (images.length() == 0) throw new Fail(20005, "请上传晒单图片");
        int id = s.next("share");
        Store.removeIf(s.shares, x -> x.getLong("periodId") == per && x.getInt("uid") == order.getInt("uid"));
        s.shares.put(o("id", id, "uid", order.getInt("uid"), "productId", order.getLong("productId"), "periodId", per, "title", str("title"),
                "content", str("content"), "images", images, "status", 0, "reason", "", "shareTime", Store.now() / 1000, "authTime", Store.now() / 1000));
        order.put("isShare", id);
        return o("id", id, "attachmentId", first);
    }

    private Json rejectDetail() {
        int uid = uid();
        Json sh = Store.first(s.shares, x -> x.getInt("uid") == uid && x.getLong("periodId") == p.optLong("periodId") && x.getInt("status") == -1);
        if (sh == null) throw new Fail(20034, "晒单不存在");
        return o("message", sh.optString("reason"));
    }

    private Json myRedPackets() {
        int uid = uid();
        List<Json> l = new ArrayList<>();
        for (Json r : Store.filter(s.redPackets, r -> r.getInt("uid") == uid)) l.add(s.redJson(r));
        l.sort(Comparator.comparingInt((Json r) -> r.getInt("status") == 1 ? 0 : r.getInt("status") == 2 ? 1 : 2)
                .thenComparingLong(r -> r.getLong("expireTime")));
        long soon = Store.now() / 1000 + 3 * 86400;
        int valid = (int) l.stream().filter(r -> r.getInt("status") == 1 && r.getLong("expireTime") < soon).count();
        return page("redPackets", l, r -> r).put("validCount", valid);
    }

    private Json newRedPackets() {
        int uid = uid();
        Json.Arr reds = new Json.Arr();
        for (Json r : Store.filter(s.redPackets, r -> r.optBoolean("fresh") && s.usable(r, uid))) reds.put(s.redJson(r.put("fresh", false)));
        return o("reds", reds);
    }

    private Json redPacketTasks() {
        long now = Store.now() / 1000;
        return page("tasks", Store.filter(s.tasks, t -> t.getLong("expireTime") > now), t -> o("taskId", t.getInt("taskId"),
                "tagId", t.optInt("tagId"), "appUrlType", t.optInt("appUrlType"), "appUrlId", t.optString("appUrlId"), "name", t.getString("name"),
                "description", t.optString("description"), "appTitle", t.optString("appTitle"), "appDesc", t.optString("appDesc"),
                "redIds", t.optString("redIds"), "startTime", t.getLong("startTime"), "expireTime", t.getLong("expireTime"),
                "showFinish", 0, "showUnlimint", 0, "showCountdown", t.optInt("showCountdown"), "countdown", t.getLong("expireTime") - now,
                "periodtype", 1));
    }

    // ---- products and periods ------------------------------------------------------------------

    private Json newestPublished() {
        List<Json> l = Store.filter(s.periods, per -> per.optLong("openAt") > 0);
        l.sort(Comparator.comparingInt((Json per) -> Store.status(per)).thenComparingLong(per -> -per.getLong("openAt")));
        return page("periods", l, per -> {
            Json v = s.periodJson(per), pr = s.product(per.getLong("productId"));
            return v.put("avatar", v.getString("luckyAvatar")).put("product", o("productId", pr.getLong("id"), "coverImg", Store.cover(pr.getLong("id")),
                    "name", pr.getString("name"), "price", pr.getLong("price"), "lastPeriodId", pr.optLong("cur"),
                    "defaultBuyCoin", pr.getInt("defaultBuyCoin"), "imageId", pr.getInt("id")));
        });
    }

    private Json productDetail() {
        long perId = p.optLong("periodId");
        Json pr, per;
        if (perId > 0) {
            per = period(perId);
            pr = product(per.getLong("productId"));
        } else {
            pr = product(p.optLong("productId"));
            per = s.period(pr.optLong("cur") > 0 ? pr.getLong("cur") : pr.getLong("last"));
        }
        Json.Arr codes = new Json.Arr();
        if (user != null) codes = codesOf(per, user.getInt("uid"));
        return o("product", s.productJson(pr, per), "period", s.periodJson(per), "userCodes", codes);
    }

    private Json.Arr codesOf(Json per, int uid) {
        Json.Arr codes = new Json.Arr();
        for (Json b : objs(per.getJSONArray("buys"))) {
            if (b.getInt("uid") != uid) continue;
            for (int i = 0; i < b.getJSONArray("codes").length(); i++) codes.put(String.valueOf(b.getJSONArray("codes").getInt(i)));
        }
        return codes;
    }

    private Json attendRecords() {
        List<Json> l = objs(period(p.optLong("periodId")).getJSONArray("buys"));
        l.sort(Comparator.comparingLong((Json b) -> -b.getLong("time")).thenComparingInt(b -> -b.getInt("irid")));
        return page("records", l, s::recordJson);
    }

    private Json personalCodes() {
        int uid = p.optInt("uid") > 0 ? p.optInt("uid") : uid();
        return o("codes", codesOf(period(p.optLong("periodId")), uid));
    }

    private Json lotteryDetail() {
        Json per = period(p.optLong("periodId"));
        int uid = infoUser().getInt("uid");
        Json.Arr records = new Json.Arr();
        int joins = 0;
        for (Json b : objs(per.getJSONArray("buys"))) {
            if (b.getInt("uid") != uid) continue;
            records.put(s.recordJson(b));
            joins += b.getInt("joins");
        }
        return o("period", s.periodJson(per), "product", s.productJson(s.product(per.getLong("productId")), per), "records", records,
                "totalCodes", joins, "totalJoins", joins);
    }

    private Json search() {
        String k = str("keyword").toLowerCase();
        if (k.isEmpty()) throw new Fail(20035, "关键字不能为空");
        List<Json> l = Store.filter(s.products, x -> x.optLong("cur") > 0 && x.getString("name").toLowerCase().contains(k));
        return page("products", Store.sorted(l, order(1)), x -> s.productJson(x, null)).put("keyword", str("keyword"));
    }

    private Json toTheLottery() {
        long pid = p.optLong("productId");
        List<Json> l = Store.filter(s.periods, per -> per.getLong("productId") == pid && per.optLong("openAt") > 0);
        l.sort(Comparator.comparingLong((Json per) -> -per.getLong("id")));
        return page("periods", l, s::periodJson);
    }

    private Json hotRecommend() {
        List<Json> l = Store.filter(s.products, x -> x.optLong("cur") > 0);
        return page("recommends", Store.sorted(l, order(1)), x -> s.productJson(x, null));
    }

    private Json recentWins() {
        List<Json> l = Store.filter(s.periods, per -> Store.status(per) == 2);
        l.sort(Comparator.comparingLong((Json per) -> -per.getLong("openAt")));
        Json.Arr out = new Json.Arr();
        for (Json per : l.subList(0, Math.min(10, l.size()))) {
            Json v = s.periodJson(per), pr = s.product(per.getLong("productId"));
            out.put(o("luckyJoins", v.getInt("luckyJoins"), "luckyNickname", v.getString("luckyNickname"), "periodId", per.getLong("id"),
                    "productId", pr.getLong("id"), "product", o("defaultBuyCoin", pr.getInt("defaultBuyCoin"), "name", pr.getString("name"))));
        }
        return o("periods", out);
    }

    private Json global() {
        Json g = s.global;
        return o("game", o("gameChannel", g.getJSONArray("gameChannel")), "base", o("metaTitle", g.optString("metaTitle"),
                "metaDescription", g.optString("metaDescription"), "metaKeyword", g.optString("metaKeyword"), "webClose", g.optInt("webClose"),
                "hotKeywords", g.getJSONArray("hotKeywords")));
    }

    // ---- cart and payment ----------------------------------------------------------------------

    private Json.Arr cart() {
        return me().getJSONArray("cart");
    }

    /** Adds qty shares to the line of the product (or, for packet-all, sets it to the whole remainder). */
    private Json addToCart(boolean all) {
        Json pr = product(p.optLong("productId")), per = s.openPeriodOf(pr, p.optLong("periodId"));
        if (per == null) throw new Fail(20001, "不存在该商品期数");
        long qty = p.optLong("qty");
        if (!all && qty <= 0) throw new Fail(20003, "添加购物车失败");
        Json line = Store.first(cart(), x -> x.getLong("productId") == pr.getLong("id"));
        if (line == null) cart().put(line = o("productId", pr.getLong("id"), "qty", 0, "type", 1));
        int n = all ? s.surplus(per) : (int) Math.min(line.getInt("qty") + qty, s.surplus(per));
        line.put("periodId", per.getLong("id")).put("qty", n).put("type", all ? 2 : line.getInt("type"));
        return new Json();
    }

    private Json removeFromCart() {
        for (String id : str("id").split("\\|")) {
            long pid = Long.parseLong(id.split("_")[0].trim());
            Store.removeIf(cart(), x -> x.getLong("productId") == pid);
        }
        return new Json();
    }

    private Json updateCart() {
        Json pr = product(p.optLong("productId"));
        int qty = p.optInt("qty");
        Store.removeIf(cart(), x -> x.getLong("productId") == pr.getLong("id"));
        if (qty > 0) {
            p.put("qty", qty);
            return addToCart(false);
        }
        return new Json();
    }

    /** Lines move to the product's open period and are capped at its surplus; sold-out products drop out. */
    private Json cartList() {
        Json.Arr out = new Json.Arr();
        for (Json line : objs(cart())) {
            Json pr = s.product(line.getLong("productId")), per = s.openPeriodOf(pr, line.getLong("periodId"));
            if (per == null) {
                Store.removeIf(cart(), x -> x == line);
                continue;
            }
            line.put("periodId", per.getLong("id")).put("qty", Math.min(line.getInt("qty"), s.surplus(per)));
            Json v = s.productJson(pr, per);
            out.put(o("id", pr.getLong("id") + "_" + per.getLong("id"), "productId", pr.getLong("id"), "periodId", per.getLong("id"),
                    "name", pr.getString("name"), "coverImgs", v.getString("coverImg"), "descUrl", v.getString("descUrl"),
                    "categoryId", pr.getInt("cat"), "price", pr.getInt("price"), "qty", line.getInt("qty"),
                    "progressBar", (double) per.getInt("sold") * 100 / pr.getInt("price"), "shippingTypeId", pr.getInt("ship"),
                    "buyCoin", pr.getInt("buyCoin"), "defaultBuyCoin", pr.getInt("defaultBuyCoin"), "type", line.getInt("type"),
                    "lastPeriodId", per.getLong("id"), "lastPeriodSurplus", s.surplus(per)));
        }
        return o("carts", out);
    }

    private boolean fits(Json red, Json.Arr lines, int total) {
        int cat = red.optInt("categoryId");
        return s.usable(red, uid()) && red.getInt("coin") <= total
                && (cat == 0 || Store.first(lines, l -> s.product(l.getLong("productId")).getInt("cat") == cat) != null);
    }

    /** order = [{"productId","periodId","qty"}]: kept as the user's order to pay, with the red packets it can use. */
    private Json submitOrder() {
        Json.Arr lines = new Json.Arr(), sent;
        try {
            sent = new Json.Arr(str("order"));
        } catch (RuntimeException e) {
            throw new Fail(20005, "提交参数有误");
        }
        int total = 0;
        for (Json x : objs(sent)) {
            Json pr = s.product(x.optLong("productId"));
            Json per = pr == null ? null : s.openPeriodOf(pr, x.optLong("periodId"));
            int qty = Math.min(x.optInt("qty"), s.surplus(per));
            if (qty <= 0) continue;
            lines.put(o("productId", pr.getLong("id"), "periodId", per.getLong("id"), "qty", qty));
            total += qty;
        }
        if (lines.length() == 0) throw new Fail(20040, "未选择商品");
        me().put("pending", lines);
        int t = total;
        List<Json> reds = Store.filter(s.redPackets, r -> fits(r, lines, t));
        reds.sort(Comparator.comparingInt((Json r) -> -r.getInt("coin")).thenComparingLong(r -> r.getLong("expireTime")));
        Json.Arr list = new Json.Arr();
        for (Json r : reds) list.put(s.redJson(r));
        Json out = o("user", s.userJson(me()), "redPackets", list, "total", total);
        if (!reds.isEmpty()) out.put("defaultRedPacket", s.redJson(reds.get(0)));
        return out;
    }

    /**
     * Pays the submitted order. useCoin > 0 with enough balance (after the red packet rid) pays from the
     * balance: codes are allotted, full periods drawn. Otherwise the rest is left to third-party payment,
     * which stays unpaid (payStatus false, type 3, a pay page url). type: 1 all bought, 2 some, 3 none.
     */
    private Json paySubmit() {
        Json u = me();
        Json.Arr lines = u.optJSONArray("pending");
        if (lines == null) throw new Fail(20039, "购物车临时订单不存在");
        int total = 0, rid = p.optInt("rid");
        for (Json l : objs(lines)) total += l.getInt("qty");
        Json red = rid <= 0 ? null : Store.first(s.redPackets, r -> r.getInt("rid") == rid);
        if (rid > 0 && (red == null || !fits(red, lines, total))) throw new Fail(20025, "红包信息不存在");
        int need = total - (red == null ? 0 : red.getInt("coin")), oid = s.next("oid");
        if (p.optInt("useCoin") <= 0 || u.getInt("coin") < need) {
            return o("oid", oid, "type", 3, "payStatus", false, "unsuccessfulPeriods", "", "indianaRecords", new Json.Arr(),
                    "url", "http://api.service.example/pay/order?oid=" + oid);
        }
        Json.Arr records = new Json.Arr();
        List<String> failed = new ArrayList<>();
        int spent = 0;
        for (Json l : objs(lines)) {
            Json pr = s.product(l.getLong("productId")), per = s.openPeriodOf(pr, l.getLong("periodId"));
            Json rec = per == null ? null : s.buy(per, u, l.getInt("qty"), Store.now(), oid);
            if (rec == null || rec.getInt("joins") < l.getInt("qty")) failed.add(pr.getString("name"));
            if (rec == null) continue;
            spent += rec.getInt("joins");
            records.put(o("productId", pr.getLong("id"), "periodId", rec.getLong("periodId"), "name", pr.getString("name"),
                    "joins", rec.getInt("joins"), "codes", s.recordJson(rec).getJSONArray("codes")));
            Store.removeIf(u.getJSONArray("cart"), x -> x.getLong("productId") == pr.getLong("id"));
        }
        u.remove("pending");
        int redCoin = red != null && spent > 0 ? Math.min(red.getInt("coin"), spent) : 0;
        if (redCoin > 0) red.put("status", 2).put("oid", oid).put("useTime", (int) (Store.now() / 1000)).put("fresh", false);
        u.put("coin", u.getInt("coin") - (spent - redCoin));
        return o("oid", oid, "type", failed.isEmpty() ? 1 : spent > 0 ? 2 : 3, "payStatus", spent > 0, "indianaRecords", records,
                "unsuccessfulPeriods", String.join(",", failed), "url", "");
    }

    /** A recharge order whose payment page (and so the money) stays unpaid. */
    private Json recharge() {
        int money = p.optInt("money");
        if (money < 5) throw new Fail(20041, "充值金额不能小于5元");
        String no = Store.tradeNo(Store.now()) + s.next("trade");
        s.recharges.put(o("tradeNO", no, "uid", uid(), "money", money, "from", "在线支付", "addTime", Store.now() / 1000, "paid", false));
        return o("url", "http://api.service.example/pay/recharge?tradeNo=" + no);
    }

    // ---- accounts (passport host) --------------------------------------------------------------

    private Json login() {
        String name = str("username", "mobile", "phone");
        Json u = Store.first(s.users, x -> name.equals(x.optString("username")) || name.equals(x.optString("mobile")));
        if (name.isEmpty() || u == null) throw new Fail(20014, "用户不存在");
        if (u.optString("password").isEmpty() || !u.getString("password").equals(str("password", "pwd"))) throw new Fail(8, "用户名或密码错误");
        return withToken(u);
    }

    private Json logout() {
        me().put("token", "");
        return new Json();
    }

    /** Sends (keeps) a code for the phone; StandInServer.sentCode(phone) reads it. */
    private Json sendCode() {
        String phone = str("mobile", "phone", "username");
        int biz = p.optInt("bizType");
        if (!phone.matches("1\\d{10}")) throw new Fail(20005, "请输入正确的手机号");
        boolean known = s.userByPhone(phone) != null;
        if (known && (biz == BIZ_REGISTER || biz == BIZ_BIND)) throw new Fail(20005, "该手机号已注册");
        if (!known && biz == BIZ_RESET) throw new Fail(20024, "该手机号未注册");
        // Unlike a real verification service, no text message reaches the phone: the six-digit
        // code (100000 to 999999) is only kept in sentCodes, and it is worked out from the phone
        // and bizType, so the same pair always gets the same code.
        s.sentCodes.put(phone, String.valueOf(100000 + Math.floorMod(phone.hashCode() * 31 + biz, 900000)));
        return new Json();
    }

    private Json register() {
        String phone = str("mobile", "phone", "username");
        if (s.userByPhone(phone) != null) throw new Fail(20005, "该手机号已注册");
        checkCode(phone, str("code", "verifyCode"));
        int uid = s.next("uid");
        Json u = o("uid", uid, "username", phone, "mobile", phone, "password", password(), "token", "tok-" + uid,
                "nickname", "夺宝用户" + phone.substring(phone.length() - 4), "coin", 0, "totalCoin", 0, "cart", new Json.Arr());
        s.users.put(u);
        long now = Store.now() / 1000;
        s.redPackets.put(o("rid", s.next("red"), "redId", 1, "uid", uid, "name", "新人红包", "coin", 2, "status", 1, "startTime", now,
                "expireTime", now + 7 * 86400, "useRange", "全场通用", "fresh", true));
        return s.loginJson(u);
    }

    private Json retrievePassword() {
        String phone = str("mobile", "phone", "username");
        Json u = s.userByPhone(phone);
        if (u == null) throw new Fail(20024, "该手机号未注册");
        checkCode(phone, str("code", "verifyCode"));
        u.put("password", password());
        return new Json();
    }

    private Json bindPhone() {
        Json u = me(), other = s.userByPhone(str("mobile", "phone"));
        String phone = str("mobile", "phone");
        if (other != null && other != u) throw new Fail(20005, "该手机号已绑定其他账号");
        checkCode(phone, str("code", "verifyCode"));
        if (!str("password", "pwd").isEmpty()) u.put("password", password());
        u.put("mobile", phone);
        return new Json();
    }

    /** Any WeChat auth code signs in: the user bound to it, or a new one. */
    private Json weChatLogin() {
        String code = str("code");
        if (code.isEmpty()) throw new Fail(8, "微信授权失败");
        Json u = Store.first(s.users, x -> code.equals(x.optString("wxcode")));
        if (u == null) {
            int uid = s.next("uid");
            s.users.put(u = o("uid", uid, "username", "wx_" + uid, "mobile", "", "password", "", "token", "", "wxcode", code,
                    "nickname", "微信用户" + uid, "coin", 0, "totalCoin", 0, "cart", new Json.Arr()));
        }
        return withToken(u);
    }

    private Json bindInfo() {
        Json u = me();
        return o("uid", u.getInt("uid"), "username", u.optString("username"), "mobile", u.optString("mobile"), "email", u.optString("email"),
                "pwdstatus", u.optString("password").isEmpty() ? "true" : "false");
    }

    private Json uploadAvatar() {
        Json u = me();
        String key = "avatar/" + u.getInt("uid") + "-" + s.next("avatar") + ".png";
        s.files.put(key, image("image"));
        u.put("avatar", Store.IMG + key);
        return new Json();
    }
}
