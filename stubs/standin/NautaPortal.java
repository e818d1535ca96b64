/*
 * Test stand-in for the Nauta user portal www.portal.nauta.cu, written for this app: accounts,
 * login with captcha, recharge, transfer, Nauta Hogar, passwords and histories.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * A stand-in for the Nauta user portal {@code https://www.portal.nauta.cu}. It keeps accounts
 * (password, mail password, balance, block and deletion dates, an optional Nauta Hogar link with
 * its fee), recharge cards, and each account's connection, recharge and transfer history, and
 * answers from that state:
 * <ul>
 * <li>{@code GET /user/login/es-es}: the login form with a {@code csrf} field and a captcha
 * {@code img} ({@code /captcha/?...}), tied to a session cookie; {@code POST} checks csrf, captcha
 * and account and redirects to {@code /useraaa/user_info}, or answers the form with the error;</li>
 * <li>{@code /useraaa/user_info}: the account's data as {@code div.z-depth-1} headings and
 * paragraphs (an "ENLACE" heading, without paragraph, before the Nauta Hogar rows);</li>
 * <li>{@code /useraaa/recharge_account} (card code), {@code transfer_balance},
 * {@code transfer_nautahogarpaid}, {@code change_password}, {@code /email/change_password}: a
 * 302 on success, else the form again with the error;</li>
 * <li>{@code /useraaa/service|recharge|transfer_detail_summary} (POST year_month) and
 * {@code ..._detail_list/<year-month>/<count>/<page>}: the month's totals and 15 rows a page,
 * with the page count;</li>
 * <li>{@code /user/logout}: ends the session.</li>
 * </ul>
 * Errors and notices come, as the app reads them, inside a script:
 * {@code toastr.error('<ul><li class="msg_error">...<ul><li class="sub-message">...</li></ul></li></ul>')}.
 * <pre>
 * NautaPortal portal = new NautaPortal().account("pepe@nauta.com.cu", "clave", 25.0).card("123456789012", 10).start();
 * ...
 * portal.stop();
 * </pre>
 */
public class NautaPortal {
    static final String BASE = "https://www.portal.nauta.cu";
    private static final int PAGE = 15;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    /** One portal account. */
    public static final class Account {
        public String password;
        public String mailPassword;
        public double balance;
        /** The linked Nauta Hogar account and the fee still to pay, or null. */
        public String link;
        public double linkFee;
        final LocalDateTime blocked;
        final List<String[]> connections = new ArrayList<>();
        final List<String[]> recharges = new ArrayList<>();
        final List<String[]> transfers = new ArrayList<>();
        // the month (yyyy-MM) of each history row, in step with the lists above
        final List<String> connectionMonths = new ArrayList<>();
        final List<String> rechargeMonths = new ArrayList<>();
        final List<String> transferMonths = new ArrayList<>();

        Account(String password, double balance, LocalDateTime blocked) {
            this.password = password;
            this.mailPassword = password;
            this.balance = balance;
            this.blocked = blocked;
        }
    }

    private static final class Session {
        final String csrf = UUID.randomUUID().toString().replace("-", "");
        String captcha;
        String user;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Double> cards = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private String lastCaptcha;
    private final Server server = new Server("www.portal.nauta.cu", 443, true).route("/", this::handle);

    /** Adds an account with its password and balance (CUP); it is blocked two months from now. */
    public NautaPortal account(String user, String password, double balance) {
        accounts.put(user, new Account(password, balance, LocalDateTime.now().plusMonths(2)));
        return this;
    }

    public Account get(String user) {
        return accounts.get(user);
    }

    /** Links a Nauta Hogar account with the fee to pay. */
    public NautaPortal link(String user, String hogar, double fee) {
        accounts.get(user).link = hogar;
        accounts.get(user).linkFee = fee;
        return this;
    }

    /** Adds an unused recharge card worth the amount. */
    public NautaPortal card(String code, double amount) {
        cards.put(code, amount);
        return this;
    }

    /** Adds a connection of the account: its start, minutes used and cost. */
    public NautaPortal connection(String user, LocalDateTime start, int minutes, double cost) {
        Account account = accounts.get(user);
        // Each connection is given the same fixed upload and download traffic here, whatever its
        // length. The real portal reports each session's own traffic.
        account.connections.add(new String[]{start.format(TIME), start.plusMinutes(minutes).format(TIME),
                String.format(Locale.US, "%d:%02d:00", minutes / 60, minutes % 60), "1.2 MB", "8.5 MB", money(cost)});
        account.connectionMonths.add(start.format(MONTH));
        return this;
    }

    /** Adds a past recharge of the account. */
    public NautaPortal recharged(String user, LocalDateTime when, double amount) {
        accounts.get(user).recharges.add(new String[]{when.format(TIME), money(amount), "Portal", "Cupón"});
        accounts.get(user).rechargeMonths.add(when.format(MONTH));
        return this;
    }

    /** The captcha text of the last login page served. */
    public String captcha() {
        return lastCaptcha;
    }

    /** Whether a session of the account is open. */
    public boolean isLoggedIn(String user) {
        return sessions.values().stream().anyMatch(s -> user.equals(s.user));
    }

    public NautaPortal start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f CUP", amount);
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text.replace(",", ".").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = Server.params(ex);
        boolean post = "POST".equals(ex.getRequestMethod());
        Session session = sessions.get(Server.cookies(ex).getOrDefault("PHPSESSID", ""));
        if (path.equals("/user/login/es-es")) {
            if (post && session != null) {
                login(ex, session, params);
            } else {
                session = new Session();
                String id = UUID.randomUUID().toString();
                sessions.put(id, session);
                Server.setCookie(ex, "PHPSESSID", id);
                loginPage(ex, session, null);
            }
            return;
        }
        if (path.startsWith("/captcha/") && session != null) {
            session.captcha = lastCaptcha = String.valueOf(10000 + random.nextInt(90000));
            Server.send(ex, 200, "image/png", captchaImage());
            return;
        }
        if (session == null || session.user == null) {
            Server.redirect(ex, BASE + "/user/login/es-es");
            return;
        }
        Account account = accounts.get(session.user);
        if (post && !session.csrf.equals(params.get("csrf"))) {
            page(ex, "Sesión", "", error("La sesión expiró, entre de nuevo"));
            return;
        }
        String[] parts = path.split("/");
        switch (path.startsWith("/useraaa/") && parts.length > 2 ? parts[2] : path) {
            case "user_info":
                Server.html(ex, userInfo(session.user, account));
                break;
            case "recharge_account":
                recharge(ex, account, post, params);
                break;
            case "transfer_balance":
                transfer(ex, session.user, account, post, params);
                break;
            case "transfer_nautahogarpaid":
                payHogar(ex, account, post, params);
                break;
            case "change_password":
                if (post && changePassword(ex, account.password, params)) account.password = params.get("new_password");
                else if (!post) page(ex, "Cambiar contraseña", "", "");
                break;
            case "/email/change_password":
                if (post && changePassword(ex, account.mailPassword, params)) account.mailPassword = params.get("new_password");
                else if (!post) page(ex, "Cambiar contraseña de correo", "", "");
                break;
            case "service_detail_summary":
                summary(ex, account.connections, account.connectionMonths, params.get("year_month"), 5);
                break;
            case "recharge_detail_summary":
                summary(ex, account.recharges, account.rechargeMonths, params.get("year_month"), 1);
                break;
            case "transfer_detail_summary":
                summary(ex, account.transfers, account.transferMonths, params.get("year_month"), 1);
                break;
            case "service_detail_list":
                list(ex, account.connections, account.connectionMonths, parts);
                break;
            case "recharge_detail_list":
                list(ex, account.recharges, account.rechargeMonths, parts);
                break;
            case "transfer_detail_list":
                list(ex, account.transfers, account.transferMonths, parts);
                break;
            case "/user/logout":
                sessions.values().remove(session);
                Server.redirect(ex, BASE + "/user/login/es-es");
                break;
            default:
                Server.send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes());
        }
    }

    private byte[] captchaImage() throws IOException {
        // The image is random pixel noise with no digits drawn on it, so the code can only be read
        // through captcha(). The real portal's captcha image shows the characters the user must
        // type.
        BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) image.setRGB(x, y, random.nextInt(0xFFFFFF));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String error(String message) {
        return "<script>toastr.error('<ul><li class=\"msg_error\">Se han detectado algunos errores."
                + "<ul><li class=\"sub-message\">" + message + "</li></ul></li></ul>');</script>";
    }

    private static String notice(String message) {
        return "<script>toastr.success('<ul><li class=\"msg_message\">" + message + "</li></ul>');</script>";
    }

    private static void page(HttpExchange ex, String title, String body, String script) throws IOException {
        Server.html(ex, "<html><head><title>" + title + "</title></head><body>"
                + "<div class=\"container\">" + body + "</div>" + script + "</body></html>");
    }

    private void loginPage(HttpExchange ex, Session session, String message) throws IOException {
        page(ex, "Portal de usuario", "<form method=\"post\" action=\"/user/login/es-es\">"
                + "<input type=\"hidden\" name=\"csrf\" value=\"" + session.csrf + "\">"
                + "<input type=\"text\" name=\"login_user\"><input type=\"password\" name=\"password_user\">"
                + "<img src=\"/captcha/?" + random.nextInt(100000) + "\" alt=\"captcha\">"
                + "<input type=\"text\" name=\"captcha\"></form>", message == null ? "" : error(message));
    }

    private void login(HttpExchange ex, Session session, Map<String, String> params) throws IOException {
        Account account = accounts.get(params.getOrDefault("login_user", ""));
        if (!session.csrf.equals(params.get("csrf"))) {
            loginPage(ex, session, "La sesión expiró, entre de nuevo");
        } else if (session.captcha == null || !session.captcha.equals(params.get("captcha"))) {
            loginPage(ex, session, "El código Captcha es incorrecto.");
        } else if (account == null || !account.password.equals(params.get("password_user"))) {
            loginPage(ex, session, "Entre un nombre de usuario y contraseña correctos.");
        } else {
            session.user = params.get("login_user");
            session.captcha = null;
            Server.redirect(ex, BASE + "/useraaa/user_info");
        }
    }

    private static String row(String label, String value) {
        return "<h5>" + label + "</h5>" + (value == null ? "" : "<p>" + value + "</p>");
    }

    private static String userInfo(String user, Account account) {
        String mail = user.substring(0, user.indexOf('@')) + "@nauta.cu";
        StringBuilder rows = new StringBuilder("<h5>Datos de la cuenta</h5>")
                .append(row("Usuario", user))
                .append(row("Fecha de bloqueo", account.blocked.format(DATE)))
                .append(row("Fecha de eliminación", account.blocked.plusMonths(1).format(DATE)))
                .append(row("Tipo de cuenta", "Navegación Internacional"))
                .append(row("Saldo disponible", money(account.balance)))
                .append(row("Cuenta de correo", mail));
        if (account.link != null) {
            rows.append(row("ENLACE", null)).append(row("Cuenta Nauta Hogar", account.link))
                    .append(row("Cuota por pagar", String.format(Locale.US, "%.2f CUP", account.linkFee)));
        }
        return "<html><body><div class=\"z-depth-1\">" + rows + "</div></body></html>";
    }

    private static String balance(Account account) {
        return "<p>" + money(account.balance) + "</p>";
    }

    private void recharge(HttpExchange ex, Account account, boolean post, Map<String, String> params) throws IOException {
        String form = balance(account) + "<form method=\"post\"><input name=\"recharge_code\"></form>";
        if (!post) {
            page(ex, "Recargar", form, "");
            return;
        }
        Double amount = cards.remove(params.getOrDefault("recharge_code", ""));
        if (amount == null) {
            page(ex, "Recargar", form, error("El código de recarga es incorrecto."));
            return;
        }
        account.balance += amount;
        LocalDateTime now = LocalDateTime.now();
        account.recharges.add(new String[]{now.format(TIME), money(amount), "Portal", "Cupón"});
        account.rechargeMonths.add(now.format(MONTH));
        Server.redirect(ex, BASE + "/useraaa/recharge_account");
    }

    private void transfer(HttpExchange ex, String user, Account account, boolean post, Map<String, String> params)
            throws IOException {
        String form = balance(account) + "<form method=\"post\"><input name=\"transfer\"></form>";
        if (!post) {
            page(ex, "Transferir", form, "");
            return;
        }
        String to = params.getOrDefault("id_cuenta", "");
        Account target = accounts.get(to);
        double amount = amount(params.getOrDefault("transfer", ""));
        String message = !account.password.equals(params.get("password_user")) ? "La contraseña es incorrecta."
                : target == null || to.equals(user) ? "La cuenta destino no es válida."
                : amount <= 0 ? "El importe no es válido."
                : amount > account.balance ? "Usted no tiene saldo suficiente en su cuenta." : null;
        if (message != null) {
            page(ex, "Transferir", form, error(message));
            return;
        }
        account.balance -= amount;
        target.balance += amount;
        LocalDateTime now = LocalDateTime.now();
        account.transfers.add(new String[]{now.format(TIME), money(amount), to});
        account.transferMonths.add(now.format(MONTH));
        Server.redirect(ex, BASE + "/useraaa/transfer_balance");
    }

    private void payHogar(HttpExchange ex, Account account, boolean post, Map<String, String> params) throws IOException {
        if (!post) {
            String flash = params.containsKey("paid")
                    ? notice("Se ha realizado el pago de la cuota de Nauta Hogar.") : "";
            page(ex, "Nauta Hogar", balance(account) + (account.balance <= 0
                    ? "<span>Usted no tiene saldo suficiente en su cuenta</span>" : ""), flash);
            return;
        }
        double amount = amount(params.getOrDefault("transfer", ""));
        String message = account.link == null ? "La cuenta no tiene Nauta Hogar."
                : !account.password.equals(params.get("password_user")) ? "La contraseña es incorrecta."
                : amount <= 0 || amount > account.linkFee ? "El importe no es válido."
                : amount > account.balance ? "Usted no tiene saldo suficiente en su cuenta." : null;
        if (message != null) {
            page(ex, "Nauta Hogar", balance(account), error(message));
            return;
        }
        account.balance -= amount;
        account.linkFee -= amount;
        Server.redirect(ex, BASE + "/useraaa/transfer_nautahogarpaid?paid=1");
    }

    /** Checks a password change; answers the redirect (true) or the form with its error. */
    private static boolean changePassword(HttpExchange ex, String current, Map<String, String> params) throws IOException {
        String next = params.getOrDefault("new_password", "");
        String message = !current.equals(params.get("old_password")) ? "La contraseña actual es incorrecta."
                : next.length() < 8 ? "La contraseña nueva debe tener al menos 8 caracteres."
                : !next.equals(params.get("repeat_new_password")) ? "Las contraseñas no coinciden." : null;
        if (message != null) {
            page(ex, "Cambiar contraseña", "<form method=\"post\"></form>", error(message));
            return false;
        }
        Server.redirect(ex, BASE + "/useraaa/user_info");
        return true;
    }

    private static List<String[]> month(List<String[]> rows, List<String> months, String yearMonth) {
        List<String[]> found = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (months.get(i).equals(yearMonth)) found.add(rows.get(i));
        }
        return found;
    }

    /** The month's count and the total of the money column, and for connections the time and traffic. */
    private static void summary(HttpExchange ex, List<String[]> rows, List<String> months, String yearMonth,
                                int moneyColumn) throws IOException {
        List<String[]> found = month(rows, months, yearMonth);
        double total = 0;
        int minutes = 0;
        for (String[] row : found) {
            total += amount(row[moneyColumn].replace("$", "").replace("CUP", ""));
            if (moneyColumn == 5) {
                String[] time = row[2].split(":");
                minutes += Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
            }
        }
        StringBuilder h5 = new StringBuilder("<h5>" + found.size() + "</h5>");
        if (moneyColumn == 5) h5.append(String.format(Locale.US, "<h5>%d:%02d:00</h5>", minutes / 60, minutes % 60));
        h5.append("<h5>").append(money(total)).append("</h5>");
        if (moneyColumn == 5) {
            // The traffic totals here are just the month's row count times the fixed
            // per-connection figures. For example, three rows give 3.6, 25.5 and 29.1 MB.
            h5.append("<h5>").append(String.format(Locale.US, "%.1f MB", 1.2 * found.size())).append("</h5>")
                    .append("<h5>").append(String.format(Locale.US, "%.1f MB", 8.5 * found.size())).append("</h5>")
                    .append("<h5>").append(String.format(Locale.US, "%.1f MB", 9.7 * found.size())).append("</h5>");
        }
        Server.html(ex, "<html><body><div class=\"card\">" + h5 + "</div></body></html>");
    }

    /** Path: /useraaa/<list>/<year-month>/<count>[/<page>]; a missing page is the first one. */
    private static void list(HttpExchange ex, List<String[]> rows, List<String> months, String[] parts) throws IOException {
        List<String[]> found = month(rows, months, parts.length > 3 ? parts[3] : "");
        if (found.isEmpty()) {
            Server.html(ex, "<html><body><p>No hay datos</p></body></html>");
            return;
        }
        int pages = (found.size() + PAGE - 1) / PAGE;
        int page = parts.length > 5 ? Math.max(1, Math.min(pages, Integer.parseInt(parts[5]))) : 1;
        StringBuilder table = new StringBuilder("<table>");
        for (String[] row : found.subList((page - 1) * PAGE, Math.min(found.size(), page * PAGE))) {
            table.append("<tr>");
            for (String cell : row) table.append("<td>").append(cell).append("</td>");
            table.append("</tr>");
        }
        table.append("</table><ul class=\"pagination\"><li class=\"hide-on-med-and-down\"><span>Página ")
                .append(page).append("</span></li><li class=\"hide-on-med-and-down\"><span>").append(pages)
                .append(" páginas</span></li></ul>");
        Server.html(ex, "<html><body><div class=\"container\">" + table + "</div></body></html>");
    }
}
