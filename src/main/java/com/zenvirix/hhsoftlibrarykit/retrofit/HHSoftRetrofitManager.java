/*
 * Builds one shared OkHttp client and one main-thread Handler the first time the manager is asked
 * for. It then turns any base URL and interface type into a Retrofit service backed by that
 * client. Each create call builds a fresh Retrofit instance. Services for different base URLs
 * therefore share timeouts and connections but nothing else.
 */
package com.zenvirix.hhsoftlibrarykit.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit管理类（单例）
 */
public class HHSoftRetrofitManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * manager.
     */
    private static volatile HHSoftRetrofitManager instance;
    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;

    private HHSoftRetrofitManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Retrofit posts its callbacks through this Handler, and that is what runs them on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HHSoftRetrofitManager getInstance() {
        if (instance == null) {
            synchronized (HHSoftRetrofitManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (instance == null) {
                    instance = new HHSoftRetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建接口服务，回调在主线程执行
     *
     * @param baseUrl 基础地址（以/结尾）
     * @param service 接口类
     * @return 接口服务
     */
    public <S> S create(String baseUrl, Class<S> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
