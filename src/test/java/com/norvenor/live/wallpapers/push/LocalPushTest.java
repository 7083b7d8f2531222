/*
 * Tests the local push flow inside Robolectric: the scheduled alarms, the notification that is
 * shown, and what a tap on it starts. Pushes reach LocalPushReceiver as broadcasts, sent either
 * directly or by firing a scheduled alarm's PendingIntent. The main looper is idled after each
 * send so the receiver has run before anything is asserted. Alarms are read back through the
 * AlarmManager shadow and notifications through the NotificationManager shadow, with id 1 checked
 * each time. The first test starts MyApp against StandIn so that the config arms the pushes. The
 * other two write the message list straight into AppPrefs.
 */
package com.norvenor.live.wallpapers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.norvenor.live.wallpapers.MyApp;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import app.data.AppPrefs;
import app.data.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalPushTest {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /**
     * The intent stored inside the alarm's PendingIntent; it carries the repeat flag and message
     * index that the receiver will get.
     */
    static Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Returns the alarm due latest, or null when none is scheduled; on equal times the first one
     * listed is kept. With alarms at 60, 360 and 1440 minutes it returns the 1440 one.
     */
    ShadowAlarmManager.ScheduledAlarm last() {
        ShadowAlarmManager.ScheduledAlarm last = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (last == null || alarm.triggerAtTime > last.triggerAtTime) last = alarm;
        }
        return last;
    }

    /**
     * The index is sent as LOCAL_PUSH_MSG_INDEX together with the repeat flag, just as an armed
     * alarm would send them.
     */
    void broadcast(boolean repeat, int index) {
        app.sendBroadcast(new Intent(app, LocalPushReceiver.class).setAction("LOCAL_PUSH_BROADCAST_ACTION")
                .putExtra("IS_REPEAT_PUSH", repeat).putExtra("LOCAL_PUSH_MSG_INDEX", index));
        // Runs the queued receiver call now, so the caller can assert right after broadcast
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A process start against the content stand-in, until its config has armed the pushes. */
    void startApp() throws Exception {
        // Cleared first so that the polling loop below can only end on a config loaded by this
        // start, not one left from before.
        ConfigHolder.instance.config = null;
        StandIn.start();
        try {
            ((MyApp) app).onCreate();
            // Polls up to 1000 times with 10 ms sleeps, about 10 s in all, and stops as soon as
            // the config is set. Idling the main looper lets main-thread callbacks of the start
            // run.
            for (int i = 0; i < 1000 && ConfigHolder.instance.config == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // In finally, so the server is stopped even when onCreate throws.
            StandIn.stop();
        }
    }

    @Test
    public void theStartArmsThePushesOfTheConfigAndTheRepeatPushShowsItsMessageAndReArms() throws Exception {
        startApp();
        // 60, 360, 1440 minutes: messages 0, 1, then the repeat push with message 2
        assertEquals(3, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm repeat = last();
        assertTrue(alarmIntent(repeat).getBooleanExtra("IS_REPEAT_PUSH", false));
        assertEquals(2, alarmIntent(repeat).getIntExtra("LOCAL_PUSH_MSG_INDEX", 0));

        // Fires the repeat alarm as the system would, then idles the looper so the receiver shows
        // the notification and arms the next alarm.
        repeat.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification shown = notifications.getNotification(1);
        LocalPushMessage message = ConfigHolder.instance.config.getData().getLocal_push_message().get(2);
        assertEquals(message.getTitle(), shown.tickerText.toString());
        // the next repeat: a day later, the next message
        ShadowAlarmManager.ScheduledAlarm next = last();
        assertEquals(3, alarmIntent(next).getIntExtra("LOCAL_PUSH_MSG_INDEX", 0));
        // A day is 1440 * 60000 = 86,400,000 ms from now, with 5 s allowed for the time the test
        // itself takes.
        assertEquals(1440 * 60000L, next.triggerAtTime - System.currentTimeMillis(), 5000);

        // the next start resumes the repeat messages from the stored index
        startApp();
        assertEquals(3, alarmIntent(last()).getIntExtra("LOCAL_PUSH_MSG_INDEX", 0));
        // Cleared so that later tests do not see this test's config.
        ConfigHolder.instance.config = null;
    }

    @Test
    public void aPushWithIconAndBannerShowsBothAndATapOpensItsLink() throws Exception {
        // One 8x8 red PNG is used as both the icon and the preview image.
        String icon = WallpaperEngines.png("icon", Color.RED, 8, 8);
        AppPrefs.getInstance().preferences.edit().putString("local_push_message_data",
                "[{\"title\":\"New 4K\",\"desc\":\"Fresh pictures\",\"link\":\"https://example.com/4k\",\"icon_url\":\"" + icon
                + "\",\"preview_url\":\"" + icon + "\"}]").commit();
        broadcast(false, 0);
        // Polls up to about 10 s for notification 1, idling the main looper between checks,
        // because the notification is expected only once its images have been handled.
        for (int i = 0; i < 1000 && notifications.getNotification(1) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Notification shown = notifications.getNotification(1);
        assertEquals("New 4K", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.getLargeIcon());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // a push that is not the repeat one arms nothing
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/4k", opened.getDataString());

        // a message without a link: the tap opens no page
        app.sendBroadcast(new Intent(app, LocalPushReceiver.class).setAction("NOTIFICATION_BROADCAST_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent carries no extras, so the activity it starts is expected to have no data URI.
        assertNull(shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void anEmptyMessageListShowsNothingAndArmsNothing() throws Exception {
        // Empty message list and interval [30]: even a repeat push must then show nothing and
        // schedule nothing.
        AppPrefs.getInstance().preferences.edit().putString("local_push_message_data", "[]")
                .putString("local_push_interval_data", "[30]").commit();
        broadcast(true, 0);

        assertNull(notifications.getNotification(1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
