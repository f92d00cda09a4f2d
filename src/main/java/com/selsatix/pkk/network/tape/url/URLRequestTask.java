/*
 * Performs one HTTP request on a background thread and reports the outcome on the main thread
 * through a Callback. execute adds common parameters to the data map and picks GET, POST, PUT or
 * DELETE from requestType. It then posts either onSuccess with the parsed JSON (or null for an
 * empty body) or onFailure to the main looper. Any RuntimeException while making the request also
 * ends in onFailure. Every field needed to replay the request lives on the instance, which the
 * queue stores in its file through a Gson converter.
 */
package com.selsatix.pkk.network.tape.url;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.modules.NetworkModule;
import com.squareup.tape.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class URLRequestTask implements Task<URLRequestTask.Callback> {

    private static final String TAG = URLRequestTask.class.getSimpleName();
    private static final long serialVersionUID = 2974330470023883541L;

    public interface Callback {
        void onSuccess(JSONObject response);
        void onFailure();
    }

    final String url;
    final String requestType;
    final Map<String,String> data;
    /**
     * Written on the worker thread and read inside the main-thread Runnable; the post happens
     * after the write, so the callback sees the body.
     */
    String responseBody = "";

    public URLRequestTask(String requestType, String url, Map<String,String> data) {
        this.url = url;
        // A null map becomes an empty one so the puts in execute cannot fail; a non-null map is
        // used as given, so the caller's map receives the added parameters.
        this.data = data == null ? new HashMap<>() : data;
        this.requestType = requestType;
    }

    @Override
    public void execute(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequest request = null;
                    // Parameters sent along with every request
                    if (Globals.getUserCode() != null) {
                        // usercode is sent only while a user code is set.
                        data.put("usercode", Globals.getUserCode());
                    }
                    data.put("api_version", NetworkModule.apiVersion.toString());
                    data.put("api_client", "an");
                    data.put("app_version", String.valueOf(PkkApplication.getAppVersionCode()));
                    // The type is matched ignoring case. Any other value leaves request null, so
                    // request.ok() throws a NullPointerException, which the RuntimeException
                    // handler turns into onFailure.
                    if (requestType.equalsIgnoreCase("GET")) {
                        request = HttpRequest.get(url).contentType("application/json").form(data);
                        responseBody = request.body();
                    } else if (requestType.equalsIgnoreCase("POST")) {
                        request = HttpRequest.post(url).contentType("application/json").form(data);
                        responseBody = request.body();
                    } else if (requestType.equalsIgnoreCase("PUT")) {
                        request = HttpRequest.put(url).contentType("application/json").form(data);
                        responseBody = request.body();
                    } else if (requestType.equalsIgnoreCase("DELETE")) {
                        // DELETE puts the data, URL-encoded, into the query string and does not
                        // read the body; "{}" makes a success yield an empty JSONObject instead of
                        // null.
                        request = HttpRequest.delete(url, data, true);
                        responseBody = "{}";
                    }
                    // ok() is true only for status 200, so any other code, 201 included, is
                    // reported as a failure.
                    final boolean requestOK = request.ok();
                    Log.d(TAG, "Executing Task: " + request.url());
                    Log.d(TAG, responseBody);
                    // The status and body are read on this thread, so no network I/O runs on the
                    // main thread; only the callback does.
                    MAIN_THREAD.post(new Runnable() {
                        @Override
                        public void run() {
                            if (requestOK) {
                                try {
                                    // A null or empty body counts as success with a null response.
                                    if (responseBody != null && !responseBody.equals("")) {
                                        JSONObject json = new JSONObject(responseBody);
                                        callback.onSuccess(json);
                                    } else
                                        callback.onSuccess(null);
                                    // Returning skips the onFailure below; a body that is not
                                    // valid JSON falls through to it.
                                    return;
                                } catch (HttpRequest.HttpRequestException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.onFailure();
                        }
                    });
                } catch (RuntimeException e) {
                    // A request that could not be made (for example HttpRequestException when the
                    // server is unreachable) is reported as a failure, so the service retries it.
                    e.printStackTrace();
                    // Failures are posted to the main looper as well, so every callback runs on
                    // the main thread.
                    MAIN_THREAD.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * One static Handler, bound to the main looper when the class loads, is shared by every task.
     */
    static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
}
