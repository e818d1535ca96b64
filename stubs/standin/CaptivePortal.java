/*
 * Test stand-in for the Wi-Fi captive portal secure.etecsa.net:8443 (with generate_204 and
 * portal.nauta.cu:80), written for this app: accounts, login, time left and logout.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the Wi-Fi captive portal {@code https://secure.etecsa.net:8443} and what the
 * captive network lets through before login: {@code http://clients3.google.com/generate_204}
 * (204 while a session is open, else a redirect to the portal's login form) and
 * {@code portal.nauta.cu:80} (reachable). It keeps Nauta accounts with password and time left:
 * <ul>
 * <li>{@code /} the login form, with the hidden fields the app sends back and a CSRFHW token;</li>
 * <li>{@code //LoginServlet} (POST) checks token and account, answers an error on the same URL or
 * opens a session and redirects to the online page, whose script holds the logout parameters
 * (ATTRIBUTE_UUID, CSRFHW, wlanuserip, ssid, loggerId, domain, username, ...) and the logout URL;</li>
 * <li>{@code /EtecsaQueryServlet} op=getLeftTime: the session's time left as h:mm:ss, or "errorop";</li>
 * <li>{@code /LogoutServlet}: ends the session named by ATTRIBUTE_UUID and username, takes the time
 * used off the account; answers logoutcallback('SUCCESS') (whatever {@code remove} says) or
 * logoutcallback('FAILURE').</li>
 * </ul>
 * <pre>
 * CaptivePortal portal = new CaptivePortal().account("pepe@nauta.com.cu", "clave", 5400).start();
 * ...
 * portal.stop();
 * </pre>
 */
public class CaptivePortal {
    static final String BASE = "https://secure.etecsa.net:8443";
    private static final String WLAN_USER_IP = "10.190.20.15";
    private static final String SSID = "WIFI_ETECSA";

    private static final class Account {
        final String password;
        long secondsLeft;

        Account(String password, long secondsLeft) {
            this.password = password;
            this.secondsLeft = secondsLeft;
        }
    }

    private static final class Session {
        final String user;
        final long start = System.currentTimeMillis();

        Session(String user) {
            this.user = user;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    private final Server portal = new Server("secure.etecsa.net", 8443, true).route("/", this::portal);
    private final Server probe = new Server("clients3.google.com", 80, false).route("/", this::probe);
    private final Server reachable = new Server("portal.nauta.cu", 80, false)
            .route("/", ex -> Server.html(ex, "<html><body>Nauta</body></html>"));

    /** Adds an account with its password and its time left in seconds. */
    public CaptivePortal account(String user, String password, long secondsLeft) {
        accounts.put(user, new Account(password, secondsLeft));
        return this;
    }

    public CaptivePortal start() {
        portal.start();
        probe.start();
        reachable.start();
        return this;
    }

    public void stop() {
        portal.stop();
        probe.stop();
        reachable.stop();
    }

    /** Whether the account has a session open. */
    public boolean isOnline(String user) {
        return sessions.values().stream().anyMatch(s -> s.user.equals(user));
    }

    /** The account's time left, less the time of its open session. */
    public synchronized long secondsLeft(String user) {
        Account account = accounts.get(user);
        long used = sessions.values().stream().filter(s -> s.user.equals(user))
                .mapToLong(s -> (System.currentTimeMillis() - s.start) / 1000).sum();
        return account.secondsLeft - used;
    }

    private void probe(HttpExchange ex) throws IOException {
        if (sessions.isEmpty()) {
            Server.redirect(ex, BASE + "/");
        } else {
            Server.send(ex, 204, "text/plain", new byte[0]);
        }
    }

    private void portal(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = Server.params(ex);
        switch (path) {
            case "/":
                loginForm(ex);
                break;
            case "/LoginServlet":
                login(ex, params);
                break;
            case "/online.do":
                online(ex, params);
                break;
            case "/EtecsaQueryServlet":
                Session session = sessions.get(params.getOrDefault("ATTRIBUTE_UUID", ""));
                boolean leftTime = "getLeftTime".equals(params.get("op"));
                Server.send(ex, 200, "text/plain; charset=utf-8", (session != null && leftTime
                        ? clock(secondsLeft(session.user)) : "errorop").getBytes());
                break;
            case "/LogoutServlet":
                logout(ex, params);
                break;
            default:
                Server.send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes());
        }
    }

    private void loginForm(HttpExchange ex) throws IOException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, true);
        Server.setCookie(ex, "JSESSIONID", UUID.randomUUID().toString());
        Server.html(ex, "<html><head><title>Portal cautivo</title></head><body>"
                + "<form action=\"//LoginServlet\" method=\"post\">"
                + hidden("wlanuserip", WLAN_USER_IP) + hidden("wlanacname", "")
                + hidden("wlanmac", "") + hidden("firsturl", "notFound.jsp") + hidden("ssid", SSID)
                + hidden("usertype", "") + hidden("gotopage", "/nauta_etecsa/LoginURL/pc_login.jsp")
                + hidden("successpage", "/nauta_etecsa/OnlineURL/pc_index.jsp")
                + hidden("loggerId", "20261212" + token.substring(0, 6)) + hidden("lang", "es_ES")
                + hidden("CSRFHW", token)
                + "<input type=\"text\" name=\"username\"><input type=\"password\" name=\"password\">"
                + "</form></body></html>");
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    private synchronized void login(HttpExchange ex, Map<String, String> params) throws IOException {
        String user = params.getOrDefault("username", "");
        Account account = accounts.get(user);
        String error = null;
        if (!tokens.containsKey(params.getOrDefault("CSRFHW", ""))) {
            error = "Fallo obteniendo informacion de acceso. Desactive el Wifi e intentelo de nuevo";
        } else if (user.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
            error = "Entre el nombre de usuario y contraseña correctos";
        } else if (account == null || !account.password.equals(params.get("password"))) {
            error = "El nombre de usuario o contraseña son incorrectos";
        } else if (isOnline(user)) {
            error = "El usuario ya está conectado";
        } else if (account.secondsLeft <= 0) {
            error = "Su tarjeta no tiene saldo disponible. Si desea acceder al servicio adquiera una nueva";
        }
        if (error != null) {
            Server.html(ex, "<html><body><script>alert(\"" + error + "\");</script></body></html>");
            return;
        }
        String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(uuid, new Session(user));
        Server.redirect(ex, BASE + "/online.do?ATTRIBUTE_UUID=" + uuid + "&CSRFHW=" + params.get("CSRFHW")
                + "&loggerId=" + params.get("loggerId"));
    }

    /** The online page; its script's quoted pieces are what the app keeps for the logout. */
    private void online(HttpExchange ex, Map<String, String> params) throws IOException {
        Session session = sessions.get(params.getOrDefault("ATTRIBUTE_UUID", ""));
        if (session == null) {
            Server.redirect(ex, BASE + "/");
            return;
        }
        String script = "var urlParam = \"ATTRIBUTE_UUID=" + params.get("ATTRIBUTE_UUID") + "&\"\n"
                + " + \"CSRFHW=" + params.get("CSRFHW") + "&\"\n"
                + " + \"wlanuserip=" + WLAN_USER_IP + "&\"\n"
                + " + \"ssid=" + SSID + "&\"\n"
                + " + \"loggerId=" + params.get("loggerId") + "&\"\n"
                + " + \"domain=&\"\n"
                + " + \"username=" + session.user + "&\"\n"
                + " + \"wlanacname=&\"\n"
                + " + \"wlanmac=&remove=\";\n"
                + "var method = \"post\";\n"
                + "var logoutUrl = \"" + BASE + "/LogoutServlet?\";\n";
        Server.html(ex, "<html><head><title>Conectado</title><script type=\"text/javascript\">\n" + script
                + "</script></head><body><span>Usted está conectado</span>"
                + "<table><tr><td>Usuario:</td><td>" + session.user + "</td></tr></table>"
                + "<p>" + "Para cerrar la sesión use el botón Cerrar sesión antes de apagar la Wi-Fi. ".repeat(12)
                + "</p></body></html>");
    }

    private synchronized void logout(HttpExchange ex, Map<String, String> params) throws IOException {
        String uuid = params.getOrDefault("ATTRIBUTE_UUID", "");
        Session session = sessions.get(uuid);
        String answer;
        if (session == null || !session.user.equals(params.get("username"))) {
            answer = "logoutcallback('FAILURE');";
        } else {
            Account account = accounts.get(session.user);
            account.secondsLeft -= (System.currentTimeMillis() - session.start) / 1000;
            sessions.remove(uuid);
            answer = "logoutcallback('SUCCESS');";
        }
        Server.send(ex, 200, "text/html; charset=utf-8", answer.getBytes());
    }

    static String clock(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }
}
