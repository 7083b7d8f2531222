/*
 * Receives the large-image download that RightImageTarget starts, and posts the notification
 * either way. On success the bitmap fills big_img. On failure the big view still shows its text
 * and its right image.
 */
package push.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.background.android.pictures.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 下载大图的 target
 *
 */
class BigImageTarget(val holder: PushNotificationBuilder.RightImageTarget) : SimpleTarget<Bitmap>()
{
	
	override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
	{
		holder.builder.bigView?.setImageViewBitmap(R.id.big_img, resource)
		PushNotificationBuilder.showNotification(
			holder.builder,
			holder.message.position,
			holder.message.extra
		)
	}
	
	override fun onLoadFailed(errorDrawable: Drawable?)
	{
		PushNotificationBuilder.showNotification(
			holder.builder,
			holder.message.position,
			holder.message.extra
		)
	}
}
