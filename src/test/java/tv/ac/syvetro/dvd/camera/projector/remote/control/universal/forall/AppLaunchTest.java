/*
 * Robolectric tests of the launcher screen and the reminder. The first serves a JSON file from a
 * local HTTP server and lets the screen's own feed read finish. It reruns the feed task against
 * that server, then checks the promoted-app grid, the store link on an image tap and the two
 * navigation buttons. The second creates the splash screen twice and checks that one daily alarm
 * targets AlarmReceiver. It then fires the receiver twice and checks both notifications and where
 * they lead.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.MainActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SaveRemoteActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SplashHomeActivity;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra.AlarmReceiver;

/** The launcher screen and the daily reminder. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void splashLeadsHomeAndToMyRemotesAndShowsPromotedApps() throws Exception {
        // The promoted-apps feed stand-in, served on a free local port for this test.
        HttpServer feed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        feed.createContext("/", exchange -> {
            // Each request path maps to a file under stubs/ads relative to the working directory,
            // so /ads.json serves stubs/ads/ads.json.
            byte[] body = Files.readAllBytes(Paths.get("stubs/ads" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        feed.start();
        try {
            SplashHomeActivity splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
            RecyclerView ads = splash.findViewById(R.id.ads_list);
            // The screen's own read of ads_feed_url ends first (an empty list when nothing serves it);
            // then the feed is read from this test's server.
            TestSupport.waitFor(() -> ads.getAdapter() != null);
            // The first adapter is kept because the rerun always installs a new one; a change of
            // reference shows the second read has finished.
            RecyclerView.Adapter<?> first = ads.getAdapter();
            // LoadAdsTask is an inner class, so it is created through the splash instance, whose
            // adsList it fills.
            splash.new LoadAdsTask().execute("http://localhost:" + feed.getAddress().getPort() + "/ads.json");
            TestSupport.waitFor(() -> ads.getAdapter() != first);
            // Two entries are expected from the served file.
            assertEquals(2, ads.getAdapter().getItemCount());
            // Laying out the list creates view holders; without it,
            // findViewHolderForAdapterPosition would return null.
            TestSupport.layout(ads);
            TextView firstName = ads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_app_name);
            assertEquals("Smart Light", firstName.getText().toString());
            // Tapping the image must start an intent whose data is that entry's market address.
            ads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_ad_image).performClick();
            assertEquals("market://details?id=example.smart.light", TestSupport.nextStarted(splash).getDataString());

            splash.findViewById(R.id.btn_start).performClick();
            assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
            splash.findViewById(R.id.btn_my_remotes).performClick();
            assertEquals(SaveRemoteActivity.class.getName(), TestSupport.nextStarted(splash).getComponent().getClassName());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            feed.stop(0);
        }
    }

    @Test
    public void reminderIsScheduledOnceAndEachAlarmPostsANewNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashHomeActivity.class).setup();
        // The second creation must find the reminder flag set and add no alarm.
        Robolectric.buildActivity(SplashHomeActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's pending intent must be aimed at AlarmReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        new AlarmReceiver().onReceive(app, fired);
        // Two deliveries must leave two notifications, so the second must not replace the first.
        new AlarmReceiver().onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        Notification second = shadowOf(manager).getNotification(1);
        assertNotNull(shadowOf(manager).getNotification(0));
        // Tapping the notification must open the launcher screen as an activity.
        Intent opens = shadowOf(second.contentIntent).getSavedIntent();
        assertEquals(SplashHomeActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(shadowOf(second.contentIntent).isActivityIntent());
    }
}
