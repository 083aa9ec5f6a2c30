package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentatro.SignInUpActivity;

/**
 * Link text that switches the screen to sign-in.
 */
public final class SignInLinkSpan extends ClickableSpan {
    public final SignInUpActivity activity;

    public SignInLinkSpan(SignInUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        p.m.b.d.f(view, "widget");
        SignInUpActivity signInUpActivity = this.activity;
        // The state must be set before updateViewsForState, which reads it.
        signInUpActivity.state = SignInUpActivity.SignInState.STATE_SIGN_IN;
        signInUpActivity.updateViewsForState();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        p.m.b.d.f(textPaint, "ds");
        // The base styling is skipped, so no link color or underline is applied.
        textPaint.setUnderlineText(false);
    }
}
