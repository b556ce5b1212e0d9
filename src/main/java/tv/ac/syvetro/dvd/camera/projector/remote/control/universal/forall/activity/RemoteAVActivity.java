/*
 * Shows a remote screen for one AV device and sends its infrared codes. onCreate first checks
 * AppUtils gates and closes the screen if they fail. Otherwise it builds the layout, logs an
 * analytics event from the intent extras, sets up the IR transmitter and converter, and loads a
 * JSON object of named codes from the "file" extra. Buttons pass their view tag as a key into that
 * JSON, and sendCode parses the stored string into a frequency and a pattern and transmits it. A
 * banner is rebuilt on each resume, and the interstitial shared through MainApplication is shown
 * when leaving. A home-screen shortcut can reopen this screen with the same extras.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Context;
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import lib.infrared.core.IrController;
import lib.infrared.core.patterns.CodeConverter;
import lib.infrared.core.patterns.IrCyclesSignal;
import lib.infrared.core.patterns.IrEncodingType;
import lib.infrared.core.transmit.IrPattern;
import lib.infrared.core.transmit.IrRemote;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

public class RemoteAVActivity extends AppCompatActivity{
    /**
     * Built in onCreate from the detected remote and used by sendCode to turn each IrCyclesSignal
     * into the IrPattern the controller transmits.
     */
    CodeConverter codeConverter;
    TextView switchButton;
    Vibrator vibrator;
    TextView headerText;
    /**
     * Stays null until loadRemoteData succeeds. While it is null, the lookups in onClick and
     * chngeMode throw inside their try blocks, so nothing is sent.
     */
    JSONObject remoteData = null;
    private IrController irManager;
    private AdView adView;
    private Boolean isAdLoaded = false;
    /**
     * Counts taps of the mode button from 0 to 3. chngeMode sends on values 1 to 4 and sets it
     * back to 0 at 4.
     */
    private int modeIndex = 0;
    private List<Integer> allFavorites = new ArrayList<>();
    private Boolean isChange = true;
    private FirebaseAnalytics firebaseAnalytics;
/**
 * A failure is only logged, and remoteData keeps its earlier value, which is null on the first
 * call.
 */
private void loadRemoteData(String remoteFile){
    try {
        remoteData = AppUtils.loadRemoteJson(this, remoteFile);
    } catch(Exception e) {
        e.printStackTrace();
        Log.e("Exception", String.valueOf(e.getMessage()));
    }
}

    /**
     * Acts only when the shared ad is not loaded. It drops that ad, asks MainApplication for a new
     * one and attaches a listener whose dismiss and error callbacks call this method again, so a
     * shown or failed ad leads to another load attempt.
     */
    private void loadInterstitialAd() {
        if(!MainApplication.getInstance().interstitialAd.isAdLoaded()){
            // The listener is cleared before the reference is dropped, so callbacks from the old
            // ad no longer reach this activity.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();

            // This relies on loadInterstitialAd having put a new ad in MainApplication.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        }
    }
/**
 * Builds a shortcut from SaveRemoteActivity.selectedRemote. count, title, subtitle and url become
 * the index, id, name and file extras, so a relaunch loads the url as the code file and shows the
 * subtitle as the header. The icon is found by using the remote's id as a drawable name;
 * getIdentifier gives 0 when there is no such drawable.
 */
private void createShortcut(){
    int iconId =  getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getId(),
            "drawable", getApplicationContext().getPackageName());
    // Before Android O the launcher is asked by a broadcast. From O on, the pin request goes
    // through ShortcutManager.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        Intent shortcutIntent = new Intent(RemoteAVActivity.this,
                RemoteAVActivity.class);
        shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
        shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
        shortcutIntent.putExtra("name",SaveRemoteActivity.selectedRemote.getSubtitle());
        shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());
        Intent addIntent = new Intent();
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getSubtitle());
        // Asks the launcher not to add a second copy of an identical shortcut.
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(RemoteAVActivity.this, iconId));
        sendBroadcast(addIntent);
        Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
    } else {

        Intent shortcutIntent = new Intent(RemoteAVActivity.this, RemoteAVActivity.class);
        // ShortcutInfo.Builder rejects an intent without an action, so one is set even though
        // onCreate never reads it.
        shortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
        shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
        shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
        shortcutIntent.putExtra("name",SaveRemoteActivity.selectedRemote.getSubtitle());
        shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {

            // The subtitle is the shortcut id, so pinning a remote with the same subtitle again
            // reuses that id.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getSubtitle())
                    .setIntent(shortcutIntent)
                    .setIcon(Icon.createWithResource(this, iconId))
                    .setShortLabel(SaveRemoteActivity.selectedRemote.getSubtitle())
                    .build();
            // With no callback there is no result. The printed line means only that the request
            // was made, not that the user accepted it.
            shortcutManager.requestPinShortcut(shortcutInfo, null);
            System.out.println("added_to_homescreen");
        } else {
            System.out.println("failed_to_add");
        }
    }
}

    /**
     * Each tap sends the next mode code in a fixed cycle: DSP, PRO, SELECT, SURROUND, then DSP
     * again. A key missing from the file, or a file that did not load, sends nothing, but the cycle
     * still advances.
     */
    public void chngeMode(View view) {
        // Incrementing before the checks makes the first tap send DSP at index 1.
        modeIndex++;
        if(modeIndex==1) {
            try {
                if (remoteData.has("mode_DSP")) {
                    sendCode(remoteData.getString("mode_DSP"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(modeIndex==2) {
            try {
                if (remoteData.has("mode_PRO")) {
                    sendCode(remoteData.getString("mode_PRO"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(modeIndex==3) {
            try {
                if (remoteData.has("mode_SELECT")) {
                    sendCode(remoteData.getString("mode_SELECT"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(modeIndex==4) {
            try {
                // The reset comes before the send, so the next tap starts the cycle again even if
                // getString throws.
                modeIndex=0;
                if (remoteData.has("mode_SURROUND")) {
                    sendCode(remoteData.getString("mode_SURROUND"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // When an interstitial is shown, closing waits until the ad is dismissed or fails. If no
        // ad is shown, the screen closes at once.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next ad starts loading before this screen closes, so it can be ready for
                    // the next screen.
                    loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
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
            });
        }else{
            finish();
        }
    }
    /**
     * Every key vibrates once. A key whose tag names a non-empty code in the JSON vibrates a
     * second time and sends that code.
     */
    public void onClick(View view){
            vibrator.vibrate(100);
        try {
            // A view with no tag throws a NullPointerException here, which is caught, and nothing
            // is sent.
            if (remoteData.has(view.getTag().toString()) && !remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {
                    vibrator.vibrate(100);
                sendCode(remoteData.getString(view.getTag().toString()));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When blocked, SplashHomeActivity.nativeInfo is set to the two native results joined by
        // "///", and the check below then closes the screen.
        if(AppUtils.isBlocked()){
            SplashHomeActivity.nativeInfo="";
            SplashHomeActivity.nativeInfo = unimplementedStringFromJNI();
            SplashHomeActivity.nativeInfo= SplashHomeActivity.nativeInfo +"///"+unimplementData();

        }
        // Only the final branch builds the UI. After either exit branch, views, irManager and
        // remoteData stay null.
        if(!AppUtils.isAllowed(this)){
            AppUtils.exitApp(this);
        }else if(AppUtils.isBlocked()){
            AppUtils.exitApp(this);
        }else{
            setContentView(R.layout.activity_avremote);
            findViewById(R.id.txt_notworking).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RemoteAVActivity.this, AddTicketActivity.class);
                    startActivity(intent);

                }
            });
            headerText = findViewById(R.id.id_header);
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            // Missing extras become the text "null", and index defaults to 0. For example, Company
            // "X", filename "y" and index 3 give content_type "X==y" and Company "X___y==>3".
            params.putString("content_type", getIntent().getStringExtra("Company")+"=="+getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company")+ "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            firebaseAnalytics.logEvent("ACRemote_AV_Remote_Data", params);
            Log.e("AC_Remote_Data","params_for_tvremote"+params);

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            irManager = new IrController(getApplication());

            // The transmitter and the converter are built for the same detected remote, and both
            // must exist before sendCode runs.
            IrRemote remote = irManager.detectRemote();
            irManager.createTransmitter(remote);
            codeConverter = new CodeConverter(remote);

            switchButton = findViewById(R.id.switch_button);
            headerText.setText(getIntent().getStringExtra("name"));
            ImageView backButton = findViewById(R.id.id_back);
            ImageView moreButton = findViewById(R.id.id_more);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(RemoteAVActivity.this, AddTicketActivity.class);
                    startActivity(intent);

                }
            });


            // The file name comes from the caller or from a shortcut's "file" extra.
            loadRemoteData(getIntent().getStringExtra("file"));

            // The static flag is read once and cleared. Only an open from the saved list swaps the
            // more button for the shortcut switch; later opens from elsewhere show the more
            // button.
            if (AppUtils.fromSavedList) {
                AppUtils.fromSavedList = false;
                moreButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }

            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View o) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RemoteAVActivity.this);
                    builder.setTitle("Shortcut");
                    builder.setMessage("Are you sure want to create shortcut ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            createShortcut();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();

                }
            });
        }
    }

    /**
     * Called in onCreate only when AppUtils.isBlocked() is true; its result follows "///" in
     * SplashHomeActivity.nativeInfo.
     */
    public native String unimplementData();
    @Override
    protected void onDestroy() {
        // The banner is released before the superclass teardown, and the IR controller is stopped
        // after it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        if (irManager != null) {
            irManager.stop();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The banner of an earlier resume is destroyed and taken out before the new one goes in.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();

        // Refills the shared interstitial so that onBackPressed has an ad ready to show.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }


        // irManager is null when onCreate closed the screen early, so this check avoids starting a
        // controller that was never built.
        if (irManager != null) {
            irManager.start();
        }
    }


    /**
     * Takes a comma-separated code such as "38000,342,171". The first value goes to IrCyclesSignal
     * as frequency (38000) and the rest become the pattern [342, 171]. Values must not have
     * spaces around the commas, because Integer.parseInt rejects " 342". Any parse or transmit
     * failure is caught and nothing is sent.
     */
    public void sendCode(String irData) {
        try {
            // Codes starting with "0000 " are converted by AppUtils.convertPronto before the comma
            // split below.
            if(irData.startsWith("0000 ")){
                irData = AppUtils.convertPronto(irData);
            }
            String[] arr = irData.split(",");
            List<String> patternParts = new ArrayList<String>();
            // Index 0 holds the frequency, so only the values after it go into the pattern.
            for (int i = 0; i < arr.length; i++) {
                if(i!=0){
                    patternParts.add(arr[i]);
                }
            }
            // A code of only "38000" gives an empty pattern. An empty or non-numeric first value
            // throws NumberFormatException, which the catch handles, and nothing is sent.
            int frequency = Integer.parseInt(arr[0]);
            String[] patternStrings = patternParts.toArray(new String[patternParts.size()]);
            int[] intArray = new int[patternStrings.length];
            for(int i=0; i< patternStrings.length; i++) {
                intArray[i] = Integer.parseInt(patternStrings[i]);
            }
            IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, frequency, intArray);
            IrPattern irPattern = codeConverter.convert(cyclesSignal);
            irManager.transmit(irPattern);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called in onCreate only when AppUtils.isBlocked() is true; its result starts
     * SplashHomeActivity.nativeInfo.
     */
    public native String unimplementedStringFromJNI();
}
