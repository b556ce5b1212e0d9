/*
 * Reads and writes boolean flags in the same private preferences file that AlarmReceiver uses for
 * its notification counter.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static String prefsName = "AC_remote_control_shared_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(Context context, String key) {
        // A missing key reads as false; use contains to tell unset from false.
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        // commit blocks until the write finishes, so a read right after sees the value; its
        // success result is not checked.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
