/*
 * Handles the server reply to an emoji request for a DetailsFragment. A null reply shows a generic
 * error snackbar, and a reply whose status is false shows its own message. A successful reply is
 * turned into a list of ActivityNode entries that replaces the adapter's parentEmojiList. The
 * adapter is then told to redraw. Every node shares the payload's emoji_url and image_extension.
 */
package app.reports;

import android.util.Log;
import android.widget.RelativeLayout;

import app.model.ActivityNode;
import app.activitydetails.ActivityDetailsAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmojiResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
   public final DetailsFragment host;

   public EmojiResponseHandler(DetailsFragment host) {
      super(2);
      this.host = host;
   }

   @Override
   public Unit invoke(Boolean success, JSONObject response) {
      String logTag = this.host.logTag;
      String message = "emojis success is : " + success;
      Intrinsics.checkNotNullParameter(logTag, "key");
      Intrinsics.checkNotNullParameter(message, "msg");
      Log.d(logTag, message);
      logTag = this.host.logTag;
      message = "emojis responseObj is : " + response;
      Intrinsics.checkNotNullParameter(logTag, "key");
      Intrinsics.checkNotNullParameter(message, "msg");
      Log.d(logTag, message);
      // A null response object is treated as a transport failure, whatever the success flag says.
      if(response == null) {
         RelativeLayout layout = (RelativeLayout)this.host.findCachedView(R.id.root_parent);
         String errorText = this.host.getString(R.string.error_something_went_wrong);
         Snackbar.make(layout, errorText, Snackbar.LENGTH_SHORT).show();
      } else if(response.optBoolean("status")) {
         JSONObject payload = response.optJSONObject("payload");
         DetailsFragment fragment = this.host;
         ActivityDetailsAdapter adapter = fragment.messageAdapter;
         // If the fragment has no adapter yet, a successful reply is dropped without any message.
         if(adapter != null) {
            logTag = fragment.logTag;
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter("gatherEmojisData() is called", "msg");
            Log.d(logTag, "gatherEmojisData() is called");
            JSONArray emojis = null;
            // optString gives an empty string, not null, when the key is missing, so nodes then
            // get an empty URL or extension. Without a payload both stay null.
            String emojiUrl = payload != null ? payload.optString("emoji_url") : null;
            String imageExtension = payload != null ? payload.optString("image_extension") : null;
            if(payload != null) {
               emojis = payload.optJSONArray("emojis");
            }

            ArrayList<ActivityNode> emojiList = new ArrayList<>();
            // Covers indices 0 through lastIndex inclusive. For example, 3 emojis give indices 0,
            // 1 and 2, so 3 nodes. An element that is not an object reaches ActivityNode as null
            // from optJSONObject.
            if(emojis != null && emojis.length() != 0) {
               int index = 0;
               int lastIndex = emojis.length() - 1;
               if(lastIndex >= 0) {
                  while(true) {
                     String roundTag = fragment.logTag;
                     String roundMessage = "round " + index;
                     Intrinsics.checkNotNullParameter(roundTag, "key");
                     Intrinsics.checkNotNullParameter(roundMessage, "msg");
                     Log.d(roundTag, roundMessage);
                     emojiList.add(new ActivityNode(emojis.optJSONObject(index), emojiUrl, imageExtension));
                     if(index == lastIndex) {
                        break;
                     }

                     index++;
                  }
               }

               logTag = fragment.logTag;
               String sizeMessage = "final data size is : " + emojiList.size();
               Intrinsics.checkNotNullParameter(logTag, "key");
               Intrinsics.checkNotNullParameter(sizeMessage, "msg");
               Log.d(logTag, sizeMessage);
            }

            // A payload without emojis still reaches here with an empty list, which clears the
            // adapter's previous entries.
            Intrinsics.checkNotNullParameter(emojiList, "parentArray");
            adapter.parentEmojiList = emojiList;
            // notify the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
         }
      } else {
         // Status false shows the server's message. If that key is missing the snackbar text is
         // empty.
         String responseMessage = response.optString("message");
         RelativeLayout layout = (RelativeLayout)this.host.findCachedView(R.id.root_parent);
         Snackbar.make(layout, responseMessage, Snackbar.LENGTH_SHORT).show();
      }

      return Unit.INSTANCE;
   }
}
