package app.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvenor.live.wallpapers.network.entity.LocalPushMessage;

/**
 * Receives a local push's icon, then shows the push: with its banner when it has a preview, else
 * plain. A failed icon still shows the push (PushNotifier falls back to the app icon).
 */
public class BannerTarget extends CustomTarget<Bitmap> {

    private final LocalPushMessage message;
    private final Context context;
    private final boolean isRepeat;
    private final int index;

    public BannerTarget(LocalPushMessage message, Context context, boolean isRepeat, int index) {
        this.message = message;
        this.context = context;
        this.isRepeat = isRepeat;
        this.index = index;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is stored on the message before showing, so the notifier can use it.
        message.setIconBitmap(resource);
        show();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        show();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    private void show() {
        // A null or empty preview URL gives the plain notification.
        if (!TextUtils.isEmpty(message.getPreview_url())) {
            PushNotifier.showNotificationWithBanner(context, isRepeat, index, message);
        } else {
            PushNotifier.showNotification(context, isRepeat, index, message);
        }
    }
}
