/*
 * Shows a TV remote screen whose buttons send infrared codes looked up in a JSON file named by the
 * launching intent. onCreate gates the app, sets up the IR controller, transmitter and code
 * converter, logs an analytics event and loads the codes. Each button tap maps the view's tag to a
 * code string in remoteCodes, and sendIrCommand parses that string into a frequency and pattern
 * and transmits it. The interstitial ad lives in MainApplication and is re-listened by
 * reloadInterstitial and onBackPressed, while a banner is rebuilt on each resume. When opened from
 * the saved list, a button lets the user pin a launcher shortcut that reopens this activity with
 * the remote's name and code file.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.app.Activity;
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

public class RemoteTVActivity extends AppCompatActivity {

    /**
     * Created anew in each onResume and destroyed in onDestroy; null until the first resume.
     */
    private AdView bannerAd;

    /**
     * Maps a button's tag string to its IR code string; stays null if loading the file fails, in
     * which case onClick sends nothing.
     */
    JSONObject remoteCodes = null;

    Vibrator vibrator;

    /**
     * Built in onCreate for the detected remote; turns cycle signals into patterns the transmitter
     * accepts.
     */
    CodeConverter codeConverter;

    TextView headerText;

    TextView shortcutButton;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Started in onResume and stopped in onDestroy; both null-check it because onCreate can return
     * before creating it.
     */
    private IrController irController;

    /**
     * Any failure is only logged, leaving remoteCodes as it was, which is null on the first load.
     */
    private void loadRemoteCodes(String fileName) {
        try {
            this.remoteCodes = AppUtils.loadRemoteJson(this, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Declared native with no Java body; called only from onCreate to fill
     * SplashHomeActivity.nativeInfo.
     */
    public native String unimplementedStringFromJNI();

    /**
     * Does nothing while the shared interstitial still holds a loaded ad. Otherwise it drops that
     * ad, asks MainApplication to load a new one and attaches a listener that repeats this on
     * error or dismissal. It relies on loadInterstitialAd storing a new ad in the field just set
     * to null, since setAdListener is then called on it.
     */
    private void reloadInterstitial() {
        if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            return;
        }
        // Clearing the listener first keeps callbacks of the dropped ad from reaching this
        // activity.
        MainApplication.getInstance().interstitialAd.setAdListener(null);
        MainApplication.getInstance().interstitialAd = null;
        MainApplication.getInstance().loadInterstitialAd();
        MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // An error sends control back through the same path, which starts another load.
                RemoteTVActivity.this.reloadInterstitial();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                RemoteTVActivity.this.reloadInterstitial();
            }
        });
    }

    /**
     * Reads the remote from the static SaveRemoteActivity.selectedRemote, which must be set before
     * the dialog's Yes button calls this. The icon is the drawable named by the remote's id;
     * getIdentifier returns 0 when no drawable has that name. Below API 26 it broadcasts the
     * launcher install intent; from API 26 it asks ShortcutManager to pin a shortcut.
     */
    private void createShortcut() {
        int iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getId(), "drawable", getApplicationContext().getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteTVActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
            addIntent.putExtra("android.intent.extra.shortcut.NAME", SaveRemoteActivity.selectedRemote.getSubtitle());

            // Asks the launcher not to add a second shortcut with the same name.
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this, iconId));
            sendBroadcast(addIntent);
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, RemoteTVActivity.class);
            // ShortcutInfo rejects an intent without an action, so one is set on this branch.
            shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The subtitle serves as both shortcut id and label, so pinning the same remote
                // again uses the same id.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getSubtitle())
                        .setIntent(shortcutIntent)
                        .setIcon(Icon.createWithResource(this, iconId))
                        .setShortLabel(SaveRemoteActivity.selectedRemote.getSubtitle())
                        .build();
                // With a null callback no result comes back, so the message below only means the
                // request was made, not that the user accepted it.
                shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                System.out.println("added_to_homescreen");
            } else {
                System.out.println("failed_to_add");
            }
        }
    }

    /**
     * When an interstitial is loaded, showInterstitialAd shows it and the listener is set here. The
     * activity finishes from the listener once the ad is dismissed or reports an error.
     */
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    RemoteTVActivity.this.finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading a replacement ad before the screen closes.
                    RemoteTVActivity.this.reloadInterstitial();
                    RemoteTVActivity.this.finish();
                }
            });
        } else {
            // No ad was shown, so the screen closes at once.
            finish();
        }
    }

    /**
     * Each remote button's tag is the key into remoteCodes. The device vibrates on every tap and
     * again just before sending when the key maps to a non-empty code. A missing key, an empty
     * code or a null tag sends nothing, and any exception is printed and swallowed.
     */
    public void onClick(View view) {
        this.vibrator.vibrate(100L);
        try {
            if (this.remoteCodes != null && this.remoteCodes.has(view.getTag().toString()) && !this.remoteCodes.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                this.vibrator.vibrate(100L);
                sendIrCommand(this.remoteCodes.getString(view.getTag().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is used in portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This runs before the network check, so nativeInfo is written even when the activity
        // stops below.
        if (AppUtils.isBlocked()) {
            SplashHomeActivity.nativeInfo = "";
            SplashHomeActivity.nativeInfo = unimplementedStringFromJNI();
            // The two native results are joined with "///" as a separator.
            SplashHomeActivity.nativeInfo += "///" + unimplementData();
        }
        // Either check ends the app before any layout is set, so every view and IR field below
        // stays null.
        if (!AppUtils.isAllowed(this)) {
            AppUtils.exitApp(this);
            return;
        }
        if (AppUtils.isBlocked()) {
            AppUtils.exitApp(this);
            return;
        }
        setContentView(R.layout.activity_tvremote);
        findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = RemoteTVActivity.this;
                activity.startActivity(new Intent(activity, AddTicketActivity.class));
            }
        });

        this.headerText = findViewById(R.id.id_header);
        this.shortcutButton = findViewById(R.id.switch_button);
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.irController = new IrController(getApplication());
        // The one detected remote feeds both the transmitter and the converter, so converted
        // patterns suit the transmitter in use.
        IrRemote irRemote = this.irController.detectRemote();
        this.irController.createTransmitter(irRemote);
        this.codeConverter = new CodeConverter(irRemote);
        this.headerText.setText(getIntent().getStringExtra("name"));
        Bundle params = new Bundle();

        // Absent string extras show up as "null" inside these joined values, and a missing index
        // shows as 0.
        params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("remote"));
        params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));

        this.firebaseAnalytics.logEvent("ACRemote_TV_Remote_Data", params);
        Log.e("TV_Remote_Data", "params_for_tvremote" + params);
        ImageView backButton = findViewById(R.id.id_back);
        ImageView moreButton = findViewById(R.id.id_more);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteTVActivity.this.onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemoteTVActivity.this, AddTicketActivity.class);
                RemoteTVActivity.this.startActivity(intent);
            }
        });
        // The "file" extra names the JSON code file; shortcut intents built by createShortcut
        // supply it too.
        loadRemoteCodes(getIntent().getStringExtra("file"));
        // The static flag is cleared here so the next opening from any other screen keeps the more
        // button and hides the shortcut button.
        if (AppUtils.fromSavedList) {
            AppUtils.fromSavedList = false;
            moreButton.setVisibility(View.GONE);
            this.shortcutButton.setVisibility(View.VISIBLE);
        }

        this.shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteTVActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RemoteTVActivity.this.createShortcut();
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

    /**
     * The banner is destroyed before super.onDestroy and the IR controller is stopped after it.
     */
    protected void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
        if (this.irController != null) {
            this.irController.stop();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // The banner of an earlier resume is destroyed and taken out before the new one goes in.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        this.bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).removeAllViews();
        ((FrameLayout) findViewById(R.id.fl_adplaceholder)).addView(this.bannerAd);
        this.bannerAd.loadAd();
        // Starts an interstitial load only when none is loaded, so onBackPressed usually has one
        // to show.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Skipped when onCreate returned before creating the controller.
        if (this.irController != null) {
            this.irController.start();
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Strings starting with "0000 " go through AppUtils.convertPronto first; any other string must
     * already be "frequency,v1,v2,...". For example "38000,9000,4500,560" gives frequency 38000
     * and pattern [9000, 4500, 560].
     */
    public void sendIrCommand(String finalCode) {
        try {
            if (finalCode.startsWith("0000 ")) {
                finalCode = AppUtils.convertPronto(finalCode);
            }
            // The first value is the frequency, the rest form the pattern
            String[] parts = finalCode.split(",");
            List<String> patternParts = new ArrayList<>();
            // A string with no commas leaves the pattern empty; a value with a stray space or
            // non-digit makes parseInt throw, and the catch below then sends nothing.
            for (int i = 0; i < parts.length; i++) {
                if (i != 0) {
                    patternParts.add(parts[i]);
                }
            }
            int frequency = Integer.parseInt(parts[0]);
            String[] patternStrings = patternParts.toArray(new String[patternParts.size()]);
            int[] pattern = new int[patternStrings.length];
            for (int i = 0; i < patternStrings.length; i++) {
                pattern[i] = Integer.parseInt(patternStrings[i]);
            }
            // The values are tagged with the Cycles encoding, and the converter built for the
            // detected remote produces the pattern that is transmitted.
            IrCyclesSignal signal = new IrCyclesSignal(
                    IrEncodingType.Cycles,
                    frequency,
                    pattern
            );
            IrPattern irPattern = codeConverter.convert(signal);
            irController.transmit(irPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared native with no Java body; its result is appended after "///" in onCreate.
     */
    public native String unimplementData();
}
