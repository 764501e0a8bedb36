/*
 * Resolves the launcher class by name from the intent, so MainActivity is never named here. It
 * then prints the bar titles and every drawer row and draws the window into a bitmap. NATIVE
 * graphics mode makes Robolectric render real pixels into that PNG.
 */
package beltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under its host, Robolectric: run by the README's start command only (its name
 * keeps it out of the test suite). It starts the activity of the manifest's launcher intent,
 * prints what the screen shows and writes a PNG of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().visible().get();

        // The cast requires an AppCompatActivity, and the prints need its support action bar to be
        // present.
        ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
        System.out.println("Title: " + bar.getTitle());
        System.out.println("Subtitle: " + bar.getSubtitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so every row
            // prints, even those that would not fit on screen.
            View row = drawer.getAdapter().getView(i, null, drawer);
            System.out.println("Drawer " + i + ": " + ((TextView) row.findViewById(R.id.titulo_)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // Relies on visible() above having laid out the window: createBitmap throws on zero width
        // or height.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
