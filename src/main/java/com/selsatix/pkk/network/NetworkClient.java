/*
 * Sends blocking HTTP requests to the app's server with Apache HttpClient and returns the reply
 * body as a string, or as a JSONObject or JSONArray, with null when the request fails or failure
 * is forced. Each public send method builds the URL, adds the shared common params (tokens,
 * versions, and the user code when set) and passes the request to a private executor, or runs it
 * inline for GET. GET puts the params in the query string, while PUT, POST and DELETE put them in
 * a form or multipart body. The static forceNetworkFailure flag makes every sender except a direct
 * sendGetRequest return null without any network use.
 */
package com.selsatix.pkk.network;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.model.modules.NetworkModule;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.CoreTextUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.PkkJsonUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NetworkClient {
    /**
     * Shared by all callers; when true, sendGetWithoutParams, executePut and executePost return
     * null at once.
     */
    private static boolean forceNetworkFailure = false;

    /**
     * For methods that execute GET requests without any parameters
     */
    public static JSONObject getJsonObject(String pathVars) {
        // The body comes from a path-only GET through sendGetWithoutParams and is null when
        // failure is forced or the request throws; that null is passed to the converter as is.
        return PkkJsonUtils.convertToJSONObject(sendGetWithoutParams(pathVars));
    }

    /**
     * For methods that execute GET requests without any parameters
     */
    public static JSONArray getJsonArray(String pathVars) throws JSONException {
        // Follows the same path as getJsonObject; only this variant declares JSONException.
        return PkkJsonUtils.convertToJSONArray(sendGetWithoutParams(pathVars));
    }

    /**
     * url must already be complete, because buildApiUrl is not applied here, and
     * forceNetworkFailure is not checked on this path.
     */
    public static String sendGetRequest(String url, ArrayList<NameValuePair> params) {
        // A null list is replaced by a new one, so callers may pass null; a non-null list gets the
        // common params appended in place.
        params = CoreNullnessUtils.firstNonNull(params, new ArrayList<NameValuePair>());
        addCommonParams(params);
        url = appendQueryString(url, params);

        String result = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Accept", "application/json");
            // Uses a new client for each call; a protocol or I/O error is logged and leaves result
            // null.
            HttpResponse httpResponse = httpClient.execute(httpGet);
            result = PkkJsonUtils.convertToJsonString(httpResponse);
        } catch (ClientProtocolException e) {
            Timber.e(e, "Error in Network client GET request");
        } catch (IOException e) {
            Timber.e(e, "Error in Network client GET request");
        }
        return result;
    }

    public static String sendPutRequest(String apiUrl, ArrayList<NameValuePair> params) {
        String url = buildUrlWithCommonParams(apiUrl, params);

        HttpPut httpPut = new HttpPut(url);
        try {
            // If the encoding is rejected, the error is logged and the request is still sent
            // without a body.
            httpPut.setEntity(new UrlEncodedFormEntity(params, CoreTextUtils.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Network client error Put request");
        }
        return executePut(httpPut);
    }

    public static JSONObject postForJsonObject(String apiUrl, ArrayList<NameValuePair> params) {
        JSONObject result = null;
        String jsonString = sendPostRequest(apiUrl, params);
        // Parses the raw POST reply, which is null when the POST is skipped or fails.
        result = PkkJsonUtils.convertToJSONObject(jsonString);
        return result;
    }

    public static String sendPostRequest(String apiUrl, ArrayList<NameValuePair> params) {
        String url = buildUrlWithCommonParams(apiUrl, params);

        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, CoreTextUtils.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return executePost(httpPost);
    }

    public static String sendMultipartPostRequest(String apiUrl, ArrayList<NameValuePair> params, String imageAbsolutePath, String fileParameterName) {
        String url = buildUrlWithCommonParams(apiUrl, params);
        MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, CoreTextUtils.UTF_8);
        HttpPost httpPost = new HttpPost(url);
        // The entity is attached before its parts are added; this works because the same object is
        // filled in before executePost sends it.
        httpPost.setEntity(multiPartEntity);

        File f = null;
        // A file is attached only when a path is given and the file exists, and it is always
        // labelled image/jpg under fileParameterName; otherwise only text parts are sent.
        if (imageAbsolutePath != null && FileUtils.doesFileExist(imageAbsolutePath)) {
            f = new File(imageAbsolutePath);

            if (f != null) {
                multiPartEntity.addPart(fileParameterName, new FileBody(f, "image/jpg"));
            }
        }

        // Each param, including the common ones, becomes a UTF-8 text part; pairs with a null
        // value are skipped rather than sent empty.
        for (int i = 0; i < params.size(); i++) {
            NameValuePair nvp = params.get(i);
            String key = nvp.getName();
            String value = nvp.getValue();
            if (value != null) {
                try {
                    multiPartEntity.addPart(key, new StringBody(value, CoreTextUtils.UTF_8));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return executePost(httpPost);
    }

    public static String sendDeleteRequest(String endpoint) {
        // The common params travel only in the body, and the URL is just the server URL plus the
        // endpoint.
        String url = buildApiUrl(endpoint);
        ArrayList<NameValuePair> params = new ArrayList<>();
        addCommonParams(params);

        // This HttpPost reports DELETE as its method, so the request line says DELETE while a form
        // body can still be attached, which HttpClient's HttpDelete does not allow.
        HttpPost httpPost = new HttpPost(url) {
            @Override
            public String getMethod() {
                return "DELETE";
            }
        };
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, CoreTextUtils.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return executePost(httpPost);
    }

    /**
     * pathVars is appended to the server URL (LocalSettings), without a leading slash of its own.
     * For example "users.json" and "/users.json" both give the server URL followed by "users.json".
     */
    public static String buildApiUrl(String pathVars) {
        return LocalSettings.LOCLSET_SERVER_URL + pathVars.replaceFirst("^/", "");
    }

    public static String appendQueryString(String apiUrl, ArrayList<NameValuePair> params) {
        // Params are form-encoded in UTF-8 and joined with &. For example, [page=2, q=a b] on
        // "events.json" gives "events.json?page=2&q=a+b", and on "events.json?x=1" gives
        // "events.json?x=1&page=2&q=a+b". An empty list still leaves a trailing ? or &.
        String query = URLEncodedUtils.format(params, "utf-8");
        if (apiUrl.contains("?")) {
            apiUrl = apiUrl + "&" + query;
        } else {
            apiUrl = apiUrl + "?" + query;
        }
        return apiUrl;
    }

    public static void removeEmptyParams(ArrayList<NameValuePair> params) {
        // A ListIterator makes remove() legal during the loop; [a="", b=null, c="x"] shrinks to
        // [c="x"], while a value of one space is kept.
        ListIterator<NameValuePair> listIterator = params.listIterator();
        while (listIterator.hasNext()) {
            NameValuePair nvp = listIterator.next();
            if (nvp.getValue() == null || nvp.getValue().length() < 1) {
                listIterator.remove();
            }
        }
    }

    public static void setForceNetworkFailure(boolean forceNetworkFailure) {
        NetworkClient.forceNetworkFailure = forceNetworkFailure;
    }

    /**
     * Sends server URL plus path with no caller params, so only the common params form the query
     * string.
     */
    private static String sendGetWithoutParams(String pathVars) {
        String result = null;
        if (!forceNetworkFailure) {
            result = sendGetRequest(buildApiUrl(pathVars), null);
        }
        return result;
    }

    private static String executePut(HttpPut httpPut) {
        String result = null;

        if (!forceNetworkFailure) {
            httpPut.addHeader("Accept", "application/json");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpPut);
                result = PkkJsonUtils.convertToJsonString(httpResponse);
            } catch (ClientProtocolException e) {
                Timber.e(e, "Error in Network client GET request");
            } catch (IOException e) {
                Timber.e(e, "Error in Network client GET request");
            }
        }
        return result;
    }

    private static String executePost(HttpPost httpPost) {
        String result = null;

        if (!forceNetworkFailure) {
            httpPost.addHeader("Accept", "application/json");
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                result = PkkJsonUtils.convertToJsonString(httpResponse);
            } catch (ClientProtocolException e) {
                Timber.e(e, "Error in Network client GET request");
            } catch (IOException e) {
                Timber.e(e, "Error in Network client GET request");
            } finally {
                // Each call makes its own client, so shutting down its connection manager after
                // the body is read releases that call's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }

    /**
     * Appends the common params to the caller's list, which then goes in the body, and returns the
     * server URL plus path. Passing the same list again adds the common params a second time.
     */
    private static String buildUrlWithCommonParams(String apiUrl, ArrayList<NameValuePair> params) {
        addCommonParams(params);
        String url = buildApiUrl(apiUrl);
        return url;
    }

    private static void addCommonParams(ArrayList<NameValuePair> params) {
        params.addAll(createCommonParams());
    }

    /**
     * Values are read afresh on every call, so a changed session token or user code shows up in
     * the next request. usercode is added only when the user code is non-null and non-empty; the
     * other five pairs are always present, even when a stored pref is null.
     */
    private static ArrayList<NameValuePair> createCommonParams() {
        ArrayList<NameValuePair> params = new ArrayList<>();


        if (CoreNullnessUtils.isNotNullOrEmpty(Globals.getUserCode())) {
            params.add(new BasicNameValuePair("usercode", Globals.getUserCode()));
        }
        params.add(new BasicNameValuePair("api_version", NetworkModule.apiVersion.toString()));
        params.add(new BasicNameValuePair("api_client", "an"));

        params.add(new BasicNameValuePair("app_version", "2.3.5.16"));
        params.add(new BasicNameValuePair("session_token", PkkSharedPreferencesUtils.getStringPref("session_token")));
        params.add(new BasicNameValuePair("client_token", PkkSharedPreferencesUtils.getPermanentStringPref("client_token")));

        return params;
    }
}
