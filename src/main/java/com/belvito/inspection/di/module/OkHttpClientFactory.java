package com.belvito.inspection.di.module;

import okhttp3.OkHttpClient;

import com.belvito.inspection.utils.ConnectivityHelper;

/**
 * Supplies the OkHttpClient from NetworkModule.provideOkHttpClient, fed by the ConnectivityHelper
 * held in configProvider. Every get() resolves the helper again and returns whatever the module
 * builds then.
 */
public final class OkHttpClientFactory implements h.c.d<OkHttpClient> {
    private final NetworkModule module;
    private final l.a.a<ConnectivityHelper> configProvider;

    public OkHttpClientFactory(NetworkModule module, l.a.a<ConnectivityHelper> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static OkHttpClientFactory create(NetworkModule module, l.a.a<ConnectivityHelper> configProvider) {
        return new OkHttpClientFactory(module, configProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule module, l.a.a<ConnectivityHelper> configProvider) {
        return provideOkHttpClient(module, configProvider.get());
    }

    /**
     * Static entry point for callers that already hold a ConnectivityHelper; it bypasses
     * configProvider.
     */
    public static OkHttpClient provideOkHttpClient(NetworkModule module, ConnectivityHelper connectivityHelper) {
        OkHttpClient client = module.provideOkHttpClient(connectivityHelper);
        h.c.h_2.a(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }

    @Override
    public OkHttpClient get() {
        return proxyProvideOkHttpClient(this.module, this.configProvider);
    }
}
