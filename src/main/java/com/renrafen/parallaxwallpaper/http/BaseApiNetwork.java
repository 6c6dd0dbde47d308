/*
 * Declares generic Retrofit GET and POST calls against a path the caller supplies, each returning
 * the raw response body as an Observable. The encoded url keeps its slashes as path separators.
 * Headers and queries are added per call from the maps, and Retrofit rejects a null key or value
 * in them. The POST body string is turned into a request body by whichever converter the Retrofit
 * that creates this interface has registered.
 */
package com.renrafen.parallaxwallpaper.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface BaseApiNetwork {

    /**
     * get请求。获取指定路由地址下的数据
     *
     * @param url
     *            请求本服务器下的某个文件的路由地址
     */
    @GET("{url}")
    Observable<ResponseBody> executeGet(@Path(value = "url", encoded = true)String url, @QueryMap Map<String, String> params);

    /**
     * post请求。向指定路由地址提交数据
     *
     * @param url
     *            请求本服务器下的某个文件的路由地址
     */
    @POST("{url}")
    Observable<ResponseBody> executePost(@Path(value = "url", encoded = true) String url,
                                       @HeaderMap Map<String, String> headers,
                                       @QueryMap Map<String,String> queries,
                                       @Body String body);
}
