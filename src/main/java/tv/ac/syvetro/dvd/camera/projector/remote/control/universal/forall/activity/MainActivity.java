/*
 * Main screen of a universal remote app: a three-column grid of device categories, gated on
 * storage access, with video, banner and interstitial ads around it. The categories start as three
 * parallel arrays (labels, keys, icon names). On first run they are saved into a
 * ListPreferenceStore. On later runs onResume reloads that list, sets each entry's selected flag
 * from whether its zip exists under the external files "Remotes" folder, and saves it again.
 * Tapping an entry opens SelectCompanyActivity with that entry's key and icon name. The download
 * manager is set up to write into the same folder that the zip check reads. When storage is not
 * granted, onCreate stops before building any views, and the permission result recreates the
 * activity once access is granted.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import download.manager.core.DownloadManager;
import download.manager.core.config.DownloadConfigBuilder;
import download.manager.core.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter.RemoteAdapter;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.ListPreferenceStore;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.RemoteEntry;

/**
 * The static instance field is set only after onCreate passes the storage checks, so an early
 * return leaves it holding whatever it held before.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * A new store is created on every setupRemotes call and read and written under
     * AppUtils.REMOTES_KEY.
     */
    ListPreferenceStore remoteStore;
    /**
     * Replaced by the loaded list on each setupRemotes call; the adapter and the click handler
     * both index into it by position.
     */
    ArrayList<RemoteEntry> remotes = new ArrayList<>();

    static {
        // Runs once when the class is first initialized, before any instance exists; if the
        // library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class fails to
        // load.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both failed checks ask for storage and return before setContentView, so no views, ads,
        // downloader or instance are set up on this pass. onResume and onRequestPermissionsResult
        // handle the rest.
        if (!AppUtils.isAllowed(this)) {
            AppUtils.requestStorage(this);
            return;
        }else if (AppUtils.isBlocked()) {
            AppUtils.requestStorage(this);
            return;
        }
        setContentView(R.layout.activity_main);
        rowLayout = findViewById(R.id.rc_row);

        // The row is a shortcut to the same key and icon pair as the A/V Receiver grid entry
        // (index 6, "av" and "ic_speaker"). Unlike a grid tap, it also finishes this screen.
        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SelectCompanyActivity.class);
                intent.putExtra("id", "av");
                intent.putExtra("imagename", "ic_speaker");
                startActivity(intent);
                finish();
            }
        });

        // Every callback in this listener is empty, so nothing here reacts when a video becomes
        // ready, finishes or fails.
        UnityAds.initialize(MainActivity.this, MainApplication.appId, MainApplication.UNITY_TEST_MODE);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        });
        // If the SDK is already up, the video and banner are requested at once and a show is
        // attempted 100 ms later. Otherwise, loading waits 100 ms, and the show and banner wait
        // another 100 ms after that.
        if (UnityAds.isInitialized()) {
            UnityAds.load(MainApplication.videoType);
            UnityBanners.loadBanner(this, MainApplication.bannerType);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnityAd();
                }
            },100);
        } else{
            // The inner post uses the same handler, so the two delays run one after the other and
            // add up to about 200 ms from here.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(MainApplication.videoType);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUnityAd();
                            UnityBanners.loadBanner(MainActivity.this, MainApplication.bannerType);
                        }
                    },100);
                }
            },100);
        }

        // When a banner loads, it is first removed from bannerAdLayout and then added back. This
        // keeps addView from throwing when the same view is already a child there, for example
        // after the several loadBanner calls in onCreate.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                 ((ViewGroup)findViewById(R.id.bannerAdLayout)).removeView(view);
                 ((ViewGroup)findViewById(R.id.bannerAdLayout)).addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {

            }

            @Override
            public void onUnityBannerClick(String placementId) {

            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String message) {

            }
        });

        // These requests run on every onCreate whichever branch was taken above. The showUnityAd
        // call right after them does nothing unless a video placement is already ready.
        UnityBanners.loadBanner(this,MainApplication.bannerType);
        UnityAds.load(MainApplication.videoType);

        showUnityAd();



        // setupViews must run before onResume's setupRemotes so that remoteList exists when the
        // adapter is attached.
        instance = this;
        setupViews();
        setupBackButton();
        setupDownloader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After an early return from onCreate, downloadListener is still null, so nothing is
        // unregistered.
        if (downloadListener != null)
            DownloadManager.removeListener(downloadListener);
        // The banner listener is static in the SDK and points at this screen's views.
        UnityBanners.setBannerListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static MainActivity instance;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array ends handling without recreating or showing anything.
        if (permissions.length == 0) {
            return;
        }
        // The flag starts true and is only cleared by a denied result. A non-empty permissions
        // array with an empty grantResults therefore counts as all granted and leads to recreate.
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }


        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            // Each permission is sorted into one of three cases. If a rationale should be shown,
            // both storage permissions are requested again with code 1, once for each such
            // permission. If it is granted, it is only logged. Otherwise it counts as permanently
            // denied.
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                // The button labelled Cancel only closes the dialog. The one labelled Ok opens
                // this app's system settings page. Because setCancelable(false) is used, back or
                // an outside tap cannot dismiss the dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
                        "Permissions Required").setMessage(
                        "Please allow permission for storage.").setPositiveButton(
                        "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        }).setNegativeButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        getPackageName(), null);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setCancelable(false).create();
                alertDialog.show();
            }
        } else if (!AppUtils.isBlocked()) {
            // onCreate returned before the layout when storage was missing; now it can build it.
            recreate();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Asks the application to load an interstitial on every resume when none is loaded, so one
        // is likely to be ready by the time the back button is pressed.
        if(!MainApplication.getInstance().isInterstitialLoaded()){
            MainApplication.getInstance().loadInterstitialAd();
        }

        // The list is rebuilt only when storage is allowed and not blocked; the blocked case
        // deliberately does nothing here.
        if (!AppUtils.isAllowed(this)) return;
        else if (AppUtils.isBlocked()){

        }else
            setupRemotes();
    }

    ImageView removeAdsIcon;
    private void setupViews() {
        remoteList = findViewById(R.id.remote_list);

        // With three columns, the nine seeded entries fill three full rows.
        remoteList.setLayoutManager(new GridLayoutManager(this, 3));

        removeAdsIcon = findViewById(R.id.ivRemoveAds);

        Animation anim = AnimationUtils.loadAnimation(this,R.anim.shake_anim);

        // A repeat count of zero plays the shake animation once, as the view first appears.
        anim.setRepeatCount(0);

        removeAdsIcon.startAnimation(anim);

        // Tapping this icon opens a share chooser with the app name as subject and a store link
        // built from the package name; any exception is printed and swallowed.
        removeAdsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String shareMessage = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
                    String share = "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + share);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Does nothing while the shared interstitial is loaded. Otherwise it drops the old ad's
     * listener, clears it, and asks the application for a new one. The next line dereferences
     * interstitialAd, so this relies on loadInterstitialAd assigning a fresh object.
     */
    private void reloadInterstitial(){
        if(!MainApplication.getInstance().interstitialAd.isAdLoaded()){
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            // A dismissal or an error calls reloadInterstitial again, so a replacement is
            // requested each time the ad closes or fails.
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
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

    @Override
    public void onBackPressed() {
        // When an interstitial is loaded, showInterstitialAd shows it and this attaches a listener;
        // finish is deferred until the ad is dismissed or fails.
        if(MainApplication.getInstance().showInterstitialAd()){
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG","--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The replacement is requested before finish, so the next screen that calls
                    // showInterstitialAd can find a loaded ad.
                    reloadInterstitial();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG","--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG","--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG","--> onLoggingImpression");
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Shows the video placement only if the SDK reports it ready; otherwise the call is silently
     * skipped.
     */
    private void showUnityAd(){
        if(UnityAds.isReady(MainApplication.videoType)) {
            UnityAds.show(MainActivity.this,MainApplication.videoType);
        }
    }

    RemoteAdapter adapter;

    private void setupBackButton() {
        ImageView backButton = findViewById(R.id.id_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes the on-screen back button go through the
                // same interstitial-then-finish path as the system back.
                onBackPressed();
            }
        });
    }

    RecyclerView remoteList;

    /**
     * Builds external-files-dir/Remotes/<key>.zip; for key "tv" that is .../Remotes/tv.zip. It
     * returns whether that file exists, logging the path and result first.
     */
    public boolean hasRemoteFile(String remoteKey) {
        String storagePath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes/" + remoteKey + ".zip";
        File f = new File(storagePath);
        Log.e("file path", "path==>" + storagePath);
        Log.e("file resent", "path==>" + f.exists());
        return f.exists();
    }

    private void setupRemotes() {
        remoteStore = new ListPreferenceStore(this);
        remotes = remoteStore.loadList(AppUtils.REMOTES_KEY);
        // An empty stored list means first run, so the nine entries are built from the parallel
        // arrays in index order and saved.
        if (remotes.size() == 0) {
            for (int i = 0; i < labels.length; i++) {
                RemoteEntry remoteEntry = new RemoteEntry();
                // Only the fan and wifidevice entries start selected; the other seven start
                // unselected.
                if (keys[i].equalsIgnoreCase("fan"))
                    remoteEntry.setSelected(true);
                else if (keys[i].equalsIgnoreCase("wifidevice"))
                    remoteEntry.setSelected(true);
                else
                    remoteEntry.setSelected(false);

                // Example for index 7: brand "ic_fan", imageUrl "fan", name "Fan", selected true.
                // The key is stored in the imageUrl field, and the later checks read it back from
                // there.
                remoteEntry.setBrand(iconNames[i]);
                remoteEntry.setImageUrl(keys[i]);
                remoteEntry.setName(labels[i]);
                remotes.add(remoteEntry);
            }
            remoteStore.saveList(AppUtils.REMOTES_KEY, remotes);
        } else {
            // For the keys tv, stb, ac, camera, av, project and dvd, selected is set to whether
            // that key's zip exists. Entries with any other key keep their stored flag. A null
            // imageUrl throws, the exception is caught, and that entry is left unchanged.
            for (int i = 0; i < remotes.size(); i++) {
                RemoteEntry entry = remotes.get(i);
                try {
                    if (entry.getImageUrl().equalsIgnoreCase("tv")) {
                        if (!hasRemoteFile("tv")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("stb")) {
                        if (!hasRemoteFile("stb")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("ac")) {
                        if (!hasRemoteFile("ac")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("camera")) {
                        if (!hasRemoteFile("camera")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("av")) {
                        if (!hasRemoteFile("av")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("project")) {
                        if (!hasRemoteFile("project")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("dvd")) {
                        if (!hasRemoteFile("dvd")) {
                            entry.setSelected(false);
                        } else {
                            entry.setSelected(true);
                        }
                    } else if (entry.getImageUrl().equalsIgnoreCase("fan")) {
                        // Both branches set true, so fan and wifidevice entries end up selected
                        // whether or not their zip exists.
                        if (!hasRemoteFile("fan"))
                            entry.setSelected(true);
                        else
                            entry.setSelected(true);
                    } else if (entry.getImageUrl().equalsIgnoreCase("wifidevice")) {
                        if (!hasRemoteFile("wifidevice"))
                            entry.setSelected(true);
                        else
                            entry.setSelected(true);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The entry is removed and inserted back at the same index, so the list's size and
                // order stay the same. Order matters because click handling pairs list positions
                // with keys positions.
                remotes.remove(i);
                remotes.add(i, entry);
            }
            remoteStore.saveList(AppUtils.REMOTES_KEY, remotes);
        }
        // The clicked position is read from AppUtils.selectedPosition and used for both keys and
        // remotes, so the stored list must keep the same order as the keys array it was seeded
        // from.
        adapter = new RemoteAdapter(MainActivity.this, remotes, new RemoteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RemoteEntry item) {
                // the clicked position is kept in AppUtils.selectedPosition
                selectedKey = keys[AppUtils.selectedPosition];
                // The key comes from the keys array and the icon name from the stored entry's
                // brand. Both use the same position, for example position 1 gives "tv" and "ic_tv"
                // in a freshly seeded list.
                openSelectCompany(selectedKey, remotes.get(AppUtils.selectedPosition).getBrand());

            }
        });
        if (remoteList != null)
            remoteList.setAdapter(adapter);
    }

    DownloadListener downloadListener;

    /**
     * Passes the category key as "id" and the icon name as "imagename". A NullPointerException
     * during launch is printed rather than thrown.
     */
    public void openSelectCompany(String id, String bg) {
        try {

            Intent i = new Intent(MainActivity.this, SelectCompanyActivity.class);
            i.putExtra("id", id);
            i.putExtra("imagename", bg);
            AppUtils.startActivity(this, i, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    DownloadConfigBuilder downloadBuilder;

    private void setupDownloader() {
        downloadBuilder = new DownloadConfigBuilder(this);

        // The same folder that hasRemoteFile looks in.
        String path_downloader = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/Remotes";

        downloadBuilder.setDownloadDir(path_downloader);
        // Up to seven threads, no retries, logging on, and a timeout of 25000 in the library's
        // unit, all applied through a single DownloadManager.init call.
        downloadBuilder.setMaxThreads(7);
        downloadBuilder.setRetryCount(0);
        downloadBuilder.setLogEnabled(true);
        downloadBuilder.setTimeout(25000);
        DownloadManager.init(downloadBuilder.build());

        // The listener overrides nothing. It is registered here and kept in a field so onDestroy
        // can unregister the same object.
        downloadListener = new DownloadListener() {
        };
        if (downloadListener != null)
            DownloadManager.addListener(downloadListener);
    }

    LinearLayout rowLayout;
    String[] iconNames;
    String[] keys;
    String[] labels;
    String selectedKey = "";

    {
        // The three arrays are parallel, so index i names one category in each: label, key and
        // icon name. They must stay the same length and order, because setupRemotes loops over
        // labels.length while indexing all three.
        labels = new String[]{"AC", "TV", "Set-Top Box", "DVD Player", "Camera", "Projector", "A/V Receiver", "Fan", "Wifi Device"};
        keys = new String[]{"ac", "tv", "stb", "dvd", "camera", "project", "av", "fan", "wifidevice"};
        iconNames = new String[]{"ic_ac", "ic_tv", "ic_set_top_box", "iv_dvd", "ic_camera", "ic_projector", "ic_speaker", "ic_fan", "ic_wifi"};

    }


}
