/*
 * Extends ReminderBase with the invites, comments and invite limits of a reminder reply. The
 * shared reminder fields sit in a nested activities object, while the lists sit at the top level.
 * Both constructors leave invites and comments as non-null lists.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReminderDetails extends ReminderBase {
    public Integer maxInvites;
    public Integer remainingInvites;
    public ArrayList<InvitationInfo> invites;
    public ArrayList<Comment> comments;

    public ReminderDetails() {
        invites = new ArrayList<>();
        comments = new ArrayList<>();
    }

    public ReminderDetails(JSONObject json, String profilePicBase) {
        // The superclass reads json.activities, so a reply without that object gives a base whose
        // text fields are mostly null.
        super(json != null ? json.optJSONObject("activities") : null, profilePicBase);
        try {
            this.invites = new ArrayList<>();
            this.comments = new ArrayList<>();
            // has() guards the lookup, but getJSONArray still throws JSONException when the value
            // is not an array; sneakyThrow passes it on unchecked.
            JSONArray jsonInvites = json != null && json.has("invites") ? json.getJSONArray("invites") : null;
            if (jsonInvites != null) {
                int n = jsonInvites.length();
                int index = 0;
                while (index < n) {
                    // An entry that is not an object is passed on as null rather than skipped, so
                    // the list keeps one element per array entry.
                    JSONObject invite = jsonInvites.optJSONObject(index);
                    this.invites.add(new InvitationInfo(invite));
                    ++index;
                }
            }
            JSONArray jsonComments = json != null && json.has("comments") ? json.getJSONArray("comments") : null;
            if (jsonComments != null) {
                int n = jsonComments.length();
                int index = 0;
                while (index < n) {
                    JSONObject comment = jsonComments.optJSONObject(index);
                    this.comments.add(new Comment(comment));
                    ++index;
                }
            }
            // optInt makes missing counts 0; only a null json leaves them null.
            this.maxInvites = json != null ? json.optInt("max_invites") : null;
            this.remainingInvites = json != null ? json.optInt("remaining_invites") : null;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
