/*
 * Starts a picker once a permission check calls back. It first records pendingAction on the host
 * DetailsFragment and then starts the activity for result. choiceListener is stored as Object but
 * cast to PhotoChoiceListener to reach that host. Mode 1 starts GET_CONTENT for PDF documents, and
 * mode 0 starts PICK on external image content.
 */
package app.reports;

import android.content.Intent;
import android.provider.MediaStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PickerLauncherAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public final Object choiceListener;
  // 0 picks an image from the gallery, 1 picks a PDF document
  public final int mode;

  public PickerLauncherAction(int mode, Object choiceListener) {
    super(1);
    this.mode = mode;
    this.choiceListener = choiceListener;
  }

  private Unit launchPicker(boolean granted) {
    int pickerMode = this.mode;
    if (pickerMode != 0) {
      if (pickerMode == 1) {
        DetailsFragment detailsFragment = ((PhotoChoiceListener) this.choiceListener).host;
        // pendingAction is set before startActivityForResult is called: the PDF picker uses 3 and 2, the gallery
        // picker uses 2 and 1.
        detailsFragment.pendingAction = 3;
        Intent pdfIntent = new Intent("android.intent.action.GET_CONTENT");
        pdfIntent.setType("application/pdf");
        // The OPENABLE category limits results to content that can be opened as a stream.
        pdfIntent.addCategory("android.intent.category.OPENABLE");
        detailsFragment.startActivityForResult(pdfIntent, 2);
        return Unit.INSTANCE;
      }
      throw null;
    }
    // This is mode 0, which is the gallery picker.
    DetailsFragment galleryHost = ((PhotoChoiceListener) this.choiceListener).host;
    galleryHost.pendingAction = 2;
    galleryHost.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    return Unit.INSTANCE;
  }

  @Override
  public Unit invoke(Boolean granted) {
    // A null Boolean throws NullPointerException when unboxed before the picker is reached.
    return launchPicker(granted.booleanValue());
  }
}
