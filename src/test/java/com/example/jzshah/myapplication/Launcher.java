/*
 * Finds every activity of this app that answers MAIN with the LAUNCHER category and builds each
 * one through setup, using a copy of the launch intent aimed at that class. It then draws the
 * activity's decor view into an ARGB bitmap and saves it under the class's simple name, printing
 * the entry's label and class.
 */
package com.example.jzshah.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Does the host's part: starts each of the manifest's launcher entries, as Android would, and
 * writes a PNG of its window into target/screens/. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // The manifest's class name is loaded by reflection; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            View window = Robolectric.buildActivity(type, new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name))
                    .setup().get().getWindow().getDecorView();
            // The bitmap is sized from the decor view after setup has laid it out.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            // Two entries of one class would write the same file, the later overwriting the
            // earlier.
            try (FileOutputStream out = new FileOutputStream(new File(screens, type.getSimpleName() + ".png"))) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + entry.loadLabel(RuntimeEnvironment.getApplication().getPackageManager()) + ": " + type.getName());
        }
    }
}
