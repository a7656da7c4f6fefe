/*
 * Stands in for the servers the app calls, none of which can be had here: the main REST API, the
 * sign-in service and its token refresh, the upload API with the storage its signed URLs point to,
 * the search API, the branch lookup, the OCR API and the report download. One HTTPS server on
 * 127.0.0.1:443 answers for every host the app names (stubs/hosts points them here; stubs/tls.p12
 * is its certificate). Seed data comes from stubs/seed.json; all state is kept in memory while it
 * runs. This class holds the routing, the sign-in service and the JSON helpers; the endpoint groups
 * are CasesApi, CatalogApi, UploadApi and OcrApi.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    static final String PASSWORD = "stubpass";
    static final SecureRandom RANDOM = new SecureRandom();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    public long accessTokenLifetimeMillis = 3_600_000L;
    private final HttpsServer http;
    private final List<Object[]> routes = new ArrayList<>(); // {method, Pattern, needs token, Handler}
    private final Map<String, Object[]> accessTokens = new HashMap<>(); // token -> {user, expires at ms}
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>(); // "91 phone" -> {otp, expires at ms}
    final CasesApi cases;
    final UploadApi uploads;

    /** Starts the server standalone; the argument is the stubs directory (default: stubs). */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs");
        log("listening on https://127.0.0.1:443 for the hosts in stubs/hosts");
    }

    /** Binds 127.0.0.1:443, waiting up to two minutes while another run still holds the port. */
    public static StubServer start(String stubsDir) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return new StubServer(stubsDir);
            } catch (BindException e) {
                if (attempt == 240) throw e;
                Thread.sleep(500);
            }
        }
    }

    private StubServer(String stubsDir) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(stubsDir, "seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(stubsDir, "tls.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        on("POST", "/api/v1.0/users/login", false, this::login);
        on("POST", "/api/v1.0/users/otp", false, this::submitOtp);
        on("GET", "/api/v1.0/users/accesstoken", false, this::refresh);
        cases = new CasesApi(this);
        uploads = new UploadApi(this);
        new CatalogApi(this);
        new OcrApi(this);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last sent to this phone number (what the user would read in the SMS). */
    public synchronized String otpFor(String countryCode, String phone) {
        String[] otp = otps.get(countryCode + " " + phone);
        return otp == null ? null : otp[0];
    }

    /** Lets every access token issued so far run out, so the app's next call takes its refresh path. */
    public synchronized void expireAccessTokens() {
        for (Object[] session : accessTokens.values()) session[1] = 0L;
    }

    /** A submitted survey (SurveyRequest as sent) for a server case id, or null. */
    public synchronized JsonObject submittedSurvey(String caseId) {
        return cases.submissions.get(caseId);
    }

    /** How many files were stored for a server case id. */
    public synchronized int storedFileCount(String caseId) {
        return uploads.count(caseId);
    }

    /** The push token (fcm_id) that the user's last sign-in sent, or "". */
    public synchronized String pushTokenOf(String email) {
        return str(find(seed.getAsJsonArray("users"), u -> str(u, "email").equals(email)), "fcm_id");
    }

    // ---- sign-in service ----

    private Object login(Req r) {
        JsonObject body = r.json();
        String role = str(body, "role");
        if (body.has("email")) {
            JsonObject user = find(seed.getAsJsonArray("users"), u -> str(u, "email").equalsIgnoreCase(str(body, "email"))
                    && str(u, "role").equals(role));
            if (user == null || !str(user, "password").equals(str(body, "password"))) {
                throw new Fail(401, "Wrong e-mail or password");
            }
            user.addProperty("fcm_id", str(body, "fcm_id"));
            return ok(session(user), "Logged in");
        }
        JsonObject user = find(seed.getAsJsonArray("users"), u -> str(u, "phone").equals(str(body, "phone"))
                && str(u, "country_code").equals(str(body, "country_code")) && str(u, "role").equals(role));
        if (user == null) throw new Fail(404, "No " + role + " with this phone number");
        user.addProperty("fcm_id", str(body, "fcm_id"));
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(str(body, "country_code") + " " + str(body, "phone"),
                new String[]{otp, String.valueOf(System.currentTimeMillis() + 300_000L)});
        log("sign-in: OTP " + otp + " sent to +" + str(body, "country_code") + " " + str(body, "phone"));
        return ok(null, "OTP sent");
    }

    private Object submitOtp(Req r) {
        JsonObject body = r.json();
        String key = str(body, "country_code") + " " + str(body, "phone");
        String[] otp = otps.get(key);
        if (otp == null || Long.parseLong(otp[1]) < System.currentTimeMillis() || !otp[0].equals(str(body, "otp"))) {
            throw new Fail(401, "Wrong or expired OTP");
        }
        otps.remove(key);
        JsonObject user = find(seed.getAsJsonArray("users"), u -> (str(u, "country_code") + " " + str(u, "phone")).equals(key));
        return ok(session(user), "Logged in");
    }

    private Object refresh(Req r) {
        JsonObject user = refreshTokens.get(r.header("Authorization"));
        if (user == null) throw new Fail(401, "Unknown refresh token");
        JsonObject token = accessToken(user);
        token.remove("refresh_token");
        return ok(token, "Token refreshed");
    }

    private JsonObject session(JsonObject user) {
        JsonObject data = accessToken(user);
        String refresh = token();
        refreshTokens.put(refresh, user);
        data.addProperty("refresh_token", refresh);
        JsonObject entity = user.deepCopy();
        entity.remove("password");
        data.add("user", entity);
        return data;
    }

    private JsonObject accessToken(JsonObject user) {
        String access = token();
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Object[]{user, now + accessTokenLifetimeMillis});
        return obj("access_token", access, "issued_at", now / 1000, "expires_at", (now + accessTokenLifetimeMillis) / 1000);
    }

    private JsonObject userFor(String token) {
        Object[] session = token == null ? null : accessTokens.get(token);
        if (session == null || (Long) session[1] < System.currentTimeMillis()) {
            throw new Fail(401, "Access token unknown or expired");
        }
        return (JsonObject) session[0];
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req request) throws Exception;
    }

    /** A failed request: answered with the code and {"success":false,"message":...}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not JSON (a PDF, an empty upload answer). */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        final HttpExchange exchange;
        final Matcher path;
        final byte[] body;
        JsonObject user;

        Req(HttpExchange exchange, Matcher path, byte[] body) {
            this.exchange = exchange;
            this.path = path;
            this.body = body;
        }

        String path(int group) {
            return path.group(group);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String host() {
            return header("Host").replaceFirst(":\\d+$", "");
        }

        Map<String, String> query() {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw == null) return query;
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (IOException e) {
                    throw new Fail(400, "Bad query");
                }
            }
            return query;
        }

        String query(String name) {
            String value = query().get(name);
            if (value == null) throw new Fail(400, "Missing query parameter " + name);
            return value;
        }

        JsonElement jsonElement() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new Fail(400, "Body is not JSON");
            }
        }

        JsonObject json() {
            JsonElement json = jsonElement();
            if (!json.isJsonObject()) throw new Fail(400, "Body is not a JSON object");
            return json.getAsJsonObject();
        }
    }

    /** Adds a route; the pattern is the whole path; with needsToken the raw Authorization header must be a live access token. */
    void on(String method, String pathPattern, boolean needsToken, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), needsToken, handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Req request = null;
            Object[] route = null;
            for (Object[] candidate : routes) {
                Matcher matcher = ((Pattern) candidate[1]).matcher(exchange.getRequestURI().getPath());
                if (candidate[0].equals(exchange.getRequestMethod()) && matcher.matches()) {
                    route = candidate;
                    request = new Req(exchange, matcher, body);
                    break;
                }
            }
            if (route == null) throw new Fail(404, "No such endpoint");
            synchronized (this) {
                if ((Boolean) route[2]) request.user = userFor(request.header("Authorization"));
                Object result = ((Handler) route[3]).handle(request);
                reply = result instanceof Reply ? (Reply) result
                        : new Reply(200, "application/json; charset=utf-8", gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail fail) {
            JsonObject error = obj("success", false, "error", fail.getMessage(), "message", fail.getMessage());
            reply = new Reply(fail.code, "application/json; charset=utf-8", gson.toJson(error).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + reply.code);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---- helpers ----

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** The APIResponse envelope the app parses: {data, success, message}. */
    static JsonObject ok(JsonElement data, String message) {
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.addProperty("success", true);
        response.addProperty("message", message);
        return response;
    }

    /** A JSON object from name/value pairs. */
    JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) object.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        return object;
    }

    /** A member as text, "" when absent or null. */
    static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement element : array) if (test.test(element.getAsJsonObject())) return element.getAsJsonObject();
        return null;
    }

    static JsonArray filter(JsonArray array, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement element : array) if (test.test(element.getAsJsonObject())) found.add(element);
        return found;
    }

    /** True when every word of the query occurs in one of the given texts, ignoring case. */
    static boolean matches(String query, String... texts) {
        String haystack = String.join(" ", texts).toLowerCase();
        for (String word : query.toLowerCase().trim().split("\\s+")) if (!haystack.contains(word)) return false;
        return true;
    }
}
