/*
 * The app's host here, in place of a device: run by the README's start command, not by the tests.
 * See the README.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import np.com.sureshkhatiwada.ims.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the stand-ins, puts the pictures of the folder named by -Dpictures into the media
 * store, starts MainActivity, lets the loopers run until the work settles and writes a picture of
 * the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final long MAX_RUN_MILLIS = 15_000;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String pictures = System.getProperty("pictures");
        File[] files = pictures == null ? null : new File(pictures).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File picture : files) {
                MediaStoreProvider.addPicture(RuntimeEnvironment.getApplication(), picture,
                        picture.lastModified(), null, null);
            }
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runLoopers(quietFor(25));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target", "screenshot.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot of MainActivity: " + out.getAbsolutePath());
    }

    /**
     * Runs the main looper, 16 ms of its clock at a time, while background threads work, until
     * done says so or MAX_RUN_MILLIS have passed.
     */
    public static void runLoopers(BooleanSupplier done) throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + MAX_RUN_MILLIS;
        do {
            mainLooper.idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * True once nothing has been queued on the main looper for the given number of rounds.
     */
    private static BooleanSupplier quietFor(final int rounds) {
        return new BooleanSupplier() {
            private int quietRounds;

            @Override
            public boolean getAsBoolean() {
                quietRounds = shadowOf(Looper.getMainLooper()).isIdle() ? quietRounds + 1 : 0;
                return quietRounds >= rounds;
            }
        };
    }
}
