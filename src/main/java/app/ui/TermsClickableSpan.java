/*
 * Makes a run of text act as a link that opens the terms and conditions in a styled dialog. The
 * span is drawn without an underline. A tap builds a new dialog with a theme-colored status bar, a
 * close icon wired to that dialog, and a web view frame loading the terms page from the configured
 * server. The dialog setup matches TermsClickListener step for step.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;
import com.fentatro.views.WebviewFrame;
import app.config.AppConfig;

public final class TermsClickableSpan extends ClickableSpan {
    public final SignInUpActivity activity;

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link color that ClickableSpan would normally apply is not
        // set either. The text keeps its normal paint apart from having no underline.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Context context = this.activity;
        Dialog termsDialog = new Dialog(context, R.style.style_dialog_terms);
        Window window = termsDialog.getWindow();
        // The status bar calls need API 21. Clearing translucency and enabling system-bar
        // backgrounds lets the theme color set below take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (window != null) {
                window.setStatusBarColor(context.getResources().getColor(R.color.color_theme));
            }
        }
        // Inflating first lets the following lookups find the icon and the web frame inside the
        // dialog.
        termsDialog.setContentView(R.layout.layout_terms);

        ImageView navIcon = termsDialog.findViewById(R.id.img_nav_icon);
        if (navIcon != null) {
            navIcon.setOnClickListener(new TermsCloseListener(termsDialog));
        }
        WebviewFrame webviewFrame = termsDialog.findViewById(R.id.frame_web_view);
        if (webviewFrame != null) {
            // Each tap builds and loads a fresh dialog. If either view is absent, that step is
            // skipped.
            webviewFrame.loadUrl(AppConfig.serverUrl + "/api/terms-conditions");
        }
        termsDialog.show();
    }

    public TermsClickableSpan(SignInUpActivity activity) {
        super();
        this.activity = activity;
    }
}
