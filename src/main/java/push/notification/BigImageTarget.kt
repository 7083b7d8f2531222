package push.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.background.android.pictures.R
import d.b.a.q.h.g_2
import d.b.a.q.i.b_2

/**
 * 下载大图的 target
 *
 */
class BigImageTarget(val holder: PushNotificationBuilder.RightImageTarget) : g_2<Bitmap>()
{
	
	/**
	 * Big image loaded: attach it to the expanded view, then post.
	 */
	override fun b(resource: Bitmap, transition: b_2<in Bitmap>?)
	{
		holder.builder.bigView?.setImageViewBitmap(R.id.big_img, resource)
		PushNotificationBuilder.showNotification(
			holder.builder,
			holder.message.position,
			holder.message.extra
		)
	}
	
	/**
	 * On load failure the notification is still posted, without the big image.
	 */
	override fun d(errorDrawable: Drawable?)
	{
		PushNotificationBuilder.showNotification(
			holder.builder,
			holder.message.position,
			holder.message.extra
		)
	}
}
