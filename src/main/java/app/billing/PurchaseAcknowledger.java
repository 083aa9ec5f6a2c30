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
    public void onAcknowledgePurchaseResponse(BillingResult p0) {
        Function1 function1 = this.host.progressListener;
        if (function1 != null) {
            function1.invoke(false);
        }
        String title = this.host.tag;
        String caption = "onAcknowledgePurchaseResponse() is invoked with billingResult : " + p0;
        Log.d(title, caption);
        String title1 = this.host.tag;
        String caption1 = "responseCode is : " + p0.getResponseCode();
        Log.d(title1, caption1);
        String title2 = this.host.tag;
        String caption2 = "debugMessage is : " + p0.getDebugMessage();
        Log.d(title2, caption2);
        if (p0.getResponseCode() == 0) {
            final BillingController controller = this.host;
            Purchase purchase = this.purchase;
            String title3 = controller.tag;
            String caption3 = "updateConsumed() is called";
            Log.d(title3, caption3);
            String token = purchase.getPurchaseToken();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams prams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
            BillingClient billingClient = controller.billingClient;
            if (billingClient != null) {
                // consume the acknowledged purchase
                ConsumeResponseListener consumeListener = new ConsumeResponseListener(controller);
                billingClient.consumeAsync(prams, consumeListener);
            }
            this.purchase.getSku().equals("monthly_prod_track.and.assess");
            int timeDuration = this.purchase.getSku().equals("yearly_prod_track.and.assess") ? 365 : 30;
            final AssessCallbacks assessCallbacks = new AssessCallbacks(new Function2<Boolean, JSONObject, Unit>() {
                @Override
                public Unit invoke(Boolean success, JSONObject response) {
                    String tag = host.tag;
                    Log.d(tag, "success is : " + success);
                    String tag1 = host.tag;
                    Log.d(tag1, "responseObject is : " + response);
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
            if (onAssessProgressListener != null) {
                onAssessProgressListener.invoke(true);
            }
            ServerProcessor serverProcessor = new ServerProcessor(currentActivity);
            HashMap params = new HashMap();
            params.put("transaction_id", purchase1.getOrderId());
            params.put("product_id", purchase1.getSku());
            Long utcTime = purchase1.getPurchaseTime();
            String pointer = "getUtcDateString() is called with input : " + utcTime;
            Log.d("", pointer);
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
                    formatter.setTimeZone(utcTimeZone);
                    parsedUtcDate = formatter.format(date);
                    String pointer1 = "output is : " + parsedUtcDate;
                    Log.d("", pointer1);
                }
                catch (ParseException ex) {
                    String pointer1 = "ex is : " + ex;
                    Log.d("", pointer1);
                    ex.printStackTrace();
                }
            }
            params.put("purchase_date", parsedUtcDate);
            params.put("subscription_days", timeDuration);
            params.put("status", 1);
            params.put("device_type", 1);
            ServerProcessor.requestWithDefaults(serverProcessor, AppConfig.serverUrl + "/api/" + "subscription", params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, currentActivity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", ""), new ResultHandler(assessCallbacks), new TrackOpenAction(assessCallbacks, currentActivity), null, 256);
        }
    }
}
