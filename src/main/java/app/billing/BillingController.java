package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import app.billing2.c0;
import app.billing2.d0;
import app.billing2.g;
import app.billing2.j;
import app.billing2.k;
import app.billing2.n;
import app.billing2.r;
import app.billing2.s;
import app.billing2.u;
import app.billing2.v;
import app.billing2.w;
import app.billing2.x;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import p.i;

/**
 * Holds one billing client for the activity. progressListener is set true before connecting,
 * acknowledging or querying, and the connect and query callbacks set it false.
 */
public final class BillingController {
   public p.m.a.a<i> onError;
   public p.m.a.a<i> onReady;
   public p.m.a.b<? super Boolean, i> progressListener;
   public Activity activity;
   public final String tag = "#mainBillingController";
   public c.b.a.a.c billingClient;

   /**
    * Builds a new client for the activity, replacing any earlier one, and throws when activity is
    * null. Purchase updates arrive in the listener below.
    */
   public final void initializeBillingClient() {
      String controllerTag = this.tag;
      p.m.b.d.f(controllerTag, "key");
      p.m.b.d.f("initializeBillingClient() is called", "msg");
      Log.d(controllerTag, "initializeBillingClient() is called");
      j purchasesListener = new j() {
         @Override
         public final void a(g billingResult, List<Purchase> list) {
            p.m.b.d.f(billingResult, "billingResult");
            String logTag = BillingController.this.tag;
            p.m.b.d.f(logTag, "key");
            p.m.b.d.f("PurchasesUpdatedListener() is invoked...", "msg");
            Log.d(logTag, "PurchasesUpdatedListener() is invoked...");
            logTag = BillingController.this.tag;
            String message = "billingResult resCode is : " + billingResult.a;
            p.m.b.d.f(logTag, "key");
            p.m.b.d.f(message, "msg");
            Log.d(logTag, message);
            logTag = BillingController.this.tag;
            message = "purchases size is : " + (list != null ? Integer.valueOf(list.size()) : null);
            p.m.b.d.f(logTag, "key");
            p.m.b.d.f(message, "msg");
            Log.d(logTag, message);
            // Only code 0 is processed. Code 7 is ignored without calling onError, and every other
            // code calls onError.
            int responseCode = billingResult.a;
            if(responseCode == 0) {
               logTag = BillingController.this.tag;
               message = "purchases size is : " + (list != null ? Integer.valueOf(list.size()) : null);
               p.m.b.d.f(logTag, "key");
               p.m.b.d.f(message, "msg");
               Log.d(logTag, message);
               // A success with a null list rebuilds the client rather than counting as empty. The
               // new client is not connected by this call.
               if(list == null) {
                  BillingController.this.initializeBillingClient();
                  return;
               }

               // Only the first purchase is examined, and later ones in the list are ignored.
               if(list.size() > 0) {
                  Purchase purchase = list.get(0);
                  BillingController controller = BillingController.this;
                  p.m.b.d.b(purchase, "purchase");
                  logTag = controller.tag;
                  // The token and original JSON are logged only as present or null.
                  message = "purchaseToken is : " + (purchase.a() != null ? "<redacted>" : null);
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "orderId is : " + purchase.c.optString("orderId");
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "purchaseTime is : " + purchase.c.optLong("purchaseTime");
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "developerPayload is : " + purchase.c.optString("developerPayload");
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "sku is : " + purchase.b();
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "originalJson is : " + (purchase.a != null ? "<redacted>" : null);
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "isAutoRenewing is : " + purchase.c.optBoolean("autoRenewing");
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  // A raw purchaseState of 4 maps to 2, and any other value or a missing key maps
                  // to 1. For example, 0 gives 1 and 4 gives 2.
                  message = "purchaseState is : " + (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2);
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  // A missing acknowledged key reads as true, so such a purchase is never
                  // acknowledged here.
                  message = "isAcknowledged is : " + purchase.c.optBoolean("acknowledged", true);
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
                  // a purchased (state 1) but not yet acknowledged purchase gets acknowledged
                  if((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                          && !purchase.c.optBoolean("acknowledged", true)) {
                     String purchaseToken = purchase.a();
                     p.m.a.b progress = controller.progressListener;
                     if(progress != null) {
                        progress.c(Boolean.TRUE);
                     }

                     c.b.a.a.c client = controller.billingClient;
                     if(client != null) {
                        // A null token throws inside this callback instead of reaching the
                        // acknowledger.
                        if(purchaseToken == null) {
                           throw new IllegalArgumentException("Purchase token must be set");
                        }

                        c.b.a.a.a params = new c.b.a.a.a();
                        params.a = purchaseToken;
                        PurchaseAcknowledger acknowledger = new PurchaseAcknowledger(controller, purchase);
                        c.b.a.a.d clientImpl = (c.b.a.a.d)client;
                        g result;
                        // Each early result (not ready, empty token, n unset) goes to the
                        // acknowledger synchronously, the same path a finished request takes.
                        if(!clientImpl.a()) {
                           result = s.l;
                        } else if(TextUtils.isEmpty(params.a)) {
                           c.h.a.b.f.g.a.b("BillingClient", "Please provide a valid purchase token.");
                           result = s.i;
                        } else if(!clientImpl.n) {
                           result = s.b;
                        } else {
                           // A non-null future means the request runs asynchronously with a 30000
                           // ms (30 s) timeout, and the acknowledger hears from it later. A null
                           // future falls back to the result from c().
                           if((Future)clientImpl.d(new c0(clientImpl, params, acknowledger), 30000L, new d0(acknowledger)) != null) {
                              return;
                           }

                           result = clientImpl.c();
                        }

                        acknowledger.a(result);
                     }
                  }
               }
            } else if(responseCode != 7) {
               p.m.a.a<i> errorCallback = BillingController.this.onError;
               if(errorCallback != null) {
                  errorCallback.b();
               }
            }

         }
      };
      Activity currentActivity = this.activity;
      if(currentActivity != null) {
         this.billingClient = new c.b.a.a.d(null, currentActivity, purchasesListener);
         String logTag = this.tag;
         String message = "billingClient is : " + this.billingClient;
         p.m.b.d.f(logTag, "key");
         p.m.b.d.f(message, "msg");
         Log.d(logTag, message);
         logTag = this.tag;
         c.b.a.a.c client = this.billingClient;
         message = "billingClient.isReady is : " + (client != null ? Boolean.valueOf(client.a()) : null);
         p.m.b.d.f(logTag, "key");
         p.m.b.d.f(message, "msg");
         Log.d(logTag, message);
      } else {
         throw new IllegalArgumentException("Please provide a valid Context.");
      }
   }

   /**
    * With no client, one is built and connect is retried. initializeBillingClient either sets
    * billingClient or throws, so the retry runs at most once.
    */
   public final void connect(final p.m.a.b<? super Boolean, i> listener) {
      p.m.b.d.f(listener, "listener");
      c.b.a.a.c client = this.billingClient;
      if(client == null) {
         this.initializeBillingClient();
         this.connect(listener);
      } else {
         // Both stateListener paths turn progress off before telling the listener.
         p.m.a.b<? super Boolean, i> progress = this.progressListener;
         if(progress != null) {
            progress.c(Boolean.TRUE);
         }

         // On disconnect the listener hears false and connect runs again. This repeats for every
         // drop.
         c.b.a.a.e stateListener = new c.b.a.a.e() {
            @Override
            public void a() {
               Boolean notLoading = Boolean.FALSE;
               p.m.a.b<? super Boolean, i> progressCallback = BillingController.this.progressListener;
               if(progressCallback != null) {
                  progressCallback.c(notLoading);
               }

               String logTag = BillingController.this.tag;
               p.m.b.d.f(logTag, "key");
               p.m.b.d.f("onBillingServiceDisconnected() is invoked...", "msg");
               Log.d(logTag, "onBillingServiceDisconnected() is invoked...");
               listener.c(notLoading);
               BillingController.this.connect(listener);
            }

            @Override
            public void b(g billingResult) {
               Boolean notLoading = Boolean.FALSE;
               p.m.b.d.f(billingResult, "billingResult");
               p.m.a.b<? super Boolean, i> progressCallback = BillingController.this.progressListener;
               if(progressCallback != null) {
                  progressCallback.c(notLoading);
               }

               String logTag = BillingController.this.tag;
               String message = "onBillingSetupFinished() is invoked : " + billingResult;
               p.m.b.d.f(logTag, "key");
               p.m.b.d.f(message, "msg");
               Log.d(logTag, message);
               logTag = BillingController.this.tag;
               message = "responseCode is : " + billingResult.a;
               p.m.b.d.f(logTag, "key");
               p.m.b.d.f(message, "msg");
               Log.d(logTag, message);
               // Only code 0 reports true to the listener, and any other code reports false.
               if(billingResult.a == 0) {
                  listener.c(Boolean.TRUE);
                  logTag = BillingController.this.tag;
                  c.b.a.a.c currentClient = BillingController.this.billingClient;
                  message = "billingClient.isReady iss : " + (currentClient != null ? Boolean.valueOf(currentClient.a()) : null);
                  p.m.b.d.f(logTag, "key");
                  p.m.b.d.f(message, "msg");
                  Log.d(logTag, message);
               } else {
                  listener.c(notLoading);
               }

            }
         };
         c.b.a.a.d clientImpl = (c.b.a.a.d)client;
         g result;
         // An already ready client is not rebound, and the result is reported at once.
         if(clientImpl.a()) {
            c.h.a.b.f.g.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = s.k;
         } else {
            int connectionState = clientImpl.a;
            // State 1 means a connect is in progress and 3 means the client is closed. Both answer
            // without binding, so a closed client stays unusable until initializeBillingClient
            // replaces it.
            if(connectionState == 1) {
               c.h.a.b.f.g.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
               result = s.d;
            } else if(connectionState == 3) {
               c.h.a.b.f.g.a.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
               result = s.l;
            } else {
               // The state is set to 1 before binding, so a second connect during binding takes
               // the branch above. Any failure below resets it to 0.
               clientImpl.a = 1;
               w connection = clientImpl.d;
               v registration = connection.b;
               Context context = connection.a;
               IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
               // The flag keeps the receiver registered once per client across repeated connects.
               if(!registration.b) {
                  context.registerReceiver(registration.c.b, filter);
                  registration.b = true;
               }

               c.h.a.b.f.g.a.a("BillingClient", "Starting in-app billing setup.");
               // A successful bind returns early, and its result arrives later through r, which
               // holds stateListener.
               clientImpl.h = new r(clientImpl, stateListener);
               Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
               intent.setPackage("com.android.vending");
               List<ResolveInfo> services = clientImpl.f.getPackageManager().queryIntentServices(intent, 0);
               // Only the first matching service is used, and only if it belongs to
               // com.android.vending.
               if(services != null && !services.isEmpty()) {
                  ServiceInfo serviceInfo = services.get(0).serviceInfo;
                  if(serviceInfo != null) {
                     String packageName = serviceInfo.packageName;
                     String serviceName = serviceInfo.name;
                     String errorMessage;
                     if("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName component = new ComponentName(packageName, serviceName);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        if(clientImpl.f.bindService(bindIntent, clientImpl.h, 1)) {
                           c.h.a.b.f.g.a.a("BillingClient", "Service was bonded successfully.");
                           return;
                        }

                        errorMessage = "Connection to Billing service is blocked.";
                     } else {
                        errorMessage = "The device doesn't have valid Play Store.";
                     }

                     c.h.a.b.f.g.a.b("BillingClient", errorMessage);
                  }
               }

               clientImpl.a = 0;
               c.h.a.b.f.g.a.a("BillingClient", "Billing service unavailable on device.");
               result = s.c;
            }
         }

         // Every synchronous outcome reaches stateListener here, so progress and the listener are
         // updated before connect returns.
         stateListener.b(result);
      }
   }

   /**
    * The listener receives SKU details, or null on an unsupported feature, a failure or an empty
    * result.
    */
   public final void querySkuDetails(final p.m.a.b<? super List<SkuDetails>, i> listener) {
      p.m.b.d.f(listener, "listener");
      String logTag = this.tag;
      p.m.b.d.f(logTag, "key");
      p.m.b.d.f("querySkuDetails() is called", "msg");
      Log.d(logTag, "querySkuDetails() is called");
      c.b.a.a.c client = this.billingClient;
      // Uses the same at-most-once retry as connect.
      if(client == null) {
         this.initializeBillingClient();
         this.querySkuDetails(listener);
      } else {
         c.b.a.a.d clientImpl = (c.b.a.a.d)client;
         // subscriptions feature support
         g featureResult;
         // Once the client is ready, support depends on flag i. Any non-zero code gives the
         // listener null without touching progress.
         if(!clientImpl.a()) {
            featureResult = s.l;
         } else if(clientImpl.i) {
            featureResult = s.k;
         } else {
            featureResult = s.h;
         }

         p.m.b.d.b(featureResult, "client.isFeatureSupporte\u2026eatureType.SUBSCRIPTIONS)");
         logTag = this.tag;
         String message = "result is : " + featureResult;
         p.m.b.d.f(logTag, "key");
         p.m.b.d.f(message, "msg");
         Log.d(logTag, message);
         if(featureResult.a != 0) {
            listener.c(null);
         } else {
            // The query always asks for these two fixed ids.
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("monthly_prod_track.and.assess");
            skuList.add("yearly_prod_track.and.assess");
            ArrayList<String> skus = new ArrayList<>(skuList);
            p.m.a.b<? super Boolean, i> progress = this.progressListener;
            if(progress != null) {
               progress.c(Boolean.TRUE);
            }

            k skuListener = new k() {
               @Override
               public void a(g billingResult, List<SkuDetails> detailsList) {
                  p.m.b.d.f(billingResult, "p0");
                  p.m.a.b<? super Boolean, i> progressCallback = BillingController.this.progressListener;
                  if(progressCallback != null) {
                     progressCallback.c(Boolean.FALSE);
                  }

                  String responseTag = BillingController.this.tag;
                  String responseMessage = "onSkuDetailsResponse() is invoked...with respCode : " + billingResult.a;
                  p.m.b.d.f(responseTag, "key");
                  p.m.b.d.f(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  responseTag = BillingController.this.tag;
                  responseMessage = "billingResult : " + billingResult;
                  p.m.b.d.f(responseTag, "key");
                  p.m.b.d.f(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  responseTag = BillingController.this.tag;
                  responseMessage = "detailsList : " + detailsList;
                  p.m.b.d.f(responseTag, "key");
                  p.m.b.d.f(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  // An empty result becomes null, so callers check a single case.
                  if(detailsList != null) {
                     if(detailsList.size() == 0) {
                        detailsList = null;
                     }
                  }

                  listener.c(detailsList);
               }
            };
            g queryResult;
            if(!clientImpl.a()) {
               queryResult = s.l;
            } else if(TextUtils.isEmpty("inapp")) {
               c.h.a.b.f.g.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
               queryResult = s.f;
            } else {
               ArrayList skuParams = new ArrayList();
               for(String sku : skus) {
                  // An empty id throws before any request is sent.
                  if(TextUtils.isEmpty(sku)) {
                     throw new IllegalArgumentException("SKU must be set.");
                  }

                  skuParams.add(new u(sku));
               }

               // Uses the same async/sync split as acknowledgement, with a 30 s timeout.
               // Synchronous results go to skuListener with a null list, which also turns progress
               // off.
               if((Future)clientImpl.d(new n(clientImpl, "inapp", skuParams, skuListener), 30000L, new x(skuListener)) != null) {
                  return;
               }

               queryResult = clientImpl.c();
            }

            skuListener.a(queryResult, null);
         }
      }

   }

   /**
    * Only stores the activity and listener. The client is built on first connect or query.
    */
   public BillingController(Activity activity, p.m.a.b<? super Boolean, i> progressListener) {
      p.m.b.d.f(activity, "activity");
      p.m.b.d.f(progressListener, "progressListener");
      this.activity = activity;
      this.progressListener = progressListener;
   }
}
