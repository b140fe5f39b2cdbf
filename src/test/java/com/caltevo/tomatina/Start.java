/*
 * Runs the app's launcher activity under Robolectric on a 360 by 640 dp screen drawn with native
 * graphics. It prints the window title and every visible non-empty text in view-tree order, names
 * any activity the launcher started in turn, and saves the drawn window as a PNG. The launcher is
 * found from the manifest's launch intent rather than named in code.
 */
package com.caltevo.tomatina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): starts the manifest's launcher activity the way Android
 * does, prints the texts its screen shows and writes the screen to a PNG file.
 * mvn -q test -Dtest=Start [-Dstart.png=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The app leaves some database connections to the garbage collector: keep their warnings
        // out of what the screen shows.
        CloseGuard.setEnabled(false);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name from the launch intent is loaded by reflection; asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // views are laid out and have a size for the bitmap.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + launcher.getSimpleName() + ", title: " + activity.getTitle());
        printTexts(screen);
        // Only the first activity started by the launcher during setup is reported; null means
        // none was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("Then started: " + next.getComponent().getShortClassName());
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = System.getProperty("start.png", "target/start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file);
    }

    private static void printTexts(View view) {
        // isShown is false for a view that is hidden or has a hidden ancestor, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and other TextView subclasses are printed as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
