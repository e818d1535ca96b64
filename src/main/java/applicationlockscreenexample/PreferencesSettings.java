/*
 * Reads and writes three on/off security switches as booleans in the settings_lock preferences.
 * That is the same file that holds the lock screen's encoded PIN, under its own key. Every getter
 * reads false for a switch that was never saved.
 */
package applicationlockscreenexample;

import android.content.Context;

/**
 * Security switches: the lock on opening the app (FApp), unlocking with the fingerprint by
 * default (Fp) and the lock of the own-accounts section (CP).
 */
public class PreferencesSettings {
    private static final String PREF_FILE = "settings_lock";
    private static final String KEY_FAPP = "lock_app";
    private static final String KEY_FP = "lock_fingerprint";
    private static final String KEY_CP = "lock_own_accounts";

    public static void saveToPrefFApp(Context context, boolean value) {
        save(context, KEY_FAPP, value);
    }

    public static boolean getFApp(Context context) {
        return read(context, KEY_FAPP);
    }

    public static void saveToPrefFp(Context context, boolean value) {
        save(context, KEY_FP, value);
    }

    public static boolean getCodeFp(Context context) {
        return read(context, KEY_FP);
    }

    public static void saveToPrefCP(Context context, boolean value) {
        save(context, KEY_CP, value);
    }

    public static boolean getCodeCP(Context context) {
        return read(context, KEY_CP);
    }

    /**
     * apply() writes to disk in the background, but a read straight after it already sees the new
     * value in memory.
     */
    private static void save(Context context, String key, boolean value) {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private static boolean read(Context context, String key) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
