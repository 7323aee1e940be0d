/*
 * Retrofit converter factory for raw JSON. It claims only the exact types JSONObject for responses
 * and String for request bodies. For any other type it returns null, which makes Retrofit ask the
 * next registered factory.
 */
package art.com.jdjdpm.utils.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * String bodies go out as JSON text; JSONObject results are parsed from the response text. Other
 * types are left to Retrofit's built-in converters.
 */
public class JsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check is by identity, so subclasses and generic wrappers such as List<JSONObject> go
        // to other factories.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory. A body that is not a JSON object,
                    // such as an array, fails to parse.
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    // Wrapping in IOException fits the Converter signature; Retrofit then reports
                    // the malformed body as a failed call.
                    throw new IOException(e);
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) throws IOException {
                // The string is sent as-is with a JSON media type and is not validated, so callers
                // must pass finished JSON text.
                return RequestBody.create(MEDIA_TYPE, value);
            }
        };
    }
}
