/*
 * Schedules local push notifications with exact alarms and handles both the alarm broadcast and
 * the notification-click broadcast. armLocalPushes sets one RTC_WAKEUP alarm per interval, each
 * aimed back at this receiver with a message index and a repeat flag. On an alarm, onReceive reads
 * the message list stored as JSON in AppPrefs, picks a message by index, shows it, logs a show
 * event and, for the repeat push, re-arms itself and stores the advanced index. A click broadcast
 * opens the message link in a viewing activity and logs a click event. The prefs keys
 * "local_push_message_data", "local_push_interval_data" and "REPEAT_PUSH_MSG_INDEX" and request
 * code 1010 for the repeat alarm are the state shared by the two paths.
 */
package com.norvenor.live.wallpapers.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.background.android.pictures.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

import app.data.AppPrefs;
import app.data.IntegerListTypeToken;
import app.data.LocalPushListTypeToken;
import app.tracking.EventTracker;
import app.push.BannerTarget;
import app.push.PushNotifier;

import java.util.List;

public class LocalPushReceiver extends BroadcastReceiver {

    /**
     * Arms the local pushes of a fetched config: message i shows intervals[i] minutes from now; the
     * last one is the repeat push, which re-arms itself with the last interval and goes on from
     * the message index that its last show stored.
     */
    public static void armLocalPushes(Context context, List<Integer> intervals) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int index = 0; intervals != null && index < intervals.size(); index++) {
            // The last interval marks the repeat push; for intervals [60, 1440, 720], index 0
            // fires after 60 minutes, index 1 after 1440, and the repeat after 720 with the stored
            // index, which defaults to 2.
            boolean isRepeat = index == intervals.size() - 1;
            Intent pushIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
            pushIntent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
            pushIntent.putExtra("LOCAL_PUSH_MSG_INDEX", isRepeat ? AppPrefs.getInstance().preferences.getInt("REPEAT_PUSH_MSG_INDEX", index) : index);
            pushIntent.putExtra("IS_REPEAT_PUSH", isRepeat);
            // Request codes stay distinct (1010 for the repeat, 1011, 1012, … for the rest), so
            // each alarm has its own PendingIntent. Arming again with an equal PendingIntent
            // replaces the earlier alarm, and FLAG_UPDATE_CURRENT swaps in the new extras.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, isRepeat ? 1010 : 1011 + index, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The Integer minutes are multiplied by a long, so the product cannot overflow int;
            // 1440 minutes gives 86,400,000 ms.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervals.get(index) * 60000L, broadcast);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if ("LOCAL_PUSH_BROADCAST_ACTION".equals(intent.getAction())) {
            // With the flag off, nothing is shown and the repeat alarm is not re-armed, so that
            // chain stops.
            if (GrayStatus.push_H5) {
                AppPrefs messagePrefs = AppPrefs.getInstance();
                String messageData = messagePrefs.preferences.getString("local_push_message_data", null);
                // Gson returns null for a null string, and CollectionUtils.isEmpty treats null as
                // empty, so missing stored data skips the whole branch.
                List<LocalPushMessage> localPushMessages = new Gson().fromJson(messageData, new LocalPushListTypeToken(messagePrefs).getType());
                if (!CollectionUtils.isEmpty(localPushMessages)) {
                    boolean isRepeat = intent.getBooleanExtra("IS_REPEAT_PUSH", false);
                    int localPushMsgIndex = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0); //local push消息数组index
                    // Indices past the end wrap around; with 3 messages, index 5 becomes 5 % 3 =
                    // 2.
                    if (localPushMsgIndex >= localPushMessages.size()) {
                        localPushMsgIndex = localPushMsgIndex % localPushMessages.size();
                    }

                    LocalPushMessage message = localPushMessages.get(localPushMsgIndex);
                    if (message != null) {
                        // The message's fields pick the display: an icon URL loads asynchronously,
                        // then a preview URL goes to PushNotifier, and otherwise a plain
                        // notification is built here.
                        if (!TextUtils.isEmpty(message.getIcon_url())) {
                            // load the icon first, the target shows the notification
                            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                            request.load(message.getIcon_url());
                            request.into(new BannerTarget(message, context, isRepeat, localPushMsgIndex));
                        } else if (!TextUtils.isEmpty(message.getPreview_url())) {
                            PushNotifier.showNotificationWithBanner(context, isRepeat, localPushMsgIndex, message);
                        } else {
                            // The app name serves as both the channel id and its visible name.
                            String channelId = context.getString(R.string.app_name);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
                            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                            builder.setContentIntent(PushNotifier.createContentIntent(context, isRepeat, localPushMsgIndex, message.getLink()));
                            builder.setTicker(message.getTitle());
                            builder.setWhen(System.currentTimeMillis());
                            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                            builder.setAutoCancel(true);
                            builder.setOngoing(false);
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            builder.setSmallIcon(R.drawable.icon_home_3d);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Channels are required from Android O; calling this again with
                                // the same id does not add a second channel.
                                notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
                            }
                            try {
                                // The fixed id 1 makes each plain notification replace the
                                // previous one posted with that id. Any failure while posting is
                                // swallowed.
                                notificationManager.notify(1, builder.build());
                            } catch (Throwable e) {
                            }
                        }
                    }

                    // This runs after any display path and even when the chosen message is null.
                    // Every repeat push falls to the last branch whatever its index.
                    if (localPushMsgIndex == 0 && !isRepeat) { //local push第一条消息的展示
                        EventTracker.getInstance().trackEvent("push_frist_show");
                    } else if (localPushMsgIndex == 1 && !isRepeat) {//local push第二条消息的展示
                        EventTracker.getInstance().trackEvent("push_second_show");
                    } else {//local push第三条消息的展示
                        EventTracker.getInstance().trackEvent("push_third_show");
                    }

                    if (isRepeat) {
                        AppPrefs intervalPrefs = AppPrefs.getInstance();
                        String intervalJson = intervalPrefs.preferences.getString("local_push_interval_data", null);
                        List<Integer> intervalData = new Gson().fromJson(intervalJson, new IntegerListTypeToken(intervalPrefs).getType());
                        if (!CollectionUtils.isEmpty(intervalData)) {
                            // The repeat push always waits the last configured interval.
                            long repeatPushInterval = intervalData.get(intervalData.size() - 1);
                            // The index advances from the wrapped value; with 3 messages, index 2
                            // becomes 3, and the next alarm wraps it to 0.
                            localPushMsgIndex += 1;
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            if (alarmManager != null) {
                                Intent pushIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
                                pushIntent.setAction("LOCAL_PUSH_BROADCAST_ACTION");
                                pushIntent.putExtra("LOCAL_PUSH_MSG_INDEX", localPushMsgIndex);
                                pushIntent.putExtra("IS_REPEAT_PUSH", true);
                                // Using the same code 1010 as armLocalPushes replaces the pending
                                // repeat alarm instead of adding another.
                                PendingIntent broadcast = PendingIntent.getBroadcast(context, 1010, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // interval is given in minutes
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + repeatPushInterval * 60000L, broadcast);
                            }
                            // This is stored even when no AlarmManager was available, so the next
                            // armLocalPushes resumes the repeat from here.
                            AppPrefs.getInstance().preferences.edit().putInt("REPEAT_PUSH_MSG_INDEX", localPushMsgIndex).apply();
                        }
                    }
                }
            }
        } else if ("NOTIFICATION_BROADCAST_ACTION".equals(intent.getAction())) {
            String link = intent.getStringExtra("LOCAL_PUSH_LINK");
            int localPushMsgIndex = intent.getIntExtra("LOCAL_PUSH_MSG_INDEX", 0);
            boolean isRepeat = intent.getBooleanExtra("IS_REPEAT_PUSH", false);
            try {
                final Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A null link leaves the intent without data. Only ActivityNotFoundException is
                // caught; any other exception from startActivity propagates.
                linkIntent.setData(link == null ? null : Uri.parse(link));
                context.startActivity(linkIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            // The click event is logged whether or not an activity was started.
            if (localPushMsgIndex == 0 && !isRepeat) { //local push第一条消息的点击
                EventTracker.getInstance().trackEvent("push_frist_click");
            } else if (localPushMsgIndex == 1 && !isRepeat) {//local push第二条消息的点击
                EventTracker.getInstance().trackEvent("push_second_click");
            } else {//local push第三条消息的点击
                EventTracker.getInstance().trackEvent("push_third_click");
            }
        }
    }
}
