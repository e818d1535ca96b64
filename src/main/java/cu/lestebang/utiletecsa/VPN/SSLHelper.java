package cu.lestebang.utiletecsa.VPN;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Gives the default HttpsURLConnection factory that Jsoup uses for the configuration download
 * (VPNActivity.connectToServer) a fresh TLS context with the system's trusted certificates.
 */
public class SSLHelper {

    public static void enableSSLSocket() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
