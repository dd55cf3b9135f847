/*
 * Robolectric tests of the profile and sync-scheduling flow. They drive MainActivity through its
 * real options menu and profile screens, write settings with UserUtils, and read them back from
 * the shown TextViews. They also check the alarm MainActivity schedules and what AlarmReceiver
 * starts at each automation level. Further tests cover UserUtils validation and the login flags,
 * and the two choices of the profile-picture options dialog. The activity field is shared within a
 * test: showProfile builds the activity once and reuses it afterwards, so settings written between
 * calls appear only when the profile is shown again.
 */
package np.com.sureshkhatiwada.ims;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import np.com.sureshkhatiwada.ims.activities.MainActivity;
import np.com.sureshkhatiwada.ims.fragments.ChooseProfilePictureOptions;
import np.com.sureshkhatiwada.ims.receivers.AlarmReceiver;
import np.com.sureshkhatiwada.ims.services.ImageSyncService;
import np.com.sureshkhatiwada.ims.utils.UserUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application application;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The shadow of this application records started services and activities, and its alarm
        // service holds the scheduled alarms the tests inspect.
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void profileShowsSavedValuesOrNA() {
        showProfile();
        // With nothing saved, the name and email show N/A, and schedule 0 and level 0 show the
        // first entry of each list.
        assertProfile("N/A", "N/A", "Every hour", "No automation");

        // Schedule 1 maps to the second schedule entry and level 2 to the third automation entry.
        UserUtils.updateUser(7, "asha@example.com", "Asha", 1, 2);
        // Showing the profile again builds a new profile fragment on the same activity, which
        // reads the values just written.
        showProfile();
        assertProfile("Asha", "asha@example.com", "Every day", "Ask before syncing");
    }

    @Test
    public void editAndSaveShowsNewValuesKeepsIdAndEmailAndSetsTheAlarm() {
        // Stores only the id, email and name; the save below must keep id 7 and the email while
        // the spinners change the schedule and level.
        UserUtils.saveUserDetails(7, "asha@example.com", "Asha");
        showProfile();
        activity.findViewById(R.id.btn_edit_profile).performClick();
        // Idling the main looper lets the fragment transaction commit before the edit fields are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_full_name)).setText("Asha K");
        ((Spinner) activity.findViewById(R.id.sv_update_schedule)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.sv_level_of_automation)).setSelection(1);
        // Before this click, selection 2 picks the third schedule, weekly, and level 1 picks
        // automatic syncing.
        activity.findViewById(R.id.btnSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertProfile("Asha K", "asha@example.com", "Every week", "Sync automatically");
        assertEquals(7, UserUtils.getUserId());
        ShadowAlarmManager alarms =
                shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        // One alarm, not two: onCreate armed one and the save replaced it, because both use the
        // same PendingIntent.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Schedule index 2 selects 7 * INTERVAL_DAY from MainActivity's interval table.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void alarmDoesNothingAtLevelZeroSyncsAtOneAndAsksAtTwo() {
        ShadowApplication shadowApplication = shadowOf(application);
        UserUtils.updateUser(7, "asha@example.com", "Asha", 0, 0);
        // At level 0 the receiver starts neither the sync service nor an activity.
        new AlarmReceiver().onReceive(application, new Intent());
        assertNull(shadowApplication.getNextStartedService());
        assertNull(shadowApplication.getNextStartedActivity());

        UserUtils.updateUser(7, "asha@example.com", "Asha", 0, 1);
        // At level 1 the receiver starts ImageSyncService directly.
        new AlarmReceiver().onReceive(application, new Intent());
        assertEquals(ImageSyncService.class.getName(),
                shadowApplication.getNextStartedService().getComponent().getClassName());

        UserUtils.updateUser(7, "asha@example.com", "Asha", 0, 2);
        new AlarmReceiver().onReceive(application, new Intent());
        // At level 2 the receiver starts an activity instead. Given to a new MainActivity, that
        // intent makes it show the confirmation dialog, and only the positive button starts the
        // service.
        Intent ask = shadowApplication.getNextStartedActivity();
        assertNull(shadowApplication.getNextStartedService());
        Robolectric.buildActivity(MainActivity.class, ask).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ImageSyncService.class.getName(),
                shadowApplication.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void validateUserNeedsEveryFieldAndMatchingPasswords() {
        // Validation needs a non-empty name and an exact, case-sensitive password match.
        assertTrue(UserUtils.validateUser("asha@example.com", "secret", "secret", "Asha"));
        assertFalse(UserUtils.validateUser("asha@example.com", "secret", "secret", ""));
        assertFalse(UserUtils.validateUser("asha@example.com", "secret", "Secret", "Asha"));
    }

    @Test
    public void loginAndLogoutSetBothFlags() {
        assertFalse(UserUtils.checkLoggedIn());
        // login's two arguments set the logged-in and profile-set flags separately; logout clears
        // both.
        UserUtils.login(true, false);
        assertTrue(UserUtils.checkLoggedIn());
        assertFalse(UserUtils.checkProfileSet());
        UserUtils.login(true, true);
        assertTrue(UserUtils.checkProfileSet());
        UserUtils.logout();
        assertFalse(UserUtils.checkLoggedIn());
        assertFalse(UserUtils.checkProfileSet());
    }

    @Test
    public void choosingAPhotoOptionReportsGalleryOrCamera() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final StringBuilder chosen = new StringBuilder();
        // Options 0 and 1 each get a new dialog. Clicking the list item at that position calls the
        // matching listener method, and the appended text records the order of calls.
        for (int option = 0; option < 2; option++) {
            ChooseProfilePictureOptions options = new ChooseProfilePictureOptions();
            options.setListener(new ChooseProfilePictureOptions.OnChooseProfilePictureOptionsListener() {
                @Override
                public void onChooseFromGallery() {
                    chosen.append("gallery ");
                }

                @Override
                public void onTakeAPicture() {
                    chosen.append("camera");
                }
            });
            options.show(activity.getSupportFragmentManager(), "options");
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog and its list exist only after the show transaction has run, which the
            // idle above ensures.
            ListView list = ((AlertDialog) options.getDialog()).getListView();
            list.performItemClick(list.getChildAt(option), option, option);
        }
        assertEquals("gallery camera", chosen.toString());
    }

    private void showProfile() {
        // Builds the activity on first use only, so a test that calls this twice keeps one
        // activity and its back stack.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Goes through the activity's menu handler, so the profile is pushed on the back stack as
        // it is in the app.
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertProfile(String fullName, String email, String schedule, String level) {
        assertEquals(fullName, text(R.id.tv_full_name));
        assertEquals(email, text(R.id.tv_email));
        assertEquals(schedule, text(R.id.tv_update_schedule));
        assertEquals(level, text(R.id.tv_level_of_automation));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
