// Stand-in for record-view, which no registry here serves: asked before a recording session starts.
package com.devlomi.record_view;

public interface RecordPermissionHandler {
    boolean isPermissionGranted();
}
