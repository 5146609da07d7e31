// Stand-in for the app's server, which cannot be had: a small HTTP server (JDK httpserver + Gson)
// that serves the API the app calls, its web pages and the images/videos named in its data.
package com.torralor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class ReplacementServer {

    /** One request: its path, its merged parameters (query, then form or multipart text parts) and files. */
    static final class Req {
        String path, host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state = new State();
    private final Handlers handlers = new Handlers(state);
    private final HttpServer http;
    private final ExecutorService executor;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code made for this mobile (also printed like an SMS), or null. */
    public String lastCode(String mobile) {
        synchronized (state) {
            State.Code c = state.codes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on http://localhost:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req;
            try {
                req = parse(ex);
            } catch (IllegalArgumentException e) { // malformed percent-encoding
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(Handlers.fail("10400", "请求格式错误")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (req.path.startsWith("file/") || req.path.startsWith("headpst/")) {
                file(ex, req);
            } else if (req.path.startsWith("page/") || req.path.equals("ext/registerAgreement") || req.path.equals("ext/mpProtocol")) {
                String html;
                synchronized (state) {
                    html = handlers.page(req);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<html><body>页面不存在</body></html>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply;
                try {
                    synchronized (state) {
                        reply = handlers.api(req);
                    }
                } catch (RuntimeException e) {
                    reply = Handlers.fail("10500", "服务器错误：" + e);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Uploaded avatars (also at the app's head path headpst/head/xx/yy/<uid>/...), generated PNG images and empty video files. */
    private void file(HttpExchange ex, Req req) throws IOException {
        String name = req.path.startsWith("headpst/") ? req.path.replaceFirst("^headpst/head/[^/]*/[^/]*/([^/]*)/.*$", "avatar/$1")
                : req.path.substring("file/".length());
        if (name.startsWith("video/")) {
            send(ex, 200, "video/mp4", new byte[0]);
            return;
        }
        byte[] avatar;
        synchronized (state) {
            avatar = state.avatars.get(name.startsWith("avatar/") ? name.substring("avatar/".length()) : "");
        }
        send(ex, 200, avatar != null ? "image/jpeg" : "image/png", avatar != null ? avatar : png(name));
    }

    /** A small solid PNG whose colour comes from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- request parsing ----

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String path = ex.getRequestURI().getRawPath();
        req.path = URLDecoder.decode(path.replaceAll("^/+", ""), "UTF-8");
        String host = ex.getRequestHeaders().getFirst("Host");
        req.host = "http://" + (host == null ? "localhost:" + port() : host) + "/";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, req.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            multipart(body, type, req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    /** x-www-form-urlencoded: empty names are kept, and a repeated key keeps its last value. */
    private static void form(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become params (last wins), parts with a filename become files. */
    private static void multipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        int pos = all.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(boundary, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            part = part.startsWith("\r\n") ? part.substring(2) : part;
            part = part.endsWith("\r\n") ? part.substring(0, part.length() - 2) : part;
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(headers, "name");
                if (name != null) {
                    if (attribute(headers, "filename") != null) {
                        req.files.put(name, content);
                    } else {
                        req.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(attr + "=")) {
                    return new String(piece.substring(attr.length() + 1).replace("\"", "")
                            .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
