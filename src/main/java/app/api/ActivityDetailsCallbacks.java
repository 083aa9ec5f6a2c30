/*
 * Holds the pair of callbacks that ActivityDetailsResponseHandler and ActivityDetailsFailureAction
 * read through their holder field: a required result listener and an optional completion callback
 * that may be null.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ActivityDetailsCallbacks {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;
    public final String logTag;

    public ActivityDetailsCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> completion) {
        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The raw casts let the wildcard-typed parameters fill the exact-typed fields, which Java
        // generics will not assign directly.
        this.resultListener = (Function2) listener;
        this.completionCallback = (Function1) completion;
        this.logTag = "#mainActDtailsGetServ";
    }
}
