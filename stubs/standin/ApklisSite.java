/*
 * Test stand-in for the app store API api.apklis.cu, written for this app: the app's last
 * release, for the update check.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in for the store API api.apklis.cu (port 443):
 * {@code GET /v2/application/?package_name=P} answers the app's record with its last release
 * (version_code, version_name, apk_file) from this site's state; an unknown package gets an empty
 * result list.
 * <pre>
 * ApklisSite site = new ApklisSite().release("cu.lestebang.utiletecsa", 7, "2.0").start();
 * ...
 * site.stop();
 * </pre>
 */
public class ApklisSite {
    private volatile String packageName;
    private volatile int versionCode;
    private volatile String versionName;
    private final Server server = new Server("api.apklis.cu", 443, true).route("/v2/application/", this::serve);

    /** The last release published for a package. */
    public ApklisSite release(String packageName, int versionCode, String versionName) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        return this;
    }

    public ApklisSite start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String asked = Server.params(ex).get("package_name");
        String results = "";
        if (asked != null && asked.equals(packageName)) {
            results = "{\"package_name\":\"" + packageName + "\",\"name\":\"UtilEs\",\"last_release\":{\"id\":" + versionCode
                    + ",\"version_code\":" + versionCode + ",\"version_name\":\"" + versionName + "\",\"apk_file\":"
                    + "\"https://archive.apklis.cu/application/apk/" + packageName + "-v" + versionCode + ".apk\",\"size\":1}}";
        }
        String body = "{\"count\":" + (results.isEmpty() ? 0 : 1) + ",\"next\":null,\"previous\":null,\"results\":[" + results + "]}";
        Server.send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }
}
