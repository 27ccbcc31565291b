package com.oblalia.deazzlesdk

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.callatra.deazzleutility.callSdk
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.constants.ErrorMessages
import com.oblalia.deazzlesdk.api.ApiConstants
import com.oblalia.deazzlesdk.model.Referral
import com.oblalia.deazzlesdk.session.SessionHolder
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** Issue 3: server calls through AppState against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class ServerCallsTest {

    private lateinit var app: Application
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        val (a, b) = startSdk()
        app = a
        backend = b
    }

    @After
    fun tearDown() = resetSdk()

    private fun signIn(mobile: String, otp: String? = null): Result<String> {
        callSdk<JsonObject, String> { AppState.fetchUserByMobile(mobile, it) }.getOrThrow()
        val body = JsonObject().apply { addProperty("mobile_number", mobile); addProperty("otp", otp ?: backend.lastOtp(mobile)) }
        return callSdk<String, String> { AppState.submitSourceRequest(body, it) }
    }

    @Test
    fun answerReachesTheDataPath() {
        signIn("9876590001").getOrThrow()
        val profile = callSdk<JsonObject, String> { AppState.fetchUserProfile(it) }.getOrThrow()
        assertEquals("9876590001", profile["mobile_number"].asString)
        assertEquals(true, AppState.getCurrentUser()?.isUserVerified)
    }

    @Test
    fun refusalReachesTheErrorPathWithTheServersMessage() {
        assertEquals("Invalid OTP", signIn("9876590002", otp = "1").exceptionOrNull()?.message)
    }

    @Test
    fun staleTokenIsRefreshedOnceAndTheCallReplayed() {
        signIn("9876590003").getOrThrow()
        val ours = SessionHolder.authData!!.getAccessToken()
        // the same user refreshes from another client: our access token goes stale (401)
        val other = URL(ApiConstants.baseUrl + "auth/refresh").openConnection() as HttpURLConnection
        other.requestMethod = "POST"
        other.setRequestProperty("ClientId", ApiConstants.primaryKey)
        other.setRequestProperty("Authorization", "Bearer " + SessionHolder.authData!!.username)
        assertEquals(200, other.responseCode)

        val profile = callSdk<JsonObject, String> { AppState.fetchUserProfile(it) }.getOrThrow()
        assertEquals("9876590003", profile["mobile_number"].asString)
        assertNotEquals(ours, SessionHolder.authData!!.getAccessToken())
    }

    @Test
    fun withoutNetworkTheCallerIsToldToCheckConnectivity() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }
        val result = callSdk<JsonObject, String> { AppState.fetchUserByMobile("9876590004", it) }
        assertEquals("Check internet connectivity", result.exceptionOrNull()?.message)
        assertEquals(null, backend.lastOtp("9876590004"))
    }

    @Test
    fun referralIsServedFromItsCacheForTwoDays() {
        signIn("9876590005").getOrThrow()
        val fetched = callSdk<Referral, String> { AppState.checkAccessLimit(it) }.getOrThrow()
        Thread.sleep(20)
        assertEquals(fetched.lastUpdated, callSdk<Referral, String> { AppState.checkAccessLimit(it) }.getOrThrow().lastUpdated)

        val threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
        app.getSharedPreferences("com.acme.sdk_v2", Context.MODE_PRIVATE).edit()
            .putString(ErrorMessages.referralKey, Gson().toJson(fetched.apply { lastUpdated = threeDaysAgo })).commit()
        val renewed = callSdk<Referral, String> { AppState.checkAccessLimit(it) }.getOrThrow()
        assertTrue(renewed.lastUpdated!! > System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1))
    }
}
