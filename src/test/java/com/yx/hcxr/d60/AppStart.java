/*
 * Starts the app inside Robolectric and, after the screen is shown, prints its visible texts and
 * saves it as a PNG. The run follows a fixed order: the local web service starts, services are
 * bound and the sample vehicle copied, the screen named by -Dscreen (or the launcher) starts with
 * the given extras, then the main looper runs before the views are read and drawn. The qualifiers
 * fix the window at 1280×800 dp in landscape at mdpi, which gives 1280×800 pixels.
 */
package com.yx.hcxr.d60;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yx.server.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start in its host (not a test): the web service stand-in on its default port, the
 * application created by Robolectric from the manifest, the sample vehicle under the diagnosis root,
 * then the launcher, or the screen -Dscreen names with the string extras -Dextras=key=value;...
 * Prints the screen's visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Unlike the tests, which use a free port, this uses a fixed port taken from
        // -Dserver.port, 8090 by default.
        WebServiceStandIn server = new WebServiceStandIn(Integer.getInteger("server.port", 8090));
        server.start();
        try {
            // Services must be bound and the vehicle files copied before the screen starts, since
            // screens read them while they are created.
            AppTestSupport.bindServices();
            AppTestSupport.copyVehicle();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName(System.getProperty("screen", ATSMainActivity.class.getName())));
            // Each entry is split at its first '=', so a value may itself contain '='; entries
            // without '=' are skipped, including the single empty entry from the default "".
            for (String extra : System.getProperty("extras", "").split(";")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            // setup() takes the activity through create, start and resume, so it is fully laid
            // out.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // Runs the tasks that the screen posted while starting, so texts filled in afterwards
            // appear in the print and the PNG.
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's measured size, which is why the screen must be
            // laid out before this point.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            // Quality 100 has no effect on PNG, which is lossless.
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved as " + png.getAbsolutePath());
        } finally {
            // Stopping the server in finally frees the port even when the screen fails to start.
            server.stop();
        }
    }

    /**
     * Takes the class name from the intent that was already built, so the activity class named by
     * -Dscreen is resolved only once.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Walks the view tree depth-first and prints only text views that are shown and not empty;
     * buttons are included, since they are text views.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
