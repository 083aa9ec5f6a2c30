package app.reports;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.ui.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * true shows the shared progress dialog for the activity. false dismisses it and clears
 * DialogHelper.progressDialog, so a repeated false does nothing.
 */
public final class ProgressToggleCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
	/**
	 * The activity the progress dialog is shown in.
	 */
	public final FragmentActivity activity;

	@Override
	public Unit invoke(Boolean shouldShow) {
		if (shouldShow) {
			DialogHelper.INSTANCE.showProgress(this.activity);
		} else {
			// Passing true shows the shared progress dialog for the activity. Passing false dismisses it and
			// clears the shared reference so a later call does nothing.
			Dialog progress = DialogHelper.progressDialog;
			if (progress != null) {
				progress.dismiss();
				DialogHelper.progressDialog = null;
			}
		}

		return Unit.INSTANCE;
	}

	public ProgressToggleCallback(FragmentActivity activity) {
		super(1);
		this.activity = activity;
	}
}
