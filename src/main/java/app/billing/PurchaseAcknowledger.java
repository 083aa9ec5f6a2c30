/*
 * Handles Play Billing's answer to a purchase acknowledgement and, on success, finishes the
 * purchase in two ways at once. It first stops the host's progress indicator. On an OK result it
 * then starts an asynchronous consume through the host's billing client and posts the purchase to
 * the app server as a subscription, without waiting for the consume. The server reply goes to
 * callbacks that pass loading changes to the host's progressListener and call the host's onReady.
 * The host's fields are read when this runs, not when it is constructed.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.api.AssessCallbacks;
import app.api.ResultHandler;
import app.api.TrackOpenAction;
import app.network.ServerProcessor;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.config.AppConfig;

public final class PurchaseAcknowledger implements AcknowledgePurchaseResponseListener {
    public final BillingController host;
    public final Purchase purchase;

    public PurchaseAcknowledger(BillingController host, Purchase purchase) {
        this.host = host;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // This runs before the result is checked, so the indicator stops on failures too. It is
        // switched on again below only when the server request starts.
        Function1 progress = this.host.progressListener;
        if (progress != null) {
            progress.invoke(false);
        }
        String ackTag = this.host.tag;
        String ackMsg = "onAcknowledgePurchaseResponse() is invoked with billingResult : " + billingResult;
        Log.d(ackTag, ackMsg);
        String ackCodeTag = this.host.tag;
        String ackCodeMsg = "responseCode is : " + billingResult.getResponseCode();
        Log.d(ackCodeTag, ackCodeMsg);
        String debugTag = this.host.tag;
        String debugMsg = "debugMessage is : " + billingResult.getDebugMessage();
        Log.d(debugTag, debugMsg);
        // 0 is Play Billing's OK code; any other result ends here with neither a consume nor a
        // server post.
        if (billingResult.getResponseCode() == 0) {
            final BillingController controller = this.host;
            Purchase purchase = this.purchase;
            String consumeTag = controller.tag;
            String consumeMsg = "updateConsumed() is called";
            Log.d(consumeTag, consumeMsg);
            String token = purchase.getPurchaseToken();
            // A missing token throws out of this callback before anything is consumed or posted.
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            BillingClient billingClient = controller.billingClient;
            // Without a client the consume is skipped, but the server post below still runs.
            if (billingClient != null) {
                // consume the acknowledged purchase
                ConsumeResponseListener consumeListener = new ConsumeResponseListener(controller);
                // This runs asynchronously; ConsumeResponseListener only logs its outcome, and the
                // code below does not wait for it.
                billingClient.consumeAsync(consumeParams, consumeListener);
            }
            this.purchase.getSku().equals("monthly_prod_track.and.assess");
            // Subscription length in days: the yearly SKU gives 365, and any other SKU, the
            // monthly one included, gives 30.
            int timeDuration = this.purchase.getSku().equals("yearly_prod_track.and.assess") ? 365 : 30;
            // The first function receives the server reply: it logs the reply and calls
            // host.onReady whatever the success flag says. The second passes each loading change
            // on to host.progressListener.
            final AssessCallbacks assessCallbacks = new AssessCallbacks(new Function2<Boolean, JSONObject, Unit>() {
                @Override
                public Unit invoke(Boolean success, JSONObject response) {
                    String tag = host.tag;
                    Log.d(tag, "success is : " + success);
                    String resultTag = host.tag;
                    Log.d(resultTag, "responseObject is : " + response);
                    Function0 completion = host.onReady;
                    if (completion != null) {
                        completion.invoke();
                    }
                    return Unit.INSTANCE;
                }
            }, new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean loading) {
                    Function1 progress = host.progressListener;
                    if (progress != null) {
                        progress.invoke(loading);
                    }
                    return Unit.INSTANCE;
                }
            });
            Activity currentActivity = controller.activity;
            Purchase purchase1 = this.purchase;
            Function1 onAssessProgressListener = assessCallbacks.callback;
            // Signals that loading has started, if the callbacks expose a progress function.
            if (onAssessProgressListener != null) {
                onAssessProgressListener.invoke(true);
            }
            ServerProcessor serverProcessor = new ServerProcessor(currentActivity);
            HashMap params = new HashMap();
            params.put("transaction_id", purchase1.getOrderId());
            params.put("product_id", purchase1.getSku());
            Long utcTime = purchase1.getPurchaseTime();
            String inputMsg = "getUtcDateString() is called with input : " + utcTime;
            Log.d("", inputMsg);
            // purchase_date is the purchase time written as GMT text; for example, a time of 0 ms
            // gives 1970-01-01 00:00:00. When there is no purchase time, null is sent.
            String parsedUtcDate = null;
            if (utcTime != null) {
                long longValue = utcTime.longValue();
                try {
                    // format() declares no ParseException; this keeps the handler below legal
                    if (false) {
                        throw (ParseException) null;
                    }
                    Date date = new Date(longValue);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
                    // Without this the formatter would use the device's default zone and shift the
                    // reported hour.
                    formatter.setTimeZone(utcTimeZone);
                    parsedUtcDate = formatter.format(date);
                    String outputMsg = "output is : " + parsedUtcDate;
                    Log.d("", outputMsg);
                }
                catch (ParseException ex) {
                    String errorMsg = "ex is : " + ex;
                    Log.d("", errorMsg);
                    ex.printStackTrace();
                }
            }
            params.put("purchase_date", parsedUtcDate);
            params.put("subscription_days", timeDuration);
            params.put("status", 1);
            params.put("device_type", 1);
            // Posts JSON to serverUrl plus /api/subscription, authorised by the token stored under
            // token_authorization in the TRACK_FILE_ASSESS preferences. The result handler and the
            // open-action handler both wrap the same assessCallbacks.
            ServerProcessor.requestWithDefaults(serverProcessor, AppConfig.serverUrl + "/api/" + "subscription", params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, currentActivity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", ""), new ResultHandler(assessCallbacks), new TrackOpenAction(assessCallbacks, currentActivity), null, 256);
        }
    }
}
