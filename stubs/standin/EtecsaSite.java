/*
 * Test stand-in for www.etecsa.cu, written for this app: the promotions the home slider scrapes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * A stand-in for www.etecsa.cu (port 80): its home page carries one
 * {@code <div class="mipromocion-contenido">} block per promotion, holding the promotion's link
 * ({@code a href}) and image ({@code img src}, a path on the site), which the app's home screen
 * scrapes into its slider; each image path answers with a small PNG.
 * <pre>
 * EtecsaSite site = new EtecsaSite().add("/promo/doble-saldo", "/images/promo1.png").start();
 * ...
 * site.stop();
 * </pre>
 */
public class EtecsaSite {
    private final List<String[]> promotions = new CopyOnWriteArrayList<>();
    private final Server server = new Server("www.etecsa.cu", 80, false).route("/", this::serve);

    /** Adds a promotion: its link (a path on the site or a full address) and its image path. */
    public EtecsaSite add(String link, String imagePath) {
        promotions.add(new String[]{link, imagePath});
        return this;
    }

    public EtecsaSite start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/")) {
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>ETECSA</title></head><body><section class=\"mipromocion\">");
            for (String[] promotion : promotions) {
                page.append("<div class=\"mipromocion-contenido\"><a href=\"").append(promotion[0])
                        .append("\"><img src=\"").append(promotion[1]).append("\" alt=\"\"></a></div>");
            }
            Server.html(ex, page.append("</section></body></html>").toString());
            return;
        }
        for (String[] promotion : promotions) {
            if (promotion[1].equals(path)) {
                Server.send(ex, 200, "image/png", image(promotions.indexOf(promotion)));
                return;
            }
        }
        Server.send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes());
    }

    /** A solid 64x32 banner, its colour told apart by the promotion's place in the list. */
    private static byte[] image(int index) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(index * 0.2f, 0.6f, 0.8f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
