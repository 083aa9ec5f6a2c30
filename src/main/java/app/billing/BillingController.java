/*
 * Wraps a Google Play BillingClient. It builds the client lazily, connects it, queries two fixed
 * product IDs, and acknowledges a newly bought purchase. connect and querySkuDetails both build
 * the client through initializeBillingClient when billingClient is null, so callers can use either
 * one first. Each asynchronous request reports true to progressListener when it starts. The
 * connection and product-query callbacks report false when they answer. Results reach callers only
 * through the Kotlin function callbacks passed in or stored in the public fields.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BillingController {
   /**
    * Called from the purchase-update listener when a purchase update fails with any code other
    * than 0 or 7. It is optional; a null value means failures are only logged.
    */
   public Function0<Unit> onError;
   public Function0<Unit> onReady;
   /**
    * Loading flag sink. It gets true before connecting, querying products or acknowledging, and
    * false in the connection and product-query callbacks. The constructor requires it non-null,
    * but the field stays mutable and every use checks for null.
    */
   public Function1<? super Boolean, Unit> progressListener;
   public Activity activity;
   public final String tag = "#mainBillingController";
   /**
    * Stays null until initializeBillingClient runs. Each call to that method replaces it with a
    * new, unconnected client.
    */
   public BillingClient billingClient;

   /**
    * Builds a new client bound to activity with the purchase listener below. It throws
    * IllegalArgumentException when activity is null, so after it returns normally billingClient is
    * set. That is what lets connect and querySkuDetails call themselves again right after calling
    * it.
    */
   public final void initializeBillingClient() {
      String controllerTag = this.tag;
      Intrinsics.checkNotNullParameter(controllerTag, "key");
      Intrinsics.checkNotNullParameter("initializeBillingClient() is called", "msg");
      Log.d(controllerTag, "initializeBillingClient() is called");
      // Receives the results of purchase flows. Response code 0 means OK in the billing library.
      PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
         @Override
         public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            String logTag = BillingController.this.tag;
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter("PurchasesUpdatedListener() is invoked...", "msg");
            Log.d(logTag, "PurchasesUpdatedListener() is invoked...");
            logTag = BillingController.this.tag;
            String message = "billingResult resCode is : " + billingResult.getResponseCode();
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(message, "msg");
            Log.d(logTag, message);
            logTag = BillingController.this.tag;
            // Logs the list size, or the word null when the library passes no list.
            message = "purchases size is : " + (list != null ? Integer.valueOf(list.size()) : null);
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(message, "msg");
            Log.d(logTag, message);
            int responseCode = billingResult.getResponseCode();
            if(responseCode == 0) {
               logTag = BillingController.this.tag;
               message = "purchases size is : " + (list != null ? Integer.valueOf(list.size()) : null);
               Intrinsics.checkNotNullParameter(logTag, "key");
               Intrinsics.checkNotNullParameter(message, "msg");
               Log.d(logTag, message);
               // A successful result with no list makes a fresh client, which is not connected
               // here. The old billingClient reference is dropped.
               if(list == null) {
                  BillingController.this.initializeBillingClient();
                  return;
               }

               // Only the first purchase is logged and checked for acknowledgement. An empty list
               // does nothing.
               if(list.size() > 0) {
                  Purchase purchase = list.get(0);
                  BillingController controller = BillingController.this;
                  Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                  logTag = controller.tag;
                  message = "purchaseToken is : " + (purchase.getPurchaseToken() != null ? "<redacted>" : null);
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "orderId is : " + purchase.getOrderId();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "purchaseTime is : " + purchase.getPurchaseTime();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "developerPayload is : " + purchase.getDeveloperPayload();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "sku is : " + purchase.getSku();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "originalJson is : " + (purchase.getOriginalJson() != null ? "<redacted>" : null);
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "isAutoRenewing is : " + purchase.isAutoRenewing();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "purchaseState is : " + purchase.getPurchaseState();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  logTag = controller.tag;
                  message = "isAcknowledged is : " + purchase.isAcknowledged();
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
                  // a purchased (state 1) but not yet acknowledged purchase gets acknowledged
                  if(purchase.getPurchaseState() == 1
                          && !purchase.isAcknowledged()) {
                     // The library builder needs the token. A null token therefore throws here
                     // instead of sending a request.
                     String purchaseToken = purchase.getPurchaseToken();
                     // The loading flag is raised before the request. This listener never clears
                     // it; the acknowledgement response goes to PurchaseAcknowledger.
                     Function1 progress = controller.progressListener;
                     if(progress != null) {
                        progress.invoke(Boolean.TRUE);
                     }

                     BillingClient client = controller.billingClient;
                     // With no client the acknowledgement is skipped entirely.
                     if(client != null) {
                        if(purchaseToken == null) {
                           throw new IllegalArgumentException("Purchase token must be set");
                        }

                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        // Carries the controller and purchase into the acknowledgement response
                        // callback.
                        PurchaseAcknowledger acknowledger = new PurchaseAcknowledger(controller, purchase);
                        client.acknowledgePurchase(params, acknowledger);
                     }
                  }
               }
            } else if(responseCode != 7) {
               Function0<Unit> errorCallback = BillingController.this.onError;
               if(errorCallback != null) {
                  errorCallback.invoke();
               }
            }

         }
      };
      Activity currentActivity = this.activity;
      if(currentActivity != null) {
         // The library requires pending purchases to be enabled when building the client.
         this.billingClient = BillingClient.newBuilder(currentActivity).setListener(purchasesListener).enablePendingPurchases().build();
         String logTag = this.tag;
         String message = "billingClient is : " + this.billingClient;
         Intrinsics.checkNotNullParameter(logTag, "key");
         Intrinsics.checkNotNullParameter(message, "msg");
         Log.d(logTag, message);
         logTag = this.tag;
         BillingClient client = this.billingClient;
         // This is logged before startConnection, so for a freshly built client it reports not
         // ready.
         message = "billingClient.isReady is : " + (client != null ? Boolean.valueOf(client.isReady()) : null);
         Intrinsics.checkNotNullParameter(logTag, "key");
         Intrinsics.checkNotNullParameter(message, "msg");
         Log.d(logTag, message);
      } else {
         throw new IllegalArgumentException("Please provide a valid Context.");
      }
   }

   /**
    * Starts the service connection and tells listener true only when setup returns code 0. Every
    * other outcome, including a disconnect, gives false.
    */
   public final void connect(final Function1<? super Boolean, Unit> listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      BillingClient client = this.billingClient;
      // Lazy creation. initializeBillingClient either sets billingClient or throws, so the
      // recursive call takes the else branch and recurses at most one level.
      if(client == null) {
         this.initializeBillingClient();
         this.connect(listener);
      } else {
         Function1<? super Boolean, Unit> progress = this.progressListener;
         if(progress != null) {
            progress.invoke(Boolean.TRUE);
         }

         BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
               Boolean notLoading = Boolean.FALSE;
               Function1<? super Boolean, Unit> progressCallback = BillingController.this.progressListener;
               if(progressCallback != null) {
                  progressCallback.invoke(notLoading);
               }

               String logTag = BillingController.this.tag;
               Intrinsics.checkNotNullParameter(logTag, "key");
               Intrinsics.checkNotNullParameter("onBillingServiceDisconnected() is invoked...", "msg");
               Log.d(logTag, "onBillingServiceDisconnected() is invoked...");
               listener.invoke(notLoading);
               BillingController.this.connect(listener);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
               Boolean notLoading = Boolean.FALSE;
               Intrinsics.checkNotNullParameter(billingResult, "billingResult");
               Function1<? super Boolean, Unit> progressCallback = BillingController.this.progressListener;
               if(progressCallback != null) {
                  progressCallback.invoke(notLoading);
               }

               String logTag = BillingController.this.tag;
               String message = "onBillingSetupFinished() is invoked : " + billingResult;
               Intrinsics.checkNotNullParameter(logTag, "key");
               Intrinsics.checkNotNullParameter(message, "msg");
               Log.d(logTag, message);
               logTag = BillingController.this.tag;
               message = "responseCode is : " + billingResult.getResponseCode();
               Intrinsics.checkNotNullParameter(logTag, "key");
               Intrinsics.checkNotNullParameter(message, "msg");
               Log.d(logTag, message);
               // Only code 0 counts as connected. For example, a result code of 3 reaches the else
               // branch and gives false.
               if(billingResult.getResponseCode() == 0) {
                  listener.invoke(Boolean.TRUE);
                  logTag = BillingController.this.tag;
                  BillingClient currentClient = BillingController.this.billingClient;
                  message = "billingClient.isReady iss : " + (currentClient != null ? Boolean.valueOf(currentClient.isReady()) : null);
                  Intrinsics.checkNotNullParameter(logTag, "key");
                  Intrinsics.checkNotNullParameter(message, "msg");
                  Log.d(logTag, message);
               } else {
                  listener.invoke(notLoading);
               }

            }
         };
         // Asynchronous: the result arrives later through stateListener, not on return.
         client.startConnection(stateListener);
      }
   }

   /**
    * Asks for details of two hard-coded product IDs. listener gets null when subscriptions are not
    * supported, when the query returns null, or when it returns an empty list. Otherwise it gets
    * the non-empty list.
    */
   public final void querySkuDetails(final Function1<? super List<SkuDetails>, Unit> listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      String logTag = this.tag;
      Intrinsics.checkNotNullParameter(logTag, "key");
      Intrinsics.checkNotNullParameter("querySkuDetails() is called", "msg");
      Log.d(logTag, "querySkuDetails() is called");
      BillingClient client = this.billingClient;
      // Same lazy-creation pattern as in connect: at most one recursive call.
      if(client == null) {
         this.initializeBillingClient();
         this.querySkuDetails(listener);
      } else {
         // subscriptions feature support
         BillingResult featureResult = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);

         Intrinsics.checkNotNullExpressionValue(featureResult, "client.isFeatureSupporte\u2026eatureType.SUBSCRIPTIONS)");
         logTag = this.tag;
         String message = "result is : " + featureResult;
         Intrinsics.checkNotNullParameter(logTag, "key");
         Intrinsics.checkNotNullParameter(message, "msg");
         Log.d(logTag, message);
         // An unsupported feature returns null at once. In that case progressListener is never
         // raised, so nothing needs clearing.
         if(featureResult.getResponseCode() != 0) {
            listener.invoke(null);
         } else {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("monthly_prod_track.and.assess");
            skuList.add("yearly_prod_track.and.assess");
            // Copies the IDs into the list handed to the params builder.
            ArrayList<String> skus = new ArrayList<>(skuList);
            Function1<? super Boolean, Unit> progress = this.progressListener;
            if(progress != null) {
               progress.invoke(Boolean.TRUE);
            }

            SkuDetailsResponseListener skuListener = new SkuDetailsResponseListener() {
               @Override
               public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> detailsList) {
                  Intrinsics.checkNotNullParameter(billingResult, "p0");
                  Function1<? super Boolean, Unit> progressCallback = BillingController.this.progressListener;
                  if(progressCallback != null) {
                     progressCallback.invoke(Boolean.FALSE);
                  }

                  String responseTag = BillingController.this.tag;
                  String responseMessage = "onSkuDetailsResponse() is invoked...with respCode : " + billingResult.getResponseCode();
                  Intrinsics.checkNotNullParameter(responseTag, "key");
                  Intrinsics.checkNotNullParameter(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  responseTag = BillingController.this.tag;
                  responseMessage = "billingResult : " + billingResult;
                  Intrinsics.checkNotNullParameter(responseTag, "key");
                  Intrinsics.checkNotNullParameter(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  responseTag = BillingController.this.tag;
                  responseMessage = "detailsList : " + detailsList;
                  Intrinsics.checkNotNullParameter(responseTag, "key");
                  Intrinsics.checkNotNullParameter(responseMessage, "msg");
                  Log.d(responseTag, responseMessage);
                  // An empty result becomes null, so callers only need a single null check. For
                  // example, zero matches and a missing list both reach listener as null.
                  if(detailsList != null) {
                     if(detailsList.size() == 0) {
                        detailsList = null;
                     }
                  }

                  listener.invoke(detailsList);
               }
            };
            // The two IDs are queried with the in-app product type.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType("inapp").build();
            client.querySkuDetailsAsync(params, skuListener);
         }
      }

   }

   /**
    * Only stores the activity and progress sink. No client is built until connect, querySkuDetails
    * or initializeBillingClient runs.
    */
   public BillingController(Activity activity, Function1<? super Boolean, Unit> progressListener) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(progressListener, "progressListener");
      this.activity = activity;
      this.progressListener = progressListener;
   }
}
