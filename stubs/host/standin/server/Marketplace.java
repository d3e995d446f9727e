// Stand-in for the marketplace service that the app's marketplace/retrofit/WebService calls, on the same
// local server as StandInServer: JSON operations under {root}/market/api/marketplace/ (Login,
// CreateTransaction, UpdateTransactionStatus, GetTransactionDetails, OneClickEnrollment/{ServiceId}),
// answered from State.market and the account of State, and the pages the app's WebViews load: the store
// that Login hands back, each service's offer page that OneClickEnrollment hands back, and the terms page
// they link to. Payment itself is Google Play's: this service only records what the app reports.
//
//     prefs "myPrefs": marketplaceBaseUrlType = server.marketplaceUrl()
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Answers the marketplace JSON calls and serves its HTML pages from State.market, under the same
 * synchronized(state) lock that StandInServer takes. Login checks the request against the single
 * account in State and hands back a random token. Every other API call needs that token as the raw
 * Authorization header, and the pages take it as their last path segment. Transactions are only
 * bookkeeping: nothing is charged or checked with Google Play. All of it is lost when the server
 * stops, since State is read afresh from data.json on each start.
 */
public final class Marketplace {
    static final String PATH = "/market/";
    static final String API = PATH + "api/";

    /** What the marketplace holds. */
    public static class Store {
        public List<Service> services = new ArrayList<>();
        // What the app has sent and the marketplace keeps.
        /** Each log-in's token and what it was for. */
        public Map<String, Login> logins = new LinkedHashMap<>();
        public List<Transaction> transactions = new ArrayList<>();
        /** The next transaction id handed out. */
        public int nextTransactionId = 7001;

        public Service service(int id) {
            for (Service s : services) if (s.serviceId == id) return s;
            return null;
        }
    }

    public static class Service {
        public int serviceId;
        /** productId is the Google Play product that pays for the service. */
        public String name, price, productId;
    }

    public static class Login {
        public int userId, locationId, thermostatId;
    }

    public static class Transaction {
        public int transactionId, userId, serviceId, thermostatId, purchaseAmount;
        public String productId, inAppTransactionId, purchaseType;
        /** 1 initiated, 2 paid (the app reported a Play purchase), 3 failed: the values GetTransactionDetails reports. */
        public int status = 1;
    }

    private final State state;
    private final Supplier<String> root;
    private final Gson gson = new Gson();

    Marketplace(State state, Supplier<String> root) {
        this.state = state;
        this.root = root;
    }

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = ex.getRequestHeaders().getFirst("Authorization");
            String json = null;
            String html = null;
            synchronized (state) {
                Store m = state.market;
                if (path.startsWith(API + "marketplace/")) {
                    state.requests++;
                    String op = path.substring((API + "marketplace/").length());
                    JsonObject r = body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class);
                    // Tokens never expire and are not tied to the user in the request: any token
                    // from an earlier Login passes, and CreateTransaction takes its UserId from
                    // the body.
                    Login login = token == null ? null : m.logins.get(token);
                    if (op.equals("Login")) json = login(m, r);
                    else if (login == null) json = failure("Unauthorized");
                    else if (op.equals("CreateTransaction")) json = create(m, r);
                    else if (op.equals("UpdateTransactionStatus")) json = update(m, r);
                    else if (op.equals("GetTransactionDetails")) json = details(m, r);
                    else if (op.startsWith("OneClickEnrollment/")) json = enrollment(m, op.substring("OneClickEnrollment/".length()));
                } else if ("GET".equals(ex.getRequestMethod())) {
                    html = page(m, path.substring(PATH.length()).split("/"));
                }
            }
            if (json != null) send(ex, 200, "application/json; charset=utf-8", json);
            else if (html != null) send(ex, 200, "text/html; charset=utf-8", html);
            else send(ex, 404, "text/plain", "Not found");
        }
    }

    private String login(Store m, JsonObject r) {
        State.Account a = state.account;
        if (integer(r, "UserId") != a.userID || !a.userName.equalsIgnoreCase(text(r, "UserName"))
                || !a.password.equals(text(r, "Password"))) {
            return failure("Invalid user name or password");
        }
        Login login = new Login();
        login.userId = a.userID;
        login.locationId = integer(r, "LocationId");
        login.thermostatId = integer(r, "ThermostatId");
        String token = UUID.randomUUID().toString();
        m.logins.put(token, login);
        return success(Map.of("marketPlaceUrl", root.get() + PATH + "store/" + token, "token", token));
    }

    private String create(Store m, JsonObject r) {
        Service s = m.service(integer(r, "ServiceId"));
        if (s == null || !s.productId.equals(text(r, "ProductId"))) return failure("Unknown service");
        Transaction t = new Transaction();
        t.transactionId = m.nextTransactionId++;
        t.userId = integer(r, "UserId");
        t.serviceId = s.serviceId;
        t.thermostatId = integer(r, "ThermostatId");
        t.productId = s.productId;
        m.transactions.add(t);
        return transactionData(t);
    }

    private String update(Store m, JsonObject r) {
        Transaction t = null;
        for (Transaction each : m.transactions) if (each.transactionId == integer(r, "TransactionId")) t = each;
        if (t == null || t.userId != integer(r, "UserId")) return failure("Unknown transaction");
        // The reported outcome is taken as is. A PurchaseStatus of 1 gives status 2 (paid). Any
        // other value, or a missing one that integer reads as 0, gives 3.
        t.status = integer(r, "PurchaseStatus") == 1 ? 2 : 3;
        t.inAppTransactionId = text(r, "InAppTransactionId");
        t.purchaseType = text(r, "PurchaseType");
        t.purchaseAmount = integer(r, "PurchaseAmount");
        return transactionData(t);
    }

    /** The user's latest transaction for the product; a status of null when there is none. */
    private String details(Store m, JsonObject r) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Transaction t : m.transactions) {
            if (t.userId == integer(r, "UserId") && t.productId.equals(text(r, "ProductId"))) {
                data.put("serviceId", t.serviceId);
                data.put("userId", t.userId);
                data.put("transactionId", t.transactionId);
                data.put("thermostatId", t.thermostatId);
                data.put("status", String.valueOf(t.status));
            }
        }
        return success(data);
    }

    /** The offer page of the service, URL-encoded; no url for an unknown service. */
    private String enrollment(Store m, String serviceId) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (serviceId.matches("\\d+") && m.service(Integer.parseInt(serviceId)) != null) {
            data.put("url", URLEncoder.encode(root.get() + PATH + "offer/" + serviceId, StandardCharsets.UTF_8));
        }
        return success(data);
    }

    private String transactionData(Transaction t) {
        return success(Map.of("transactionId", t.transactionId, "detailsUrl", root.get() + PATH + "transaction/" + t.transactionId));
    }

    private String success(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", 200);
        answer.put("status", "SUCCESS");
        answer.put("hasError", false);
        answer.put("data", data);
        return gson.toJson(answer);
    }

    private String failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", 400);
        answer.put("status", "FAILURE");
        answer.put("isBusinessValidation", true);
        answer.put("hasError", true);
        answer.put("errorMessage", message);
        return gson.toJson(answer);
    }

    // ---- pages: store/{token}, offer/{serviceId}/{token}/, terms

    private String page(Store m, String[] parts) {
        if (parts.length == 1 && parts[0].equals("terms")) {
            return html("Terms of Sale", "<p>Services are provided by the contractor who serves your location."
                    + " Payments are made through Google Play.</p><a href=\"tccopenweb://action?closeExtWebView\">Done</a>");
        }
        Login login = parts.length >= 2 ? m.logins.get(parts[parts.length - 1]) : null;
        if (login == null) return null;
        StringBuilder body = new StringBuilder();
        if (parts[0].equals("store") && parts.length == 2) {
            for (Service s : m.services) body.append(offer(s, login));
            body.append("<a href=\"tccopenweb://openweb?tccpagetitle=Terms%20of%20Sale&tccexturl=")
                    .append(root.get()).append(PATH).append("terms\">Terms of Sale</a>");
            return html("Marketplace", body.toString());
        }
        if (parts[0].equals("offer") && parts.length == 3 && parts[1].matches("\\d+")) {
            Service s = m.service(Integer.parseInt(parts[1]));
            return s == null ? null : html("Marketplace", offer(s, login));
        }
        return null;
    }

    private String offer(Service s, Login login) {
        return "<h2>" + s.name + "</h2><p>" + s.price + "</p><a href=\"" + root.get() + PATH
                + "CreatePurchaseTransaction?productid=" + s.productId + "&serviceid=" + s.serviceId
                + "&thermostatid=" + login.thermostatId + "\">Buy</a>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    private static String text(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsString() : "";
    }

    private static int integer(JsonObject r, String key) {
        try {
            return r.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
