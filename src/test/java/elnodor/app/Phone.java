package elnodor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start: runs the app as a phone does (the backend stand-in on this machine, the host's part,
 * the launcher activity) and saves the screen it shows to target/phone/first-screen.png.
 * Run it with: mvn -q test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

    /** The host's part that Robolectric leaves out: the content providers the manifest names. */
    public static void host() {
        Robolectric.setupContentProvider(PicassoProvider.class, "elnodor.app.com.squareup.picasso");
    }

    @Test
    public void start() throws Exception {
        HttpsServer backend = Backend.start();
        host();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(MainDiscover.class, launcher).setup().get();
        // The launcher screen opens the welcome screen or the location picker on top of itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        save(screen, new File("target/phone/first-screen.png"));
        System.out.println("First screen: " + screen.getClass().getSimpleName() + ", saved to target/phone/first-screen.png");
        backend.stop(0);
    }

    public static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
