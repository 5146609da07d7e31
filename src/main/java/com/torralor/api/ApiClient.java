/*
 * Lazily builds one shared Retrofit ApiService and offers helpers that wrap strings and files as
 * request bodies. getService creates it once under a class lock; the private constructor sets up
 * an OkHttp client with a disk cache and two interceptors, then stores the result in the static
 * service field that callers use for every request. Calls pass through ApiRequestInterceptor, then
 * OfflineCacheInterceptor, then OkHttp's cache and the network.
 */
package com.torralor.api;

import android.util.Log;

import com.torralor.cjh.util.ApiUrls;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.NetworkUtil;
import com.torralor.cjh.view.converter.JsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    private final long timeoutSeconds = 25L;
    public static volatile ApiService service;
    /**
     * 172800 seconds; used only in the header OfflineCacheInterceptor sets on offline responses.
     */
    private static final long maxStaleSeconds = 60 * 60 * 24 * 2;//两天

    private ApiClient() {
        File file = new File(AppUtil.getContext().getCacheDir(), "cache");
        // 100 * 1024 * 1024 = 104857600 bytes; OkHttp evicts the least recently used entries
        // beyond this size.
        final int cacheSize = 100 * 1024 * 1024;//100M
        Cache cache = new Cache(file, cacheSize);

        // Application interceptors run in the order added, so ApiRequestInterceptor logs the
        // request before OfflineCacheInterceptor can force it to the cache, and it logs whatever
        // comes back, cached or not.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new ApiRequestInterceptor())
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new OfflineCacheInterceptor());
        if (ApiUrls.isProduct) {
        builder.proxy(Proxy.NO_PROXY);}
        OkHttpClient client = builder.build();
        service = new Retrofit.Builder()
                .baseUrl(ApiUrls.apiHost)
                .client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Double-checked locking: the volatile field makes the unlocked first read see a fully built
     * service, and the second check under the lock stops two threads from each building a client.
     */
    public static ApiService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    new ApiClient();
                }
            }
        }
        return service;
    }

    /**
     * 设置缓存策略
     */
    public class OfflineCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, FORCE_CACHE makes OkHttp answer from the disk cache without using the
            // network, or with a 504 response when nothing usable is stored.
            if (!NetworkUtil.isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                Log.e("etNet", "have not network and to read local cache");
                return chain.proceed(request)
                        .newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStaleSeconds)
                        .removeHeader("Pragma")
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Each value becomes a body typed multipart/form-data; a null value becomes an empty body, and
     * a null map throws NullPointerException.
     */
    public static Map<String, RequestBody> toMultipartParams(Map<String, String> parameters) {
        Map<String, RequestBody> params = new HashMap<>();
        for (String key : parameters.keySet()) {
            params.put(key, RequestBody.create(
                    MediaType.parse("multipart/form-data"), parameters.get(key) == null ? "" : parameters.get(key)));
        }
        return params;
    }

    public static RequestBody toTextBody(String text) {
        return RequestBody.create(
                MediaType.parse("text/plain"), text);
    }

    public static RequestBody toFileBody(File file) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), file);
    }

    /**
     * For name file and filename a.jpg this returns file; filename="a.jpg".
     */
    public static String buildContentDisposition(String name, String filename) {
        return name + "; filename=\"" + filename + "\"";
    }

}
