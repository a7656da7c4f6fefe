/*
 * Produces the OkHttpClient that NetworkModule.provideOkHttpClient builds from a
 * ConnectivityHelper. get() resolves the helper through configProvider in
 * proxyProvideOkHttpClient, and then provideOkHttpClient calls the module and checks for null.
 * Because nothing is stored, each get() asks the module for a client again.
 */
package com.belvito.inspection.di.module;

import okhttp3.OkHttpClient;

import com.belvito.inspection.utils.ConnectivityHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<ConnectivityHelper> configProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<ConnectivityHelper> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module, Provider<ConnectivityHelper> configProvider) {
        return new OkHttpClientFactory(module, configProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule module, Provider<ConnectivityHelper> configProvider) {
        return provideOkHttpClient(module, configProvider.get());
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule module, ConnectivityHelper connectivityHelper) {
        OkHttpClient client = module.provideOkHttpClient(connectivityHelper);
        // A null client from the module throws NullPointerException carrying this message, so
        // consumers never receive null.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public OkHttpClient get() {
        return proxyProvideOkHttpClient(this.module, this.configProvider);
    }
}
