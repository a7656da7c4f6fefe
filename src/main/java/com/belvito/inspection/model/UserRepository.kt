/*
 * Wraps Retrofit calls for login, OTP, company and inspection lookups and keeps the logged-in
 * session in SharedPreferences. Login results enter through saveLoginData, which writes the access
 * token and user id. fetchInspectionData and fetchUserCompany later read these back as request
 * arguments, so those calls depend on an earlier save. Other methods read and write single
 * preference flags (OICL mapping, guide prompt, FCM token), and logout clears everything except
 * the FCM token.
 */
package com.belvito.inspection.model

import android.content.SharedPreferences
import androidx.core.content.edit
import com.belvito.inspection.MainApplication
import com.belvito.inspection.pojo.userCompany.UserMapToCompanyPOJO
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.InspectionData
import com.belvito.inspection.repo.pojo.LoginData
import com.belvito.inspection.repo.pojo.OTPLoginRequest
import com.belvito.inspection.repo.pojo.SubmitOTPRequest
import com.belvito.inspection.api2.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import timber.log.Timber

class UserRepository(private val retrofit: Retrofit, private val sharedPreferences: SharedPreferences) {
    /**
     * Built on first use, so constructing the repository does not touch Retrofit.
     */
    private val userRetroServices: UserApi by lazy {
        retrofit.create(UserApi::class.java)
    }

    suspend fun fetchInspectionData(): Response<APIResponse<InspectionData>> {
        // Read with a null default, so a missing user_id is passed on as null rather than as an
        // empty string.
        val userId = getUserId()
        return userRetroServices.getInspectionHistory(
            sharedPreferences.getString("access_token","")!!,
            userId).await()
    }

    // ------------------------------------------------
    // OICL Mapping (SharedPreferences-backed)
    // ------------------------------------------------

    fun isMappedToOicl(): Boolean {
        // Defaults to false until saveOiclMapping has stored a value.
        return sharedPreferences.getBoolean("mapped_to_oicl", false)
    }



    fun hasAccessToken(): Boolean {
        // A missing key falls back to the empty default, so both an absent token and an empty
        // stored token report false.
        return sharedPreferences.getString("access_token", "") != ""
    }

    fun getPref(key:String): String? {
        // Missing keys yield the empty string default rather than null, unlike getUserId, which
        // defaults to null.
        return sharedPreferences.getString(key, "")
    }


    suspend fun fetchUserCompany(): Response<APIResponse<UserMapToCompanyPOJO>> {
        val userId = getPref("user_id")!!
        return userRetroServices.getUser(
            userId,
            getPref("access_token")!!
        ).await()
    }

    /**
     * Save or clear OICL mapping status in shared preferences.
     * @param mapped  whether the user is mapped to OICL
     * @param oiclId  the OICL ID (stored only when mapped)
     */
    suspend fun saveOiclMapping(mapped: Boolean, oiclId: String = "",oiclCompanyName: String = "") {
        // Unmapping only resets the flag; a previously stored oicl_id and oicl_company_name stay
        // in preferences.
        if (mapped) {
            sharedPreferences.edit {
                putBoolean("mapped_to_oicl", true)
                putString("oicl_id", oiclId)
                putString("oicl_company_name", oiclCompanyName)
            }
        } else {
            sharedPreferences.edit {
                putBoolean("mapped_to_oicl", false)
            }
        }
    }

    fun getUserId():String?{
        return sharedPreferences.getString("user_id", null)
    }

    /**
     * Builds a 503 response used when there is no network connection.
     */
    fun <T> offlineResponse(): Response<T> =
        Response.error<T>(503, ResponseBody.create("application/json; charset=utf-8".toMediaType(), "{\"message\": \"No Internet Connection\"}"))

    suspend fun loginWithEmail(request: EmailLoginRequest): Response<APIResponse<LoginData>> {
        return userRetroServices.loginWithEmail(
            request
        ).await()
    }

    suspend fun loginWithOtp(request: OTPLoginRequest): Response<APIResponse<LoginData>> {
        return userRetroServices.loginWithOtp(
            request
        ).await()
    }
    /**
     * Runs on the IO dispatcher and turns an IOException into the 503 response from
     * offlineResponse, so callers see isSuccessful false instead of an exception. Other exceptions
     * still propagate, and loginWithEmail and loginWithOtp have no such handling.
     */
    suspend fun submitOtp(loginRequest: SubmitOTPRequest): Response<APIResponse<LoginData>> =
        withContext(Dispatchers.IO) {
            try {
                userRetroServices.submitOtp(loginRequest).await()
            } catch (e: IOException) {
                Timber.d("Network exception")
                // Return the dummy error response on IOException
                offlineResponse<APIResponse<LoginData>>()

            }
        }
    /**
     * Registers the user's id, phone, role and name with the people object from MainApplication.
     * It then writes the tokens, profile fields and issued_at/expires_at in one edit batch, which
     * the KTX edit applies asynchronously by default.
     */
    fun saveLoginData(loginData: LoginData) {
        val user= loginData.user
        MainApplication.Companion.getInstance().getPeople()!!.identify(user?.user_id)
        MainApplication.Companion.getInstance().setUserId(user?.user_id) // set user id
        MainApplication.Companion.getInstance().getPeople()!!.set("phone", user?.phone)
        MainApplication.Companion.getInstance().getPeople()!!.set("role", user?.role)
        MainApplication.Companion.getInstance().getPeople()!!.set("name", user?.name)
        sharedPreferences.edit {
            putString("access_token", loginData.access_token)
            putString("refresh_token", loginData.refresh_token)
            putString("user_id", user?.user_id)
            putString("client_id", user?.client_id)
            putInt("role_id", user?.role_id!!)
            putString("country_code", user?.country_code)
            putString("phone", user?.phone)
            putString("email", user?.email)
            putBoolean("email_verified", user?.email_verified!!)
            putBoolean("phone_verified", user.phone_verified!!)
            putString("role", user?.role)
            putString("product_name", user?.product_name)
            putString("status", user?.status)
            putString("created_at", user?.created_at)
            putString("updated_at", user?.updated_at)
            putString("name", user?.name)
            putString("profile_avatar_url", user?.profile_avatar_url)
            putInt("issued_at", loginData.issued_at!!)
            putInt("expires_at", loginData.expires_at!!)
        }
    }

    fun setGuideRequired(guideRequired:Boolean) {
        sharedPreferences.edit {
            putBoolean("guide_required", guideRequired)
        }
    }

    fun isGuideRequired(): Boolean {
        // Defaults to true, so the guide counts as required until setGuideRequired(false) is
        // stored.
        return sharedPreferences.getBoolean("guide_required", true)
    }



    fun getFcmToken():String?{
        return sharedPreferences.getString("fcm_token", null)
    }
    fun setFcmToken(token:String){
        sharedPreferences.edit {
            putString("fcm_token", token)
        }
    }
    suspend fun logout(){
        // The token is read before clear() so that it survives logout; when none was stored, the
        // literal NA is written back in its place.
        val fcmToken=getFcmToken()
        sharedPreferences.edit {
            clear()
        }
        setFcmToken(fcmToken?:"NA")
    }

}
