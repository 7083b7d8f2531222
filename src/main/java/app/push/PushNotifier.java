/*
 * Posts local push notifications. showNotificationWithBanner fetches the message's preview image
 * with Glide, stores it as the banner, then calls showNotification whether or not the fetch
 * worked. showNotification fills in a fallback icon, builds the notification, registers the
 * channel on Android O and later, and posts it under a fixed id. Tapping the notification fires
 * the broadcast built by createContentIntent, which carries the message index, repeat flag and
 * link to LocalPushReceiver.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.background.android.pictures.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;
import com.norvenor.live.wallpapers.push.LocalPushReceiver;

public class PushNotifier {
    public static final String TAG = "e";

    public static void showNotification(Context context, boolean isRepeat, int messageIndex, LocalPushMessage message) {

        // A missing icon is decoded from the app drawable and stored on the message, so a later
        // call with the same message skips the decode.
        if (message.getIconBitmap() == null) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_home_3d);
            message.setIconBitmap(iconBitmap);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The app name string serves as both the channel id and the channel name.
        String channelId = context.getString(R.string.app_name);// The id of the channel.

        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(message.getTitle());
        builder.setContentText(message.getDesc());
        builder.setContentIntent(createContentIntent(context, isRepeat, messageIndex, message.getLink()));
        builder.setTicker(message.getTitle());
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.icon_home_3d);
        builder.setLargeIcon(message.getIconBitmap());

        // The expanded picture style is used only when a banner was set, for example by
        // showNotificationWithBanner.
        if (message.getBannerBitmap() != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(message.getBannerBitmap());
            builder.setStyle(bigPictureStyle);
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel in place, so
            // repeating this on every call does no harm.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        try {
            // The id is always 1, so each new notification replaces the one shown before; any
            // Throwable from posting is caught and not passed on.
            notificationManager.notify(1, builder.build());
        } catch (Throwable e) {
        }

    }

    public static PendingIntent createContentIntent(Context context, boolean isRepeat, int messageIndex, String link) {
        Intent broadcastIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
        broadcastIntent.setAction("NOTIFICATION_BROADCAST_ACTION");
        broadcastIntent.putExtra("LOCAL_PUSH_MSG_INDEX", messageIndex);
        broadcastIntent.putExtra("IS_REPEAT_PUSH", isRepeat);
        broadcastIntent.putExtra("LOCAL_PUSH_LINK", link);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with the latest index, flag and link, which matches the single notification that
        // gets replaced.
        return PendingIntent.getBroadcast(context, 1, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotificationWithBanner(final Context context, final boolean isRepeat, final int messageIndex, final LocalPushMessage message) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
        request.load(message.getPreview_url());
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Log.d(TAG, "banner download finish");
                message.setBannerBitmap(resource);
                showNotification(context, isRepeat, messageIndex, message);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Log.d(TAG, "banner download failed");
                // On failure the notification still goes out, with whatever banner the message
                // already holds, possibly none.
                showNotification(context, isRepeat, messageIndex, message);
            }
        });
    }
}
