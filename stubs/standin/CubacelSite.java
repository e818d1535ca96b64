/*
 * Test stand-in for the Mi Cubacel site mi.cubacel.net, written for this app: accounts with
 * balance, plans and friends, login, account pages, data switch and plan purchase.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for mi.cubacel.net: login on :8443 ({@code /login/jsp/welcome-login.jsp} hands out a
 * session cookie, {@code POST /login/Login} with username and password binds it to the account and
 * answers with a new session cookie), the account pages on :443 built from the account's state
 * ({@code /primary/} -> Spanish start page -> offers or account page), the data switch
 * ({@code POST /primary/es/toggle-data}) and the plan purchase ({@code POST /primary/es/buy}),
 * which change that state. :80 only accepts connections (reachability checks).
 * <pre>
 * CubacelSite site = new CubacelSite();
 * CubacelSite.Account a = site.add("51234567", "clave", 120.5);
 * site.start(); ... site.stop();
 * </pre>
 */
public class CubacelSite {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** An account's balance, bonus, plans and friend numbers. */
    public static class Account {
        public final String number;
        public final String password;
        public double balance;
        public String expiry = LocalDate.now().plusDays(60).format(DATE);
        public double bonus;
        public String bonusExpiry = LocalDate.now().plusDays(20).format(DATE);
        public boolean data = true;
        public boolean friendsPlan;
        public final List<String> friends = new ArrayList<>();
        /** Plan balances by the page's stat id (myStat_VOZ, myStat_61, myStat_3001, ...). */
        public final Map<String, Stat> plans = new LinkedHashMap<>();

        Account(String number, String password, double balance) {
            this.number = number;
            this.password = password;
            this.balance = balance;
        }
    }

    /** One plan balance: amount and unit, and how long it lasts (in days, or hours). */
    public static class Stat {
        public double amount;
        public final String unit;
        public int expires;
        public final boolean hours;

        public Stat(double amount, String unit, int expires, boolean hours) {
            this.amount = amount;
            this.unit = unit;
            this.expires = expires;
            this.hours = hours;
        }
    }

    /** An offer: price, and the stat it adds to (null for the friends plan). */
    private static final class Offer {
        final double price;
        final String stat;
        final double amount;
        final String unit;
        final int expires;
        final boolean hours;

        Offer(double price, String stat, double amount, String unit, int expires, boolean hours) {
            this.price = price;
            this.stat = stat;
            this.amount = amount;
            this.unit = unit;
            this.expires = expires;
            this.hours = hours;
        }
    }

    private static final Map<String, Offer> OFFERS = new LinkedHashMap<>();

    static {
        OFFERS.put("Plan 5 Min", new Offer(37.5, "myStat_VOZ", 5, "Min", 30, false));
        OFFERS.put("Plan 10 Min", new Offer(75, "myStat_VOZ", 10, "Min", 30, false));
        OFFERS.put("Plan 15 Min", new Offer(112.5, "myStat_VOZ", 15, "Min", 30, false));
        OFFERS.put("Plan 25 Min", new Offer(162.5, "myStat_VOZ", 25, "Min", 30, false));
        OFFERS.put("Plan 40 Min", new Offer(250, "myStat_VOZ", 40, "Min", 30, false));
        OFFERS.put("Plan 10 SMS", new Offer(20, "myStat_61", 10, "SMS", 30, false));
        OFFERS.put("Plan 20 SMS", new Offer(35, "myStat_61", 20, "SMS", 30, false));
        OFFERS.put("Plan 35 SMS", new Offer(50, "myStat_61", 35, "SMS", 30, false));
        OFFERS.put("Plan 45 SMS", new Offer(60, "myStat_61", 45, "SMS", 30, false));
        OFFERS.put("Bolsa Diaria LTE", new Offer(25, "myStat_2001", 200, "MB", 24, true));
        OFFERS.put("Paquete 1 GB LTE", new Offer(100, "myStat_30012", 1, "GB", 30, false));
        OFFERS.put("Bolsa de Mensajería", new Offer(25, "myStat_2002", 600, "MB", 30, false));
        OFFERS.put("Plan Amigos", new Offer(5, null, 0, null, 30, false));
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Session id -> account number ("" for a session that has not logged in). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Server login = new Server("mi.cubacel.net", 8443, true).route("/", this::serve);
    private final Server primary = new Server("mi.cubacel.net", 443, true).route("/", this::serve);
    private final Server plain = new Server("mi.cubacel.net", 80, false).route("/", ex -> Server.html(ex, ""));

    public Account add(String number, String password, double balance) {
        Account account = new Account(number, password, balance);
        accounts.put(number, account);
        return account;
    }

    public Account account(String number) {
        return accounts.get(number);
    }

    public CubacelSite start() {
        login.start();
        primary.start();
        plain.start();
        return this;
    }

    public void stop() {
        login.stop();
        primary.stop();
        plain.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/login/jsp/welcome-login.jsp")) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, "");
            Server.setCookie(ex, "JSESSIONID", id);
            Server.html(ex, loginPage(""));
        } else if (path.startsWith("/login/images/")) {
            Server.send(ex, 200, "image/jpeg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } else if (path.equals("/login/Login")) {
            doLogin(ex);
        } else if (path.startsWith("/primary")) {
            Account account = accounts.get(sessions.getOrDefault(
                    Server.cookies(ex).getOrDefault("JSESSIONID", ""), ""));
            if (account == null) {
                Server.redirect(ex, "https://mi.cubacel.net:8443/login/jsp/welcome-login.jsp?language=es");
            } else {
                primary(ex, path, account);
            }
        } else {
            Server.send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The user name is the account's number. */
    private void doLogin(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        String user = params.getOrDefault("username", "").trim();
        Account account = accounts.get(user);
        String session = Server.cookies(ex).get("JSESSIONID");
        if (account == null || session == null || !sessions.containsKey(session)
                || !account.password.equals(params.get("password"))) {
            Server.html(ex, loginPage("Usuario o contraseña incorrectos"));
            return;
        }
        sessions.remove(session);
        String id = UUID.randomUUID().toString();
        sessions.put(id, account.number);
        Server.setCookie(ex, "JSESSIONID", id);
        Server.html(ex, "<html><body><a href=\"/primary/\">Mi Cubacel</a></body></html>");
    }

    private static String loginPage(String error) {
        return "<html><head><title>Mi Cubacel</title></head><body><div class=\"error\">" + error + "</div>"
                + "<form action=\"/login/Login\" method=\"post\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<input type=\"hidden\" name=\"uword\" value=\"jump\"></form><img src=\"/login/images/cimg/166.jpg\"></body></html>";
    }

    private void primary(HttpExchange ex, String path, Account account) throws IOException {
        switch (path) {
            case "/primary/":
            case "/primary":
                Server.html(ex, "<html><body><a id=\"spanishLanguage\" href=\"/primary/es\">Español</a>"
                        + "<a id=\"englishLanguage\" href=\"/primary/en\">English</a></body></html>");
                break;
            case "/primary/es":
                Server.html(ex, "<html><body>"
                        + "<div class=\"discover_header_block\"><a href=\"/primary/es\">Inicio</a></div>"
                        + "<div class=\"discover_header_block\"><a href=\"/primary/es/offers\">Ofertas</a></div>"
                        + "<div class=\"discover_header_block\"><a href=\"/primary/es/my-account\">Mi cuenta</a></div>"
                        + "</body></html>");
                break;
            case "/primary/es/offers":
                StringBuilder offers = new StringBuilder("<html><body>");
                for (Map.Entry<String, Offer> offer : OFFERS.entrySet()) {
                    offers.append("<div class=\"product_block\"><h4 class=\"product_name\">").append(offer.getKey())
                            .append("</h4><span class=\"price\">").append(money(offer.getValue().price))
                            .append(" CUP</span><form action=\"/primary/es/buy\" method=\"post\">")
                            .append("<input type=\"hidden\" name=\"offer\" value=\"").append(offer.getKey())
                            .append("\"></form></div>");
                }
                Server.html(ex, offers.append("</body></html>").toString());
                break;
            case "/primary/es/my-account":
                Server.html(ex, accountPage(account));
                break;
            case "/primary/es/toggle-data":
                Map<String, String> params = Server.params(ex);
                synchronized (account) {
                    account.data = "on".equals(params.get("onoffswitch"));
                }
                Server.redirect(ex, "/primary/es/my-account");
                break;
            case "/primary/es/buy":
                Server.html(ex, "<html><body><div class=\"result_message\">" + buy(account, Server.params(ex).get("offer"))
                        + "</div></body></html>");
                break;
            default:
                Server.send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String buy(Account account, String name) {
        Offer offer = name == null ? null : OFFERS.get(name);
        if (offer == null) return "La oferta no existe";
        synchronized (account) {
            if (account.balance < offer.price) return "Saldo insuficiente para comprar " + name;
            account.balance -= offer.price;
            if (offer.stat == null) {
                account.friendsPlan = true;
            } else {
                Stat stat = account.plans.get(offer.stat);
                if (stat == null) {
                    account.plans.put(offer.stat, new Stat(offer.amount, offer.unit, offer.expires, offer.hours));
                } else {
                    stat.amount += offer.amount;
                    stat.expires = offer.expires;
                }
            }
        }
        return "Usted ha comprado " + name + " satisfactoriamente";
    }

    private static String accountPage(Account a) {
        StringBuilder page = new StringBuilder("<html><body><div id=\"page_my-account\">");
        synchronized (a) {
            page.append("<span class=\"mbcHlightValue_msdp\">").append(money(a.balance)).append(" CUP</span>")
                    .append("<span class=\"cvalue\">Prepago</span>")
                    .append("<span class=\"cvalue\">").append(a.number).append("</span>")
                    .append("<span class=\"cvalue\">").append(a.expiry).append("</span>")
                    .append("<span class=\"cvalue\">Activa</span>");
            if (a.bonus > 0) {
                page.append("<span class=\"cvalue\">").append(money(a.bonus)).append(" CUP</span>")
                        .append("<span class=\"cvalue\">").append(a.bonusExpiry).append("</span>");
            }
            for (Map.Entry<String, Stat> plan : a.plans.entrySet()) {
                Stat s = plan.getValue();
                String end = (s.hours ? LocalDate.now().plusDays(1) : LocalDate.now().plusDays(s.expires)).format(DATE);
                page.append("<div class=\"ac_block\"><div id=\"").append(plan.getKey()).append("\" data-text=\"")
                        .append(amount(s.amount)).append("\" data-info=\"").append(s.unit).append("\"></div>")
                        .append("<div class=\"expires_date\">").append(s.expires).append("</div>")
                        .append("<div class=\"expires_hours\">").append(s.hours ? "horas" : "días").append("</div>")
                        .append("<span class=\"date_value\">").append(end).append("</span></div>");
            }
            if (a.friendsPlan) {
                page.append("<div class=\"ac_block\"><div id=\"familyAndFriends\">Plan Amigos</div>");
                for (int i = 0; i < 3; i++) {
                    page.append("<input class=\"form-control\" value=\"").append(i < a.friends.size() ? a.friends.get(i) : "").append("\">");
                }
                page.append("</div>");
            }
            page.append("<form id=\"toogle-internet\" action=\"/primary/es/toggle-data\" method=\"post\">")
                    .append("<input type=\"checkbox\" name=\"onoffswitch\"").append(a.data ? " checked" : "").append("></form>");
        }
        return page.append("</div></body></html>").toString();
    }

    private static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
