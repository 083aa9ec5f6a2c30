/*
 * Builds a tree of activity nodes from nested JSON, where each object's child array becomes its
 * children, and derives display text and URL segments from each node. Every node gets the root's
 * prefix and suffix, so buildUrlSegment wraps a name the same way at any depth. Parsing recurses
 * once per nesting level.
 */
package app.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNode {
    public ArrayList<ActivityNode> children = new ArrayList<>();
    public String id;
    public String title;
    public String name;
    public String prefix;
    public String suffix;

    public ActivityNode() {
    }

    public ActivityNode(JSONObject json, String prefix, String suffix) {
        try {
            // With a null json the node keeps a null id, name and title and has no children;
            // optString gives empty text for a missing key.
            this.id = json != null ? json.optString("id") : null;
            if (json != null) {
                json.optString("parent_id");
            }
            this.name = json != null ? json.optString("name") : null;
            this.title = json != null ? json.optString("title", "") : null;
            this.prefix = prefix;
            this.suffix = suffix;
            if (json != null) {
                JSONArray jsonArray = json.optJSONArray("child");
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    int index = 0;
                    while (index < len) {
                        // getJSONObject throws JSONException when an entry of child is not an
                        // object; that exception is rethrown unchecked below and aborts the whole
                        // tree.
                        children.add(new ActivityNode(jsonArray.getJSONObject(index), prefix, suffix));
                        ++index;
                    }
                }
            }
        } catch (JSONException e) {
            // The generic return type lets this be written as a throw, so the compiler treats the
            // catch block as ending here. T is inferred as RuntimeException, so no throws clause
            // is needed.
            throw sneakyThrow(e);
        }
    }

    public final String buildUrlSegment() {
        // Null parts become the text null through string concatenation. Example: prefix a/, name
        // Go Run and suffix .png give a/Go Run.png, then a/Go%20Run.png below, since only spaces
        // are escaped.
        String formatted = prefix + name + suffix;
        String msg = "formatted is : " + formatted;
        Log.d("#mainEmojiINfoi", msg);
        formatted = formatted.replace(" ", "%20");
        msg = "new formatted is : " + formatted;
        Log.d("#mainEmojiINfoi", msg);
        return formatted;
    }

    // Upper-cases the first non-whitespace character and lower-cases the rest; falls back to name when title is empty.
    public final String toTitleCase() {
        StringBuilder stringBuilder;
        String msg = "title is : " + this.title;
        Log.d("#mainEmojiINfoi", msg);
        msg = "name is : " + this.name;
        Log.d("#mainEmojiINfoi", msg);
        String title = this.title;
        String name = this.name;
        // The literal text null also counts as empty. In that case name is used even when it is
        // null, and the method then returns null.
        if ("null".equals(title) || "".equals(title)) {
            msg = "yes it was empty";
            Log.d("#mainEmojiINfoi", msg);
            title = name;
        }
        if (title != null) {
            stringBuilder = new StringBuilder();
            char[] chars = title.toCharArray();
            int index = 0;
            boolean firstLetterDone = false;
            while (index < chars.length) {
                char c = chars[index];
                String text = "started for ch : " + c;
                Log.d("#mainEmojiINfoi", text);
                if (!Character.isWhitespace(c)) {
                    text = "not a white space";
                    Log.d("#mainEmojiINfoi", text);
                    // Example: the title "  gO rUN" gives "  Go run". Leading whitespace is copied
                    // unchanged, and the first letter after it is the only one upper-cased.
                    if (!firstLetterDone) {
                        stringBuilder.append(Character.toUpperCase(c));
                        firstLetterDone = true;
                        ++index;
                        continue;
                    }
                    c = Character.toLowerCase(c);
                } else {
                    text = "is a white space";
                    Log.d("#mainEmojiINfoi", text);
                }
                stringBuilder.append(c);
                ++index;
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
