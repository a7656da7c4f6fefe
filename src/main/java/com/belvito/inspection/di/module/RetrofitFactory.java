/*
 * Supplies the Retrofit instance from NetworkModule.provideRetrofit, fed with the OkHttpClient in
 * clientProvider. get() runs proxyProvideRetrofit, which resolves the client, and then
 * provideRetrofit, which calls the module and checks the result for null. The client is fetched on
 * each get(), before the module is called.
 */
package com.belvito.inspection.di.module;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static RetrofitFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new RetrofitFactory(module, clientProvider);
    }

    public static Retrofit proxyProvideRetrofit(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return provideRetrofit(module, clientProvider.get());
    }

    public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient client) {
        Retrofit retrofit = module.provideRetrofit(client);
        // A null from the module is turned into a NullPointerException with this message.
        Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
        return retrofit;
    }

    @Override
    public Retrofit get() {
        return proxyProvideRetrofit(this.module, this.clientProvider);
    }
}
