package nl.galtebex.victronstock.utils;

import android.content.Context;

import nl.galtebex.victronstock.Constants;

/**
 * Utility class for getting and setting the stored user preferences and password.
 */
public final class UserUtils {
    public static final String LOG_TAG = UserUtils.class.getSimpleName();

    /**
     * This will save the user credentials in the secure preferences
     *
     * @param context Context
     */
    public static void saveUserCredentials(Context context, String userName, String password) {
        // All methods here pass identical constructor arguments. Keep them the same everywhere so
        // that each method addresses the same stored values.
        SecurePreferences pref = new SecurePreferences(context, Constants.SHARED_PREFERENCES.VICTRON_STOCK, "PREFS_SECRET_PLACEHOLDER", true);
        pref.put(Constants.SHARED_PREFERENCES.KEY_USERNAME, userName);
        pref.put(Constants.SHARED_PREFERENCES.KEY_PASSWORD, password);
    }

    /**
     * Delete the stored user username and password.
     *
     * @param context Context
     */
    public static void deleteUserCredentials(Context context) {
        SecurePreferences pref = new SecurePreferences(context, Constants.SHARED_PREFERENCES.VICTRON_STOCK, "PREFS_SECRET_PLACEHOLDER", true);
        pref.clear();
    }

    /**
     * Retrieve the username from the {@link SecurePreferences} file
     *
     * @param context Context
     * @return user name
     */
    public static String getUserName(Context context) {
        SecurePreferences pref = new SecurePreferences(context, Constants.SHARED_PREFERENCES.VICTRON_STOCK, "PREFS_SECRET_PLACEHOLDER", true);
        return pref.getString(Constants.SHARED_PREFERENCES.KEY_USERNAME);
    }

    /**
     * Retrieve the password from the {@link SecurePreferences} file
     *
     * @param context Context
     * @return password, returns null if not found
     */
    public static String getPassword(Context context) {
        SecurePreferences pref = new SecurePreferences(context, Constants.SHARED_PREFERENCES.VICTRON_STOCK, "PREFS_SECRET_PLACEHOLDER", true);
        return pref.getString(Constants.SHARED_PREFERENCES.KEY_PASSWORD);
    }


    public static boolean areCredentialsStored(Context context) {
        // Check if already saved
        SecurePreferences pref = new SecurePreferences(context, Constants.SHARED_PREFERENCES.VICTRON_STOCK, "PREFS_SECRET_PLACEHOLDER", true);
        // Both keys must be present. A stored username without a password does not count as stored
        // credentials.
        return pref.containsKey(Constants.SHARED_PREFERENCES.KEY_USERNAME) && pref.containsKey(Constants.SHARED_PREFERENCES.KEY_PASSWORD);
    }
}
