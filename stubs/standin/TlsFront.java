/*
 * Test stand-in helper, written for this app: a TLS front on a host's port that relays to a plain
 * server (the mail tests' IMAP server).
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TLS front for a plain server that stands in for a host (e.g. the IMAP server of the mail
 * tests): it listens on the loopback address the JVM hosts file gives {@code host}, on the port
 * the app names, with the stand-ins' key (see {@link Server}), and relays each connection to the
 * plain server at {@code host:innerPort}. Stop it in the test's @After.
 */
public class TlsFront {
    private final String host;
    private final int port;
    private final int innerPort;
    private ServerSocket front;

    public TlsFront(String host, int port, int innerPort) {
        this.host = host;
        this.port = port;
        this.innerPort = innerPort;
    }

    public synchronized TlsFront start() {
        try {
            InetAddress address = InetAddress.getByName(host);
            front = Server.sslContext().getServerSocketFactory().createServerSocket(port, 50, address);
        } catch (IOException e) {
            throw new UncheckedIOException(host + ":" + port, e);
        }
        ServerSocket socket = front;
        Server.daemon(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    Server.daemon(() -> relay(client, socket.getInetAddress()));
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
        front = null;
    }

    private void relay(Socket client, InetAddress address) {
        try (client; Socket back = new Socket(address, innerPort)) {
            Server.daemon(() -> {
                try {
                    client.getInputStream().transferTo(back.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // the client or the server went away
        }
    }
}
