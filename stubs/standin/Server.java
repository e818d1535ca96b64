/*
 * Shared base of the test stand-ins for the web sites the app talks to, written for this app: an
 * HTTPS/HTTP server (com.sun.net.httpserver) on a host's loopback address with the stand-ins' key.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Shared base of the stand-ins for the web sites the app reaches (JDK com.sun.net.httpserver).
 * A stand-in site holds its own state and one Server per port it answers on.
 * <ul>
 * <li>{@code new Server(host, port, https)}: listens on the loopback address that the JVM hosts
 * file {@code stubs/standin/hosts} (-Djdk.net.hosts.file) gives {@code host}, so the app's URLs
 * stay as written. HTTPS uses the self-signed key the build makes in target/standin.p12, the same
 * file the JVM trusts (-Djavax.net.ssl.trustStore / trustStorePassword).</li>
 * <li>{@code route(path, handler)}: answers requests whose path starts with {@code path}.</li>
 * <li>{@code start()} / {@code stop()}: idempotent; stop in the test's @After, the port is fixed.</li>
 * <li>{@code params(ex)}: query and url-encoded form parameters (reads the body once).
 * {@code cookies(ex)}, {@code setCookie(ex, name, value)}: request and response cookies.
 * {@code send(ex, status, type, body)}, {@code html(ex, html)}, {@code redirect(ex, location)}.</li>
 * </ul>
 */
public class Server {
    private final String host;
    private final int port;
    private final boolean https;
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    private HttpServer server;
    private ServerSocket front;

    public Server(String host, int port, boolean https) {
        this.host = host;
        this.port = port;
        this.https = https;
    }

    public synchronized Server route(String path, HttpHandler handler) {
        routes.put(path, handler);
        if (server != null) server.createContext(path, handler);
        return this;
    }

    /**
     * The JDK server answers on a free port of the same address; a front socket on the named port
     * (TLS for https) hands each connection over. The JDK server refuses a request path that starts
     * with "//" (the captive portal's "//LoginServlet"), so the front collapses the leading slashes
     * and asks for one request per connection.
     */
    public synchronized Server start() {
        if (server != null) return this;
        try {
            InetAddress address = InetAddress.getByName(host);
            server = HttpServer.create(new InetSocketAddress(address, 0), 0);
            routes.forEach(server::createContext);
            server.start();
            front = https ? sslContext().getServerSocketFactory().createServerSocket(port, 50, address)
                    : new ServerSocket(port, 50, address);
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException(host + ":" + port, e);
        }
        ServerSocket socket = front;
        InetSocketAddress inner = server.getAddress();
        daemon(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    daemon(() -> relay(client, inner));
                }
            } catch (IOException closed) {
                // stop() closed the front socket
            }
        });
        return this;
    }

    public synchronized void stop() {
        try {
            if (front != null) front.close();
        } catch (IOException ignored) {
        }
        if (server != null) server.stop(0);
        front = null;
        server = null;
    }

    private static void relay(Socket client, InetSocketAddress inner) {
        try (client; Socket back = new Socket(inner.getAddress(), inner.getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) head.append((char) c);
            if (head.length() == 0) return; // a reachability check only connects
            String[] lines = head.toString().split("\r\n");
            StringBuilder request = new StringBuilder(lines[0].replaceFirst(" /+", " /"));
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].regionMatches(true, 0, "Connection:", 0, 11)) request.append("\r\n").append(lines[i]);
            }
            OutputStream out = back.getOutputStream();
            out.write(request.append("\r\nConnection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }

    static void daemon(Runnable task) {
        Thread thread = new Thread(task, "standin");
        thread.setDaemon(true);
        thread.start();
    }

    /** TLS from the trust store file, which also holds the private key. */
    static SSLContext sslContext() {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, password);
            // The first provider's TLS: under Robolectric that is Conscrypt, and the JDK's own TLS
            // cannot start beside it (its EC groups fail in Conscrypt's parameters)
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in key", e);
        }
    }

    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    public static void setCookie(HttpExchange ex, String name, String value) {
        ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    public static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void html(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html; charset=utf-8", new byte[0]);
    }
}
