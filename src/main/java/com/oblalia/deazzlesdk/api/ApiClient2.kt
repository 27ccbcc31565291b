/*
 * Builds and holds one Retrofit ApiService. Its OkHttp client trusts the certificates that
 * SslConfig loads, adds fixed client headers to every request and adds a bearer header when a
 * session token existed at build time. The service is built when the object is first used. reset()
 * builds a new client and swaps it in, and it must be called to change whether the bearer header
 * is sent, because that choice is fixed per client. The token value itself is read again on each
 * request.
 */
package com.oblalia.deazzlesdk.api

import android.util.Log
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.session.SessionHolder
import com.oblalia.deazzlesdk.util.AppUtils
import com.oblalia.deazzlesdk.util.UserPrefs
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient2 {

    @Volatile
    var api: ApiService? = createApi()
        private set

    fun getService(): ApiService? = api

    private fun createApi(): ApiService {
        return api ?: buildRetrofit().create(ApiService::class.java)
    }

    private val token: String
        get() {
            if (SessionHolder.getAuth() == null) {
                UserPrefs.getAuth(AppState.contextRef.get()!!)
            }
            val auth = SessionHolder.getAuth()
            return auth?.getAccessToken() ?: ""
        }

    private fun buildClient(): OkHttpClient {
        // Read once per client: a user who logs in after this client is built gets no bearer
        // header until reset() runs.
        val hasToken = token.length > 0

        val httpLogger = HttpLogger()
        // Release builds log nothing; other builds log full bodies through HttpLogger, which
        // passes each line to AppUtils.writeLog and to Logcat.
        val loggingInterceptor = if (AppState.isReleaseBuild) {
            HttpLoggingInterceptor()
        } else {
            HttpLoggingInterceptor(httpLogger)
        }
        if (AppState.isReleaseBuild) {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        } else {
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        // keeps the bearer token out of the logs
        loggingInterceptor.redactHeader(ApiConstants.getAuthHeaderName())

        // Starting from SslConfig's builder keeps its trust manager; this throws if the
        // certificate setup fails or if contextRef no longer holds a context.
        val builder = SslConfig.createSslBuilder(AppState.contextRef.get()!!)
        builder.connectTimeout(65, TimeUnit.SECONDS)
        builder.readTimeout(65, TimeUnit.SECONDS)
        builder.writeTimeout(65, TimeUnit.SECONDS)

        // The auth interceptor is added first, so the logging interceptor sees the request with
        // the added headers, the auth one redacted.
        return builder
            .addInterceptor(AuthInterceptor(hasToken))
            .addInterceptor(loggingInterceptor)
            .build()
    }

    private fun buildRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(ApiConstants.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(buildClient())
            .build()
    }

    // One assignment: a call made while the client is rebuilt still finds one (no null window).
    fun reset() {
        api = buildRetrofit().create(ApiService::class.java)
    }

    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            AppUtils.writeLog(message)
            Log.d(AppState.tag, message)
        }
    }

    /**
     * Copies each outgoing request and adds the client key, language "en", a JSON content type,
     * the app name, the device id and the app's version code.
     */
    private class AuthInterceptor(private val hasToken: Boolean) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .addHeader("ClientId", ApiConstants.PRIMARY_KEY)
                .addHeader("DeAsraLanguage", "en")
                .addHeader("Content-Type", "application/json")
                .addHeader("app_name", AppState.appName())
                .addHeader("device_id", AppState.device_id)
                .addHeader(
                    "version",
                    AppUtils.getVersionCode(AppState.contextRef.get()!!)
                        .toString()
                )

            // The bearer value is read from token at request time, so a refreshed token is used by
            // the same client; if the session was cleared since the build, the header value
            // becomes "Bearer " with an empty token.
            if (hasToken) {
                request.addHeader(
                    ApiConstants.getAuthHeaderName(),
                    "Bearer " + ApiClient2.token
                )
            }

            return chain.proceed(request.build())
        }
    }
}
