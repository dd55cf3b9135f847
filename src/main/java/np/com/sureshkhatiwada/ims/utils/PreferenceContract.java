/*
 * Holds the SharedPreferences key strings used by the utility classes, with user fields grouped in
 * UserDetails.
 */
package np.com.sureshkhatiwada.ims.utils;

public final class PreferenceContract {

    public static final String PROFILE_SET = "profile_set";
    public static final String LOGGED_IN = "logged_in";
    /**
     * Fallback returned by UserUtils.getEmail when no email is stored.
     */
    public static final String EMPTY_STRING = "N/A";

    /**
     * Inner class holding different user details as constants
     */
    public abstract static class UserDetails {
        public static final String ID = "user_id";
        public static final String USER_EMAIL = "user_email";
        public static final String USER_PASSWORD = "user_password";
        public static final String USER_FULL_NAME = "user_full_name";
        public static final String USER_DOB = "user_dob";
        public static final String UPDATE_SCHEDULE = "update_schedule";
        public static final String AUTOMATION_LEVEL = "automation_level";
    }
}
