/*
 * Thin wrapper over the private SharedPreferences file named meetyou. Each getInstance call builds
 * a new wrapper, but all wrappers read and write the same stored values.
 */
package dating.free.chat.meetyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts in SharedPreferences.
 */
public class UtilPreferences {

    private static final String IS_FIRST_OPEN = "isFirstOpen";
    private final SharedPreferences preferences;

    private UtilPreferences(Context context) {
        preferences = context.getSharedPreferences("meetyou", Context.MODE_PRIVATE);
    }

    public static UtilPreferences getInstance(Context context) {
        return new UtilPreferences(context);
    }

    public boolean isFirstOpen() {
        // Defaults to true, so a key that was never written counts as a first open.
        return preferences.getBoolean(IS_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following isFirstOpen sees the change.
        preferences.edit().putBoolean(IS_FIRST_OPEN, isFirstOpen).apply();
    }
}
