/*
 * Shows an infrared remote screen for one device. onCreate passes the AppUtils gates, logs the
 * launch to Firebase Analytics, sets up the IR controller and converter, and loads a JSON map from
 * button tag to code, named by the "file" extra. onClick takes a view, looks its tag up in that
 * map and hands the code to sendIrCommand, which parses it into a carrier frequency plus cycle
 * counts and transmits it. onResume and onDestroy start and stop the controller and swap banners,
 * while back presses go through the interstitial held by MainApplication. A launch from the saved
 * list also offers a home-screen shortcut that reopens this activity.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import lib.infrared.core.IrController;
import lib.infrared.core.patterns.CodeConverter;
import lib.infrared.core.patterns.IrCyclesSignal;
import lib.infrared.core.patterns.IrEncodingType;
import lib.infrared.core.transmit.IrPattern;
import lib.infrared.core.transmit.IrRemote;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

/**
 * Keeps only per-screen state. The interstitial ad, the selected saved remote and the
 * fromSavedList flag live in shared static or application-wide objects that other screens also
 * change.
 */
public class RemoteCAMERActivity extends AppCompatActivity {
    ImageView cameraButton;
    /**
     * Maps a button's tag string to the code sent for it. It stays null when loadRemoteData fails;
     * onClick's lookup then throws into its own catch, so a press only vibrates.
     */
    JSONObject remoteData = null;
    /**
     * Only the exact string "camera" shows the camera button. null or any other value shows the
     * power button.
     */
    String deviceType;
    TextView header;
    private AdView bannerAd;
    private IrController irController;
    ImageView powerButton;
    Vibrator vibrator;
    private FirebaseAnalytics analytics;
    /**
     * Built from the same detected IrRemote the transmitter was created for. sendIrCommand uses it
     * to turn cycle signals into IrPattern objects.
     */
    CodeConverter irConverter;
    TextView switchButton;

    /**
     * Both native results are joined with "///" into SplashHomeActivity.nativeInfo in onCreate,
     * and only when AppUtils.isBlocked() returns true.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (AppUtils.isBlocked()) {
            SplashHomeActivity.nativeInfo = "";
            SplashHomeActivity.nativeInfo = unimplementedStringFromJNI();
            SplashHomeActivity.nativeInfo = SplashHomeActivity.nativeInfo + "///" + unimplementData();
        }
        // If either gate fails, exitApp runs and all setup below is skipped, so irController stays
        // null. The null checks on it in onResume and onDestroy cover this path.
        if (!AppUtils.isAllowed(this)) {
            AppUtils.exitApp(this);
        } else if (AppUtils.isBlocked()) {
            AppUtils.exitApp(this);
        } else {
            setContentView(R.layout.activity_cameraremote);
            findViewById(R.id.txt_notworking).setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    RemoteCAMERActivity.this.startActivity(new Intent(RemoteCAMERActivity.this, AddTicketActivity.class));
                }
            });
            this.header = findViewById(R.id.id_header);
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            // Missing extras are concatenated as the text "null". A shortcut launch puts no
            // "Company" or "filename", so it logs "null==null" here, and "null___null==>0" below
            // because "index" is then the pin's count, or 0 when absent.
            bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            this.analytics.logEvent("ACRemote_Camera_Remote_Data", bundle);
            Log.e("AC_Remote_Data", "params_for_tvremote" + bundle);
            // onClick calls the vibrator without a null check, so it must be set here before any
            // key can be pressed.
            this.vibrator = (Vibrator) getSystemService("vibrator");
            this.irController = new IrController(getApplication());
            // The same detected remote is given to createTransmitter and to CodeConverter, so the
            // converter and the transmitter are set up for one device.
            IrRemote firstRemote = this.irController.detectRemote();
            this.irController.createTransmitter(firstRemote);
            this.irConverter = new CodeConverter(firstRemote);
            this.header.setText(getIntent().getStringExtra("name"));
            // My Remotes sends the kind as "categoryname". Shortcut intents built in createShortcut
            // carry none, so they open with the power button.
            this.deviceType = getIntent().getStringExtra("categoryname");
            this.cameraButton = findViewById(R.id.camera_btn);
            this.powerButton = findViewById(R.id.power_btn);
            // Writing "camera".equals rather than deviceType.equals lets a null extra fall to the
            // else branch without throwing.
            if ("camera".equals(this.deviceType)) {
                this.cameraButton.setVisibility(View.VISIBLE);
                this.powerButton.setVisibility(View.GONE);
            } else {
                this.cameraButton.setVisibility(View.GONE);
                this.powerButton.setVisibility(View.VISIBLE);
            }
            ImageView back = findViewById(R.id.id_back);
            ImageView more = findViewById(R.id.id_more);
            this.switchButton = findViewById(R.id.switch_button);
            back.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    RemoteCAMERActivity.this.onBackPressed();
                }
            });
            more.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RemoteCAMERActivity.this, AddTicketActivity.class);
                    RemoteCAMERActivity.this.startActivity(intent);
                }
            });
            // Runs after all listeners are attached. The "file" extra is also carried by the
            // shortcut intents built in createShortcut, so a shortcut reloads the same map.
            loadRemoteData(getIntent().getStringExtra("file"));
            // fromSavedList is a static flag. Clearing it here means only the first screen opened
            // after it is set swaps the more button for the shortcut button.
            if (AppUtils.fromSavedList) {
                AppUtils.fromSavedList = false;
                more.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.VISIBLE);
            }
            this.switchButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteCAMERActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            RemoteCAMERActivity.this.createShortcut();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
    }

    /**
     * Any failure is logged and swallowed, so remoteData keeps its previous value, which is null
     * on a first load.
     */
    private void loadRemoteData(String fileName) {
        try {
            this.remoteData = AppUtils.loadRemoteJson(this, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * The view's tag picks the code. A key with a non-empty code vibrates twice, 100 ms each,
     * before sending. A missing key, or an entry equal to the empty string, vibrates once and
     * sends nothing.
     */
    public void onClick(View view) {
        this.vibrator.vibrate(100L);
        try {
            if (!this.remoteData.has(view.getTag().toString()) || this.remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                return;
            }
            this.vibrator.vibrate(100L);
            sendIrCommand(this.remoteData.getString(view.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadInterstitial() {
        // Runs only when the shared ad is not loaded. loadInterstitialAd must assign a fresh
        // interstitialAd, because the field is set to null and then used on the next line.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // onError calls reloadInterstitial again, so each failed load starts another attempt
            // straight away. Dismissing the ad also starts a reload.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onError(Ad ad, AdError adError) {
                    RemoteCAMERActivity.this.reloadInterstitial();
                }

                public void onAdLoaded(Ad ad) {
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }

                public void onInterstitialDisplayed(Ad ad) {
                }

                public void onInterstitialDismissed(Ad ad) {
                    RemoteCAMERActivity.this.reloadInterstitial();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // showInterstitialAd's result decides who closes the screen. When it returns true, the
        // activity stays open and finish runs from this listener on dismissal or on error;
        // otherwise it finishes at once. This listener replaces any one that reloadInterstitial
        // attached.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onError(Ad ad, AdError adError) {
                    RemoteCAMERActivity.this.finish();
                }

                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }

                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                public void onInterstitialDismissed(Ad ad) {
                    // reloadInterstitial only acts if the shared ad no longer reports loaded.
                    // finish then closes this screen.
                    RemoteCAMERActivity.this.reloadInterstitial();
                    RemoteCAMERActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    // The first value is the carrier frequency, the rest is the pattern in cycles.
    public void sendIrCommand(String code) {
        try {
            // Codes stored with the "0000 " prefix are first turned by AppUtils.convertPronto
            // into the comma form parsed below.
            if (code.startsWith("0000 ")) {
                code = AppUtils.convertPronto(code);
            }
            // For "38000,342,171,21", parts[0] gives frequency 38000 and the rest gives cycles
            // {342, 171, 21}. Integer.parseInt does not trim, so "38000, 342" throws. Any parse
            // error or a null code lands in the catch and nothing is sent.
            String[] parts = code.split(",");
            List<String> patternParts = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (i != 0) {
                    patternParts.add(parts[i]);
                }
            }
            int frequency = Integer.parseInt(parts[0]);
            String[] patternStrings = patternParts.toArray(new String[patternParts.size()]);
            int[] cycles = new int[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                cycles[i] = Integer.parseInt(patternStrings[i]);
            }
            // The converter turns this cycle signal into an IrPattern for the transmitter created
            // in onCreate.
            IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, frequency, cycles);
            IrPattern pattern = this.irConverter.convert(cyclesSignal);
            this.irController.transmit(pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy, and the IR controller is stopped after
        // it.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
        if (this.irController != null) {
            this.irController.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A banner is created on each resume, after the previous one is destroyed and taken out;
        // the last one is destroyed in onDestroy.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        this.bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeAllViews();
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.bannerAd);
        this.bannerAd.loadAd();
        // An interstitial load starts only when MainApplication reports none loaded, so resuming
        // does not replace a ready ad.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Skipped on the early-exit path of onCreate, where irController was never created.
        if (this.irController != null) {
            this.irController.start();
        }
    }

    /**
     * Reads from the static SaveRemoteActivity.selectedRemote, not from this screen's intent.
     * getId names the drawable icon, getCount becomes "index", getTitle becomes "id", getSubtitle
     * becomes both "name" and the label, and getUrl becomes "file". getIdentifier returns 0 when
     * no drawable has that name.
     */
    private void createShortcut() {
        String iconName = SaveRemoteActivity.selectedRemote.getId();
        int drawableImageId = getResources().getIdentifier(iconName, "drawable", getApplicationContext().getPackageName());
        int index = SaveRemoteActivity.selectedRemote.getCount();
        String id = SaveRemoteActivity.selectedRemote.getTitle();
        String name = SaveRemoteActivity.selectedRemote.getSubtitle();
        String remoteFile = SaveRemoteActivity.selectedRemote.getUrl();
        // Below Android 8.0 the launcher broadcast is used. sendBroadcast returns no result, so
        // the toast appears as soon as the broadcast is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteCAMERActivity.class);
            shortcutIntent.putExtra("index", index);
            shortcutIntent.putExtra("id", id);
            shortcutIntent.putExtra("name", name);
            shortcutIntent.putExtra("file", remoteFile);
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            addIntent.putExtra("android.intent.extra.shortcut.NAME", name);
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, drawableImageId));
            sendBroadcast(addIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent pinShortcutIntent = new Intent(this, RemoteCAMERActivity.class);
        // ShortcutInfo requires its intent to carry an action, so one is set even though onCreate
        // never reads it. The shortcut id is the subtitle, so remotes that share a subtitle share
        // one id.
        pinShortcutIntent.setAction("android.intent.action.CREATE_SHORTCUT");
        pinShortcutIntent.putExtra("index", index);
        pinShortcutIntent.putExtra("id", id);
        pinShortcutIntent.putExtra("name", name);
        pinShortcutIntent.putExtra("file", remoteFile);
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        // requestPinShortcut gets no callback, so "added_to_homescreen" is printed once the
        // request is made, not once the user accepts. When pinning is unsupported, only
        // "failed_to_add" is printed and the user sees no message.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(this, name).setIntent(pinShortcutIntent).setIcon(Icon.createWithResource(this, drawableImageId)).setShortLabel(name).build(), null);
            System.out.println("added_to_homescreen");
            return;
        }
        System.out.println("failed_to_add");
    }
}
