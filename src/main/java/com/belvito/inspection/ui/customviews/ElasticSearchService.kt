/*
 * Declares the Retrofit GET endpoints for searching companies, company offices, vehicles and
 * requesters. Each call takes the Authorization header value from the caller, which the logging
 * interceptor masks, and returns a Call whose body the Gson converter installed by
 * ElasticServiceFactory turns into the matching result type.
 */
package com.belvito.inspection.ui.customviews

import com.belvito.inspection.pojo.ElasticCompanySearch
import com.belvito.inspection.pojo.requesterSearch.ElasticRequesterSearch
import com.belvito.inspection.pojo.robodoSearch.ElasticROBODOSearch
import com.belvito.inspection.pojo.vehicleSearch.ElasticVehicleSearch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ElasticSearchService {

    @GET("companies/search")
    fun searchCompanies(
        @Header("Authorization") authorization: String,
        @Query("q") query: String
    ) : Call<ElasticCompanySearch>

    /**
     * Office search differs from the others: the text goes in the qst parameter instead of q, and
     * a company_id parameter is sent with it.
     */
    @GET("companies/offices/search")
    fun searchOffices(
        @Header("Authorization") authorization: String,
        @Query("qst") query: String,
        @Query("company_id") companyId: String
    ) : Call<ElasticROBODOSearch>

    @GET("vehicles/search")
    fun searchVehicles(
        @Header("Authorization") authorization: String,
        @Query("q") query: String
    ) : Call<ElasticVehicleSearch>

    @GET("requesters/search")
    fun searchRequesters(
        @Header("Authorization") authorization: String,
        @Query("q") query: String
    ) : Call<ElasticRequesterSearch>

}
