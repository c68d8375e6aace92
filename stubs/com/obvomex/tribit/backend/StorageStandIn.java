// Stand-in for the Qiniu cloud storage the app uploads avatars and feedback media to, served by the back-end stand-in: upload tokens, the SDK's form upload, the stored files.
package com.obvomex.tribit.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One bucket kept in memory. A token is ACCESS_KEY:signature:policy, the policy being the
 * URL-safe Base64 of {"scope":"bucket:key","deadline":seconds} and the signature its HMAC-SHA1
 * under this store's secret, as the SDK's UpToken reads it. The form upload (a multipart POST to
 * the up host with the fields token, key, crc32 and file) is stored when the token is this
 * store's, unexpired and scoped to that key, and the crc32 matches; the answer is
 * {"hash","key"} with an X-Reqid header, errors {"error"} with the storage's status codes. A
 * stored file is served at {@code files/KEY}.
 */
final class StorageStandIn {

    private static final String ACCESS_KEY = "tribit-stand-in";
    private static final String BUCKET = "tribit";
    private static final long TOKEN_LIFE_S = 3600;

    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    StorageStandIn() {
        new SecureRandom().nextBytes(secret);
    }

    /** An upload token for one key. */
    String token(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET + ":" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + TOKEN_LIFE_S);
        String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** Answers a form upload or the download of a stored file; false for any other request. */
    boolean handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
            upload(exchange, type);
            return true;
        }
        byte[] file = path.startsWith("/files/")
                ? files.get(URLDecoder.decode(path.substring("/files/".length()), "UTF-8")) : null;
        if (file == null || !"GET".equals(exchange.getRequestMethod())) {
            return false;
        }
        String mime = URLConnection.guessContentTypeFromName(path);
        exchange.getResponseHeaders().set("Content-Type", mime != null ? mime : "application/octet-stream");
        send(exchange, 200, file);
        return true;
    }

    private void upload(HttpExchange exchange, String type) throws IOException {
        Map<String, byte[]> form = multipart(read(exchange.getRequestBody()),
                type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        String token = text(form.get("token"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        String[] parts = token == null ? new String[0] : token.split(":");
        JsonObject policy = parts.length == 3 && parts[0].equals(ACCESS_KEY) && parts[1].equals(sign(parts[2]))
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8))
                        .getAsJsonObject() : null;
        if (policy == null) {
            answer(exchange, 401, "error", "bad token");
        } else if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            answer(exchange, 401, "error", "expired token");
        } else if (key == null || !policy.get("scope").getAsString().equals(BUCKET + ":" + key)) {
            answer(exchange, 403, "error", "key doesn't match with scope");
        } else if (file == null) {
            answer(exchange, 400, "error", "file is required");
        } else if (form.containsKey("crc32") && Long.parseLong(text(form.get("crc32"))) != crc32(file)) {
            answer(exchange, 406, "error", "crc32 not match");
        } else {
            files.put(key, file);
            System.out.println("storage stand-in: stored " + key + " (" + file.length + " bytes)");
            answer(exchange, 200, "hash", hex(file), "key", key);
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter's CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, blank - start, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + "name=\"".length();
            byte[] content = new byte[next - 2 - (blank + 4)]; // the content ends before CRLF--boundary
            System.arraycopy(body, blank + 4, content, 0, content.length);
            parts.put(headers.substring(name, headers.indexOf('"', name)), content);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int status, String... fields) throws IOException {
        JsonObject json = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            json.addProperty(fields[i], fields[i + 1]);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String hex(byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
