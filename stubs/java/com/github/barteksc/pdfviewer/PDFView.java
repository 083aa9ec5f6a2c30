// Stand-in for android-pdf-viewer, which no registry here serves: it renders no pages; once a document is
// loaded from a Uri it shows that a PDF is attached by its name (the Uri's last path segment).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Has only load(), none of the library's options such as pages, swipe or callbacks.
 */
public class PDFView extends TextView {
    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public class Configurator {
        private final Uri uri;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public void load() {
            setText(uri.getLastPathSegment());
        }
    }
}
