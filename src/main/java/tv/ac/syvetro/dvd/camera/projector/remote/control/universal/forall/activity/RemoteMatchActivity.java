/*
 * Tests the candidate remotes in one remote file, one at a time, by sending each candidate's power
 * code over the phone's infrared transmitter and asking whether the device reacted. onCreate sets
 * up the header, the views and the remote test in that order. setupRemote reads the intent extras,
 * loads entry data through loadRemoteData, and builds the sender and converter that the three send
 * methods share. The touch, arrow, yes and no handlers share currentIndex, pairedIndex and the
 * sending flag. The rest keeps the application's interstitial ad, the more-apps icon and a banner
 * in step.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lib.infrared.core.IrController;
import lib.infrared.core.patterns.CodeConverter;
import lib.infrared.core.patterns.IrCyclesSignal;
import lib.infrared.core.patterns.IrEncodingType;
import lib.infrared.core.transmit.IrPattern;
import lib.infrared.core.transmit.IrRemote;
import lib.protocol.encoding.timing.TimingResult;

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

public class RemoteMatchActivity extends AppCompatActivity {

    /**
     * Assigned this activity in setupRemote, right after the IrController is created.
     */
    public static RemoteMatchActivity instance;
    Animation bottomUpAnim;
    Animation bottomDownAnim;
    /**
     * Button map of the entry that loadRemoteData most recently read, keyed by names such as
     * "power" or "Power Off"; sendProtocolCode also reads its "type" and "freq" members.
     */
    JSONObject remoteData;
    /**
     * Length of the remote file's array, set by each successful loadRemoteData; it stays 0 if
     * every read fails.
     */
    int deviceCount;
    TextView yesButton;
    TextView noButton;
    CodeConverter signalBuilder;
    TextView testButton;
    TextView headerText;
    TextView iconLabel;
    TextView dialogText;
    ImageView remoteIcon;
    /**
     * Zero-based index of the entry the touch handler last sent; yes passes it to
     * RemotePairedActivity, and no compares it with deviceCount - 1 to find the last remote.
     */
    int pairedIndex;
    ImageView moreAppIcon;
    ImageView blastIcon;
    Boolean showAd;
    TimingResult timingResult;
    LinearLayout dialogLayout;
    Vibrator vibrator;
    LinearLayout powerTestLayout;
    ImageView leftArrow;
    ImageView rightArrow;
    /**
     * One-based position of the remote the label names and the next touch sends; the arrows step
     * it between 1 and deviceCount.
     */
    int currentIndex = 1;
    /**
     * True while the yes/no dialog is up; the touch handler and both arrows do nothing while it is
     * set, and yes or no clears it.
     */
    boolean sending = false;
    String remoteName;
    String deviceTypeLabel;
    private AdView adView;
    private IrController irSender;
    /**
     * Carrier frequency in hertz, used only by sendPulseString; the cycle and protocol paths take
     * their frequency from their data.
     */
    private int carrierFrequency = 40000;

    /**
     * Both labels start empty, so a device type that setupRemote does not recognise leaves an
     * empty label in the texts and in the "type" extra.
     */
    public RemoteMatchActivity() {
        remoteName = "";
        deviceTypeLabel = "";
    }

    /**
     * Shows the more-apps icon when the application's interstitial is loaded and does not display
     * the ad itself. Otherwise it drops the current interstitial, asks the application to load
     * another and attaches a listener to whatever interstitial the application then holds. That
     * listener hides both icons when the ad is displayed, clicked or fails, and shows the
     * more-apps icon once the ad loads. On dismissal it calls this method again so that the next
     * ad gets prepared. Does nothing when the application holds no interstitial.
     */
    private void showInterstitialAd() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppIcon != null) moreAppIcon.setVisibility(View.VISIBLE);
            } else {
                // The listener is removed before the reference is dropped, so the old ad stops
                // reporting to this activity.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();
                // This line reads the field again, so it needs loadInterstitialAd to have stored a
                // non-null interstitial.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (moreAppIcon != null) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppIcon != null) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                        showInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (moreAppIcon != null) {
                                blastIcon.setVisibility(View.GONE);
                                moreAppIcon.setVisibility(View.GONE);
                            }
                        } catch (NullPointerException nullpointer) {
                            nullpointer.printStackTrace();
                        }
                        // After a failure, the error handler asks the application for another
                        // load.
                        MainApplication.getInstance().loadInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            if (moreAppIcon != null) {
                                moreAppIcon.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException nullpointer) {
                            nullpointer.printStackTrace();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppIcon != null) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }
    /**
     * When the current interstitial is not loaded, this replaces it with a fresh load and
     * registers a listener that repeats the check after the ad is dismissed or fails. It leaves
     * the icons alone. It requires the application to hold an interstitial when called.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Runs the check again; another ad is requested only if the dismissed one no
                    // longer counts as loaded.
                    reloadInterstitialAd();
                }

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
            });
        }
    }

    /**
     * Wires the back arrow, titles the header from the "id" extra and sets up the more-apps icon
     * and its click handler. onCreate calls setupRemote afterwards, and setupRemote overwrites
     * this header with the name and the type label. An id missing from this chain, such as "fan",
     * leaves the header as the layout set it for now.
     */
    private void setupHeaderAndButtons() {
        ImageView back = findViewById(R.id.id_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView headerText = findViewById(R.id.id_header);
        String pageState = getIntent().getStringExtra("id");
        if (pageState.equalsIgnoreCase("tv")) {
            headerText.setText("Select TV");
        } else if (pageState.equalsIgnoreCase("stb")) {
            headerText.setText("Select Set-Top Box");
        } else if (pageState.equalsIgnoreCase("ac")) {
            headerText.setText("Select AC");
        } else if (pageState.equalsIgnoreCase("camera")) {
            headerText.setText("Select Camera");
        } else if (pageState.equalsIgnoreCase("av")) {
            headerText.setText("");
        } else if (pageState.equalsIgnoreCase("project")) {
            headerText.setText("Select Projector");
        } else if (pageState.equalsIgnoreCase("dvd")) {
            headerText.setText("Select DVD");
        }
        // Replaces the listener set above with one that does the same thing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreAppIcon = findViewById(R.id.iv_more_app);
        blastIcon = findViewById(R.id.iv_blast);
        // When the device is online, the icon starts hidden with its filling frame animation
        // already running, so it appears animated once showInterstitialAd makes it visible.
        if (AppUtils.isOnline(RemoteMatchActivity.this)) {
            moreAppIcon.setVisibility(View.GONE);
            moreAppIcon.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation = (AnimationDrawable) moreAppIcon
                    .getBackground();
            frameAnimation.start();
        }
        // Hides the more-apps icon and plays the blast animation, then calls the application's
        // showInterstitialAd. A true result attaches a listener that hides both icons on every ad
        // event. A false result hides both icons at once.
        moreAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAd = false;
                moreAppIcon.setVisibility(View.GONE);
                blastIcon.setVisibility(View.VISIBLE);
                // The cast requires iv_blast's background to be an AnimationDrawable; any other
                // background throws ClassCastException here.
                AnimationDrawable frameAnimation = (AnimationDrawable) blastIcon
                        .getBackground();
                frameAnimation.start();
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            try {
                                if (moreAppIcon != null) {
                                    blastIcon.setVisibility(View.GONE);
                                    moreAppIcon.setVisibility(View.GONE);
                                }
                                // After an error, the activity's showInterstitialAd prepares a new
                                // ad and brings the icon back once that ad loads.
                                showInterstitialAd();
                            } catch (NullPointerException nullpointer) {
                                nullpointer.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            try {
                                if (moreAppIcon != null) {
                                    blastIcon.setVisibility(View.GONE);
                                    moreAppIcon.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException nullpointer) {
                                nullpointer.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            blastIcon.setVisibility(View.GONE);
                            moreAppIcon.setVisibility(View.GONE);
                            // Same recovery after dismissal: the next ad is prepared, and the icon
                            // returns when it loads.
                            showInterstitialAd();
                        }
                    });

                } else {
                    blastIcon.setVisibility(View.GONE);
                    moreAppIcon.setVisibility(View.GONE);
                }

            }
        });
    }

/**
 * Binds the views the remote test uses, hides the yes/no dialog and loads the slide animations;
 * setupRemote uses these fields, so onCreate calls this first.
 */
private void findViews() {
    testButton = findViewById(R.id.testbutton);
    remoteIcon = findViewById(R.id.id_remote_icon);
    iconLabel = findViewById(R.id.id_remote_icon_lable);
    headerText = findViewById(R.id.id_header);
    dialogText = findViewById(R.id.txt_dialog);
    powerTestLayout = findViewById(R.id.id_test_power);
    yesButton = findViewById(R.id.layout_dailog_yes);
    noButton = findViewById(R.id.layout_dailog_no);
    dialogLayout = findViewById(R.id.layout_dailog);
    dialogLayout.setVisibility(View.GONE);
    bottomUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
    bottomDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
    leftArrow = findViewById(R.id.id_leftArrow);
    rightArrow = findViewById(R.id.id_rightArrow);
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
}

/**
 * Maps the "id" extra to an icon and a type label, loads entry 0 to learn deviceCount, builds the
 * infrared sender and installs the handlers that drive the test loop.
 */
private void setupRemote() {

    Intent i = getIntent();
    String pageState = i.getStringExtra("id");
    int drawableId = 0;

    // An unmatched id leaves drawableId at 0, so the layout's icon is kept and the type label
    // stays empty.
    if (pageState.equalsIgnoreCase("tv")) {
        drawableId = getResources().getIdentifier("ic_tv", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "Tv";
    } else if (pageState.equalsIgnoreCase("stb")) {
        drawableId = getResources().getIdentifier("ic_set_top_box", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "STB";
    } else if (pageState.equalsIgnoreCase("ac")) {
        drawableId = getResources().getIdentifier("ic_ac", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "AC";
    } else if (pageState.equalsIgnoreCase("camera")) {
        drawableId = getResources().getIdentifier("ic_camera", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "Camera";
    } else if (pageState.equalsIgnoreCase("av")) {
        drawableId = getResources().getIdentifier("ic_speaker", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "AV Receiver";
    } else if (pageState.equalsIgnoreCase("project")) {
        drawableId = getResources().getIdentifier("ic_projector", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "Projector";
    } else if (pageState.equalsIgnoreCase("dvd")) {
        drawableId = getResources().getIdentifier("iv_dvd", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "DVD";
    } else if (pageState.equalsIgnoreCase("fan")) {
        drawableId = getResources().getIdentifier("ic_fan", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "Fan";
    } else if (pageState.equalsIgnoreCase("wifidevice")) {
        drawableId = getResources().getIdentifier("ic_wifi", "drawable", getApplicationContext().getPackageName());
        deviceTypeLabel = "Wifi Device";
    }

    // The texts and the AC check below read the label as the "type" extra.
    i.putExtra("type", deviceTypeLabel);

    if (drawableId != 0) {
        remoteIcon.setImageResource(drawableId);
    }


    // Set the icon label and the header
    iconLabel.setText(getIntent().getStringExtra("name") + " " + deviceTypeLabel);
    // The type label is appended to the "name" extra, e.g. name "Sony" and id "tv" give "Sony Tv".
    headerText.setText(getIntent().getStringExtra("name") + " " + deviceTypeLabel);

    // Load the first entry of the remote file
    loadRemoteData(i.getStringExtra("filename"), 0, 0);

    // sendCycleString and sendProtocolCode convert through signalBuilder, which is built for the
    // same detected remote as the transmitter; all three send methods transmit through irSender.
    irSender = new IrController(getApplication());
    instance = this;
    IrRemote remote = irSender.detectRemote();
    irSender.createTransmitter(remote);
    signalBuilder = new CodeConverter(remote);

    String devcount;
    // Counts below 10 get a leading zero: with 7 remotes and currentIndex 1, the name ends "Remote
    // 01" and the button reads "Test Tv Remote (01/07)". The same labelling block recurs in each
    // handler below.
    if (deviceCount > 9) devcount = "" + deviceCount;
    else devcount = "0" + deviceCount;
    if (currentIndex > 9) {
        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
    } else {
        remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
        // The expression "(" + 0 + currentIndex is evaluated left to right as string
        // concatenation, so it gives "(01", not a sum.
        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + 0 + currentIndex + "/" + devcount + ")");
    }
    // Acts on ACTION_DOWN only and consumes every event, including all events while sending is
    // set. It relabels for currentIndex, loads entry currentIndex - 1, sends that entry's power
    // code and raises the dialog. Example with 3 remotes: the first touch sends entry 0, sets
    // pairedIndex to 0 and moves currentIndex to 2. The dialog still names Remote 01, because the
    // name was built before the increment.
    powerTestLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            String devcount;

            if (sending) return true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (deviceCount > 9) devcount = "" + deviceCount;
                else devcount = "0" + deviceCount;
                if (currentIndex > 9) {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
                } else {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + devcount + ")");
                }
                vibrator.vibrate(100);
                // On the last remote, currentIndex is not advanced, so the no handler can spot the
                // end through pairedIndex.
                if (currentIndex == deviceCount) {
                    sending = true;
                    dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                    dialogLayout.startAnimation(bottomUpAnim);
                    dialogLayout.setVisibility(View.VISIBLE);
                    // Both indices are currentIndex - 1: the array element, and the key inside it,
                    // so element 2 keeps its codes under "2".
                    loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                    pairedIndex = currentIndex - 1;
                    try {
                        // AC entries keep their code under "Power Off": a "raw" member marks a
                        // pulse string, otherwise it is a cycle string. Other devices use "power":
                        // a "type" member marks an integer protocol code, otherwise it is a cycle
                        // string. A missing key throws and is caught, so nothing is sent, but the
                        // dialog is still raised below.
                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            if (remoteData.has("raw")) {
                                sendPulseString(remoteData.getString("Power Off"));
                            } else {
                                sendCycleString(remoteData.getString("Power Off"));
                            }
                        } else {
                            if (remoteData.has("type")) {
                                sendProtocolCode(remoteData.getInt("power"));
                            } else {
                                sendCycleString(remoteData.getString("power"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadRemoteData(getIntent().getStringExtra("filename"), currentIndex - 1, currentIndex - 1);
                    pairedIndex = currentIndex - 1;
                    try {
                        if (getIntent().getStringExtra("type").equalsIgnoreCase("AC")) {
                            if (remoteData.has("raw")) {
                                sendPulseString(remoteData.getString("Power Off"));
                            } else {
                                sendCycleString(remoteData.getString("Power Off"));
                            }
                        } else {
                            if (remoteData.has("type")) {
                                sendProtocolCode(remoteData.getInt("power"));
                            } else {
                                sendCycleString(remoteData.getString("power"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The label is not refreshed after this increment, so it keeps naming the
                    // remote just sent until the no handler rewrites it.
                    currentIndex++;
                }
                sending = true;
                dialogText.setText(remoteName + " is working for your " + getIntent().getStringExtra("type") + " ?");
                dialogLayout.startAnimation(bottomUpAnim);
                dialogLayout.setVisibility(View.VISIBLE);
            }


            return true;
        }
    });
    // The right arrow starts dimmed when the file has one remote or none was read, because
    // currentIndex starts at 1.
    if(currentIndex!=deviceCount&&deviceCount!=0){
        rightArrow.setClickable(true);
        rightArrow.setAlpha(1f);
    } else {
        rightArrow.setClickable(false);
        rightArrow.setAlpha(0.5f);
    }
    // Opens RemotePairedActivity for the tested entry, passing on the id, imagename, name and
    // filename extras with the type label. It then closes the dialog and sets currentIndex to
    // pairedIndex + 1, which points back at the tested remote and undoes the touch handler's
    // increment. This activity stays on the stack.
    yesButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(RemoteMatchActivity.this, RemotePairedActivity.class);
            i.putExtra("index", pairedIndex);
            i.putExtra("id", getIntent().getStringExtra("id"));
            i.putExtra("imagename", getIntent().getStringExtra("imagename"));
            i.putExtra("name", getIntent().getStringExtra("name"));
            i.putExtra("type", deviceTypeLabel);
            i.putExtra("filename", getIntent().getStringExtra("filename"));
            startActivity(i);
            dialogLayout.startAnimation(bottomDownAnim);
            dialogLayout.setVisibility(View.GONE);
            sending = false;
            currentIndex = pairedIndex + 1;

        }
    });
    // Relabels for currentIndex, which the touch handler has already advanced, and closes the
    // dialog. If the rejected remote was the last one (pairedIndex equals deviceCount - 1), a
    // toast appears and the test restarts at remote 1. With 3 remotes, rejecting Remote 03 turns
    // the label back to (01/03).
    noButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String devcount;
            if (deviceCount > 9) devcount = "" + deviceCount;
            else devcount = "0" + deviceCount;
            if (currentIndex > 9) {
                remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
            } else {
                remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
                testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + devcount + ")");
            }
            dialogLayout.startAnimation(bottomDownAnim);
            dialogLayout.setVisibility(View.GONE);
            sending = false;
            if (pairedIndex == deviceCount - 1) {
                Toast.makeText(RemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                currentIndex = 1;
                if (deviceCount > 9) devcount = "" + deviceCount;
                else devcount = "0" + deviceCount;
                if (currentIndex > 9) {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
                } else {
                    remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
                    testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + devcount + ")");
                }
            }
        }
    });
    // Steps back one remote while no dialog is open, stopping at 1; the new label text then lets
    // the text watcher update both arrows.
    leftArrow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String devcount;
            if (!sending) {
                if (currentIndex != 1) {
                    currentIndex--;
                    if (deviceCount > 9) devcount = "" + deviceCount;
                    else devcount = "0" + deviceCount;
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + devcount + ")");
                    }
                }
            }
        }
    });
    // The left arrow starts disabled because currentIndex starts at 1. These lines must come after
    // setOnClickListener, since setting a click listener makes a view clickable.
    leftArrow.setClickable(false);
    leftArrow.setAlpha(0.5f);
    rightArrow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String devcount;
            if (!sending) {
                // A bound, since setting this listener made the arrow clickable again: with no
                // remote read (count 0) the index stays at remote 1.
                if (currentIndex < deviceCount) {
                    currentIndex++;
                    if (deviceCount > 9) devcount = "" + deviceCount;
                    else devcount = "0" + deviceCount;
                    if (currentIndex > 9) {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (" + currentIndex + "/" + devcount + ")");
                    } else {
                        remoteName = getIntent().getStringExtra("name") + " Remote " + "0" + currentIndex;
                        testButton.setText("Test " + getIntent().getStringExtra("type") + " Remote (0" + currentIndex + "/" + devcount + ")");
                    }
                }
            }
        }
    });
    // The watcher is added after the first setText above, so the arrows change only when a later
    // handler rewrites the label, following currentIndex as it stands at that moment.
    testButton.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Enable or disable the arrows depending on the current remote position
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (currentIndex == 1) {
                leftArrow.setClickable(false);
                leftArrow.setAlpha(0.5f);
            } else {
                leftArrow.setClickable(true);
                leftArrow.setAlpha(1f);
            }
            // The >= test also disables the right arrow when currentIndex has passed deviceCount
            // or the count is 0.
            if (currentIndex >= deviceCount) {
                rightArrow.setClickable(false);
                rightArrow.setAlpha(0.5f);
            } else {
                rightArrow.setClickable(true);
                rightArrow.setAlpha(1f);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    });
}

    /**
     * Removes spaces and parses the comma-separated integers, so "9000, 4500, 560" becomes [9000,
     * 4500, 560]. The pattern is sent straight at carrierFrequency, without going through
     * signalBuilder. Any parse or transmit failure is caught and logged, and nothing is sent.
     */
    public void sendPulseString(String pulseString) {
        try {
            String[] pulseStringArray = pulseString.replace(" ", "").split(",");
            int i = 0;
            int[] pulsePattern = new int[pulseStringArray.length];
            while (i < pulseStringArray.length) {
                pulsePattern[i] = Integer.parseInt(pulseStringArray[i]);
                i++;
            }
            IrPattern irPattern = new IrPattern(carrierFrequency, pulsePattern);
            irSender.transmit(irPattern);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("Exception", exception.getMessage());
        }

    }

    /**
     * Encodes an integer code with the protocol named by the entry's "type", compared ignoring
     * case. The result's frequency and pulses are wrapped as a cycles signal, converted by
     * signalBuilder and transmitted. The last encoding stays in timingResult.
     */
    public void sendProtocolCode(int code) {
        try{
            // rc5 and rc6 take the code's bit count from the entry's "freq" member. A missing "type"
            // or "freq" throws, which is caught, and nothing is sent.
            if (remoteData.getString("type").equalsIgnoreCase("rc5")) {
                timingResult = TimingResult.Rc5.encode(remoteData.getInt("freq"), code);
                IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, timingResult.frequency, timingResult.pulses);
                IrPattern irPattern = signalBuilder.convert(cyclesSignal);
                irSender.transmit(irPattern);
            } else if(remoteData.getString("type").equalsIgnoreCase("rc6")){
                timingResult = TimingResult.Rc6.encode(remoteData.getInt("freq"), code);
                IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, timingResult.frequency, timingResult.pulses);
                IrPattern irPattern = signalBuilder.convert(cyclesSignal);
                irSender.transmit(irPattern);
            }else {
                // Any type other than rc5 or rc6 ignores "freq" and is sent as a 32-bit NEC code.
                timingResult = TimingResult.Other.encode(32, code);
                IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, timingResult.frequency, timingResult.pulses);
                IrPattern irPattern = signalBuilder.convert(cyclesSignal);
                irSender.transmit(irPattern);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finishes at once unless the application's showInterstitialAd returns true. In that case
     * finishing waits for the ad to fail, or to be dismissed, after which a fresh ad is requested.
     * super.onBackPressed is never called, so finish is the only exit path.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Exits the app through AppUtils when it is not allowed or is blocked, skipping the layout.
     * Otherwise setupRemote runs last, because it needs the fields that findViews binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.isAllowed(this))
            AppUtils.exitApp(this);
        else if (AppUtils.isBlocked())
            AppUtils.exitApp(this);
        else {
            setContentView(R.layout.activity_remote_match);
            // Only fetches the analytics instance; nothing in this activity logs events with it.
            FirebaseAnalytics.getInstance(this);
            setupHeaderAndButtons();
            findViews();
            setupRemote();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy an AdView before the current activity is killed.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Runs after onCreate and on every return to the activity. It requests an interstitial if none
     * is loaded, refreshes the more-apps icon when online or hides it when offline, and builds a
     * new banner each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (AppUtils.isOnline(RemoteMatchActivity.this)) {
            showInterstitialAd();
        } else {
            moreAppIcon.setVisibility(View.GONE);
        }
        // The banner of an earlier resume is destroyed and taken out before the new one goes in.
        if (adView != null) {
            adView.destroy();
        }
        // The placement id comes from the fb_banner_placement string resource, and the banner is
        // 50 dp high.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd();
    }

    // The first value is the carrier frequency, the rest are the cycle counts
    public void sendCycleString(String cycleString) {
        // Example: "38000,342,171,21" sends [342, 171, 21] at 38000. A string that starts with
        // "0000 " is first turned into this form by AppUtils.convertPronto. Values must not carry
        // spaces: unlike sendPulseString, nothing strips them, and parseInt would throw, which is
        // caught, so nothing is sent.
        try {
            if(cycleString.startsWith("0000 ")){
                cycleString = AppUtils.convertPronto(cycleString);
            }
            String[] cycleStringArray = cycleString
                    .split(",");
            List<String> cycleParts = new ArrayList<String>();
            // Copies every element after the first one into the cycle list.
            for (int i = 0; i < cycleStringArray.length; i++) {
                if (i != 0) {
                    cycleParts.add(cycleStringArray[i]);
                }
            }
            int frequency = Integer.parseInt(cycleStringArray[0]);

            String[] cycleArray = cycleParts.toArray(new String[cycleParts.size()]);

            int i = 0;
            int[] cyclePattern = new int[cycleArray.length];
            while (i < cycleArray.length) {
                cyclePattern[i] = Integer.parseInt(cycleArray[i]);
                i++;
            }


            // The counts are passed as cycles, and signalBuilder turns them into the pattern that
            // irSender transmits.
            IrCyclesSignal cyclesSignal = new IrCyclesSignal(IrEncodingType.Cycles, frequency, cyclePattern);
            IrPattern irPattern = signalBuilder.convert(cyclesSignal);
            irSender.transmit(irPattern);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the JSON array for this filename and the "id" extra, takes element fileIndex and,
     * inside it, the object keyed by buttonId as text, storing that in remoteData. deviceCount
     * becomes the array's length, so the array is read twice per call. A failure is caught and
     * logged, and any field not yet assigned keeps its earlier value. A bad index therefore leaves
     * the previously loaded entry's codes in remoteData.
     */
    private void loadRemoteData(String filename, int fileIndex, int buttonId) {

        try {
            remoteData = AppUtils.readRemoteArray(
                    this,
                    filename,
                    getIntent().getStringExtra("id")).getJSONObject(fileIndex).getJSONObject(String.valueOf(buttonId));
            deviceCount = AppUtils.readRemoteArray(
                    this,
                    filename,
                    getIntent().getStringExtra("id")).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
