/*
 * Sends HTTP GET and POST requests through one shared OkHttp client and returns the replies either
 * directly or through listener callbacks on new threads. A singleton keeps a map of common query
 * parameters, such as the device id and the appid and token passed to init, and merges them into
 * every request's own parameters. If init runs before the first getInstance, its parameters wait
 * in a static map and are copied in when the instance is built. Every GET goes through
 * getDataSync, which sets cache rules by cache type, adds an escaped User-Agent and may retry once
 * against cache or network. Every POST goes through postDataSync as a form body.
 */
package com.renrafen.lib.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrafen.lib.device.DeviceId;
import com.renrafen.lib.net.params.HttpRequestParamsImplWithConfig;
import com.renrafen.lib.net.params.IHttpRequestParams;
import com.renrafen.lib.tools.AppUtil;
import com.renrafen.parallaxwallpaper.utils.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {

    /**
     * Content type of every POST body built by postDataSync; the UTF-8 charset decides how OkHttp
     * encodes the form string.
     */
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * Volatile so the double-checked locking in getInstance and init never sees a half-built
     * instance.
     */
    private static volatile HttpManager mInstance;

    /**
     * Holds parameters passed to init before any instance exists; the constructor copies them into
     * mParams and sets this to null.
     */
    private static Map<String, String> mCacheParams;

    private static Context mContext;

    /**
     * Cache type used by calls that take none; 0 means every request goes to the network (see
     * setRequestByCacheType).
     */
    private int mCacheType = 0;

    private OkHttpClient mOkHttpClient;
    /**
     * Common parameters added to every request's query string or form body; a ConcurrentHashMap,
     * so it rejects null keys and values.
     */
    private Map<String, String> mParams;
    private Handler mOkHttpHandler;

    /**
     * Cached start of the User-Agent, built on first use by getHeaderStart.
     */
    private String UA_START = "";

    private HttpManager(Context context) {
        // mContext must be set before createOkHttpClient, which reads it for the timeout
        // preferences and the cache directory; the application context keeps no Activity alive.
        mContext = context.getApplicationContext();
        mOkHttpClient = createOkHttpClient(0, 0, 0);

        mParams = new ConcurrentHashMap<>();
        mParams.put("device_id", DeviceId.getDeviceId(context));

        // Parameters from an earlier init are added after device_id, so a cached key of the same
        // name would replace it.
        if (mCacheParams != null && mCacheParams.size() > 0) {
            mParams.putAll(mCacheParams);
            mCacheParams.clear();
        }
        mCacheParams = null;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static HttpManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager(context);
                }
            }
        }
        return mInstance;
    }

    public static void init(String appId, String token) {
        Map<String, String> params = new HashMap<>();
        // Empty appId or token is left out; if both are empty the map is empty and init(Map) does
        // nothing.
        if (!TextUtils.isEmpty(appId)) {
            params.put("appid", appId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        init(params);
    }

    private static void init(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return;
        }
        // The instance is checked again under the class lock, which getInstance also holds while
        // constructing, so parameters either go straight into mParams or are cached for the
        // constructor, never lost in between.
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance != null) {
                    mInstance.addParams(params);
                } else {
                    // A fresh map replaces any earlier cache, so only the last init before the
                    // first getInstance survives.
                    mCacheParams = new HashMap<>();
                    mCacheParams.putAll(params);
                }
            }
        } else {
            mInstance.addParams(params);
        }
    }

    private void addParams(Map<String, String> params) {
        if (params == null || params.size() <= 0 || params.entrySet() == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // An entry with an empty key stops the loop, so entries after it are not added.
            if (TextUtils.isEmpty(entry.getKey())) {
                return;
            }

            // Remove-then-put gives the new value for a key already present.
            if (mParams.containsKey(entry.getKey())) {
                mParams.remove(entry.getKey());
            }
            mParams.put(entry.getKey(), entry.getValue());
        }
    }

    private void addParam(String key, String value) {
        // A pair with an empty key or an empty value is ignored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (mParams.containsKey(key)) {
            mParams.remove(key);
        }
        mParams.put(key, value);
    }

    private void removeParam(String key) {
        if (mParams.containsKey(key)) {
            mParams.remove(key);
        }
    }

    /**
     * set the Cache Type
     *
     * @param cacheType the default cache type
     */
    private void setDefaultCacheType(@CacheType int cacheType) {
        // Becomes the cache type of every call made without one: the three-argument getDataSync
        // and the four-argument get.
        mCacheType = cacheType;
    }

    private OkHttpClient createOkHttpClient(long connectTimeout, long writeTimeout, long readTimeout) {
        // A timeout of zero or less falls back to the stored preference, in milliseconds; for
        // (5000, 0, 0) connect is 5000 ms and write and read come from NetConfigPreference.
        long connectTime = connectTimeout > 0 ? connectTimeout : NetConfigPreference.getInstance(mContext).getConnectTimeout();
        long writeTime = writeTimeout > 0 ? writeTimeout : NetConfigPreference.getInstance(mContext).getWriteTimeout();
        long readTime = readTimeout > 0 ? readTimeout : NetConfigPreference.getInstance(mContext).getReadTimeout();

        // A client with a call's own timeouts is derived from the shared one, so it shares its
        // cache, connections and interceptor instead of opening a second Cache on "net".
        if (mOkHttpClient != null) {
            return mOkHttpClient.newBuilder()
                    .connectTimeout(connectTime, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTime, TimeUnit.MILLISECONDS)
                    .readTimeout(readTime, TimeUnit.MILLISECONDS)
                    .build();
        }

        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // write cache data to the app's private cache dir
        File cacheFile = new File(mContext.getCacheDir(), "net");
        // Disk cache of 1024*1024*100 = 104,857,600 bytes in the cache directory's "net" folder.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
        client.cache(cache);
        client.connectTimeout(connectTime, TimeUnit.MILLISECONDS);
        client.writeTimeout(writeTime, TimeUnit.MILLISECONDS);
        client.readTimeout(readTime, TimeUnit.MILLISECONDS);

        // As a network interceptor it runs only on replies that came from the server, replacing
        // their Cache-Control with max-age 60*60*24*28 = 2,419,200 seconds (28 days), so they can
        // be stored and later served by the cache types that read it.
        Interceptor networkInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .removeHeader("Cache-Control")
                        .addHeader("Cache-Control", "max-age=" + 60 * 60 * 24 * 28)
                        .build();
            }
        };
        client.addNetworkInterceptor(networkInterceptor);
        return client.build();
    }

    public String getSyncString(Context context, String url, IHttpRequestParams params) {
        Response response = getDataSync(context, url, params);
        // A missing or non-2xx reply is closed here and gives null; a body is read only on
        // success.
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        try {
            // string() reads the whole body and closes it, releasing the connection.
            return response.body().string();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSyncString(Context context, String url, IHttpRequestParams params, ErrorMessage errorMessage) {
        Response response = getDataSync(context, url, params);
        if (response == null || !response.isSuccessful()) {
            if (errorMessage != null) {
                // With no reply the code is ERROR_RESPONSE_NULL (-1); otherwise it is the HTTP
                // status, so a 404 gives "http_code_404". A successful status whose body fails to
                // read returns null without filling errorMessage.
                if (response == null) {
                    errorMessage.errorCode = ErrorMessage.ERROR_RESPONSE_NULL;
                    errorMessage.errorMessage = "response_is_null";
                } else {
                    errorMessage.errorCode = response.code();
                    errorMessage.errorMessage = "http_code_" + response.code();
                }
            }
            if (response != null) {
                response.close();
            }
            return null;
        }

        try {
            return response.body().string();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public InputStream getSyncStream(Context context, String url, IHttpRequestParams params) {
        Response response = getDataSync(context, url, params);
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        // The response stays open; the caller must close the returned stream to release the
        // connection. getSyncReader works the same way.
        return response.body().byteStream();
    }

    public Reader getSyncReader(Context context, String url, IHttpRequestParams params) {
        Response response = getDataSync(context, url, params);
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        return response.body().charStream();
    }

    public byte[] getSyncBytes(Context context, String url, IHttpRequestParams params) {
        Response response = getDataSync(context, url, params);
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            return null;
        }
        try {
            // bytes() reads and closes the body; any failure while reading gives null.
            return response.body().bytes();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asynchronous GET using the default cache type; see the five-argument overload for the
     * callback codes.
     */
    @Nullable
    public void get(@Nullable final Context context,
                    final String url,
                    @Nullable final IHttpRequestParams params,
                    @Nullable final IHttpListener<String> result) {
        get(context, url, params, result, mCacheType);
    }

    @Nullable
    public void get(@Nullable final Context context,
                    final String url,
                    @Nullable final IHttpRequestParams param,
                    @Nullable final IHttpListener result,
                    @CacheType final int cacheType) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, so listener callbacks arrive off the main thread. With a
                // null listener the request is only sent and its reply closed unread.
                Object data = null;
                Response response = getDataSync(context, url, param, cacheType, true);
                if (result == null) {
                    if (response != null) {
                        response.close();
                    }
                    return;
                }
                // A reply is converted by listener type before its status is checked, so a failed
                // reply's body is also read first.
                if (response != null) {
                    data = responseBody2Data(response.body(), result);
                    // Code -3 means a 2xx reply whose body gave no data, for example a listener of
                    // none of the four known types; -6 means a non-2xx reply or none at all.
                    if (response.isSuccessful() && data != null) {
                        result.onSuccess(context, cacheType, 0, data);
                    } else {
                        response.close();
                        result.onFail(context, cacheType, response.isSuccessful() ? -3 : -6, null);
                    }
                } else {
                    result.onFail(context, cacheType, -6, null);
                }
                // onFinal follows onSuccess or onFail on every path that has a listener.
                result.onFinal(context, cacheType);
            }
        }).start();
    }

    private Object responseBody2Data(ResponseBody body, @Nullable IHttpListener result) {
        Object data = null;
        if (body == null || result == null) {
            return null;
        }
        // Types are tested in this order, so a listener implementing more than one kind gets bytes
        // first, then a stream, a string and a reader.
        if (result instanceof IHttpBytesListener) {
            try {
                data = body.bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (result instanceof IHttpInputStreamListener) {
            // byteStream and charStream leave the body open for the listener to close; bytes and
            // string read it fully and close it.
            data = body.byteStream();
        } else if (result instanceof IHttpStrListener) {
            try {
                data = body.string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (result instanceof IHttpReaderListener) {
            data = body.charStream();
        }
        return data;
    }

    private Response getDataSync(Context context, String url, IHttpRequestParams params) {
        // Uses the default cache type and adds the User-Agent and query string.
        return getDataSync(context, url, params, mCacheType, true);
    }

    private Response getDataSync(Context context, String url, IHttpRequestParams params, @CacheType int cacheType, boolean needParams) {
        Request.Builder builder = new Request.Builder();

        setRequestByCacheType(context, builder, cacheType);

        Request request;
        Call call;

        String requestUrl;
        // Only the first attempt adds the User-Agent and query; a fallback retry passes the
        // finished URL with needParams false, so parameters are not appended twice and the retry
        // carries no User-Agent.
        if (needParams) {
            String header = getHeader(context);
            if (!TextUtils.isEmpty(header)) {
                builder.addHeader("User-Agent", utf8ToUnicode(header));
            }
            // With url "u" and request params {q="a b"}, the result is "u?q=a+b&device_id=…",
            // order following the map; empty parameters leave a bare "u?".
            requestUrl = String.format("%s?%s", url, getParams(params));
        } else {
            // the url already carries its params
            requestUrl = url;
        }
        try {
            // An unparsable URL makes builder.url throw, and the call returns null without a
            // request.
            builder.url(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        request = builder.get().build();

        // A params object carrying its own timeouts gets a client for this call derived from the
        // shared one; otherwise the shared client is used.
        if (params instanceof HttpRequestParamsImplWithConfig) {
            // A call carrying its own timeouts gets a client derived from the shared one by
            // createOkHttpClient.
            HttpRequestParamsImplWithConfig p = (HttpRequestParamsImplWithConfig) params;
            call = createOkHttpClient(p.getConnectTimeout(), p.getWriteTimeout(), p.getReadTimeout()).newCall(request);
        } else {
            call = mOkHttpClient.newCall(request);
        }

        Response response;
        try {
            response = call.execute();
            if (response.isSuccessful()) {
                return response;
            }
            // Type 2 reads the cache first (only-if-cached); if that fails, for instance OkHttp's
            // 504 on a cache miss, it retries once with type 0 over the network.
            if (cacheType == 2) {
                response.close();
                // The retry uses types 0 or 1, which have no fallback of their own, so at most two
                // requests are made.
                return getDataSync(context, requestUrl, params, 0, false);
            }
            // Type 3 forces the network first and on failure retries with type 1, reading the
            // cached entry; the first failed response is closed, so a caller sees only the
            // retry's result.
            if (cacheType == 3) {
                response.close();
                return getDataSync(context, requestUrl, params, 1, false);
            }
            // Types 0 and 1 return a failed reply unclosed, so callers must close it.
            return response;
        } catch (IOException e) {
            // A network error gives null with no fallback, even for types 2 and 3.
            e.printStackTrace();
            return null;
        }
    }

    private void setRequestByCacheType(Context context, @NonNull Request.Builder builder, @CacheType int cacheType) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // Both types share max-age 300 s and max-stale 3600 s, so a cache read may accept entries
        // up to an hour past freshness.
        cacheBuilder.maxAge(300, TimeUnit.SECONDS);
        cacheBuilder.maxStale(60 * 60, TimeUnit.SECONDS);

        // Offline, types 2 and 3 become 1 here only; getDataSync still picks its fallback by the
        // original type.
        if (!NetWorkUtils.hasNetWork(context) && cacheType != 0) {
            cacheType = 1;
        }
        switch (cacheType) {
            case 0:
            case 3:
                cacheBuilder.noCache();// Forces a request to be issued, even if a cache entry is available.
                break;
            case 1:
            case 2:
                cacheBuilder.onlyIfCached();
                break;
            // Any other cache type sets no CacheControl, leaving OkHttp's default behaviour.
            default:
                return;
        }
        builder.cacheControl(cacheBuilder.build());
    }

    public String postSync(Context context, String url, IHttpRequestParams params) {
        Response response = postDataSync(context, url, params);
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            // Unlike the GET helpers, failure gives an empty string, not null.
            return "";
        }
        try {
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void post(final Context context, final String url, final IHttpRequestParams param, final IHttpListener result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener must be non-null, since every path calls it; callbacks report cache
                // type 0 and use the same -3 and -6 codes as get.
                Object data = null;
                Response response = postDataSync(context, url, param);
                if (response != null) {
                    data = responseBody2Data(response.body(), result);
                    if (response.isSuccessful() && data != null) {
                        result.onSuccess(context, 0, 0, data);
                    } else {
                        response.close();
                        result.onFail(context, 0, response.isSuccessful() ? -3 : -6, null);
                    }
                } else {
                    result.onFail(context, 0, -6, null);
                }
                result.onFinal(context, 0);
            }
        }).start();
    }

    private Response postDataSync(Context context, String url, IHttpRequestParams params) {
        Request.Builder builder = new Request.Builder();
        String header = getHeader(context);
        if (!TextUtils.isEmpty(header)) {
            builder.addHeader("User-Agent", utf8ToUnicode(header));
        }

        // The merged parameters are URL-encoded into the form body; POST sets no cache control and
        // never falls back to the cache.
        Request request = builder.url(url).post(RequestBody.create(MEDIA_TYPE_FORM, getParams(params))).build();

        Call call;

        if (params instanceof HttpRequestParamsImplWithConfig) {
            HttpRequestParamsImplWithConfig p = (HttpRequestParamsImplWithConfig) params;
            call = createOkHttpClient(p.getConnectTimeout(), p.getWriteTimeout(), p.getReadTimeout()).newCall(request);
        } else {
            call = mOkHttpClient.newCall(request);
        }

        // A network error gives null; a non-2xx reply is returned unclosed.
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Add cache-control setting to Header via Interceptor
     */
    private Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @SuppressLint("MissingPermission")
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Online, requests allow 60 s freshness and 4*7*24*60*60 = 2,419,200 s staleness;
            // offline, only the cache is read, with the same staleness.
            if (NetWorkUtils.hasNetWork(mContext)) {
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(60, TimeUnit.SECONDS);
                cacheBuilder.maxStale(4 * 7 * 24 * 60 * 60, TimeUnit.SECONDS);
                request = request.newBuilder()
                        .cacheControl(cacheBuilder.build())
                        .build();
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .build();
            } else {
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxStale(4 * 7 * 24 * 60 * 60, TimeUnit.SECONDS);
                cacheBuilder.onlyIfCached();
                request = request.newBuilder()
                        .cacheControl(cacheBuilder.build())
                        .build();
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .build();
            }
        }
    };

    @Deprecated
    public void setCertificates() {
    }

    private String getParams(IHttpRequestParams params) {
        Map<String, String> requestMap = compoundParams(params);
        return getParamsByMap(requestMap);
    }

    private Map<String, String> compoundParams(IHttpRequestParams params) {
        // Without request parameters the shared mParams map itself is returned; otherwise the
        // common entries are put into the map returned by getStrParams().
        if (params == null || params.getStrParams() == null || params.getStrParams().size() == 0) {
            return mParams;
        }
        Map<String, String> requestMap = params.getStrParams();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            if (entry == null
                    || TextUtils.isEmpty(entry.getKey())
                    || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // The request's own value wins on a shared key: request {token=x} with common
            // {token=y, device_id=d} gives {token=x, device_id=d}.
            if (requestMap.containsKey(entry.getKey())) {
                continue;
            }
            requestMap.put(entry.getKey(), entry.getValue());
        }
        return requestMap;
    }

    private String getParamsByMap(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // An empty or null map gives "", so the GET URL ends with a bare "?".
        if (params == null || params.size() <= 0) {
            return sb.toString();
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        int i = 0;
        try {
            while (iterator.hasNext()) {
                if (i > 0) {
                    sb.append("&");
                }
                Map.Entry<String, String> entry = iterator.next();
                // Only values are URL-encoded; keys go in as given, so {a="1 2"} gives "a=1+2".
                sb.append(String.format("%s=%s", entry.getKey(), URLEncoder.encode(entry.getValue(), "utf-8")));
                i++;
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return sb.toString();
    }

    private String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inStr.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(myBuffer[i]);
            // Keeps the header ASCII, since OkHttp rejects header values with non-ASCII
            // characters; each UTF-16 unit is handled alone, so a surrogate pair becomes two
            // escapes.
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                sb.append(myBuffer[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                // Fullwidth forms are shifted down by 65248 to their ASCII twins: 'Ａ' U+FF21 is
                // -223 as a short, -223 - 65248 = -65471, and the char cast wraps it to 65, 'A'.
                short db = (short) myBuffer[i];
                String str = ((db - 65248)) + "";
                sb.append((char) Integer.parseInt(str, 10));
            } else {
                // Chars below 0x1000 are padded with zeros to four hex digits. Chars at or above
                // 0x8000 go negative as a short, and toHexString then gives "ffff" plus four
                // digits; the "ffff" prefix is dropped so the escape keeps four hex digits.
                short s = (short) myBuffer[i];
                String hexS = ("\\u" + String.format("%4s", Integer.toHexString(s)).replace(' ', '0')).toLowerCase();
                if (hexS.contains("ffff") && hexS.length() >= 10) {
                    hexS = hexS.replaceAll("ffff", "");
                }
                sb.append(hexS);
            }
        }
        return sb.toString();
    }

    @SuppressLint("MissingPermission")
    private String getHeader(Context context) {
        String s = getHeaderStart(context);
        // The network type name is appended on each call, so the User-Agent follows the current
        // connection while the start stays cached.
        s += NetWorkUtils.getNetTypeName(context);
        return s;
    }

    private String getHeaderStart(Context context) {
        // Built once per instance: app name, version name, version code, package, system version
        // and device id, each followed by a space so the network type lands after a separator.
        if (TextUtils.isEmpty(UA_START)) {
            StringBuffer sb = new StringBuffer();
            // app name
            sb.append(AppUtil.getAppName(context));
            sb.append(" ");
            // app version name
            sb.append(AppUtil.getVersionName(context));
            sb.append(" ");
            // app version code
            sb.append(AppUtil.getVersionCode(context));
            sb.append(" ");
            // app package name
            sb.append(context.getPackageName());
            sb.append(" ");
            // system version name
            sb.append(AppUtil.getSystemVersion(context));
            sb.append(" ");
            // device id
            sb.append(DeviceId.getDeviceId(context));
            sb.append(" ");

            UA_START = sb.toString();
        }
        return UA_START;
    }

    /**
     * Encodes each UTF-8 byte as "\xHH", two digits even below 0x10; "A" (0x41) gives "\x41".
     */
    public static String str2Hex(String str) throws UnsupportedEncodingException {
        // Multi-byte characters give one escape per byte: "é" encodes as C3 A9 and becomes
        // "\xc3\xa9".
        byte[] bytes = str.getBytes("UTF-8");
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hex.append("\\x").append(String.format("%02x", bytes[i]));
        }
        return hex.toString();
    }

    /**
     * Filled by the four-argument getSyncString: errorCode is -1 with no reply, otherwise the HTTP
     * status, with a matching text in errorMessage.
     */
    public static class ErrorMessage {
        public static final int ERROR_RESPONSE_NULL = -1;
        int errorCode;
        String errorMessage;
    }

}
