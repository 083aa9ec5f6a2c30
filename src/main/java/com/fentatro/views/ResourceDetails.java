/*
 * Activity that shows a titled resource page. It reads the title and link from the launching
 * intent's extras "ResTitle" and "ResLink", puts the title in the header, closes on the navigation
 * icon, and loads the link into an embedded WebviewFrame.
 */
package com.fentatro.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentatro.R;

import java.util.HashMap;

import androidx.appcompat.app.AppCompatActivity;

public final class ResourceDetails extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any getCachedView call, because findViewById on the activity searches
        // this content view.
        setContentView(R.layout.activity_resource_details);

        String link = getIntent().getStringExtra("ResLink");

        String title = getIntent().getStringExtra("ResTitle");

        TextView resTitle = (TextView) getCachedView(R.id.resTitle);
        resTitle.setText(title);
        ImageView img_nav_icon = (ImageView) getCachedView(R.id.img_nav_icon);
        img_nav_icon.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ResourceDetails.this.finish();

            }
        }
        );

        // Without a link the web frame stays empty but the screen still opens.
        if (link != null) {
            WebviewFrame frame_web_view = (WebviewFrame) getCachedView(R.id.frame_web_view);
            frame_web_view.loadUrl(link);
        }
    }

    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }
        return value;
    }
}
