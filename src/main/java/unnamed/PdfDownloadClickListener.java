/*
 * Handles clicks for a DetailsFragment's PDF dialog in one of two ways picked by kind. Kind 1
 * fires a VIEW intent for a URL built from AppConfig.serverUrl, a fixed path and an id string.
 * Kind 0 closes the dialog and asks the host MainActivity to open reports.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.reports.DetailsFragment;

import com.fentatro.MainActivity;
import app.config.AppConfig;

public final class PdfDownloadClickListener implements View.OnClickListener {
    // 0 closes the dialog, 1 opens the PDF in a viewer
    public final int kind;
    public final Object owner;
    /**
     * For kind 1, owner is a Context and argument the id string; for kind 0, owner is the
     * DetailsFragment and argument the Dialog to close.
     */
    public final Object argument;

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity;
        FragmentActivity hostActivity;
        switch (kind) {
            case 1:
                ((Context)owner).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.serverUrl + "/ActivityController/generatePdf/" + (String)argument)));
                break;
            case 0:
                ((Dialog)argument).dismiss();
                hostActivity = ((DetailsFragment)owner).getActivity();
                // A detached fragment or one hosted by some other activity gives null here, and
                // openReports is then skipped.
                mainActivity = (MainActivity)(hostActivity instanceof MainActivity ? hostActivity : null);
                if (mainActivity != null) {
                    mainActivity.openReports();
                }
                break;
            default:
                // An unknown kind throws a NullPointerException.
                throw null;
        }

    }

    public PdfDownloadClickListener(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }
}
