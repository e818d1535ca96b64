/*
 * Searches a phone directory site with Jsoup and turns the result HTML into DataA rows, then fills
 * a RecyclerView whose taps place calls. callPamarilla fetches the home page for cookies and sends
 * the search. Depending on whether the search answers with a redirect, it parses one of three page
 * layouts into dataA. On failure it stores the message in error1 and in the static errorOP.
 * postProcessing reads error1 and dataA to show an error toast or build the adapter, so it must
 * follow callPamarilla on the same instance.
 */
package cu.lestebang.utiletecsa.amarillas;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.amarillas.listener.DataA;
import cu.lestebang.utiletecsa.amarillas.listener.Recycler_View_AdapterA;
import cu.lestebang.utiletecsa.miCubacel.TLSSocketFactory;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AmarillaData {
    private final StringBuilder info = new StringBuilder();
    private final Context context;
    List<DataA> dataA;
    String numero;
    /**
     * Built once per instance; the SSLSocketFactory it returns is passed to every Jsoup request
     * below.
     */
    TLSSocketFactory sslSocketFactory;
    SSLSocketFactory sslSocketFactory1;
    private String error1;
    /**
     * Static, so all instances share it: the constructor clears it, each failing callPamarilla
     * overwrites it, and the activity reads it in its error toasts.
     */
    public static String errorOP = "";

    public AmarillaData(Context contex) {
        context = contex;
        sslSocketFactory = new TLSSocketFactory();
        sslSocketFactory1 = sslSocketFactory.sslSocketFactory();
        AmarillaData.errorOP = "";
    }

    public boolean callPamarilla(String nombre,String calle) {
        try {
            // First request only gathers session cookies from the home page, following redirects;
            // its body is not parsed.
            Map<String, String> responseCookies = Jsoup
                    .connect(
                            "https://pamarillas.cu/")
                    .userAgent(
                            "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.5563.57 Mobile Safari/537.36")
                    .sslSocketFactory(sslSocketFactory1)
                    .timeout(30000)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .followRedirects(true).execute().cookies();
            // The search goes out as query parameters, with q carrying nombre and d carrying
            // calle, together with the cookies from above; redirects are not followed, so a 302
            // can be detected below.
            Connection.Response response = Jsoup
                    .connect(
                            "https://pamarillas.cu/")
                    .userAgent(
                            "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.5563.57 Mobile Safari/537.36")
                    .sslSocketFactory(sslSocketFactory1).data("q", nombre)
                    .data("d", calle).data("lim", "50")
                    .data("flr", "ALL").timeout(30000).cookies(responseCookies)
                    .ignoreContentType(true).method(Connection.Method.GET)
                    .followRedirects(false).execute();
            Document document = response.parse();
            // A 302 reply means the results must be fetched from the /blancas/ page instead,
            // requested with the same parameters and cookies.
            if(response.statusCode() == 302){
                // maxBodySize caps the read body at 102000 bytes, and ignoreHttpErrors lets an
                // error status still return a body for the cut below.
                Connection.Response response1 = Jsoup
                        .connect(
                                "https://pamarillas.cu/blancas/")
                        .userAgent(
                                "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/111.0.5563.57 Mobile Safari/537.36")
                        .sslSocketFactory(sslSocketFactory1).data("q", nombre)
                        .data("d", calle).data("lim", "50")
                        .data("flr", "ALL").maxBodySize(102000)
                        .timeout(30000).cookies(responseCookies)
                        .ignoreContentType(false).method(Connection.Method.GET)
                        .followRedirects(false).ignoreHttpErrors(true).execute();
                // The raw body is cut between the first container div and the next text/javascript
                // script tag before parsing; if the container marker is missing, split returns one
                // piece and [1] throws, which the IndexOutOfBoundsException catch turns into a
                // false result.
                Document document1 = Jsoup.parse(response1.body().split("<div class=\"container\">")[1].split("<script type=\"text/javascript\">")[0]);

                Elements elementsA = document1
                        .select("div.well-1");

                // dataA is replaced on each successful parse, dropping earlier results on this
                // instance; it stays empty when no entries match.
                dataA = new ArrayList<>();
                // Two markups are handled: entries in div.well-1 with div.title-well-1 names, or,
                // when none exist, div.well-3 entries inside div.row-loading with div.title-well-4
                // names.
                if(elementsA.size()!=0) {
                    int id = 0;
                    for (Element elemento : elementsA) {
                        String nombre1 = elemento.select("div.title-well-1").text();
                        String calle1 = elemento.select("p").select("span").text(); //La primera cadena de direccion
                        String telefonos = "";
                        // List items containing a span are phone numbers, appended one per line;
                        // items without one are extra address lines and are prepended. Example:
                        // plain items A then B give "B\nA\n" followed by the first address string.
                        for (Element telefono : elemento.select("ul.list-unstyled").select("li")) {
                            if (telefono.toString().contains("span")) {
                                telefonos = telefonos + telefono.select("span").text() + "\n";
                            } else if (!telefono.toString().contains("span")) {
                                calle1 = telefono.text() + "\n" + calle1;
                            }
                        }
                        // Cleanup of the joined numbers: one leading newline is dropped, doubled
                        // newlines are collapsed once, and one trailing newline is dropped.
                        // Example: "\n555\n\n777\n" becomes "555\n777"; a run of three newlines
                        // still leaves two.
                        if (telefonos.startsWith("\n")) {
                            telefonos = telefonos.substring(1);
                        }
                        if (telefonos.contains("\n\n")) {
                            telefonos = telefonos.replace("\n\n", "\n");
                        }
                        if (telefonos.endsWith("\n")) {
                            telefonos = telefonos.substring(0, telefonos.length() - 1);
                        }
                        // id is the entry's position in the list, starting at 0.
                        dataA.add(new DataA(id, nombre1, calle1, telefonos));
                        id++;
                    }
                }else {
                    elementsA = document1
                            .select("div.row-loading");
                    int id = 0;
                    for (Element elemento : elementsA.select("div.well-3")) {
                        String nombre1 = elemento.select("div.title-well-4").text();
                        String calle1 = elemento.select("p").select("span").text(); //La primera cadena de direccion
                        String telefonos = "";
                        for (Element telefono : elemento.select("ul.list-unstyled").select("li")) {
                            if(telefono.toString().contains("span")) {
                                telefonos = telefonos + telefono.select("span").text() + "\n";
                            }else if(!telefono.toString().contains("span")){
                                calle1 = telefono.text() +"\n"+ calle1;
                            }
                        }
                        if (telefonos.startsWith("\n")) {
                            telefonos = telefonos.substring(1);
                        }
                        if (telefonos.contains("\n\n")) {
                            telefonos = telefonos.replace("\n\n", "\n");
                        }
                        if (telefonos.endsWith("\n")) {
                            telefonos = telefonos.substring(0,telefonos.length()-1);
                        }
                        dataA.add(new DataA(id, nombre1, calle1, telefonos));

                        id++;
                    }
                }
            }else {
                // Without a redirect, the search page itself lists results in div.well blocks with
                // h4.media-heading names, parsed by the same phone and address rules.
                Elements elementsA = document.select("div.well");

                dataA = new ArrayList<>();
                int id = 0;
                for (Element elemento : elementsA) {
                    String nombre1 = elemento.select("h4.media-heading").text();
                    String calle1 = elemento.select("div.media-body").select("span").text(); //La primera cadena de direccion
                    String telefonos = "";
                    for (Element telefono : elemento.select("ul.list-unstyled").select("li")) {
                        if(telefono.toString().contains("span")) {
                            telefonos = telefonos + telefono.select("span").text() + "\n";
                        }else if(!telefono.toString().contains("span")){
                            calle1 = telefono.text() +"\n"+ calle1;
                        }
                    }
                    if (telefonos.startsWith("\n")) {
                        telefonos = telefonos.substring(1);
                    }
                    if (telefonos.contains("\n\n")) {
                        telefonos = telefonos.replace("\n\n", "\n");
                    }
                    if (telefonos.endsWith("\n")) {
                        telefonos = telefonos.substring(0,telefonos.length()-1);
                    }

                    dataA.add(new DataA(id, nombre1, calle1, telefonos));
                    id++;
                }
            }
            return true;
        } catch (UnknownHostException | SocketTimeoutException e2) {
            error1 = e2.getMessage();
            AmarillaData.errorOP = e2.getMessage();
            return false;
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            error1 = e.getMessage();
            AmarillaData.errorOP = e.getMessage();
            return false;
        }
    }

    /**
     * error1 is set only by a failed callPamarilla; messages containing "Unhandled content type"
     * are not shown. The context argument serves the toasts and the adapter, while calls use the
     * constructor's context.
     */
    public void postProcessing(boolean isUpdate, RecyclerView recyclerView, Context context) {
        if (error1 != null) {
            if (!error1.contains("Unhandled content type")) {
                Toast.makeText(
                        context,
                        "Error obteniendo los datos de mi Cubacel: " + error1, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Recycler_View_AdapterA recyclerViewAdapter = new Recycler_View_AdapterA(dataA, context, (itemView, p) ->{
                String phone = dataA.get(p).getPhone();
                // A row with several numbers keeps them newline-separated, so only the part before
                // the first newline is dialled; for example, "555\n777" calls 555.
                if(phone.contains("\n")){
                    phone = phone.split("\n")[0];
                }
                clickAPhone(phone);
            }, (itemView, p) -> {

            });
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // The update toast appears after either outcome when isUpdate is true.
        if (isUpdate) {
            Toast.makeText(context, R.string.updateCubacel, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Without the CALL_PHONE permission, no call is attempted and a toast is shown; the permission
     * is not requested here.
     */
    private void clickAPhone(String number) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permiso denegado", Toast.LENGTH_SHORT).show();
        } else {
            MainSIM.makeCall(Uri.parse("tel:" + number), context);
        }
    }
}
