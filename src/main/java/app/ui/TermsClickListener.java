/*
 * Opens the terms and conditions in a styled dialog when a view is clicked. On Lollipop and newer,
 * the dialog's status bar is recolored to the theme color. Its layout holds a close icon and a web
 * view frame, and the frame loads the terms page from the configured server. A new dialog is built
 * on each click.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;
import com.fentatro.views.WebviewFrame;
import app.config.AppConfig;

public final class TermsClickListener implements View.OnClickListener {
    public final SignInUpActivity activity;

    @Override
    public final void onClick(View v) {
        Context context = this.activity;
        Dialog termsDialog = new Dialog(context, R.style.style_dialog_terms);
        Window window = termsDialog.getWindow();
        // setStatusBarColor exists only from API 21. The color is drawn only when status
        // translucency is cleared and system-bar backgrounds are enabled, so the three steps go
        // together.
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
        // Content is set before the lookups below, because findViewById on the dialog searches
        // this inflated layout.
        termsDialog.setContentView(R.layout.layout_terms);

        ImageView navIcon = termsDialog.findViewById(R.id.img_nav_icon);
        if (navIcon != null) {
            // The close listener holds this dialog so it can close it.
            navIcon.setOnClickListener(new TermsCloseListener(termsDialog));
        }
        WebviewFrame webviewFrame = termsDialog.findViewById(R.id.frame_web_view);
        if (webviewFrame != null) {
            // Either view may be missing from the layout, in which case that step is skipped and
            // the dialog still shows.
            webviewFrame.loadUrl(AppConfig.serverUrl + "/api/terms-conditions");
        }
        termsDialog.show();
    }

    public TermsClickListener(SignInUpActivity activity) {
        this.activity = activity;
    }
}
