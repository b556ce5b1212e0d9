/*
 * Shows an infrared remote screen for one device. onCreate loads a JSON object from the file named
 * in the launching intent, and that object maps button tags to IR codes. onCreate also builds an
 * IR controller, a transmitter and a code converter for the remote the controller detects. Each
 * button tap passes its tag's code to sendIrCommand, which parses the code, converts it and
 * transmits it. The controller is started on every resume and stopped on destroy. Back navigation
 * can pass through the application's shared interstitial ad, and a dialog can pin a home-screen
 * shortcut that reopens this screen with the same extras.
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

public class RemotePROJActivity extends AppCompatActivity {
    CodeConverter codeConverter;
    TextView headerText;
    IrController irManager;
    /**
     * Stays null until loadRemoteData succeeds. If loading throws, each later onClick lookup
     * throws inside its try block, so taps only vibrate.
     */
    JSONObject remoteData = null;
    TextView switchButton;
    Vibrator vibrator;
    private FirebaseAnalytics firebaseAnalytics;
    private AdView adView;

    /**
     * On failure the exception is logged and remoteData keeps its earlier value. On a first open
     * that value is null.
     */
    private void loadRemoteData(String filename) {
        try {
            remoteData = AppUtils.loadRemoteJson(this,filename);
        }
        catch (Exception ex){
            ex.printStackTrace();
            Log.e("Exception", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Acts only when the shared interstitial has not loaded. It detaches the old listener, drops
     * the reference, asks MainApplication for a fresh ad, then attaches a listener that repeats
     * this check after a dismissal or an error.
     */
    private void loadInterstitialAd()
    {
        if(!MainApplication.getInstance().interstitialAd.isAdLoaded())
        {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();

            // This is set on whatever instance MainApplication.loadInterstitialAd left in
            // interstitialAd, so that call must store a non-null ad there.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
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
            });
        }

    }

    /**
     * Both branches build an intent back to this activity with the extras index, id, name and
     * file, read from SaveRemoteActivity.selectedRemote. Here id carries the title and name the
     * subtitle. onCreate reads name for the header and file for the JSON, so the shortcut reopens
     * the same remote.
     */
    private void createShortcut()
    {
        // The drawable is looked up by the selected remote's id. getIdentifier returns 0 when no
        // drawable has that name.
        int iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getId(), "drawable", getApplicationContext().getPackageName());

        // Below API 26 the legacy launcher install broadcast is used. From API 26 the request goes
        // through ShortcutManager pinning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            Intent shortcutIntent = new Intent(this,RemotePROJActivity.class);
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());

            //Adding shortcut for this remote on Home screen
            Intent addIntent = new Intent();
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getSubtitle());

            addIntent.putExtra("duplicate", false);  //may it's already there so don't duplicate
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, iconId));
            sendBroadcast(addIntent);

            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent pinShortcutIntent = new Intent(this,RemotePROJActivity.class);
            pinShortcutIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);

            pinShortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            pinShortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            pinShortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            pinShortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());

            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Pinning is requested only when the launcher supports it. Otherwise only a console
            // line is printed and no toast is shown.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The subtitle serves as both the shortcut id and its label, so two remotes with
                // the same subtitle share one shortcut id.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getSubtitle())
                                .setIntent(pinShortcutIntent)
                                .setIcon(Icon.createWithResource(this, iconId))
                                .setShortLabel(SaveRemoteActivity.selectedRemote.getSubtitle())
                                .build();

                shortcutManager.requestPinShortcut(pinShortcutInfo, null);

                System.out.println("added_to_homescreen");
            }
            else
            {
                System.out.println("failed_to_add");
            }
        }
    }

    @Override
    public void onBackPressed() {

        // When showInterstitialAd is true, this method never finishes the activity itself. Only the
        // dismissed or error callback below calls finish.
        if(MainApplication.getInstance().showInterstitialAd()) {
            // This replaces any listener set by loadInterstitialAd. From here on, a dismissal
            // reloads the ad and finishes the activity, while an error finishes without reloading.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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

        }
        else
        {
            finish();
        }
    }

    /**
     * Every remote button shares this handler, and the view's tag is the key into remoteData. For
     * example, a view tagged power whose entry is "38000,10,20" sends that code. A missing key or
     * an empty value only gives the first vibration.
     */
    public void onClick(View view) {
        vibrator.vibrate(100);
        try {

            if (remoteData.has(view.getTag().toString())  && !remoteData.getString(view.getTag().toString()).equalsIgnoreCase("")) {

                // A second vibration follows the one above only when a code is actually sent.
                vibrator.vibrate(100);
                sendIrCommand(remoteData.getString(view.getTag().toString()));

            }


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This runs before the verification below, so nativeInfo is filled even when onCreate then
        // returns early.
        if (AppUtils.isBlocked()) {
            SplashHomeActivity.nativeInfo="";
            SplashHomeActivity.nativeInfo = unimplementedStringFromJNI();
            SplashHomeActivity.nativeInfo =SplashHomeActivity.nativeInfo+"///"+unimplementData();
        }


        // Both gate checks run before setContentView, so on an early return no views are inflated
        // and irManager stays null.
        if(!AppUtils.isAllowed(RemotePROJActivity.this))
        {
            AppUtils.exitApp(this);
            return;
        }

        if(AppUtils.isBlocked())
        {
            AppUtils.exitApp(this);
            return;
        }

        setContentView(R.layout.activity_proremote);

        TextView txt_notworking=findViewById(R.id.txt_notworking);

        txt_notworking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RemotePROJActivity.this, AddTicketActivity.class));
            }
        });

        headerText = findViewById(R.id.id_header);



        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        // The converter below is built for the same detected remote that the transmitter was
        // created for, so converted patterns match that transmitter.
        this.irManager = new IrController(getApplication());
        switchButton = findViewById(R.id.switch_button);

        IrRemote irRemote = irManager.detectRemote();
        irManager.createTransmitter(irRemote);

        codeConverter = new CodeConverter(irRemote);


        // Logs the Company and filename extras. Because they are joined by string concatenation, a
        // missing extra shows up as the text null instead of throwing.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getIntent().getStringExtra("Company")+"=="+getIntent().getStringExtra("filename"));
        params.putString("Company",  getIntent().getStringExtra("Company")+"___"+getIntent().getStringExtra("filename") +"==>"
                + getIntent().getIntExtra("index", 0));
        firebaseAnalytics.logEvent("ACRemote_Proj_Remote_Data", params);

        Log.e("AC_Remote_Data", "params_for_tvremote" + params);


        // Shortcut intents also set the name extra, so the header text is the same when the screen
        // opens from the home screen.
        headerText.setText(getIntent().getStringExtra("name"));


        ImageView backButton = findViewById(R.id.id_back);
        final ImageView menuButton = findViewById(R.id.id_more);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RemotePROJActivity.this, AddTicketActivity.class);
                startActivity(intent);
            }
        });


        // The JSON file name comes from the file extra, which createShortcut sets from the
        // selected remote's URL.
        loadRemoteData(getIntent().getStringExtra("file"));

        // fromSavedList is a one-shot flag. It is reset here, so only this opening shows the
        // shortcut button in place of the menu button.
        if(AppUtils.fromSavedList)
        {
            AppUtils.fromSavedList = false;
            menuButton.setVisibility(View.GONE);
            switchButton.setVisibility(View.VISIBLE);
        }

        // The listener is attached in every case, but a user can reach it only when the button was
        // made visible above.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RemotePROJActivity.this);
                builder.setTitle("Shortcut");
                builder.setMessage("Are you sure want to create shortcut ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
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



    /**
     * irManager is null when onCreate returned early, hence the check before stop.
     */
    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
        if (this.irManager != null) {
            this.irManager.stop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner of an earlier resume is destroyed and taken out before the new one goes in.
        if (adView != null) {
            adView.destroy();
        }
        // The banner placement id is read from string resources, and the banner is added to the
        // placeholder before loadAd is called.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer =  findViewById(R.id.fl_adplaceholder);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();

        // The interstitial is reloaded only when the application reports it as not loaded, so
        // repeated resumes do not start duplicate loads.
        if(!MainApplication.getInstance().isInterstitialLoaded())
        {
            MainApplication.getInstance().loadInterstitialAd();
        }

        // start runs on every resume, while stop runs only once, in onDestroy.
        if(irManager != null)
            irManager.start();
    }




    /**
     * Example: "38000,10,20,10" splits into four parts. The frequency is 38000, the pattern is
     * [10,20,10], and these form a Cycles signal at 38000. Integer.parseInt does not trim, so a
     * part such as " 20" throws NumberFormatException. Any such exception is caught and printed,
     * and nothing is transmitted.
     */
    public void sendIrCommand(String irCommand) {

        try {
            // Codes starting with "0000 " go through AppUtils.convertPronto first. Its result
            // must use the same comma form as the other codes, because the split below relies on
            // it.
            if(irCommand.startsWith("0000 "))
                irCommand =  AppUtils.convertPronto(irCommand);


            // First value is the carrier frequency, the rest is the pattern
            String[] array = irCommand.split(",");
            List<String> patternParts = new ArrayList<String>();
            // Index 0 is skipped because it holds the frequency, not a duration.
            for (int i = 0; i < array.length; i++) {
                if (i != 0) {

                    patternParts.add(array[i]);
                }
            }
            String frequency = array[0];

            String[] stringArray = patternParts.toArray(new String[]{});
            int[] intArray = new int[stringArray.length];
            for (int i = 0; i < stringArray.length; i++) {
                intArray[i] = Integer.parseInt(stringArray[i]);
            }
            IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, Integer.parseInt(frequency), intArray);

            // codeConverter, built in onCreate for the detected remote, produces the pattern that
            // is handed to the controller.
            IrPattern irPattern = codeConverter.convert(cyclesSignal);

            irManager.transmit(irPattern);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    /**
     * Declared native. In onCreate, when the block check passes, the results of these two methods
     * are joined with "///" into SplashHomeActivity.nativeInfo.
     */
    public native String unimplementedStringFromJNI();
    public native String unimplementData();


}
