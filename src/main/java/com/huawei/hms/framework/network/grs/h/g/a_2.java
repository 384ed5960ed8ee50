/*
 * Supplies the network layer's TLS pieces: one shared hostname verifier, and an SSL socket factory
 * built from a keystore file bundled in the app's assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import security.SslContextProvider;

import ssl.PinnedSocketFactory;
import ssl.BksKeyStore;

import verifier.DefaultHostnameVerifier;

public class a_2 {
    private static final HostnameVerifier a = new DefaultHostnameVerifier();

    public static HostnameVerifier a() {
        return a;
    }

    public static SSLSocketFactory a(Context context) {
        try {
            // The asset path is the result of getBrand("/") followed by grs_sp.bks.
            InputStream open = context.getAssets().open(GrsApp.getInstance().getBrand("/") + "grs_sp.bks");
            return new PinnedSocketFactory(new BksKeyStore(open, ""), SslContextProvider.create());
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException exception) {
            // A failure to read the asset or to set up the SSL context is rethrown as an unchecked
            // AssertionError. Callers therefore see no checked exception and get no fallback
            // factory.
            throw new AssertionError(exception);
        }
    }
}
