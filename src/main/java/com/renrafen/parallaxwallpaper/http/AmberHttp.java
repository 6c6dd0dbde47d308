/*
 * Fetches store content through Retrofit and parses it into a class the caller chooses. Each
 * instance builds its Retrofit once, in the constructor, on top of one OkHttpClient shared by all
 * instances. Each fetch method creates an AmberBaseApi proxy and subscribes the request on the io
 * scheduler. It then reads the body into a string and has Gson parse that string into repClass.
 * Nothing is sent until the returned Observable is subscribed, and results arrive on an io thread
 * unless the caller adds observeOn.
 */
package com.renrafen.parallaxwallpaper.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AmberHttp {
    private String TAG = "AmberHttp";

    public static final String STORE_TEST_ADDRESS = "http://content-test.example";
    public static final String STORE_ADDRESS = "https://content.example";
    /**
     * System property that, when set, replaces STORE_ADDRESS (a content server on this machine).
     */
    public static final String STORE_ADDRESS_PROPERTY = "parallax.store.address";
    /**
     * Used in seconds for connect, read and write, so a stalled request can wait up to three
     * minutes at each stage.
     */
    public static final long TIME_OUT = 180;
    private Retrofit mRetrofit;

    /**
     * Static, so every AmberHttp instance shares one client along with its connection pool and
     * dispatcher.
     */
    private static OkHttpClient client;

    public AmberHttp() {
        // This must complete before any fetch method runs, because every fetch method dereferences
        // mRetrofit.
        initRetrofit();
    }

    /**
     * Builds once per instance against the production address, or the one the system property
     * names; the test address is never used here.
     */
    private void initRetrofit() {
        // The null check makes a repeated call keep the existing Retrofit rather than build a new
        // one.
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .baseUrl(getStoreAddress())
                    .build();
        }

    }

    public static String getStoreAddress() {
        // The property value wins when it is set, otherwise STORE_ADDRESS is used. Retrofit
        // rejects a base URL whose path does not end in '/'.
        return System.getProperty(STORE_ADDRESS_PROPERTY, STORE_ADDRESS);
    }

    @NonNull
    public static OkHttpClient getOkHttpClient() {
        // Built lazily on the first call; every later call returns the same client.
        if(client == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // The BODY level logs the headers and the full body of every request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();
            // All calls here go to one host, so this per-host cap of 16 limits how many requests
            // run at once; OkHttp's default cap is 5.
            client.dispatcher().setMaxRequestsPerHost(16);
        }
        return client;
    }

    /**
     * 请求分类首页数据并解析为指定类型
     */
    public <T>Observable<T> getCategoryIndex(String url, Map params,
                                             final Class<T> repClass) {
        // A new proxy is created per call. The request itself starts only when the returned
        // Observable is subscribed.
        AmberBaseApi baseApi = mRetrofit.create(AmberBaseApi.class);
        // subscribeOn(io) puts the network call and both map steps below on an io thread.
        Observable<String> repStringObservable = baseApi.getStoreData(url, params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String repStr = "";
                        // A null body leaves repStr empty instead of being read.
                        if (responseBody != null) {
                            try {
                                // string() reads the whole body into memory and closes it, so the
                                // body can be consumed only once.
                                repStr = responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                        // Normalises the value to an empty string, so the parse step always
                        // receives a non-null input.
                        if (TextUtils.isEmpty(repStr)) {
                            repStr = "";
                        }

                        return repStr;
                    }
                });

        return repStringObservable.map(new Function<String, T>() {
            @Override
            public T apply(@NonNull String s) throws Exception {
                // Gson returns null for an empty string, and RxJava 2 turns a null returned from
                // map into onError. An empty body therefore reaches the subscriber as an error.
                Gson gson = new Gson();
                return gson.fromJson(s, repClass);
            }
        });
    }

    /**
     * 请求某一分类的列表数据并解析为指定类型
     */
    public <T> Observable<T> getCategoryDetail(String category,Map options,
                                               final Class<T> repClass) {
        // Uses the same string-then-Gson pipeline as getCategoryIndex, but against the fixed
        // category list path.
        AmberBaseApi baseApi = mRetrofit.create(AmberBaseApi.class);
        // category is not marked encoded, so Retrofit percent-encodes it as a single path segment,
        // slashes included.
        Observable<String> repStringObservable = baseApi.getCategoryData(category, options)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String repStr = "";
                        try {
                            repStr = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        if (TextUtils.isEmpty(repStr)) {
                            repStr = "";
                        }

                        return repStr;
                    }
                });

        return repStringObservable.map(new Function<String, T>() {
            @Override
            public T apply(@NonNull String s) throws Exception {
                Gson gson = new Gson();
                return gson.fromJson(s, repClass);
            }
        });
    }

    /**
     * 请求所选颜色的列表数据并解析为指定类型
     */
    public <T> Observable<T> getColorPickListData(String selectColor,
                                                  Map options, final Class<T> repClass) {
        AmberBaseApi baseApi = mRetrofit.create(AmberBaseApi.class);
        // selectColor fills its own path segment under /1/color and is percent-encoded the same
        // way as category.
        Observable<String> repStringObservable = baseApi.getColorPickListData(selectColor, options)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String repStr = "";
                        try {
                            // A read failure is logged and passed on to the subscriber.
                            repStr = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        if (TextUtils.isEmpty(repStr)) {
                            repStr = "";
                        }
                        return repStr;
                    }
                });

        return repStringObservable.map(new Function<String, T>() {
            @Override
            public T apply(@NonNull String s) throws Exception {
                // Parses with the same rules as the other two methods, so an empty body again ends
                // in onError.
                Gson gson = new Gson();
                return gson.fromJson(s, repClass);
            }
        });
    }
}
