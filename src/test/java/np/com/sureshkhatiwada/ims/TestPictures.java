/*
 * Test helpers that drive the sync as a user does. add draws a 60×40 red PNG into the cache dir
 * and puts it in the media store with a taken time and optional coordinates. syncNow opens
 * MainActivity, waits for a Drive folder, taps Sync now, runs the started service by hand, and
 * waits until notificationTitle reads the upload_complete title.
 */
package np.com.sureshkhatiwada.ims;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import host.AppHost;
import host.MediaStoreProvider;
import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.services.ImageSyncService;
import np.com.sureshkhatiwada.ims.utils.DriveUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures in the media-store stand-in, synced as a user syncs them: "Sync now" in MainActivity.
 */
final class TestPictures {

    static Uri add(String name, String dateTaken, Double latitude, Double longitude)
            throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is parsed in the default time zone, and text that does not fit the pattern
        // throws ParseException.
        long date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTaken).getTime();
        return MediaStoreProvider.addPicture(context, file, date, latitude, longitude);
    }

    static MainActivity syncNow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If the folder id stays empty, runLoopers just returns after its time limit, and the test
        // goes on without failing here.
        AppHost.runLoopers(() -> !DriveUtils.getSelectedFolderId().isEmpty());
        shadowOf(activity).clickMenuItem(R.id.action_sync_now);
        // Robolectric only records a started service, so the recorded intent is used to create the
        // service and call onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ImageSyncService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);
        AppHost.runLoopers(() -> activity.getString(R.string.upload_complete)
                .equals(notificationTitle()));
        return activity;
    }

    static String notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // A notification without a title gives the string "null" rather than null, because
        // String.valueOf(Object) is used.
        return notification == null ? null
                : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
