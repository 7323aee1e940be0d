/*
 * Describes one request: its URL, its parameters as a map, and a JSON form.
 */
package art.com.jdjdpm.utils.http.base;

import java.util.Map;

import org.json.JSONObject;

public interface IBaseInput {

    String getRequestUrl();
    Map getRequestParams();
    JSONObject createJsonRequestParams();
}
