/*
 * Runs one image upload pass per start request. onCreate builds and connects a Google API client
 * for the Drive API with file scope, and prepares a single upload notification. Each
 * onStartCommand hands that client to a new ImageSyncTask, which reports back through the three
 * completion-listener callbacks. Those callbacks redraw the same notification, so progress
 * replaces one notification rather than posting several. The service stops itself when the task
 * reports success or when the client fails to connect.
 */
package np.com.sureshkhatiwada.ims.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.utils.ImageSyncTask;

public class ImageSyncService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ImageSyncTask.ImageSyncCompletionListener {

    private static final String TAG = ImageSyncService.class.getSimpleName();
    private ImageSyncTask imageSyncTask;
    private GoogleApiClient mGoogleApiClient;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Fixed id shared by every notify call, so each update replaces the previous notification.
     */
    private int notificationId = 1;

    public ImageSyncService() {
    }

    @Override
    public void onCreate() {
        if (mGoogleApiClient == null) {
            // Google API Client is null, so create a new one
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connect to Google API Client
        mGoogleApiClient.connect();

        // Setup Notification Manager and Notification Builder
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.uploading_notification_title));
        builder.setSmallIcon(R.drawable.ic_stat_upload);
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "ImageSyncService started");
        // Start a new Image Sync task
        if (mGoogleApiClient != null) {
            // A task is created per start, so repeated starts each run their own scan and
            // overwrite this field with the newest task.
            imageSyncTask = new ImageSyncTask(this, mGoogleApiClient, this);
            imageSyncTask.execute();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again with a null intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service, so don't allow binding
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());

        // Just stop the service
        stopSelf();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "Google API client connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    @Override
    public void onSyncComplete(boolean executionSucceeded) {
        if (executionSucceeded) {
            stopSelf();
        }
    }

    @Override
    public void onSyncStarted() {
        builder.setProgress(100, 0, false);
        notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onSyncProgressUpdate(int uploadedPercentage) {
        // At 100 percent the zero maximum removes the bar and the title changes to the completion
        // string; any other value draws a determinate bar, for example 40 fills 40 of 100.
        if (uploadedPercentage == 100) {
            builder.setProgress(0, 0, false);
            builder.setContentTitle(getResources().getString(R.string.upload_complete));
        } else {
            builder.setProgress(100, uploadedPercentage, false);
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
