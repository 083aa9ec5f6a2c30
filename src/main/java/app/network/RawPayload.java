/*
 * Wraps response text from ServerProcessor and parses it into a JSONObject on demand. Both
 * constructors set type to STRING, and only that type is ever parsed.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public final class RawPayload {

    public enum PayloadType {
        STRING, OBJECT
    }

    public String raw;
    public PayloadType type;

    public RawPayload() {
        this.type = PayloadType.STRING;
    }

    public RawPayload(String json) {
        this.raw = json;
        this.type = PayloadType.STRING;
    }

    /**
     * Returns null instead of throwing when raw is null, when raw is not valid JSON object text,
     * or when type is OBJECT. A fresh JSONObject is parsed on every call.
     */
    public final JSONObject toJsonObject() {
        if (this.type == PayloadType.STRING) {
            String json = this.raw;
            if (json == null) {
                return null;
            }
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
