package com.oblalia.deazzlesdk.api

/**
 * Where the server is and how the client names itself to it. The base URL is a setting: the JVM
 * system property "deazzle.api.url" when set, else the local backend stand-in on this machine.
 */
object ApiConstants {

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"

    /** Always ends with "/", because paths and receipt links are appended to it. */
    val baseUrl: String
        get() {
            val url = System.getProperty("deazzle.api.url") ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }

    /** Sent as the ClientId header and in SmsRequest. */
    const val primaryKey = "deazzle-local-client"
    const val PRIMARY_KEY = primaryKey

    /** Sent in SmsRequest for the key login. */
    const val secondaryKey = "deazzle-local-secret"

    /** Header that carries "Bearer <token>". */
    const val authHeaderName = "Authorization"

    fun getAuthHeaderName() = authHeaderName
}
