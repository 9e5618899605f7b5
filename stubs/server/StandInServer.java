/*
 * Stand-in for the app's backend API (the server behind api/ApiServices.java, base path /1), which
 * can't be had. It serves every ApiServices endpoint from state held in memory, seeded at start from
 * data.json next to this file; every answer is computed from that state and the request. It also
 * serves the placeholder images the data names (/img/<name>.png), uploaded profile photos, and the
 * store page whose version api/AppVersionCheckAsync.java reads (/store/details).
 *
 * Run: java -cp <classes>:<gson jar> server.StandInServer <port> [data.json]   (port 0 = any free port)
 * Tests: StandInServer.start(0), point the API setting at baseUrl(), stop() at the end.
 */
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final int SEARCH_PAGE_SIZE = 20;
    private static final int STATEMENT_PAGE_SIZE = 20;
    private static final int PRODUCT_PAGE_SIZE = 10;
    /**
     * Values of the merchant search's "sort" parameter (FilterData.filter). Without it the search sorts
     * by distance when lat/longi are sent, else by name; "orderby" DESC reverses the order.
     */
    public static final int SORT_CASHBACK = 1;
    public static final int SORT_DISTANCE = 2;
    public static final int SORT_NAME = 3;
    private static final String[] WEEK_DAYS = {"dom", "seg", "ter", "qua", "qui", "sex", "sab"};
    private static final Locale PT_BR = new Locale("pt", "BR");

    /** Reads and writes data.json (snake_case names). */
    private static final Gson DATA_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /** Writes the answers; they are built as maps whose keys are the JSON names the app's models read. */
    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Data data;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Photo> photos = new HashMap<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;
    private String storeVersion = "1.6.1";

    // ---------------------------------------------------------------------------------------------
    // Start, stop and what tests may look at

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, loadData(null));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                loadData(args.length > 1 ? args[1] : null));
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/1/";
    }

    /** The page api/AppVersionCheckAsync.java reads the latest version from. */
    public String storeUrl() {
        return "http://127.0.0.1:" + port() + "/store/details?id=br.com.solrolia";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void setStoreVersion(String version) {
        storeVersion = version;
    }

    /** The last SMS code asked for by the customer with this CPF (null once verified). */
    public synchronized String lastPhoneCode(String taxId) {
        Customer customer = customerByTaxId(taxId);
        return customer == null ? null : customer.phoneCode;
    }

    /**
     * What the server was told, oldest first. Kinds: "email" (receipts), "sms", "suggestion",
     * "invitation", "survey_answer", "transaction_rating", "payment_rating", "forgot_password",
     * "device_register", "device_unregister".
     */
    public synchronized List<JsonObject> recorded(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
    }

    /** The stored customer as data.json names it (cards, vouchers, statement, preferences, last location, ...). */
    public synchronized JsonObject customer(String taxId) {
        Customer customer = customerByTaxId(taxId);
        return customer == null ? null : DATA_GSON.toJsonTree(customer).getAsJsonObject();
    }

    /** Ids of the customer's favourite merchants. */
    public synchronized List<String> favourites(String taxId) {
        return new ArrayList<>(customerByTaxId(taxId).favorites);
    }

    /** The customer's available cash-back balance. */
    public synchronized double balance(String taxId) {
        return available(customerByTaxId(taxId));
    }

    /** The customer's cash-back still waiting for installments to be charged. */
    public synchronized double waitingFunds(String taxId) {
        return waitingFunds(customerByTaxId(taxId));
    }

    /** The whole cash-back of the customer's statement line (a payment) as the server computes it now. */
    public synchronized double cashback(String taxId, long lineId) {
        for (Line line : customerByTaxId(taxId).statement) {
            if (line.id == lineId) {
                return cashbackOf(line);
            }
        }
        throw new IllegalArgumentException("no statement line " + lineId);
    }

    private StandInServer(int port, Data data) throws IOException {
        this.data = data;
        long now = System.currentTimeMillis();
        for (HotDeal deal : data.hotDeals) {
            deal.finish = now + (long) (deal.finishHours * HOUR);
        }
        for (Product product : data.products) {
            product.end = now + (long) (product.endHours * HOUR);
        }
        for (Customer customer : data.customers) {
            for (Voucher voucher : customer.vouchers) {
                voucher.expires = now + (long) (voucher.expiresHours * HOUR);
            }
            for (Line line : customer.statement) {
                line.date = now - (long) (line.daysAgo * DAY);
                lastId = Math.max(lastId, line.id);
            }
            lastId = Math.max(lastId, Long.parseLong(customer.id));
        }
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static Data loadData(String file) throws IOException {
        InputStream in = file != null ? new FileInputStream(file)
                : StandInServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream("stubs/server/data.json");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return DATA_GSON.fromJson(reader, Data.class);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void addRoutes() {
        route("POST /customers/login", Access.PUBLIC, this::login);
        route("POST /customers/register_basic", Access.PUBLIC, this::register);
        route("POST /customers/refresh_token", Access.PUBLIC, this::refreshToken);
        route("POST /customers/forgot_password", Access.PUBLIC, this::forgotPassword);
        route("POST /customers/device_register", Access.OPTIONAL, r -> record("device_register", r,
                "installation_id", r.str("InstallationId"), "handle", r.str("Handle"), "platform", r.str("Platform")));
        route("POST /customers/device_unregister", Access.PUBLIC, r -> record("device_unregister", r,
                "installation_id", r.str("InstallationId")));
        route("PUT /customers", Access.SESSION, this::updateCustomer);
        route("POST /customers/profile_photo", Access.SESSION, this::uploadPhoto);
        route("POST /customers/request_verifyphone", Access.SESSION, this::requestPhoneCode);
        route("POST /customers/verify_phone", Access.SESSION, this::verifyPhone);
        route("POST /customers/update_location", Access.SESSION, this::updateLocation);
        route("POST /customers/invitation_register", Access.SESSION, r -> record("invitation", r,
                "invitation_method", required(r.str("invitation_method"), "Informe o meio do convite.")));
        route("GET /customers/preferences", Access.SESSION, this::preferences);
        route("PUT /customers/preferences", Access.SESSION, this::updatePreferences);
        route("GET /cashbacks/balance", Access.SESSION, this::balance);
        route("GET /cashbacks/transactions_page", Access.SESSION, this::statement);
        route("GET /cashbacks/transactions_detail/{}", Access.SESSION, this::transactionDetails);
        route("GET /cashbacks/invite_friends", Access.SESSION, this::invites);
        route("GET /cashbacks/merchant_search_page", Access.OPTIONAL, this::searchMerchants);
        route("POST /cashbacks/transfer", Access.SESSION, this::transfer);
        route("POST /cashbacks/transfer/{}/send_email", Access.SESSION, this::sendTransferEmail);
        route("GET /merchants/favorites", Access.SESSION, this::favorites);
        route("POST /merchants/favorites/{}", Access.SESSION, r -> setFavorite(r, true));
        route("DELETE /merchants/favorites/{}", Access.SESSION, r -> setFavorite(r, false));
        route("GET /merchants/hot_deals", Access.OPTIONAL, r -> hotDealsJson(hotDeals(r), r));
        route("GET /merchants/hot_deals_products", Access.OPTIONAL, this::hotDealsAndProducts);
        route("GET /merchants/categories", Access.OPTIONAL, this::categories);
        route("GET /merchants/cities", Access.OPTIONAL, this::cities);
        route("POST /merchants/suggest", Access.SESSION, this::suggestMerchant);
        route("GET /merchants/{}", Access.OPTIONAL, r -> merchantJson(merchant(r.arg(0)), r));
        route("POST /merchants/{}/rate", Access.SESSION, this::rateMerchant);
        route("GET /products", Access.OPTIONAL, this::products);
        route("GET /products/{}", Access.OPTIONAL, this::productDetails);
        route("POST /payments/transaction_rate/{}", Access.SESSION, this::rateTransaction);
        route("GET /payments/{}", Access.SESSION, r -> paymentJson(payment(r), r));
        route("POST /payments/{}/confirm", Access.SESSION, this::confirmPayment);
        route("POST /payments/{}/rate", Access.SESSION, this::ratePayment);
        route("POST /payments/{}/send_email", Access.SESSION, this::sendPaymentEmail);
        route("POST /social/check_customers", Access.SESSION, this::checkCustomers);
        route("GET /cards", Access.SESSION, r -> listOf(r.me().cards, StandInServer::cardJson));
        route("POST /cards", Access.SESSION, this::addCard);
        route("DELETE /cards/{}", Access.SESSION, this::deleteCard);
        route("GET /vouchers/active_vouchers", Access.SESSION, r -> vouchers(r, true));
        route("GET /vouchers/inactive_vouchers", Access.SESSION, r -> vouchers(r, false));
        route("POST /vouchers/redeem", Access.SESSION, this::redeemVoucher);
        route("GET /surveys/{}", Access.SESSION, this::survey);
        route("POST /surveys/{}", Access.SESSION, this::answerSurvey);
    }

    private void route(String spec, Access access, Handler handler) {
        String[] parts = spec.split(" ");
        routes.add(new Route(parts[0], Pattern.compile(parts[1].replace("{}", "([^/]+)")), access, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            synchronized (this) {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/1/")) {
                    Req req = new Req(exchange, "http://" + (host != null ? host : "127.0.0.1:" + port()));
                    body = JSON.toJson(api(req, path.substring(2))).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                    type = "image/png";
                    body = placeholderPng(path.hashCode());
                } else if (photos.containsKey(path)) {
                    type = photos.get(path).type;
                    body = photos.get(path).bytes;
                } else if (path.equals("/store/details")) {
                    type = "text/html; charset=UTF-8";
                    body = ("<html><body><div itemprop=\"softwareVersion\">" + storeVersion + "</div></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    throw new ApiError(404, "not_found", "Recurso não encontrado.");
                }
            }
        } catch (ApiError e) {
            status = e.status;
            body = JSON.toJson(map("type", e.type, "message", e.message)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = JSON.toJson(map("type", "server_error", "message", "Erro no servidor: " + e))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(Req req, String path) {
        if (req.header("x-api-key") == null) {
            throw new ApiError(403, "forbidden", "Chave de acesso ausente.");
        }
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(req.method) && matcher.matches()) {
                req.args = new String[matcher.groupCount()];
                for (int i = 0; i < req.args.length; i++) {
                    req.args[i] = matcher.group(i + 1);
                }
                req.session = session(req.header("Authorization"));
                if (route.access == Access.SESSION && req.session == null) {
                    throw new ApiError(401, "unauthorized", "Sessão inválida ou expirada. Entre novamente.");
                }
                return route.handler.answer(req);
            }
        }
        throw new ApiError(404, "not_found", "Recurso não encontrado.");
    }

    /** The session of an "Authorization: bearer <token>" header, if the token is known and not expired. */
    private Session session(String authorization) {
        if (authorization == null) {
            return null;
        }
        Session session = sessions.get(authorization.substring(authorization.indexOf(' ') + 1).trim());
        return session != null && session.expires > System.currentTimeMillis() ? session : null;
    }

    // ---------------------------------------------------------------------------------------------
    // Customers and sessions

    private Object login(Req r) {
        Customer customer = customerByTaxId(digits(r.str("tax_id")));
        if (customer == null) {
            throw new ApiError(404, "unregistered", List.of("CPF não cadastrado."));
        }
        String facebookToken = r.str("facebook_token");
        if (!customer.pin.equals(r.str("password"))
                && (facebookToken == null || !facebookToken.equals(customer.facebookToken))) {
            // 403, not 401: the JVM's HttpURLConnection (Retrofit's client off Android) drops the
            // body of a 401 to a POST, and the app shows the message it carries
            throw new ApiError(403, "unauthorized", List.of("CPF ou senha incorretos."));
        }
        return userJson(newSession(customer), r);
    }

    private Object register(Req r) {
        String taxId = digits(r.str("tax_id"));
        String password = r.str("password");
        if (!validCpf(taxId)) {
            throw badRequest("invalid_tax_id", "CPF inválido.");
        }
        if (customerByTaxId(taxId) != null) {
            throw new ApiError(409, "registered", "Este CPF já está cadastrado.");
        }
        if (isBlank(r.str("name")) || r.str("email") == null || !r.str("email").contains("@")) {
            throw badRequest("invalid_data", "Informe nome e e-mail válidos.");
        }
        if (phoneKey(null, r.str("phone_number")).length() < 10) {
            throw badRequest("invalid_phone", "Telefone inválido.");
        }
        if (password == null || !password.matches("\\d{4,}")) {
            throw badRequest("invalid_password", "A senha deve ter ao menos 4 dígitos.");
        }
        Customer customer = new Customer();
        customer.id = String.valueOf(++lastId);
        customer.name = r.str("name").trim();
        customer.taxId = taxId;
        customer.pin = password;
        customer.email = r.str("email").trim();
        customer.phoneNumber = r.str("phone_number");
        customer.facebookToken = r.str("facebook_token");
        customer.preferences.weeklyNotification = data.weeklyOptions.get(0).id;
        data.customers.add(customer);
        return userJson(newSession(customer), r);
    }

    private Object refreshToken(Req r) {
        String refreshToken = r.str("refresh_token");
        for (Session session : sessions.values()) {
            if (session.refreshToken.equals(refreshToken)) {
                sessions.remove(session.accessToken);
                return userJson(newSession(session.customer), r);
            }
        }
        throw badRequest("invalid_grant", "Sessão inválida. Entre novamente.");
    }

    private Session newSession(Customer customer) {
        Session session = new Session();
        session.customer = customer;
        session.accessToken = randomToken();
        session.refreshToken = randomToken();
        session.issued = System.currentTimeMillis();
        session.expires = session.issued + HOUR;
        sessions.put(session.accessToken, session);
        return session;
    }

    private String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private Object forgotPassword(Req r) {
        Customer customer = customerByTaxId(digits(r.str("tax_id")));
        if (customer == null) {
            throw new ApiError(404, "unregistered", "CPF não cadastrado.");
        }
        return record("forgot_password", r, "tax_id", customer.taxId, "email", customer.email);
    }

    private Object updateCustomer(Req r) {
        Customer me = r.me();
        String email = r.str("email");
        String phone = r.str("phone_number");
        if (email != null && !email.contains("@")) {
            throw badRequest("invalid_email", "E-mail inválido.");
        }
        if (phone != null && phoneKey(null, phone).length() < 10) {
            throw badRequest("invalid_phone", "Telefone inválido.");
        }
        if (email != null) {
            me.email = email.trim();
        }
        if (phone != null && !phoneKey(null, phone).equals(phoneKey(null, me.phoneNumber))) {
            me.phoneNumber = phone;
            me.phoneNumberConfirmed = false;
        }
        return customerJson(me, r);
    }

    private Object uploadPhoto(Req r) {
        Customer me = r.me();
        Photo photo = filePart(r);
        if (photo == null || photo.bytes.length == 0) {
            throw badRequest("invalid_photo", "Envie a foto no campo \"file\".");
        }
        me.profilePhoto = "/photos/" + me.id + "-" + (++lastId) + ".jpg";
        photos.put(me.profilePhoto, photo);
        return userJson(r.session, r);
    }

    private Object requestPhoneCode(Req r) {
        Customer me = r.me();
        me.phoneCode = String.format("%06d", random.nextInt(1_000_000));
        return record("sms", r, "phone_number", me.phoneNumber,
                "text", "Seu código de confirmação é " + me.phoneCode + ".");
    }

    private Object verifyPhone(Req r) {
        Customer me = r.me();
        if (me.phoneCode == null || !me.phoneCode.equals(r.str("code"))) {
            throw badRequest("invalid_code", "Código de confirmação inválido.");
        }
        me.phoneCode = null;
        me.phoneNumberConfirmed = true;
        return customerJson(me, r);
    }

    private Object updateLocation(Req r) {
        Customer me = r.me();
        if (r.num("lat") == null || r.num("lon") == null) {
            throw badRequest("invalid_location", "Localização inválida.");
        }
        me.lastLatitude = r.num("lat");
        me.lastLongitude = r.num("lon");
        return map();
    }

    private Object preferences(Req r) {
        Prefs prefs = r.me().preferences;
        return map("user_preferences", map("local_notification", prefs.localNotification,
                        "special_notification", prefs.specialNotification,
                        "weekly_notification", prefs.weeklyNotification),
                "app_preferences", map("weekly_notification_options", data.weeklyOptions));
    }

    private Object updatePreferences(Req r) {
        Prefs prefs = r.me().preferences;
        Double weekly = r.num("weekly_notification");
        if (weekly == null || data.weeklyOptions.stream().noneMatch(option -> option.id == weekly.intValue())) {
            throw badRequest("invalid_option", "Opção de notificação semanal inválida.");
        }
        prefs.localNotification = r.bool("local_notification");
        prefs.specialNotification = r.bool("special_notification");
        prefs.weeklyNotification = weekly.intValue();
        return map();
    }

    private Object invites(Req r) {
        Customer me = r.me();
        List<Customer> friends = new ArrayList<>();
        for (Customer customer : data.customers) {
            if (me.id.equals(customer.invitedBy)) {
                friends.add(customer);
            }
        }
        int left = Math.max(0, data.inviteLimit - friends.size());
        return map("registered_friends", friends.size(),
                "left_invites", left,
                "invite_text", "Cadastre-se com o meu convite e ganhe " + money(data.inviteBonus)
                        + " de cashback na primeira compra.",
                "invite_link", inviteLink(me, r),
                "invite_subject", me.name + " convidou você",
                "invite_header_title", "Convide amigos e ganhe",
                "invite_header_message", "Você ganha " + money(data.inviteBonus) + " por amigo cadastrado. Restam "
                        + left + " convites.",
                "invited_friends", listOf(friends, friend -> customerJson(friend, r)));
    }

    private Object checkCustomers(Req r) {
        JsonArray numbers = r.body.has("phone_numbers") && r.body.get("phone_numbers").isJsonArray()
                ? r.body.getAsJsonArray("phone_numbers") : null;
        if (numbers == null) {
            throw badRequest("invalid_data", "Informe os telefones.");
        }
        List<Object> found = new ArrayList<>();
        for (JsonElement number : numbers) {
            Customer customer = customerByPhone(phoneKey(null, number.getAsString()));
            if (customer != null) {
                found.add(map("id", customer.id, "name", customer.name,
                        "profile_photo", image(customer.profilePhoto, r),
                        "phone_number_confirmed", customer.phoneNumberConfirmed,
                        "phone_number", number.getAsString()));
            }
        }
        return found;
    }

    private Customer customerByTaxId(String taxId) {
        for (Customer customer : data.customers) {
            if (customer.taxId.equals(taxId)) {
                return customer;
            }
        }
        return null;
    }

    private Customer customerByPhone(String key) {
        for (Customer customer : data.customers) {
            if (key.length() >= 10 && key.equals(phoneKey(null, customer.phoneNumber))) {
                return customer;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Balance, statement and transfers

    private Object balance(Req r) {
        Customer me = r.me();
        double transferred = 0;
        for (Line line : me.statement) {
            if (line.kind.equals("transfer_out")) {
                transferred += line.value;
            }
        }
        return map("transferred", round2(transferred), "currency", data.currency,
                "available", available(me), "waiting_funds", waitingFunds(me));
    }

    /** Cash-back of the installments not charged yet. */
    private double waitingFunds(Customer customer) {
        double waiting = 0;
        for (Line line : customer.statement) {
            if (line.kind.equals("payment")) {
                waiting += cashbackOf(line) - cashbackReceived(line);
            }
        }
        return round2(waiting);
    }

    private Object statement(Req r) {
        Customer me = r.me();
        long from = r.q("start_date") == null ? Long.MIN_VALUE : parseDay(r.q("start_date"));
        long to = r.q("end_date") == null ? Long.MAX_VALUE : parseDay(r.q("end_date")) + DAY;
        List<Line> lines = new ArrayList<>(me.statement);
        lines.sort(Comparator.comparingLong((Line line) -> line.date).thenComparingLong(line -> line.id));
        Map<Line, Double> balanceAfter = new HashMap<>();
        double balance = me.openingBalance;
        for (Line line : lines) {
            balance += effect(line);
            balanceAfter.put(line, round2(balance));
        }
        List<Line> inRange = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).date >= from && lines.get(i).date < to) {
                inRange.add(lines.get(i));
            }
        }
        return listOf(page(inRange, r.qInt("page", 0), STATEMENT_PAGE_SIZE), line -> map(
                "name", line.kind.equals("payment") ? merchant(line.merchantId).name : line.name,
                "value", line.kind.equals("payment") || line.kind.equals("transfer_out") ? -line.value : line.value,
                "transaction_label", label(line),
                "cashback_transaction_label", !line.kind.equals("payment") ? null
                        : cashbackReceived(line) == cashbackOf(line) ? "Cashback recebido" : "Cashback parcelado",
                "date", format(line.date),
                "operation_code", operationCode(line),
                "currency", data.currency,
                "transaction_id", line.id,
                "has_details", line.kind.equals("payment"),
                "cashback", line.kind.equals("payment") ? lineCashbackJson(line) : null,
                "balance", balanceAfter.get(line)));
    }

    private Object transactionDetails(Req r) {
        Line line = null;
        for (Line candidate : r.me().statement) {
            if (String.valueOf(candidate.id).equals(r.arg(0)) && candidate.kind.equals("payment")) {
                line = candidate;
            }
        }
        if (line == null) {
            throw new ApiError(404, "not_found", "Transação não encontrada.");
        }
        List<Object> installments = new ArrayList<>();
        boolean highlighted = false;
        long now = System.currentTimeMillis();
        for (int i = 0; i < line.installments; i++) {
            long date = installmentDate(line, i);
            boolean highlight = !highlighted && date > now;
            highlighted |= highlight;
            installments.add(map("installment_number", i + 1, "date", format(date), "charged", date <= now,
                    "value", round2(line.value / line.installments),
                    "cashback_value", round2(cashbackOf(line) / line.installments),
                    "has_highlight", highlight));
        }
        return map("merchant", merchantJson(merchant(line.merchantId), r),
                "currency", data.currency,
                "value", line.value,
                "cashback_received", cashbackReceived(line),
                "number_of_installments", line.installments,
                "cashback", lineCashbackJson(line),
                "installments_value", round2(line.value / line.installments),
                "installments", installments);
    }

    private Object transfer(Req r) {
        Customer me = r.me();
        JsonObject phone = r.body.has("phone_number") && r.body.get("phone_number").isJsonObject()
                ? r.body.getAsJsonObject("phone_number") : new JsonObject();
        String ddd = Req.str(phone, "manual_ddd");
        String original = Req.str(phone, "original_phone_number");
        String formatted = Req.str(phone, "formatted_phone_number");
        String key = phoneKey(ddd, original != null ? original : formatted);
        if (!me.pin.equals(r.str("password"))) {
            throw new ApiError(403, "invalid_password", "Senha incorreta.");
        }
        if (r.num("amount") == null || round2(r.num("amount")) <= 0) {
            throw badRequest("invalid_amount", "Informe um valor maior que zero.");
        }
        double amount = round2(r.num("amount"));
        if (amount > available(me)) {
            throw badRequest("insufficient_funds", "Saldo insuficiente.");
        }
        if (key.length() < 10) {
            throw badRequest("invalid_phone", "Telefone inválido.");
        }
        Customer destination = customerByPhone(key);
        if (destination == me) {
            throw badRequest("invalid_destination", "Não é possível transferir para você mesmo.");
        }
        if (formatted == null) {
            formatted = "+55 (" + key.substring(0, 2) + ") " + key.substring(2, key.length() - 4) + "-"
                    + key.substring(key.length() - 4);
        }
        Line sent = addLine(me, "transfer_out", amount, destination != null ? destination.name : formatted);
        String text = me.name + " transferiu " + money(amount) + " para você.";
        if (destination != null) {
            addLine(destination, "transfer_in", amount, me.name);
        } else {
            record("sms", r, "phone_number", key, "text", text + " Baixe o app e cadastre-se: " + inviteLink(me, r));
        }
        return map("customer_destination", destination != null ? destination.name : null,
                "operation_code", operationCode(sent),
                "phone_number", map("manual_ddd", ddd, "original_phone_number", original,
                        "formatted_phone_number", formatted),
                "registered", destination != null,
                "transfer_date", format(sent.date),
                "transfer_link", destination != null ? null : inviteLink(me, r),
                "transfer_subject", "Você recebeu uma transferência",
                "transfer_text", text,
                "value", amount,
                "cashback_balance", available(me));
    }

    private Object sendTransferEmail(Req r) {
        for (Line line : r.me().statement) {
            if (line.kind.equals("transfer_out") && operationCode(line).equals(r.arg(0))) {
                return record("email", r, "receipt", "transfer", "id", r.arg(0), "email", email(r));
            }
        }
        throw new ApiError(404, "not_found", "Transferência não encontrada.");
    }

    private Line addLine(Customer customer, String kind, double value, String name) {
        Line line = new Line();
        line.id = ++lastId;
        line.kind = kind;
        line.value = value;
        line.name = name;
        line.date = System.currentTimeMillis();
        customer.statement.add(line);
        return line;
    }

    private double available(Customer customer) {
        double balance = customer.openingBalance;
        for (Line line : customer.statement) {
            balance += effect(line);
        }
        return round2(balance);
    }

    /** How a statement line changed the available balance (as things stand now). */
    private double effect(Line line) {
        switch (line.kind) {
            case "payment":
                return cashbackReceived(line) - line.paidWithBalance;
            case "transfer_out":
                return -line.value;
            default:
                return line.value;
        }
    }

    private double cashbackPercentage(Line line) {
        return merchant(line.merchantId).cashback[weekDay(line.date)];
    }

    /** Cash-back is earned on the part not paid from the balance, as the app's confirmation promises. */
    private double cashbackOf(Line line) {
        return round2((line.value - line.paidWithBalance) * cashbackPercentage(line) / 100);
    }

    /** Cash-back of the installments charged so far. */
    private double cashbackReceived(Line line) {
        int charged = 0;
        for (int i = 0; i < line.installments; i++) {
            charged += installmentDate(line, i) <= System.currentTimeMillis() ? 1 : 0;
        }
        return charged == line.installments ? cashbackOf(line) : round2(cashbackOf(line) * charged / line.installments);
    }

    private static long installmentDate(Line line, int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(line.date);
        calendar.add(Calendar.MONTH, index);
        return calendar.getTimeInMillis();
    }

    private Object lineCashbackJson(Line line) {
        int day = weekDay(line.date);
        return map("cashback_value", cashbackOf(line), "percentage", cashbackPercentage(line),
                "type", "day", "name", WEEK_DAYS[day]);
    }

    private static String label(Line line) {
        switch (line.kind) {
            case "payment":
                return "Pagamento";
            case "transfer_out":
                return "Transferência enviada";
            case "transfer_in":
                return "Transferência recebida";
            default:
                return "Bônus";
        }
    }

    private static String operationCode(Line line) {
        String prefix = line.kind.equals("payment") ? "PG" : line.kind.startsWith("transfer") ? "TR" : "BN";
        return prefix + line.id;
    }

    // ---------------------------------------------------------------------------------------------
    // Merchants, hot deals and products

    private Object searchMerchants(Req r) {
        String name = isBlank(r.q("name")) ? null : fold(r.q("name"));
        String city = isBlank(r.q("city")) ? null : fold(r.q("city"));
        Long category = r.qLong("cat");
        Double lat = r.qNum("lat");
        Double lng = r.qNum("longi");
        List<Merchant> found = new ArrayList<>();
        for (Merchant merchant : data.merchants) {
            if ((name == null || fold(merchant.name).contains(name))
                    && (category == null || merchant.category == category)
                    && (city == null || fold(merchant.city).equals(city))) {
                found.add(merchant);
            }
        }
        boolean located = lat != null && lng != null;
        int sort = r.qInt("sort", located ? SORT_DISTANCE : SORT_NAME);
        Comparator<Merchant> order;
        if (sort == SORT_CASHBACK) {
            order = Comparator.comparingDouble(merchant -> merchant.cashback[weekDay(System.currentTimeMillis())]);
        } else if (sort == SORT_DISTANCE && located) {
            order = Comparator.comparingDouble(merchant -> distance(lat, lng, merchant));
        } else {
            order = Comparator.comparing(merchant -> fold(merchant.name));
        }
        if ("DESC".equalsIgnoreCase(r.q("orderby"))) {
            order = order.reversed();
        }
        found.sort(order.thenComparing(merchant -> fold(merchant.name)).thenComparing(merchant -> merchant.id));
        return listOf(page(found, r.qInt("page", 0), SEARCH_PAGE_SIZE), merchant -> merchantJson(merchant, r));
    }

    private Object favorites(Req r) {
        List<Merchant> favorites = new ArrayList<>();
        for (String id : r.me().favorites) {
            favorites.add(merchant(id));
        }
        return listOf(page(favorites, r.qInt("page", 0), r.qInt("offset", SEARCH_PAGE_SIZE)),
                merchant -> merchantJson(merchant, r));
    }

    private Object setFavorite(Req r, boolean favorite) {
        Merchant merchant = merchant(r.arg(0));
        r.me().favorites.remove(merchant.id);
        if (favorite) {
            r.me().favorites.add(merchant.id);
        }
        return map();
    }

    private Object rateMerchant(Req r) {
        Merchant merchant = merchant(r.arg(0));
        Double rate = r.num("rate");
        if (rate == null || rate < 1 || rate > 5) {
            throw badRequest("invalid_rate", "A nota deve ser de 1 a 5.");
        }
        merchant.userRatings.put(r.me().id, rate.intValue());
        return merchantJson(merchant, r);
    }

    private Object suggestMerchant(Req r) {
        if (isBlank(r.str("name")) || isBlank(r.str("state")) || isBlank(r.str("city"))) {
            throw badRequest("invalid_suggestion", "Informe o nome, o estado e a cidade do estabelecimento.");
        }
        return record("suggestion", r, "name", r.str("name"), "cat", r.num("cat"), "state", r.str("state"),
                "city", r.str("city"), "country", r.str("country"), "additional_info", r.str("additional_info"));
    }

    private Object categories(Req r) {
        List<Category> categories = new ArrayList<>(data.categories);
        categories.sort(Comparator.comparing(category -> fold(category.name)));
        return categories;
    }

    private Object cities(Req r) {
        List<String> cities = new ArrayList<>(data.cities);
        cities.sort(Comparator.comparing(StandInServer::fold));
        return listOf(cities, city -> map("name", city));
    }

    private Merchant merchant(String id) {
        for (Merchant merchant : data.merchants) {
            if (merchant.id.equals(id)) {
                return merchant;
            }
        }
        throw new ApiError(404, "not_found", "Estabelecimento não encontrado.");
    }

    private Map<String, Object> merchantJson(Merchant merchant, Req r) {
        Customer me = r.session != null ? r.session.customer : null;
        List<Object> cashBacks = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            cashBacks.add(map("percentage", merchant.cashback[day], "type", "day", "name", WEEK_DAYS[day]));
        }
        Integer userRating = me != null ? merchant.userRatings.get(me.id) : null;
        return map("id", merchant.id,
                "name", merchant.name,
                "addr_line1", merchant.address,
                "description", merchant.description,
                "current_cashback", cashBacks.get(weekDay(System.currentTimeMillis())),
                "category", category(merchant.category),
                "cover_images", coversJson(merchant, r),
                "hot_deal", data.hotDeals.stream().anyMatch(deal -> deal.merchantId.equals(merchant.id)
                        && deal.finish > System.currentTimeMillis()),
                "phone_number", merchant.phoneNumber,
                "payment_methods", merchant.paymentMethods,
                "latitude", merchant.latitude,
                "longitude", merchant.longitude,
                "cash_back", cashBacks,
                "favorite", me != null && me.favorites.contains(merchant.id),
                "thumbnail", image(merchant.thumbnail, r),
                "user_rating", userRating != null ? userRating : 0,
                "avg_rating", averageRating(merchant));
    }

    private List<Object> coversJson(Merchant merchant, Req r) {
        List<Object> covers = new ArrayList<>();
        for (int i = 0; i < merchant.covers.size(); i++) {
            covers.add(map("id", i + 1, "image", image(merchant.covers.get(i), r)));
        }
        return covers;
    }

    private Category category(long id) {
        for (Category category : data.categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    private double averageRating(Merchant merchant) {
        double sum = merchant.ratingSum;
        int count = merchant.ratingCount;
        for (int rate : merchant.userRatings.values()) {
            sum += rate;
            count++;
        }
        return count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
    }

    /**
     * Live hot deals, filtered by city and category, nearest first when located (else ending first),
     * paged by page/offset.
     */
    private List<HotDeal> hotDeals(Req r) {
        String city = isBlank(r.q("city")) ? null : fold(r.q("city"));
        Long category = r.qLong("cat");
        Double lat = r.qNum("lat");
        Double lng = r.qNum("longi");
        List<HotDeal> deals = new ArrayList<>();
        for (HotDeal deal : data.hotDeals) {
            Merchant merchant = merchant(deal.merchantId);
            if (deal.finish > System.currentTimeMillis()
                    && (city == null || fold(merchant.city).equals(city))
                    && (category == null || merchant.category == category)) {
                deals.add(deal);
            }
        }
        if (lat != null && lng != null) {
            deals.sort(Comparator.comparingDouble(deal -> distance(lat, lng, merchant(deal.merchantId))));
        } else {
            deals.sort(Comparator.comparingLong(deal -> deal.finish));
        }
        return page(deals, r.qInt("page", 0), r.qInt("offset", SEARCH_PAGE_SIZE));
    }

    private List<Object> hotDealsJson(List<HotDeal> deals, Req r) {
        return listOf(deals, deal -> {
            Merchant merchant = merchant(deal.merchantId);
            return map("id", merchant.id, "name", merchant.name, "cover_images", coversJson(merchant, r),
                    "cashback", deal.cashback, "finish_date", format(deal.finish));
        });
    }

    private Object hotDealsAndProducts(Req r) {
        Section hot = null;
        for (Section section : data.sections) {
            hot = section.hot ? section : hot;
        }
        return map("hot_deals", hotDealsJson(hotDeals(r), r),
                "sections", sectionJson(hot, page(productsIn(hot, r.q("city")), 0, PRODUCT_PAGE_SIZE), r));
    }

    /** Product sections (or only the one asked for), each with page "page" of "offset" products sold in the city. */
    private Object products(Req r) {
        Integer sectionId = r.qInt("section", null);
        List<Object> sections = new ArrayList<>();
        for (Section section : data.sections) {
            List<Product> products = productsIn(section, r.q("city"));
            if (sectionId != null ? section.id == sectionId : !products.isEmpty()) {
                sections.add(sectionJson(section,
                        page(products, r.qInt("page", 0), r.qInt("offset", PRODUCT_PAGE_SIZE)), r));
            }
        }
        return map("sections", sections);
    }

    private Object productDetails(Req r) {
        for (Product product : data.products) {
            if (String.valueOf(product.id).equals(r.arg(0))) {
                return map("products", listOf(product.merchants, offer -> {
                    Merchant merchant = merchant(offer.id);
                    return map("soldout", product.soldout, "is_solrolia_offer", product.offer, "id", product.id,
                            "name", product.name, "cashback", product.cashback, "value", product.value,
                            "description", product.description, "thumbnail", image(product.thumbnail, r),
                            "text_price", product.textPrice, "end_time", format(product.end),
                            "time_now", format(System.currentTimeMillis()),
                            "merchants", map("is_local_consume", offer.localConsume,
                                    "max_per_client", offer.maxPerClient,
                                    "address", merchant.address + " - " + merchant.city, "id", merchant.id,
                                    "thumbnail", image(merchant.thumbnail, r), "name", merchant.name));
                }));
            }
        }
        throw new ApiError(404, "not_found", "Produto não encontrado.");
    }

    private List<Product> productsIn(Section section, String city) {
        List<Product> products = new ArrayList<>();
        for (Product product : data.products) {
            if (product.section == section.id && (isBlank(city) || product.merchants.stream()
                    .anyMatch(offer -> fold(merchant(offer.id).city).equals(fold(city))))) {
                products.add(product);
            }
        }
        return products;
    }

    private Object sectionJson(Section section, List<Product> products, Req r) {
        return map("id", section.id, "name", section.name, "products", listOf(products, product -> map(
                "soldout", product.soldout, "is_solrolia_offer", product.offer, "id", product.id,
                "value", product.value, "thumbnail", image(product.thumbnail, r), "cashback", product.cashback,
                "name", product.name)));
    }

    // ---------------------------------------------------------------------------------------------
    // Payments

    private Payment payment(Req r) {
        for (Payment payment : data.payments) {
            if (String.valueOf(payment.id).equals(r.arg(0)) && payment.customerId.equals(r.me().id)) {
                return payment;
            }
        }
        throw new ApiError(404, "not_found", "Pagamento não encontrado.");
    }

    private Object paymentJson(Payment payment, Req r) {
        Merchant merchant = merchant(payment.merchantId);
        double percentage = merchant.cashback[weekDay(System.currentTimeMillis())];
        return map("id", payment.id, "value", payment.value, "currency", data.currency,
                "cashback", map("cashback_value", round2(payment.value * percentage / 100), "percentage", percentage,
                        "type", "day", "name", WEEK_DAYS[weekDay(System.currentTimeMillis())]),
                "user_balance", available(r.me()),
                "merchant", merchantJson(merchant, r));
    }

    private Object confirmPayment(Req r) {
        Customer me = r.me();
        Payment payment = payment(r);
        if (!payment.status.equals("waiting")) {
            throw new ApiError(409, "payment_closed", "Este pagamento já foi confirmado.");
        }
        if (!me.pin.equals(r.str("password"))) {
            throw new ApiError(403, "invalid_password", "Senha incorreta.");
        }
        Card card = null;
        if (r.str("use_credit_card_id") != null) {
            card = card(me, r.str("use_credit_card_id"));
        }
        double fromBalance = r.bool("use_balance") ? Math.max(0, Math.min(available(me), payment.value)) : 0;
        double fromCard = round2(payment.value - fromBalance);
        if (fromCard > 0 && card == null) {
            throw badRequest("insufficient_funds",
                    "Saldo insuficiente. Escolha um cartão para completar o pagamento.");
        }
        Line line = addLine(me, "payment", payment.value, null);
        line.merchantId = payment.merchantId;
        line.paidWithBalance = round2(fromBalance);
        payment.status = "paid";
        return map("id", payment.id, "date", format(line.date), "value", payment.value,
                "paid_with_credit_card", fromCard, "paid_with_balance", line.paidWithBalance,
                "currency", data.currency, "merchant", merchantJson(merchant(payment.merchantId), r),
                "credit_card", fromCard > 0 ? cardJson(card) : null);
    }

    private Object ratePayment(Req r) {
        Payment payment = payment(r);
        return record("payment_rating", r, "payment_id", payment.id, "rate", rate(r));
    }

    private Object sendPaymentEmail(Req r) {
        Payment payment = payment(r);
        return record("email", r, "receipt", "payment", "id", String.valueOf(payment.id), "email", email(r));
    }

    private Object rateTransaction(Req r) {
        for (Line line : r.me().statement) {
            if (operationCode(line).equals(r.arg(0))) {
                return record("transaction_rating", r, "operation_code", r.arg(0), "rate", rate(r),
                        "comment", r.str("comment"), "tags", r.body.get("tags"));
            }
        }
        throw new ApiError(404, "not_found", "Transação não encontrada.");
    }

    private static int rate(Req r) {
        Double rate = r.num("rate");
        if (rate == null || rate < 1 || rate > 5) {
            throw badRequest("invalid_rate", "A nota deve ser de 1 a 5.");
        }
        return rate.intValue();
    }

    // ---------------------------------------------------------------------------------------------
    // Cards, vouchers and surveys

    private Object addCard(Req r) {
        String number = digits(r.str("number"));
        String expires = r.str("expires") == null ? "" : r.str("expires").trim();
        if (number.length() < 13 || number.length() > 19 || !luhn(number)) {
            throw badRequest("invalid_card", "Número de cartão inválido.");
        }
        Matcher expiry = Pattern.compile("(\\d{2})/(\\d{2}|\\d{4})").matcher(expires);
        Calendar now = Calendar.getInstance();
        if (!expiry.matches() || Integer.parseInt(expiry.group(1)) < 1 || Integer.parseInt(expiry.group(1)) > 12
                || (2000 + Integer.parseInt(expiry.group(2)) % 100) * 12 + Integer.parseInt(expiry.group(1))
                < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw badRequest("invalid_card", "Validade do cartão inválida.");
        }
        if (r.str("cvv2") == null || !r.str("cvv2").matches("\\d{3,4}") || isBlank(r.str("card_holder"))) {
            throw badRequest("invalid_card", "Confira o código de segurança e o nome do titular.");
        }
        Card card = new Card();
        card.id = "c" + (++lastId);
        card.number = "**** **** **** " + number.substring(number.length() - 4);
        card.brand = number.startsWith("4") ? "visa" : number.matches("(5[1-5]|2[2-7]).*") ? "mastercard"
                : number.matches("3[47].*") ? "amex" : "elo";
        card.cardHolder = r.str("card_holder").trim();
        r.me().cards.add(card);
        return cardJson(card);
    }

    private Object deleteCard(Req r) {
        r.me().cards.remove(card(r.me(), r.arg(0)));
        return map();
    }

    private static Card card(Customer customer, String id) {
        for (Card card : customer.cards) {
            if (card.id.equals(id)) {
                return card;
            }
        }
        throw new ApiError(404, "not_found", "Cartão não encontrado.");
    }

    private static Object cardJson(Card card) {
        return map("number", card.number, "id", card.id, "brand", card.brand);
    }

    private Object vouchers(Req r, boolean active) {
        List<Voucher> vouchers = new ArrayList<>();
        for (Voucher voucher : r.me().vouchers) {
            if (active == isActive(voucher)) {
                vouchers.add(voucher);
            }
        }
        vouchers.sort(Comparator.comparingLong(voucher -> active ? voucher.expires : -voucher.expires));
        return listOf(vouchers, voucher -> voucherJson(voucher, r));
    }

    private Object redeemVoucher(Req r) {
        String code = r.str("voucher_code") == null ? "" : r.str("voucher_code").trim().toUpperCase(Locale.ROOT);
        VoucherCode known = voucherCode(code);
        if (known == null) {
            throw new ApiError(404, "invalid_voucher", "Código promocional inválido.");
        }
        for (Voucher voucher : r.me().vouchers) {
            if (voucher.code.equals(known.code)) {
                throw new ApiError(409, "voucher_used", "Este código já foi utilizado.");
            }
        }
        Voucher voucher = new Voucher();
        voucher.code = known.code;
        voucher.status = "active";
        voucher.expires = System.currentTimeMillis() + (long) (known.validHours * HOUR);
        r.me().vouchers.add(voucher);
        return voucherJson(voucher, r);
    }

    private static boolean isActive(Voucher voucher) {
        return voucher.status.equals("active") && voucher.expires > System.currentTimeMillis();
    }

    private VoucherCode voucherCode(String code) {
        for (VoucherCode known : data.voucherCodes) {
            if (known.code.equals(code)) {
                return known;
            }
        }
        return null;
    }

    /**
     * status: 1 = active (in the active list) or used (in the inactive list), 2 = expired;
     * type: 0 = percentage, 1 = money.
     */
    private Object voucherJson(Voucher voucher, Req r) {
        VoucherCode known = voucherCode(voucher.code);
        boolean active = isActive(voucher);
        return map("thumbnail", known.merchantId != null ? image(merchant(known.merchantId).thumbnail, r) : "",
                "description", known.description,
                "footer_description", known.footerDescription,
                "expiration_date", format(voucher.expires),
                "value", known.value,
                "type", known.type,
                "active", active,
                "merchant_id", known.merchantId,
                "status", active || voucher.status.equals("used") ? 1 : 2);
    }

    private Survey surveyOf(Req r) {
        for (Survey survey : data.surveys) {
            if (String.valueOf(survey.id).equals(r.arg(0))) {
                return survey;
            }
        }
        throw new ApiError(404, "not_found", "Pesquisa não encontrada.");
    }

    private Object survey(Req r) {
        Survey survey = surveyOf(r);
        Merchant merchant = merchant(survey.merchantId);
        return map("id", survey.id, "merchant_name", merchant.name, "merchant_address", merchant.address,
                "cover", image(merchant.covers.get(0), r), "thumbnail", image(merchant.thumbnail, r),
                "questions", survey.questions);
    }

    private Object answerSurvey(Req r) {
        Survey survey = surveyOf(r);
        String questionId = r.str("survey_question_id");
        boolean known = false;
        for (JsonElement question : survey.questions) {
            known |= question.getAsJsonObject().get("id").getAsString().equals(questionId);
        }
        if (!known || !r.body.has("answer") || !r.body.get("answer").isJsonArray()) {
            throw badRequest("invalid_answer", "Resposta inválida.");
        }
        return record("survey_answer", r, "survey_id", survey.id, "survey_question_id", questionId,
                "answer", r.body.get("answer"));
    }

    // ---------------------------------------------------------------------------------------------
    // JSON of shared models, records and small helpers

    private Object userJson(Session session, Req r) {
        return map("customer", customerJson(session.customer, r),
                "access_token", map("as:client_id", "android",
                        "access_token", session.accessToken,
                        "refresh_token", session.refreshToken,
                        "token_type", "bearer",
                        ".issued", format(session.issued),
                        ".expires", format(session.expires),
                        "userName", session.customer.taxId));
    }

    private Map<String, Object> customerJson(Customer customer, Req r) {
        return map("name", customer.name, "email", customer.email, "tax_id", customer.taxId, "id", customer.id,
                "profile_photo", image(customer.profilePhoto, r),
                "phone_number_confirmed", customer.phoneNumberConfirmed, "phone_number", customer.phoneNumber);
    }

    /** Absolute URL of an image the data names (a placeholder PNG) or of an uploaded photo ("/photos/..."). */
    private static String image(String name, Req r) {
        if (name == null) {
            return null;
        }
        return name.startsWith("/") ? r.host + name
                : r.host + "/img/" + URLEncoder.encode(name, StandardCharsets.UTF_8) + ".png";
    }

    private static String inviteLink(Customer customer, Req r) {
        return r.host + "/convite/" + customer.id;
    }

    private Object record(String kind, Req r, Object... keysAndValues) {
        JsonObject entry = new JsonObject();
        entry.addProperty("tax_id", r.session != null ? r.session.customer.taxId : null);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            entry.add((String) keysAndValues[i], JSON.toJsonTree(keysAndValues[i + 1]));
        }
        records.computeIfAbsent(kind, key -> new ArrayList<>()).add(entry);
        return map();
    }

    private static String email(Req r) {
        String email = r.str("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw badRequest("invalid_email", "E-mail inválido.");
        }
        return email;
    }

    private static String required(String value, String message) {
        if (isBlank(value)) {
            throw badRequest("invalid_data", message);
        }
        return value;
    }

    private static ApiError badRequest(String type, String message) {
        return new ApiError(400, type, message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static <T> List<Object> listOf(List<T> items, java.util.function.Function<T, Object> toJson) {
        List<Object> list = new ArrayList<>();
        for (T item : items) {
            list.add(toJson.apply(item));
        }
        return list;
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date(millis));
    }

    /** A day such as "2016-6-01" (month and day not zero-padded), at midnight. */
    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            throw badRequest("invalid_date", "Data inválida: " + day);
        }
    }

    /** 0 = Sunday ("dom") ... 6 = Saturday ("sab"), in the default time zone as the app's CashBack does. */
    private static int weekDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static double distance(double lat, double lng, Merchant merchant) {
        double dLat = Math.toRadians(merchant.latitude - lat);
        double dLng = Math.toRadians(merchant.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(merchant.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return "R$ " + String.format(PT_BR, "%.2f", value);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    /** Lower case without accents, for comparing names and cities. */
    private static String fold(String value) {
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim();
    }

    /**
     * The phone's 10-11 digits (area code + number), ignoring punctuation, +55 and leading zeros; the
     * DDD is put in front of a bare number.
     */
    private static String phoneKey(String ddd, String phone) {
        String key = digits(phone).replaceFirst("^0", "");
        if (key.length() > 11) {
            key = key.substring(2).replaceFirst("^0", "");
        }
        return !isBlank(ddd) && key.length() <= 9 ? digits(ddd) + key : key;
    }

    private static boolean validCpf(String cpf) {
        if (!cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) {
            return false;
        }
        for (int length = 9; length <= 10; length++) {
            int sum = 0;
            for (int i = 0; i < length; i++) {
                sum += (cpf.charAt(i) - '0') * (length + 1 - i);
            }
            int check = 11 - sum % 11;
            if ((check >= 10 ? 0 : check) != cpf.charAt(length) - '0') {
                return false;
            }
        }
        return true;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    /** The first part named "file" of a multipart body (as Retrofit's @Part("file") TypedFile sends it). */
    private static Photo filePart(Req r) {
        String contentType = r.header("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        int position = indexOf(r.raw, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
        while (position >= 0) {
            int headStart = position + boundary.length() + 2;
            int headEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1
                    : indexOf(r.raw, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                return null;
            }
            String head = new String(r.raw, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            if (head.contains("name=\"file\"")) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                Photo photo = new Photo();
                photo.bytes = Arrays.copyOfRange(r.raw, headEnd + 4, next);
                photo.type = type.find() ? type.group(1).trim() : "image/jpeg";
                return photo;
            }
            position = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= bytes.length - part.length; i++) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** A 32x32 PNG of one colour (taken from the seed), written by hand: signature, IHDR, IDAT, IEND. */
    private static byte[] placeholderPng(int seed) throws IOException {
        int size = 32;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    deflater.write(new byte[] {(byte) (96 + (seed & 0x7f)), (byte) (96 + ((seed >> 8) & 0x7f)),
                            (byte) (96 + ((seed >> 16) & 0x7f))});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        pngChunk(png, "IDAT", pixels.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeAndContent = new byte[4 + content.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typeAndContent, 0, 4);
        System.arraycopy(content, 0, typeAndContent, 4, content.length);
        CRC32 crc = new CRC32();
        crc.update(typeAndContent);
        writeInt(png, content.length);
        png.write(typeAndContent);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---------------------------------------------------------------------------------------------
    // Request, routes, errors and the state (as data.json names it)

    private enum Access { PUBLIC, OPTIONAL, SESSION }

    private interface Handler {
        Object answer(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Access access;
        final Handler handler;

        Route(String method, Pattern pattern, Access access, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.access = access;
            this.handler = handler;
        }
    }

    /** An error answer: {"type": ..., "message": ...} with the given HTTP status. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String type;
        final Object message;

        ApiError(int status, String type, Object message) {
            super(type);
            this.status = status;
            this.type = type;
            this.message = message;
        }
    }

    private static final class Req {
        final String method;
        final String host;
        final HttpExchange exchange;
        final Map<String, String> query = new HashMap<>();
        byte[] raw;
        JsonObject body = new JsonObject();
        String[] args;
        Session session;

        Req(HttpExchange exchange, String host) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.host = host;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] nameAndValue = pair.split("=", 2);
                    query.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                            nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
                }
            }
            raw = exchange.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            if (raw.length > 0 && (type == null || !type.startsWith("multipart/"))) {
                try {
                    JsonElement json = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    body = json.isJsonObject() ? json.getAsJsonObject() : body;
                } catch (JsonParseException e) {
                    throw badRequest("invalid_json", "Corpo da requisição inválido.");
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String arg(int index) {
            return args[index];
        }

        Customer me() {
            return session.customer;
        }

        String q(String name) {
            return query.get(name);
        }

        Integer qInt(String name, Integer fallback) {
            Double value = qNum(name);
            return value != null ? Integer.valueOf(value.intValue()) : fallback;
        }

        Long qLong(String name) {
            Double value = qNum(name);
            return value != null ? Long.valueOf(value.longValue()) : null;
        }

        Double qNum(String name) {
            try {
                return isBlank(q(name)) ? null : Double.valueOf(q(name));
            } catch (NumberFormatException e) {
                throw badRequest("invalid_parameter", "Parâmetro inválido: " + name);
            }
        }

        String str(String name) {
            return str(body, name);
        }

        static String str(JsonObject object, String name) {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        Double num(String name) {
            try {
                return str(name) == null ? null : Double.valueOf(str(name));
            } catch (NumberFormatException e) {
                throw badRequest("invalid_parameter", "Valor inválido: " + name);
            }
        }

        boolean bool(String name) {
            return Boolean.parseBoolean(str(name));
        }
    }

    private static final class Session {
        Customer customer;
        String accessToken;
        String refreshToken;
        long issued;
        long expires;
    }

    private static final class Photo {
        byte[] bytes;
        String type;
    }

    static final class Data {
        String currency;
        int inviteLimit;
        double inviteBonus;
        List<Category> categories;
        List<String> cities;
        List<Option> weeklyOptions;
        List<Merchant> merchants;
        List<HotDeal> hotDeals;
        List<Section> sections;
        List<Product> products;
        List<VoucherCode> voucherCodes;
        List<Survey> surveys;
        List<Payment> payments;
        List<Customer> customers;
    }

    static final class Category {
        long id;
        String name;
    }

    static final class Option {
        int id;
        String value;
    }

    static final class Merchant {
        String id, name, city, address, phoneNumber, description, thumbnail;
        long category;
        double latitude, longitude;
        List<String> paymentMethods, covers;
        /** Percentage per week day, Sunday first. */
        double[] cashback;
        double ratingSum;
        int ratingCount;
        /** Customer id → rate given through POST /merchants/{id}/rate. */
        Map<String, Integer> userRatings = new HashMap<>();
    }

    static final class HotDeal {
        String merchantId;
        double cashback, finishHours;
        transient long finish;
    }

    static final class Section {
        int id;
        String name;
        /** The section /merchants/hot_deals_products answers with. */
        boolean hot;
    }

    static final class Product {
        long id;
        int section;
        String name, thumbnail, description, textPrice;
        double value, cashback, endHours;
        boolean soldout, offer;
        /** The merchants selling it. */
        List<Offer> merchants;
        transient long end;
    }

    static final class Offer {
        String id, maxPerClient;
        boolean localConsume;
    }

    static final class VoucherCode {
        String code, merchantId, value, description, footerDescription;
        int type;
        double validHours;
    }

    static final class Survey {
        int id;
        String merchantId;
        JsonArray questions;
    }

    static final class Payment {
        long id;
        String customerId, merchantId;
        double value;
        /** "waiting" until confirmed, then "paid". */
        String status;
    }

    static final class Customer {
        String id, name, taxId, pin, email, phoneNumber, profilePhoto, facebookToken, invitedBy;
        boolean phoneNumberConfirmed;
        /** The balance before the first statement line; the available balance is computed from the lines. */
        double openingBalance;
        Double lastLatitude, lastLongitude;
        List<String> favorites = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Voucher> vouchers = new ArrayList<>();
        List<Line> statement = new ArrayList<>();
        Prefs preferences = new Prefs();
        transient String phoneCode;
    }

    static final class Card {
        String id, number, brand, cardHolder;
    }

    static final class Voucher {
        String code;
        /** "active" or "used"; an active one past its expiry counts as expired. */
        String status;
        double expiresHours;
        transient long expires;
    }

    /**
     * A statement line: kind "payment" (value = amount paid at merchantId), "transfer_out",
     * "transfer_in" or "invite".
     */
    static final class Line {
        long id;
        String kind, merchantId, name;
        double daysAgo, value, paidWithBalance;
        int installments = 1;
        transient long date;
    }

    static final class Prefs {
        boolean localNotification = true, specialNotification = true;
        int weeklyNotification;
    }
}
