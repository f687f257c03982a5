/*
 * Drives the app's start-up from the test side. It resolves the package's launch intent to an
 * activity class, opens that class, and waits until it starts another activity. It then opens
 * MainActivity with the intent it captured. Once a video item title exists and a further second
 * has passed, it prints the app name and the shown texts and renders the decor view to a PNG.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.ui.activity.main.MainActivity;
import com.jxnews.csp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would, under Robolectric against the server stand-in: the manifest's
 * launcher activity, its welcome countdown, then the main screen. Prints the texts the screen
 * shows and writes target/screen-main.png. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the test then stops here with a NullPointerException.
        Activity welcome = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // A one-slot array lets the lambda below store the intent it finds.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        Activity main = open(MainActivity.class, next[0]);
        await(() -> main.findViewById(R.id.video_item_title_id) != null);
        idle(1000);
        View root = main.getWindow().getDecorView();
        System.out.println("== " + app.getString(R.string.app_name) + ": " + main.getClass().getSimpleName());
        System.out.print(shown(main));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen-main.png");
    }
}
