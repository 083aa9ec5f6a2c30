/*
 * Keyboard-visibility listener that switches a DetailsFragment's message bar between typing and
 * recording modes. Both states hide the recording panel and show the text field. An open keyboard
 * shows the send icon and hides the record button; a closed one does the reverse. Each view is
 * dereferenced without a null check, so the fragment's view must exist when this fires.
 */
package app.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devlomi.record_view.RecordButton;
import com.fentatro.R;

import app.util.KeyboardVisibilityDetector;

public final class RecordModeListener implements KeyboardVisibilityDetector.KeyboardVisibilityListener {

    public final DetailsFragment fragment;

    @Override
    public void onKeyboardVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            RelativeLayout rlRecordView = (RelativeLayout) this.fragment.findCachedView(R.id.rl_record_view);
            rlRecordView.setVisibility(View.GONE);
            // The RecordButton cast is widened to ImageView; only setVisibility is used.
            ImageView recordButton = (RecordButton) this.fragment.findCachedView(R.id.record_button);
            recordButton.setVisibility(View.GONE);
            RelativeLayout rlText = (RelativeLayout) this.fragment.findCachedView(R.id.rl_text);
            rlText.setVisibility(View.VISIBLE);
            ImageView imgSend = (ImageView) this.fragment.findCachedView(R.id.img_send);
            imgSend.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rlRecordView = (RelativeLayout) this.fragment.findCachedView(R.id.rl_record_view);
            // The recording panel is hidden here too, so an open panel closes when the keyboard
            // hides.
            rlRecordView.setVisibility(View.GONE);
            ImageView imgSend = (ImageView) this.fragment.findCachedView(R.id.img_send);
            imgSend.setVisibility(View.GONE);

            RelativeLayout rlText = (RelativeLayout) this.fragment.findCachedView(R.id.rl_text);
            rlText.setVisibility(View.VISIBLE);
            ImageView recordButton = (RecordButton) this.fragment.findCachedView(R.id.record_button);
            recordButton.setVisibility(View.VISIBLE);
        }

    }

    public RecordModeListener(DetailsFragment fragment) {
        this.fragment = fragment;
    }

}
