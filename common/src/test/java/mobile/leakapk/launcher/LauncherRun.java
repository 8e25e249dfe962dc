/*
 * Runs the launcher app once under Robolectric and reports what it shows. TestHost first sets up
 * the server and the phone. MainActivity is then built through setup(), so it is created, started
 * and resumed, and the main looper is driven for five seconds. The decor view is then walked for
 * visible text and drawn into an ARGB bitmap that is saved as a PNG, and any activity the launcher
 * started is named.
 */
package mobile.leakapk.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command for either app (-Dtest=LauncherRun): starts the servers' stand-in,
 * opens the app's launcher activity under Robolectric, prints what the screen shows and saves it
 * as target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w820dp-h480dp-land")
public class LauncherRun
{
    @Test
    public void start() throws Exception
    {
        // Runs before the activity is built, so launcher.url is already set when MainActivity
        // starts.
        TestHost.server();
        shadowOf(TestHost.phone()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone without the other app: starting an activity that is not installed fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so this always spends the full 5000 ms, letting queued work
        // and background threads finish; its false result is ignored.
        TestHost.idleUntil(5000, () -> false);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getPackageName() + " launcher screen:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            System.out.println("== started next: " + next.getComponent().getClassName());
        System.out.println("== screenshot: " + new File("target/launcher.png").getAbsolutePath());
    }

    private static void print(View view)
    {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // getGlobalVisibleRect is false for a view lying wholly outside the screen, so such text
        // is not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect()))
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
