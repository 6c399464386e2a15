/*
 * Walks the app's start-up chain under Robolectric. It builds the launcher activity from the
 * package's launch intent, then polls for the next activity that one starts and builds it, until
 * an activity starts nothing within the wait. The last activity reached is drawn with native
 * graphics on a 360 by 720 dp screen and saved as a PNG.
 */
package photoframe.vkraushanapp.com.photoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, under Robolectric: opens the manifest's launcher activity,
 * then each activity started next, and writes the top one's screen to target/screen.png. Not a
 * test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The class is loaded by the name in the intent's component, so any activity on the
            // classpath can be followed.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("Started " + next.getSimpleName());
            // Lets the activity's background loads finish, up to five seconds, and takes the
            // activity it starts.
            intent = null;
            // The real sleep gives background threads time to run, and idling the main looper
            // delivers their results, such as onPostExecute, which is where the launcher starts
            // the editor.
            for (int i = 0; i < 500 && intent == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png of " + activity.getClass().getSimpleName());
    }
}
