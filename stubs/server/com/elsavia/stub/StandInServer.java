/*
 * API stand-in server for tests: an in-process HTTP server on 127.0.0.1 that answers the app's
 * actions from an in-memory store seeded from seed.json, and serves images and downloads (the update
 * APK is the build's own resource package from aapt, a package the app can read).
 * Start: StandInServer server = StandInServer.start(); server.reset();  (tests' @Before and the
 * README's start command). start() points http.proxyHost/http.proxyPort at it, so the app's hosts
 * (api.service.example, api.passport.example, update.app.example, api.example, img.example) reach it.
 *
 * Packet: POST body = UTF-8 JSON {"action":id,"encrypt":t,"token":"...","time":ms,"params":{...}};
 * reply = 4-byte big-endian header code (0 OK, else a ResultCode code) + UTF-8 JSON
 * {"data":{...},"hasRed":n,"hasWin":n,"useWinNotice":n,"errorMessage":"..."}.
 */
package com.elsavia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {
    private static StandInServer running;
    static final String APK = "target/app-resources.ap_";

    private final HttpServer http;
    private final String seed;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastActivity = System.currentTimeMillis();
    private Store store;
    private final java.util.List<String> fetched = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        seed = readSeed();
        store = new Store(seed, 0);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per class loader (later calls return it) and points the JVM's HTTP proxy at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            if (running == this) running = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Restores the seeded store (users, products, periods, carts, orders, codes...) and the draw delay 0. */
    public synchronized StandInServer reset() {
        store = new Store(seed, 0);
        fetched.clear();
        return this;
    }

    /** How long a period that sells out from now on counts down before it is announced (default 0: at once). */
    public synchronized StandInServer drawDelay(long ms) {
        store.drawDelayMs = ms;
        return this;
    }

    /** The verification code last sent to the phone, or null. */
    public synchronized String sentCode(String phone) {
        return store.sentCodes.get(phone);
    }

    /** A copy of a user record (uid, username, mobile, password, token, nickname, coin...), or null. */
    public synchronized Json user(int uid) {
        Json u = store.user(uid);
        return u == null ? null : new Json(u.toString());
    }

    /** The product's selling period id (0 when it is off the shelf). */
    public synchronized long currentPeriod(long productId) {
        return store.product(productId).optLong("cur");
    }

    /** Puts one more product on the shelf, written as a seed.json product entry (no periods), with its period open. */
    public synchronized void addProduct(String seedEntry) {
        Json p = new Json(seedEntry);
        store.products.put(p.put("buyCoin", p.optInt("buyCoin", 1)).put("defaultBuyCoin", p.optInt("defaultBuyCoin", p.optInt("buyCoin"))));
        store.openPeriod(p);
    }

    /** Gives the user coins, as a paid recharge does. */
    public synchronized void addCoins(int uid, int coins) {
        store.user(uid).put("coin", store.user(uid).getInt("coin") + coins);
    }

    /** Adds n approved copies of the first seeded show-off, so the show-off lists have pages to turn. */
    public synchronized void addShares(int n) {
        for (int i = 0; i < n; i++) store.shares.put(new Json(store.shares.getJSONObject(0).toString()).put("id", store.next("share")));
    }

    /** Another buyer's paid purchase of joins shares of the product's selling period, minutesAgo; a full period is drawn. */
    public synchronized void buy(int uid, long productId, int joins, long minutesAgo) {
        Json per = store.period(store.product(productId).optLong("cur"));
        store.buy(per, store.user(uid), joins, Store.now() - minutesAgo * 60000, store.next("oid"));
    }

    /** Records a paid recharge of the user made now, as a paid payment page does. */
    public synchronized void addRecharge(int uid, int money) {
        long now = Store.now();
        store.recharges.put(Store.o("tradeNO", Store.tradeNo(now) + store.next("trade"), "uid", uid, "money", money, "from", "在线支付",
                "addTime", now / 1000, "paid", true));
    }

    /** Sets the update check's reply status (0 none, 1 optional, 2 forced). */
    public synchronized void updateStatus(int status) {
        store.update.put("status", status);
    }

    /** True when no request is in flight and none arrived for quietMs. */
    public boolean quiet(long quietMs) {
        return busy.get() == 0 && System.currentTimeMillis() - lastActivity >= quietMs;
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/app/index")) {
                send(ex, 200, "application/octet-stream", api(host, body));
            } else {
                get(ex, host, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            lastActivity = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private byte[] api(String host, byte[] body) {
        int code = 0;
        String message = "";
        Json data = new Json();
        int[] flags;
        synchronized (this) {
            Json req;
            try {
                req = new Json(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                req = null;
            }
            Actions actions = new Actions(store, req == null ? null : req.optJSONObject("params"), req == null ? "" : req.optString("token"));
            try {
                if (req == null) throw new Actions.Fail(1, "传输数据为空");
                data = actions.handle(host, req.optInt("action"));
            } catch (Actions.Fail f) {
                code = f.code;
                message = f.getMessage();
            }
            flags = actions.flags();
        }
        Json reply = new Json().put("data", data).put("hasRed", flags[0]).put("hasWin", flags[1])
                .put("useWinNotice", flags[2]).put("errorMessage", message);
        byte[] json = reply.toString().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + json.length).putInt(code).put(json).array();
    }

    /** True when a GET of host + path (e.g. "img.example/ad/pin") was served since the reset (tracker pings). */
    public boolean fetched(String hostPath) {
        return fetched.contains(hostPath);
    }

    /** Uploaded images and avatars as kept; APKs; the unpaid pay pages; any other path a placeholder PNG. */
    private void get(HttpExchange ex, String host, String path) throws IOException {
        fetched.add(host + path);
        byte[] kept;
        synchronized (this) {
            kept = store.files.get(path.replaceFirst("^/", "").replaceFirst("(\\.png).*$", "$1"));
        }
        if (kept != null) {
            send(ex, 200, "image/png", kept);
        } else if (path.endsWith(".apk")) {
            byte[] apk = Files.readAllBytes(Paths.get(APK));
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-.*") ? Math.min(apk.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"))) : 0;
            if (from > 0) ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(apk, from, apk.length));
        } else if (path.startsWith("/pay/")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>等待支付</h3><p>订单尚未支付</p></body></html>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", png(64, 64, 0x404040 | ((host + path).hashCode() & 0xbfbfbf)));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String readSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }
}
