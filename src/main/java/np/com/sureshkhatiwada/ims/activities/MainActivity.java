/*
 * Builds the main screen and keeps it in step with the sync settings. onCreate connects a Drive
 * client, shows the by-date albums list on a fresh start, and arms a repeating sync alarm. Each
 * options-menu choice swaps a new screen into R.id.container and pushes it on the back stack, so
 * Back returns to the screen before it. Sync runs as ImageSyncService, which is started from the
 * menu, or from a yes/no dialog when the launching intent asks for one. Saving the profile stores
 * the new values, re-arms the alarm with the new schedule, and pops back to the profile.
 */
package np.com.sureshkhatiwada.ims.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import np.com.sureshkhatiwada.ims.R;
import np.com.sureshkhatiwada.ims.data.ImageContract;
import np.com.sureshkhatiwada.ims.fragments.AlbumsFragment;
import np.com.sureshkhatiwada.ims.fragments.EditProfileFragment;
import np.com.sureshkhatiwada.ims.fragments.ProfileFragment;
import np.com.sureshkhatiwada.ims.receivers.AlarmReceiver;
import np.com.sureshkhatiwada.ims.services.ImageSyncService;
import np.com.sureshkhatiwada.ims.utils.DriveUtils;
import np.com.sureshkhatiwada.ims.utils.UserUtils;

/**
 * Hosts the screens in R.id.container and the drive client that they load pictures through.
 */
public class MainActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ProfileFragment.OnFragmentInteractionListener, EditProfileFragment.OnEditProfileListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Alarm intervals in the order of R.array.update_schedule.
     */
    private static final long[] SYNC_INTERVALS = {AlarmManager.INTERVAL_HOUR,
            AlarmManager.INTERVAL_DAY, 7 * AlarmManager.INTERVAL_DAY};
    /**
     * Created and connected once in onCreate, and handed out unchanged by getGoogleApiClient, so
     * it is null before onCreate runs.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect() returns before the connection exists; the outcome arrives later in onConnected
        // or onConnectionFailed.
        mGoogleApiClient.connect();

        // Only on a fresh start: after recreation the fragment manager restores the screen that
        // was shown, and replacing it here would discard it. This first screen is not put on the
        // back stack, so Back from it leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AlbumsFragment.newInstance(ImageContract.Image.KEY_DATE))
                    .commit();
        }
        // Runs on every create, recreation included; the alarm is replaced rather than added each
        // time because the PendingIntent is the same.
        setSyncAlarm();
        // AlarmReceiver starts the activity with this extra set to true when the user must confirm
        // before syncing; ProfileTest drives that path at automation level 2.
        if (getIntent().getBooleanExtra(AlarmReceiver.ARG_LOAD_SYNC_DIALOG, false)) {
            showSyncConfirmationDialog();
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every screen but the first goes through showScreen, so each choice stacks: picking the
        // same item twice pushes two entries.
        switch (item.getItemId()) {
            case R.id.action_albums_by_date:
                showScreen(AlbumsFragment.newInstance(ImageContract.Image.KEY_DATE));
                return true;
            case R.id.action_albums_by_place:
                showScreen(AlbumsFragment.newInstance(ImageContract.Image.KEY_LOCATION));
                return true;
            case R.id.action_profile:
                showScreen(ProfileFragment.newInstance());
                return true;
            case R.id.action_sync_now:
                // Sync now starts the service at once, with no confirmation and whatever the
                // automation level.
                startSync();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * addToBackStack(null) records the replace, so popBackStack or Back restores the screen
     * underneath.
     */
    private void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.container, fragment)
                .commit();
    }

    private void startSync() {
        startService(new Intent(this, ImageSyncService.class));
    }

    private void showSyncConfirmationDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.sync_confirmation)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSync();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Repeats AlarmReceiver at the interval of the saved update schedule, replacing any earlier
     * alarm.
     */
    private void setSyncAlarm() {
        // The saved schedule is an index into SYNC_INTERVALS and must be 0, 1 or 2. For example,
        // schedule 2 gives 7 * INTERVAL_DAY, the interval ProfileTest expects after saving that
        // choice.
        long interval = SYNC_INTERVALS[UserUtils.getUpdateSchedule()];
        // Request code 0 with the same explicit intent yields the same PendingIntent, so each call
        // replaces the previous alarm; ProfileTest checks that exactly one alarm stays scheduled.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first firing comes one full interval from now, not immediately; RTC_WAKEUP wakes the
        // device for it.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, alarmIntent);
    }

    @Override
    public void onGoToEditProfile() {
        showScreen(EditProfileFragment.newInstance());
    }

    @Override
    public void onSaveProfile(String fullName, int schedule, int automationLevel) {
        // The id and email are read back from storage and passed unchanged, so only the name,
        // schedule and automation level change.
        UserUtils.updateUser(UserUtils.getUserId(), UserUtils.getEmail(), fullName, schedule,
                automationLevel);
        // Re-armed after the save so a changed schedule takes effect at once.
        setSyncAlarm();
        // Back to the profile, which shows the saved values.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Every upload goes to the saved folder: the drive's root until another is saved.
        if (DriveUtils.getSelectedFolderId().isEmpty()) {
            // getRootFolder needs a connected client, so this runs here rather than in onCreate;
            // the folder is kept as its encoded DriveId string.
            DriveUtils.saveSelectedFolderId(Drive.DriveApi.getRootFolder(mGoogleApiClient)
                    .getDriveId().encodeToString());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Suspension and failure are only logged; nothing here reconnects or asks the user to
        // resolve the failure.
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());
    }
}
