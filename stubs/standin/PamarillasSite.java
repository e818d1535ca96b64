/*
 * Test stand-in for the yellow pages pamarillas.cu, written for this app: listings and the
 * search.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A stand-in for pamarillas.cu, the yellow and white pages directory: it holds listings and
 * answers the search the app sends.
 * <ul>
 * <li>{@code GET https://pamarillas.cu/} without {@code q}: the home page, with a session cookie.</li>
 * <li>{@code GET https://pamarillas.cu/?q=name&d=address&lim=N&flr=ALL} with that cookie: the
 * business listings whose name holds q and whose address holds d (case-insensitive), each a
 * {@code div.well} (name in {@code h4.media-heading}, street in a {@code span} of
 * {@code div.media-body}, then {@code ul.list-unstyled}: the place as a plain {@code li}, each
 * number in a {@code li > span}). When no business matches but a residential listing does, the
 * answer is a 302 to {@code /blancas/}.</li>
 * <li>{@code GET https://pamarillas.cu/blancas/?q=...}: the residential listings, each a
 * {@code div.well-1} inside {@code div.container}, before the page's script.</li>
 * <li>Without a session cookie a search is refused (403). :80 only accepts connections
 * (reachability checks).</li>
 * </ul>
 * <pre>
 * PamarillasSite site = new PamarillasSite()
 *         .business("Taller El Rápido", "Calle 23 #105", "Vedado, La Habana", "78301234", "52001122")
 *         .start();
 * ...
 * site.stop();
 * </pre>
 */
public class PamarillasSite {
    /** One listing: name, street, place and numbers; residential ones are the white pages. */
    public static class Listing {
        final String name;
        final String street;
        final String place;
        final String[] phones;
        final boolean residential;

        Listing(String name, String street, String place, String[] phones, boolean residential) {
            this.name = name;
            this.street = street;
            this.place = place;
            this.phones = phones;
            this.residential = residential;
        }
    }

    private final List<Listing> listings = new CopyOnWriteArrayList<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Server https = new Server("pamarillas.cu", 443, true).route("/", this::serve);
    private final Server plain = new Server("pamarillas.cu", 80, false).route("/", ex -> Server.html(ex, ""));

    public PamarillasSite business(String name, String street, String place, String... phones) {
        listings.add(new Listing(name, street, place, phones, false));
        return this;
    }

    public PamarillasSite residential(String name, String street, String place, String... phones) {
        listings.add(new Listing(name, street, place, phones, true));
        return this;
    }

    public PamarillasSite start() {
        https.start();
        plain.start();
        return this;
    }

    public void stop() {
        https.stop();
        plain.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> params = Server.params(ex);
        boolean blancas = ex.getRequestURI().getPath().startsWith("/blancas");
        if (!blancas && !params.containsKey("q")) {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            Server.setCookie(ex, "PHPSESSID", session);
            Server.html(ex, "<html><head><title>Páginas Amarillas</title></head><body>"
                    + "<form action=\"/\"><input name=\"q\"><input name=\"d\"></form></body></html>");
            return;
        }
        if (!sessions.contains(Server.cookies(ex).get("PHPSESSID"))) {
            Server.send(ex, 403, "text/html; charset=utf-8", "<h1>403</h1>".getBytes());
            return;
        }
        String q = params.getOrDefault("q", "");
        String d = params.getOrDefault("d", "");
        int lim = Integer.parseInt(params.getOrDefault("lim", "50"));
        List<Listing> business = find(q, d, false, lim);
        if (blancas) {
            Server.html(ex, whitePage(find(q, d, true, lim)));
        } else if (business.isEmpty() && !find(q, d, true, lim).isEmpty()) {
            Server.redirect(ex, "/blancas/");
        } else {
            Server.html(ex, yellowPage(business));
        }
    }

    private List<Listing> find(String q, String d, boolean residential, int lim) {
        List<Listing> found = new ArrayList<>();
        for (Listing l : listings) {
            if (l.residential == residential && found.size() < lim && contains(l.name, q)
                    && (contains(l.street, d) || contains(l.place, d))) {
                found.add(l);
            }
        }
        return found;
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String yellowPage(List<Listing> found) {
        StringBuilder page = new StringBuilder("<html><head><title>Resultados</title></head><body>");
        for (Listing l : found) {
            page.append("<div class=\"well\"><div class=\"media\"><div class=\"media-body\"><h4 class=\"media-heading\">")
                    .append(l.name).append("</h4><span>").append(l.street).append("</span></div>")
                    .append(list(l)).append("</div></div>");
        }
        return page.append("</body></html>").toString();
    }

    private static String whitePage(List<Listing> found) {
        StringBuilder page = new StringBuilder("<html><head><title>Páginas Blancas</title></head><body><div class=\"container\">");
        for (Listing l : found) {
            page.append("<div class=\"well-1\"><div class=\"title-well-1\">").append(l.name)
                    .append("</div><p><span>").append(l.street).append("</span></p>").append(list(l)).append("</div>");
        }
        return page.append("</div><script type=\"text/javascript\">var loaded = true;</script></body></html>").toString();
    }

    private static String list(Listing l) {
        StringBuilder ul = new StringBuilder("<ul class=\"list-unstyled\"><li>").append(l.place).append("</li>");
        for (String phone : l.phones) ul.append("<li><span>").append(phone).append("</span></li>");
        return ul.append("</ul>").toString();
    }
}
