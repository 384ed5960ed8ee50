/*
 * Tests a_2's shared hostname verifier and its socket factory against PKCS12 key stores read from
 * test resources with one password. The verifier gets a proxy session, while the factory performs
 * real TLS handshakes with loopback servers.
 */
package com.huawei.hms.framework.network.grs.h.g

import android.content.ContextWrapper
import android.content.res.Resources
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.security.KeyStore
import java.security.Security
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GrsSslTest {
    private val password = "secret".toCharArray()
    private val loopback = InetAddress.getLoopbackAddress()

    /** bundled.p12 holds the certificate of grs_sp.bks with its key; other.p12 an unrelated one. */
    private fun keys(name: String) =
        KeyStore.getInstance("PKCS12").also { it.load(javaClass.getResourceAsStream(name), password) }

    @Test
    fun sharedVerifierMatchesTheCertificateNames() {
        val certificate = keys("bundled.p12").getCertificate("grs")
        // The proxy answers every method with the one-certificate array, which is all
        // getPeerCertificates needs.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, _, _ ->
            arrayOf(certificate)
        } as SSLSession
        val hosts = listOf("grs.example.test", "API.grs.example.test", "other.example.test", "a.b.grs.example.test")
        assertSame(a_2.a(), a_2.a())
        // The lower-case and upper-case grs.example.test hosts are expected to match; the
        // unrelated host and the one two labels deeper are not.
        assertEquals(listOf(true, true, false, false), hosts.map { a_2.a().verify(it, session) })
    }

    @Test
    fun socketFactoryTrustsOnlyTheBundledCertificate() {
        // BKS key stores such as the bundled one are read through this provider.
        Security.addProvider(BouncyCastleProvider())
        val app = RuntimeEnvironment.getApplication()
        val factory = a_2.a(app)
        // A handshake with a loopback server that presents the certificate of the named file.
        val handshakes = listOf("bundled.p12", "other.p12").map { name ->
            val keyManagers = KeyManagerFactory.getInstance("SunX509").apply { init(keys(name), password) }.keyManagers
            val server = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
                .serverSocketFactory.createServerSocket(0, 1, loopback)
            // The server ignores its own handshake failure; only the client's result is counted,
            // and use closes the server.
            thread { server.use { runCatching { (it.accept() as SSLSocket).use { s -> s.startHandshake() } } } }
            runCatching { (factory.createSocket(loopback, server.localPort) as SSLSocket).use { it.startHandshake() } }
                .isSuccess
        }
        assertEquals(listOf(true, false), handshakes)
        // Its assets come from the system, so the app's keystore asset is absent and the factory
        // call is expected to end in AssertionError.
        val noKeystore = object : ContextWrapper(app) { override fun getAssets() = Resources.getSystem().assets }
        assertThrows(AssertionError::class.java) { a_2.a(noKeystore) }
    }
}
