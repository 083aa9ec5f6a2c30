/*
 * Clickable text span that switches the sign-in/up screen to sign-in mode. It refreshes the views
 * and draws the link without an underline.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentatro.SignInUpActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SignInLinkSpan extends ClickableSpan {
    public final SignInUpActivity activity;

    public SignInLinkSpan(SignInUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "widget");
        SignInUpActivity signInUpActivity = this.activity;
        // The state is assigned first and the views are then refreshed for it.
        signInUpActivity.state = SignInUpActivity.SignInState.STATE_SIGN_IN;
        signInUpActivity.updateViewsForState();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // super.updateDrawState is not called, so the span neither takes the link colour nor gets
        // an underline.
        textPaint.setUnderlineText(false);
    }
}
