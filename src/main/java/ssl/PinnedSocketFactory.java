/*
 * Wraps the socket factory of an SSLContext that the constructor initialises with only the
 * keystore's trust managers. Every socket it creates therefore checks servers against those
 * certificates. Each override passes its arguments unchanged to that factory and returns its
 * socket.
 */
package ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/** Sockets whose TLS trusts only the certificates of the keystore. */
public class PinnedSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory factory;

    /**
     * init changes the context that is passed in, so any other holder of the same context gets
     * this trust too. No key managers are given, so no client certificate is offered.
     */
    public PinnedSocketFactory(BksKeyStore keyStore, SSLContext sslContext) throws KeyManagementException {
        sslContext.init(null, keyStore.trustManagers, null);
        factory = sslContext.getSocketFactory();
    }

    public String[] getDefaultCipherSuites() { return factory.getDefaultCipherSuites(); }
    public String[] getSupportedCipherSuites() { return factory.getSupportedCipherSuites(); }

    /**
     * Layers TLS over a socket that is already connected. The close flag decides whether closing
     * the TLS socket also closes s.
     */
    public Socket createSocket(Socket s, String host, int port, boolean close) throws IOException {
        return factory.createSocket(s, host, port, close);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
        return factory.createSocket(host, port, local, localPort);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
        return factory.createSocket(host, port, local, localPort);
    }
}
