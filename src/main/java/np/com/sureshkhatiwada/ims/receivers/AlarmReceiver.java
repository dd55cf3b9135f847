/*
 * Reacts to a broadcast by acting on the stored automation level. Level 1 starts ImageSyncService
 * to upload images without asking. Level 2 brings MainActivity forward with a flag asking for a
 * sync confirmation. Any other level, including the default 0, does nothing.
 */
package np.com.sureshkhatiwada.ims.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.services.ImageSyncService;
import np.com.sureshkhatiwada.ims.utils.UserUtils;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();
    /**
     * Extra key put on the MainActivity intent, always with the value true.
     */
    public static final String ARG_LOAD_SYNC_DIALOG = "load_sync_confirmation_dialog";

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserUtils.getAutomationLevel() == 1) {
            // Level 1 automation, so automatically sync images
            Intent syncIntent = new Intent(context, ImageSyncService.class);
            context.startService(syncIntent);
            Log.d(TAG, "Started service to automatically sync images");
        } else if (UserUtils.getAutomationLevel() == 2) {
            // Level 2 automation, so let user to choose
            Intent askUserIntent = new Intent(context, MainActivity.class);
            // A receiver's context has no activity task, so NEW_TASK is needed to start an
            // activity from here; CLEAR_TOP clears any activities above an existing MainActivity
            // in that task instead of stacking another.
            askUserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            askUserIntent.putExtra(ARG_LOAD_SYNC_DIALOG, true);
            context.startActivity(askUserIntent);
            Log.d(TAG, "Started activity to ask permission to sync images");
        }
    }
}
