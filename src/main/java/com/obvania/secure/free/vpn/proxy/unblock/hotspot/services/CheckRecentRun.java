/*
 * Each start reads MainActivity.PREFS. When "enabled" is set, it posts the reminder if more than
 * "days" days have passed since "lastRun", then sets an alarm that starts this service again a day
 * later. When "enabled" is off, nothing is shown and no alarm is set, so the daily chain ends.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.MainActivity;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.R;

/**
 * Reminds the user with a notification when the app has not run for the configured number of days, and checks
 * again a day later.
 */
public class CheckRecentRun extends Service {
    private static final String TAG = "CheckRecentRun";
    private static final long DAY_MS = AlarmManager.INTERVAL_DAY;
    private static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences settings = getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE);
        if (settings.getBoolean("enabled", false)) {
            // With no recorded run the default is now, so the gap is zero and no reminder is sent.
            long lastRun = settings.getLong("lastRun", System.currentTimeMillis());
            long days = settings.getInt("days", 0);
            // days is a long, so the product is computed in long: 3 days gives 259,200,000 ms, and
            // 0 days sends a reminder whenever any time at all has passed.
            if (System.currentTimeMillis() - lastRun > days * DAY_MS) {
                sendNotification(settings.getString("title", ""), settings.getString("ticker", ""),
                        settings.getString("content", ""));
            }
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device; the alarm is delivered once the device is awake. An
            // equal PendingIntent replaces the earlier alarm, so only one check stays pending.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DAY_MS,
                    PendingIntent.getService(this, 0, new Intent(this, CheckRecentRun.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // Stops only if no later start has arrived, so a newer command is not cut short.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void sendNotification(String title, String ticker, String content) {
        Log.v(TAG, "Sending the reminder");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "vpn_noti_channel_01")
                .setSmallIcon(R.drawable.ic_notif_not_connected)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id makes each new reminder replace the one already shown.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
