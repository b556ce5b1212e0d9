/*
 * Shows a searchable, alphabetically sorted list of device makers for the category named by the
 * "id" intent extra, and manages interstitial and banner ads around that list. onCreate runs two
 * AppUtils checks, then calls setupToolbar, bindViews and setupList in that order. onResume
 * requests the shared interstitial kept in MainApplication and replaces the banner each time. The
 * interstitial listeners attached here show or hide the more-app and blast buttons as ad events
 * arrive. Back navigation tries to show an interstitial first, then opens MainActivity and
 * finishes this screen.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter.RemoteListAdapter;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;

public class SelectCompanyActivity extends AppCompatActivity {
    /**
     * Static and assigned in bindViews, so it always points at the view of the most recently
     * created instance. The same holds for remoteList.
     */
    public static TextView noDataView;
    /**
     * Assigned in onCreate only when both AppUtils checks pass, so an instance that exits early
     * never becomes the shared instance.
     */
    public static SelectCompanyActivity instance;
    /**
     * Copy of the "id" extra, set in onCreate before any setup method runs.
     */
    public static String categoryId;
    public static RecyclerView remoteList;
    /**
     * Copy of the "imagename" extra; nothing in this class reads it after storing it.
     */
    public static String imageName;
    ImageView clearButton;
    RemoteListAdapter adapter;
    EditText searchEdit;
    /**
     * The full, unfiltered list for the category. Search builds filtered copies from it, so
     * clearing the search can always restore every name.
     */
    ArrayList<String> companyNames = new ArrayList<>();
    /**
     * Characters rejected by charFilter; the space character is among them.
     */
    private String blockedChars = "π!ŸŒœ~`₹€@\"$%^&*()_#-+=|\\ ';:,.?/ <>[]{}¢£¤¥¦§¨`©ª«¬®ˉ°±²³´µ¶¸¹º»¼½½¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ";
    /**
     * Starts true and becomes false once the more-app button is tapped. From then on onResume no
     * longer calls prepareAd for this instance.
     */
    Boolean showAd = true;
    // Drops any typed input that matches one of the blocked characters
    private InputFilter charFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text is tested as one substring of blockedChars. A typed "$" is
            // therefore dropped, while a pasted "a$" passes. For a deletion the source is empty
            // and contains("") is true, but returning "" matches the empty replacement, so
            // deleting still works.
            if (source != null && blockedChars.contains("" + source)) {
                return "";
            }
            return null;
        }
    };
    ImageView moreAppButton;
    ImageView blastButton;
    private AdView bannerAd;

    /**
     * Does nothing when MainApplication holds no interstitial. If the held ad is loaded, it only
     * reveals the more-app button. Otherwise it discards the ad, requests a new one, and attaches
     * a listener that reveals the button on load and hides both buttons on display, click,
     * dismissal or error.
     */
    private void prepareAd() {
        if (MainApplication.getInstance().interstitialAd != null) {
            if (MainApplication.getInstance().interstitialAd.isAdLoaded()) {
                if (moreAppButton != null) {
                    moreAppButton.setVisibility(View.VISIBLE);
                }
            } else {
                // The listener is cleared before the reference is dropped, so the discarded ad no
                // longer reports events to this activity.
                MainApplication.getInstance().interstitialAd.setAdListener(null);
                MainApplication.getInstance().interstitialAd = null;
                MainApplication.getInstance().loadInterstitialAd();
                // The listener goes on whatever loadInterstitialAd left in interstitialAd.
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }
                        // Runs the same check again, which either re-shows the button or requests
                        // a replacement ad, depending on isAdLoaded.
                        prepareAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                            // Loads a replacement directly without attaching a listener here, so
                            // the buttons stay hidden until prepareAd runs again, for example on
                            // the next resume.
                            MainApplication.getInstance().loadInterstitialAd();
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (moreAppButton != null) {
                            blastButton.setVisibility(View.GONE);
                            moreAppButton.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        try {
                            if (moreAppButton != null) {
                                moreAppButton.setVisibility(View.VISIBLE);
                            }
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }

                    }
                });
            }
        }
    }


    /**
     * Same discard-and-reload step as prepareAd, but with no button updates. It requires
     * interstitialAd to be non-null. Errors and dismissals call it again, so it keeps requesting
     * until an ad is loaded, with no delay between attempts.
     */
    private void reloadInterstitial() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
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
                    reloadInterstitial();
                }
            });
        }
    }

    /**
     * The title depends on the "id" extra, which must be present because equalsIgnoreCase is
     * called on it. Ids with no branch here, such as "fan" or "wifidevice", keep the title from
     * the layout.
     */
    private void setupToolbar() {
        ImageView backButton = findViewById(R.id.id_back);
        TextView actionBarTitle = findViewById(R.id.id_header);
        String id = getIntent().getStringExtra("id");
        if (id.equalsIgnoreCase("tv")) {
            actionBarTitle.setText("Select TV");
        } else if (id.equalsIgnoreCase("stb")) {
            actionBarTitle.setText("Select Set-Top Box");
        } else if (id.equalsIgnoreCase("ac")) {
            actionBarTitle.setText("Select AC");
        } else if (id.equalsIgnoreCase("camera")) {
            actionBarTitle.setText("Select Camera");
        } else if (id.equalsIgnoreCase("av")) {
            actionBarTitle.setText("Select AV Receiver");
        } else if (id.equalsIgnoreCase("project")) {
            actionBarTitle.setText("Select Projector");
        } else if (id.equalsIgnoreCase("dvd")) {
            actionBarTitle.setText("Select DVD");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        moreAppButton = findViewById(R.id.iv_more_app);
        blastButton = findViewById(R.id.iv_blast);


        // Online, the button stays hidden for now while its frame animation starts; prepareAd,
        // called from onResume, reveals it once an ad is ready. The cast needs the background to
        // be an AnimationDrawable, which setBackgroundResource has just supplied.
        if (AppUtils.isOnline(this)) {
            moreAppButton.setVisibility(View.GONE);
            moreAppButton.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation = (AnimationDrawable) moreAppButton.getBackground();
            frameAnimation.start();
        }

        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops later resumes from offering the button again after the user has used it
                // once.
                showAd = false;
                if (moreAppButton != null) {
                    blastButton.setVisibility(View.VISIBLE);
                    moreAppButton.setVisibility(View.GONE);
                }

                // The cast relies on the blast button's layout background being an
                // AnimationDrawable, since this method never sets that background itself.
                AnimationDrawable frameAnimation = (AnimationDrawable) blastButton.getBackground();
                frameAnimation.start();
                // The listener is attached only when showInterstitialAd reports that an ad is being
                // shown. Otherwise both buttons are simply hidden.
                if (MainApplication.getInstance().showInterstitialAd()) {
                    MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }
                            // After the ad closes, prepareAd either shows the button again or
                            // queues a new ad.
                            prepareAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            try {
                                if (moreAppButton != null) {
                                    blastButton.setVisibility(View.GONE);
                                    moreAppButton.setVisibility(View.GONE);
                                }
                                prepareAd();
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            if (moreAppButton != null) {
                                blastButton.setVisibility(View.GONE);
                                moreAppButton.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                            try {
                                if (moreAppButton != null) {
                                    // Unlike the listener in prepareAd, a load here hides both
                                    // buttons instead of revealing the more-app button.
                                    blastButton.setVisibility(View.GONE);
                                    moreAppButton.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                        }
                    });
                } else {
                    if (moreAppButton != null) {
                        blastButton.setVisibility(View.GONE);
                        moreAppButton.setVisibility(View.GONE);
                    }
                }
            }
        });

    }


    /**
     * Must run before setupList, which uses remoteList, searchEdit and clearButton as found here.
     */
    private void bindViews() {
        remoteList = findViewById(R.id.remote_list);
        remoteList.setLayoutManager(new LinearLayoutManager(this));
        searchEdit = findViewById(R.id.ed_search);
        // The cursor stays hidden until the field is tapped, when the click listener turns it on
        // and asks for the keyboard.
        searchEdit.setCursorVisible(false);
        noDataView = findViewById(R.id.nodata);
        clearButton = findViewById(R.id.id_cross);
    }


    private void setupList() {
        // Input is limited to the characters that charFilter accepts and to 20 characters at most.
        searchEdit.setFilters(new InputFilter[]{charFilter, new InputFilter.LengthFilter(20)});
        String id = getIntent().getStringExtra("id");
        Log.e("MMMMMM", "id: " + id);
        // An id with no branch leaves companyNames as the empty list from its declaration, so the
        // screen shows an empty list.
        if (id.equalsIgnoreCase("tv")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.tvCompanies));
        } else if (id.equalsIgnoreCase("stb")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.stbCompanies));
        } else if (id.equalsIgnoreCase("ac")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.acCompanies));
        } else if (id.equalsIgnoreCase("camera")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.cameraCompanies));
        } else if (id.equalsIgnoreCase("av")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.avCompanies));
        } else if (id.equalsIgnoreCase("project")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.projectorCompanies));
        } else if (id.equalsIgnoreCase("dvd")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.dvdCompanies));
        } else if (id.equalsIgnoreCase("fan")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.fanCompanies));
        } else if (id.equalsIgnoreCase("wifidevice")) {
            companyNames = new ArrayList<>(Arrays.asList(AppUtils.wifiDeviceCompanies));
        }
        // Natural String order is case-sensitive, so every name starting with an uppercase letter
        // sorts before one starting with a lowercase letter, for example "Zenith" before "akai".
        Collections.sort(companyNames);
        // The adapter starts with the full sorted list; the search listener later replaces its
        // items with filtered copies.
        this.adapter = new RemoteListAdapter(this, companyNames);
        remoteList.setAdapter(adapter);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchEdit.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        // Filters the company list by the search text
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                try {

                    ArrayList<String> temp = new ArrayList<>();
                    // Keeps names that contain the query as a substring, ignoring case. The query
                    // "so" keeps "Sony" and "Epson" and drops "Sharp". Here s is the text before
                    // the edit, and onTextChanged repeats the pass with the new text, so the list
                    // from the later call is the one that remains.
                    for (String d : companyNames) {
                        if (d.toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(d);
                        }
                    }
                    adapter.setItems(temp);
                } catch (Exception e) {
                    // Any failure during filtering is reported as a long toast instead of being
                    // thrown.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    ArrayList<String> temp = new ArrayList<>();
                    for (String d : companyNames) {
                        // An empty query matches every name, because contains("") is true, so
                        // clearing the field shows the whole list again.
                        if (d.toLowerCase().contains(s.toString().toLowerCase())) {
                            temp.add(d);
                        }
                    }
                    adapter.setItems(temp);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which restores the full list.
                searchEdit.setText("");
            }
        });

    }


    /**
     * When showInterstitialAd returns true, leaving the screen waits until the ad is dismissed or
     * reports an error. Otherwise MainActivity opens at once. In both paths a new MainActivity is
     * started and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading a replacement interstitial before leaving, so the shared ad
                    // is refilled.
                    reloadInterstitial();
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // A failed ad still leads to MainActivity, so the user is never stuck on this
                    // screen.
                    startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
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
            startActivity(new Intent(SelectCompanyActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
            finish();
        }


    }

    /**
     * If either AppUtils check fails, exitApp is called and none of the fields, views or static
     * values below are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppUtils.isAllowed(this)) {
            AppUtils.exitApp(this);
        } else if (AppUtils.isBlocked()) {
            AppUtils.exitApp(this);
        } else {

            // Keeps the soft keyboard closed when the screen first appears, even though the search
            // field is present.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_select_company);
            // Only obtains the analytics instance; the returned object is not kept.
            FirebaseAnalytics.getInstance(this);

            // The static copies are stored before any setup method runs and before instance is
            // published.
            categoryId = getIntent().getStringExtra("id");
            imageName = getIntent().getStringExtra("imagename");
            instance = this;
            // setupToolbar finds moreAppButton, which onResume uses. bindViews must come before
            // setupList.
            setupToolbar();
            bindViews();
            setupList();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the banner created by the last onResume.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a shared interstitial that is missing or not yet loaded is
        // requested again.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        if (AppUtils.isOnline(this)) {
            if (showAd) {
                prepareAd();
            }
        } else {
            // Offline, the button is hidden and prepareAd is skipped.
            moreAppButton.setVisibility(View.GONE);
        }

        // A new banner is created, added and loaded on every resume, in place of the previous one.
        if (bannerAd != null) {
            // The previous banner is destroyed before it is replaced, so only one banner exists
            // per instance.
            bannerAd.destroy();
        }
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        // Clearing the container first keeps only the new banner on screen.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }
}
