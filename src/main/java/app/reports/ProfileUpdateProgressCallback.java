/*
 * Maps a Boolean progress signal onto DialogHelper's shared progress dialog, using the activity
 * fixed at construction when showing it. Hiding does not use the activity. It acts on whatever
 * dialog DialogHelper.progressDialog holds, so it also closes one shown from another screen.
 */
package app.reports;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.ui.DialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Shows or dismisses the progress dialog.
public final class ProfileUpdateProgressCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
	/**
	 * The activity the progress dialog is shown in.
	 */
	public final FragmentActivity activity;

	@Override
	public Unit invoke(Boolean shouldShow) {
		// A null argument throws when it is unboxed here.
		if (shouldShow) {
			DialogHelper.INSTANCE.showProgress(this.activity);
		} else {
			// Passing true shows the shared progress dialog for the activity. Passing false dismisses it
			// and clears the shared reference so a later call does nothing.
			Dialog progress = DialogHelper.progressDialog;
			if (progress != null) {
				progress.dismiss();
				DialogHelper.progressDialog = null;
			}
		}

		return Unit.INSTANCE;
	}

	public ProfileUpdateProgressCallback(FragmentActivity activity) {
		super(1);
		this.activity = activity;
	}
}
