/*
 * Posts a notification each time this broadcast arrives, and tapping it opens SplashHomeActivity.
 * A counter kept in the same preferences file that PrefsUtil uses serves as the notification id.
 * It is incremented and saved after each post, so successive notifications stack instead of
 * replacing one another. On Android O and later a channel is created before posting, and its id is
 * built the same way as the builder's channel id.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.extra;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.R;
import tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall.activity.SplashHomeActivity;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * These static fields last only as long as the process, and only notificationCount is reloaded
     * from preferences on each receive.
     */
    private static ArrayList<Object> notificationHistory = new ArrayList<>();
    private static int debugCounter = 0;
    private static int notificationCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("receive", "receive" + notificationCount + "mmm" + debugCounter + "mmm"+notificationHistory.size());
        String name = "AC_remote_control_shared_prefs";

        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // The stored list is read but not used.
        prefs.getString("noti_list", "");

        // The stored value overwrites the static copy here, so a restarted process continues from
        // the persisted count, starting at 0 on first run.
        notificationCount = prefs.getInt("noti_count", 0);
        long mTime = System.currentTimeMillis();

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent openIntent = new Intent(context, SplashHomeActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, updated in place rather than duplicated.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This channel id string must match the id given to the NotificationChannel below, or the
        // notification is not shown on Android O and later.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, context.getResources().getString(R.string.app_name) + " ChannelId");
        notification.setSmallIcon(R.drawable.appicon);
        notification.setContentTitle(context.getText(R.string.app_name));
        notification.setContentText("Click here to open " + context.getText(R.string.app_name).toString().toLowerCase());
        notification.setSound(sound);
        notification.setWhen(mTime);
        notification.setAutoCancel(true);
        notification.setContentIntent(contentIntent);
        // The pattern alternates wait and vibrate times in milliseconds: wait 1 s, vibrate 1 s,
        // wait 1 s, vibrate 1 s, wait 1 s.
        long[] vibratePattern = new long[]{1000L, 1000L, 1000L, 1000L, 1000L};
        notification.setVibrate(vibratePattern);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.app_name) + " ChannelId", context.getResources().getString(R.string.app_name) + " Channel", importance);
            // Creating a channel whose id already exists does not make a second one, so repeating
            // this on every receive keeps a single channel.
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        // The id is the count before the increment: with a stored count of 3 this notification
        // gets id 3, and 4 is saved for the next one.
        mNotifyManager.notify(notificationCount, notification.build());
        notificationCount++;

        SharedPreferences.Editor preference = prefs.edit();
        preference.putInt("noti_count", notificationCount);
        // commit writes synchronously, so the new count is saved before onReceive returns and the
        // process may end.
        preference.commit();
    }
}
