/*
 * Sends one HTTP request per request() call through OkHttp and reports the result to callbacks the
 * caller supplies. request() stores every argument in instance fields, builds a new client and
 * Request (addUrlParams and then addJsonBody read those fields) and checks connectivity. It then
 * either enqueues the call through makeRequest() or reports failure at once. ResponseHandler
 * receives the reply on an OkHttp thread, processResponse turns the status code and intent into a
 * success flag, and makeResponse posts responseCallback to the main thread. Because all state
 * lives in fields, a later request() on the same instance replaces the url, data and callbacks
 * that an earlier pending reply will read.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fentatro.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class ServerProcessor {

    public final String logTag = "#mainServProcess";

    /**
     * Supplies the connectivity service and the strings for the no-connection toast, and runs
     * onComplete through runOnUiThread when a 401 is handed over.
     */
    public final Activity activity;

    public enum HttpMethod {
        GET, POST, PUT, DELETE, PATCH
    }

    /**
     * Chosen per call; processResponse uses it to decide how 401 and 422 replies are reported, and
     * addJsonBody reshapes arrays only for SEND_INVITATION.
     */
    public enum RequestIntent {
        DEFAULT, LOGIN, CHANGE_PASS, FORGOT_PASS, LOGOUT, SEND_INVITATION, UPDATE_INVITATION
    }

    /**
     * Only JSON produces a request body, and only QUERY or a GET method puts requestData into the
     * url; a non-GET request with DEFAULT or HTTPBODY sends the data in neither place.
     */
    public enum EncodingType {
        DEFAULT, QUERY, JSON, HTTPBODY
    }

    /**
     * Declares UTF-8, so addJsonBody uses that charset as it is and never appends one.
     */
    public final MediaType mediaType;
    public RequestIntent intent = RequestIntent.DEFAULT;
    public Integer duration = 0;

    public ServerProcessor(Activity activity) {
        this.activity = activity;
        this.encodingType = EncodingType.DEFAULT;
        Log.d(this.logTag, "ServerProcessor constr is called");
        this.mediaType = MediaType.Companion.get("application/json; charset=utf-8");
    }

    // Fills in default values for the parameters whose bits are set in defaultsMask.
    public static void requestWithDefaults(ServerProcessor processor, String url, HashMap requestData, HttpMethod httpMethod, EncodingType encodingType, boolean authorize, String token, Function2 responseCallback, Function0 onComplete, RequestIntent requestIntent, int defaultsMask) {
        // Each set bit replaces one argument with its default: 2 clears requestData, 8 sets
        // EncodingType.DEFAULT, 16 turns authorization off, 128 drops onComplete and 256 sets
        // RequestIntent.DEFAULT. url, method, token and responseCallback always pass through
        // unchanged. For mask 18 (2 + 16) the call goes out with no data and no Authorization
        // header.
        if ((defaultsMask & 2) != 0) {
            requestData = null;
        }
        processor.request(url, requestData, httpMethod, (defaultsMask & 8) != 0 ? EncodingType.DEFAULT : encodingType, (defaultsMask & 16) != 0 ? false : authorize, token, responseCallback, (defaultsMask & 128) != 0 ? null : onComplete, (defaultsMask & 256) != 0 ? RequestIntent.DEFAULT : requestIntent);
    }

    /**
     * The arguments are written to fields first because addUrlParams, addJsonBody, processResponse
     * and both callbacks read the fields, not parameters. ArrayList values in requestData become
     * repeated query parameters.
     */
    public final void request(String url, HashMap<String, Object> requestData, HttpMethod requestMethod, EncodingType encodingType, boolean authorize, String token, Function2<? super Boolean, ? super RawPayload, Unit> responseCallback, Function0<Unit> onComplete, RequestIntent requestIntent) {
        this.url = url;
        this.requestData = requestData;
        this.requestMethod = requestMethod;
        this.authorize = authorize;
        this.token = token;
        this.responseCallback = responseCallback;
        this.encodingType = encodingType;
        this.intent = requestIntent;
        this.onComplete = onComplete;
        Log.d(this.logTag, "request() is called with : ");
        Log.d(this.logTag, "url : " + url);
        if (requestData == null) {
            Log.d(this.logTag, "data is null");
        }
        StringBuilder encodingMessage = new StringBuilder("encodingType is : ");
        encodingMessage.append(encodingType);
        Log.d(this.logTag, encodingMessage.toString());
        Log.d(this.logTag, "authorize : " + authorize);
        Log.d(this.logTag, "processRequest() is called");
        Log.d(this.logTag, "initiateRequest() is called");
        // Every call builds a new client with 60-second connect, read and write timeouts and keeps
        // it in client for makeRequest().
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        long timeout = 60L;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(timeout, timeUnit);
        clientBuilder.readTimeout(timeout, timeUnit);
        clientBuilder.writeTimeout(timeout, timeUnit);
        OkHttpClient newClient = new OkHttpClient(clientBuilder);
        Request.Builder requestBuilder = new Request.Builder();
        this.client = newClient;
        // The token is sent as the whole Authorization value with no scheme prefix added; a null
        // token leaves the header out even when authorize is true.
        if (this.authorize) {
            Log.d(this.logTag, "addAuthorization() is called");
            String authToken = this.token;
            if (!(authToken == null || !this.authorize)) {
                Log.d(this.logTag, "addAuthorization() token is -> [hidden]");
                requestBuilder.addHeader("Authorization", authToken);
            }
        }
        // Order matters: addUrlParams sets the url, which build() requires, and addJsonBody sets
        // the method and body afterwards.
        addUrlParams(requestBuilder);
        Request builtRequest = addJsonBody(requestBuilder).build();
        // The request's own text carries its header values, the token among them: method and url only.
        Log.d(this.logTag, "request is : " + builtRequest.method() + " " + builtRequest.url());
        StringBuilder headerMessage = new StringBuilder("request header : ");
        headerMessage.append(builtRequest.headers().names());
        Log.d(this.logTag, headerMessage.toString());
        this.request = builtRequest;
        Activity act = this.activity;
        // A missing ConnectivityManager counts as no network, so the request is skipped and the
        // caller sees failure.
        Object systemService = act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!(systemService instanceof ConnectivityManager)) {
            systemService = null;
        }
        boolean isConnectedOrConnecting = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            isConnectedOrConnecting = true;
        }
        if (isConnectedOrConnecting) {
            makeRequest();
        } else {
            Activity activity = this.activity;
            Toast.makeText(
                    activity,
                    activity.getString(R.string.error_no_internet_connection),
                    Toast.LENGTH_SHORT
            ).show();
            // No call is made; the caller gets responseCallback(false, null) on the main thread,
            // the same result as a transport failure.
            makeResponse(false, null);
        }
    }

    /**
     * Logs the payload text, then posts responseCallback to the main looper so callers can touch
     * views. The callback field is read when the post runs, not when makeResponse is called.
     */
    public final void makeResponse(final boolean success, final RawPayload payload) {
        Log.d(this.logTag, "makeResponse() is called with ");
        if (payload != null) {
            String rawData = String.valueOf(payload.type == RawPayload.PayloadType.OBJECT ? null : payload.raw);
            // Logs the payload in chunks of 3000 characters.
            int length = rawData.length() / 3000;
            // length counts whole chunks, and the loop runs chunk 0 through length inclusive. For
            // 7000 characters length is 2, giving the slices 0-3000, 3000-6000 and 6000-7000; for
            // exactly 6000 the third slice is empty, and empty text logs one empty line.
            if (length >= 0) {
                int chunk = 0;
                int nextChunk = 0;
                while (true) {
                    int start = nextChunk * 3000;
                    nextChunk++;
                    int end = nextChunk * 3000;
                    // Clamps the last slice so substring never reads past the end of the text.
                    if (end > rawData.length()) {
                        end = rawData.length();
                    }
                    String chunkText = rawData.substring(start, end);
                    Log.d(this.logTag, chunkText);
                    if (chunk == length) {
                        break;
                    } else {
                        chunk = nextChunk;
                    }
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Function2<? super Boolean, ? super RawPayload, Unit> responseCallback = ServerProcessor.this.responseCallback;
                if (responseCallback != null) {
                    responseCallback.invoke(success, payload);
                }
            }
        });
    }

    /**
     * Both callbacks run on an OkHttp worker thread, so results reach the main thread only through
     * processResponse and makeResponse.
     */
    final class ResponseHandler implements Callback {
        @Override
        public void onResponse(Call call, okhttp3.Response response) throws IOException {
            Log.d(ServerProcessor.this.logTag, "onResponse() is invoked...");
            int responseCode = response.code();
            Log.d(ServerProcessor.this.logTag, "responseCode is : " + responseCode);
            ResponseBody body = response.body();
            // string() reads and closes the body, so it can be taken only once. A missing body
            // becomes an empty string, never null.
            String responseString = body != null ? body.string() : null;
            if (responseString == null) {
                responseString = "";
            }
            Log.d(ServerProcessor.this.logTag, "Server Process response -> " + response);
            Log.d(ServerProcessor.this.logTag, "Server Process responseString -> " + responseString);
            processResponse(responseCode, responseString);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.d(ServerProcessor.this.logTag, "onFailure() is invoked...because : " + e);
            // Every transport failure, such as a timeout or a refused connection, is reported as
            // (false, null) with no payload.
            call.cancel();
            ServerProcessor.this.makeResponse(false, null);
        }

    }

    /**
     * Does nothing and never calls back unless request() has already stored both request and
     * client. Otherwise the call runs asynchronously and this method returns at once.
     */
    public final void makeRequest() {
        Log.d(this.logTag, "makeRequest() is called");
        Request currentRequest = this.request;
        if (currentRequest != null) {
            OkHttpClient currentClient = this.client;
            if (currentClient != null) {
                Call call = currentClient.newCall(currentRequest);
                ResponseHandler callback = new ResponseHandler();
                call.enqueue(callback);
            }
        }
    }


    /**
     * Exactly one callback fires per reply: onComplete for a 401 outside LOGIN and FORGOT_PASS,
     * and responseCallback, with the flag worked out here, in every other case.
     */
    private void processResponse(int responseCode, String responseString) {
        RequestIntent loginIntent = RequestIntent.LOGIN;
        RequestIntent forgotPassIntent = RequestIntent.FORGOT_PASS;
        RawPayload payload = new RawPayload(responseString);
        if (responseCode == 401) {
            if (this.intent != loginIntent && this.intent != forgotPassIntent) {
                // Unauthorized outside of login: hand over to the caller's handler on the UI thread.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Function0<Unit> onComplete = ServerProcessor.this.onComplete;
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    }
                });
                // Returning here means responseCallback is never invoked for this reply.
                return;
            }
        }

        // These intent and status pairs count as delivered, so the caller receives the server's
        // error body along with a true flag; for example, a 401 on LOGIN or a 422 on CHANGE_PASS
        // yields (true, payload).
        boolean success = true;
        if (responseCode == 401 && this.intent == loginIntent
                || responseCode == 422 && this.intent == RequestIntent.CHANGE_PASS
                || responseCode == 422 && this.intent == forgotPassIntent
                || responseCode == 422 && this.intent == RequestIntent.UPDATE_INVITATION) {
            makeResponse(success, payload);
            return;
        }
        // Every other pair is judged by status alone: 204 gives true, while 422 with DEFAULT
        // intent or 401 on FORGOT_PASS gives false, each still with the body text.
        makeResponse(200 <= responseCode && 299 >= responseCode, payload);
    }

    /**
     * Only a JSON-encoded request with a method and non-null requestData gets a body; in every
     * other case the builder is returned unchanged.
     */
    public final Request.Builder addJsonBody(Request.Builder builder) {
        Log.d(this.logTag, "addJSON() is called()");
        if (this.requestMethod == null) {
            return builder;
        }
        if (this.encodingType != EncodingType.JSON) {
            return builder;
        }
        HashMap<String, Object> data = this.requestData;
        if (data == null) {
            return builder;
        }
        Log.d(this.logTag, "requestData keys are : " + data.keySet());
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            try {
                // Null values are written as JSON null, since org.json's put with a Java null
                // removes the key instead.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                Object shownValue = entry.getKey().contains("password") ? "<hidden>" : entry.getValue();
                Log.d(this.logTag, "key is " + entry.getKey() + " and value is " + shownValue);
            } catch (JSONException e) {
                Log.d(this.logTag, "got an exception " + e);
            }
        }
        // The whole body is hidden from the log whenever it carries a password.
        Log.d(this.logTag, "json is " + (json.has("password") ? "<hidden>" : json));
        String rawJson = json.toString();
        Log.d(this.logTag, "rawJson is " + (json.has("password") ? "<hidden>" : rawJson));
        if (this.intent == RequestIntent.SEND_INVITATION) {
            // Turns arrays that were put in as quoted strings back into JSON arrays.
            String formatted1 = rawJson.replace("\"[", "[");
            Log.d(this.logTag, "formatted rawJson1 is " + formatted1);
            String formatted2 = formatted1.replace("]\"", "]");
            Log.d(this.logTag, "formatted rawJson2 is " + formatted2);
            // This last step unescapes the quotes inside those arrays, so a string value ["a"],
            // serialized as "[\"a\"]", ends up as ["a"]. All three replaces act on the whole text,
            // not only on list values.
            rawJson = formatted2.replace("\\\"", "\"");
            Log.d(this.logTag, "formatted rawJson3 is " + rawJson);
        }
        MediaType contentType = this.mediaType;
        Charset charset = StandardCharsets.UTF_8;
        // With the UTF-8 mediaType set in the constructor, the declared charset is used; the
        // append branch applies only when mediaType has no charset.
        if (contentType != null) {
            Charset declaredCharset = contentType.charset(null);
            if (declaredCharset == null) {
                contentType = MediaType.Companion.get(contentType + "; charset=utf-8");
            } else {
                charset = declaredCharset;
            }
        }
        byte[] bytes = rawJson.getBytes(charset);
        int length = bytes.length;
        RequestBody body = RequestBody.create(bytes, contentType, 0, length);
        // For GET the body built above is dropped, since OkHttp refuses a body on GET; any other
        // method sends the body under its enum name.
        if (this.requestMethod == HttpMethod.GET) {
            builder.get();
        } else {
            builder.method(this.requestMethod.name(), body);
        }
        return builder;
    }

    /**
     * Sets the request url. For a GET or a QUERY-encoded request it also appends requestData as
     * query parameters; for other methods the url is used exactly as given.
     */
    public final Request.Builder addUrlParams(Request.Builder builder) {
        Log.d(this.logTag, "addUrl() is called()");
        String requestUrl = this.url;
        if (requestUrl == null) {
            Log.d(this.logTag, "url is null");
            return builder;
        } else if (this.requestMethod == null) {
            Log.d(this.logTag, "requestType is null");
            builder.url(requestUrl);
            return builder;
        } else {
            StringBuilder requestTypeMessage = new StringBuilder("requestType is : ");
            requestTypeMessage.append(this.requestMethod);
            Log.d(this.logTag, requestTypeMessage.toString());
            StringBuilder encodingMessage = new StringBuilder("encodingType is : ");
            encodingMessage.append(this.encodingType);
            Log.d(this.logTag, encodingMessage.toString());
            if (this.requestMethod != HttpMethod.GET && this.encodingType != EncodingType.QUERY) {
                Log.d(this.logTag, "not a GET request so returning");
                builder.url(requestUrl);
                return builder;
            }

            HttpUrl.Builder urlBuilder = null;
            HttpUrl parsedUrl = null;
            try {
                HttpUrl.Builder parser = new HttpUrl.Builder();
                // An unparseable url throws IllegalArgumentException, which is swallowed here and
                // leaves urlBuilder null, so no parameters can be appended.
                parser.parse$okhttp(null, requestUrl);
                parsedUrl = parser.build();
            } catch (IllegalArgumentException ignored) {
            }
            if (parsedUrl != null) {
                urlBuilder = parsedUrl.newBuilder();
            }
            HashMap<String, Object> map = this.requestData;
            if (map == null) {
                Log.d(this.logTag, "requestData is still null");
                builder.url(requestUrl);
                return builder;
            }

            int round = 0;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Log.d(this.logTag, "round " + round);
                String key = entry.getKey();
                Object value = entry.getValue();
                // Example: key id with [3, 5] gives id=3&id=5. Items go through toString(), and
                // each one adds one to round, which is used only for logging.
                if (value instanceof ArrayList<?>) {
                    ArrayList<?> arrayList = (ArrayList<?>) value;
                    // Each list element becomes its own query parameter with the same key.
                    for (int index = 0; index < arrayList.size(); index++) {
                        String item = arrayList.get(index).toString();
                        if (urlBuilder != null) {
                            urlBuilder.addQueryParameter(key, item);
                        }
                        Log.d(this.logTag, "(a)added key : " + key + " , value : " + item);
                        round++;
                    }
                    continue;
                }
                if (urlBuilder != null) {
                    // Other values go through String.valueOf, so a null value becomes the text
                    // null.
                    urlBuilder.addQueryParameter(key, String.valueOf(value));
                }
                Log.d(this.logTag, "(b)added key : " + key + " and value : " + value);
                round++;
            }

            String updatedUrl = String.valueOf(urlBuilder != null ? urlBuilder.build() : null);
            Log.d(this.logTag, "updated url is : " + updatedUrl);
            builder.url(updatedUrl);
            return builder;
        }
    }

    public String url;

    /**
     * Read by addUrlParams for query parameters and by addJsonBody for the body; when it is null,
     * neither is added.
     */
    public HashMap<String, Object> requestData;

    public HttpMethod requestMethod;

    public boolean authorize;

    public String token;

    /**
     * Rebuilt by every request(), together with request; makeRequest() sends nothing while either
     * one is null.
     */
    public OkHttpClient client;

    public Request request;

    /**
     * Set by each request(); it receives (success, payload) on the main thread, and payload is
     * null when no reply arrived.
     */
    public Function2<? super Boolean, ? super RawPayload, Unit> responseCallback;

    public EncodingType encodingType;

    /**
     * Runs on the UI thread only for a 401 outside LOGIN and FORGOT_PASS, in place of
     * responseCallback.
     */
    public Function0<Unit> onComplete;

}
