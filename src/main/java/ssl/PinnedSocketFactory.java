package ssl;

import java.net.InetAddress;
import java.net.Socket;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class PinnedSocketFactory extends SSLSocketFactory {
    public PinnedSocketFactory(BksKeyStore keyStore, SSLContext sslContext) { throw new UnsupportedOperationException(); }
    public String[] getDefaultCipherSuites() { return null; }
    public String[] getSupportedCipherSuites() { return null; }
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) { return null; }
    public Socket createSocket(String host, int port) { return null; }
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) { return null; }
    public Socket createSocket(InetAddress host, int port) { return null; }
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) { return null; }
}
