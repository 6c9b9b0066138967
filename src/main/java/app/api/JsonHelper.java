/*
 * Parses a request string into a JSONObject, throwing JSONException on malformed input.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static JSONObject parse(String requestData) throws JSONException {
        return new JSONObject(requestData);
    }
}
