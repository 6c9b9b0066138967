/*
 * Builds, signs and sends an HTTP request described by a JSON string, and returns the response
 * body as text. execute validates the inputs and parses the JSON. buildSignedUrl then sets the v2
 * flag from the "url" field, builds the URI and assembles query parameters. The last of these is
 * an HMAC-SHA256 signature over the method, host, path and the earlier parameters. The isV2Api
 * field is shared state that must be set before buildUri and buildParams read it. GET goes through
 * httpGet and every other method through sendWithMethod.
 */
package app.api;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest {
    private static final String TAG = "SignedRequest";

    String appKey;
    String requestData;
    /**
     * Set by buildSignedUrl; it decides both the URI shape and whether appKey travels as the val
     * parameter.
     */
    boolean isV2Api = false;
    String basePath = "";
    /**
     * Prefix for every URI that buildUri builds, joined with the JSON host and url.
     */
    String scheme = "https";

    public SignedRequest(String requestData, String appKey) {
        this.requestData = requestData;
        this.appKey = appKey;
    }

    /**
     * Reads the whole body, taking the error stream for status 400 and above so that error bodies
     * are still returned to the caller.
     */
    private String httpGet(String query) throws IOException {
        URL url = new URL(query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.setRequestMethod("GET");

        int resp = conn.getResponseCode();
        DebugLog.debug(TAG, "" + resp);

        InputStream is = null;
        if (resp >= HttpURLConnection.HTTP_BAD_REQUEST) {
            is = conn.getErrorStream();
        } else {
            is = conn.getInputStream();
        }
        // An error status with no body has no error stream.
        if (is == null) {
            conn.disconnect();
            return "";
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();

        String line = null;
        // readLine drops line breaks, so a multi-line body comes back joined into one line.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        conn.disconnect();

        return sb.toString();
    }

    /**
     * Sends the request with an empty body, because the output stream is opened and closed at
     * once. Only a 200 response body is read; any other status yields an empty string.
     */
    private String sendWithMethod(String method, String query) throws IOException {
        String ret = "";
        URL url = new URL(query);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setDoOutput(true);
        // A chunk length of 0 asks HttpURLConnection for its default chunk size.
        conn.setChunkedStreamingMode(0);

        OutputStream out = conn.getOutputStream();
        out.close();

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                ret += line;
            }
            in.close();
        }

        conn.disconnect();
        return ret;
    }

    /**
     * The signed text is the uppercased method, host, raw path and encoded parameter string,
     * joined by newlines. The HMAC key is the UTF-8 bytes of "secret_token". For example, method
     * get, host h and path /v2/items sign "GET\nh\n/v2/items\nval=K&_a=A&_t=T".
     */
    private String computeSignature(URI uri, JSONObject requestData,
                                    HashMap<String, String> params) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {
        String stringParams = buildQuery(params);
        StringBuilder sb = new StringBuilder(256);
        sb.append(requestData.getString("method").toUpperCase()).append('\n')
                .append(requestData.get("host")).append('\n').append(uri.getRawPath())
                .append('\n').append(stringParams);
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret = new SecretKeySpec(requestData.getString("secret_token")
                .getBytes("UTF-8"), "HmacSHA256");
        mac.init(secret);
        byte[] digest = mac.doFinal(sb.toString().getBytes("UTF-8"));
        // The raw digest bytes are turned into the string that is sent as _s.
        return app.api.codec.SignatureEncoder.encode(digest);
    }

    /**
     * Joins entries in the map's iteration order as URL-encoded key=value pairs separated by &; an
     * empty map gives an empty string.
     */
    private String buildQuery(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    private String buildSignedUrl(JSONObject requestData)
            throws UnsupportedEncodingException, URISyntaxException,
            InvalidKeyException, NoSuchAlgorithmException, JSONException {
        // Any url containing /v2/ switches to the v2 layout; the flag must be set here, before
        // buildUri and buildParams read it.
        if (requestData.getString("url").contains("/v2/")) {
            isV2Api = true;
        }

        URI uri = buildUri(requestData);
        String stringParams = buildQuery(buildParams(uri, requestData));

        return uri.toString() + "?" + stringParams;
    }

    private HashMap<String, String> buildParams(URI uri, JSONObject requestData)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {

        // Insertion order keeps val, _a, _t and _s in that sequence, both in the signed string and
        // in the final query.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        if (isV2()) {
            params.put("val", appKey);
        }
        params.put("_a", requestData.getString("access_token"));
        params.put("_t", timestamp());
        // The signature is computed before _s is inserted, so it covers only the earlier entries.
        params.put("_s", computeSignature(uri, requestData, params));
        return params;
    }

    private URI buildUri(JSONObject requestData) throws URISyntaxException,
            JSONException {
        URI uri = null;
        // v2 URLs carry appKey in the query, while others append it as the last path segment.
        if (isV2Api) {
            uri = new URI(scheme + "://" + requestData.get("host")
                    + requestData.getString("url"));
        } else {
            uri = new URI(scheme + "://" + requestData.get("host")
                    + requestData.getString("url") + "/" + appKey);
        }
        return uri;
    }

    /**
     * Rejects a null requestData and a null or empty appKey before parsing; missing JSON fields
     * surface later as JSONException when they are read.
     */
    private void validate() throws Exception {
        if (requestData == null) {
            throw new Exception("Request data is nothing");
        } else if (appKey == null || appKey.isEmpty()) {
            throw new Exception("Request data is nothing");
        }
    }

    private boolean isV2() {
        return isV2Api;
    }

    private String timestamp() {
        // Fourteen digits, year down to seconds, in Korea Standard Time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        // The current time is read on each call, so _t reflects when the parameters were built.
        return format.format(new Date());
    }

    public String execute() throws Exception {

        validate();

        JSONObject params = JsonHelper.parse(requestData);

        String requestUrl = buildSignedUrl(params);
        // The method is uppercased both here and in computeSignature, so the signature and the
        // request agree whatever case the JSON uses.
        String httpMethod = params.getString("method").toUpperCase();

        String result = "";
        // the query holds the access token and signature, so only the path is logged
        DebugLog.debug(TAG, requestUrl.substring(0, requestUrl.indexOf('?')));
        // send request
        if (httpMethod.equals("GET")) {
            result = httpGet(requestUrl);
        } else {
            // Any method other than "GET", in any case, goes here with an empty body.
            result = sendWithMethod(httpMethod, requestUrl);
        }

        // This call goes straight to Log.d and is not gated by ApiFacade.enabled, unlike the
        // DebugLog calls.
        Log.d(TAG, result);
        return result;
    }
}
