// Stand-in for record-view, which no registry here serves: the button held to record. Pressing it starts a
// session on the bound RecordView, releasing it finishes the session, a cancelled gesture cancels it; a click
// goes to the OnRecordClickListener.
package com.devlomi.record_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RecordButton extends ImageView {
    private RecordView recordView;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    public void setOnRecordClickListener(final OnRecordClickListener onRecordClickListener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecordClickListener.onClick(v);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recordView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                recordView.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                recordView.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                recordView.onActionCancel();
                break;
            // Moves are ignored, so there is no slide to cancel, which record-view offers.
            default:
                break;
        }
        return true;
    }
}
