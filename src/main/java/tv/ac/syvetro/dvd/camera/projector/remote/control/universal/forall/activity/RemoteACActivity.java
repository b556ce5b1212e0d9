/*
 * Drives an infrared air-conditioner remote screen: it loads a remote's JSON named by the "file"
 * intent extra, then turns touches on the power, mode, fan, swing and temperature buttons into IR
 * transmissions through IrController. The JSON's keys pick one of four layouts: both "raw" and
 * "type", "raw" alone, "json", or none of these. Each button handler branches on that layout to
 * choose a key or pattern and to update the on-screen labels. The handlers share counter fields
 * that persist between presses and are reset by powerOn; sendKey looks a key up and passes its
 * code to sendCode, while the list layout hands stored patterns straight to sendPattern. onCreate
 * must create the IR controller and encoder and load the data before any touch arrives, and banner
 * and interstitial ads are managed around the lifecycle and back navigation.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

public class RemoteACActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Built in onCreate from the detected IrRemote and used only by sendCode for remotes without
     * "raw", to turn cycle counts into a transmittable IrPattern.
     */
    CodeConverter irEncoder;
    ImageView fanAutoButton;
    ImageView tempUpButton;
    ImageView tempDownButton;
    TextView switchButton;
    ImageView modeButton;
    ImageView fanButton;
    ImageView swingButton;
    TextView modeText;
    TextView fanText;
    TextView tempText;
    LinearLayout offLayout;
    TextView swingText;
    ImageView tempIcon;
    Vibrator vibrator;
    /**
     * Tracks the power toggle. onTouch ignores every button except power while it is false, and
     * because it starts false, the first power press sends "Power On".
     */
    Boolean poweredOn = false;

    /**
     * temperature, fanCode and modeCode together form the key for the "json" layout, read as
     * modeCode + temperature + fanCode. With the defaults the key is "C26F1". Only the json
     * branches and powerOn change them.
     */
    int temperature = 26;
    String fanCode = "F1";
    String modeCode = "C";

    /**
     * Press counters whose meaning depends on the layout: for the list layout they are indexes
     * into modeOptions, fanOptions and swingOptions, and for the others they are step numbers in a
     * fixed cycle. tempValue is the temperature counter shown on screen.
     */
    private int modeIndex = 0;
    private int tempValue = 26;
    private int fanIndex = 0;
    private int swingIndex = 0;
    /**
     * Bounds used only by the list layout; loadRemoteData overwrites them from "min Temp" and "max
     * Temp". The other layouts clamp to the fixed values 18 and 30 instead.
     */
    int minTemp = 18;
    int maxTemp = 30;
    /**
     * Stays null until loadRemoteData succeeds. Most handlers do nothing while it is null, and
     * sendKey skips any key it lacks.
     */
    JSONObject remoteData = null;
    /**
     * Option names in a fixed order, filled only for the list layout. Each name is added when its
     * value in the JSON is non-empty, and it serves both as a label and as the key that leads back
     * into remoteData.
     */
    ArrayList<String> fanOptions = new ArrayList<>();
    ArrayList<String> swingOptions = new ArrayList<>();
    ArrayList<String> modeOptions = new ArrayList<>();
    /**
     * Replaced on each onResume and destroyed in onDestroy.
     */
    private AdView bannerAd;
    private FirebaseAnalytics analytics;
    TextView headerView;

    /**
     * Stays null when onCreate leaves early, so onResume and onDestroy check it before start and
     * stop.
     */
    private IrController irController;
    /**
     * Carrier passed with every pattern sent by sendPattern. sendCode uses its own 38000 for the
     * raw layout instead.
     */
    private int carrierFrequency = 40000;

    /**
     * Replaces the application's shared interstitial only when it has not loaded. The old listener
     * and reference are dropped, a new load is started, and a listener is attached that calls this
     * method again on error or on dismissal, which repeats the loaded check. When the ad is
     * already loaded, nothing changes.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            // Clearing the listener first means callbacks from the dropped ad no longer reach the
            // old listener.
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd =null;
            // The next line calls setAdListener on the field that was just set to null, so this
            // call must leave a new ad in interstitialAd.
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd();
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
                    reloadInterstitialAd();
                }
            });
        }

    }
    /**
     * Sends the back image through the same path as the system back key, so the interstitial
     * handling in onBackPressed applies to both. onCreate later sets another listener on the same
     * view, and that one does the same thing.
     */
    private void setupBackButton() {
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteACActivity.this.onBackPressed();
            }
        });

    }
    /**
     * Adds a home-screen shortcut that reopens this activity for
     * SaveRemoteActivity.selectedRemote, so that field must be set before the dialog's Yes button
     * is pressed. The icon is the drawable whose resource name equals the remote's id;
     * getIdentifier returns 0 when no such drawable exists.
     */
    private void createShortcut() {
        int iconId = getResources().getIdentifier(SaveRemoteActivity.selectedRemote.getId(), "drawable", getApplicationContext().getPackageName());
        // Below API level O the legacy launcher broadcast is used. From O on, a pinned-shortcut
        // request through ShortcutManager takes its place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent(this, RemoteACActivity.class);
            // The extras match what onCreate reads: "name" becomes the header text, "file" names
            // the JSON that loadRemoteData opens, and "index" feeds the analytics event.
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());
            Intent addIntent = new Intent();
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, SaveRemoteActivity.selectedRemote.getSubtitle());
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, iconId));
            sendBroadcast(addIntent);
            // The broadcast returns no result, so this message appears whether or not the launcher
            // added anything.
            Toast.makeText(this, "Shortcut create successfully", Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcutIntent = new Intent(this, RemoteACActivity.class);
            // Pinned shortcuts need an intent with an action, so one is set here. The extras are
            // the same as on the legacy path.
            shortcutIntent.setAction("android.intent.action.CREATE_SHORTCUT");
            shortcutIntent.putExtra("index", SaveRemoteActivity.selectedRemote.getCount());
            shortcutIntent.putExtra("id", SaveRemoteActivity.selectedRemote.getTitle());
            shortcutIntent.putExtra("name", SaveRemoteActivity.selectedRemote.getSubtitle());
            shortcutIntent.putExtra("file", SaveRemoteActivity.selectedRemote.getUrl());


            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // Launchers may refuse pinned shortcuts. When they do, only a console line is written
            // and the user sees no message.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The subtitle is used both as the shortcut id and as its label, so two remotes
                // with the same subtitle share one shortcut id.
                ShortcutInfo shortcut = new ShortcutInfo.Builder(this, SaveRemoteActivity.selectedRemote.getSubtitle())
                        .setIntent(shortcutIntent)
                        .setIcon(Icon.createWithResource(this, iconId))
                        .setShortLabel(SaveRemoteActivity.selectedRemote.getSubtitle())
                        .build();

                // requestPinShortcut only asks the launcher, and the user confirms in a system
                // dialog. The console line below is written whether or not they accept.
                shortcutManager.requestPinShortcut(shortcut, null);
                System.out.println("added_to_homescreen");

            } else {
                System.out.println("failed_to_add");
            }
        }
    }
    /**
     * Loads the JSON through AppUtils.loadRemoteJson. For the list layout only, it also reads the
     * temperature range and builds the three option lists. Any exception, such as a missing "min
     * Temp" or option key, is printed and stops the scan, leaving the lists with whatever was
     * added so far. It must run after swingButton is found, because it changes that view's
     * visibility, and the lists are not cleared first.
     */
    private void loadRemoteData(String name) {
        try {
            remoteData = AppUtils.loadRemoteJson(this, name);
            if (remoteData != null && remoteData.has("raw") && remoteData.has("type")) {
                minTemp = remoteData.getInt("min Temp");
                maxTemp = remoteData.getInt("max Temp");
                // Each option is kept only when its value is non-empty, and the order of these
                // checks sets the cycle order. For example, with "Fan Low" empty and the other
                // three set, fanOptions becomes [Fan Auto, Fan Medium, Fan High].
                if (!remoteData.getString("Fan Auto").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Auto");
                }
                if (!remoteData.getString("Fan Low").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Low");
                }
                if (!remoteData.getString("Fan Medium").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Medium");
                }
                if (!remoteData.getString("Fan High").equalsIgnoreCase("")) {
                    fanOptions.add("Fan High");
                }
                if (!remoteData.getString("swing auto").equalsIgnoreCase("")) {
                    swingOptions.add("swing auto");
                }
                if (!remoteData.getString("swing up").equalsIgnoreCase("")) {
                    swingOptions.add("swing up");
                }
                if (!remoteData.getString("swing middle").equalsIgnoreCase("")) {
                    swingOptions.add("swing middle");
                }
                if (!remoteData.getString("swing down").equalsIgnoreCase("")) {
                    swingOptions.add("swing down");
                }
                if (!remoteData.getString("Cool").equalsIgnoreCase("")) {
                    modeOptions.add("Cool");
                }
                if (!remoteData.getString("Heat").equalsIgnoreCase("")) {
                    modeOptions.add("Heat");
                }
                if (!remoteData.getString("Auto").equalsIgnoreCase("")) {
                    modeOptions.add("Auto");
                }
                // The swing button is hidden when the list layout offers no swing option. Other
                // layouts leave its visibility as the layout file sets it.
                if (swingOptions.size() == 0) {
                    swingButton.setVisibility(View.GONE);
                } else {
                    swingButton.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin wrappers over sendKey for fixed key names. Each one sends nothing, and gives no
     * feedback, when the remote lacks the key or its value is empty.
     */
    public void sendFanAuto() {
        sendKey("Fan Auto");
    }

    public void sendFanHigh() {
        sendKey("Fan High");
    }

    public void sendFanLow() {
        sendKey("Fan Low");
    }

    public void sendFanMedium() {
        sendKey("Fan Medium");
    }

    public void sendModeAuto() {
        sendKey("Auto");
    }

    public void sendModeCool() {
        sendKey("Cool");
    }

    /**
     * Advances the fan setting one step and transmits it, with the meaning of a step chosen by
     * layout. onTouch calls it only while powered on. Lookup and parse failures are printed and
     * swallowed, so a press may change nothing.
     */
    public void Fan(View v) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // For the list layout, fanIndex wraps to 0 after the last option. For example,
                    // after powerOn with [Fan Auto, Fan Low, Fan Medium, Fan High], fanIndex is 2:
                    // the first press gives 3 and sends Fan High, and the next wraps to 0 and
                    // sends Fan Auto. An empty list makes get(0) throw, and the catch below
                    // absorbs it.
                    fanIndex = fanIndex + 1;
                    if (fanIndex > (fanOptions.size() - 1)) {
                        fanIndex = 0;
                    }
                    // The option name doubles as the JSON key that holds a comma-separated
                    // pattern. That pattern goes straight to sendPattern rather than through
                    // sendKey.
                    sendPattern(remoteData.getString(fanOptions.get(fanIndex)));
                    fanText.setText(fanOptions.get(fanIndex));
                } else if (remoteData.has("raw") && !remoteData.has("type")) {

                    // For raw without "type", this is a fixed four-step cycle: Low, Medium, High,
                    // Auto. The counter resets to 0 on Auto, so the next press gives Low again.
                    // powerOn does not reset fanIndex, so the cycle continues from where it
                    // stopped.
                    fanIndex = fanIndex + 1;
                    if (fanIndex == 1) {
                        sendFanLow();
                        fanText.setText("Fan Low");
                    }
                    if (fanIndex == 2) {
                        sendFanMedium();
                        fanText.setText("Fan Medium");
                    }
                    if (fanIndex == 3) {
                        sendFanHigh();
                        fanText.setText("Fan High");
                    }
                    if (fanIndex == 4) {
                        sendFanAuto();
                        fanText.setText("Fan Auto");
                        fanIndex = 0;
                    }
                } else if(remoteData.has("json")){
                    // The json layout uses the same four steps, but each step updates fanCode and
                    // sends the combined key. For example, with modeCode C and temperature 24, the
                    // third step sends C24F3.
                    fanIndex = fanIndex + 1;
                    if (fanIndex == 1) {
                        fanCode="F1";
                        sendKey(modeCode+temperature+fanCode);
                        fanText.setText("Fan Low");
                    }
                    if (fanIndex == 2) {
                        fanCode="F2";
                        sendKey(modeCode+temperature+fanCode);
                        fanText.setText("Fan Medium");
                    }
                    if (fanIndex == 3) {
                        fanCode="F3";
                        sendKey(modeCode+temperature+fanCode);
                        fanText.setText("Fan High");
                    }
                    if (fanIndex == 4) {
                        fanCode="F4";
                        sendKey(modeCode+temperature+fanCode);
                        fanText.setText("Fan Auto");
                        fanIndex = 0;
                    }
                }else {
                    // The fallback layout runs the same cycle as the raw layout, using the
                    // individual fan keys.
                    fanIndex = fanIndex + 1;
                    if (fanIndex == 1) {
                        sendFanLow();
                        fanText.setText("Fan Low");
                    }
                    if (fanIndex == 2) {
                        sendFanMedium();
                        fanText.setText("Fan Medium");
                    }
                    if (fanIndex == 3) {
                        sendFanHigh();
                        fanText.setText("Fan High");
                    }
                    if (fanIndex == 4) {
                        sendFanAuto();
                        fanText.setText("Fan Auto");
                        fanIndex = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendModeDry() {
        sendKey("Dry");
    }

    public void sendModeFan() {
        sendKey("Fan");
    }

    public void sendModeHeat() {
        sendKey("Heat");
    }

    /**
     * Advances the mode one step per press, choosing the branch by layout as Fan does. powerOn
     * sets modeIndex to 1 for layouts without option lists, so the first press after power-on goes
     * to step 2 rather than Cool.
     */
    public void Mode(View v) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // For the list layout, modeIndex runs through modeOptions and wraps to 0.
                    // After powerOn it is 0, so with [Cool, Heat, Auto] the first press sends
                    // Heat.
                    modeIndex = modeIndex + 1;
                    if (modeIndex > (modeOptions.size() - 1)) {
                        modeIndex = 0;
                    }
                    sendPattern(remoteData.getString(modeOptions.get(modeIndex)));
                    modeText.setText(modeOptions.get(modeIndex));
                } else if (remoteData.has("raw")) {
                    modeIndex = modeIndex + 1;
                    if (modeIndex == 1) {
                        sendModeCool();
                        modeText.setText("Cool");
                    }
                    if (modeIndex == 2) {
                        sendModeHeat();
                        modeText.setText("Heat");
                    }
                    if (modeIndex == 3) {
                        sendModeAuto();
                        modeText.setText("Auto");
                        modeIndex = 0;
                    }
                }  else if(remoteData.has("json")){
                    // The json layout has two modes: step 1 sets code C, and step 2 sets H and
                    // resets the counter. For example, after powerOn (modeIndex 1) at 26 with F1,
                    // the first press sends H26F1.
                    modeIndex = modeIndex + 1;
                    if (modeIndex == 1) {
                        modeCode="C";
                        sendKey(modeCode+temperature+fanCode);
                        modeText.setText("Cool");
                    }
                    if (modeIndex == 2) {
                        modeCode="H";
                        sendKey(modeCode+temperature+fanCode);
                        modeText.setText("Heat");
                        modeIndex = 0;
                    }
                } else {
                    // The fallback layout cycles through five modes: Cool, Dry, Fan, Heat, Auto.
                    // After powerOn the first press gives Dry.
                    modeIndex = modeIndex + 1;
                    if (modeIndex == 1) {
                        sendModeCool();
                        modeText.setText("Cool");
                    }
                    if (modeIndex == 2) {
                        sendModeDry();
                        modeText.setText("Dry");
                    }
                    if (modeIndex == 3) {
                        sendModeFan();
                        modeText.setText("Fan");
                    }
                    if (modeIndex == 4) {
                        sendModeHeat();
                        modeText.setText("Heat");
                    }
                    if (modeIndex == 5) {
                        sendModeAuto();
                        modeText.setText("Auto");
                        modeIndex = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the swing setting once per press, by layout. Unlike Fan and Mode it changes no label,
     * and swingText stays hidden after powerOn.
     */
    public void Swing(View v) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // For the list layout, swingIndex wraps within swingOptions. powerOn leaves it
                    // at 0 when "swing auto" is present and at 1 otherwise, so the first press
                    // moves one past that. For example, [swing auto, swing up] starting at 0 sends
                    // swing up, then swing auto.
                    swingIndex = swingIndex + 1;
                    if (swingIndex > (swingOptions.size() - 1)) {
                        swingIndex = 0;
                    }
                    sendPattern(remoteData.getString(swingOptions.get(swingIndex)));
                    Log.e("swing Opt", "opt==>" + swingOptions.get(swingIndex));
                } else if (remoteData.has("raw") && !remoteData.has("type")) {
                    // Raw without "type" toggles between the Swing Off and Swing On keys. Every
                    // other layout, json included, falls to the branch below and uses Swing 1 and
                    // Swing 2.
                    swingIndex = swingIndex + 1;
                    if (swingIndex == 1) {
                        sendKey("Swing Off");
                    }
                    if (swingIndex == 2) {
                        sendKey("Swing On");
                        swingIndex = 0;
                    }
                } else {
                    swingIndex = swingIndex + 1;
                    if (swingIndex == 1) {
                        sendKey("Swing 1");
                    }
                    if (swingIndex == 2) {
                        sendKey("Swing 2");
                        swingIndex = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers tempValue by one and sends the new setting, by layout. Does nothing while remoteData
     * is null.
     */
    public void TempDown(View v) {
        try {
            if (remoteData != null) {
                if (remoteData.has("raw") && remoteData.has("type")) {
                    // For the list layout, the value clamps at minTemp and the pattern is read
                    // from "Temp N". For example, 26 becomes 25 and sends "Temp 25"; at minTemp 18
                    // the value stays 18 and "Temp 18" is sent again. A missing "Temp N" key
                    // throws and is caught.
                    tempValue = tempValue - 1;
                    if (tempValue <= minTemp) {
                        tempValue = minTemp;
                    }
                    sendPattern(remoteData.getString("Temp " + tempValue));
                    tempText.setText("" + tempValue);
                } else if (remoteData.has("raw") && !remoteData.has("type")) {
                    // Raw without "type" sends a relative Temp Down key before changing the
                    // counter, so the unit steps on its own. The counter only drives the label and
                    // floors at 18, so 17 becomes 18.
                    sendKey("Temp Down");
                    tempValue = tempValue - 1;
                    if (tempValue <= 17) {
                        tempValue = 18;
                    }
                    // Only the values 18 to 30 update the label; any other value leaves it
                    // unchanged.
                    if (tempValue == 18) {
                        tempText.setText("18");
                    }
                    if (tempValue == 19) {
                        tempText.setText("19");
                    }
                    if (tempValue == 20) {
                        tempText.setText("20");
                    }
                    if (tempValue == 21) {
                        tempText.setText("21");
                    }
                    if (tempValue == 22) {
                        tempText.setText("22");
                    }
                    if (tempValue == 23) {
                        tempText.setText("23");
                    }
                    if (tempValue == 24) {
                        tempText.setText("24");
                    }
                    if (tempValue == 25) {
                        tempText.setText("25");
                    }
                    if (tempValue == 26) {
                        tempText.setText("26");
                    }
                    if (tempValue == 27) {
                        tempText.setText("27");
                    }
                    if (tempValue == 28) {
                        tempText.setText("28");
                    }
                    if (tempValue == 29) {
                        tempText.setText("29");
                    }
                    if (tempValue == 30) {
                        tempText.setText("30");
                    }
                }else if(remoteData.has("json")){
                    // The json layout copies the clamped value into temperature and sends the
                    // combined key. For example, a press from 26 with C and F2 sends C25F2. Values
                    // outside 18 to 30 send nothing.
                    tempValue = tempValue - 1;
                    if (tempValue <= 17) {
                        tempValue = 18;
                    }
                    if (tempValue == 18) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("18");
                    }
                    if (tempValue == 19) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("19");
                    }
                    if (tempValue == 20) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("20");
                    }
                    if (tempValue == 21) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("21");
                    }
                    if (tempValue == 22) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("22");
                    }
                    if (tempValue == 23) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("23");
                    }
                    if (tempValue == 24) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("24");
                    }
                    if (tempValue == 25) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("25");
                    }
                    if (tempValue == 26) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("26");
                    }
                    if (tempValue == 27) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("27");
                    }
                    if (tempValue == 28) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("28");
                    }
                    if (tempValue == 29) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("29");
                    }
                    if (tempValue == 30) {
                        temperature=tempValue;
                        sendKey(modeCode+temperature+fanCode);
                        tempText.setText("30");
                    }
                }else {
                    // The fallback layout sends an absolute Cool Temp N key for each value from 18
                    // to 30, whatever the current mode.
                    tempValue = tempValue - 1;
                    if (tempValue <= 17) {
                        tempValue = 18;
                    }
                    if (tempValue == 18) {
                        sendKey("Cool Temp 18");
                        tempText.setText("18");
                    }
                    if (tempValue == 19) {
                        sendKey("Cool Temp 19");
                        tempText.setText("19");
                    }
                    if (tempValue == 20) {
                        sendKey("Cool Temp 20");
                        tempText.setText("20");
                    }
                    if (tempValue == 21) {
                        sendKey("Cool Temp 21");
                        tempText.setText("21");
                    }
                    if (tempValue == 22) {
                        sendKey("Cool Temp 22");
                        tempText.setText("22");
                    }
                    if (tempValue == 23) {
                        sendKey("Cool Temp 23");
                        tempText.setText("23");
                    }
                    if (tempValue == 24) {
                        sendKey("Cool Temp 24");
                        tempText.setText("24");
                    }
                    if (tempValue == 25) {
                        sendKey("Cool Temp 25");
                        tempText.setText("25");
                    }
                    if (tempValue == 26) {
                        sendKey("Cool Temp 26");
                        tempText.setText("26");
                    }
                    if (tempValue == 27) {
                        sendKey("Cool Temp 27");
                        tempText.setText("27");
                    }
                    if (tempValue == 28) {
                        sendKey("Cool Temp 28");
                        tempText.setText("28");
                    }
                    if (tempValue == 29) {
                        sendKey("Cool Temp 29");
                        tempText.setText("29");
                    }
                    if (tempValue == 30) {
                        sendKey("Cool Temp 30");
                        tempText.setText("30");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises tempValue by one and sends the new setting, by layout. remoteData must be non-null
     * here, because this method reads it without a check. Only JSONException is caught, so other
     * exceptions reach the touch handler.
     */
    public void TempUp(View v) {
        try {
            if (remoteData.has("raw") && remoteData.has("type")) {
                // For the list layout, the value clamps at maxTemp. For example, with a maximum of
                // 30, a press at 30 gives 31, which is set back to 30, and "Temp 30" is sent
                // again.
                tempValue = tempValue + 1;
                if (tempValue >= maxTemp + 1) {
                    tempValue = maxTemp;
                }
                sendPattern(remoteData.getString("Temp " + tempValue));
                tempText.setText("" + tempValue);
            } else if (remoteData.has("raw") && !remoteData.has("type")) {
                // For raw without "type", Temp Up goes out first. The label is set for 18 to 30,
                // and only afterwards is 31 pulled back to 30, so a press at 30 sends the key
                // while the label stays at 30.
                sendKey("Temp Up");
                tempValue = tempValue + 1;
                if (tempValue == 18) {
                    tempText.setText("18");
                }
                if (tempValue == 19) {
                    tempText.setText("19");
                }
                if (tempValue == 20) {
                    tempText.setText("20");
                }
                if (tempValue == 21) {
                    tempText.setText("21");
                }
                if (tempValue == 22) {
                    tempText.setText("22");
                }
                if (tempValue == 23) {
                    tempText.setText("23");
                }
                if (tempValue == 24) {
                    tempText.setText("24");
                }
                if (tempValue == 25) {
                    tempText.setText("25");
                }
                if (tempValue == 26) {
                    tempText.setText("26");
                }
                if (tempValue == 27) {
                    tempText.setText("27");
                }
                if (tempValue == 28) {
                    tempText.setText("28");
                }
                if (tempValue == 29) {
                    tempText.setText("29");
                }
                if (tempValue == 30) {
                    tempText.setText("30");
                }
                if (tempValue >= 31) {
                    tempValue = 30;
                }
            } else if(remoteData.has("json")){
                // In the json layout, a press at 30 reaches 31, matches no case and sends nothing;
                // the clamp then returns the counter to 30.
                tempValue = tempValue + 1;
                if (tempValue == 18) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("18");
                }
                if (tempValue == 19) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("19");
                }
                if (tempValue == 20) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("20");
                }
                if (tempValue == 21) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("21");
                }
                if (tempValue == 22) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("22");
                }
                if (tempValue == 23) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("23");
                }
                if (tempValue == 24) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("24");
                }
                if (tempValue == 25) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("25");
                }
                if (tempValue == 26) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("26");
                }
                if (tempValue == 27) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("27");
                }
                if (tempValue == 28) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("28");
                }
                if (tempValue == 29) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("29");
                }
                if (tempValue == 30) {
                    temperature=tempValue;
                    sendKey(modeCode+temperature+fanCode);
                    tempText.setText("30");
                }
                if (tempValue >= 31) {
                    tempValue = 30;
                }
            }else {
                // The fallback layout uses the same bounds as the json branch, but sends Cool Temp
                // N.
                tempValue = tempValue + 1;
                if (tempValue == 18) {
                    sendKey("Cool Temp 18");
                    tempText.setText("18");
                }
                if (tempValue == 19) {
                    sendKey("Cool Temp 19");
                    tempText.setText("19");
                }
                if (tempValue == 20) {
                    sendKey("Cool Temp 20");
                    tempText.setText("20");
                }
                if (tempValue == 21) {
                    sendKey("Cool Temp 21");
                    tempText.setText("21");
                }
                if (tempValue == 22) {
                    sendKey("Cool Temp 22");
                    tempText.setText("22");
                }
                if (tempValue == 23) {
                    sendKey("Cool Temp 23");
                    tempText.setText("23");
                }
                if (tempValue == 24) {
                    sendKey("Cool Temp 24");
                    tempText.setText("24");
                }
                if (tempValue == 25) {
                    sendKey("Cool Temp 25");
                    tempText.setText("25");
                }
                if (tempValue == 26) {
                    sendKey("Cool Temp 26");
                    tempText.setText("26");
                }
                if (tempValue == 27) {
                    sendKey("Cool Temp 27");
                    tempText.setText("27");
                }
                if (tempValue == 28) {
                    sendKey("Cool Temp 28");
                    tempText.setText("28");
                }
                if (tempValue == 29) {
                    sendKey("Cool Temp 29");
                    tempText.setText("29");
                }
                if (tempValue == 30) {
                    sendKey("Cool Temp 30");
                    tempText.setText("30");
                }
                if (tempValue >= 31) {
                    tempValue = 30;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Transmits the code string stored under a key. For the raw layout the string is a list of
     * integers sent as-is at 38000 Hz. Otherwise its first value is the frequency and the rest are
     * cycle counts run through irEncoder. Parse and transmit failures are printed and swallowed,
     * and remoteData must be non-null, which sendKey checks before calling.
     */
    public void sendCode(String code) {
        if (remoteData.has("raw")) {
            try {
                // Spaces and double quotes are stripped before the split on commas. For example,
                // "9000, 4500, 560" becomes [9000, 4500, 560].
                code = code.replace(" ", "").replace("\"", "");
                String[] split = code.split(",");
                int[] pattern = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    pattern[i] = Integer.parseInt(split[i]);
                }
                IrPattern irPattern = new IrPattern(38000, pattern);

                irController.transmit(irPattern);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {

                // A code beginning with "0000 " is treated as Pronto and converted by
                // AppUtils.convertPronto. The result is then split on commas like any other code.
                if (code.startsWith("0000 ")) {
                    code = AppUtils.convertPronto(code);
                }
                // For example, "38000,10,20,30" gives frequency 38000 and pattern [10, 20, 30].
                String[] arrData = code.split(",");
                // the first value is kept apart from the remaining pattern values
                List<String> patternParts = new ArrayList<>();
                for (int i = 0; i < arrData.length; i++) {
                    if (i != 0) {
                        patternParts.add(arrData[i]);
                    }
                }
                // The first value goes in as the frequency argument to IrCyclesSignal, and the
                // rest becomes the pattern. A single-value code leaves an empty pattern.
                int frequency = Integer.parseInt(arrData[0]);
                String[] patternStrings = patternParts.toArray(new String[patternParts.size()]);
                int[] pattern = new int[patternStrings.length];
                for (int i = 0; i < patternStrings.length; i++) {
                    pattern[i] = Integer.parseInt(patternStrings[i]);
                }
                // The counts are in Cycles encoding, so irEncoder converts them into an IrPattern
                // for the detected transmitter.
                IrEncodingType irEncoding = IrEncodingType.Cycles;
                IrCyclesSignal irCodeCycles = new IrCyclesSignal(irEncoding, frequency, pattern);
                IrPattern irPattern = irEncoder.convert(irCodeCycles);
                irController.transmit(irPattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a comma-separated list of integers directly at carrierFrequency; the list layout uses
     * it for values read straight from remoteData. It vibrates before parsing, so a press with a
     * malformed pattern still vibrates. Unlike sendCode it strips only spaces, not quotes.
     */
    public void sendPattern(String code) {
        try {

            vibrator.vibrate(100);
            code = code.replace(" ", "");
            String[] split = code.split(",");
            int[] pattern = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                pattern[i] = Integer.parseInt(split[i]);
            }
            IrPattern irPattern = new IrPattern(carrierFrequency, pattern);

            irController.transmit(irPattern);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }

    }

    /**
     * Leaves the screen, first showing the shared interstitial when MainApplication reports that
     * it is shown. In that case finishing waits for the ad's dismiss or error callback, and
     * dismissal also starts loading the next ad.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            // The listener is attached after showInterstitialAd has returned true, so finish
            // depends on the dismiss or error callback arriving after this point.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                   reloadInterstitialAd();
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

        } else {
            // No ad was shown, so the activity finishes at once.
            finish();
        }
    }

    /**
     * Native methods whose results onCreate only stores in SplashHomeActivity.nativeInfo.
     */
    public native String unimplementData();

    public native String unimplementedStringFromJNI();

    /**
     * Sets up the screen only when the checks in AppUtils pass; otherwise the app is exited and no
     * views or IR controller are created. The views, the IR controller and the encoder must exist
     * before loadRemoteData and before any touch, because the handlers use them directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On a tampered build, the two native strings are stored in SplashHomeActivity.nativeInfo,
        // joined by "///", before the checks below.
        if (AppUtils.isBlocked()) {
            SplashHomeActivity.nativeInfo = "";
            SplashHomeActivity.nativeInfo = unimplementedStringFromJNI();
            SplashHomeActivity.nativeInfo += "///" + unimplementData();
        }
        // When AppUtils.isAllowed fails, the app is exited and the return skips all setup.
        if (!(AppUtils.isAllowed(this))) {
            AppUtils.exitApp(this);
            return;
        }

        // A blocked build exits here. All screen setup lives in the else branch, so this path
        // leaves irController null.
        if (AppUtils.isBlocked()) {
            AppUtils.exitApp(this);
        } else {
            setContentView(R.layout.activity_acremote);
            // This label and the more button both open AddTicketActivity.
            TextView txt_notworking= findViewById(R.id.txt_notworking);
            txt_notworking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RemoteACActivity.this,AddTicketActivity.class));
                }
            });
            analytics = FirebaseAnalytics.getInstance(this);
            headerView = findViewById(R.id.id_header);
            tempIcon = findViewById(R.id.img_temp_icon);
            // The temperature icon stays hidden until powerOn.
            tempIcon.setVisibility(View.GONE);
            // The header shows the "name" extra, which shortcuts from createShortcut also carry.
            headerView.setText(getIntent().getStringExtra("name"));
            tempText = findViewById(R.id.id_tempture);
            fanText = findViewById(R.id.id_speed_view);
            offLayout = findViewById(R.id.layout_off);
            swingText = findViewById(R.id.id_swing_view);
            modeText = findViewById(R.id.id_mode_view);
            fanAutoButton = findViewById(R.id.id_power);
            tempUpButton = findViewById(R.id.id_tempture_up);
            tempDownButton = findViewById(R.id.id_tempture_down);
            switchButton = findViewById(R.id.switch_button);
            modeButton = findViewById(R.id.id_mode);
            fanButton = findViewById(R.id.id_speed);
            swingButton = findViewById(R.id.id_swing);
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The same detected remote creates the transmitter and builds irEncoder, so converted
            // patterns match the hardware that sends them.
            irController = new IrController(getApplication());
            IrRemote irRemote = irController.detectRemote();
            irController.createTransmitter(irRemote);
            setupBackButton();

            irEncoder = new CodeConverter(irRemote);
            Bundle params = new Bundle();
            // Analytics receive the Company and filename extras, with index defaulting to 0 when
            // absent.
            params.putString("content_type", getIntent().getStringExtra("Company") + "==" + getIntent().getStringExtra("filename"));
            params.putString("Company", getIntent().getStringExtra("Company") + "___" + getIntent().getStringExtra("filename") + "==>" + getIntent().getIntExtra("index", 0));
            analytics.logEvent("ACRemote_AC_Remote_Data", params);
            Log.e("AC_Remote_Data", "params_for_tvremote" + params);
            // This call must come after swingButton is found above, because loadRemoteData changes
            // its visibility.
            loadRemoteData(getIntent().getStringExtra("file"));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "font_ac.ttf");
            // The screen starts in the off state: the labels and the off layout stay hidden until
            // the power button calls powerOn.
            tempText.setText("Off");
            tempText.setTypeface(typeface);
            offLayout.setVisibility(View.GONE);
            modeText.setVisibility(View.GONE);
            swingText.setVisibility(View.GONE);
            fanText.setVisibility(View.GONE);
            // All six control buttons share onTouch, which dispatches by view id.
            fanAutoButton.setOnTouchListener(this);
            tempUpButton.setOnTouchListener(this);
            tempDownButton.setOnTouchListener(this);
            modeButton.setOnTouchListener(this);
            fanButton.setOnTouchListener(this);
            swingButton.setOnTouchListener(this);
            ImageView back = findViewById(R.id.id_back);
            ImageView more = findViewById(R.id.id_more);
            // Replaces the listener set by setupBackButton; both send the press to onBackPressed.
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RemoteACActivity.this.onBackPressed();
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(RemoteACActivity.this, AddTicketActivity.class);
                    RemoteACActivity.this.startActivity(intent);
                }
            });
            // The flag is cleared as it is read, so only the launch that follows setting it hides
            // the more button and shows the shortcut switch.
            if (AppUtils.fromSavedList) {
                AppUtils.fromSavedList = false;
                more.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
            }
            // Asks for confirmation before calling createShortcut; No only closes the dialog.
            switchButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(RemoteACActivity.this);
                    adb.setTitle("Shortcut");
                    adb.setMessage("Are you sure want to create shortcut ?");
                    adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            RemoteACActivity.this.createShortcut();
                        }
                    });
                    adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int id) {
                            d.dismiss();
                        }
                    });
                    adb.show();
                }
            });
        }
    }

    /**
     * Frees the banner and stops the IR controller. The controller is null when onCreate exited
     * early.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (irController != null) {
            irController.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Creates a new banner on every resume, makes sure an interstitial is loading, and starts the
     * IR controller. onResume also runs after an early exit from onCreate, which is why the
     * controller is checked for null.
     */
    @Override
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
        // Starts an interstitial load only when none is loaded, so an ad that is already ready for
        // onBackPressed is kept.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (irController != null) {
            irController.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Acts only on ACTION_DOWN (value 0), so each press triggers once. Every button vibrates on
     * press; mode, fan, swing and temperature act only while poweredOn is true, and power toggles
     * it. Every path returns true, so the event is consumed. When the key exists, sendKey vibrates
     * a second time.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.id_mode:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    Mode(v);
                    break;
                }
                break;
            // poweredOn flips before the command is sent, so the next press of this button sends
            // the opposite command.
            case R.id.id_power:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    this.poweredOn = false;
                    powerOff();
                    break;
                }
                this.poweredOn = true;
                powerOn();
                break;
            case R.id.id_speed:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    Fan(v);
                    break;
                }
                break;
            case R.id.id_swing:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    Swing(v);
                    break;
                }
                break;
            case R.id.id_tempture_down:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    TempDown(v);
                    break;
                }
                break;
            case R.id.id_tempture_up:
                if (event.getAction() != 0) {
                    break;
                }
                this.vibrator.vibrate(100);
                if (this.poweredOn) {
                    TempUp(v);
                    break;
                }
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Sends the Power Off key and returns the display to the off state. The counters and option
     * lists are kept; powerOn resets tempValue and modeIndex on the next power-on.
     */
    public void powerOff() {
        sendKey("Power Off");
        modeText.setVisibility(View.GONE);
        swingText.setVisibility(View.GONE);
        fanText.setVisibility(View.GONE);
        offLayout.setVisibility(View.GONE);
        tempIcon.setVisibility(View.GONE);
        tempText.setText("Off");
    }

    /**
     * The labels are reset to Cool, Fan Medium and 26 whatever the remote supports, and both
     * temperature counters to the 26 shown. For the list layout, the index resets below replace
     * the modeIndex set here.
     */
    public void powerOn() {
        sendKey("Power On");
        modeText.setText("Cool");
        modeIndex = 1;
        fanText.setText("Fan Medium");
        tempText.setText("26");
        tempValue = 26;
        temperature = 26;
        modeText.setVisibility(View.VISIBLE);
        tempIcon.setVisibility(View.VISIBLE);
        swingText.setVisibility(View.GONE);
        fanText.setVisibility(View.VISIBLE);
        offLayout.setVisibility(View.VISIBLE);
        // For the list layout only, fanIndex points at Fan Medium when that option exists, so the
        // first Fan press moves past it. If Fan Medium is absent, fanIndex keeps its previous
        // value.
        if (remoteData != null && remoteData.has("raw") && remoteData.has("type")) {
            if (fanOptions.size() != 0) {
                for (int i = 0; i < fanOptions.size(); i++) {
                    if (fanOptions.get(i).equalsIgnoreCase("Fan Medium")) {
                        fanIndex = i;
                        break;
                    }
                }
            }
            // swingIndex ends at 0 when there are no swing options or when swing auto is one of
            // them, and at 1 otherwise.
            Boolean swingAuto = true;
            if (swingOptions.size() != 0) {
                swingAuto = false;
                for (int i = 0; i < swingOptions.size(); i++) {
                    if (swingOptions.get(i).equalsIgnoreCase("swing auto")) {
                        swingAuto = true;
                        break;
                    }
                }
            }
            if (swingAuto) {
                swingIndex = 0;
            } else {
                swingIndex = 1;
            }
            modeIndex = 0;
        }
    }

    /**
     * Looks the key up in remoteData. When it is present and non-empty, it vibrates and passes the
     * code to sendCode; a missing key or empty value sends nothing and gives no feedback. For
     * example, in the json layout "C26F1" is sent only if that exact key exists.
     */
    public void sendKey(String key) {
        try {
            if (remoteData != null && remoteData.has(key) && !remoteData.getString(key).equalsIgnoreCase("")) {
                vibrator.vibrate(100);
                sendCode(remoteData.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
