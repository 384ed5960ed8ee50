package security;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import javax.net.ssl.SSLContext;

public class SslContextProvider {
    public static SSLContext create() throws NoSuchAlgorithmException, KeyManagementException { throw new UnsupportedOperationException(); }
}
