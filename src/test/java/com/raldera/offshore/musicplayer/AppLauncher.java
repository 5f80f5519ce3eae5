/*
 * Builds and sets up each activity named by the pending start intent, beginning with the launch
 * intent. Before moving on it pauses and stops the one shown before and runs the main looper for
 * three virtual seconds so delayed starts fire. The loop ends when the current activity has
 * started nothing. The last activity's decor view is then walked for visible text and drawn into
 * an ARGB bitmap compressed to PNG.
 */
package com.raldera.offshore.musicplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.AudioMediaProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would: the manifest's launcher activity, then each activity it starts,
 * ending on the last one. Prints the texts on that screen and saves it as a PNG in the build folder.
 * Run with: mvn -B test -Dtest=AppLauncher (add -Dlauncher.grant=false to keep the storage
 * permissions ungranted).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Registered before any activity starts, so media queries see the files under stubs/music.
        AudioMediaProvider.register(new File("stubs/music"));
        Application app = RuntimeEnvironment.getApplication();
        // Any value other than "false", including no property at all, grants both permissions.
        if (!"false".equals(System.getProperty("launcher.grant"))) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> shown = null;
        Activity activity = null;
        while (intent != null) {
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            if (shown != null) {
                shown.pause().stop();
                // Only finishing activities are destroyed, as a device keeps stopped ones on the
                // back stack.
                if (activity.isFinishing()) shown.destroy();
            }
            shown = next;
            activity = next.get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the splash waits 2 s
            // getNextStartedActivity also removes the intent from the queue, so each intent is
            // followed once.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The decor view's size follows the configured 360 x 640 dp screen at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Written to the folder named by the build.dir property, or to target when that property
        // is unset.
        File png = new File(System.getProperty("build.dir", "target"), "app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
