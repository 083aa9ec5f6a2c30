/*
 * Applies the reply of the emoji request to ReactionFragment. A null reply shows a generic error
 * snackbar, and a reply whose status is false shows the server's message. On success, one
 * ActivityNode is built per entry of payload.emojis, sharing the payload's emoji_url and
 * image_extension. The list is stored on the fragment and handed to its adapter.
 */
package app.reports;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

import app.activitydetails.ParentEmojisAdapter;
import app.model.ActivityNode;

/**
 * The success flag is only logged; the branch is chosen by responseObj alone.
 */
public final class EmojisResultHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final ReactionFragment owner;

    @Override
    public Unit invoke(Boolean successValue, JSONObject responseObj) {
        boolean success = successValue;
        String tag = this.owner.logTag;
        Log.d(tag, "emojis success is : " + success);
        tag = this.owner.logTag;
        Log.d(tag, "emojis responseObj is : " + responseObj);
        RelativeLayout rootLayout;
        if(responseObj == null) {
            rootLayout = (RelativeLayout)this.owner.findCachedView(R.id.root_parent);
            String errorMessage = this.owner.getString(R.string.error_something_went_wrong);
            Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
        } else {
            // optBoolean gives false when status is missing, so such a reply takes the failure
            // path. Its message is then empty if the reply has none.
            boolean status = responseObj.optBoolean("status");
            JSONArray emojis;
            JSONObject payload;
            String imageExtension;
            ReactionFragment fragment;
            if(status) {
                payload = responseObj.optJSONObject("payload");
                fragment = this.owner;
                Log.d(fragment.logTag, "gatherEmojisData() is called");
                String emojiUrl;
                if(payload != null) {
                    emojiUrl = payload.optString("emoji_url");
                } else {
                    emojiUrl = null;
                }

                if(payload != null) {
                    imageExtension = payload.optString("image_extension");
                } else {
                    imageExtension = null;
                }

                if(payload != null) {
                    emojis = payload.optJSONArray("emojis");
                } else {
                    emojis = null;
                }

                ArrayList<ActivityNode> dataList = new ArrayList<>();
                // Builds nodes for indexes 0 through length - 1. For example, 3 emojis produce
                // nodes 0, 1 and 2. A non-object entry is passed to ActivityNode as null.
                if(emojis != null && emojis.length() != 0) {
                    int i = 0;
                    int lastIndex = emojis.length() - 1;
                    if(i <= lastIndex) {
                        while(true) {
                            Log.d(fragment.logTag, "round " + i);
                            JSONObject emoji = emojis.optJSONObject(i);
                            ActivityNode node = new ActivityNode(emoji, emojiUrl, imageExtension);
                            dataList.add(node);
                            if(i == lastIndex) {
                                break;
                            }

                            ++i;
                        }
                    }

                    Log.d(fragment.logTag, "final data size is : " + dataList.size());
                }

                // The stored list is replaced even when it is empty, such as when the payload or
                // its emojis are missing. The adapter only receives it if one exists.
                fragment.reactions = dataList;
                ReactionFragment target = this.owner;
                ParentEmojisAdapter emojisAdapter = target.adapter;
                if(emojisAdapter != null) {
                    emojisAdapter.addItems(target.reactions);
                }
            } else {
                String message = responseObj.optString("message");
                rootLayout = (RelativeLayout)this.owner.findCachedView(R.id.root_parent);
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
            }
        }

        return Unit.INSTANCE;
    }

    public EmojisResultHandler(ReactionFragment owner) {
        // The arity of 2 matches invoke's two arguments.
        super(2);
        this.owner = owner;
    }
}
