package app.push;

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

    /**
     * Builds and posts one notification for the message; repeat flag and index travel to
     * LocalPushReceiver through the content intent.
     */
    public static void showNotification(Context context, boolean isRepeat, int repeatTimes, LocalPushMessage mPushMsgEntity) {

        // Falls back to the app icon so the large icon is never left empty.
        if (mPushMsgEntity.getIconBitmap() == null) {
            Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_home_3d);
            mPushMsgEntity.setIconBitmap(iconBitmap);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = context.getString(R.string.app_name);// The id of the channel.

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setContentTitle(mPushMsgEntity.getTitle());
        mBuilder.setContentText(mPushMsgEntity.getDesc());
        mBuilder.setContentIntent(createContentIntent(context, isRepeat, repeatTimes, mPushMsgEntity.getLink()));
        mBuilder.setTicker(mPushMsgEntity.getTitle());
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        mBuilder.setDefaults(-1);
        mBuilder.setSmallIcon(R.drawable.icon_home_3d);
        mBuilder.setLargeIcon(mPushMsgEntity.getIconBitmap());

        // Without a banner the notification keeps the default style; the large icon still shows.
        if (mPushMsgEntity.getBannerBitmap() != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(mPushMsgEntity.getBannerBitmap());
            mBuilder.setStyle(bigPictureStyle);
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel that already exists with the same id does nothing, so this is
            // safe on every call; name and id are both the app name.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        try {
            // A fixed id of 1 means each notification replaces the one already shown, and any
            // failure to post is dropped without a trace.
            mNotificationManager.notify(1, mBuilder.build());
        } catch (Throwable mThrowable) {
        }

    }

    public static PendingIntent createContentIntent(Context context, boolean isRepeat, int repeatTimes, String link) {
        Intent mBroadcastIntent = new Intent(context.getApplicationContext(), LocalPushReceiver.class);
        mBroadcastIntent.setAction("NOTIFICATION_BROADCAST_ACTION");
        mBroadcastIntent.putExtra("LOCAL_PUSH_MSG_INDEX", repeatTimes);
        mBroadcastIntent.putExtra("IS_REPEAT_PUSH", isRepeat);
        mBroadcastIntent.putExtra("LOCAL_PUSH_LINK", link);
        // FLAG_UPDATE_CURRENT with a fixed request code 1 means each new notification replaces the
        // extras of the earlier pending intent.
        return PendingIntent.getBroadcast(context, 1, mBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotificationWithBanner(final Context context, final boolean isRepeat, final int repeatTimes, final LocalPushMessage message) {
        RequestBuilder<Bitmap> mRequest = Glide.with(context).asBitmap();
        mRequest.load(message.getPreview_url());
        mRequest.into(new CustomTarget() {
            @Override
            public void onLoadCleared(Drawable arg0) {
            }

            // The banner is stored on the message before posting so showNotification picks the big
            // picture style.
            @Override
            public void onResourceReady(Object arg0, Transition arg1) {
                Bitmap bitmap = (Bitmap) arg0;
                Log.d(TAG, "banner download finish");
                message.setBannerBitmap(bitmap);
                showNotification(context, isRepeat, repeatTimes, message);
            }

            // On a failed download the notification still goes out, only without a banner.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Log.d(TAG, "banner download failed");
                showNotification(context, isRepeat, repeatTimes, message);
            }
        });
    }
}
