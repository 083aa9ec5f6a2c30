package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.api.AssessCallbacks;
import app.api.ResultHandler;
import app.api.TrackOpenAction;
import app.network.ServerProcessor;

import app.billing2.g;
import app.billing2.h;
import app.billing2.s;
import app.billing2.y;
import app.billing2.z;

import com.android.billingclient.api.Purchase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

import p.i;

public final class PurchaseAcknowledger implements c.b.a.a.b {
    public final BillingController host;
    public final Purchase purchase;

    public PurchaseAcknowledger(BillingController host, Purchase purchase) {
        this.host = host;
        this.purchase = purchase;
    }

    @Override
    public void a(g p0) {
        p.m.a.b function1 = this.host.progressListener;
        if (function1 != null) {
            function1.c(false);
        }
        String title = this.host.logTag;
        String caption = "onAcknowledgePurchaseResponse() is invoked with billingResult : " + p0;
        Log.d(title, caption);
        String title1 = this.host.logTag;
        String caption1 = "responseCode is : " + p0.a;
        Log.d(title1, caption1);
        String title2 = this.host.logTag;
        String caption2 = "debugMessage is : " + p0.b;
        Log.d(title2, caption2);
        if (p0.a == 0) {
            final BillingController controller = this.host;
            Purchase purchase = this.purchase;
            String title3 = controller.logTag;
            String caption3 = "updateConsumed() is called";
            Log.d(title3, caption3);
            String token = purchase.a();
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            h prams = new h();
            prams.a = token;
            c.b.a.a.c_2 billingClient = controller.billingClient;
            if (billingClient != null) {
                // consume the acknowledged purchase
                ConsumeResponseListener consumeListener = new ConsumeResponseListener(controller);
                c.b.a.a.d clientImpl = (c.b.a.a.d) billingClient;
                g result;
                if (!clientImpl.a()) {
                    result = s.l;
                    consumeListener.a(result, prams.a);
                } else if (clientImpl.d(new y(clientImpl, prams, consumeListener), 30000L, new z(consumeListener, prams)) == null) {
                    result = clientImpl.c();
                    consumeListener.a(result, prams.a);
                }
            }
            this.purchase.b().equals("monthly_prod_track.and.assess");
            int timeDuration = this.purchase.b().equals("yearly_prod_track.and.assess") ? 365 : 30;
            final AssessCallbacks assessCallbacks = new AssessCallbacks(new p.m.a.c_2<Boolean, JSONObject, i>() {
                @Override
                public i a(Boolean success, JSONObject response) {
                    String tag = host.logTag;
                    Log.d(tag, "success is : " + success);
                    String tag1 = host.logTag;
                    Log.d(tag1, "responseObject is : " + response);
                    p.m.a.a completion = host.completionListener;
                    if (completion != null) {
                        completion.b();
                    }
                    return i.a;
                }
            }, new p.m.a.b<Boolean, i>() {
                @Override
                public i c(Boolean loading) {
                    p.m.a.b progress = host.progressListener;
                    if (progress != null) {
                        progress.c(loading);
                    }
                    return i.a;
                }
            });
            Activity currentActivity = controller.activity;
            Purchase purchase1 = this.purchase;
            p.m.a.b onAssessProgressListener = assessCallbacks.progressListener;
            if (onAssessProgressListener != null) {
                onAssessProgressListener.c(true);
            }
            ServerProcessor serverProcessor = new ServerProcessor(currentActivity);
            HashMap params = new HashMap();
            params.put("transaction_id", purchase1.c.optString("orderId"));
            params.put("product_id", purchase1.b());
            Long utcTime = purchase1.c.optLong("purchaseTime");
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
            ServerProcessor.requestWithDefaults(serverProcessor, "https://backend.app-service.example/api/" + "subscription", params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, true, currentActivity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", ""), new ResultHandler(assessCallbacks), new TrackOpenAction(assessCallbacks, currentActivity), null, 256);
        }
    }
}
