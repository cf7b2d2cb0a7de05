package prefs;

import android.content.SharedPreferences;

/** The app's "SSR" shared preferences, opened once by NecessaryLaunchTask. */
public final class PreferenceStore {

    public static SharedPreferences sharedPreferences;

    private PreferenceStore() {
    }
}
