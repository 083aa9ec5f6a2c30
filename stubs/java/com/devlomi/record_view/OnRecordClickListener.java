// Stand-in for record-view, which no registry here serves: receives clicks on a RecordButton.
package com.devlomi.record_view;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View v);
}
