/*
 * Shows the remotes saved as files in the app's Favourites folder and lets the user open one,
 * delete one, or delete them all. onResume rebuilds the list through loadSavedRemotes, which turns
 * each file name into a ListItem and wires a fresh SavedRemoteAdapter with click and select
 * handlers. Opening a remote may first show an interstitial from MainApplication. In that case the
 * remote screen starts from the ad callback, with selectedRemote set just before. The filled or
 * empty layout and the delete-all button state are kept in step with whether the list is empty.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.MainApplication;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter.SavedRemoteAdapter;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AppUtils;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener.OnItemClickListener;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.listener.OnItemSelectedListener;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.ListItem;

/**
 * Views are bound in initViews from onCreate. The list itself is filled only in onResume and after
 * a delete-all.
 */
public class SaveRemoteActivity extends AppCompatActivity {

    RecyclerView remoteList;
    ImageView deleteButton;
    /**
     * Backing list for the adapter, cleared and refilled in place by loadSavedRemotes. openRemote
     * and the delete dialog look items up by adapter position, so its order must match what the
     * list shows.
     */
    ArrayList<ListItem> remotes = new ArrayList<>();
    SavedRemoteAdapter remoteAdapter;
    LinearLayout addRemoteLayout;
    LinearLayout yesRemoteLayout;
    LinearLayout noRemoteLayout;
    /**
     * Null until the first onResume builds a banner.
     */
    private AdView bannerAdView;

    /**
     * Static, so it outlives this screen. It is set to the tapped item right before
     * openRemoteActivity starts the remote screen, and it is not cleared here.
     */
    public static ListItem selectedRemote;

    /**
     * Deletes every file in the Favourites folder off the main thread while a non-cancelable
     * progress dialog is up, then reloads the list on the main thread. It is started from the
     * delete button's confirmation dialog.
     */
    public class DeleteAllTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public DeleteAllTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built in onPreExecute, which runs on the main thread before
            // doInBackground, so onPostExecute always has one to dismiss.
            progressDialog = new ProgressDialog(SaveRemoteActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // Same path as the one loadSavedRemotes and the single-delete handler build. The three
            // must stay identical or listing and deleting would look in different folders.
            String directoryPath = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                // Creating the folder when missing means listFiles below reads an existing,
                // possibly empty, directory. An empty folder makes the loop do nothing.
                directory.mkdir();
            }
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only entries directly in the folder are removed. The folder itself is kept, and
                // each delete result is not checked.
                files[i].delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Rebuilds remotes from whatever files remain, so any file that was not removed shows
            // up again.
            loadSavedRemotes();

            // Repeats the empty or filled view switch that loadSavedRemotes has just applied. Both
            // give the same result here.
            if (remotes.size() != 0) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1f);
                noRemoteLayout.setVisibility(View.GONE);

            } else {
                deleteButton.setAlpha(0.5f);
                deleteButton.setEnabled(false);
                yesRemoteLayout.setVisibility(View.GONE);
                noRemoteLayout.setVisibility(View.VISIBLE);

            }
            // Shown after every run, whether or not each file was removed.
            Toast.makeText(SaveRemoteActivity.this, "All Remote Deleted Successfully", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds remotes from the file names in the Favourites folder and reverses them. It then
     * sets the empty or filled layout and attaches a new adapter with new listeners. Views are
     * null-checked, so the list data is still built when they are not bound.
     */
    private void loadSavedRemotes() {
        if (remotes != null) {
            // Cleared in place rather than replaced, so the same list object is handed to the new
            // adapter below.
            remotes.clear();
        }

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        String directoryPath = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File[] files = directory.listFiles();
        for (int i = 0; i < files.length; i++) {
            ListItem data = new ListItem();
            // The first matching keyword wins and sets both the title used by openRemoteActivity
            // and the icon id. For example, a name containing both "controls" and "sounds" becomes
            // camera. A name with none of the keywords gets no title or id set here.
            if (files[i].getName().contains("animations")) {
                data.setTitle("av");
                data.setId("ic_speaker");
            } else if (files[i].getName().contains("controls")) {
                data.setTitle("camera");
                data.setId("ic_camera");
            } else if (files[i].getName().contains("fonts")) {
                data.setTitle("ac");
                data.setId("ic_ac");
            } else if (files[i].getName().contains("objects")) {
                data.setTitle("tv");
                data.setId("ic_tv");
            } else if (files[i].getName().contains("proj")) {
                data.setTitle("project");
                data.setId("ic_projector");
            } else if (files[i].getName().contains("sounds")) {
                data.setTitle("stb");
                data.setId("ic_set_top_box");
            } else if (files[i].getName().contains("customs")) {
                data.setTitle("dvd");
                data.setId("iv_dvd");
            }
            // File names are read as parts joined by '@': split[1] becomes the subtitle and the
            // last part goes to ignoreValue. For "objects@Brand@42", split gives
            // ["objects","Brand","42"], so the subtitle is "Brand" and the last part is "42". With
            // a single '@', both are the same part. A name without '@' has no split[1] and throws
            // here.
            String[] split = files[i].getName().split("@");
            String brandFile = split[split.length - 1];
            Log.e("filename", "==>" + brandFile);

            data.ignoreValue(brandFile);
            data.setSubtitle(split[1]);
            // The full file name is kept as the url. The single delete matches files against it,
            // and it is passed to the remote screen as "file".
            data.setUrl(files[i].getName());
            remotes.add(data);
        }
        // Reverses the order returned by listFiles, which the File API does not sort.
        Collections.reverse(remotes);
        if (remotes.size() != 0) {
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.VISIBLE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.GONE);
            }
            if (deleteButton != null) {
                deleteButton.setEnabled(true);
                deleteButton.setAlpha(1f);
            }

        } else {
            if (deleteButton != null) {
                deleteButton.setAlpha(.5f);
                deleteButton.setEnabled(false);
            }
            if (yesRemoteLayout != null) {
                yesRemoteLayout.setVisibility(View.GONE);
            }
            if (noRemoteLayout != null) {
                noRemoteLayout.setVisibility(View.VISIBLE);
            }
        }

        // A new adapter and new listeners are made on every call, and setAdapter replaces the
        // previous ones.
        remoteAdapter = new SavedRemoteAdapter(this, remotes);

        if (remoteList != null && remoteAdapter != null) {
            // A fresh LinearLayoutManager is set on each reload. Unlike a decoration, it replaces
            // the old one rather than adding to it.
            remoteList.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(remoteList.getContext(),
                    LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.horizontal_divider));
            // The list is reloaded on every resume; add the divider only once
            if (remoteList.getItemDecorationCount() == 0) {
                remoteList.addItemDecoration(dividerItemDecoration);
            }
            remoteList.setAdapter(remoteAdapter);

            remoteAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Set on every tap, before any ad is tried, and not cleared in this class.
                    AppUtils.fromSavedList = true;
                    openRemote(position);
                }
            });

            // Selecting a row asks for confirmation, then deletes the matching file and removes
            // the row in place, without reloading the folder.
            remoteAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, final int position) {


                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SaveRemoteActivity.this);
                    builder.setMessage("Do you want to delete?");

// Set up the buttons
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ContextWrapper cw = new ContextWrapper(SaveRemoteActivity.this);
                            String directoryPath = cw.getFilesDir().getAbsolutePath() + "/Favourites/";
                            File directory = new File(directoryPath);
                            if (!directory.exists()) {
                                directory.mkdir();
                            }
                            // Deletes every file whose name matches this row's url, ignoring case.
                            // position is the one captured when the dialog was opened.
                            File[] files = directory.listFiles();
                            for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().equalsIgnoreCase(remotes.get(position).getUrl())) {
                                    files[i].delete();
                                }
                            }
                            // Removing the row before the size check lets the count reflect this
                            // delete. With one remote left, the size becomes 0, so the empty
                            // layout and the disabled button are shown.
                            remotes.remove(position);
                            if (remotes.size() != 0) {
                                if (yesRemoteLayout != null) {
                                    yesRemoteLayout.setVisibility(View.VISIBLE);
                                }
                                if (noRemoteLayout != null) {
                                    noRemoteLayout.setVisibility(View.GONE);
                                }
                                if (deleteButton != null) {
                                    deleteButton.setEnabled(true);
                                    deleteButton.setAlpha(1f);
                                }

                            } else {
                                if (deleteButton != null) {
                                    deleteButton.setAlpha(.5f);
                                    deleteButton.setEnabled(false);
                                }
                                if (yesRemoteLayout != null) {
                                    yesRemoteLayout.setVisibility(View.GONE);
                                }
                                if (noRemoteLayout != null) {
                                    noRemoteLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // Refreshes the whole list rather than just the removed row.
                            remoteAdapter.notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();

// Show the dialog
                    builder.show();
                }
            });
        }
    }

    /**
     * With ads on and an interstitial loaded, showInterstitialAd shows it and nothing opens here.
     * The remote opens only from the listener, on dismissal or on error. remotes.get(index) runs
     * at callback time, against the list as it is then.
     */
    private void openRemote(final int index) {
        if (MainApplication.adEnabled) {
            // With ads on, showInterstitialAd returning false means nothing was shown, so the
            // remote opens at once.
            if (!MainApplication.getInstance().showInterstitialAd()) {
                selectedRemote = remotes.get(index);
                openRemoteActivity(selectedRemote);
            } else {
                MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // The shown ad is released and a fresh one requested before the remote
                        // opens, so later calls have a new ad to try.
                        MainApplication.getInstance().interstitialAd.setAdListener(null);
                        MainApplication.getInstance().interstitialAd = null;
                        MainApplication.getInstance().loadInterstitialAd();

                        selectedRemote = remotes.get(index);
                        openRemoteActivity(selectedRemote);
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A failed ad still opens the remote, so the tap is not lost when the
                        // interstitial errors.
                        selectedRemote = remotes.get(index);
                        openRemoteActivity(selectedRemote);// Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            }
        } else {
            // With ads off, no interstitial is tried and the remote opens at once.
            selectedRemote = remotes.get(index);
            openRemoteActivity(selectedRemote);
        }
    }

    /**
     * Binds the views and their click handlers. It is called once from onCreate after
     * setContentView, and must run before loadSavedRemotes can show anything.
     */
    private void initViews() {
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addRemoteLayout = findViewById(R.id.layout_add_remote);
        addRemoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this screen, so coming back runs onResume
                // and reloads the list.
                Intent intent = new Intent(SaveRemoteActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        remoteList = findViewById(R.id.listSavedRemote);
        yesRemoteLayout = findViewById(R.id.yes_remote);
        noRemoteLayout = findViewById(R.id.no_remote);


        deleteButton = findViewById(R.id.del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SaveRemoteActivity.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure want to delete all remotes ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An AsyncTask can run only once, so each confirmation makes a new task.
                        DeleteAllTask task = new DeleteAllTask();
                        task.execute();
                    }
                });
                // A null listener just closes the dialog and does nothing else.
                builder.setNegativeButton("No", null);
                builder.show();
            }
        });


    }

    /**
     * Acts only when the held interstitial is not loaded. It drops that ad, asks MainApplication
     * to load a new one, and attaches a listener that calls this method again on dismissal or
     * error. It reads interstitialAd right after loadInterstitialAd, so it relies on that call
     * having set a new instance.
     */
    private void reloadInterstitialAd() {
        if (!MainApplication.getInstance().interstitialAd.isAdLoaded()) {
            MainApplication.getInstance().interstitialAd.setAdListener(null);
            MainApplication.getInstance().interstitialAd = null;
            MainApplication.getInstance().loadInterstitialAd();
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Each dismissal or error re-enters this method, which does anything only if
                    // the ad is not loaded.
                    reloadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd();// Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }
    }

    /**
     * When an interstitial is loaded, showInterstitialAd shows it and back attaches a listener. The
     * activity finishes after the ad is dismissed or fails, not right away.
     */
    @Override
    public void onBackPressed() {
        // Unlike openRemote, this does not check MainApplication.adEnabled first.
        if (MainApplication.getInstance().showInterstitialAd()) {
            MainApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    reloadInterstitialAd();
                    // Refreshes the ad before leaving. When reloadInterstitialAd acts, it attaches
                    // its own listener to the new ad.
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad error still closes the screen, so the back press is not lost.
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } else {
            // When no ad was shown, the screen closes right away.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both gates run before setContentView. If either fails, the activity exits and initViews
        // is skipped, so no view fields are bound.
        if (!AppUtils.isAllowed(SaveRemoteActivity.this)) {
            AppUtils.exitApp(SaveRemoteActivity.this);
            return;
        }
        if (AppUtils.isBlocked()) {
            AppUtils.exitApp(SaveRemoteActivity.this);
            return;
        }

        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_save_remote);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Destroys the last banner before the activity is torn down.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Requests an interstitial on each resume when none is loaded, so one may be ready for
        // openRemote or the back press.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
        // Same gate as onCreate, so the list is loaded only when it passes.
        if (AppUtils.isAllowed(SaveRemoteActivity.this) && !AppUtils.isBlocked()) {
            loadSavedRemotes();
        }
        // A new banner is built and added on every resume, after the previous one is destroyed
        // and taken out. onDestroy destroys the one held last.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // The placement id comes from resources, and the banner is 50 high.
        bannerAdView = new AdView(this, getResources().getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
        // Clears the old banner view before adding the new one, so the container holds only one
        // banner.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        // Request an ad
        bannerAdView.loadAd();
    }

    /**
     * Picks the remote screen from the item's title, compared ignoring case, and passes the item's
     * fields as extras. A title matching none of the seven starts nothing.
     */
    void openRemoteActivity(ListItem listItem) {
        Intent intent = null;
        if (listItem.getTitle().equalsIgnoreCase("ac")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteACActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("tv")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteTVActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("project")) {
            intent = new Intent(SaveRemoteActivity.this, RemotePROJActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("stb")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteSTBActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("dvd")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteDVDActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("CAMERA")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteCAMERActivity.class);
        } else if (listItem.getTitle().equalsIgnoreCase("av")) {
            intent = new Intent(SaveRemoteActivity.this, RemoteAVActivity.class);
        }
        if (intent != null) {
            intent.putExtra("index", listItem.getCount());
            // Both "id" and "categoryname" carry the title, while the icon id goes as "imagename".
            intent.putExtra("id", listItem.getTitle());
            intent.putExtra("name", listItem.getSubtitle());
            intent.putExtra("file", listItem.getUrl());
            intent.putExtra("imagename", listItem.getId());
            intent.putExtra("categoryname", listItem.getTitle());
            startActivity(intent);
        }
    }
}
