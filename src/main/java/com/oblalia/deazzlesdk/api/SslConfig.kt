/*
 * Builds an OkHttpClient.Builder whose TLS trust comes from a keystore packaged as a raw resource,
 * with the X.509 certificates from a second raw resource added to it. createSslBuilder opens the
 * certificate resource and hands it to loadTrustManagers. That method parses it, opens the
 * keystore with a decrypted password through loadKeyStore, adds each certificate and derives the
 * key and trust managers; TrustHolder carries the trust managers back. Nothing is cached, so each
 * call reads both resources again.
 */
package com.oblalia.deazzlesdk.api

import android.content.Context
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.R
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

class SslConfig {

    companion object Factory {
        fun createSslBuilder(context: Context): OkHttpClient.Builder {
            try {
                val sslContext = SSLContext.getInstance("SSL")
                val ioStream = context.getResources().openRawResource(R.raw.callatra)

                // loading certificate
                val status: TrustHolder = ioStream.use { loadTrustManagers(it, context) }
                // Only the first trust manager is used; if it is not an X509TrustManager the cast
                // throws and is wrapped below.
                val x509 = status.trustManagers[0] as X509TrustManager

                // the handshake trusts only the bundled certificates
                sslContext.init(null, arrayOf<TrustManager>(x509), SecureRandom())
                val sslSocketFactory = sslContext.getSocketFactory()

                val builder = OkHttpClient.Builder()
                builder.sslSocketFactory(sslSocketFactory, x509)

                return builder
            } catch (exc: Exception) {
                // Any Exception, including an empty certificate file or a failed cast, surfaces as
                // RuntimeException; an AssertionError from loadKeyStore is an Error and passes
                // through unwrapped.
                throw RuntimeException(exc)
            }
        }

        private fun loadTrustManagers(
            ins: InputStream,
            context: Context
        ): TrustHolder {
            val factory = CertificateFactory.getInstance("X.509")
            val coll: Collection<Certificate> = factory.generateCertificates(ins)

            if (coll.isEmpty()) throw IllegalArgumentException("expected non-empty set of trusted certificates")

            // The same password opens the keystore and is given to the KeyManagerFactory for its
            // keys.
            val password = AppState.decryptString("MFFFDpz7RZ4SbHkNZTJFX8FsYGBrSJGoBPH7FYPzQgTvHXcyKQGuR8GgZYYzGNQk").toCharArray()
            val keyStore = loadKeyStore(password, context)
            run {
                var index = 0
                val certIt: Iterator<Certificate> = coll.iterator()
                while (certIt.hasNext()) {
                    val cert: Certificate = certIt.next()
                    // Aliases are "0", "1" and so on, in iteration order; setCertificateEntry
                    // overwrites an existing trusted-certificate entry under the same alias, and a
                    // key entry under it makes the call throw.
                    val certName = index++.toString()
                    keyStore.setCertificateEntry(certName, cert)
                }
            }
            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init(keyStore, password)
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // The trust managers come from the whole keystore, so they use its packaged trusted
            // entries as well as the certificates added above.
            trustManagerFactory.init(keyStore)
            val keyManagers: Array<KeyManager> = keyManagerFactory.keyManagers
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            return TrustHolder(keyManagers, trustManagers)
        }

        private fun loadKeyStore(password: CharArray, context: Context): KeyStore {
            try {
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                val keyStoreInput = context.getResources().openRawResource(R.raw.android)
                // use closes the resource stream whether or not load succeeds.
                keyStoreInput.use { keyStore.load(it, password) }
                return keyStore
            } catch (ioExc: IOException) {
                // A wrong password or unreadable data makes KeyStore.load throw IOException, which
                // becomes AssertionError; other checked failures, such as an unknown keystore type
                // or algorithm, propagate to createSslBuilder.
                throw AssertionError(ioExc)
            }
        }
    }

    /**
     * Carries the trust managers from loadTrustManagers to createSslBuilder; only they are kept as
     * a property.
     */
    class TrustHolder(keyManagers: Array<KeyManager>, trustManagers: Array<TrustManager>) {
        val trustManagers: Array<TrustManager>

        init {
            this.trustManagers = trustManagers
        }
    }
}
