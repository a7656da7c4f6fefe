package com.belvito.inspection.di.module;

import com.belvito.inspection.api.interceptor.ConnectivityInterceptor;
import com.belvito.inspection.utils.AuthInterceptor;
import com.belvito.inspection.utils.ConnectivityHelper;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the OkHttpClient and the Retrofit of the main API.
 */
public final class NetworkModule {

    /**
     * The api2 interfaces' paths are relative to this base; AuthInterceptor refreshes tokens
     * against the same server.
     */
    private static final String BASE_URL = "https://api.service.example/api/v1.0/";

    /**
     * Offline requests are answered by the ConnectivityInterceptor. The AuthInterceptor is both an
     * interceptor and the Authenticator that refreshes the access token on a 401.
     */
    public OkHttpClient provideOkHttpClient(ConnectivityHelper connectivityHelper) {
        AuthInterceptor authInterceptor = new AuthInterceptor(connectivityHelper);
        return new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(connectivityHelper))
                .addInterceptor(authInterceptor)
                .authenticator(authInterceptor)
                .build();
    }

    /**
     * Gson bodies, and the coroutine call adapter for the APIs that return Deferred.
     */
    public Retrofit provideRetrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .client(client)
                .build();
    }
}
