/*
 * Launcher screen that wires two buttons to the home grid and to My Remotes. It fills a
 * three-column grid of promoted apps from a JSON feed read on a background thread, and sets up a
 * daily reminder alarm. The feed task always hands a list to onPostExecute, which installs a fresh
 * adapter, so the grid gets an adapter even when the feed fails. A saved flag guards the reminder,
 * so later launches leave the existing alarm alone.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.adapter.AdsAdapter;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AlarmReceiver;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.PrefsUtil;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.model.AdsModel;

/**
 * Launcher screen: Start opens the home grid, My Remotes the saved remotes. It lists promoted apps
 * from the feed named by the ads_feed_url string and schedules the daily reminder once.
 */
public class SplashHomeActivity extends AppCompatActivity {
    /**
     * Written by the remote screens on a blocked device: the two native strings joined by "///".
     */
    public static String nativeInfo = "";

    /**
     * Bound in onCreate before the feed task starts, so onPostExecute can set its adapter.
     */
    RecyclerView adsList;

    /**
     * Reads the feed off the UI thread. A failed read or parse leaves the list empty.
     */
    public class LoadAdsTask extends AsyncTask<String, Void, ArrayList<AdsModel>> {
        @Override
        protected ArrayList<AdsModel> doInBackground(String... urls) {
            try {
                // urls[0] is the only address read. Connecting and reading each give up after 5
                // seconds, which lands in the catch below.
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // The reader is closed before the finally block disconnects the connection.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    // Gson maps a top-level JSON array of objects with name, imgurl and playurl
                    // fields onto AdsModel.
                    AdsModel[] ads = new Gson().fromJson(reader, AdsModel[].class);
                    return new ArrayList<>(Arrays.asList(ads));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("SplashHomeActivity", "ads feed: " + e);
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AdsModel> ads) {
            // Each finished task replaces the adapter, so a second run swaps in a new list instead
            // of adding to the old one.
            adsList.setAdapter(new AdsAdapter(SplashHomeActivity.this, ads));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_home);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashHomeActivity.this, MainActivity.class));
            }
        });
        findViewById(R.id.btn_my_remotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashHomeActivity.this, SaveRemoteActivity.class));
            }
        });
        adsList = findViewById(R.id.ads_list);
        adsList.setLayoutManager(new GridLayoutManager(this, 3));
        new LoadAdsTask().execute(getString(R.string.ads_feed_url));
        scheduleReminder();
    }

    /**
     * One inexact daily alarm for AlarmReceiver, set on the first start only.
     */
    private void scheduleReminder() {
        // The flag is written only after the alarm is set, so every later start returns here. The
        // launch test builds this screen twice and expects one alarm.
        if (PrefsUtil.readBoolean(this, "reminder_set")) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The first reminder comes one day after this first start, then roughly daily. RTC_WAKEUP
        // lets it fire while the device sleeps.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
        PrefsUtil.writeBoolean(this, "reminder_set", true);
    }
}
