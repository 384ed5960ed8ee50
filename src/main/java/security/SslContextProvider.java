/*
 * Each call returns a new TLS context, which PinnedSocketFactory initialises with the keystore's
 * trust managers.
 */
package security;

import java.security.NoSuchAlgorithmException;
import javax.net.ssl.SSLContext;

public class SslContextProvider {
    /** Left uninitialised: the socket factory sets its trust. */
    public static SSLContext create() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }
}
