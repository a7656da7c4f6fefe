package com.belvito.inspection.ui.customviews

import com.belvito.inspection.pojo.userBranch.UserBranch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ApiService {

    /**
     * The user's profile, which carries the branches the user belongs to.
     */
    @GET("users/{user_id}/get")
    fun getUserBranch(
        @Header("Authorization") authorization: String,
        @Path("user_id") userId: String
    ) : Call<UserBranch>

}
