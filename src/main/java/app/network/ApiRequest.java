/*
 * Builds one OkHttp call from per-call settings and hands its outcome back on the main thread.
 * sendRequest stores every argument in fields and creates a client with 60-second timeouts. It
 * adds an Authorization header, appends params to the URL for GET or QUERY encoding, and for JSON
 * encoding turns params into a JSON, DELETE or multipart body chosen by method and request type.
 * After a connectivity check it enqueues a ResponseCallback, which reads this object's fields when
 * the reply arrives; deliverResult logs the payload and posts the listener onto the main looper. A
 * reply that arrives after a later sendRequest is therefore routed with the later call's listener
 * and request type.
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

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DebugLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ApiRequest
{
    public enum HttpMethod { GET, POST, PUT, DELETE }
    public enum EncodingType { DEFAULT, QUERY, JSON, HTTPBODY }
    /**
     * RequestType picks the multipart layouts below and decides how ResponseCallback treats 401
     * and 409 replies.
     */
    public enum RequestType { DEFAULT, REGISTER, UPDATE_PROFILE, POST_COMMENT }
    public final Activity activity;
    public final String logTag;
    public RequestType requestType;

    public String url;
    public HttpMethod method;
    public HashMap<String, Object> params;
    public boolean requiresAuth;
    public String authToken;
    /**
     * Invoked on the main thread with a success flag and the payload; the payload is null when the
     * device is offline or the transport fails.
     */
    public Function2<? super Boolean, ? super RawPayload, Unit> listener;
    public EncodingType encodingType;
    /**
     * Run on the UI thread in place of the listener when a request other than REGISTER gets a 401.
     */
    public Function0<Unit> onUnauthorized;
    public String filePath;
    public final MediaType jsonMediaType;
    public OkHttpClient client;
    public Request request;

    public ApiRequest(Activity activity)
    {
        this.activity = activity;
        this.logTag = "#mainTomform";
        this.requestType = RequestType.DEFAULT;
        this.encodingType = EncodingType.DEFAULT;
        // This type already names utf-8, so the JSON body step below keeps UTF-8 and leaves this
        // type unchanged.
        this.jsonMediaType = MediaType.Companion.get("application/json; charset=utf-8");
    }

    public final void sendRequest(
        final String url,
        final String filePath ,
        final HashMap<String, Object> params,
        final HttpMethod method,
        final EncodingType encodingType,
        final boolean requiresAuth,
        final String authToken,
        final Function2<? super Boolean, ? super RawPayload, Unit> listener,
        final Function0<Unit> onUnauthorized,
        final RequestType requestType)
    {
        // Every argument goes into a field because ResponseCallback and deliverResult read them
        // later, from another thread.
        this.url = url;
        this.filePath = filePath;
        this.params = params;
        this.method = method;
        this.requiresAuth = requiresAuth;
        this.authToken = authToken;
        this.listener = listener;
        this.encodingType = encodingType;
        this.requestType = requestType;
        this.onUnauthorized = onUnauthorized;
        Log.d(this.logTag, "initiateRequest() is called");
        // A fresh client is built for each call, with 60-second connect, read and write timeouts.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient newClient = new OkHttpClient(clientBuilder);
        Request.Builder requestBuilder = new Request.Builder();
        this.client = newClient;
        if(this.requiresAuth)
        {
            Log.d(this.logTag, "addAuthorization() is called");
            final String token = this.authToken;
            // The token goes into the header exactly as passed; no scheme prefix is added, so
            // callers must include any they need.
            if(token != null && this.requiresAuth) {
                Log.d(this.logTag, "addAuthorization() token is -> <hidden>");
                requestBuilder.addHeader("Authorization", token);
            }
        }

        String requestUrl = url;
        // With a null URL no URL is set on the builder, and OkHttp's build() below then fails
        // because a request needs a URL.
        if(requestUrl == null){
            Log.d(this.logTag, "null b");
        } else{
            // Params become query parameters for any GET and for QUERY encoding with any method;
            // the method itself must be non-null.
            if(this.method != null && (this.method == HttpMethod.GET || this.encodingType == EncodingType.QUERY))
            {
                HttpUrl parsedUrl = null;
                // A URL that does not parse leaves builder null, so the params are only logged and
                // never added.
                try {
                    HttpUrl.Builder parser = new HttpUrl.Builder();
                    parser.parse$okhttp(null, requestUrl);
                    parsedUrl = parser.build();
                } catch (IllegalArgumentException e) {
                    // not a valid URL, so no query parameters can be added
                }
                HttpUrl.Builder builder = null;
                if (parsedUrl != null) {
                    builder = parsedUrl.newBuilder();
                }
                HashMap<String, Object> queryParams = this.params;
                if(queryParams != null) {
                    int i = 0;
                    for (Map.Entry<String, Object> entry : queryParams.entrySet()){
                        Log.d(this.logTag, "round " + i);
                        final String paramKey = entry.getKey();
                        final Object paramValue = entry.getValue();
                        // A list value repeats its key, one entry per element: {"tag": [1, 2]}
                        // adds tag=1&tag=2 from each element's toString. Other values go through
                        // String.valueOf, so a null becomes "null". Keys follow HashMap iteration
                        // order, which is unspecified.
                        if (paramValue instanceof ArrayList)
                        {
                            @SuppressWarnings("unchecked")
                            ArrayList<Object> valueList = (ArrayList<Object>) paramValue;
                            final int count = valueList.size();
                            for (int j = 0; j < count; j++)
                            {
                                String value = valueList.get(j).toString();
                                if(builder != null)
                                    builder.addQueryParameter(paramKey, value);
                                Log.d(this.logTag, "(a)added key : " + paramKey + " , value : " + value);
                                i++;
                            }
                        }
                        else
                        {
                            String value = String.valueOf(paramValue);
                            if(builder != null)
                                builder.addQueryParameter(paramKey, value);
                            Log.d(this.logTag, "(b)added key : " + paramKey + " and value : " + paramValue);
                            i++;
                        }
                    }
                    requestUrl = String.valueOf(builder != null ? builder.build() : null);
                    Log.d(this.logTag, "updatedUrl is : " + requestUrl);
                }
            }
            requestBuilder.url(requestUrl);
        }

        Log.d(this.logTag, "addJSON() is called");
        // Only JSON encoding sets a body or a method; for every other encoding the builder keeps
        // OkHttp's default of GET with no body.
        if(this.method != null && this.encodingType == EncodingType.JSON)
        {
            HashMap<String, Object> jsonParams = this.params;
            if(jsonParams != null)
            {
                JSONObject json = new JSONObject();

                for(HashMap.Entry<String, Object> entry : jsonParams.entrySet())
                {
                    try {
                        // A null value is stored as JSONObject.NULL, because put with a null value
                        // removes the key instead of writing a JSON null.
                        if (entry.getValue() == null) {
                            Log.d(this.logTag, "value is null");
                            json.put(entry.getKey(), JSONObject.NULL);
                        } else {
                            json.put(entry.getKey(), entry.getValue());
                            Object shownValue = "password".equals(entry.getKey()) ? "<hidden>" : entry.getValue();
                            Log.d(this.logTag, "key is " + entry.getKey() + " and value is " + shownValue);
                        }
                    }
                    catch(JSONException e){Log.d(this.logTag,"got an exception " + e);}
                }
                final String rawJson = json.toString();
                DebugLog.log(this.logTag, "rawJson is " + (json.has("password") ? "<hidden>" : rawJson));

                final MediaType contentType = jsonMediaType;
                Charset charset = Charsets.UTF_8;
                MediaType bodyType = contentType;
                // Because jsonMediaType carries charset=utf-8, resolvedCharset is UTF-8 and the
                // else branch runs; the first branch would append a utf-8 parameter to the type.
                if (bodyType != null) {
                    Charset resolvedCharset = contentType.charset(null);
                    if (resolvedCharset == null) {
                        bodyType = MediaType.Companion.get(contentType + "; charset=utf-8");
                    } else {
                        charset = resolvedCharset;
                    }
                }
                byte[] bytes = rawJson.getBytes(charset);
                int length = bytes.length;
                // The body spans the whole array, offset 0 to length. Only the DELETE and final
                // branches send it as-is; the multipart branches read fields back out of json
                // instead.
                RequestBody requestBody = RequestBody.create(bytes, bodyType, 0, length);

                MultipartBody.Builder multipartBuilder;
                if(this.requestType == RequestType.POST_COMMENT && this.method == HttpMethod.POST)
                {
                    Log.d(this.logTag, "caught here 1");
                    final String path = this.filePath;
                    DebugLog.log(this.logTag, "path is : " + path);
                    // optString returns an empty string for a missing key, so the length checks
                    // below are what drop absent fields, not the null checks.
                    String comment = json.optString("comment");
                    DebugLog.log(this.logTag, "comment is : " + comment);
                    String type = json.optString("type");
                    DebugLog.log(this.logTag, "typr is : " + type);
                    multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    // a picked file replaces the text comment
                    boolean shouldAdd = true;
                    if(path != null){
                        DebugLog.log(this.logTag,"BOOOOM 1 : " + path);
                        shouldAdd = false;
                        // The file is read when OkHttp writes the body, not here, and it is
                        // labelled image/png whatever its real type.
                        final File file = new File(path);
                        final String fileName = file.getName();
                        final MediaType mediaType = MediaType.Companion.get("image/png");
                        RequestBody fileBody = RequestBody.create(file, mediaType);
                        multipartBuilder.addPart(MultipartBody.Part.createFormData("comment",fileName,fileBody));
                    }
                    if(comment != null && comment.length() != 0){
                        if(shouldAdd)
                        {
                            multipartBuilder.addFormDataPart("comment", comment);
                        }
                    }
                    // The type field is added whether or not a file was attached.
                    if(type != null && type.length() != 0){
                        Log.d(this.logTag,"BOOOOM 2 : " + type);
                        multipartBuilder.addFormDataPart("type", type);
                    }


                    MultipartBody multipartBody = multipartBuilder.build();
                    requestBuilder.post(multipartBody);

                }
                // Sign-up and profile updates go out as multipart of the profile fields; any other
                // POST keeps its JSON body below.
                else if(this.method == HttpMethod.POST && this.requestType != RequestType.DEFAULT)
                {
                    Log.d(this.logTag, "caught here 1");
                    final String path = this.filePath;
                    DebugLog.log(this.logTag, "path is : " + path);
                    // Only these six keys reach the server; any other entry in params is left out
                    // of the multipart body.
                    String firstName = json.optString("first_name");
                    String lastName = json.optString("last_name");
                    String email = json.optString("email");
                    String countryCode = json.optString("country_code");
                    String phoneNumber = json.optString("phone_number");
                    String password = json.optString("password");
                    multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    // The picked file is sent as profile_pic alongside the text fields, whereas
                    // the comment branch lets the file replace the text.
                    if(path != null){
                        DebugLog.log(this.logTag,"BOOOOM 1 : " + path);
                        final File file = new File(path);
                        final String fileName = file.getName();
                        final MediaType mediaType = MediaType.Companion.get("image/png");
                        RequestBody fileBody = RequestBody.create(file, mediaType);
                        multipartBuilder.addPart(MultipartBody.Part.createFormData("profile_pic",fileName,fileBody));
                    }
                    if(firstName != null && firstName.length() != 0){
                        Log.d(this.logTag,"BOOOOM 2 : " + firstName);
                        multipartBuilder.addFormDataPart("first_name", firstName);
                    }
                    if(lastName != null && lastName.length() != 0){
                        Log.d(this.logTag,"BOOOOM 3 : " + lastName);
                        multipartBuilder.addFormDataPart("last_name", lastName);
                    }
                    if(email != null && email.length() != 0){
                        Log.d(this.logTag,"BOOOOM 4 : " + email);
                        multipartBuilder.addFormDataPart("email", email);
                    }
                    if(countryCode != null && countryCode.length() != 0){
                        Log.d(this.logTag,"BOOOOM 5 : " + countryCode);
                        multipartBuilder.addFormDataPart("country_code", countryCode);
                    }
                    if(phoneNumber != null && phoneNumber.length() != 0){
                        Log.d(this.logTag,"BOOOOM 6 : " + phoneNumber);
                        multipartBuilder.addFormDataPart("phone_number", phoneNumber);
                    }
                    if(password != null && password.length() != 0){
                        Log.d(this.logTag,"BOOOOM 7 : <hidden>");
                        multipartBuilder.addFormDataPart("password", password);
                    }

                    MultipartBody multipartBody = multipartBuilder.build();
                    requestBuilder.post(multipartBody);

                }
                else if(this.method == HttpMethod.DELETE)
                {
                    // A DELETE carries the JSON body.
                    Log.d(this.logTag, "caught here 2");
                    requestBuilder.method("DELETE", requestBody);
                }
                else
                {
                    // This branch handles PUT, GET with JSON encoding, and POST with the DEFAULT
                    // request type, which sends the plain JSON body.
                    Log.d(this.logTag, "caught here 3");
                    // A GET sends no body (its params went into the URL); other methods keep their own name.
                    requestBuilder.method(this.method.name(), this.method == HttpMethod.GET ? null : requestBody);
                }
            }
        }

        // The request is built and stored even when offline, so this.request always reflects the
        // last call.
        this.request = requestBuilder.build();
        final Activity act = this.activity;
        Object systemService = act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing or unexpected service leaves cm null, and that path is treated as no
        // connection.
        if (!(systemService instanceof ConnectivityManager)) {
            systemService = null;
        }
        ConnectivityManager cm = (ConnectivityManager) systemService;
        NetworkInfo activeNetworkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as online. The call is enqueued, so OkHttp
        // runs it on its own thread and ResponseCallback receives the reply.
        if(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            Request serverRequest = this.request;
            if (serverRequest == null)
                return;
            OkHttpClient client = this.client;
            if (client != null) {
                client.newCall(serverRequest).enqueue(new ResponseCallback(this));
            }
        }else{
            // Offline gives a short toast and then a failed result with a null payload, without
            // contacting the server.
            Toast.makeText(activity,activity.getString(R.string.error_no_internet_connection),Toast.LENGTH_SHORT).show();
            deliverResult(false, null);
        }
    }
    /**
     * Logs the payload text in chunks, then posts the listener call to the main looper so callers
     * get it on the UI thread even when this runs on OkHttp's worker thread. A null payload skips
     * the logging.
     */
    public final void deliverResult(final boolean success, final RawPayload payload){
        if(payload != null){
            // For an OBJECT payload the logged text is the string null rather than the raw field.
            final String rawData = String.valueOf(payload.type == RawPayload.PayloadType.OBJECT ? null : payload.raw);
            // logcat truncates long lines, so the data is logged in chunks
            final int maxLogSize = 3000;
            // length counts full 3000-character chunks, and the loop runs length + 1 times. With
            // 7000 characters, length is 2 and the chunks are [0,3000), [3000,6000) and
            // [6000,7000). Exactly 6000 characters ends with an empty chunk, and an empty string
            // logs one empty line.
            final int length = rawData.length() / maxLogSize;
            if (0 <= length) {
                int start = 0;
                int chunk = 0;
                while (true) {
                    int max = (chunk + 1) * maxLogSize;
                    // Caps the last chunk at the end of the string so substring stays in range.
                    if (max > rawData.length()) {
                        max = rawData.length();
                    }
                    String chunkText = rawData.substring(start, max);
                    final String tag=this.logTag;
                    Log.d(tag,chunkText);
                    if (chunk == length) {
                        break;
                    }
                    chunk++;
                    start = max;
                }

            }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // listener is read only when the Runnable runs, so a value set by a later
                // sendRequest wins.
                Function2<? super Boolean, ? super RawPayload, Unit> requestListener = ApiRequest.this.listener;
                if (requestListener != null) {
                    requestListener.invoke(success, payload);
                }
            }
        });
    }
}
