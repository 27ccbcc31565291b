/*
 * Builds the OkHttp and Retrofit stack, sends calls through enqueue, and parses each successful
 * raw JSON body into an ApiResponse that ResponseHandler routes to a ResultCallback. On a 401,
 * ResponseHandler spends the object-wide retryCount on one refresh through loginThenCall.
 * LoginRetryCallback then saves the new auth data and replays the original call, or it logs in
 * again through fetchCustomerConfig when the refresh reports invalid credentials. Because
 * retryCount is shared, concurrent calls draw on the same single retry.
 */
package com.oblalia.deazzlesdk.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oblalia.deazzlesdk.AppState
import com.oblalia.deazzlesdk.ErrorMessages
import com.oblalia.deazzlesdk.model.AuthData
import com.oblalia.deazzlesdk.model.LoginResponse
import com.oblalia.deazzlesdk.model.SmsRequest
import com.oblalia.deazzlesdk.session.SessionHolder
import com.oblalia.deazzlesdk.util.AppUtils
import com.oblalia.deazzlesdk.util.UserPrefs
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * Shared by every request. At 1, one token refresh is allowed after a 401. It is 2 during the
     * retry and is reset to 1 once a refresh or login succeeds, or a refresh fails for a reason
     * other than invalid credentials.
     */
    var retryCount = 1;

    /**
     * Subclassing TypeToken keeps the generic argument, so Gson fills resultData as LoginResponse
     * rather than a map; the three tokens below do the same for their types.
     */
    class LoginResponseType : TypeToken<ApiResponse<LoginResponse>>()

    class UserResponseType : TypeToken<ApiResponse<AuthData>>()

    class StringResponseType : TypeToken<ApiResponse<String>>()

    class AnyResponseType : TypeToken<ApiResponse<Any>>()

    fun createHttpClient(): OkHttpClient {

        /**
         * Decided once per client: a client built with no stored username never sends the auth
         * header, so a new client is needed after login.
         */
        val username = readUsername()
        val isAuthenticated = username.length > 0;

        val httpClient = OkHttpClient().newBuilder().connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor(isAuthenticated))
            .addInterceptor(HttpLoggingInterceptor().apply {
                level =
                    if (!AppState.api.isReleaseBuild)
                        HttpLoggingInterceptor.Level.BODY
                    else
                        HttpLoggingInterceptor.Level.NONE
                // keep the bearer token out of the logs
                redactHeader(ApiConstants.authHeaderName)
            })
        return httpClient.build();
    }

    /**
     * Each call builds a fresh OkHttp client; bodies are read as ResponseBody and parsed by
     * parseResponse, not by the Gson converter.
     */
    fun createRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(ApiConstants.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createHttpClient()).build()
    }

    fun fetchCustomerConfig(callback: ResultCallback<String, String>) {

        val merchantProfile = AppState.api.getMerchant()
        // Without a merchant profile nothing is sent and the callback fails at once, with neither
        // onStart nor onComplete.
        if (merchantProfile == null) {
            callback.onFailure(ErrorMessages.merchantMissing)
            return
        }

        val request = SmsRequest()
        request.primaryKey = ApiConstants.primaryKey
        request.secondaryKey = ApiConstants.secondaryKey
        request.deviceId = ErrorMessages.getDeviceId()
        request.name = merchantProfile.name

        // The success data parses as LoginResponse; LoginCallback stores it and hands a plain
        // String on, which is why the outer callback is typed String, String.
        val type: Type = LoginResponseType().type
        val call = ApiClient2.api?.login(request)!!
        enqueue<LoginResponse, String>(call, type, callback = LoginCallback(callback))

    }

    /**
     * When nothing is cached, UserPrefs.getAuth is called and its return value ignored, so only
     * the second read of SessionHolder decides the result; an empty string means no username.
     */
    private fun readUsername(): String {
        if (SessionHolder.authData == null) {
            val context = AppState.api.contextRef.get()!!
            UserPrefs.getAuth(context)
        }
        return SessionHolder.authData?.username ?: ""
    }

    internal class AuthInterceptor(private var withAuth: Boolean) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            var request: Request = chain.request()
            val builder = request.newBuilder().addHeader("ClientId", ApiConstants.primaryKey)
                .addHeader("DeAsraLanguage", "en").addHeader("Content-Type", "application/json")
                .addHeader("version", AppUtils.getVersionCode(AppState.api.contextRef.get()!!).toString())
                .addHeader("app_name", AppState.api.appName())
                .addHeader("source", AppState.api.device_id)

            // The header value comes from readUsername at send time, not from when the client was
            // built.
            if (withAuth) builder.addHeader(
                ApiConstants.authHeaderName,
                "Bearer ${readUsername()}"
            )

            request = builder.build()
            return chain.proceed(request)
        }
    }

    /**
     * A "success" status delivers the data, or the message when there is none, to onSuccess. Any
     * other status, a transport error or an HTTP error delivers the text to onFailure.
     */
    class ResponseHandler<T, R>(private var callback: ResultCallback<T, R>,
                                private val types: Type, private val useTypes: Boolean) :
        Callback<ResponseBody?> {

        /**
         * Transport errors such as timeouts end here; a null message becomes an empty string,
         * passed to onFailure through an unchecked cast to R.
         */
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            callback.onFailure((t.message ?: "") as R)
            callback.onComplete()
        }

        override fun onResponse(
            call: Call<ResponseBody?>,
            response: retrofit2.Response<ResponseBody?>
        ) {
            val apiResponse : ApiResponse<*>
            if (response.isSuccessful) {
                apiResponse = parseResponse(response.body()!!, types, useTypes)
                if (apiResponse.resultStatus.equals("success", ignoreCase = true)) {
                    if (apiResponse.resultData == null)
                        callback.onSuccess(apiResponse.message as T)
                    else
                        callback.onSuccess(apiResponse.resultData as T)
                } else {
                    if (apiResponse.resultData == null)
                        callback.onFailure(apiResponse.message as R)
                    else
                        callback.onFailure(apiResponse.resultData as R)
                }
            } else {
                //if login token expires
                if (response.code() == 401) {
                    if (retryCount < 2) {
                        retryCount++
                        loginThenCall(call, types, useTypes, callback)
                    } else {
                        // With the retry used up, the unauthorized handler gets an empty JSON
                        // object and its result is dropped by NoOpCallback, then the caller gets
                        // the HTTP reason text.
                        AppState.api.handleUnauthorized(JsonObject(), NoOpCallback())
                        callback.onFailure(response.message() as R)
                    }
                } else if (response.code() in 400..499) {
                    callback.onFailure(response.message() as R)
                } else if (response.code() in 500..599) {
                    callback.onFailure(response.message() as R)
                }
            }
            // Runs on every path. On the 401 retry path it fires while the refresh is still
            // pending, and the replayed call later calls onStart and onComplete again. A
            // non-successful code outside 400 to 599, such as 304, reaches only this call.
            callback.onComplete()
        }
    }

    class NoOpCallback : ResultCallback<String, String> {
        override fun onSuccess(result: String) {}
        override fun onFailure(error: String) {}
    }

    /**
     * Saves the login response and reports a fixed message through the outer callback's onSuccess.
     */
    class LoginCallback(private val callback: ResultCallback<String, String>)
        : ResultCallback<LoginResponse, String> {
        override fun onSuccess(result: LoginResponse) {
            if (AppState.api.contextRef.get() != null) {
                UserPrefs
                    .saveLoginAndSession(AppState.api.contextRef.get()!!, result)
                callback.onSuccess("User logged in successfully")
            } else {
                callback.onFailure("App context is null")
            }
        }

        override fun onFailure(error: String) {
            callback.onFailure(error)
        }
    }

    class LoginRetryCallback<T, R>(
        private val callMain: Call<ResponseBody?>?,
        private val types: Type,
        private val useTypes: Boolean,
        private val callback: ResultCallback<T, R>
    ) : ResultCallback<AuthData, String> {
        override fun onSuccess(result: AuthData) {
            UserPrefs
                .saveAuth(AppState.api.contextRef.get()!!, result)
            retryCount = 1
            // enqueue clones callMain, so the call that already ran is sent again through the
            // connectivity check and a new ResponseHandler.
            enqueue(callMain!!, types, useTypes, callback)
        }

        override fun onFailure(error: String) {
            // Only this exact message, ignoring case, triggers a full login; if that login fails,
            // retryCount stays at 2, so a later 401 goes straight to the unauthorized handler.
            if (error.equals(
                    "Username or Password is invalid. Please try again.",
                    ignoreCase = true
                )
            ) {
                fetchCustomerConfig(object : ResultCallback<String, String> {
                    override fun onFailure(error: String) {
                        callback.onFailure(error as R)
                    }

                    override fun onSuccess(result: String) {
                        retryCount = 1
                        enqueue(callMain!!, types, useTypes, callback)
                    }
                })
            } else {
                retryCount = 1
                callback.onFailure(error as R)
            }
        }
    }

    /**
     * With no stored username it fails the original callback directly, bypassing
     * LoginRetryCallback, so no fallback login happens and retryCount stays at 2.
     */
    fun <T, R> loginThenCall(callMain: Call<ResponseBody?>,
                             types: Type, useTypes: Boolean,
                             responseData: ResultCallback<T, R>) {

        val authData = UserPrefs.getAuth(AppState.api.contextRef.get()!!)
        if (authData?.username.isNullOrBlank()) {
            (responseData as ResultCallback<String, String>).onFailure("Username or Password is invalid. Please try again.")
            return
        }

        val type: Type = UserResponseType().type
        enqueue<AuthData, String>(
            createRetrofit().create(ApiService::class.java).refreshToken(),
            type,
            callback = LoginRetryCallback(callMain, types, useTypes, responseData)
        )
    }

    /**
     * Cloning is needed because a Retrofit Call runs only once; the caller's instance stays unused
     * and can be enqueued again, as the 401 replay does.
     */
    fun <T, R> enqueue(call: Call<ResponseBody?>, types: Type,
                       useTypes: Boolean = false, callback: ResultCallback<T, R> ) {

        val clonedCall = call.clone()
        // Offline, the callback gets a fixed message and onComplete but never onStart.
        if (AppState.api.hasInternet()) {
            callback.onStart()
            clonedCall.enqueue(ResponseHandler(callback, types, useTypes))
        } else {
            (callback as ResultCallback<String?, String?>).onFailure("Check internet connectivity")
            callback.onComplete()
        }
    }

    /**
     * Parses twice: first as ApiResponse<Any> only to read resultStatus, then with a chosen type.
     * Success always uses types. Failure uses types only when useTypes is true, otherwise
     * ApiResponse<String>. For example, a failure body whose resultData is an error string, with
     * useTypes false, is read as ApiResponse<String>, and that string reaches onFailure.
     */
    fun parseResponse(body: ResponseBody, types: Type,
                      useTypes: Boolean): ApiResponse<*> {
        var line: String
        val response: String
        val `is`: InputStream = body.byteStream()
        val bufferedReader = BufferedReader(
            InputStreamReader(`is`)
        )
        var builder = ""
        try {
            do {
                line = bufferedReader.readLine() ?: break
                builder += line
            } while (true)
            body.close()
            response = builder
            val gson = Gson()
            val typeToken: Type = AnyResponseType().type
            val baseResponse = gson.fromJson<ApiResponse<*>>(response, typeToken)

            return if (baseResponse.resultStatus.equals("success", ignoreCase = true)) {
                gson.fromJson<ApiResponse<*>>(response, types)
            } else {
                if (useTypes)
                    gson.fromJson<ApiResponse<*>>(response, types)
                else
                    gson.fromJson<ApiResponse<*>>(response, StringResponseType().type)
            }

        } catch (io: Exception) {
            // Any exception, including bad JSON or an empty body that makes Gson return null,
            // becomes a failure response holding the exception message, which ResponseHandler
            // passes to onFailure.
            val groupResponse: ApiResponse<Any?> = ApiResponse<Any?>()
            groupResponse.resultStatus = "failure"
            groupResponse.resultData = io.message
            io.printStackTrace()
            return groupResponse
        }
    }
}
