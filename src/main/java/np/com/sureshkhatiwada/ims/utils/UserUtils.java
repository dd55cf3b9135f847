/*
 * Reads and writes the signed-in user's details and session flags in the app's default
 * SharedPreferences, using keys from PreferenceContract. Writers save with apply. Getters fall
 * back to 0, false or PreferenceContract.EMPTY_STRING when a key was never written, and an
 * automation level of 0 makes AlarmReceiver do nothing.
 */
package np.com.sureshkhatiwada.ims.utils;

import android.content.SharedPreferences;

import np.com.sureshkhatiwada.ims.AppController;

public class UserUtils {

    /**
     * Stores only id, email and name; schedule and automation level keep whatever values they had.
     */
    public static void saveUserDetails(int userId, String userEmail, String userFullName) {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PreferenceContract.UserDetails.ID, userId);
        editor.putString(PreferenceContract.UserDetails.USER_EMAIL, userEmail);
        editor.putString(PreferenceContract.UserDetails.USER_FULL_NAME, userFullName);
        editor.apply();
    }

    /**
     * Like saveUserDetails, but also stores the update schedule and the automation level, which
     * AlarmReceiver reads to choose between automatic upload and asking the user.
     */
    public static void updateUser(int userId, String userEmail, String userFullName,
                                  int updateSchedule, int levelOfAutomation) {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PreferenceContract.UserDetails.ID, userId);
        editor.putString(PreferenceContract.UserDetails.USER_EMAIL, userEmail);
        editor.putString(PreferenceContract.UserDetails.USER_FULL_NAME, userFullName);
        editor.putInt(PreferenceContract.UserDetails.UPDATE_SCHEDULE, updateSchedule);
        editor.putInt(PreferenceContract.UserDetails.AUTOMATION_LEVEL, levelOfAutomation);
        editor.apply();
    }

    /**
     * True only when all four fields are non-empty and the two passwords are equal; for example,
     * matching passwords with an empty name still give false. A null argument can throw
     * NullPointerException from isEmpty.
     */
    public static boolean validateUser(String userEmail, String userPassword,
                                       String confirmPassword, String fullName) {
        boolean valid = true;
        if (userEmail.isEmpty() || userPassword.isEmpty()
                || confirmPassword.isEmpty() ||
                fullName.isEmpty()
                || !userPassword.equals(confirmPassword)) {
            valid = false;
        }

        return valid;
    }

    /**
     * Sets both session flags together; logout is the same as calling this with false and false.
     */
    public static void login(boolean loggedIn, boolean profileSet) {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PreferenceContract.LOGGED_IN, loggedIn);
        editor.putBoolean(PreferenceContract.PROFILE_SET, profileSet);
        editor.apply();
    }

    public static void logout() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PreferenceContract.LOGGED_IN, false);
        editor.putBoolean(PreferenceContract.PROFILE_SET, false);
        editor.apply();
    }

    public static boolean checkProfileSet() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        return preferences.getBoolean(PreferenceContract.PROFILE_SET, false);
    }

    public static boolean checkLoggedIn() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        return preferences.getBoolean(PreferenceContract.LOGGED_IN, false);
    }

    public static int getUserId() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        // 0 is returned when no id has been saved.
        return preferences.getInt(PreferenceContract.UserDetails.ID, 0);
    }

    public static String getEmail() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        return preferences.getString(PreferenceContract.UserDetails.USER_EMAIL, PreferenceContract.EMPTY_STRING);
    }

    public static int getAutomationLevel() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        return preferences.getInt(PreferenceContract.UserDetails.AUTOMATION_LEVEL, 0);
    }

    public static int getUpdateSchedule() {
        SharedPreferences preferences = AppController.getInstance().getDefaultPreferences();
        // Stored schedule value, 0 when never set; this class only reads it and gives it no
        // meaning.
        return preferences.getInt(PreferenceContract.UserDetails.UPDATE_SCHEDULE, 0);
    }

}
