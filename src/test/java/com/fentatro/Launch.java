/*
 * Starts a StubServer and points AppConfig.serverUrl at it, then builds SignInUpActivity through
 * its full lifecycle and draws its decor view into a PNG under target. NATIVE graphics mode makes
 * that draw produce real pixels.
 */
package com.fentatro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.config.AppConfig;
import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, launches the launcher activity, SignInUpActivity,
 * in Robolectric, the app's host here, against it, and writes the first screen to target/screenshot.png.
 * Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl reports the one actually bound.
        StubServer server = StubServer.start(0);
        AppConfig.serverUrl = server.baseUrl();
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a non-zero width and height. These come from the layout that setup()
        // ran on the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
