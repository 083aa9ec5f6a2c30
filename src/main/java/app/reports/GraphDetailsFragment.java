/*
 * Shows a pie chart of per-emoji counts for a reporting period picked from a spinner. onCreateView
 * fills the spinner with six labelled range codes and starts a load at once; the submit button
 * starts another. loadGraphStats builds a GET request to the stats endpoint with authorization,
 * "duration" and "timezone" headers, then sends it through a ServerProcessor only when a network
 * is active. EmojiPieHandler is packed into ActivityDetailsCallbacks together with a
 * LoadingToggle. When a reply has status true, the handler stores its "parent_emoji" array in
 * parentEmojiArray and calls populateGraphWithDataset, which turns non-zero counts into colored
 * slices or shows a no-data text. Views are found through a per-view cache that onDestroyView
 * empties.
 */
package app.reports;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.activitydetails.SpinnerAdapter;
import app.api.ActivityDetailsCallbacks;
import app.api.ActivityDetailsFailureAction;
import app.api.ActivityDetailsResponseHandler;
import app.model.GraphSpinnerModel;
import app.network.ServerProcessor;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import app.config.AppConfig;

public final class GraphDetailsFragment extends Fragment {
    /**
     * Set in onCreateView; each click reloads the stats with the current selection.
     */
    public Button submitButton;

    /**
     * Set from the inflated layout; onCreateView throws if the layout has no spinner_graph view.
     */
    public Spinner rangeSpinner;

    /**
     * Written by EmojiPieHandler from a successful reply and read by populateGraphWithDataset; it
     * stays null until the first such reply.
     */
    public JSONArray parentEmojiArray;

    /**
     * Appended to the stats URL path by loadGraphStats each time it runs.
     */
    public String statsPeriod;

    /**
     * Range code sent as the "duration" header; the default 1 matches the "Last 7 Days" entry.
     */
    public int selectedRange = 1;

    /**
     * Optional listener, called with FALSE at the start of each loadGraphStats call that finds an
     * activity.
     */
    public Function1<? super Boolean, Unit> onResult;

    /**
     * Maps view ids to views looked up once in the current view hierarchy; created lazily by
     * findViewCached.
     */
    public HashMap viewCache;

    public final String tag = GraphDetailsFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the fragment returns the view for the framework to attach.
        View rootView = inflater.inflate(com.fentatro.R.layout.fragment_activity_graph_details, container, false);

        Intrinsics.areEqual(parentEmojiArray, new JSONArray());

        rangeSpinner = rootView.findViewById(com.fentatro.R.id.spinner_graph);

        // The list sits in a Ref.ObjectRef so that RangeSelectionListener receives the same holder
        // the adapter's list came from.
        Ref.ObjectRef graphModelList = new Ref.ObjectRef();
        graphModelList.element = new ArrayList();

        ArrayList graphList = (ArrayList) graphModelList.element;
        // Each entry pairs a label with a range code, and the codes are not in display order.
        // Spinner position 1, "Last 14 Days", carries code 5, while position 3, "Current Month",
        // carries code 2, so a position can't be used as the code.
        graphList.add(new GraphSpinnerModel("Last 7 Days", 1));
        graphList.add(new GraphSpinnerModel("Last 14 Days", 5));
        graphList.add(new GraphSpinnerModel("Last 21 Days", 6));
        graphList.add(new GraphSpinnerModel("Current Month", 2));
        graphList.add(new GraphSpinnerModel("Last Month", 3));
        graphList.add(new GraphSpinnerModel("Current Year", 4));

        // A fragment not attached to an activity throws a NullPointerException here, before the
        // adapter is made.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");

        ArrayList items = (ArrayList) graphModelList.element;
        SpinnerAdapter adapter = new SpinnerAdapter(activity, items);
        Spinner spinner = rangeSpinner;

        if (spinner == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Setting the adapter first means the selection listener attached next sees the filled
        // list.
        spinner.setAdapter(adapter);
        Spinner listSpinner = rangeSpinner;

        if (listSpinner != null) {
            listSpinner.setOnItemSelectedListener(new RangeSelectionListener(this, graphModelList));
        }

        // The first load uses whatever statsPeriod and selectedRange hold at this point, with the
        // loading dialog enabled.
        loadGraphStats(true);

        Button button = rootView.findViewById(com.fentatro.R.id.btn_submit);
        submitButton = button;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reloads with the current period and range, again showing the loading dialog.
                    loadGraphStats(true);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed; clearing the map makes the
        // next view be looked up afresh.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view of the fragment's root once and keeps it for later calls.
    public View findViewCached(int key) {
        // The map is created on first use, so it is null until a lookup happens.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(key);
        // A cached null counts as a miss, so ids that weren't found are looked up again on every
        // call.
        if (cachedView == null) {
            View root = getView();
            // Before onCreateView returns, or after the view is destroyed, there is no root, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(key);
            this.viewCache.put(key, cachedView);
        }

        return cachedView;
    }

    /**
     * Starts one stats request: it signals onResult with FALSE, builds the callbacks, URL, headers
     * and OkHttp client on the processor, then sends the request or reports a failure. The reply
     * arrives later through the callbacks. When showLoading is true, the LoadingToggle is allowed
     * to show the progress dialog. Without an attached activity the method does nothing after
     * logging.
     */
    public final void loadGraphStats(boolean showLoading) {
        String logTag = tag;
        Intrinsics.checkNotNullExpressionValue(logTag, "TAG");
        Intrinsics.checkNotNullParameter(logTag, "key");
        Intrinsics.checkNotNullParameter("triggerFirstFetch() is called===", "msg");
        Log.d(logTag, "triggerFirstFetch() is called===");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
            Function1<? super Boolean, Unit> resultCallback = onResult;
            if (resultCallback != null) {
                resultCallback.invoke(Boolean.FALSE);
            }

            // Local class, so it can reach the fragment's fields and methods through
            // GraphDetailsFragment.this when the reply arrives.
            final class EmojiPieHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
                @Override
                public Unit invoke(Boolean successValue, JSONObject responseObj) {
                    // JSON errors pass through unchecked, as the callback declares no exceptions
                    try {
                        // Unboxing a null Boolean throws here; the flag is only logged afterwards
                        // and never decides a branch.
                        boolean success = successValue;

                        String successTag = GraphDetailsFragment.this.tag;
                        Intrinsics.checkNotNullExpressionValue(successTag, "TAG");
                        String successMsg = "emojis success is : " + success;
                        Intrinsics.checkNotNullParameter(successTag, "key");
                        Intrinsics.checkNotNullParameter(successMsg, "msg");
                        Log.d(successTag, successMsg);

                        String responseTag = GraphDetailsFragment.this.tag;
                        Intrinsics.checkNotNullExpressionValue(responseTag, "TAG");
                        String responseMsg = "emojis responseObj is : " + responseObj;
                        Intrinsics.checkNotNullParameter(responseTag, "key");
                        Intrinsics.checkNotNullParameter(responseMsg, "msg");
                        Log.d(responseTag, responseMsg);

                        // A null reply shows the generic error on the fragment's root view; if the
                        // view is already gone, a NullPointerException is thrown instead.
                        if (responseObj == null) {
                            View rootView = GraphDetailsFragment.this.getView();
                            if (rootView == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Snackbar.make(rootView,
                                    GraphDetailsFragment.this.getString(com.fentatro.R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT).show();
                        } else if (responseObj.optBoolean("status")) {

                            // Status true: the payload must contain a "parent_emoji" array.
                            JSONObject payload = responseObj.optJSONObject("payload");
                            JSONArray emojiArray;

                            if (payload != null) {
                                emojiArray = payload.optJSONArray("parent_emoji");
                            } else {
                                emojiArray = null;
                            }

                            // A payload without the array throws a NullPointerException, leaving
                            // parentEmojiArray and the chart as they were.
                            if (emojiArray == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            GraphDetailsFragment.this.parentEmojiArray = emojiArray;

                            Log.e(GraphDetailsFragment.this.tag, AppUtils.newBuilder("=====")
                                    .append(String.valueOf(GraphDetailsFragment.this.parentEmojiArray)).toString());

                            // The chart is rebuilt right away from the array just stored.
                            GraphDetailsFragment.this.populateGraphWithDataset();

                        } else {
                            // Any other status shows the server's "message" text on the cached
                            // root_parent view.
                            String message = responseObj.optString("message");
                            Snackbar.make(GraphDetailsFragment.this.findViewCached(com.fentatro.R.id.root_parent),
                                    message, Snackbar.LENGTH_SHORT).show();
                        }

                        return Unit.INSTANCE;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                /**
                 * Arity 2 matches the success flag and the JSON reply.
                 */
                public EmojiPieHandler() {
                    super(2);
                }

                /**
                 * T is inferred at the call site and the cast is erased, so the original throwable
                 * goes up unchanged even when it is a checked JSONException. The RuntimeException
                 * return type lets the caller write a throw statement.
                 */
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            // Bundles the reply handler with a LoadingToggle; the response handler and failure
            // action built below both receive this bundle.
            ActivityDetailsCallbacks callbacks = new ActivityDetailsCallbacks(
                    new EmojiPieHandler(),
                    new LoadingToggle(
                            showLoading,
                            activity
                    ));

            // Taken once, so the URL and the duration header describe the same selection even if
            // the fields change during the request.
            String period = statsPeriod;
            int range = selectedRange;
            Intrinsics.checkNotNullParameter(activity, "act");
            String callbacksTag = callbacks.logTag;
            String requestMsg = "request() is called " + period + "  " + range;
            Intrinsics.checkNotNullParameter(callbacksTag, "key");
            Intrinsics.checkNotNullParameter(requestMsg, "msg");
            Log.d(callbacksTag, requestMsg);
            StringBuilder urlBuilder = new StringBuilder(
                    AppUtils.concat(AppConfig.serverUrl + "/api/get-stats-graph/", period)
            );

            // Signals the start of the request with TRUE, before the request is sent, if a
            // completion callback is set.
            Function1<Boolean, Unit> completionCallback = callbacks.completionCallback;
            if (completionCallback != null) {
                completionCallback.invoke(Boolean.TRUE);
            }

            ServerProcessor networkProcessor = new ServerProcessor(activity);
            String url = urlBuilder.toString();
            Intrinsics.checkNotNullExpressionValue(url, "url.toString()");

            // A GET with an empty data map; the body and URL parameters added later are built from
            // these settings.
            HashMap<String, Object> requestData = new HashMap<>();
            ServerProcessor.HttpMethod requestMethod = ServerProcessor.HttpMethod.GET;
            ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
            String token = AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                    "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", "");
            // The spinner's range code travels in the duration field and leaves as the "duration"
            // header.
            Integer duration = range;

            ActivityDetailsResponseHandler responseHandler = new ActivityDetailsResponseHandler(callbacks);
            ActivityDetailsFailureAction failureAction = new ActivityDetailsFailureAction(callbacks, activity);
            ServerProcessor.RequestIntent intent = ServerProcessor.RequestIntent.DEFAULT;
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(encodingType, "encodingType");
            Intrinsics.checkNotNullParameter(intent, "intent");
            networkProcessor.url = url;
            networkProcessor.requestData = requestData;
            networkProcessor.requestMethod = requestMethod;
            // Authorization is forced on, so the header step below depends only on whether a token
            // was found.
            networkProcessor.authorize = true;
            networkProcessor.token = token;
            networkProcessor.duration = duration;
            networkProcessor.responseCallback = responseHandler;
            networkProcessor.encodingType = encodingType;
            networkProcessor.intent = intent;
            // The failure action goes in onComplete, while replies go to responseHandler.
            networkProcessor.onComplete = failureAction;

            String processorTag = networkProcessor.logTag;
            AppUtils.logMessage(processorTag, "key", "request() is called with : ", "msg", processorTag,
                    "request() is called with : ");
            processorTag = networkProcessor.logTag;
            AppUtils.logObject("url : ", url, processorTag, "key", "msg", processorTag);
            processorTag = networkProcessor.logTag;
            String encodingMsg = "encodingType is : " + encodingType;
            Intrinsics.checkNotNullParameter(processorTag, "key");
            Intrinsics.checkNotNullParameter(encodingMsg, "msg");
            Log.d(processorTag, encodingMsg);
            processorTag = networkProcessor.logTag;
            AppUtils.logMessage(processorTag, "key", "authorize : true", "msg", processorTag, "authorize : true");
            processorTag = networkProcessor.logTag;
            AppUtils.logMessage(processorTag, "key", "processRequestGraphDetail() is called", "msg", processorTag,
                    "processRequestGraphDetail() is called");
            processorTag = networkProcessor.logTag;
            Intrinsics.checkNotNullParameter(processorTag, "key");
            Intrinsics.checkNotNullParameter("initiateRequest() is called", "msg");
            Log.d(processorTag, "initiateRequest() is called");

            // Connect, read and write timeouts are each 60 seconds, and this new client is stored
            // on the processor for the send.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(60L, unit);
            clientBuilder.readTimeout(60L, unit);
            clientBuilder.writeTimeout(60L, unit);
            OkHttpClient client = new OkHttpClient(clientBuilder);
            Request.Builder requestBuilder = new Request.Builder();
            networkProcessor.client = client;
            if (networkProcessor.authorize) {
                processorTag = networkProcessor.logTag;
                AppUtils.logMessage(processorTag, "key", "addAuthorization() is called", "msg", processorTag,
                        "addAuthorization() is called");
                String authToken = networkProcessor.token;
                // No token means no Authorization, duration or timezone header is added at all.
                if (authToken != null && networkProcessor.authorize) {
                    String durationText = String.valueOf(networkProcessor.duration);
                    TimeZone zone = TimeZone.getDefault();
                    Intrinsics.checkNotNullExpressionValue(zone, "TimeZone.getDefault()");
                    Log.e("duration is", durationText + "===" + zone.getID().toString());
                    String authTag = networkProcessor.logTag;
                    String authMsg = "addAuthorization() token is set";
                    Intrinsics.checkNotNullParameter(authTag, "key");
                    Intrinsics.checkNotNullParameter(authMsg, "msg");
                    Log.d(authTag, authMsg);
                    requestBuilder.addHeader("Authorization", authToken);
                    // The range code is sent as decimal text: a selected range of 5 gives the
                    // header value "5".
                    requestBuilder.addHeader("duration", String.valueOf(networkProcessor.duration));
                    TimeZone currentZone = TimeZone.getDefault();
                    Intrinsics.checkNotNullExpressionValue(currentZone, "TimeZone.getDefault()");
                    // The device's default time zone ID goes along so the server can tie the
                    // period to local time.
                    requestBuilder.addHeader("timezone", currentZone.getID().toString());
                }
            }

            // The body is added first, then URL parameters, and only then is the request built, so
            // both steps shape the final request.
            networkProcessor.addJsonBody(requestBuilder);
            Request request = networkProcessor.addUrlParams(requestBuilder).build();
            processorTag = networkProcessor.logTag;
            String requestText = "request is : " + request.method() + " " + request.url();
            Intrinsics.checkNotNullParameter(processorTag, "key");
            Intrinsics.checkNotNullParameter(requestText, "msg");
            Log.d(processorTag, requestText);
            processorTag = networkProcessor.logTag;
            String headerText = AppUtils.newBuilder("request header : ").append(request.headers().names()).toString();
            Intrinsics.checkNotNullParameter(processorTag, "key");
            Intrinsics.checkNotNullParameter(headerText, "msg");
            Log.d(processorTag, headerText);
            // Stored on the processor so that makeRequest can send it.
            networkProcessor.request = request;

            try {
                // lets the IOException handler below compile; the request may throw it undeclared
                if (false) {
                    throw (IOException) null;
                }
                // The request is sent only when an active network reports connected or connecting;
                // a missing ConnectivityManager counts as no network.
                Activity connectivityActivity = networkProcessor.activity;
                Intrinsics.checkNotNullParameter(connectivityActivity, "act");
                Object systemService = connectivityActivity.getSystemService("connectivity");
                ConnectivityManager cm = (ConnectivityManager) (systemService instanceof ConnectivityManager
                        ? systemService : null);
                NetworkInfo activeNetworkInfo;
                if (cm != null) {
                    activeNetworkInfo = cm.getActiveNetworkInfo();
                } else {
                    activeNetworkInfo = null;
                }

                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    networkProcessor.makeRequest();
                } else {
                    // Offline, a toast is shown and a failed result with a null body is reported
                    // through makeResponse.
                    Activity toastActivity = networkProcessor.activity;
                    Toast.makeText(toastActivity,
                            toastActivity.getString(com.fentatro.R.string.error_no_internet_connection), Toast.LENGTH_SHORT).show();
                    networkProcessor.makeResponse(false, null);
                }
            } catch (IOException requestError) {
                // An IOException is reported the same way as having no connection.
                networkProcessor.makeResponse(false, null);
            }
        }
    }

    /**
     * Builds the pie from parentEmojiArray. Each entry must be an object with "count", "title" and
     * "color", or a JSONException is thrown. Entries whose count is zero are dropped.
     */
    public final void populateGraphWithDataset() throws JSONException {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        ArrayList<String> valueColors = new ArrayList<>();

        JSONArray emojiArray = parentEmojiArray;
        Integer emojiCount;
        if (emojiArray != null) {
            emojiCount = emojiArray.length();
        } else {
            emojiCount = null;
        }
        // Calling this before any array is stored throws a NullPointerException.
        if (emojiCount == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        int count = emojiCount;

        for (int index = 0; index < count; ++index) {
            JSONArray array = parentEmojiArray;
            JSONObject graphObj;
            if (array != null) {
                graphObj = array.getJSONObject(index);
            } else {
                graphObj = null;
            }
            if (graphObj == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Read as a double and narrowed to float for PieEntry.
            float value = (float) graphObj.getDouble("count");
            String title = graphObj.getString("title");
            Intrinsics.checkNotNullExpressionValue(title, "obj.getString(\"title\")");

            String color = graphObj.getString("color");
            Intrinsics.checkNotNullExpressionValue(color, "obj.getString(\"color\")");

            // A color and an entry are added together, so position i in both lists refers to the
            // same slice. Counts [3, 0, 2] give two entries, with the first and third colors.
            if (value != 0.0F) {
                valueColors.add(color);
                pieEntries.add(new PieEntry(value, title));
            }
        }

        // An empty array, or one where every count is zero, shows the noData text and hides the
        // chart.
        if (valueColors.isEmpty()) {
            // A layout without the noData or chart1 view makes the not-null check throw.
            TextView noDataView = (TextView) this.findViewCached(com.fentatro.R.id.noData);
            Intrinsics.checkNotNullExpressionValue(noDataView, "noData");
            noDataView.setVisibility(View.VISIBLE);
            PieChart hiddenChart = (PieChart) this.findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(hiddenChart, "chart1");
            hiddenChart.setVisibility(View.GONE);

        } else {
            TextView hiddenNoData = (TextView) findViewCached(com.fentatro.R.id.noData);
            Intrinsics.checkNotNullExpressionValue(hiddenNoData, "noData");

            hiddenNoData.setVisibility(View.GONE);

            PieChart shownChart = (PieChart) this.findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(shownChart, "chart1");
            shownChart.setVisibility(View.VISIBLE);

            // The empty label leaves the data set without a legend name; slice values are drawn in
            // white at size 11.
            PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
            pieDataSet.setValueTextColor(Color.WHITE);
            pieDataSet.setValueTextSize(11.0F);

            Intrinsics.checkNotNullParameter(valueColors, "colorList");
            ArrayList<Integer> colors = new ArrayList<>();

            // Each hex string is parsed with Color.parseColor. A value it rejects, such as
            // "not-a-color", falls back to colorPrimaryDark, so the color list stays the same
            // length as the entry list.
            for (String hexCode : valueColors) {
                try {
                    Intrinsics.checkNotNullParameter(hexCode, "hexCode");
                    colors.add(Integer.valueOf(Color.parseColor(hexCode)));
                } catch (Exception parseError) {
                    FragmentActivity act = getActivity();
                    if (act == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    colors.add(Integer.valueOf(ContextCompat.getColor(act, com.fentatro.R.color.colorPrimaryDark)));
                }
            }

            pieDataSet.setColors(colors);
            PieData pieData = new PieData(pieDataSet);

            // The formatter is tied to the chart so that values appear in percent style once
            // percent values are turned on below.
            PercentFormatter percentFormatter = new PercentFormatter((PieChart) findViewCached(com.fentatro.R.id.chart1));

            for (Iterator iterator = pieData.getDataSets().iterator(); iterator.hasNext();) {
                IPieDataSet dataSet = (IPieDataSet) iterator.next();
                dataSet.setValueFormatter(percentFormatter);
            }

            PieChart chart = (PieChart) findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(chart, "chart1");
            // With percent values turned on, counts 3 and 2 are drawn as 60% and 40% of their
            // total.
            chart.setData(pieData);

            ((PieChart) this.findViewCached(com.fentatro.R.id.chart1)).setUsePercentValues(true);

            chart = (PieChart) this.findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(chart, "chart1");
            Description description = chart.getDescription();
            Intrinsics.checkNotNullExpressionValue(description, "chart1.description");
            // The chart's default description text is hidden.
            description.setEnabled(false);

            chart = (PieChart) this.findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(chart, "chart1");
            // A zero-radius transparent circle and the hole turned off below make a solid pie.
            chart.setTransparentCircleRadius(0f);

            ((PieChart) this.findViewCached(com.fentatro.R.id.chart1)).setEntryLabelTextSize(12f);

            PieChart pie = (PieChart) this.findViewCached(com.fentatro.R.id.chart1);
            Intrinsics.checkNotNullExpressionValue(pie, "chart1");

            pie.setDrawHoleEnabled(false);
            ((PieChart) this.findViewCached(com.fentatro.R.id.chart1)).notifyDataSetChanged();
            ((PieChart) this.findViewCached(com.fentatro.R.id.chart1)).invalidate();
        }
    }
}
