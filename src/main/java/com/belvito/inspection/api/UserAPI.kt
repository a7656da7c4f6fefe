/*
 * Handles user login, logout and saved profile data by passing calls to a UserRepository and
 * wrapping the network replies in Result values. Email login and OTP submission follow the same
 * path on the IO dispatcher: on an HTTP failure they return a Failure carrying the response
 * message; otherwise they save the login data, refresh the company mapping with
 * getCompaniesForUser, and return Success. Logout clears the user through the repository, then
 * empties the case, offline case, payment and survey stores held by CaseAPI and SurveyApi. The
 * getters read single saved preferences.
 */
package com.belvito.inspection.api

import android.content.SharedPreferences
import com.belvito.inspection.model.UserRepository
import com.belvito.inspection.pojo.userCompany.UserMapToCompanyPOJO
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.EmailLoginRequest
import com.belvito.inspection.repo.pojo.LoginData
import com.belvito.inspection.repo.pojo.OTPLoginRequest
import com.belvito.inspection.repo.pojo.SubmitOTPRequest
import com.belvito.inspection.result.Result
import com.belvito.inspection.ui.login.LoginResult
import com.belvito.inspection.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class UserAPI(
    private val userModel: UserRepository,
    private val caseAPI: CaseAPI,
    private val surveyAPI: SurveyApi,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Reads the token straight from SharedPreferences rather than through the repository, so a
     * missing key gives an empty string.
     */
    fun getAccessToken() = sharedPreferences.getString("access_token", "")!!

    init {
        Logger.d(this::class.java.name)
    }

    fun isGuideRequired(): Boolean {
        return userModel.isGuideRequired()
    }


    fun hasAccessToken(): Boolean? {
        return userModel.hasAccessToken()
    }
    fun isMappedToOicl(): Boolean {
        return userModel.isMappedToOicl()
    }

    fun setGuideRequired(value: Boolean) {
        userModel.setGuideRequired(value)
    }

    /**
     * The user is logged out first, then each local store is flushed in turn; the block yields the
     * value of the last flush call.
     */
    suspend fun logoutUser() = withContext(Dispatchers.IO) {
        userModel.logout()
        caseAPI.flushCaseEntities()
        caseAPI.flushCaseIDMapper()
        caseAPI.flushOfflineCaseEntities()
        caseAPI.flushPaymentEntity()
        surveyAPI.flushSurveyEntity()
    }

    fun getCompanyName(): String? {
        return userModel.getPref("oicl_company_name")
    }

    suspend fun emailLogin(
        loginEmailRequest: EmailLoginRequest
    ): Result<LoginResult.LoginEmailResult> {
        return withContext(Dispatchers.IO) {
            val response = userModel.loginWithEmail(loginEmailRequest)
            if (!response.isSuccessful) {
                Timber.d("Value ${response.code()}")
                return@withContext Result.Failure(
                    LoginResult.LoginEmailResult(
                        false,
                        response.message()
                    )
                )
            }

            // A successful reply with no body or data skips saving, yet the flow still fetches
            // companies and reports Success.
            response.body()?.data?.let {
                userModel.saveLoginData(it)
            }

            // Whatever the company fetch does, it cannot turn this login into a Failure; if it
            // fails, the earlier saved mapping stays.
            getCompaniesForUser()

            Result.Success(
                LoginResult.LoginEmailResult(
                    true,
                    null
                )
            )
        }
    }

    fun getEmail(): String {
        // Throws if no email was saved, unlike getName, which falls back to an empty string.
        return userModel.getPref("email")!!
    }

    fun getName(): String {
        return userModel.getPref(
            "name",
        ) ?: ""
    }

    fun getPhone(): String {
        // Like getEmail, this needs the phone value to be saved already.
        return userModel.getPref("phone")!!
    }

    fun getRole(): String {
        return userModel.getPref("role")!!
    }

    fun getOiclId(): String? {
        return userModel.getPref("oicl_id")
    }

    suspend fun requestOtp(
        otpLoginRequest: OTPLoginRequest,
    ): Result<LoginResult.RequestOtpResult> {
        return withContext(Dispatchers.IO) {
            val response = userModel.loginWithOtp(otpLoginRequest)
            if (response.isSuccessful) {
                Result.Success(
                    LoginResult.RequestOtpResult(
                        true,
                        null
                    )
                )
            } else {
                Result.Failure(
                    LoginResult.RequestOtpResult(
                        false,
                        response.message()
                    )
                )
            }

        }
    }

    suspend fun submitOtp(
        submitOtpRequest: SubmitOTPRequest,
    ): Result<LoginResult.SubmitOtpResult> {
        return withContext(Dispatchers.IO) {
            val response = userModel.submitOtp(submitOtpRequest)
            if (!response.isSuccessful) {
                Timber.d("Value ${response.code()}")
                return@withContext Result.Failure(
                    LoginResult.SubmitOtpResult(
                        false,
                        response.message()
                    )
                )
            }

            // Login data is saved before the company fetch runs, the same order as in emailLogin.
            userModel.saveLoginData(response.body()?.data!!)

            getCompaniesForUser()

            Result.Success(
                LoginResult.SubmitOtpResult(
                    true,
                    null
                )
            )
        }
    }


    // The user counts as mapped to OICL only when their single company is the Oriental one.
    suspend fun getCompaniesForUser() {
        // Has no withContext of its own, so it runs on the caller's dispatcher, which is IO when
        // called from the login methods.
        val response = userModel.fetchUserCompany()

        if (!response.isSuccessful) {
            return
        }

        // A successful response with a null body or null data also keeps the saved mapping.
        val res = response.body()?.data ?: return
        // For example, a user with two companies is saved as unmapped even if one of them matches;
        // one company whose name matches in any letter case is saved as mapped with its id and
        // name.
        if (res.user.companies.size == 1) {
            val selectedComp = res.user.companies[0]
            if (selectedComp.name.equals("Oriental Insurance Company Ltd", true)) {
                userModel.saveOiclMapping(true, selectedComp.id, selectedComp.name)
            } else {
                userModel.saveOiclMapping(false)
            }
            Timber.d("Response from companies $res")
        } else {
            userModel.saveOiclMapping(false)
        }
    }

    fun saveFcmToken(token: String) {
        userModel.setFcmToken(token)
    }

    fun getFcmToken(): String? {
        return userModel.getFcmToken()
    }

}
