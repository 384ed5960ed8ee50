/*
 * Loads a BKS keystore from a stream with its password and builds trust managers from its
 * certificates using the default trust algorithm. PinnedSocketFactory later installs those
 * managers.
 */
package ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/** Trust managers that accept only the certificates of a BKS keystore. */
public class BksKeyStore {
    final TrustManager[] trustManagers;

    public BksKeyStore(InputStream in, String password) throws IOException {
        // try (in) closes the caller's stream whether loading succeeds or fails.
        try (in) {
            KeyStore store = KeyStore.getInstance("BKS");
            store.load(in, password.toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            trustManagers = factory.getTrustManagers();
        } catch (GeneralSecurityException exception) {
            throw new IOException(exception);
        }
    }
}
