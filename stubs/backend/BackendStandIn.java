// Local stand-in for the SDK's backend. The real server belongs to the SDK's maker and can't be
// had, so this small HTTP server answers every call of com.oblalia.deazzlesdk.api.ApiService from
// its own in-memory state: users, OTPs, tokens, profiles, referrals, partners, templates, feedback,
// orders, images and events. Nothing is canned; each answer is computed from the request and that
// state. It uses only the JDK (com.sun.net.httpserver and the small JSON reader/writer below).
//
// Run:   java stubs/backend/BackendStandIn.java [port]    (default 8089; listens on 127.0.0.1 only)
// Tests: BackendStandIn backend = BackendStandIn.start(0); ... backend.port() ... backend.stop();
// The app reaches it through ApiConstants.baseUrl (JVM property deazzle.api.url).
// Every API answer is {"status":"success"|"error","data":...,"message":...}. Refused requests get
// HTTP 200 with status "error"; a missing, unknown or expired bearer token gets HTTP 401.
// OTPs are printed to stdout, since there is no SMS gateway.
package stubs.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    // ------------------------------------------------------------------ settings (edit here)

    /** The same values as ApiConstants.PRIMARY_KEY and ApiConstants.secondaryKey in the SDK. */
    static final String CLIENT_ID = "deazzle-local-client";
    static final String CLIENT_SECRET = "deazzle-local-secret";
    /** ApiConstants.authHeaderName. */
    static final String AUTH_HEADER = "Authorization";

    static final int OTP_TIMER_SECONDS = 30;
    static final long OTP_VALID_MS = 10 * 60 * 1000L;
    static final long TOKEN_VALID_MS = 60 * 60 * 1000L;
    /** Referral programme: reward per valid referral, and the payment window sent at sign-up. */
    static final int REFERRAL_AMOUNT = 50;
    static final int REFERRAL_DAYS = 7;
    static final String REFERRAL_GATEWAYS = "[\"quickpay\", \"swipekart\", \"paylink\"]";
    /** The SMS config served as AppConfig. */
    static final int SMS_DAYS = 60;
    static final int TRANSACTION_SYNC_LIMIT = 500;

    /**
     * The SMS parsing rules served as AppConfig.paymentGateways, in the shape sms/SmsParser.kt reads
     * (one rule: value, ui_name, senders, condition, payment_type, payment_mode, mode_conditions,
     * *_regex/*_group). The senders and gateways are made up. Edit the rules here; nothing else reads them.
     */
    static final String PAYMENT_GATEWAY_RULES = """
        [
          {"value": "demo_bank", "ui_name": "Demo Bank", "senders": ["DEMOBK"], "condition": "credited&&!debited", "payment_type": "bank_credit", "payment_mode": "online", "mode_conditions": [{"condition": "upi||vpa", "payment_mode": "UPI"}], "upi_regex": "(?i)VPA\\\\s+([\\\\w.\\\\-]+@[\\\\w]+)", "unique_regex": "(?i)Ref(?:\\\\s*No)?\\\\.?:?\\\\s*(\\\\d+)", "source_regex": "(?i)VPA\\\\s+([\\\\w.\\\\-]+@[\\\\w]+)"},
          {"value": "demo_bank", "ui_name": "Demo Bank", "senders": ["DEMOBK"], "condition": "debited", "payment_type": "bank_debit", "payment_mode": "online", "mode_conditions": [{"condition": "upi||vpa", "payment_mode": "UPI"}, {"condition": "pos||card", "payment_mode": "POS"}], "upi_regex": "(?i)VPA\\\\s+([\\\\w.\\\\-]+@[\\\\w]+)", "unique_regex": "(?i)Ref(?:\\\\s*No)?\\\\.?:?\\\\s*(\\\\d+)", "destination_regex": "(?i)to VPA\\\\s+([\\\\w.\\\\-]+@[\\\\w]+)"},
          {"value": "quickpay", "ui_name": "QuickPay", "senders": ["QPAYIN"], "condition": "received&&upi", "payment_type": "income", "payment_mode": "UPI", "upi_regex": "\\\\(([\\\\w.\\\\-]+@[\\\\w]+)\\\\)", "unique_regex": "(?i)UPI Ref:?\\\\s*(\\\\d+)", "source_regex": "(?i)from\\\\s+([A-Za-z][A-Za-z .]*?)\\\\s*\\\\("},
          {"value": "swipekart", "ui_name": "SwipeKart", "senders": ["SWIPEK"], "condition": "received&&(via qr||pos terminal)", "payment_type": "income", "payment_mode": "QR", "mode_conditions": [{"condition": "pos terminal", "payment_mode": "POS"}], "unique_regex": "(?i)Txn ID\\\\s*(\\\\w+)", "source_regex": "(?i)from\\\\s+([A-Za-z][A-Za-z ]*?)\\\\."},
          {"value": "paylink", "ui_name": "PayLink", "senders": ["PAYLNK"], "condition": "settlement&&credited", "payment_type": "payout", "payment_mode": "online", "unique_regex": "(?i)UTR\\\\s*(\\\\w+)"},
          {"value": "paylink", "ui_name": "PayLink", "senders": ["PAYLNK"], "condition": "received&&payment link", "payment_type": "income", "payment_mode": "online", "unique_regex": "(?i)(PL-\\\\d+)", "source_regex": "(?i)from\\\\s+([A-Za-z][A-Za-z ]*?)\\\\s+for"}
        ]
        """;

    static final String SETTLEMENTS = """
        [{"gateway": "paylink", "timePeriod": 1, "modes": ["online"]}]""";

    /** The ready broadcast templates every user sees; "business category" is filled in by the app. */
    static final String GENERIC_TEMPLATES = """
        [
          {"title": "We are open", "template": "Hello! We are open today. Visit us for the best in business category."},
          {"title": "New stock", "template": "New stock has arrived. Send us your order on WhatsApp!"},
          {"title": "Pay digitally", "template": "You can now pay us by UPI or QR. Thank you for shopping with us!"}
        ]
        """;

    // ------------------------------------------------------------------ state

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    /** Users by _id: the MerchantProfile keys, plus internal keys that start with "x_". */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** Mobile number (or "m_swipe:" + mobile) -> {otp, issued at, used}. */
    private final Map<String, Object[]> otps = new HashMap<>();
    /** Access token -> {user id, expires at}. */
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Orders by server_id; "x_user" is the owner. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final Map<String, Object> smsConfig = new LinkedHashMap<>();
    { resetConfig(); }

    /** A refused request: HTTP 200 with status "error" and this message (data stays null unless given). */
    static final class Fail extends RuntimeException {
        final Object data;
        Fail(String message, Object... data) { super(message); this.data = data.length > 0 ? data[0] : null; }
    }

    /** A request answered with another HTTP status (401, 403, 404). */
    static final class Status extends RuntimeException {
        final int code;
        Status(int code, String message) { super(message); this.code = code; }
    }

    // ------------------------------------------------------------------ start, stop, read-only views

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on 127.0.0.1; port 0 picks any free port. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
        Thread.currentThread().join();
    }

    public int port() { return server.getAddress().getPort(); }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** The last OTP issued for a mobile number; for m_swipe pass "m_swipe:" + mobile. */
    public synchronized String lastOtp(String mobile) { return otps.containsKey(mobile) ? (String) otps.get(mobile)[0] : null; }

    // Copies of the state (changing them changes nothing here); internal keys start with "x_".
    public synchronized Map<String, Map<String, Object>> users() { return cast(copy(users)); }
    public synchronized Map<String, Map<String, Object>> orders() { return cast(copy(orders)); }
    public synchronized List<Map<String, Object>> feedback() { return cast(copy(feedback)); }
    public synchronized List<Map<String, Object>> events() { return cast(copy(events)); }

    /** The served SMS config itself (AppConfig); a change is served from the next request on. */
    public Map<String, Object> config() { return smsConfig; }

    /** Serves the SMS config of the settings above again, whatever was changed in it. */
    public synchronized void resetConfig() {
        smsConfig.clear();
        smsConfig.putAll(map("smsDays", SMS_DAYS, "showPopup", true, "transactionSyncLimit", TRANSACTION_SYNC_LIMIT,
                "paymentGateways", Json.parse(PAYMENT_GATEWAY_RULES), "settlements", Json.parse(SETTLEMENTS)));
    }

    /** Forgets every user, OTP, token, order, message and event, and serves the SMS config above again. */
    public synchronized void reset() {
        users.clear(); otps.clear(); tokens.clear(); feedback.clear(); orders.clear(); images.clear(); events.clear();
        resetConfig();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String verb = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] p = path.split("/");
        Headers h = ex.getRequestHeaders();
        int code = 200;
        String json;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (verb.equals("GET") && p.length == 2 && List.of("receipt", "images", "r").contains(p[0])) { servePage(ex, p); return; }
            if (!CLIENT_ID.equals(h.getFirst("ClientId"))) throw new Status(403, "Unknown client");
            String type = Objects.requireNonNullElse(h.getFirst("Content-Type"), "");
            Object body = raw.length == 0 || type.startsWith("multipart/") ? null : Json.parse(new String(raw, StandardCharsets.UTF_8));
            String base = "http://" + Objects.requireNonNullElse(h.getFirst("Host"), "127.0.0.1:" + port()) + "/";
            synchronized (this) { json = Json.write(route(verb, p, h, body, raw, type, base)); }
        } catch (Fail f) {
            json = Json.write(envelope("error", f.data, f.getMessage()));
        } catch (Status s) {
            code = s.code;
            json = Json.write(envelope("error", null, s.getMessage()));
        } catch (RuntimeException e) {
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
            code = 400;
            json = Json.write(envelope("error", null, "Bad request: " + e));
        }
        System.out.println(verb + " /" + path + " -> " + code);
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private Map<String, Object> route(String verb, String[] p, Headers h, Object body, byte[] raw, String type, String base) {
        String id = null; // the variable part of the path, written {} in the key
        if ((p.length == 3 || p.length == 4) && p[0].equals("user") && p[1].equals("otp")) { id = p[2]; p[2] = "{}"; }
        if ((p.length == 2 && p[0].equals("templates")) || (p.length == 3 && p[0].equals("orders"))) { id = p[1]; p[1] = "{}"; }
        String key = verb + " " + String.join("/", p);
        Map<String, Object> b = body instanceof Map ? cast(body) : new LinkedHashMap<>();
        switch (key) { // calls answered without a token
            case "POST auth/login": return loginWithKeys(b, h, base);
            case "POST auth/refresh": return refreshToken(h);
            case "POST user/otp/{}":
            case "POST user/otp/{}/resend": {
                String mobile = mobile(id), message = (p.length == 4 ? "OTP resent to " : "OTP sent to ") + mobile;
                issueOtp(mobile, 4);
                return ok(map("timer", OTP_TIMER_SECONDS, "message", message), message);
            }
            case "POST user/signup": return signUp(b, h, base);
            case "POST device/register": return registerDevice(b, h, base);
            case "GET config/sms": return ok(smsConfig, null);
            case "POST events": {
                Map<String, Object> u = optionalUser(h), event = cast(copy(b));
                event.put("user_id", u == null ? null : u.get("_id"));
                event.put("received_timestamp", now());
                events.add(event);
                return ok(map("count", events.size()), "Event logged");
            }
            default:
        }
        Map<String, Object> u = authUser(h);
        switch (key) {
            case "GET user/profile": return ok(account(u, base), null);
            case "POST user/register":
            case "POST user/profile":
            case "POST user/business":
                return ok(profile(updateProfile(u, b), base), "Profile updated successfully");
            case "POST user/update":
                if (!isTrue(u.get("user_verified"))) throw new Fail("Please verify your mobile number. Login with OTP");
                return ok(profile(updateProfile(u, b), base), "Profile updated successfully");
            case "POST referral/status":
                u.put("is_merchant", isTrue(b.get("is_merchant")));
                return ok(referral(u), null);
            case "POST referral/logs": return ok(referralLogs(u, b), null);
            case "GET partners": return ok(partners(u, base), null);
            case "GET templates":
                return ok(map("generic_templates", Json.parse(GENERIC_TEMPLATES), "my_templates", copy(u.get("x_templates"))), null);
            case "POST templates": return saveTemplate(u, b);
            case "DELETE templates/{}": return deleteTemplate(u, id);
            case "POST feedback": return saveFeedback(u, b);
            case "POST device/fcm":
                if (blank(str(b, "fcm_token"))) throw new Fail("fcm_token is required");
                u.put("fcm_token", str(b, "fcm_token"));
                return ok(map("message", "FCM token updated successfully"), "FCM token updated successfully");
            case "POST gateways/m_swipe/otp": return swipeOtp(u, b, false);
            case "POST gateways/m_swipe/otp/resend": return swipeOtp(u, b, true);
            case "POST gateways/m_swipe/verify": return swipeVerify(u, b);
            case "GET gateways/m_swipe/payments": {
                // the payments the gateway took since the last fetch; each is handed out once
                List<Object> taken = list(swipe(u).remove("payments"));
                return ok(taken, null);
            }
            case "GET orders": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : orders.values()) if (u.get("_id").equals(o.get("x_user"))) list.add(withoutInternal(o));
                return ok(list, null);
            }
            case "POST orders":
            case "POST orders/match": {
                Map<String, Object> o = saveOrder(u, b);
                return ok(map("server_id", o.get("server_id"), "order_number", o.get("order_number")), "Order saved");
            }
            case "POST orders/bulk": {
                if (!(body instanceof List)) throw new Fail("A list of orders is expected");
                List<Object> result = new ArrayList<>();
                for (Map<String, Object> o : list(body).stream().map(item -> saveOrder(u, obj(item))).toList()) {
                    result.add(map("_id", o.get("server_id"), "order_number", o.get("order_number"), "id", o.get("id")));
                }
                return ok(result, result.size() + " orders uploaded");
            }
            case "POST orders/{}/complete": return completeOrder(u, id, b, base);
            case "POST orders/{}/image": return uploadImage(u, id, raw, type, base);
            default: throw new Status(404, "No such call: " + key);
        }
    }

    // ------------------------------------------------------------------ OTPs and tokens

    private void issueOtp(String key, int digits) {
        int low = (int) Math.pow(10, digits - 1);
        String otp = String.valueOf(low + random.nextInt(9 * low)); // no leading zero: the app sends it as a number
        otps.put(key, new Object[]{otp, now(), false});
        System.out.println("[backend stand-in] OTP for " + key + ": " + otp);
    }

    private void checkOtp(String key, Object given) {
        if (given == null || blank(String.valueOf(given))) throw new Fail("OTP is required");
        Object[] entry = otps.get(key);
        if (entry == null) throw new Fail("Please request an OTP first");
        if ((boolean) entry[2]) throw new Fail("This OTP was already used, please request a new one");
        if (now() - (long) entry[1] > OTP_VALID_MS) throw new Fail("OTP has expired, please request a new one");
        String text = given instanceof Number ? String.valueOf(((Number) given).longValue()) : String.valueOf(given).trim();
        if (!text.equals(entry[0])) throw new Fail("Invalid OTP");
        entry[2] = true;
    }

    private Map<String, Object> issueAuth(Map<String, Object> u) {
        String token = "at_" + hex(24);
        tokens.put(token, new Object[]{u.get("_id"), now() + TOKEN_VALID_MS});
        return map("username", u.get("x_username"), "access_token", token, "token_type", "Bearer", "expires_in", TOKEN_VALID_MS / 1000);
    }

    private static String bearer(Headers h) {
        String value = h.getFirst(AUTH_HEADER);
        return value != null && value.startsWith("Bearer ") ? value.substring(7).trim() : "";
    }

    /** The user of a live bearer token, or null. */
    private Map<String, Object> optionalUser(Headers h) {
        Object[] entry = tokens.get(bearer(h));
        return entry == null || (long) entry[1] < now() ? null : users.get((String) entry[0]);
    }

    private Map<String, Object> authUser(Headers h) {
        Map<String, Object> u = optionalUser(h);
        if (u == null) throw new Status(401, "Missing, unknown or expired token");
        return u;
    }

    /** The bearer is the stored username; older access tokens of that user become stale. */
    private Map<String, Object> refreshToken(Headers h) {
        Map<String, Object> u = byField("x_username", bearer(h));
        if (u == null) throw new Fail("Username or Password is invalid. Please try again.");
        tokens.values().removeIf(t -> t[0].equals(u.get("_id")));
        return ok(issueAuth(u), "Token refreshed");
    }

    /** SmsRequest: the client keys, and the device the user registered from. */
    private Map<String, Object> loginWithKeys(Map<String, Object> b, Headers h, String base) {
        if (!CLIENT_ID.equals(str(b, "primary_key", "primaryKey")) || !CLIENT_SECRET.equals(str(b, "secondary_key", "secondaryKey"))) {
            throw new Fail("Invalid client credentials");
        }
        String device = blank(str(b, "device_id", "deviceId")) ? h.getFirst("device_id") : str(b, "device_id", "deviceId");
        Map<String, Object> u = blank(device) ? null : byField("device_id", device);
        if (u == null) throw new Fail("No user is registered on this device");
        return ok(map("merchant_profile", profile(u, base), "auth_data", issueAuth(u)), "User logged in successfully");
    }

    /** Sign-up and log-in by OTP: {mobile_number, otp, source?: "sign_up", payments?: {payments: [...]}}. */
    private Map<String, Object> signUp(Map<String, Object> b, Headers h, String base) {
        String mobile = mobile(b.get("mobile_number"));
        checkOtp(mobile, b.get("otp"));
        Map<String, Object> u = byField("mobile_number", Long.parseLong(mobile));
        // A device registered here (Get started) logs in only with a number some user holds; a new number signs up first.
        Map<String, Object> device = blank(h.getFirst("device_id")) ? null : byField("device_id", h.getFirst("device_id"));
        if (u == null && device != null && device.get("mobile_number") == null && !"sign_up".equals(str(b, "source"))) {
            throw new Fail("User doesn't exist with this number. Signup");
        }
        boolean created = u == null || !isTrue(u.get("user_verified"));
        if (u == null) {
            Map<String, Object> current = optionalUser(h);
            u = current != null && current.get("mobile_number") == null ? current : newUser();
            u.put("mobile_number", Long.parseLong(mobile));
        }
        u.put("user_verified", true);
        u.put("is_active_user", true);
        u.putIfAbsent("activated_timestamp", now()); // also replaces a null value
        bindDevice(u, h.getFirst("device_id"));
        if ("sign_up".equals(str(b, "source")) && !u.containsKey("x_signup_payments")) {
            Object payments = b.get("payments") instanceof Map ? obj(b.get("payments")).get("payments") : b.get("payments");
            u.put("x_signup_payments", payments instanceof List ? copy(payments) : new ArrayList<>());
        }
        return ok(map("merchant_profile", profile(u, base), "auth_data", issueAuth(u)),
                created ? "User registered successfully" : "User logged in successfully");
    }

    /** {campaign details..., share_data?, device_id}: the device's user, created on first sight. */
    private Map<String, Object> registerDevice(Map<String, Object> b, Headers h, String base) {
        String device = blank(str(b, "device_id")) ? h.getFirst("device_id") : str(b, "device_id");
        if (blank(device)) throw new Fail("device_id is required");
        Map<String, Object> u = optionalUser(h) != null ? optionalUser(h) : byField("device_id", device);
        if (u == null) u = newUser();
        bindDevice(u, device);
        Map<String, Object> campaign = cast(copy(b));
        campaign.remove("device_id");
        u.put("x_campaign", campaign);
        Map<String, Object> partner = byCode(str(b, "partner_code", "referral_code"));
        if (partner != null && partner != u) {
            addOnce(u, "x_partners", partner.get("referral_code"));
            if (isTrue(b.get("share_data"))) addOnce(u, "x_consents", partner.get("referral_code"));
        }
        String message = "Device registered successfully";
        return ok(map("message", message, "merchant_profile", profile(u, base), "auth_data", issueAuth(u)), message);
    }

    // ------------------------------------------------------------------ users, profiles, referrals

    private static final List<String> PROFILE_FIELDS = List.of("name", "business_name", "business_category",
            "business_location", "longitude", "latitude", "is_merchant");

    private Map<String, Object> newUser() {
        String id = hex(12);
        Map<String, Object> u = map("_id", id, "mobile_number", null, "name", "", "business_name", "", "vpa", null,
                "referral_code", newReferralCode(), "referee_code", null, "user_verified", false,
                "is_active_user", false, "is_merchant", false, "device_id", "", "fcm_token", "", "contact_id", "",
                "fund_account", "", "created_timestamp", now(), "activated_timestamp", null,
                "business_category", null, "business_location", null, "longitude", null, "latitude", null,
                "gateway", new ArrayList<>(), "gateway_details", new LinkedHashMap<>(),
                "x_username", "u_" + hex(12), "x_partners", new ArrayList<>(), "x_consents", new ArrayList<>(),
                "x_templates", new ArrayList<>(), "x_order_seq", 0L);
        users.put(id, u);
        return u;
    }

    private String newReferralCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code = "";
        while (code.isEmpty() || byCode(code) != null) {
            code = "";
            for (int i = 0; i < 6; i++) code += letters.charAt(random.nextInt(letters.length()));
        }
        return code;
    }

    /** A device belongs to one user at a time. */
    private void bindDevice(Map<String, Object> u, String device) {
        if (blank(device)) return;
        for (Map<String, Object> other : users.values()) if (device.equals(other.get("device_id"))) other.put("device_id", "");
        u.put("device_id", device);
    }

    /** The MerchantProfile JSON; the referral link exists once the user is verified and has a VPA. */
    private Map<String, Object> profile(Map<String, Object> u, String base) {
        Map<String, Object> out = withoutInternal(u);
        boolean active = isTrue(u.get("user_verified")) && !blank(str(u, "vpa"));
        out.put("referral_link", active ? base + "r/" + u.get("referral_code") : "");
        return out;
    }

    /** The profile with the referral earnings and the m_swipe link state. */
    private Map<String, Object> account(Map<String, Object> u, String base) {
        Map<String, Object> out = profile(u, base);
        int total = 0;
        for (Map<String, Object> v : referees(u)) total += ((Number) referralLog(v).get("amount")).intValue();
        out.put("total_amount", total);
        out.put("referral_count", referees(u).size());
        Map<String, Object> swipe = cast(u.get("x_mswipe"));
        out.put("m_swipe", swipe == null ? new ArrayList<>()
                : List.of(map("m_swipe_status", swipe.get("m_swipe_status"), "gateway_merchant_id", copy(swipe.get("gateway_merchant_id")))));
        return out;
    }

    /**
     * Applies the profile keys present in the body. A new mobile number is claimed only by a user
     * not yet verified, and only if no verified user holds it; a referee_code links the referrer.
     * Everything is checked before anything changes.
     */
    private Map<String, Object> updateProfile(Map<String, Object> u, Map<String, Object> b) {
        Long newMobile = null;
        if (b.get("mobile_number") != null) {
            long m = Long.parseLong(mobile(b.get("mobile_number")));
            if (!Objects.equals(u.get("mobile_number"), m)) {
                if (isTrue(u.get("user_verified"))) throw new Fail("Mobile number does not match the verified number");
                Map<String, Object> other = byField("mobile_number", m);
                if (other != null && isTrue(other.get("user_verified"))) throw new Fail("User already exist with this number. Try login");
                newMobile = m;
            }
        }
        Map<String, Object> referrer = null;
        String code = str(b, "referee_code");
        if (!blank(code)) {
            String had = str(u, "referee_code");
            if (had != null && !had.equalsIgnoreCase(code.trim())) throw new Fail("A referral code is already applied");
            if (had == null) {
                referrer = byCode(code);
                if (referrer == null) throw new Fail("Invalid referral code");
                if (referrer == u) throw new Fail("You cannot use your own referral code");
            }
        }
        String vpa = str(b, "vpa");
        if (!blank(vpa) && !vpa.trim().matches("[\\w.\\-]+@[\\w.\\-]+")) throw new Fail("Invalid UPI id");

        if (newMobile != null) {
            Map<String, Object> other = byField("mobile_number", newMobile);
            if (other != null) other.put("mobile_number", null);
            u.put("mobile_number", newMobile);
        }
        if (referrer != null) {
            u.put("referee_code", referrer.get("referral_code"));
            u.put("x_referred_at", now() / 1000); // epoch seconds, as the app shows and filters referral logs
            addOnce(u, "x_partners", referrer.get("referral_code"));
        }
        for (String k : PROFILE_FIELDS) if (b.get(k) != null && !blank(String.valueOf(b.get(k)))) u.put(k, b.get(k));
        if (!blank(vpa)) u.put("vpa", vpa.trim());
        for (String k : List.of("payment_detail", "bank_detail")) if (b.get(k) != null) u.put("x_" + k, b.get(k));
        if (b.containsKey("share_data")) u.put("x_consents", isTrue(b.get("share_data")) ? copy(u.get("x_partners")) : new ArrayList<>());
        if (b.get("partner_code") instanceof List) u.put("x_consents", copy(b.get("partner_code")));
        return u;
    }

    /** Model Referral: the user's state in the referral programme and its offer. */
    private Map<String, Object> referral(Map<String, Object> u) {
        long now = now();
        String amount = "Rs " + REFERRAL_AMOUNT;
        return map("merchant", isTrue(u.get("is_merchant")), "activated", isTrue(u.get("user_verified")), "days", REFERRAL_DAYS,
                "gateways", Json.parse(REFERRAL_GATEWAYS), "last_updated", now, "timestamp", now / 1000,
                "referral_amount", amount, "referral_bonus", REFERRAL_AMOUNT, "step_amount", amount,
                "limited_offer_text", "Earn " + amount + " for every shop you refer",
                "refer_earn_text", "Refer and earn", "every_day_text", "Every referred shop that takes a digital payment counts",
                "playlist_enabled", false, "playlist_id", "");
    }

    private List<Map<String, Object>> referees(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : users.values()) if (v != u && String.valueOf(u.get("referral_code")).equalsIgnoreCase(str(v, "referee_code"))) out.add(v);
        return out;
    }

    /**
     * One referral as app data/ReferralLog: Pending until the referee is verified and has a VPA,
     * then Valid if the referee's sign-up payments add up to more than 0, else Invalid.
     */
    private Map<String, Object> referralLog(Map<String, Object> v) {
        List<Object> payments = list(v.getOrDefault("x_signup_payments", new ArrayList<>()));
        double total = 0;
        for (Object item : payments) if (item instanceof Map) total += number(obj(item).get("transaction")); // the app sends {gateway, transaction: count}
        String status = !isTrue(v.get("user_verified")) || blank(str(v, "vpa")) ? "Pending" : total > 0 ? "Valid" : "Invalid";
        String reason = status.equals("Invalid") ? "No digital payments in the last " + REFERRAL_DAYS + " days" : null;
        return map("id", v.get("_id"), "amount", status.equals("Valid") ? REFERRAL_AMOUNT : 0,
                "businessName", v.get("business_name"), "createdTimestamp", v.get("x_referred_at"),
                "failureReason", reason, "mobileNumber", str(v, "mobile_number"), "name", v.get("name"),
                "paymentDetail", map("payments", payments.size(), "amount", total), "status", status,
                "type", "referral", "userVerified", isTrue(v.get("user_verified")));
    }

    /** {limit, skip, start_time?, end_time?, status?: [...]} -> {count: {Valid, Invalid, Pending}, data: [...]}. */
    private Map<String, Object> referralLogs(Map<String, Object> u, Map<String, Object> b) {
        List<String> wanted = new ArrayList<>();
        if (b.get("status") instanceof List) for (Object s : list(b.get("status"))) wanted.add(String.valueOf(s).toLowerCase());
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : referees(u)) {
            Map<String, Object> log = referralLog(v);
            long at = ((Number) log.get("createdTimestamp")).longValue();
            if (b.get("start_time") != null && at < number(b.get("start_time"))) continue;
            if (b.get("end_time") != null && at > number(b.get("end_time"))) continue;
            if (!wanted.isEmpty() && !wanted.contains(String.valueOf(log.get("status")).toLowerCase())) continue;
            all.add(log);
        }
        Collections.reverse(all); // the sort keeps this order within a second: the later sign-up first
        all.sort(Comparator.comparingLong(l -> -((Number) l.get("createdTimestamp")).longValue()));
        Map<String, Object> count = map("Valid", 0, "Invalid", 0, "Pending", 0);
        for (Map<String, Object> log : all) count.merge((String) log.get("status"), 1, (x, y) -> (int) x + (int) y);
        int skip = (int) Math.min(number(b.getOrDefault("skip", 0)), all.size());
        int limit = (int) number(b.getOrDefault("limit", 20));
        return map("count", count, "data", new ArrayList<>(all.subList(skip, Math.min(skip + limit, all.size()))));
    }

    /** App data/Partner: the users whose code this user came with; status is the user's consent. */
    private List<Object> partners(Map<String, Object> u, String base) {
        List<Object> out = new ArrayList<>();
        List<Object> consents = list(u.get("x_consents"));
        for (Object code : list(u.get("x_partners"))) {
            Map<String, Object> p = byCode(String.valueOf(code));
            if (p == null) continue;
            Object mobile = p.get("mobile_number");
            out.add(map("_id", p.get("_id"), "mobile_number", mobile == null ? 0L : mobile,
                    "name", blank(str(p, "business_name")) ? p.get("name") : p.get("business_name"),
                    "profile_image", "", "referral_code", p.get("referral_code"),
                    "referral_link", profile(p, base).get("referral_link"), "status", consents.contains(code)));
        }
        return out;
    }

    // ------------------------------------------------------------------ templates and feedback

    private Map<String, Object> saveTemplate(Map<String, Object> u, Map<String, Object> b) {
        String text = str(b, "template");
        if (blank(text)) throw new Fail("Template message is empty");
        List<Object> mine = list(u.get("x_templates"));
        for (Object t : mine) if (text.trim().equals(obj(t).get("template"))) throw new Fail("This template is already saved");
        String title = str(b, "title");
        if (blank(title)) title = text.trim().length() > 24 ? text.trim().substring(0, 24) + "..." : text.trim();
        mine.add(map("title", title, "template", text.trim()));
        return ok("Template saved successfully", "Template saved successfully");
    }

    /** The id is the template's position in my_templates. */
    private Map<String, Object> deleteTemplate(Map<String, Object> u, String id) {
        List<Object> mine = list(u.get("x_templates"));
        int index = Integer.parseInt(id);
        if (index < 0 || index >= mine.size()) throw new Fail("No saved template at position " + index);
        mine.remove(index);
        return ok("Template deleted successfully", "Template deleted successfully");
    }

    private Map<String, Object> saveFeedback(Map<String, Object> u, Map<String, Object> b) {
        String issue = str(b, "issue"), description = str(b, "description");
        if (blank(issue) && blank(description)) throw new Fail("Please describe the issue");
        feedback.add(map("issue", issue, "description", description, "category", str(b, "category"),
                "user_id", u.get("_id"), "mobile_number", u.get("mobile_number"), "created_timestamp", now()));
        return ok("Feedback submitted successfully", "Feedback submitted successfully");
    }

    // ------------------------------------------------------------------ m_swipe gateway link

    /** A payment the m_swipe gateway took for the user of this mobile number, as the gateway reports it. */
    public synchronized void addSwipePayment(String mobile, Map<String, Object> payment) {
        Map<String, Object> s = swipe(Objects.requireNonNull(byField("mobile_number", Long.parseLong(mobile))));
        if (s.get("payments") == null) s.put("payments", new ArrayList<>());
        list(s.get("payments")).add(copy(payment));
    }

    private Map<String, Object> swipe(Map<String, Object> u) {
        if (u.get("x_mswipe") == null) u.put("x_mswipe", map("m_swipe_status", "Not linked", "gateway_merchant_id", new ArrayList<>()));
        return cast(u.get("x_mswipe"));
    }

    /** {m_swipe_mobile_number, gateway: "m_swipe"}: a 6-digit OTP for the gateway account's number. */
    private Map<String, Object> swipeOtp(Map<String, Object> u, Map<String, Object> b, boolean resend) {
        String mobile;
        try {
            if (!"m_swipe".equals(str(b, "gateway"))) throw new Fail("Unsupported gateway");
            mobile = mobile(b.get("m_swipe_mobile_number"));
        } catch (Fail f) {
            // the OTP request's error is read as {timer, message} too
            throw resend ? f : new Fail(f.getMessage(), map("timer", 0, "message", f.getMessage()));
        }
        issueOtp("m_swipe:" + mobile, 4);
        Map<String, Object> s = swipe(u);
        s.put("mobile_number", mobile);
        if (!"enabled".equals(s.get("m_swipe_status"))) s.put("m_swipe_status", "OTP sent");
        String message = (resend ? "OTP resent to " : "OTP sent to ") + mobile;
        return resend ? ok(message, message) : ok(map("timer", OTP_TIMER_SECONDS, "message", message), message);
    }

    /** {m_swipe_mobile_number, otp?, gateway, gateways?}: links the account; without an OTP it stays pending. */
    private Map<String, Object> swipeVerify(Map<String, Object> u, Map<String, Object> b) {
        if (!"m_swipe".equals(str(b, "gateway"))) throw new Fail("Unsupported gateway");
        String mobile = mobile(b.get("m_swipe_mobile_number"));
        Map<String, Object> s = swipe(u);
        if (b.get("otp") == null) {
            if (!"enabled".equals(s.get("m_swipe_status"))) s.put("m_swipe_status", "process");
            return ok("m_swipe verification pending", "m_swipe verification pending");
        }
        checkOtp("m_swipe:" + mobile, b.get("otp"));
        List<Object> ids = new ArrayList<>(List.of("MSW" + mobile.substring(6) + hex(2).toUpperCase()));
        s.putAll(map("m_swipe_status", "enabled", "gateway_merchant_id", ids, "mobile_number", mobile,
                "gateways", b.get("gateways") == null ? new ArrayList<>() : copy(b.get("gateways"))));
        addOnce(u, "gateway", "m_swipe");
        obj(u.get("gateway_details")).put("m_swipe", map("mobile_number", Long.parseLong(mobile), "gateway_merchant_id", copy(ids)));
        return ok("m_swipe account linked successfully", "m_swipe account linked successfully");
    }

    // ------------------------------------------------------------------ orders and images

    /** Finds the user's order by server_id or by the app's id, else creates it; then copies the fields in. */
    private Map<String, Object> saveOrder(Map<String, Object> u, Map<String, Object> in) {
        Map<String, Object> o = orders.get(str(in, "server_id"));
        if (o != null && !u.get("_id").equals(o.get("x_user"))) o = null;
        String localId = str(in, "id");
        for (Map<String, Object> each : orders.values()) {
            if (o == null && u.get("_id").equals(each.get("x_user")) && Objects.equals(localId, each.get("id"))) o = each;
        }
        if (o == null) {
            long number = (long) number(u.get("x_order_seq")) + 1;
            u.put("x_order_seq", number);
            o = map("server_id", hex(12), "order_number", number, "x_user", u.get("_id"));
            orders.put((String) o.get("server_id"), o);
        }
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (e.getValue() != null && !e.getKey().startsWith("x_") && !List.of("server_id", "order_number", "receipt_url").contains(e.getKey())) o.put(e.getKey(), copy(e.getValue()));
        }
        if (!(o.get("orders") instanceof List)) o.put("orders", new ArrayList<>());
        return o;
    }

    private Map<String, Object> completeOrder(Map<String, Object> u, String localId, Map<String, Object> b, String base) {
        Map<String, Object> in = cast(copy(b));
        if (blank(str(in, "id"))) in.put("id", localId);
        Map<String, Object> o = saveOrder(u, in);
        o.put("is_uploaded", 1);
        if (o.get("completed_time") == null) o.put("completed_time", now());
        o.put("receipt_url", base + "receipt/" + o.get("server_id"));
        return ok(withoutInternal(o), "Order completed");
    }

    private Map<String, Object> uploadImage(Map<String, Object> u, String serverId, byte[] raw, String type, String base) {
        Map<String, Object> o = orders.get(serverId);
        if (o == null || !u.get("_id").equals(o.get("x_user"))) throw new Fail("Order not found");
        Object[] file = multipartFile(raw, type, "imagefile");
        if (file == null) throw new Fail("The image must be sent as the multipart field \"imagefile\"");
        String fileName = (String) file[0], name = serverId + "-" + hex(4) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg");
        images.put(name, (byte[]) file[1]);
        String url = base + "images/" + name;
        o.put("image_url", url);
        return ok(map("image_url", url), "Image uploaded");
    }

    /** {file name, bytes} of one multipart/form-data field, or null. */
    static Object[] multipartFile(byte[] raw, String type, String field) {
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + field + "\"")) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            return new Object[]{name.find() ? name.group(1) : field, content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        return null;
    }

    /** A copy without the internal "x_" keys. */
    private static Map<String, Object> withoutInternal(Map<String, Object> o) {
        Map<String, Object> out = new LinkedHashMap<>();
        o.forEach((k, v) -> { if (!k.startsWith("x_")) out.put(k, copy(v)); });
        return out;
    }

    /** GET receipt/{server_id}, images/{name} and r/{referral code}: pages for people, not for the app. */
    private void servePage(HttpExchange ex, String[] p) throws IOException {
        String text = null;
        byte[] image;
        synchronized (this) {
            image = p[0].equals("images") ? images.get(p[1]) : null;
            Map<String, Object> o = p[0].equals("receipt") ? orders.get(p[1]) : null;
            Map<String, Object> u = p[0].equals("r") ? byCode(p[1]) : null;
            if (o != null) {
                StringBuilder items = new StringBuilder();
                for (Object item : list(o.get("orders"))) {
                    items.append("  ").append(show(obj(item), "order_item_name")).append("  ").append(show(obj(item), "order_item_qty"))
                            .append(" ").append(show(obj(item), "order_item_unit")).append("\n");
                }
                text = "Receipt for order " + o.get("order_number") + "\n" + show(o, "name") + " " + show(o, "contact_number") + "\n"
                        + items + "Total: " + show(o, "total_amount") + "\nStatus: " + show(o, "status") + "\n";
            } else if (u != null) {
                text = (blank(show(u, "business_name")) ? show(u, "name") : show(u, "business_name"))
                        + " invites you. Sign up with the referral code " + u.get("referral_code") + ".\n";
            }
        }
        System.out.println("GET /" + String.join("/", p) + " -> " + (image == null && text == null ? 404 : 200));
        if (image != null) send(ex, 200, p[1].endsWith(".png") ? "image/png" : "image/jpeg", image);
        else if (text != null) send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ small helpers

    private Map<String, Object> byField(String key, Object value) {
        if (value == null) return null;
        for (Map<String, Object> u : users.values()) if (value.equals(u.get(key))) return u;
        return null;
    }

    private Map<String, Object> byCode(String code) {
        if (blank(code)) return null;
        for (Map<String, Object> u : users.values()) if (code.trim().equalsIgnoreCase(str(u, "referral_code"))) return u;
        return null;
    }

    private static void addOnce(Map<String, Object> u, String key, Object value) {
        List<Object> values = list(u.get(key));
        if (!values.contains(value)) values.add(value);
    }

    /** Ten digits; the app may send it as a number or as text with a "(+91)" prefix. */
    private static String mobile(Object value) {
        String text = value instanceof Number ? String.valueOf(((Number) value).longValue())
                : String.valueOf(value).replace("(+91)", "").trim();
        if (!text.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        return text;
    }

    static Map<String, Object> envelope(String status, Object data, String message) { return map("status", status, "data", data, "message", message); }
    static Map<String, Object> ok(Object data, String message) { return envelope("success", data, message); }

    /** A LinkedHashMap from key, value, key, value... (null values allowed). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The first present key's value as text; whole numbers without ".0". */
    static String str(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            Object v = m.get(k);
            if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue())) return String.valueOf(((Number) v).longValue());
            if (v != null) return String.valueOf(v);
        }
        return null;
    }

    /** A number, or text such as "1,250.50"; anything else counts as 0. */
    static double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        String text = v == null ? "" : String.valueOf(v).replace(",", "").trim();
        return text.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(text) : 0;
    }

    static boolean isTrue(Object v) { return Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(String.valueOf(v)); }
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String show(Map<String, Object> m, String key) { return Objects.toString(str(m, key), ""); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static long now() { return System.currentTimeMillis(); }
    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) { return (T) o; }
    static Map<String, Object> obj(Object o) { return cast(o); }
    static List<Object> list(Object o) { return cast(o); }

    /** A deep copy of a JSON value. */
    static Object copy(Object v) { return v == null ? null : Json.parse(Json.write(v)); }

    // ------------------------------------------------------------------ JSON

    /** Objects are LinkedHashMaps, arrays ArrayLists, whole numbers Longs and other numbers Doubles. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object value = j.value();
            if (j.i < text.length() && !text.substring(j.i).isBlank()) throw new IllegalArgumentException("JSON: extra text at " + j.i);
            return value;
        }

        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            if (i >= s.length()) throw new IllegalArgumentException("JSON: unexpected end");
            return s.charAt(i);
        }

        private void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }

        private Object value() {
            char c = peek();
            if (c == '{' || c == '[') {
                boolean isMap = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() != (isMap ? '}' : ']')) {
                    do {
                        if (isMap) {
                            String key = string();
                            expect(':');
                            m.put(key, value());
                        } else {
                            l.add(value());
                        }
                    } while (peek() == ',' && ++i > 0);
                }
                expect(isMap ? '}' : ']');
                return isMap ? m : l;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                int at = "nrtbf".indexOf(e);
                if (at >= 0) b.append("\n\r\t\b\f".charAt(at));
                else if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else b.append(e);
            }
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map || v instanceof Collection) {
                boolean isMap = v instanceof Map;
                b.append(isMap ? '{' : '[');
                String sep = "";
                for (Object item : isMap ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (!isMap) { write(item, b); continue; }
                    quote(String.valueOf(((Map.Entry<?, ?>) item).getKey()), b);
                    b.append(':');
                    write(((Map.Entry<?, ?>) item).getValue(), b);
                }
                b.append(isMap ? '}' : ']');
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                if (Double.isNaN(d) || Double.isInfinite(d)) b.append("null");
                else if (d == Math.rint(d) && Math.abs(d) < 1e15) b.append((long) d);
                else b.append(d);
            } else if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else {
                quote(v.toString(), b);
            }
        }

        private static void quote(String text, StringBuilder b) {
            b.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
