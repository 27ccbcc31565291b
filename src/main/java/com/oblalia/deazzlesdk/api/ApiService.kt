package com.oblalia.deazzlesdk.api

import com.google.gson.JsonObject
import com.oblalia.deazzlesdk.model.FeedbackModel
import com.oblalia.deazzlesdk.model.SmsRequest
import com.oblalia.deazzlesdk.order.Order
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The server calls of the SDK. Every answer is the envelope that ApiResponse reads:
 * {"status": "success"|"error", "data": ..., "message": ...}. Calls marked "no token" are answered
 * without a bearer token; every other call needs a live one (HTTP 401 otherwise).
 */
@JvmSuppressWildcards
interface ApiService {

    /** m_swipe: sends an OTP to {m_swipe_mobile_number, gateway:"m_swipe"}; data {timer, message}. */
    @POST("gateways/m_swipe/otp")
    fun login(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** No token. Logs the device's user in again with the client keys; data LoginResponse. */
    @POST("auth/login")
    fun login(@Body request: SmsRequest): Call<ResponseBody?>

    /** Bearer is the stored username; data AuthData with a new access token. */
    @POST("auth/refresh")
    fun refreshToken(): Call<ResponseBody?>

    /** No token. Data {timer, message}. */
    @POST("user/otp/{mobile}")
    fun sendOtp(@Path("mobile") mobile: String): Call<ResponseBody?>

    /** No token. Data {timer, message}. */
    @POST("user/otp/{mobile}/resend")
    fun resendOtp(@Path("mobile") mobile: String): Call<ResponseBody?>

    /** Registers the profile: {mobile_number, vpa, name, referee_code, business_*, ...}; data profile. */
    @POST("user/register")
    fun verifyUser(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** No token needed. Sign-up / log-in with {mobile_number, otp, source?, payments?}; data LoginResponse. */
    @POST("user/signup")
    fun registerUser(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** Updates the profile (VPA link, name, ...); data profile. */
    @POST("user/profile")
    fun addUser(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** Updates a verified user's {vpa, name} or {is_merchant}; data profile. */
    @POST("user/update")
    fun updateUser(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** m_swipe: verifies {m_swipe_mobile_number, otp?, gateway, gateways?}; data a text. */
    @POST("gateways/m_swipe/verify")
    fun saveUserInfo(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** m_swipe: sends the OTP again; data a text. */
    @POST("gateways/m_swipe/otp/resend")
    fun updateUserInfo(@Body userInfo: JsonObject): Call<ResponseBody?>

    /** Business info and partner consent {partner_code: [...]}; data profile. */
    @POST("user/business")
    fun updateProfile(@Body params: JsonObject): Call<ResponseBody?>

    /** Data profile + {total_amount, referral_count, m_swipe: [{m_swipe_status, gateway_merchant_id}]}. */
    @GET("user/profile")
    fun fetchProfile(): Call<ResponseBody?>

    /** No token. Data AppConfig {smsDays, showPopup, transactionSyncLimit, paymentGateways, settlements}. */
    @GET("config/sms")
    fun fetchSettings(): Call<ResponseBody?>

    /** Data {generic_templates, my_templates} of {title, template}. */
    @GET("templates")
    fun fetchAppInfo(): Call<ResponseBody?>

    /** Referral logs {limit, skip, start_time?, end_time?, status?}; data {count, data}. */
    @POST("referral/logs")
    fun fetchReport(@Body params: JsonObject): Call<ResponseBody?>

    /** Data [Partner] with status = consent given. */
    @GET("partners")
    fun fetchGateways(): Call<ResponseBody?>

    /** Data [PaymentDb] taken through the user's linked m_swipe account since the last fetch. */
    @GET("gateways/m_swipe/payments")
    fun fetchGatewayPayments(): Call<ResponseBody?>

    /** Data [Order] of this user. */
    @GET("orders")
    fun fetchPaymentLabels(): Call<ResponseBody?>

    /** No token needed. Registers the device; data {message, merchant_profile, auth_data}. */
    @POST("device/register")
    fun sendDeviceInfo(@Body params: JsonObject): Call<ResponseBody?>

    /** {fcm_token}; data {message}. */
    @POST("device/fcm")
    fun sendFcmToken(@Body params: JsonObject): Call<ResponseBody?>

    /** {is_merchant}; data Referral. */
    @POST("referral/status")
    fun postMerchantStatus(@Body params: JsonObject): Call<ResponseBody?>

    /** No token needed. Data {count}. */
    @POST("events")
    fun logEvent(@Body params: JsonObject): Call<ResponseBody?>

    /** Data [{_id, order_number, id}]. */
    @POST("orders/bulk")
    fun bulkUploadOrder(@Body orderList: List<Order>): Call<ResponseBody?>

    /** An edited or completed order, its status as sent; data the order with receipt_url. */
    @POST("orders/{orderId}/complete")
    fun uploadOrder(@Path("orderId") orderId: String, @Body order: Order): Call<ResponseBody?>

    /** Data {server_id, order_number}. */
    @POST("orders/match")
    fun matchOrder(@Body order: Order): Call<ResponseBody?>

    /** Data {server_id, order_number}. */
    @POST("orders")
    fun createOrder(@Body params: JsonObject): Call<ResponseBody?>

    /** Saves an own broadcast template {title, template}; data a text. */
    @POST("templates")
    fun instantPayment(@Body template: JsonObject): Call<ResponseBody?>

    /** Deletes the own template at this position of my_templates; data a text. */
    @DELETE("templates/{id}")
    fun fetchTemplate(@Path("id") id: Int): Call<ResponseBody?>

    /** {issue, description, category}; data a text. */
    @POST("feedback")
    fun sendFeedback(@Body feedback: FeedbackModel): Call<ResponseBody?>

    /** Multipart field "imagefile"; data {image_url}. */
    @Multipart
    @POST("orders/{serverId}/image")
    fun uploadImage(@Path("serverId") serverId: String, @Part image: MultipartBody.Part): Call<ResponseBody?>
}
