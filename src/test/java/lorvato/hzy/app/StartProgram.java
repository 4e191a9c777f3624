/*
 * Drives the app start in a loop. The looper is advanced in 500ms steps, and each step follows the
 * activity the current one launched. The texts shown are then gathered from the final activity's
 * window and any dialog windows it holds. The same windows are drawn into one bitmap saved as PNG.
 * The stub server on ports 8620 and 8621 runs for the whole test and is stopped in finally, even
 * when a step fails.
 */
package lorvato.hzy.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorvato.hzy.app.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * The start, as Android would do it, with Robolectric as the host: starts the backend stand-in on this machine,
 * lets Robolectric create the Application from the manifest and launch the launcher activity (SplashActivity),
 * follows the activities it starts, runs the main looper, then prints the screen now shown and saves a PNG of it
 * under target/. Run: mvn -B test -Dtest=StartProgram (it is left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8620, 8621);
        try {
            Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // 30 steps of 500ms give 15 seconds of looper time. At most one started activity is
            // followed per step.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent next = shadowOf(shown).getNextStartedActivity();
                // Intents without a component are skipped, so the current activity stays shown.
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    shown = Robolectric.buildActivity(cls, next).setup().get();
                }
            }
            View root = shown.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            // Dialog fragments draw in their own windows, so their trees are walked too. root ends
            // up as the last shown dialog's decor view.
            if (shown instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
                    if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                        root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                        collect(root, texts);
                    }
                }
            }
            System.out.println("Screen shown: " + shown.getClass().getName());
            for (String t : texts) System.out.println("  " + t);
            File png = new File("target/screen.png");
            // The bitmap takes root's size, which is a dialog's when one exists. Math.max keeps a
            // zero-size view from making a 0-pixel bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            shown.getWindow().getDecorView().draw(new Canvas(bitmap));
            // A dialog is drawn on top of the activity that was already drawn into the bitmap.
            if (root != shown.getWindow().getDecorView()) root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order, skipping any view that is not VISIBLE along with
     * its whole subtree. It records only non-empty TextView texts, including those of TextView
     * subclasses.
     */
    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
