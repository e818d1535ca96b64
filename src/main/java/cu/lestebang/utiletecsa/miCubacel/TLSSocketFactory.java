/*
 * SSLSocketFactory that wraps the default TLS factory. Every createSocket variant gets its socket
 * from the delegate and passes it through enableTLS before returning it. The cipher suite lists
 * come unchanged from the delegate, and sslSocketFactory returns the instance itself.
 */
package cu.lestebang.utiletecsa.miCubacel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory for the Mi Cubacel site: the default TLS context (default key and trust
 * managers), with TLS 1.2 and 1.3 switched on for every socket it makes, as older devices leave
 * them off by default.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private final SSLSocketFactory delegate;

    public TLSSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A failure to set up TLS is rethrown unchecked, so the constructor declares no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The factory to hand to Jsoup. */
    public SSLSocketFactory sslSocketFactory() {
        return this;
    }

    /**
     * Enables only those of TLSv1.2 and TLSv1.3 that the socket supports, which turns every older
     * protocol off. For example, a socket supporting TLSv1, TLSv1.1 and TLSv1.2 ends with TLSv1.2
     * alone. If the socket supports neither, its own defaults stay.
     */
    private Socket enableTLS(Socket socket) {
        // Sockets that are not SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>();
            for (String protocol : ssl.getSupportedProtocols()) {
                if (PROTOCOLS.contains(protocol)) enabled.add(protocol);
            }
            if (!enabled.isEmpty()) ssl.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The unconnected socket is set up here as well, before any handshake takes place.
        return enableTLS(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLS(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLS(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLS(delegate.createSocket(address, port, localAddress, localPort));
    }
}
