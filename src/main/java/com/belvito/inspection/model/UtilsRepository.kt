/*
 * Fetches version data through a lazily created VersionApi service, sending the stored access
 * token along with the given client id, and also exposes a fixed version string.
 */
package com.belvito.inspection.model

import android.content.SharedPreferences
import com.belvito.inspection.repo.pojo.APIResponse
import com.belvito.inspection.repo.pojo.VersionResponse
import com.belvito.inspection.api2.VersionApi
import retrofit2.Response
import retrofit2.Retrofit

class UtilsRepository(private val retrofit: Retrofit, private val sharedPreferences: SharedPreferences){
    private val utilsRetro: VersionApi by lazy {
        retrofit.create(VersionApi::class.java)
    }
    /**
     * A hardcoded literal returned on every access, not read from preferences or the network.
     */
    val getVersion: String
        get() = "2.0.08"

    suspend fun fetchVersion(clientId:String): Response<APIResponse<VersionResponse>> {
        return utilsRetro.checkAppVersion(
            sharedPreferences.getString("access_token","")!!,
            clientId
        ).await()

    }

}
