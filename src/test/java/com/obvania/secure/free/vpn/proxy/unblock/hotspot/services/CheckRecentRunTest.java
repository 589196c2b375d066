/*
 * Checks the reminder service that MainActivity starts. After a start, the next started service is
 * CheckRecentRun and the PREFS file holds a 3-day threshold. The test runs the service three times
 * with the same intent, changing only the stored lastRun and enabled values. After each run it
 * reads notification id 2.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.AppScreen;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckRecentRunTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void remindsOnlyWhenEnabledAndTheAppHasNotRunForDays() throws Exception {
        AppScreen.prepareDevice();
        AppScreen.start();
        // Getting the intent consumes it; the same intent is reused for all three service runs.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(CheckRecentRun.class.getName(), check.getComponent().getClassName());
        SharedPreferences settings = app.getSharedPreferences(MainActivity.PREFS, Context.MODE_PRIVATE);
        assertEquals(3, settings.getInt("days", 0));
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // the app ran just now
        Robolectric.buildService(CheckRecentRun.class, check).create().startCommand(0, 1);
        // lastRun was just written by start, so no reminder is posted.
        assertNull(shadowOf(nm).getNotification(2));

        // Four days ago is past the 3-day threshold. apply updates the in-memory preferences at
        // once, so the service sees the new value.
        settings.edit().putLong("lastRun", System.currentTimeMillis() - 4 * AlarmManager.INTERVAL_DAY).apply();
        Robolectric.buildService(CheckRecentRun.class, check).create().startCommand(0, 2);
        Notification reminder = shadowOf(nm).getNotification(2);
        assertEquals(settings.getString("title", null), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(settings.getString("ticker", null), reminder.tickerText.toString());
        assertEquals(settings.getString("content", null), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting a reminder also schedules an alarm, and tapping the reminder opens MainActivity.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cancelled first, so the last assertion proves that no new reminder comes while lastRun
        // is still four days old.
        nm.cancel(2);
        settings.edit().putBoolean("enabled", false).apply();
        Robolectric.buildService(CheckRecentRun.class, check).create().startCommand(0, 3);
        assertNull(shadowOf(nm).getNotification(2));
    }
}
