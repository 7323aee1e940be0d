/*
 * Sends the app's JSON requests and image uploads and hands each parsed result to an
 * HttpResponseHandler. Each public request method first makes sure the needed static ApiService
 * exists, enqueues the call, and on success parses the body into clazz with Gson. The plain and
 * encrypted JSON calls take their mobile and openkey headers from the stored usr and loginToken.
 * The encrypted POST adds cert_type, encrypts the parameters, and runs on its own thread so it can
 * get a network date and, if asked, refresh the certificate type synchronously before enqueuing.
 */
package art.com.jdjdpm.utils.http;

import android.content.res.AssetManager;
import android.util.Log;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.PublicKeyModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.EncryptUtils;
import art.com.jdjdpm.utils.HttpsUtils;
import art.com.jdjdpm.utils.NetConfig;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import com.google.gson.Gson;
import com.ken.androidkit.util.Installation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Retrofit request helpers over two lazily built services: the default server and
 * ArtConfig.BASE_URL_TTD. Non-2xx responses and network errors reach the handler's onFailure.
 */
public class NewHttpUtils {

    /**
     * Seconds; only the connect timeout is set, so read and write use OkHttp's defaults.
     */
    private static final long DEFAULT_TIMEOUT = 5;
    /**
     * Created lazily on first request and then reused for every later call to the same server.
     */
    private static ApiService apiService;
    /**
     * Separate cached service for ArtConfig.BASE_URL_TTD; the TTD variants use it with the same
     * doPost and doGet logic.
     */
    private static ApiService apiServiceTTD;

    /**
     * Each call builds a fresh OkHttpClient and Retrofit instance, so callers go through the init
     * methods that cache the result.
     */
    public static ApiService init(String baseUrl) {
        // BASIC logs each request line and response status, not the headers that carry the login token.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The fixed Content-Type, User-Agent and client headers from initHeader are handed to
        // BaseInterceptor, added as an application interceptor so it runs before the network-level
        // logger.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new BaseInterceptor(initHeader()))
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Must run before build so the custom socket factory becomes part of the client.
        initSSLSocketFactory(builder);

        OkHttpClient mOkHttpClient = builder.build();
        Retrofit.Builder retofitBuilder = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl);

        retofitBuilder.addConverterFactory(JsonConverterFactory.create());
        Retrofit retrofit = retofitBuilder.build();
        return retrofit.create(ApiService.class);
    }


    /**
     * 创建apiService
     */
    public static void initApiService() {
        if (apiService == null) {
            apiService = init(ArtConfig.SERVER);
        }
    }

    /**
     * 创建apiService
     */
    public static void initApiServiceTTD() {
        if (apiServiceTTD == null) {
            apiServiceTTD = init(ArtConfig.BASE_URL_TTD);
        }
    }

    private static void initSSLSocketFactory(OkHttpClient.Builder builder) {
        // Loads the bundled certificate into NetConfig before its list is read just below.
        readHttpsCer();
        List<InputStream> certificates = new ArrayList<>();
        List<byte[]> certificatesData = NetConfig.getCertificatesData();
        if (certificatesData != null && !certificatesData.isEmpty()) {
            for (byte[] bytes : certificatesData) {
                certificates.add(new ByteArrayInputStream(bytes));
            }
        }
        SSLSocketFactory sslSocketFactory = HttpsUtils.getSocketFactory(certificates);
        // With no factory the builder keeps OkHttp's default TLS setup.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
    }

    private static Map<String, String> initHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", ArtConfig.USER_AGENT);
        headers.put("client", "app");
        return headers;
    }

    private static Map<String, String> initImgHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data");
        headers.put("User-Agent", ArtConfig.USER_AGENT);
        headers.put("client", "app");
        return headers;
    }

    /**
     * 异步post 请求
     */

    public static <T> void requestPostAsync(IBaseInput reqInput, final Class<T> clazz,
                                            final HttpResponseHandler<T> handler) {
        initApiService();
        doPost(apiService, reqInput, clazz, handler);
    }

    public static <T> void requestPostAsyncTTD(IBaseInput reqInput, final Class<T> clazz,
                                               final HttpResponseHandler<T> handler) {
        initApiServiceTTD();
        doPost(apiServiceTTD, reqInput, clazz, handler);
    }

    private static <T> void doPost(ApiService apiService, IBaseInput reqInput, final Class<T> clazz, final HttpResponseHandler<T> handler) {
        String url = reqInput.getRequestUrl();
        JSONObject jsonObject = reqInput.createJsonRequestParams();
        String result = jsonObject.toString();
        // The stored usr and loginToken become the mobile and openkey headers; AppUtils.getUUId
        // fills uuid.
        String usr = AppUtils.getUerByKey(ArtApplication.getAppContext(), "usr");
        String loginToken = AppUtils.getUerByKey(ArtApplication.getAppContext(), "loginToken");
        Call<JSONObject> call = apiService.executePost(usr, loginToken, AppUtils.getUUId(), url, result);
        Log.i("loginToken", "*" + url);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // isSuccess covers 2xx statuses; any other status skips parsing entirely.
                if (!response.isSuccess()) {
                    handler.onFailure(ErrorCode.SYSTEM_EXCEPTION);
                    return;
                }
                String value = response.body().toString();
                // For PublicKeyModel the response Date header, as epoch milliseconds, is added to
                // the JSON as "time" before parsing; e.g. a Date one second past the epoch gives
                // "1000".
                if (PublicKeyModel.class.equals(clazz)) {
                    try {
                        String time = response.headers().getDate("Date").getTime() + "";
                        JSONObject object = new JSONObject(value);
                        object.put("time", time);
                        value = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.i("loginToken", value);
                // Gson builds a new clazz instance from the JSON text; fields absent from the JSON
                // are not assigned.
                handler.onSuccess(new Gson().fromJson(value, clazz));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                handler.onFailure(ErrorCode.NET_EXCEPTION);
            }
        });
    }


    /**
     * cert_type is added to the plain parameters, which EncryptUtils.makeReqParam then turns into
     * one string sent both as the query string and as the body.
     */
    public static <T> void requestPostAsyncEncrypt(IBaseInput reqInput, final String  issuerId, final Class<T> clazz, final String certType, final boolean needRefreshCertType, final HttpResponseHandler<T> handler) {
        initApiService();
        String url = reqInput.getRequestUrl();
        JSONObject jsonObject = reqInput.createJsonRequestParams();
        try {
            jsonObject.put("cert_type", certType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String publicKey = AppUtils.getPublicKey();
        final String usr = AppUtils.getUerByKey(ArtApplication.getAppContext(), "usr");
        final String param = EncryptUtils.makeReqParam(jsonObject, publicKey);
        final String finalRequestUrl = url + "?" + param;
        final String loginToken = AppUtils.getUerByKey(ArtApplication.getAppContext(), "loginToken");
        final String uuid = AppUtils.getUUId();
        Log.i("loginToken", "*" + finalRequestUrl);

        // A separate thread is used because the certificate refresh below runs synchronously with
        // execute, which must not block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taken before the refresh and sent as the ts header in epoch milliseconds.
                Date netDate = MainPresenter.getNetDate();
                if (needRefreshCertType) {
                    // The refresh completes, successfully or not, before the main request is
                    // enqueued, so the two requests go out in that order.
                    refreshCertType(certType, usr, loginToken, uuid);
                }
                Call<JSONObject> call = apiService.executePostEncrypt(issuerId, netDate.getTime() + "", loginToken, uuid, finalRequestUrl, param);
                call.enqueue(new Callback<JSONObject>() {
                    @Override
                    public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                        if (!response.isSuccess()) {
                            handler.onFailure(ErrorCode.SYSTEM_EXCEPTION);
                            return;
                        }
                        JSONObject jsonObject = response.body();
                        String value;
                        // A missing or non-numeric result, or a result of -2, is read as an
                        // encrypted response and its data field is decrypted with the same public
                        // key; any other result is parsed as plain JSON.
                        if (jsonObject.optInt("result", -2) == -2) {
                            value = EncryptUtils.decrypt(jsonObject.optString("data"), publicKey);
                        } else {
                            value = jsonObject.toString();
                        }
                        Log.i("loginToken", value);
                        handler.onSuccess(new Gson().fromJson(value, clazz));
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        handler.onFailure(ErrorCode.NET_EXCEPTION);
                    }
                });
            }
        }).start();
    }

    private static void refreshCertType(String certType, String usr, String loginToken, String uuid){
        // Relative path resolved against the default server's base URL, with an empty JSON object
        // as body.
        String refreshCertTypeUrl = "gateway/auth/api/security/getTranCert/" + certType;
        String refreshCertTypeParam = "{}";
        Call<JSONObject> refreshCall = apiService.executePost(usr, loginToken, uuid, refreshCertTypeUrl, refreshCertTypeParam);
        try {
            // The response is not inspected; an IOException is only logged, so the encrypted
            // request still goes ahead.
            refreshCall.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> void requestGetAsync(IBaseInput reqInput, final Class<T> clazz,
                                           final HttpResponseHandler<T> handler) {
        initApiService();
        doGet(apiService, reqInput, clazz, handler);
    }

    public static <T> void requestGetAsyncTTD(IBaseInput reqInput, final Class<T> clazz,
                                              final HttpResponseHandler<T> handler) {
        initApiServiceTTD();
        doGet(apiServiceTTD, reqInput, clazz, handler);
    }


    /**
     * params needs the File under "img"; "original" and "maxSize" must be Integer or absent.
     */
    public static <T> void uploadImg(IBaseInput reqInput, final Class<T> clazz,
                                     final HttpResponseHandler<T> handler) {
        initApiService();
        String url = reqInput.getRequestUrl();

        JSONObject params = reqInput.createJsonRequestParams();

        // optInt yields 0 when w or h is absent.
        int imagewidth = params.optInt("w");

        int height = params.optInt("h");

        // opt returns null when the key is absent, which the ApiService call turns into an omitted
        // query parameter.
        Integer original = (Integer) params.opt("original");

        Integer maxSize = (Integer) params.opt("maxSize");

        // The File object itself is stored in the JSON under img, not a path string.
        File file = (File) params.opt("img");
        // The part is always labelled image/jpg whatever the file's real format.
        RequestBody headPic = RequestBody.create(MediaType.parse("image/jpg"), file);
        String fileName = file.getName();
        String fileType = fileName.split("\\.")[1];
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("imgFile", file.getName(), headPic)
                .build();
        Log.i("loginToken","upLoadFile*"+url);
        Call<ResponseBody> calls = apiService.upLoadFile(url, body, imagewidth,  height,original,maxSize);
        calls.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccess()) {
                    handler.onFailure(ErrorCode.SYSTEM_EXCEPTION);
                    return;
                }

                try {
                    // string() reads the whole body; a read error becomes DATA_EXCEPTION rather
                    // than NET_EXCEPTION.
                    String value = response.body().string();

                    handler.onSuccess(new Gson().fromJson(value, clazz));
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.onFailure(ErrorCode.DATA_EXCEPTION);
                }

            }

            @Override

            public void onFailure(Call<ResponseBody> call, Throwable t) {

                handler.onFailure(ErrorCode.NET_EXCEPTION);
            }

        });

    }


    private static <T> void doGet(ApiService apiService, IBaseInput reqInput, final Class<T> clazz,
                                  final HttpResponseHandler<T> handler) {
        //得到请求的Url
        String url = reqInput.getRequestUrl();
        // makeUrl turns the JSON parameters into the query string of the relative URL passed
        // through @Url.
        String fullUrl = makeUrl(url, reqInput.createJsonRequestParams());
        String usr = AppUtils.getUerByKey(ArtApplication.getAppContext(), "usr");
        String loginToken = AppUtils.getUerByKey(ArtApplication.getAppContext(), "loginToken");
        // Unlike doPost, the uuid header here comes from Installation.getID.
        Call<JSONObject> call = apiService.executeGet(usr, loginToken, Installation.getID(ArtApplication.getAppContext()), fullUrl);

        Log.i("loginToken", "*" + url);
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (!response.isSuccess()) {
                    handler.onFailure(ErrorCode.SYSTEM_EXCEPTION);
                    return;
                }
                String value = response.body().toString();
                Log.i("loginToken", value);
                handler.onSuccess(new Gson().fromJson(value, clazz));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                Log.i("onFailure", String.valueOf(t.getMessage()));
                handler.onFailure(ErrorCode.NET_EXCEPTION);
            }
        });
    }

    /**
     * 生成GET 方法 请求Url
     *
     * @param url：请求路径
     * @param params：参数
     */
    private static String makeUrl(String url, JSONObject params) {
        // Appends every key as key=value& and keeps the trailing ampersand; e.g. url "a/b" with
        // {x:1, y:"z"} gives "a/b?x=1&y=z&" in the JSONObject's key order, and null params give
        // "a/b?".
        String result = url + "?";
        if (params != null) {
            Iterator<String> iterator = params.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                result = result + key + "=" + params.optString(key) + "&";
            }
        }
        return result;
    }

    public static void readHttpsCer() {
        try {
            AssetManager am = ArtApplication.getAppContext().getAssets();
            // A missing asset only logs the IOException, leaving NetConfig without this
            // certificate.
            NetConfig.addCertificate(am.open("row/hml.cer"));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 回调监听器
     */
    public interface HttpResponseHandler<T> {
        /**
         * Called from the Retrofit callback of the finished request.
         */
        void onSuccess(T reqResult);

        /**
         * Receives SYSTEM_EXCEPTION for a non-success status, NET_EXCEPTION for a transport
         * failure, and DATA_EXCEPTION when an upload body cannot be read.
         */
        void onFailure(ErrorCode code);
    }


}
