/*
 * Works out a plan state from a JSON object. When the object holds a "subscription" object,
 * hasSubscription is set and isSubscribed is copied from it. Otherwise the "trial" object's
 * can_start_trial code decides whether a trial can start, whether one is running and how many
 * seconds remain. Each step is logged at debug level under the tag #mainPlanInfo. Any failure
 * inside the constructor, such as a missing required key, is rethrown unchanged through
 * sneakyThrow.
 */
package app.model;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class PlanInfo
{
    /**
     * Set true only when the JSON has a "subscription" object, and false otherwise.
     */
    public boolean hasSubscription;
    /**
     * Null unless the trial branch sees a can_start_trial of "0", "1" or "2".
     */
    public Boolean canStartTrial;
    /**
     * Remaining trial seconds, kept as text. Only codes "0" and "2" fill it; code "1" sets it to
     * null.
     */
    public String trialRemainingSeconds;
    /**
     * Copied as text from the subscription's is_subscribed key, so it is a string rather than a
     * boolean.
     */
    public String isSubscribed;
    public Boolean isTrialActive;

    public PlanInfo() {
        super();
    }

    public PlanInfo(@NotNull JSONObject json) {
        super();
        // Everything runs inside try, so a JSONException from getString, or any other failure,
        // leaves through sneakyThrow even though the constructor declares no exceptions.
        try {
        Boolean trueVar = true;
        Boolean falseVar = false;
        String log = "SubsPlanInfo() const is called for json : "+json;
        String logTag="#mainPlanInfo";
    {
        Intrinsics.checkNotNullParameter(logTag, "key");
        Intrinsics.checkNotNullParameter(log, "msg");
        Log.d(logTag, log);
    }
            JSONObject  subscriptionObj= json.optJSONObject("subscription");
            {

                String subscriptionLog = "subscription is : "+subscriptionObj;
                String subscriptionLogTag="#mainPlanInfo";
        {
            Intrinsics.checkNotNullParameter(subscriptionLogTag, "key");
            Intrinsics.checkNotNullParameter(subscriptionLog, "msg");
            Log.d(subscriptionLogTag, subscriptionLog);
        }
                // A subscription object takes precedence: when it is present, the trial object is
                // never read.
                if(subscriptionObj!=null){
                    hasSubscription=true;
                    // getString throws when expiration_date or is_subscribed is missing, so a
                    // subscription object lacking either key makes the constructor throw. The
                    // expiration value itself is not kept.
                    subscriptionObj.getString("expiration_date");

                    isSubscribed = subscriptionObj.getString("is_subscribed");
                }
                else{
                    JSONObject  trialObj= json.optJSONObject("trial");
                    {
                        String trialLog = "trial is : "+trialObj;
                        String trialLogTag="#mainPlanInfo";
        {
            Intrinsics.checkNotNullParameter(trialLogTag, "key");
            Intrinsics.checkNotNullParameter(trialLog, "msg");
            Log.d(trialLogTag, trialLog);
        }
                        if(trialObj!=null){
                            String canStartTrialKey = trialObj.optString("can_start_trial");
                            String canStartLog = "canStartTrialKey is : "+canStartTrialKey;
                                    String canStartLogTag="#mainPlanInfo";
        {
            Intrinsics.checkNotNullParameter(canStartLogTag, "key");
            Intrinsics.checkNotNullParameter(canStartLog, "msg");
            Log.d(canStartLogTag, canStartLog);
        }
                            // optString gives the text "null" for a JSON null, and that value
                            // leaves all three trial fields unset.
                            if (!(canStartTrialKey.equals("null"))) {
                                String caseLog = "";
                                String caseLogTag=null;
                                // Results are gathered in locals and copied to the fields only
                                // after the switch, so the early return on an unknown code leaves
                                // the fields untouched.
                                Boolean canStartTrialVar = null;
                                Boolean isTrialActiveVar = null;
                                String trialRemainingVar = null;
                                switch (canStartTrialKey)
                                {
                                    // Code "0" means the trial can't start and isn't active, yet
                                    // the remaining seconds are still read.
                                    case "0":
                                        caseLogTag = "#mainPlanInfo";
                                        caseLog = "case 0";
                                        Intrinsics.checkNotNullParameter(caseLogTag, "key");
                                        Intrinsics.checkNotNullParameter(caseLog, "msg");
                                        Log.d(caseLogTag, caseLog);
                                        canStartTrialVar = falseVar;
                                        isTrialActiveVar = falseVar;
                                        trialRemainingVar = trialObj.optString("trial_remaining_in_seconds");
                                        break;

                                    case "1":
                                        caseLogTag = "#mainPlanInfo";
                                        caseLog= "case 1";
                                        Intrinsics.checkNotNullParameter(caseLogTag, "key");
                                        Intrinsics.checkNotNullParameter(caseLog, "msg");
                                        Log.d(caseLogTag, caseLog);
                                        canStartTrialVar = falseVar;
                                        isTrialActiveVar = trueVar;
                                        trialRemainingVar = null;
                                        break;
                                    case "2":
                                        caseLogTag = "#mainPlanInfo";
                                        caseLog= "case 2";
                                        Intrinsics.checkNotNullParameter(caseLogTag, "key");
                                        Intrinsics.checkNotNullParameter(caseLog, "msg");
                                        Log.d(caseLogTag, caseLog);
                                        canStartTrialVar = trueVar;
                                        isTrialActiveVar = falseVar;
                                        // trial_period_days is read but discarded; only the
                                        // remaining seconds are kept.
                                        trialObj.optString("trial_period_days");
                                        trialRemainingVar = trialObj.optString("trial_remaining_in_seconds");
                                        break;

                                    default:
                                        // Any other code, including the empty string from a
                                        // missing key, returns here and leaves canStartTrial,
                                        // isTrialActive and trialRemainingSeconds null.
                                        return ;
                                }
                                canStartTrial=canStartTrialVar;
                                isTrialActive=isTrialActiveVar;
                                trialRemainingSeconds=trialRemainingVar;
                            }
                        }
                    }

                }
            }
        } catch (Throwable err) {
            throw sneakyThrow(err);
        }

    }

    // Rethrows any throwable unchecked, as the constructor declares no exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The RuntimeException return type only lets callers write "throw sneakyThrow(err)".
        throw (T) thrown;
    }

}
