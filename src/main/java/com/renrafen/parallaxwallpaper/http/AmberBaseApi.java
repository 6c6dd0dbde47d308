/*
 * Declares three Retrofit GET calls, each returning the raw response body as an RxJava Observable,
 * with every map entry appended as a query parameter.
 */
package com.renrafen.parallaxwallpaper.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Because url is marked encoded, its slashes go into the path as given. The two fixed paths begin
 * with '/', so they resolve from the host root.
 */
public interface AmberBaseApi {

    /**
     * get请求。获取指定路由地址下的数据
     *
     * @param url
     *            请求本服务器下的某个文件的路由地址
     */
    @GET("{url}")
    Observable<ResponseBody> getStoreData(@Path(value = "url", encoded = true)String url, @QueryMap Map<String, String> params);
    /**
     * get分类列表数据
     */
    @GET("/1/{category}/list")
    Observable<ResponseBody> getCategoryData(@Path("category")String category, @QueryMap Map<String, String> options);

    /**
     * get指定颜色的列表数据
     */
    @GET("/1/color/{selectcolor}/list")
    Observable<ResponseBody> getColorPickListData(@Path("selectcolor")String selectColor,
                                                  @QueryMap Map<String, String> options);
}
