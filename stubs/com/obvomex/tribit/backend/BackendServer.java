// Stand-in for the app's own back-end server (accounts, products, devices, EQs, sounds, messages, feedback), kept in memory on 127.0.0.1.
package com.obvomex.tribit.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the paths of com.obvomex.tribit.http.model in the envelope RequestHandler parses:
 * {"resp_code":0,"resp_msg":"success","datas":...} on success and resp_code 1 with the message the
 * app shows on an error. Every answer comes from the state the earlier requests left: accounts by
 * e-mail with the verification codes it prints on System.out, access tokens, the user's devices,
 * EQs, personal sounds, messages, feedback threads and ratings. The app is pointed at it with the
 * system property {@code tribit.server} set to {@link #getBaseUrl()}.
 *
 * <p>Parameters are read from the query string, a form body and a JSON object body, in that order,
 * a later source overriding an earlier one.
 */
public final class BackendServer {

    /** The system property ReleaseServer/TestServer read the host from. */
    public static final String PROPERTY = "tribit.server";

    /**
     * The category ids the app's device list tabs ask for (DeviceListActivity): speakers on the first
     * tab, earbuds on the second, as the supported-devices dialog's Speaker/Earbud tabs show them.
     */
    static final String SPEAKER_PARENT = "1334789295029592087";
    static final String EARBUDS_PARENT = "1334789295029592085";

    private static final int OK = 0;
    private static final int ERROR = 1;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final long VERIFIED_LIFE_MS = 30 * 60 * 1000L;
    private static final int TOKEN_LIFE_S = 30 * 24 * 60 * 60;
    private static final long CANCEL_DELAY_MS = 7 * 24 * 60 * 60 * 1000L;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> eqs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> sounds = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, Feedback> feedbacks = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> ratings = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> gestures = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> langTables = new HashMap<>();
    private final Map<String, Integer> points = new LinkedHashMap<>();
    private final List<Map<String, String>> autoReports = new ArrayList<>();
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final StorageStandIn storage = new StorageStandIn();
    private Map<String, Object> appRelease;
    private long nextId = 1_400_000_000_000_000_000L;

    private BackendServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        loadCatalogue();
        loadLangTables();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts answering. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http);
        http.start();
        return backend;
    }

    /** The address to put in the {@code tribit.server} property, ending with a slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: BackendServer [port]; without a port 8080 is taken. Runs until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Back-end stand-in listening on " + backend.getBaseUrl());
        System.out.println("Run the app with -D" + PROPERTY + "=" + backend.getBaseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        if (storage.handle(exchange)) {
            return;
        }
        Object answer;
        try {
            Request request = readRequest(exchange);
            byte[] file = firmwareFile(request.path);
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            synchronized (this) {
                answer = route(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("Server error: " + e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Request {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement json;
        String token;

        String get(String name) {
            return params.get(name);
        }

        String get(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    private Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        path = URLDecoder.decode(path, "UTF-8");
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        request.path = path;
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String body = readBody(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!body.isEmpty()) {
            if (contentType != null && contentType.contains("json")) {
                request.json = JsonParser.parseString(body);
                if (request.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : request.json.getAsJsonObject().entrySet()) {
                        JsonElement value = entry.getValue();
                        if (value.isJsonPrimitive()) {
                            request.params.put(entry.getKey(), value.getAsString());
                        } else if (!value.isJsonNull()) {
                            request.params.put(entry.getKey(), value.toString());
                        }
                    }
                }
            } else {
                parseForm(body, request.params);
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            request.token = authorization.substring("Bearer ".length()).trim();
        }
        return request;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    // ---------------------------------------------------------------- routing

    private Object route(Request r) {
        String p = r.path;
        switch (p) {
            // language string tables
            case "api-app/api/lang/getLangInfoBySchemaOrLangKey": return langInfo(r);
            // accounts
            case "api-user/thirdApi/tribit-users/visitorLoginOfTribit": return visitorLogin(r);
            case "api-uaa/oauth/token": return passwordLogin(r);
            case "api-user/thirdApi/tribit-users/whetherLogAnoLocat": return checkToken(r);
            case "api-uaa/thirdApi/users-anon/thridLogin/googleLogin/checkGoogleEmailAccBingsTribit":
            case "api-uaa/thirdApi/users-anon/thridLogin/faceLogin/checkFaceEmailAccBingsTribit":
            case "api-uaa/thirdApi/users-anon/thridLogin/weiXinLogin/checkWxEmailAccBingsTribit":
            case "api-user/thirdApi/tribit-users/checkThridEmailAccountRegTribit":
            case "api-user/thirdApi/tribit-users/saveUAccountThridByBindsTribit":
                return fail("Third-party sign-in is not available on this server");
            case "api-user/thirdApi/tribit-users/checkEmailAccountRegTribit": return checkEmail(r);
            case "api-user/thirdApi/tribit-users/resendVerCodeByRegTribit": return resendRegisterCode(r);
            case "api-user/thirdApi/tribit-users/checkEmailBackPwdTribit":
            case "api-user/thirdApi/tribit-users/resendVerCodeByBackPwdTribit": return backPasswordCode(r);
            case "api-user/thirdApi/tribit-users/resendVerCodeByCancelTribit": return cancelCode(r);
            case "api-user/thirdApi/tribit-users/checkEmailCodeTribit": return checkCode(r);
            case "api-user/thirdApi/tribit-users/saveUserAccountRegBySpNeTribit": return register(r);
            case "api-user/thirdApi/tribit-users/backPwdByEmailTribit": return backPassword(r);
            case "api-user/thirdApi/tribit-users/cancelAccountTribit": return cancelAccount(r);
            case "api-user/thirdApi/tribit-users/resumeCancelAccountTribit": return resumeAccount(r);
            case "api-user/thirdApi/tribit-users/getUserInfoBySpNeerTribit": return userInfo(r);
            case "api-user/thirdApi/tribit-users/saveOrUpdateBySpNeerTribit": return updateUserInfo(r);
            case "api-uaa/oauth/remove/token": return logout(r);
            // files
            case "api-file/uploadtoken/getUploadToken": return uploadToken(r);
            // products
            case "api-equip/thirdApi/equip-anon/produCateByClient":
            case "api-equip/thirdApi/equip-anon/produCateByClientPre": return ok(productList(null));
            case "api-equip/thirdApi/equip-anon/queryAllThridProducts": return ok(productList(r.get("productName")));
            case "api-equip/thirdApi/equip-anon/categorys": return ok(categories());
            case "api-equip/thirdApi/equip-anon/secondCategorys": return ok(secondCategories(r.get("categoryParent")));
            case "api-app/api/checkFirmwareUpgrade": return firmwareUpgrade(r);
            case "api-app/api/otaHistoryUpRecords": return otaHistory(r);
            case "api-app/api/checkAppUpgrade": return appUpgrade(r);
            // the user's devices
            case "api-equip/thirdApi/equip-anon/getUserEquipBySpAccountTribit": return deviceList(r);
            case "api-equip/thirdApi/equip-anon/synchSpnerUserEquipsTribit": return deviceSync(r);
            case "api-equip/thirdApi/equip-anon/userUnbindingDeviceTribit": return deviceUnbind(r);
            // EQs
            case "api-equip/thirdApi/equalizer/getUserDeviceEqualizerByAccTribit": return eqList(r);
            case "api-equip/thirdApi/equalizer/synchDeviceEqualizerTribit": return eqSync(r);
            case "api-equip/thirdApi/equalizer/sortDeviceEqualizerTribit": return eqSort(r);
            // personal sounds
            case "api-equip/thirdApi/persound/getUserPerSoundsTribit": return soundList(r);
            case "api-equip/thirdApi/persound/synchPerSoundTribit": return soundSync(r);
            case "api-equip/thirdApi/persound/sortPerSoundTribit": return soundSort(r);
            // messages and feedback
            case "api-app/api/message/getUserOfMsgRecords": return messageRecords(r);
            case "api-app/api/message/msgInfoNoShow": return hideMessages(r);
            case "api-app/api/message/getFeedMsgDetailsByFeedId": return messageDetail(r);
            case "api-app/api/message/saveUserReplayMsgRecord": return reply(r);
            case "api-app/api/userFeedback/saveUserFeedBackRecordTribit": return feedback(r);
            case "api-app/api/userFeedback/saveAutoReportRecordTribit": return autoReport(r);
            // ratings, gestures, usage points
            case "api-app/thirdApi/evaluser/getEvalUserTribit": return ratingQuery(r);
            case "api-app/thirdApi/evaluser/synchEvalUserTribit": return ratingSave(r);
            case "api-app/thirdApi/gestureuser/synchGestureUserTribit": return gestureSave(r);
            case "api-usertrain/thirdApi/point/synchPointStaticTribit": return point(r);
            default:
                break;
        }
        if (p.startsWith("api-equip/thirdApi/equalizer/removeDeviceEqualizer/")) {
            return eqDelete(r, p.substring(p.lastIndexOf('/') + 1));
        }
        if (p.startsWith("api-equip/thirdApi/persound/removePerSound/")) {
            return soundDelete(r, p.substring(p.lastIndexOf('/') + 1));
        }
        return null;
    }

    // ---------------------------------------------------------------- envelope

    private static Map<String, Object> ok(Object datas) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resp_code", OK);
        answer.put("resp_msg", "success");
        answer.put("datas", datas);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resp_code", ERROR);
        answer.put("resp_msg", message);
        answer.put("datas", null);
        return answer;
    }

    // ---------------------------------------------------------------- accounts

    private static final class Account {
        String id;
        String email;
        String password;
        boolean guest;
        String area = "";
        String nickname = "";
        String headImgUrl = "";
        String countryEnName = "";
        String createTime;
        String lang;
        String appChannel;
        String appVersion;
        String operSystem;
        String cancelType;
        long cancelAt;
        String cancelTime;
        String cancelReason;
        boolean reRegister;
    }

    private static final class Code {
        String purpose;
        String value;
        long expiresAt;
        long verifiedAt;
    }

    private static final class Session {
        String username;
        String logMobModel;
        long expiresAt;
        boolean offsite;
    }

    /** The account of that e-mail; a cancellation whose date has passed removes it first. */
    private Account account(String email) {
        if (email == null) {
            return null;
        }
        Account account = accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (account != null && "in".equals(account.cancelType) && System.currentTimeMillis() >= account.cancelAt) {
            removeAccount(account);
            return null;
        }
        return account;
    }

    private void removeAccount(Account account) {
        accounts.remove(key(account.email));
        sessions.values().removeIf(s -> s.username.equals(account.email));
        devices.values().removeIf(d -> account.email.equals(d.get("ownerUser")));
        eqs.values().removeIf(e -> account.email.equals(e.get("userEmail")));
        sounds.values().removeIf(s -> account.email.equals(s.get("userEmail")));
        records.removeIf(m -> m.user.equals(account.email));
        feedbacks.values().removeIf(f -> f.user.equals(account.email));
        ratings.remove(account.email);
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    /** A new six-digit code for the e-mail, printed for the user to type in. */
    private void issueCode(String email, String purpose) {
        Code code = new Code();
        code.purpose = purpose;
        code.value = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFE_MS;
        codes.put(key(email), code);
        System.out.println("[back-end] " + purpose + " verification code for " + email + ": " + code.value);
    }

    /** Uses up the checked code of that purpose; false when there is none or it is too old. */
    private boolean takeVerified(String email, String purpose) {
        Code code = codes.get(key(email));
        if (code == null || code.verifiedAt == 0 || !code.purpose.equals(purpose)
                || System.currentTimeMillis() - code.verifiedAt > VERIFIED_LIFE_MS) {
            return false;
        }
        codes.remove(key(email));
        return true;
    }

    private String newToken(Account account, String logMobModel) {
        String model = logMobModel == null ? "" : logMobModel;
        // A sign-in from another phone model turns that account's other tokens into offsite ones.
        for (Session other : sessions.values()) {
            if (other.username.equals(account.email) && !model.equals(other.logMobModel)) {
                other.offsite = true;
            }
        }
        Session session = new Session();
        session.username = account.email;
        session.logMobModel = model;
        session.expiresAt = System.currentTimeMillis() + TOKEN_LIFE_S * 1000L;
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        return token;
    }

    /** The signed-in session of the request, or the answer RequestHandler turns into a new sign-in. */
    private Object authorize(Request r) {
        if (r.token == null || r.token.isEmpty()) {
            return fail("Full authentication is required to access this resource");
        }
        Session session = sessions.get(r.token);
        if (session == null || session.expiresAt < System.currentTimeMillis() || account(session.username) == null) {
            sessions.remove(r.token);
            return fail("Invalid access token: " + r.token);
        }
        if (session.offsite) {
            return fail("Offsite access token: the account has signed in on another phone");
        }
        return session;
    }

    private Map<String, Object> loginBean(Account account, String token) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("access_token", token);
        bean.put("expires_in", TOKEN_LIFE_S);
        bean.put("username", account.email);
        bean.put("loginToken", token);
        bean.put("account", account.email);
        bean.put("cancelDate", account.cancelType == null ? null : date(account.cancelAt));
        bean.put("cancelType", account.cancelType);
        bean.put("userNkname", account.nickname);
        bean.put("userPic", account.headImgUrl);
        return bean;
    }

    private Object visitorLogin(Request r) {
        String device = r.get("emailAccount");
        if (device == null || device.isEmpty()) {
            return fail("emailAccount is required");
        }
        String name = "visitor_" + device.replace(":", "").toLowerCase(Locale.ROOT);
        Account account = account(name);
        if (account == null) {
            account = new Account();
            account.id = newId();
            account.email = name;
            account.guest = true;
            account.nickname = "Visitor";
            account.createTime = now();
            accounts.put(key(name), account);
        }
        account.lang = r.get("lang");
        account.appChannel = r.get("appChannel");
        account.appVersion = r.get("appVersion");
        account.operSystem = r.get("operSystem");
        return ok(loginBean(account, newToken(account, r.get("logMobModel"))));
    }

    private Object passwordLogin(Request r) {
        if (!"password".equals(r.get("grant_type"))) {
            return fail("Unsupported grant type: " + r.get("grant_type"));
        }
        Account account = account(r.get("username"));
        if (account == null || account.guest) {
            return fail("This e-mail account is not registered");
        }
        if (!account.password.equals(r.get("password"))) {
            return fail("Incorrect account or password");
        }
        if (r.get("lang") != null) {
            account.lang = r.get("lang");
        }
        return ok(loginBean(account, newToken(account, r.get("logMobModel"))));
    }

    /** datas true: the account has since signed in on another phone, so this token is no longer its own. */
    private Object checkToken(Request r) {
        Session session = sessions.get(r.get("loginToken", ""));
        return ok(session != null && session.offsite);
    }

    private Object checkEmail(Request r) {
        String email = r.get("emailAccount");
        if (email == null || !email.contains("@")) {
            return fail("Please enter a valid e-mail address");
        }
        Account account = account(email);
        if (account != null && "in".equals(account.cancelType)) {
            Map<String, Object> cancel = new LinkedHashMap<>();
            cancel.put("cancelDate", date(account.cancelAt));
            cancel.put("cancelTime", account.cancelTime);
            cancel.put("cancelType", account.cancelType);
            cancel.put("userNkname", account.nickname);
            cancel.put("userPic", account.headImgUrl);
            cancel.put("access_token", null);
            return ok(cancel);
        }
        if (account != null && !account.reRegister) {
            return fail("This e-mail account is already registered");
        }
        issueCode(email, "register");
        return ok(null);
    }

    private Object resendRegisterCode(Request r) {
        String email = r.get("emailAccount");
        if (email == null || !email.contains("@")) {
            return fail("Please enter a valid e-mail address");
        }
        Account account = account(email);
        if (account != null && !account.reRegister) {
            return fail("This e-mail account is already registered");
        }
        issueCode(email, "register");
        return ok(null);
    }

    private Object backPasswordCode(Request r) {
        Account account = account(r.get("emailAccount"));
        if (account == null || account.guest) {
            return fail("This e-mail account is not registered");
        }
        issueCode(account.email, "password");
        return ok(null);
    }

    private Object cancelCode(Request r) {
        Account account = account(r.get("emailAccount"));
        if (account == null || account.guest) {
            return fail("This e-mail account is not registered");
        }
        issueCode(account.email, "cancel");
        return ok(null);
    }

    private Object checkCode(Request r) {
        String email = r.get("emailAccount");
        Code code = email == null ? null : codes.get(key(email));
        if (code == null || code.expiresAt < System.currentTimeMillis()
                || !code.value.equals(r.get("mailCode", "").trim())) {
            return fail("The verification code is wrong or has expired");
        }
        code.verifiedAt = System.currentTimeMillis();
        return ok(null);
    }

    private Object register(Request r) {
        String email = r.get("emailAccount");
        String password = r.get("password");
        if (email == null || !email.contains("@")) {
            return fail("Please enter a valid e-mail address");
        }
        if (password == null || password.isEmpty()) {
            return fail("Please enter a password");
        }
        Account old = account(email);
        if (old != null && !old.reRegister) {
            return fail("This e-mail account is already registered");
        }
        if (!takeVerified(email, "register")) {
            return fail("Please verify the e-mail code first");
        }
        if (old != null) {
            removeAccount(old);
        }
        Account account = new Account();
        account.id = newId();
        account.email = email.trim();
        account.password = password;
        account.area = r.get("area", "");
        account.countryEnName = account.area;
        account.nickname = account.email.substring(0, account.email.indexOf('@'));
        account.createTime = now();
        account.lang = r.get("lang");
        account.appChannel = r.get("appChannel");
        account.appVersion = r.get("appVersion");
        account.operSystem = r.get("operSystem");
        accounts.put(key(account.email), account);
        notice(account.email, "Your account " + account.email + " has been registered.");
        return ok(loginBean(account, newToken(account, r.get("logMobModel"))));
    }

    private Object backPassword(Request r) {
        Account account = account(r.get("emailAccount"));
        if (account == null || account.guest) {
            return fail("This e-mail account is not registered");
        }
        String password = r.get("password");
        if (password == null || password.isEmpty()) {
            return fail("Please enter a password");
        }
        if (!takeVerified(account.email, "password")) {
            return fail("Please verify the e-mail code first");
        }
        account.password = password;
        notice(account.email, "The password of your account was changed.");
        return ok(null);
    }

    private Object cancelAccount(Request r) {
        Account account = account(r.get("emailAccount"));
        if (account == null || account.guest) {
            return fail("This e-mail account is not registered");
        }
        if (!account.password.equals(r.get("password"))) {
            return fail("Incorrect password");
        }
        if (!takeVerified(account.email, "cancel")) {
            return fail("Please verify the e-mail code first");
        }
        account.cancelType = "in";
        account.cancelTime = now();
        account.cancelAt = System.currentTimeMillis() + CANCEL_DELAY_MS;
        account.cancelReason = r.get("cancelReason", "");
        System.out.println("[back-end] " + account.email + " asked to cancel the account, reason: " + account.cancelReason);
        sessions.values().removeIf(s -> s.username.equals(account.email));
        return ok(null);
    }

    /** type "0" keeps the account; "1" lets the e-mail be registered anew, with a new code. */
    private Object resumeAccount(Request r) {
        Account account = account(r.get("emailAccount"));
        if (account == null || !"in".equals(account.cancelType)) {
            return fail("This account has no pending cancellation");
        }
        String type = r.get("type", "");
        if ("0".equals(type)) {
            account.cancelType = null;
            account.cancelTime = null;
            account.cancelAt = 0;
            notice(account.email, "The cancellation of your account was withdrawn.");
            return ok(null);
        }
        if ("1".equals(type)) {
            account.reRegister = true;
            issueCode(account.email, "register");
            return ok(null);
        }
        return fail("Unknown type: " + type);
    }

    private Map<String, Object> userBean(Account account) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", account.id);
        bean.put("username", account.email);
        bean.put("nickname", account.nickname);
        bean.put("headImgUrl", account.headImgUrl);
        bean.put("countryEnName", account.countryEnName);
        bean.put("createTime", account.createTime);
        return bean;
    }

    private Object userInfo(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        Account account = account(r.get("username", ((Session) auth).username));
        return account == null ? fail("User not found") : ok(userBean(account));
    }

    private Object updateUserInfo(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        Account account = account(r.get("username", ((Session) auth).username));
        if (account == null) {
            return fail("User not found");
        }
        String nickname = r.get("nickname");
        // The request puts a missing nickname into its URL as the text "null".
        if (nickname != null && !nickname.isEmpty() && !"null".equals(nickname)) {
            account.nickname = nickname;
        }
        if (r.get("headImgUrl") != null) {
            account.headImgUrl = r.get("headImgUrl");
        }
        if (r.get("countryEnName") != null) {
            account.countryEnName = r.get("countryEnName");
        }
        return ok(userBean(account));
    }

    private Object logout(Request r) {
        String token = r.get("access_token", r.token);
        if (token == null || sessions.remove(token) == null) {
            return fail("Invalid access token: " + token);
        }
        return ok(null);
    }

    private Object uploadToken(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String fileKey = r.get("fileKey");
        if (fileKey == null || fileKey.isEmpty()) {
            return fail("fileKey is required");
        }
        String token = storage.token(fileKey);
        uploadTokens.put(fileKey, token);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("fileKey", fileKey);
        entry.put("token", token);
        entry.put("fileUrl", baseUrl + "files/" + fileKey);
        List<Object> list = new ArrayList<>();
        list.add(entry);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("fileUploadToken", list);
        return ok(bean);
    }

    // ---------------------------------------------------------------- products and firmware

    private static final class Product {
        String productId;
        String productName;
        String productModel;
        String parentId;
        final List<Firmware> firmware = new ArrayList<>();
    }

    private static final class Firmware {
        int versionCode;
        String versionName;
        String changeLog;
        String updateTime;
    }

    private void loadCatalogue() {
        product("1336582235599065201", "Tribit StormBox Micro 2", "BTS12", SPEAKER_PARENT, 10104, 10106);
        product("1336582235599065202", "Tribit XSound Go", "BTS20", SPEAKER_PARENT, 10201);
        product("1336582235599065203", "Tribit StormBox Micro 3", "BTS36", SPEAKER_PARENT, 10003, 10005);
        product("1336582235599065204", "Tribit StormBox Blast", "BTS52", SPEAKER_PARENT, 10110);
        product("1336582235599065205", "Tribit StormBox Mini+", "BTS68", SPEAKER_PARENT, 10002);
        product("1336582235599065206", "Tribit FlyBuds C1 Pro", "BTHA2", EARBUDS_PARENT, 10007);
        product("1336582235599065207", "Tribit MoveBuds H1", "BTH95", EARBUDS_PARENT, 10012);
        product("1336582235599065208", "Tribit FlyBuds C1", "BTH92", EARBUDS_PARENT, 10103, 10104);
        product("1336582235599065209", "Tribit FlyBuds C3", "BTH101", EARBUDS_PARENT, 10104);
    }

    private void product(String id, String name, String model, String parent, int... versions) {
        Product product = new Product();
        product.productId = id;
        product.productName = name;
        product.productModel = model;
        product.parentId = parent;
        for (int code : versions) {
            Firmware firmware = new Firmware();
            firmware.versionCode = code;
            // named as the app reads a version back (v1.0.6 is 10106: the digits above 10000), so the
            // speaker that installed it reports this code and is offered it no more
            firmware.versionName = String.format(Locale.ROOT, "V%d.%d.%d", (code - 10000) / 100, (code - 10000) / 10 % 10, code % 10);
            firmware.changeLog = "Firmware " + firmware.versionName + " for " + name;
            firmware.updateTime = "2026-01-0" + (product.firmware.size() + 1) + " 10:00:00";
            product.firmware.add(firmware);
        }
        products.add(product);
    }

    private Product product(String name) {
        for (Product product : products) {
            if (product.productName.equals(name)) {
                return product;
            }
        }
        return null;
    }

    private Product productById(String id) {
        for (Product product : products) {
            if (product.productId.equals(id)) {
                return product;
            }
        }
        return null;
    }

    private String logo(Product product) {
        return baseUrl + "files/products/" + product.productModel + ".png";
    }

    /** ProductInfo / SupportInfo / ProductFaqBean in one; productName narrows it to that product. */
    private List<Object> productList(String productName) {
        List<Object> list = new ArrayList<>();
        for (Product product : products) {
            if (productName != null && !productName.isEmpty() && !product.productName.equals(productName)) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productId", product.productId);
            info.put("productLogo", logo(product));
            info.put("productModel", product.productModel);
            info.put("productName", product.productName);
            info.put("productSmallLogo", logo(product));
            info.put("productParentId", product.parentId);
            info.put("isUpgrad", product.firmware.isEmpty() ? 0 : 1);
            info.put("productFaqUrl", gson.toJson(faq(product)));
            info.put("upSuccessPrompt", gson.toJson(prompts("upSuccessPrompt",
                    "The update of " + product.productName + " is complete.")));
            info.put("upFailureScenario", gson.toJson(prompts("upFailureScenario",
                    "Keep " + product.productName + " close to the phone and charged, then try again.")));
            list.add(info);
        }
        return list;
    }

    private List<Object> faq(Product product) {
        List<Object> list = new ArrayList<>();
        for (String lang : new String[] {"en", "zh"}) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("lang", lang);
            entry.put("faqUrl", baseUrl + "files/faq/" + lang + "/" + product.productModel + ".html");
            list.add(entry);
        }
        return list;
    }

    private static List<Object> prompts(String field, String english) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("lang", "en");
        entry.put(field, english);
        list.add(entry);
        return list;
    }

    private List<Object> categories() {
        List<Object> list = new ArrayList<>();
        list.add(category(SPEAKER_PARENT, "Speakers", "0", new ArrayList<>(), 1));
        list.add(category(EARBUDS_PARENT, "Earbuds", "0", new ArrayList<>(), 2));
        return list;
    }

    /** One category per product under the parent, each carrying that product. */
    private List<Object> secondCategories(String parent) {
        List<Object> list = new ArrayList<>();
        int sort = 1;
        for (Product product : products) {
            if (!product.parentId.equals(parent)) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productId", product.productId);
            info.put("productLogo", logo(product));
            info.put("productModel", product.productModel);
            info.put("productName", product.productName);
            info.put("parentId", Long.parseLong(product.productId) + 1000);
            List<Object> infos = new ArrayList<>();
            infos.add(info);
            Map<String, Object> category = category(String.valueOf(Long.parseLong(product.productId) + 1000),
                    product.productName, parent, infos, sort++);
            category.put("productId", product.productId);
            category.put("categoryLogo", logo(product));
            list.add(category);
        }
        return list;
    }

    private Map<String, Object> category(String id, String name, String parent, List<Object> infos, int sort) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("category", name);
        category.put("categoryLogo", "");
        category.put("categoryParent", parent);
        category.put("createTime", "2026-01-01 10:00:00");
        category.put("id", Long.parseLong(id));
        category.put("isDel", 0);
        category.put("productId", "");
        category.put("productInfos", infos);
        category.put("productName", name);
        category.put("schemad", "Tribit");
        category.put("sort", sort);
        category.put("updateTime", "2026-01-01 10:00:00");
        return category;
    }

    private Map<String, Object> upgradeInfo(Product product, Firmware firmware) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appId", product.productId);
        info.put("changeLog", firmware.changeLog);
        info.put("channel", "");
        info.put("createTime", firmware.updateTime);
        info.put("env", "release");
        info.put("id", product.productId + "-" + firmware.versionCode);
        info.put("md5", "");
        info.put("ossUrl", baseUrl + "files/firmware/" + product.productModel + "/" + firmware.versionName + ".bin");
        info.put("size", (long) firmwareZip(product.productModel, firmware.versionName).length);
        info.put("status", 1);
        info.put("title", product.productName + " " + firmware.versionName);
        info.put("updateTime", firmware.updateTime);
        info.put("upgradeCheckPeriod", 0);
        info.put("upgradeIsForce", 0);
        info.put("upgradeIsSilent", 0);
        info.put("versionCode", firmware.versionCode);
        info.put("versionName", firmware.versionName);
        return info;
    }

    /** files/firmware/MODEL/VERSION.bin: the zipped image of a firmware the catalogue lists, else null. */
    private byte[] firmwareFile(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("files") || !parts[1].equals("firmware") || !parts[3].endsWith(".bin")) {
            return null;
        }
        String version = parts[3].substring(0, parts[3].length() - ".bin".length());
        for (Product product : products) {
            for (Firmware firmware : product.firmware) {
                if (product.productModel.equals(parts[2]) && firmware.versionName.equals(version)) {
                    return firmwareZip(product.productModel, version);
                }
            }
        }
        return null;
    }

    /** The package the app unzips: one entry, MODEL.bin, holding {@link #firmwareImage}. */
    static byte[] firmwareZip(String model, String versionName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(model + ".bin"));
            zip.write(firmwareImage(model, versionName));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * A firmware image of this project's own making: the line "TRIBIT MODEL VERSION", then 4 KB
     * that differ with model and version. The device stand-in reads its new version from that line.
     */
    public static byte[] firmwareImage(String model, String versionName) {
        byte[] head = ("TRIBIT " + model + " " + versionName + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] image = Arrays.copyOf(head, head.length + 4096);
        int seed = (model + versionName).hashCode();
        for (int i = head.length; i < image.length; i++) {
            seed = seed * 1103515245 + 12345;
            image[i] = (byte) (seed >>> 16);
        }
        return image;
    }

    private Map<String, Object> versionBean(String name, String packageName, int os, Map<String, Object> last) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("appName", name);
        bean.put("bigImage", "");
        bean.put("bootAnimation", "");
        bean.put("createTime", "2026-01-01 10:00:00");
        bean.put("createUid", "");
        bean.put("description", "");
        bean.put("icon", "");
        bean.put("id", 1);
        bean.put("lastUpgradeInfo", last);
        bean.put("logline", "");
        bean.put("os", os);
        bean.put("packageName", packageName == null ? "" : packageName);
        bean.put("tenantAppId", "");
        bean.put("updateTime", "2026-01-01 10:00:00");
        bean.put("website", "");
        return bean;
    }

    /** The newest firmware of equipmentModel; the app compares it with the device's own version. */
    private Object firmwareUpgrade(Request r) {
        Product product = product(r.get("equipmentModel"));
        if (product == null) {
            return ok(null);
        }
        Firmware newest = null;
        for (Firmware firmware : product.firmware) {
            if (newest == null || firmware.versionCode > newest.versionCode) {
                newest = firmware;
            }
        }
        return ok(versionBean(product.productName, r.get("packageName"), intOf(r.get("os"), 2),
                newest == null ? null : upgradeInfo(product, newest)));
    }

    private Object otaHistory(Request r) {
        Product product = product(r.get("equipmentModel"));
        List<Object> list = new ArrayList<>();
        if (product != null) {
            for (int i = product.firmware.size() - 1; i >= 0; i--) {
                Firmware firmware = product.firmware.get(i);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("ossUrl", upgradeInfo(product, firmware).get("ossUrl"));
                bean.put("changeLog", firmware.changeLog);
                bean.put("updateTime", firmware.updateTime);
                bean.put("equipmentModel", product.productName);
                bean.put("versionName", firmware.versionName);
                bean.put("title", product.productName + " " + firmware.versionName);
                bean.put("versionCode", String.valueOf(firmware.versionCode));
                list.add(bean);
            }
        }
        return ok(list);
    }

    /** No app release is published here, so the answer carries no upgrade. */
    private Object appUpgrade(Request r) {
        return ok(versionBean(r.get("schemad", "Tribit"), r.get("packageName"), intOf(r.get("os"), 0), appRelease));
    }

    /** Publishes an app version that the app's update check answers with from then on. */
    public synchronized void releaseApp(int versionCode, String versionName, String changeLog) {
        Map<String, Object> info = new LinkedHashMap<>();
        Object[] fields = {"appId", "Tribit", "changeLog", changeLog, "channel", "", "createTime", now(),
            "env", "release", "id", "app-" + versionCode, "md5", "", "ossUrl", baseUrl + "files/app/" + versionName + ".apk",
            "size", 0L, "status", 1, "title", "Tribit " + versionName, "updateTime", now(), "upgradeCheckPeriod", 0,
            "upgradeIsForce", 0, "upgradeIsSilent", 0, "versionCode", versionCode, "versionName", versionName};
        for (int i = 0; i < fields.length; i += 2) {
            info.put((String) fields[i], fields[i + 1]);
        }
        appRelease = info;
    }

    // ---------------------------------------------------------------- the user's devices

    private Object deviceList(Request r) {
        String owner = r.get("ownerUser");
        if (account(owner) == null) {
            return fail("User not found");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> device : devices.values()) {
            if (!owner.equals(device.get("ownerUser"))) {
                continue;
            }
            Product product = productById((String) device.get("productId"));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("brand", "Tribit");
            bean.put("equipActiveTime", device.get("equipActiveTime"));
            bean.put("equipName", device.get("equipName"));
            bean.put("equipId", device.get("equipId"));
            bean.put("firmwareVersion", device.get("firmwareVersion"));
            bean.put("mac", device.get("mac"));
            bean.put("productLogo", product == null ? "" : logo(product));
            bean.put("productId", device.get("productId"));
            bean.put("quanElectricity", device.get("quanElectricity"));
            bean.put("useDay", (int) ((System.currentTimeMillis() - (Long) device.get("activeAt")) / 86_400_000L) + 1);
            bean.put("deviceType", product != null && EARBUDS_PARENT.equals(product.parentId) ? 1 : 0);
            bean.put("isUpgrad", 0);
            bean.put("needUpload", false);
            bean.put("isDel", "0");
            bean.put("equipOnline", device.get("equipOnline"));
            bean.put("bleMac", "");
            bean.put("lastTime", device.get("updatedAt"));
            list.add(bean);
        }
        return ok(list);
    }

    private Object deviceSync(Request r) {
        String owner = r.get("ownerUser");
        Account account = account(owner);
        if (account == null) {
            return fail("User not found");
        }
        String mac = r.get("mac", "");
        String equipId = r.get("equipId", r.get("equipName", "") + "_" + mac.replace(":", ""));
        String key = owner + "|" + equipId;
        Map<String, Object> device = devices.get(key);
        boolean first = device == null;
        if (first) {
            device = new LinkedHashMap<>();
            device.put("id", newId());
            device.put("createTime", now());
            device.put("equipActiveTime", now());
            device.put("activeAt", System.currentTimeMillis());
            device.put("ownerUser", owner);
            device.put("equipId", equipId);
            devices.put(key, device);
            System.out.println("[back-end] " + owner + " bound " + equipId);
        }
        device.put("equipName", r.get("equipName", ""));
        device.put("firmwareVersion", r.get("firmwareVersion", ""));
        device.put("mac", mac);
        device.put("productId", r.get("productId", ""));
        device.put("logMobModel", r.get("logMobModel", ""));
        device.put("quanElectricity", "");
        device.put("equipOnline", 1);
        device.put("updateTime", now());
        device.put("updatedAt", System.currentTimeMillis());
        return ok(synchBean(device, account, first, 0));
    }

    private Object deviceUnbind(Request r) {
        String owner = r.get("ownerUser");
        Account account = account(owner);
        if (account == null) {
            return fail("User not found");
        }
        Map<String, Object> device = devices.remove(owner + "|" + r.get("equipId", ""));
        System.out.println("[back-end] " + owner + " unbound " + r.get("equipId", "") + (device == null ? " (not bound)" : ""));
        // Unbinding a device that is not bound leaves the same state, so it is answered as done.
        return ok(device == null ? null : synchBean(device, account, false, 1));
    }

    private Map<String, Object> synchBean(Map<String, Object> device, Account account, boolean first, int isDel) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bizType", "");
        bean.put("createTime", device.get("createTime"));
        bean.put("equipActiveTime", device.get("equipActiveTime"));
        bean.put("equipHomeId", "");
        bean.put("equipIcon", "");
        bean.put("equipId", device.get("equipId"));
        bean.put("equipIp", "");
        bean.put("equipName", device.get("equipName"));
        bean.put("equipOnline", device.get("equipOnline"));
        bean.put("equipUuid", "");
        bean.put("firmwareVersion", device.get("firmwareVersion"));
        bean.put("id", device.get("id"));
        bean.put("isDel", isDel);
        bean.put("isFirstBinds", first ? 1 : 0);
        bean.put("localKey", "");
        bean.put("mac", device.get("mac"));
        bean.put("ownerNickName", account.nickname);
        bean.put("ownerUser", account.email);
        bean.put("productId", device.get("productId"));
        bean.put("quanElectricity", device.get("quanElectricity"));
        bean.put("schemad", "Tribit");
        bean.put("sort", "0");
        bean.put("sourceType", 0);
        bean.put("sub", "");
        bean.put("timeZone", TimeZone.getDefault().getID());
        bean.put("tyUid", "");
        bean.put("updateTime", device.get("updateTime"));
        return bean;
    }

    // ---------------------------------------------------------------- EQs

    private List<Object> eqsOf(String user, String mac) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> eq : eqs.values()) {
            if (eq.get("userEmail").equals(user) && eq.get("mac").equals(mac)) {
                found.add(eq);
            }
        }
        found.sort(Comparator.comparingInt(e -> (Integer) e.get("sort")));
        return new ArrayList<>(found);
    }

    private Object eqList(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        return ok(eqsOf(r.get("userEmail", ((Session) auth).username), r.get("mac", "")));
    }

    private Map<String, Object> findEq(String id, String user, String mac, String customName) {
        if (id != null && !id.isEmpty() && eqs.containsKey(id)) {
            return eqs.get(id);
        }
        for (Map<String, Object> eq : eqs.values()) {
            if (eq.get("userEmail").equals(user) && eq.get("mac").equals(mac) && eq.get("customName").equals(customName)) {
                return eq;
            }
        }
        return null;
    }

    private Map<String, Object> saveEq(String id, String user, String mac, String customName, String equipId,
                                       String abscissa, String ordinate, String productId, int sort) {
        Map<String, Object> eq = findEq(id, user, mac, customName);
        if (eq == null) {
            eq = new LinkedHashMap<>();
            eq.put("id", newId());
            eq.put("createTime", now());
            eqs.put((String) eq.get("id"), eq);
        }
        eq.put("customName", customName);
        eq.put("equipId", equipId);
        eq.put("mac", mac);
        eq.put("abscissa", abscissa);
        eq.put("freqs", numbers(abscissa));
        eq.put("ordinate", ordinate);
        eq.put("updateTime", now());
        eq.put("userEmail", user);
        eq.put("productId", productId);
        eq.put("isChecked", false);
        eq.put("types", 0);
        eq.put("sort", sort);
        eq.put("needUpload", false);
        eq.put("isDelete", false);
        return eq;
    }

    private Object eqSync(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String customName = r.get("customName");
        if (customName == null || customName.isEmpty()) {
            return fail("customName is required");
        }
        Map<String, Object> eq = saveEq(r.get("id"), r.get("userEmail", ((Session) auth).username), r.get("mac", ""),
                customName, r.get("equipId", ""), r.get("abscissa", ""), r.get("ordinate", ""), r.get("productId", ""),
                intOf(r.get("sort"), 0));
        System.out.println("[back-end] EQ '" + customName + "' of " + eq.get("userEmail") + " saved: " + eq.get("ordinate"));
        return ok(eq);
    }

    /** The JSON body's des list gives the new order; custom EQs (types 0) not yet known are added. */
    private Object eqSort(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        if (r.json == null || !r.json.isJsonObject()) {
            return fail("The order is sent as a JSON body");
        }
        JsonObject body = r.json.getAsJsonObject();
        String user = text(body, "userEmail", ((Session) auth).username);
        String mac = text(body, "mac", "");
        JsonArray des = body.has("des") && body.get("des").isJsonArray() ? body.getAsJsonArray("des") : new JsonArray();
        int sort = 0;
        for (JsonElement element : des) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("types") && item.get("types").getAsInt() != 0) {
                continue;
            }
            saveEq(text(item, "id", null), user, mac, text(item, "customName", ""), text(body, "equipId", ""),
                    text(item, "abscissa", ""), text(item, "ordinate", ""), text(body, "productId", ""), sort++);
        }
        return ok(eqsOf(user, mac));
    }

    private Object eqDelete(Request r, String id) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        Map<String, Object> eq = eqs.get(id);
        if (eq == null || !eq.get("userEmail").equals(((Session) auth).username)) {
            return fail("EQ not found: " + id);
        }
        eqs.remove(id);
        System.out.println("[back-end] EQ '" + eq.get("customName") + "' of " + eq.get("userEmail") + " deleted");
        return ok(eq);
    }

    // ---------------------------------------------------------------- personal sounds

    private List<Object> soundsOf(String user, String mac) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> sound : sounds.values()) {
            if (sound.get("userEmail").equals(user) && sound.get("mac").equals(mac)) {
                found.add(sound);
            }
        }
        found.sort(Comparator.comparingInt(s -> (Integer) s.get("sort")));
        return new ArrayList<>(found);
    }

    private Object soundList(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        return ok(soundsOf(r.get("userEmail", ((Session) auth).username), r.get("mac", "")));
    }

    private Map<String, Object> saveSound(String id, String user, String mac, String name, String equipId,
                                          String left, String right, String productId, Integer sort) {
        Map<String, Object> sound = null;
        if (id != null && !id.isEmpty()) {
            sound = sounds.get(id);
        }
        if (sound == null) {
            for (Map<String, Object> other : sounds.values()) {
                if (other.get("userEmail").equals(user) && other.get("mac").equals(mac) && other.get("perSoundName").equals(name)) {
                    sound = other;
                }
            }
        }
        if (sound == null) {
            sound = new LinkedHashMap<>();
            sound.put("id", newId());
            sound.put("createTime", now());
            sound.put("sort", soundsOf(user, mac).size());
            sounds.put((String) sound.get("id"), sound);
        }
        sound.put("equipId", equipId);
        sound.put("mac", mac);
        sound.put("perLeft", left);
        sound.put("perRight", right);
        sound.put("perSoundName", name);
        sound.put("productId", productId);
        if (sort != null) {
            sound.put("sort", sort);
        }
        sound.put("updateTime", now());
        sound.put("userEmail", user);
        return sound;
    }

    private Object soundSync(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String name = r.get("perSoundName");
        if (name == null || name.isEmpty()) {
            return fail("perSoundName is required");
        }
        // a sound keeps its place in the order (the app sends sort 0 with every sync; the sort request orders)
        return ok(saveSound(r.get("id"), r.get("userEmail", ((Session) auth).username), r.get("mac", ""), name,
                r.get("equipId", ""), r.get("perLeft", ""), r.get("perRight", ""), r.get("productId", ""), null));
    }

    private Object soundSort(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        if (r.json == null || !r.json.isJsonObject()) {
            return fail("The order is sent as a JSON body");
        }
        JsonObject body = r.json.getAsJsonObject();
        String user = text(body, "userEmail", ((Session) auth).username);
        String mac = text(body, "mac", "");
        JsonArray ps = body.has("ps") && body.get("ps").isJsonArray() ? body.getAsJsonArray("ps") : new JsonArray();
        int sort = 0;
        for (JsonElement element : ps) {
            JsonObject item = element.getAsJsonObject();
            saveSound(text(item, "id", null), user, mac, text(item, "perSoundName", ""), text(body, "equipId", ""),
                    text(item, "perLeft", ""), text(item, "perRight", ""), text(body, "productId", ""), sort++);
        }
        return ok(soundsOf(user, mac));
    }

    private Object soundDelete(Request r, String id) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        Map<String, Object> sound = sounds.get(id);
        if (sound == null || !sound.get("userEmail").equals(((Session) auth).username)) {
            return fail("Sound not found: " + id);
        }
        sounds.remove(id);
        return ok(sound);
    }

    // ---------------------------------------------------------------- messages and feedback

    /** One line of the message centre: type 0 system notices, type 2 feedback threads. */
    private static final class Record {
        String msgId;
        String user;
        int type;
        String feedbackId = "";
        String text;
        long time;
        boolean hidden;
    }

    private static final class Feedback {
        String id;
        String user;
        final Map<String, String> fields = new LinkedHashMap<>();
        String submitTime;
        final List<Map<String, Object>> messages = new ArrayList<>();
        Record record;
    }

    private void notice(String user, String text) {
        Record record = new Record();
        record.msgId = newId();
        record.user = user;
        record.type = 0;
        record.text = text;
        record.time = System.currentTimeMillis();
        records.add(record);
    }

    private Map<String, Object> recordBean(Record record) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("feedUserId", record.feedbackId);
        bean.put("messageMsg", record.text);
        bean.put("messageMsgEn", record.text);
        bean.put("messageMsgJa", record.text);
        bean.put("messageMsgDe", record.text);
        bean.put("messageMsgFr", record.text);
        bean.put("messageMsgEs", record.text);
        bean.put("messageMsgIt", record.text);
        bean.put("messageType", record.type);
        bean.put("msgId", record.msgId);
        bean.put("operationDateTime", time(record.time));
        bean.put("operationUser", record.user);
        bean.put("sortTime", time(record.time));
        bean.put("isChecked", false);
        bean.put("isHeader", false);
        return bean;
    }

    /** The page of the user's records of that type, newest first, grouped by day. */
    private Object messageRecords(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String user = r.get("operationUser", ((Session) auth).username);
        int type = intOf(r.get("messageType"), 0);
        int page = Math.max(1, intOf(r.get("page"), 1));
        int limit = Math.max(1, intOf(r.get("limit"), 10));
        List<Record> mine = new ArrayList<>();
        for (Record record : records) {
            if (record.user.equals(user) && record.type == type && !record.hidden) {
                mine.add(record);
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
            Record record = mine.get(i);
            days.computeIfAbsent(day(record.time), d -> new ArrayList<>()).add(recordBean(record));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> entry : days.entrySet()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("msgDetailRecord", entry.getValue());
            bean.put("operDate", entry.getKey());
            list.add(bean);
        }
        return ok(list);
    }

    /** id is one msgId or several joined with commas. */
    private Object hideMessages(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String user = ((Session) auth).username;
        int hidden = 0;
        for (String id : r.get("id", "").split(",")) {
            for (Record record : records) {
                if (record.msgId.equals(id.trim()) && record.user.equals(user) && !record.hidden) {
                    record.hidden = true;
                    hidden++;
                }
            }
        }
        return hidden == 0 ? fail("Message not found") : ok(null);
    }

    private Object feedback(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String problem = r.get("problemMark");
        if (problem == null || problem.isEmpty()) {
            return fail("Please describe the problem");
        }
        Feedback feedback = new Feedback();
        feedback.id = newId();
        feedback.user = ((Session) auth).username;
        feedback.fields.putAll(r.params);
        feedback.submitTime = now();
        feedbacks.put(feedback.id, feedback);
        Record record = new Record();
        record.msgId = newId();
        record.user = feedback.user;
        record.type = 2;
        record.feedbackId = feedback.id;
        record.text = problem;
        record.time = System.currentTimeMillis();
        records.add(record);
        feedback.record = record;
        return ok(null);
    }

    private Object messageDetail(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        Feedback feedback = feedbacks.get(r.get("thridId", ""));
        if (feedback == null || !feedback.user.equals(((Session) auth).username)) {
            return fail("Feedback not found");
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("associatedDevices", feedback.fields.getOrDefault("associatedDevices", ""));
        bean.put("connectedBtMark", feedback.fields.getOrDefault("connectedBtMark", ""));
        bean.put("msgInfos", feedback.messages);
        bean.put("operationMark", feedback.fields.getOrDefault("operationMark", ""));
        bean.put("problemLog", feedback.fields.getOrDefault("problemLog", ""));
        bean.put("problemMark", feedback.fields.getOrDefault("problemMark", ""));
        bean.put("problemPicurl", feedback.fields.getOrDefault("problemPicurl", ""));
        bean.put("problemVideo", feedback.fields.getOrDefault("problemVideo", ""));
        bean.put("sceneMark", feedback.fields.getOrDefault("sceneMark", ""));
        bean.put("submitTime", feedback.submitTime);
        return ok(bean);
    }

    /** A message of the user in a feedback thread (messageType 1, the side the user sends from). */
    private Object reply(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String user = ((Session) auth).username;
        Feedback feedback = feedbacks.get(r.get("thridId", ""));
        if (feedback == null || !feedback.user.equals(user)) {
            return fail("Feedback not found");
        }
        String text = r.get("messageMsg", "");
        String pic = r.get("messagePic", "");
        String video = r.get("messageVideo", "");
        if (text.isEmpty() && pic.isEmpty() && video.isEmpty()) {
            return fail("The message is empty");
        }
        long nowMs = System.currentTimeMillis();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("feedUserId", feedback.id);
        info.put("messageMsg", text);
        info.put("messageMsgEn", r.get("messageMsgEn", ""));
        info.put("messagePic", pic);
        info.put("messageVideo", video);
        info.put("messageType", 1);
        info.put("msgId", newId());
        info.put("operationDateTime", time(nowMs));
        info.put("operationUser", user);
        info.put("sortTime", time(nowMs));
        info.put("itemType", 0);
        info.put("timeShow", false);
        feedback.messages.add(info);
        feedback.record.text = text.isEmpty() ? feedback.record.text : text;
        feedback.record.time = nowMs;
        feedback.record.hidden = false;
        return ok(null);
    }

    private Object autoReport(Request r) {
        autoReports.add(new LinkedHashMap<>(r.params));
        return ok(null);
    }

    // ---------------------------------------------------------------- ratings, gestures, points

    private Object ratingQuery(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> rating = ratings.get(r.get("evalUser", ((Session) auth).username));
        if (rating != null) {
            list.add(rating);
        }
        return ok(list);
    }

    private Object ratingSave(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String user = r.get("evalUser", ((Session) auth).username);
        Map<String, Object> rating = ratings.get(user);
        if (rating == null) {
            rating = new LinkedHashMap<>();
            rating.put("createTime", now());
            rating.put("id", newId());
            ratings.put(user, rating);
        }
        rating.put("evalContent", r.get("evalContent", ""));
        rating.put("evalGrade", r.get("evalGrade", ""));
        rating.put("evalUser", user);
        rating.put("updateTime", now());
        return ok(rating);
    }

    private Object gestureSave(Request r) {
        Object auth = authorize(r);
        if (!(auth instanceof Session)) {
            return auth;
        }
        String user = r.get("gestureUser", ((Session) auth).username);
        Map<String, Object> gesture = new LinkedHashMap<>();
        gesture.put("gestureMode", intOf(r.get("gestureMode"), 0));
        gesture.put("gestureTime", now());
        gesture.put("gestureUser", user);
        gestures.put(user, gesture);
        return ok(gesture);
    }

    private Object point(Request r) {
        String site = r.get("reportSite");
        if (site == null || site.isEmpty()) {
            return fail("reportSite is required");
        }
        points.merge(site, 1, Integer::sum);
        return ok(null);
    }

    // ---------------------------------------------------------------- language tables

    private void loadLangTables() {
        Map<String, String> en = new LinkedHashMap<>();
        en.put("tribit_login_with", "Sign in with ###");
        en.put("not_find_check", "Nothing arrived? Look in the spam folder of ******@***.com");
        Map<String, String> zh = new LinkedHashMap<>();
        zh.put("tribit_login_with", "使用 ### 登录");
        zh.put("not_find_check", "没有收到？请查看 ******@***.com 的垃圾邮件");
        langTables.put("en", en);
        langTables.put("en_US", en);
        langTables.put("zh", zh);
        langTables.put("zh_CN", zh);
    }

    /** {lang: {string name: text}}: the app takes the entry of the language it asked for. */
    private Object langInfo(Request r) {
        String lang = r.get("lang");
        if (lang == null || lang.isEmpty()) {
            return fail("lang is required");
        }
        Map<String, Object> datas = new LinkedHashMap<>();
        datas.put(lang, langTables.getOrDefault(lang, new LinkedHashMap<>()));
        return ok(datas);
    }

    // ---------------------------------------------------------------- helpers

    private static String text(JsonObject object, String name, String fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static int intOf(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Integer> numbers(String list) {
        List<Integer> numbers = new ArrayList<>();
        for (String part : list.replace("[", "").replace("]", "").split(",")) {
            try {
                numbers.add((int) Double.parseDouble(part.trim()));
            } catch (NumberFormatException ignored) {
                // an empty or non-numeric entry is left out of freqs
            }
        }
        return numbers;
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    private static String date(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    /** The day heading of the message centre, "December 17,2026". */
    private static String day(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("MMMM d,yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }
}
