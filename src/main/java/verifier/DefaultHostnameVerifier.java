/*
 * Decides whether a TLS host matches the first peer certificate by comparing the lower-cased host
 * with each subject alternative name, either exactly or through a single wildcard.
 */
package verifier;

import java.io.IOException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/** Matches the host against the peer certificate's DNS names; "*" stands for one left-most label. */
public class DefaultHostnameVerifier implements HostnameVerifier {
    public boolean verify(String host, SSLSession session) {
        try {
            X509Certificate peer = (X509Certificate) session.getPeerCertificates()[0];
            Collection<List<?>> names = peer.getSubjectAlternativeNames();
            String name = host.toLowerCase(Locale.ROOT);
            int dot = name.indexOf('.');
            if (names != null) {
                for (List<?> entry : names) {
                    String pattern = entry.get(1).toString().toLowerCase(Locale.ROOT);
                    // The wildcard form is "*" followed by everything from the host's first dot.
                    // For host "a.b.x.y" only "*.b.x.y" fits, so one "*" never spans two labels.
                    // The dot > 0 check gives hosts without a dot, or with a leading dot, no
                    // wildcard match.
                    boolean wildcard = dot > 0 && pattern.equals("*" + name.substring(dot));
                    // Only entries tagged 2 can match; getSubjectAlternativeNames uses that tag
                    // for DNS names.
                    if (entry.get(0).equals(2) && (pattern.equals(name) || wildcard)) {
                        return true;
                    }
                }
            }
        } catch (IOException | CertificateParsingException exception) {
            // No verified peer, or names that cannot be read: nothing matches.
        }
        return false;
    }
}
