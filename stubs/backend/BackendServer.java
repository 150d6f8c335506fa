/*
 * Stand-in for the Handyman REST backend (ApiContract.BASE_URL, the /v1/ API) and for the billing
 * site's card checkout page. It keeps users, addresses, cards and requests in memory, on the JDK's
 * HttpServer bound to 127.0.0.1. The service list, the status catalog and the promo codes come from
 * services.json, statuses.json and promocodes.json beside this class.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private final HttpServer server;
    private final JSONArray services = readJson("services.json");
    private final JSONArray statuses = readJson("statuses.json");
    private final JSONArray promoCodes = readJson("promocodes.json");
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<JSONObject> requests = new ArrayList<>();
    private final JSONArray calls = new JSONArray();
    /** Tokens whose next checkout page redirects to the card-validated target. */
    private final Set<String> validated = new HashSet<>();
    private long seq;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 picks a free port; port() tells which. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the handyman.base.url property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v1/";
    }

    public synchronized JSONArray users() throws JSONException {
        return new JSONArray(users.toString());
    }

    public synchronized JSONArray requests() throws JSONException {
        return new JSONArray(requests.toString());
    }

    /** Bodies posted to sinch and sinch/missedcall, in order. */
    public synchronized JSONArray calls() throws JSONException {
        return new JSONArray(calls.toString());
    }

    /**
     * The billing side: the user with this token has entered a card and it was validated. The card
     * is added to the user, and the next checkout page for the token redirects to the target.
     */
    public synchronized JSONObject validateCard(String token, String lastFour, String cardType) throws JSONException {
        JSONObject user = userByToken(token);
        JSONArray cards = user.getJSONArray("customerTokens");
        // The cards screen reads "default"; Gson (CardsInfo in the user) reads "defaultCard".
        JSONObject card = new JSONObject().put("_id", newId()).put("token", "card_" + newId())
                .put("last_four", lastFour).put("card_type", cardType).put("default", cards.length() == 0)
                .put("defaultCard", cards.length() == 0);
        cards.put(card);
        validated.add(token);
        return card;
    }

    /** The worker's side of a request (worker, estimatedPrice, fees, acceptedSpot, a new status). */
    public synchronized JSONObject updateRequest(String id, JSONObject fields) throws JSONException {
        JSONObject request = requestById(id);
        JSONObject changed = new JSONObject(request.toString());
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            changed.put(key, fields.get(key));
        }
        return replace(request, changed);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/(v1/)?", "");
            String route = ex.getRequestMethod() + " " + path;
            String body = read(ex.getRequestBody());
            if (path.endsWith("checkout.php") || path.endsWith("503.php")) {
                checkout(ex, path);
                return;
            }
            out = route(route, body, ex.getRequestHeaders().getFirst("Authorization")).toString();
        } catch (Failure f) {
            code = f.code;
            out = "{\"message\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            code = 400;
            out = "{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        send(ex, code, "application/json; charset=utf-8", out);
    }

    private Object route(String route, String body, String token) throws Exception {
        if (route.equals("POST signup")) return signup(form(body));
        if (route.equals("GET categories")) return services;
        if (route.equals("GET statuses")) return statuses;
        if (route.equals("PUT users/forgetpassword")) return forgetPassword(new JSONObject(body));
        JSONObject user = userByToken(token);
        JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        switch (route) {
            case "GET users":
                return new JSONArray().put(user);
            case "POST requests":
                return order(user, in);
            case "GET requests/pending":
                return new JSONArray(ownRequests(user));
            case "PUT requests/pending":
                return replace(owned(user, in.getString("_id")), in);
            case "POST requests/sort":
                return sort(user, in);
            case "POST address":
                in.put("_id", newId());
                user.getJSONArray("addresses").put(in);
                return in;
            case "PUT address":
                JSONArray addresses = user.getJSONArray("addresses");
                addresses.put(indexOf(addresses, in.getString("_id")), in);
                return in;
            case "PUT users/promocode":
                return promoCode(user, in.getString("promoCode"));
            case "POST sinch":
            case "POST sinch/missedcall":
                calls.put(in.put("path", route.substring(5)).put("user", user.getString("_id")));
                return new JSONObject();
        }
        if (route.startsWith("DELETE address/")) {
            JSONArray addresses = user.getJSONArray("addresses");
            addresses.remove(indexOf(addresses, route.substring(15)));
            return new JSONObject().put("addresses", addresses);
        }
        if (route.startsWith("PUT users/deletecard/")) {
            JSONArray cards = user.getJSONArray("customerTokens");
            cards.remove(indexOf(cards, route.substring(21)));
            return new JSONObject().put("customerTokens", cards);
        }
        throw new Failure(404, "Not found");
    }

    /** A phone number already known signs that user in again, with the new name and password. */
    private JSONObject signup(Map<String, String> f) throws JSONException {
        JSONObject user = userByPhone(f.get("phoneNumber"));
        if (user == null) {
            user = new JSONObject().put("_id", newId()).put("email", "").put("phoneNumber", f.get("phoneNumber"))
                    .put("customerTokens", new JSONArray()).put("addresses", new JSONArray())
                    .put("notificationCount", 0).put("balance", 0).put("profileImg", "")
                    .put("token", UUID.randomUUID().toString().replace("-", ""));
            users.add(user);
        }
        user.put("fullName", f.get("fullName")).put("language", f.get("language"));
        passwords.put(user.getString("_id"), f.get("password"));
        return user;
    }

    private JSONObject forgetPassword(JSONObject in) throws JSONException {
        JSONObject user = userByPhone(in.optString("phoneNumber"));
        if (user == null) throw new Failure(404, "No user with this phone number");
        passwords.put(user.getString("_id"), in.getString("newPass"));
        return new JSONObject();
    }

    /** Stores the request as the lists show it; answers the ids, as BookingInfo reads them. */
    private JSONObject order(JSONObject user, JSONObject in) throws JSONException {
        JSONObject service = byId(services, in.optString("category"));
        if (service == null) throw new Failure(400, "Unknown service");
        JSONObject category = new JSONObject();
        for (String key : new String[]{"_id", "serviceName_en", "serviceName_ar", "cat_image", "cat_icon"}) {
            category.put(key, service.get(key));
        }
        JSONObject pending = null;
        for (int i = 0; i < statuses.length(); i++) {
            if (statuses.getJSONObject(i).getString("title_en").equals("Pending")) pending = statuses.getJSONObject(i);
        }
        JSONObject request = new JSONObject().put("_id", newId()).put("user", user.getString("_id"))
                .put("category", category).put("customerToken", in.optString("customerToken"))
                .put("requestData", in.optJSONArray("requestData") == null ? new JSONArray() : in.getJSONArray("requestData"))
                .put("currentStatus", new JSONObject().put("title", pending).put("description", ""))
                .put("statusRecords", new JSONArray()).put("createdAt", now());
        JSONObject address = byId(user.getJSONArray("addresses"), in.optString("address"));
        if (address != null) request.put("address", new JSONObject(address.toString()));
        addRecord(request, pending.getString("_id"));
        requests.add(request);
        return new JSONObject().put("_id", request.getString("_id")).put("category", category.getString("_id"))
                .put("address", in.optString("address")).put("customerToken", in.optString("customerToken"));
    }

    /**
     * Replaces the stored request, keeping its owner and status records; a status other than the
     * stored one adds a record.
     */
    private JSONObject replace(JSONObject old, JSONObject in) throws JSONException {
        String status = statusOf(in);
        requests.set(requests.indexOf(old), in);
        in.put("user", old.getString("user")).put("statusRecords", old.getJSONArray("statusRecords"));
        if (status != null && !status.equals(statusOf(old))) addRecord(in, status);
        return in;
    }

    private void addRecord(JSONObject request, String status) throws JSONException {
        JSONObject record = new JSONObject().put("_id", newId()).put("title", status).put("updateDate", now());
        request.getJSONArray("statusRecords").put(record);
        request.getJSONObject("currentStatus").put("_id", record.getString("_id"));
    }

    private static String statusOf(JSONObject request) {
        JSONObject current = request.optJSONObject("currentStatus");
        JSONObject title = current == null ? null : current.optJSONObject("title");
        return title == null ? null : title.optString("_id", null);
    }

    /** A key that is missing or empty does not filter. */
    private JSONObject sort(JSONObject user, JSONObject in) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject r : ownRequests(user)) {
            JSONObject address = r.optJSONObject("address");
            if (matches(in, "category", r.getJSONObject("category").getString("_id"))
                    && matches(in, "customerToken", r.optString("customerToken"))
                    && matches(in, "address", address == null ? null : address.optString("_id"))) {
                found.put(r);
            }
        }
        return new JSONObject().put("requests", found);
    }

    private static boolean matches(JSONObject in, String key, String value) throws JSONException {
        JSONArray ids = in.optJSONArray(key);
        if (ids == null || ids.length() == 0) return true;
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(value)) return true;
        }
        return false;
    }

    private JSONObject promoCode(JSONObject user, String code) throws Exception {
        JSONObject promo = null;
        for (int i = 0; i < promoCodes.length(); i++) {
            if (promoCodes.getJSONObject(i).getString("code").equals(code)) promo = promoCodes.getJSONObject(i);
        }
        if (promo == null) throw new Failure(404, "This promo code does not exist");
        if (isoFormat().parse(promo.getString("expiryDate")).before(new Date())) {
            throw new Failure(400, "This promo code has expired");
        }
        JSONObject history = new JSONObject().put("_id", newId()).put("user", user.getString("_id"))
                .put("promoCode", promo).put("date", now());
        user.put("promoCodeHistory", history);
        return history;
    }

    /** Unpaid until validateCard; then one visit redirects to the card-validated target. */
    private void checkout(HttpExchange ex, String path) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String token = query == null ? null : form(query).get("Authorization");
        if (path.endsWith("503.php")) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><p>Card validated</p></body></html>");
        } else if (validated.remove(token)) {
            ex.getResponseHeaders().set("Location", "503.php?cause=0&explanation=Card+validated");
            send(ex, 302, "text/html; charset=utf-8", "");
        } else {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>Add a card</h3><p>Card not validated</p></body></html>");
        }
    }

    private JSONObject userByToken(String token) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("token").equals(token)) return user;
        }
        throw new Failure(401, "Unauthorized");
    }

    private JSONObject userByPhone(String phone) throws JSONException {
        for (JSONObject user : users) {
            if (user.getString("phoneNumber").equals(phone)) return user;
        }
        return null;
    }

    private List<JSONObject> ownRequests(JSONObject user) throws JSONException {
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject r : requests) {
            if (r.getString("user").equals(user.getString("_id"))) own.add(r);
        }
        return own;
    }

    private JSONObject owned(JSONObject user, String id) throws JSONException {
        JSONObject request = requestById(id);
        if (!request.getString("user").equals(user.getString("_id"))) throw new Failure(404, "Request not found");
        return request;
    }

    private JSONObject requestById(String id) throws JSONException {
        for (JSONObject r : requests) {
            if (r.getString("_id").equals(id)) return r;
        }
        throw new Failure(404, "Request not found");
    }

    private static JSONObject byId(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("_id").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    private static int indexOf(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("_id").equals(id)) return i;
        }
        throw new Failure(404, "Not found: " + id);
    }

    /** 24 hex digits, like the ids the app names. */
    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String now() {
        return isoFormat().format(new Date());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    private static JSONArray readJson(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return new JSONArray(read(in));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An error answered as {"message": ...} with its status code. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
