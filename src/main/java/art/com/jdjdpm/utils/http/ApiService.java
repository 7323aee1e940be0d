/*
 * Declares the Retrofit calls that the HTTP helpers make, and each one returns a Call that the
 * caller enqueues or executes. The target path is passed per call through @Url or @Path rather
 * than fixed in an annotation, so one interface serves any base URL.
 */
package art.com.jdjdpm.utils.http;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {


    /**
     * Sends the already encrypted parameter string as the body, together with the issuer,
     * timestamp, login key and device id headers.
     */
    @POST
    Call<JSONObject> executePostEncrypt(@Header("issuerId") String issuerId,
                               @Header("ts") String timeStamp,
                               @Header("openkey") String openkey,
                               @Header("uuid") String UUID,
                               @Url String url,
                               @Body String jsonInputString);

    @POST
    Call<JSONObject> executePost(@Header("mobile") String mobile,
                                 @Header("openkey") String openkey,
                                 @Header("uuid") String UUID,
                                 @Url String url,
                                 @Body String jsonInputString);

    /**
     * Multipart image upload: w and h are always sent, while a null original or maxSize leaves
     * that query parameter out.
     */
    @POST
    @Multipart
    Call<ResponseBody> upLoadFile(@Url String url,
                                  @Part("imgFile") MultipartBody file,
                                  @Query("w") int imagewidth,
                                  @Query("h") int height,
                                  @Query("original")Integer original,
                                  @Query("maxSize")Integer maxSize
                                  );

    @POST("{url}")
    Call<ResponseBody> uploadFiles(@Path("url")String url,
                                   @Path("headers")Map<String, String> headers,
                                   @Part("filename") String description,
                                   @PartMap() Map<String, RequestBody> maps);



    @GET
    Call<JSONObject> executeGet(@Header("mobile") String mobile,
                                @Header("openkey") String openkey,
                                @Header("uuid") String UUID,
                                @Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
