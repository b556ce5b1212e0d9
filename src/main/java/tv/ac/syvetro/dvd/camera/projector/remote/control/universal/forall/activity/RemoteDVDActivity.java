/*
 * Runs the DVD remote screen. After the AppUtils gates pass, onCreate logs the launch, detects the
 * IR remote, builds its transmitter and converter, and loads a tag-to-code JSON map from the
 * "file" extra. onClick sends the code for the pressed view's tag through sendIrCommand, which
 * splits a frequency from cycle counts and transmits the converted pattern. The banner and the IR
 * controller are renewed in onResume and released in onDestroy, and leaving the screen may show
 * MainApplication's interstitial first. A launch from the saved list exposes a button that pins a
 * shortcut back to this activity.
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
 * Holds only this screen's views and IR objects. Ads, the selected saved remote and the
 * fromSavedList flag are shared with other screens.
 */
public class RemoteDVDActivity extends AppCompatActivity {
    private AdView bannerAd;
    private FirebaseAnalytics analytics;
    /**
     * Created from the detected remote also passed to createTransmitter, and used by sendIrCommand
     * to build each IrPattern.
     */
    CodeConverter irConverter;
    private IrController irController;
    /**
     * Button tag to code string. If loading fails it stays null, and onClick's lookup throws into
     * its catch.
     */
    JSONObject remoteData = null;
    /**
     * Made visible only when fromSavedList was set on entry. Its click asks for confirmation
     * before calling createShortcut.
     */
    TextView switchButton;
    Vibrator vibrator;
    TextView header;

    /**
     * Called only when AppUtils.isBlocked() is true. Their two results are joined with "///" into
     * SplashHomeActivity.nativeInfo.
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
        // A failed gate calls exitApp and leaves every field below unset. The irController null
        // checks in onResume and onDestroy cover that.
        if (!AppUtils.isAllowed(this)) {
            AppUtils.exitApp(this);
        } else if (AppUtils.isBlocked()) {
            AppUtils.exitApp(this);
        } else {
            setContentView(R.layout.activity_dvdremote);
            findViewById(R.id.txt_notworking).setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    RemoteDVDActivity.this.startActivity(new Intent(RemoteDVDActivity.this, AddTicketActivity.class));
                }
            });
            this.header = findViewById(R.id.id_header);
            this.analytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            // Absent extras print as "null". A launch from a pinned shortcut has no "Company" or
            // "filename", so this logs "null==null".
            bundle.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            bundle.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            this.analytics.logEvent("ACRemote_DVD_Remote_Data", bundle);
            Log.e("AC_Remote_Data", "params_for_tvremote" + bundle);
            // Must be set before any key press, since onClick uses it without a null check.
            this.vibrator = (Vibrator) getSystemService("vibrator");
            this.irController = new IrController(getApplication());
            // One detected remote feeds both the transmitter and the converter, so both are built
            // for the same device.
            IrRemote firstRemote = this.irController.detectRemote();
            this.irController.createTransmitter(firstRemote);
            this.irConverter = new CodeConverter(firstRemote);
            this.switchButton = findViewById(R.id.switch_button);
            this.header.setText(getIntent().getStringExtra("name"));
            ImageView back = findViewById(R.id.id_back);
            ImageView more = findViewById(R.id.id_more);
            back.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    RemoteDVDActivity.this.onBackPressed();
                }
            });
            more.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RemoteDVDActivity.this, AddTicketActivity.class);
                    RemoteDVDActivity.this.startActivity(intent);
                }
            });
            // The file name comes from the "file" extra, which the shortcut intents from
            // createShortcut also carry.
            loadRemoteData(getIntent().getStringExtra("file"));
            // The static flag is cleared on first read, so only one screen per saved-list launch
            // shows the shortcut button instead of the more button.
            if (AppUtils.fromSavedList) {
                AppUtils.fromSavedList = false;
                more.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.VISIBLE);
            }
            this.switchButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteDVDActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            RemoteDVDActivity.this.createShortcut();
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
     * Errors are logged and dropped. remoteData keeps whatever it held, null on first load.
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
     * Vibrates 100 ms on every press. It vibrates a second time only when the tag has a non-empty
     * code, which is then sent.
     */
    public void onClick(View view) {
        this.vibrator.vibrate(100L);
        try {
            // A tag absent from the map, or mapped to the empty string, sends nothing. A view with
            // no tag throws on toString and is caught below.
            if (this.remoteData.has(view.getTag().toString()) && !this.remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                this.vibrator.vibrate(100L);
                sendIrCommand(this.remoteData.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the banner before super.onDestroy and stops the controller after it. Either may be
     * null if setup was skipped.
     */
    @Override
    protected void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
        if (this.irController != null) {
            this.irController.stop();
        }
    }

    private void reloadInterstitial() {
        // Acts only when the shared ad is not loaded. interstitialAd is nulled and then used, so
        // loadInterstitialAd has to assign a new one.
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // Each error starts another load at once through reloadInterstitial, and each
            // dismissal does the same.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onError(Ad ad, AdError adError) {
                    RemoteDVDActivity.this.reloadInterstitial();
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
                    RemoteDVDActivity.this.reloadInterstitial();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // When showInterstitialAd returns true, finish waits for this listener's dismissal or
        // error callback; otherwise the screen closes now. This listener replaces the one
        // reloadInterstitial may have set.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                public void onError(Ad ad, AdError adError) {
                    RemoteDVDActivity.this.finish();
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
                    // The reload acts only if the shared ad is no longer loaded, and the screen
                    // closes right after.
                    RemoteDVDActivity.this.reloadInterstitial();
                    RemoteDVDActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh banner is made on every resume, in place of the previous one, and released in
        // onDestroy.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        this.bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeAllViews();
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.bannerAd);
        this.bannerAd.loadAd();
        // Starts an interstitial load only when none is loaded, so a ready ad is kept.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Null when onCreate exited through a gate.
        if (this.irController != null) {
            this.irController.start();
        }
    }

    // The first value is the carrier frequency, the rest is the pattern in cycles.
    public void sendIrCommand(String code) {
        try {
            // Codes starting with "0000 " go through AppUtils.convertPronto first to reach the
            // comma form.
            if (code.startsWith("0000 ")) {
                code = AppUtils.convertPronto(code);
            }
            // For "40000,10,20,10", parts[0] is 40000 and cycles becomes {10, 20, 10}. An empty
            // code splits to one empty string, whose parse throws, so nothing is sent.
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
                // Values must be plain integers with no spaces, because parseInt does not trim.
                // Any failure is caught and nothing is transmitted.
                cycles[i] = Integer.parseInt(patternStrings[i]);
            }
            IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, frequency, cycles);
            IrPattern pattern = this.irConverter.convert(cyclesSignal);
            // The signal is first converted by irConverter, then sent with the transmitter created
            // in onCreate.
            this.irController.transmit(pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes its data from the static SaveRemoteActivity.selectedRemote. getId names the drawable,
     * getCount becomes "index", getTitle becomes "id", getSubtitle becomes "name" and the label,
     * and getUrl becomes "file". A missing drawable gives id 0.
     */
    private void createShortcut() {
        String iconName = SaveRemoteActivity.selectedRemote.getId();
        int drawableImageId = getResources().getIdentifier(iconName, "drawable", getApplicationContext().getPackageName());
        int index = SaveRemoteActivity.selectedRemote.getCount();
        String id = SaveRemoteActivity.selectedRemote.getTitle();
        String name = SaveRemoteActivity.selectedRemote.getSubtitle();
        String remoteFile = SaveRemoteActivity.selectedRemote.getUrl();
        // Before Android 8.0 a launcher broadcast installs the shortcut. The toast follows the
        // send, since the broadcast reports no result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteDVDActivity.class);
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
        Intent pinShortcutIntent = new Intent(this, RemoteDVDActivity.class);
        // An action is required on a ShortcutInfo intent, so one is set here. The subtitle doubles
        // as the shortcut id.
        pinShortcutIntent.setAction("android.intent.action.CREATE_SHORTCUT");
        pinShortcutIntent.putExtra("index", index);
        pinShortcutIntent.putExtra("id", id);
        pinShortcutIntent.putExtra("name", name);
        pinShortcutIntent.putExtra("file", remoteFile);
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        // Without pin support only "failed_to_add" is printed. With it, success is printed when
        // the request is made, because no callback is passed.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(this, name).setIntent(pinShortcutIntent).setIcon(Icon.createWithResource(this, drawableImageId)).setShortLabel(name).build(), null);
            System.out.println("added_to_homescreen");
            return;
        }
        System.out.println("failed_to_add");
    }
}
