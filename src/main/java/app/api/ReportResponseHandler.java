/*
 * Maps a report request's reply onto the result listener in ReportCallbacks after sending false to
 * the optional completion callback.
 */
package app.api;

import app.network.RawPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ReportResponseHandler extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final ReportCallbacks holder;

    public ReportResponseHandler(ReportCallbacks callbacks) {
        super(2);
        this.holder = callbacks;
    }

    @Override
    public Unit invoke(Boolean successFlag, RawPayload payload) {
        // A null flag throws on unboxing. The listener sees true only for a true flag with a
        // payload converting to a non-null JSONObject; otherwise it gets (false, null).
        boolean success = successFlag;
        boolean failure = false;
        if (this.holder.completionCallback != null) {
            holder.completionCallback.invoke(failure);
        }

        JSONObject data;
        if (success) {
            data = payload != null ? payload.toJsonObject() : null;
            if (data != null) {
                holder.resultListener.invoke(success, data);
            } else {
                holder.resultListener.invoke(failure, null);
            }
        } else {
            holder.resultListener.invoke(failure, null);
        }
        return Unit.INSTANCE;
    }
}
