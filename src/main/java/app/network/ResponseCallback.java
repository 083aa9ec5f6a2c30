/*
 * Receives the OkHttp reply for an ApiRequest and turns its status code into a result. A 401 on
 * any request other than REGISTER runs onUnauthorized on the UI thread and skips the listener. A
 * 409 counts as success for REGISTER and UPDATE_PROFILE; otherwise only a 2xx code succeeds.
 * Transport failures report false with a null payload.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ResponseCallback implements Callback
{
    public final ApiRequest apiRequest;

    @Override
    public void onResponse(Call call, Response response) throws IOException
    {
        ApiRequest.RequestType registerType = ApiRequest.RequestType.REGISTER;
        Log.d(this.apiRequest.logTag, "onResponse() is invoked...");
        Log.d(this.apiRequest.logTag, "responseCode is : " + response.code());
        ResponseBody body = response.body();
        // string() reads the whole body into memory and can be consumed only once; a missing body
        // becomes an empty payload.
        String responseString =  body != null ? body.string() : null;
        if(responseString == null){
            responseString = "";
        }
        Log.d(this.apiRequest.logTag, "Server Process response -> " + response);
        Log.d(this.apiRequest.logTag, "Server Process responseString -> " + responseString);
        RawPayload payload = new RawPayload(responseString);
        final int responseCode = response.code();
        Log.d(this.apiRequest.logTag, "response code is : " + responseCode);
        // A REGISTER that gets a 401 falls through to the 2xx check and reports false together
        // with the payload.
        if(responseCode == 401){
            if(this.apiRequest.requestType != registerType)
            {
                this.apiRequest.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run()
                    {
                        Function0<Unit> unauthorizedHandler = apiRequest.onUnauthorized;
                        if(unauthorizedHandler != null)
                        {
                            unauthorizedHandler.invoke();
                        }
                    }
                });
                return;
            }
        }
        // A conflict on sign-up or profile update is reported as success, and the listener still
        // receives the server's payload.
        if((responseCode == 409 && this.apiRequest.requestType == registerType) || (responseCode == 409 && this.apiRequest.requestType == ApiRequest.RequestType.UPDATE_PROFILE)){
            this.apiRequest.deliverResult(true, payload);
            return;
        }

        this.apiRequest.deliverResult((responseCode >= 200 && responseCode <= 299), payload);
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        Log.d(this.apiRequest.logTag,"onFailure() is invoked...because : " + e);
        call.cancel();
        this.apiRequest.deliverResult(false, null);
    }
    public ResponseCallback(ApiRequest apiRequest)
    {
        this.apiRequest = apiRequest;
    }
}
