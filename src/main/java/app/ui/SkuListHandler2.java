/*
 * Receives the billing SKU list and decides from the stored PlanInfo whether to show a purchase
 * dialog. When hasSubscription is false, a full-screen free-trial dialog listing the first two SKU
 * prices appears if isTrialActive is false and canStartTrial is true; if both are false, the
 * subscription dialog appears once trialRemainingSeconds is "0". When hasSubscription is true, the
 * subscription dialog appears if isSubscribed is "0". The same two lambdas built from this handler
 * are handed to whichever dialog is shown.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.model.PlanInfo;
import app.util.AppUtils;

import com.android.billingclient.api.SkuDetails;
import com.fentatro.MainActivity;
import com.fentatro.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SkuListHandler2 extends Lambda<Unit> implements Function1<List<SkuDetails>, Unit> {
  public final MainActivity holder;
  public final PlanInfo planInfo;

  public SkuListHandler2(MainActivity holder, PlanInfo planInfo) {
    super(1);
    this.holder = holder;
    this.planInfo = planInfo;
  }

  @Override
  public Unit invoke(List<SkuDetails> skuList) {
    // The untyped argument is cast to the SKU list; the unit value Unit.INSTANCE is always returned.
    handleSkuList((List<SkuDetails>) skuList);
    return Unit.INSTANCE;
  }

  private void handleSkuList(List<SkuDetails> skuList) {
    DialogHelper dialogHelper = DialogHelper.INSTANCE;
    Context context = holder;
    PlanInfo planInfo = this.planInfo;
    TrialStartLambda reqTypeListener = new TrialStartLambda(this);
    ShowMainLambda logoutListener = new ShowMainLambda(this);
    String calledMsg = "handlePriceDialog() is called with planInfo : " + planInfo;
    Log.d("#mainCommon", calledMsg);
    Boolean canStartTrial;
    Boolean trialAlreadyStarted;
    // A null planInfo means no dialog at all and the SKU list is ignored.
    if (planInfo != null) {
      if (!planInfo.hasSubscription) {
        AppUtils.logMessage("#mainCommon", "key", "trial type", "msg", "#mainCommon", "trial type");
        canStartTrial = planInfo.canStartTrial;
        String canStartMsg = "canStartTrial is : " + canStartTrial;
        Log.d("#mainCommon", canStartMsg);
        trialAlreadyStarted = planInfo.isTrialActive;
        String startedMsg = "trialAlreadyStarted is : " + trialAlreadyStarted;
        Log.d("#mainCommon", startedMsg);
        // Either trial flag being null also shows nothing; both are boxed Booleans, so they are
        // unboxed only after this check.
        if (trialAlreadyStarted != null && canStartTrial != null) {
          // An active trial matches neither branch, so nothing is shown for it.
          if (!trialAlreadyStarted && canStartTrial) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            Object systemService = context.getSystemService("layout_inflater");
            LayoutInflater inflater = systemService instanceof LayoutInflater ? (LayoutInflater) systemService : null;
            View freeTrialView = inflater != null ? inflater.inflate(R.layout.layout_free_trial_dialog, null) : null;
            // A null inflater leaves freeTrialView null, so each view lookup below is skipped.
            Window window = AppUtils.prepareDialog(dialog, freeTrialView, false, 1);
            if (window != null) {
              // -1 is MATCH_PARENT for width and height, which makes the dialog fill the screen.
              window.setLayout(-1, -1);
            }

            if (window != null) {
              AppUtils.setWindowBackground(0, window);
            }

            if (freeTrialView != null) {
              TextView logoutText = (TextView) freeTrialView.findViewById(R.id.tv_logout);
              if (logoutText != null) {
                logoutText.setOnClickListener(new ActionClickListener(logoutListener));
              }
            }

            if (freeTrialView != null) {
              Button startTrialButton = (Button) freeTrialView.findViewById(R.id.btn_start_free_trial);
              if (startTrialButton != null) {
                // The start button gets the trial lambda together with the dialog, while the
                // logout text gets only its lambda.
                startTrialButton.setOnClickListener(new DismissClickListener(reqTypeListener, dialog));
              }
            }

            // One display string per SKU in list order: the raw price, plus "/month" or "/year."
            // for the two known SKU ids; any other id keeps the bare price.
            ArrayList<String> priceList = new ArrayList<>();
            for (SkuDetails details : skuList) {
              String skuMsg = AppUtils.newBuilder("price : ").append(details.getSku()).toString();
              Log.d("#mainCommon", skuMsg);
              String priceMsg = "price : " + details.getPrice();
              Log.d("#mainCommon", priceMsg);
              StringBuilder priceBuilder = new StringBuilder(details.getPrice());
              if (details.getSku().equals("monthly_prod_track.and.assess")) {
                priceBuilder.append("/month");
              }

              if (details.getSku().equals("yearly_prod_track.and.assess")) {
                priceBuilder.append("/year.");
              }

              priceList.add(priceBuilder.toString());
            }

            // Only the first two entries are shown, so the list must hold at least two SKUs or get
            // throws. With "$5/month" and "$50/year." the text is the subscribe string, a space,
            // "$5/month", a newline, then "(or)  $50/year." with two spaces.
            String msg = new StringBuilder().append(context.getString(R.string.Subscribe_for_1_new)).append(' ').append(priceList.get(0)).append("\n(or) ").append(" " + priceList.get(1)).toString();
            if (freeTrialView != null) {
              TextView priceInfo = (TextView) freeTrialView.findViewById(R.id.tv_price_info);
              if (priceInfo != null) {
                priceInfo.setText(msg);
              }
            }

            dialog.show();
          } else if (!trialAlreadyStarted && !canStartTrial) {
            // The remaining time is a string, so only an exact "0" opens the subscription dialog;
            // null or any other value shows nothing.
            String timeLeft = planInfo.trialRemainingSeconds;
            AppUtils.logObject("timLeft is : ", timeLeft, "#mainCommon", "key", "msg", "#mainCommon");
            if (timeLeft != null && timeLeft.equals("0")) {
              // 16 is the default-argument mask for the trailing parameter
              DialogHelper.showSubscriptionDialog$default(dialogHelper, context, skuList, reqTypeListener, logoutListener, false, 16);
            }
          }
        }
      } else {
        AppUtils.logMessage("#mainCommon", "key", "subs type", "msg", "#mainCommon", "subs type");
        // isSubscribed is also a string: only "0" opens the subscription dialog, and null or any
        // other value shows nothing.
        String isSubActive = planInfo.isSubscribed;
        if (isSubActive != null) {
          String subActiveMsg = "isSubActive is : " + isSubActive;
          Log.d("#mainCommon", subActiveMsg);
          if (isSubActive.equals("0")) {
            DialogHelper.showSubscriptionDialog$default(dialogHelper, context, skuList, reqTypeListener, logoutListener, false, 16);
          }
        }
      }
    }

  }
}
