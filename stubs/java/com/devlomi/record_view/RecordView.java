// Stand-in for record-view, which no registry here serves: the recording panel bound to a RecordButton. It runs
// one recording session at a time, counts its time (shown as a running chronometer) and reports the session to
// its OnRecordListener, after asking its RecordPermissionHandler.
package com.devlomi.record_view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Here the view is the chronometer itself; record-view's RecordView is a layout that holds one.
 */
public class RecordView extends Chronometer {
    private OnRecordListener recordListener;
    private RecordPermissionHandler recordPermissionHandler;
    private boolean lessThanSecondAllowed;
    private boolean recording;
    private long startTime;

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setRecordPermissionHandler(RecordPermissionHandler recordPermissionHandler) {
        this.recordPermissionHandler = recordPermissionHandler;
    }

    public void setLessThanSecondAllowed(boolean lessThanSecondAllowed) {
        this.lessThanSecondAllowed = lessThanSecondAllowed;
    }

    void onActionDown() {
        if (recordPermissionHandler != null && !recordPermissionHandler.isPermissionGranted()) {
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        setBase(startTime);
        start();
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    void onActionUp() {
        if (!recording) {
            return;
        }
        recording = false;
        stop();
        long recordTime = SystemClock.elapsedRealtime() - startTime;
        if (recordListener == null) {
            return;
        }
        if (recordTime < 1000 && !lessThanSecondAllowed) {
            recordListener.onLessThanSecond();
        } else {
            // limitReached is always false: this stub has no time limit, while record-view's
            // RecordView can stop a recording at one.
            recordListener.onFinish(recordTime, false);
        }
    }

    void onActionCancel() {
        if (!recording) {
            return;
        }
        recording = false;
        stop();
        if (recordListener != null) {
            recordListener.onCancel();
        }
    }
}
