/*
 * Launches whatever activity the manifest marks as launcher, prints the visible texts of its first
 * screen and saves that screen as a PNG. The launch intent comes from the package manager, and its
 * component names the class to build. Robolectric then creates, resumes and shows that activity.
 * printTexts walks the decor view recursively, and the same decor view is then drawn into an ARGB
 * bitmap that is compressed to a file.
 */
package com.com.mdd.ddkj.owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the real Application and the manifest's launcher activity
 * against the back-end stand-in, prints the texts the first screen shows and writes its screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends OwnerTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taking the class from the launch intent's component keeps the test on the manifest's
        // launcher; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window so the decor view is laid out with a size; a zero width or
        // height would make createBitmap throw IllegalArgumentException.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        System.out.println("Started " + launcher.getName() + " (back end at " + backend.Backend.start() + ")");
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    /**
     * Depth-first and pre-order, so texts print in layout order. A view counts only if isShown is
     * true, which also rules out views under a hidden parent, and if its text is non-empty.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
