package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Checks, navigation, file reading and code conversion shared by the screens, and the brand lists
 * of every device kind. Each listed brand has its remotes in assets/<kind id>/.
 */
public class AppUtils {
    /**
     * Key of the device-kind list that MainActivity keeps in ListPreferenceStore.
     */
    public static final String REMOTES_KEY = "remotes";

    /**
     * Row last tapped on the home grid, set by RemoteAdapter before its listener runs.
     */
    public static int selectedPosition = 0;

    /**
     * Set by My Remotes before it opens a remote; the remote screen clears it and shows the
     * shortcut button.
     */
    public static boolean fromSavedList = false;

    public static String[] tvCompanies = {"Samsung", "LG", "Philips"};
    public static String[] stbCompanies = {"Humax", "Arris"};
    public static String[] acCompanies = {"Daikin", "Carrier", "Voltas"};
    public static String[] cameraCompanies = {"Canon", "Nikon"};
    public static String[] avCompanies = {"Yamaha", "Denon"};
    public static String[] projectorCompanies = {"Epson", "BenQ"};
    public static String[] dvdCompanies = {"Philips", "Panasonic"};
    public static String[] fanCompanies = {"Havells", "Usha"};
    public static String[] wifiDeviceCompanies = {"Xiaomi", "Broadlink"};

    /**
     * True when both storage permissions that MainActivity requests are granted.
     */
    public static boolean isAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both storage permissions under request code 1; MainActivity's
     * onRequestPermissionsResult handles the answer.
     */
    public static void requestStorage(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * True on an emulator, judged from the build's fingerprint, model, maker and hardware.
     */
    public static boolean isBlocked() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * Ends the screen that failed a check.
     */
    public static void exitApp(Activity activity) {
        activity.finish();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Starts the intent; with finish true the calling screen closes too.
     */
    public static void startActivity(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The codes of a saved remote: files/Favourites/<file> parsed as a JSON object.
     */
    public static JSONObject loadRemoteJson(Context context, String file) throws IOException, JSONException {
        File saved = new File(context.getFilesDir().getAbsolutePath() + "/Favourites/", file);
        return new JSONObject(readText(new FileInputStream(saved)));
    }

    /**
     * A brand's remotes: assets/<id>/<filename> parsed as a JSON array.
     */
    public static JSONArray readRemoteArray(Context context, String filename, String id) throws IOException, JSONException {
        return new JSONArray(readText(context.getAssets().open(id + "/" + filename)));
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * Pronto raw hex ("0000", the frequency word, the once and repeat lengths, then burst pairs
     * counted in carrier cycles) to "frequency,cycles,cycles,..." with the frequency in Hz. For
     * example "0000 006D 0001 0000 0156 00AB" gives "38028,342,171".
     */
    public static String convertPronto(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        int frequency = (int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246));
        StringBuilder result = new StringBuilder().append(frequency);
        for (int i = 4; i < words.length; i++) {
            result.append(',').append(Integer.parseInt(words[i], 16));
        }
        return result.toString();
    }
}
