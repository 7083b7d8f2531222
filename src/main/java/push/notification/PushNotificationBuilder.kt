/*
 * Turns a PushMessage into a custom-layout notification in stages. show fills a small view with
 * the title and content, then loads imageUrl with Glide. RightImageTarget places that bitmap, then
 * either posts at once or builds a big view and loads bigImageUrl, whose BigImageTarget posts.
 * smallView and bigView live on the builder instance and are overwritten by each show, so
 * overlapping messages on one builder share these fields. showNotification casts the builder to
 * PushClient, so any subclass passed in must also be a PushClient.
 */
package push.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.background.android.pictures.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity
import app.push.PushClient
import app.tracking.EventTracker
import push.bean.PushMessage
import push.bean.PushNotifier

/**
 * 通知栏 view
 *
 */
abstract class PushNotificationBuilder(val context: Context) : PushNotifier
{
	override fun show(message: PushMessage)
	{
		//判断通知栏开启权限，关闭则不展示通知栏
		if (!NotificationManagerCompat.from(context).areNotificationsEnabled())
		{
			// Nothing is built or downloaded when the user has disabled notifications for the app.
			return
		}
		
		if (TextUtils.isEmpty(message.imageUrl))
		{
			// Messages without imageUrl are dropped, because the small image must load before
			// anything is posted.
			return
		}
		
		smallView = SmallRemoteView(context)
		// Clears a big view left from an earlier message, so a message without bigImageUrl posts
		// with no expanded layout.
		bigView = null
		
		smallView?.setTextViewText(R.id.main_txt, message.title)
		smallView?.setTextViewText(R.id.sub_txt, message.content)
		
		Glide.with(context).asBitmap().load(message.imageUrl)
			.into(RightImageTarget(this, message))
	}
	
	// Carries the builder and message across the asynchronous Glide load; only the success path is
	// handled here.
	class RightImageTarget(
		val builder: PushNotificationBuilder,
		val message: PushMessage
	) : SimpleTarget<Bitmap>()
	{
		override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?)
		{
			builder.smallView?.setImageViewBitmap(R.id.right_img, resource)
			
			if (TextUtils.isEmpty(message.bigImageUrl))
			{
				showNotification(builder, message.position, message.extra)
				return
			}
			
			builder.bigView = BigRemoteView(builder.context)
			builder.bigView?.setTextViewText(R.id.main_txt, message.title)
			builder.bigView?.setTextViewText(R.id.sub_txt, message.content)
			// The big view reuses the small bitmap in its right_img slot, and big_img is filled
			// later by BigImageTarget.
			builder.bigView?.setImageViewBitmap(R.id.right_img, resource)
			
			Glide.with(builder.context).asBitmap().load(message.bigImageUrl)
				.into(BigImageTarget(this))
		}
		
	}
	
	var smallView: SmallRemoteView? = null
	var bigView: BigRemoteView? = null
	
	companion object
	{
		/**
		 * 展示通知栏
		 */
		fun showNotification(
			builder: PushNotificationBuilder,
			position: String?,
			extra: String?
		)
		{
			val smallView = builder.smallView
			val bigView: BigRemoteView? = builder.bigView
			// The builder must also be a PushClient, or this cast throws ClassCastException.
			val client = builder as PushClient
			val contentIntent: PendingIntent?
			val startIntent = Intent(client.context, FourDActivity::class.java)
			startIntent.putExtra("remote_fcm_push_enter", true)
			startIntent.putExtra("remote_fcm_push_item_postion", position)
			// Fixed request code 102 with FLAG_CANCEL_CURRENT replaces the previous pending
			// intent, so only the latest position is delivered on tap.
			contentIntent = PendingIntent.getActivity(
				client.context,
				102,
				startIntent,
				PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
			)
			
			val smallIconResId = R.drawable.notification_remote_small_icon
			
			val channelId = "fcm-channel"
			
			val vibratePattern = NotificationConstants.vibratePattern
			
			// Channels exist only on API 26 and later. Re-creating an existing id does not change
			// its sound, vibration or importance, so later edits here leave existing installs
			// unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				//创建一个NotificationChannel对象
				val channel = NotificationChannel(
					channelId, channelId,
					NotificationManager.IMPORTANCE_HIGH
				)
				channel.enableLights(true)
				val uri =
					Uri.parse("android.resource://" + builder.context.packageName + "/raw/" + R.raw.notification_sound)
				
				val audioAttributes = AudioAttributes.Builder()
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.build()
				channel.setSound(uri, audioAttributes)
				
				channel.enableVibration(true)
				channel.vibrationPattern = vibratePattern
				
				//创建该通知渠道
				(builder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
					.createNotificationChannel(channel)
			}
			
			//创建消息通知对象
			//在创建Builder时指定ChannelId，该Id必须与创建的NotificationChannel的ID对应，否则该消息不能被发送
			val notificationBuilder = NotificationCompat.Builder(builder.context, channelId)
			
			notificationBuilder.setSmallIcon(smallIconResId)
			
			notificationBuilder.setWhen(System.currentTimeMillis())
			notificationBuilder.setOngoing(false)
			// A tap opens the app and clears the notification.
			notificationBuilder.setAutoCancel(contentIntent != null)
			//设置本地铃声
			notificationBuilder.setPriority(Notification.PRIORITY_MAX)
			// Priority, vibration and sound are also set on the builder for devices below API 26,
			// where channels do not apply.
			notificationBuilder.setVibrate(vibratePattern)
			val uri = Uri.parse("android.resource://" + builder.context.packageName + "/raw/" + R.raw.notification_sound)
			notificationBuilder.setSound(uri)
			
			// The system header decoration is applied only when an expanded view exists alongside
			// the small one.
			if (smallView != null && bigView != null)
			{
				notificationBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
			}
			
			if (smallView != null)
			{
				notificationBuilder.setCustomContentView(smallView)
				notificationBuilder.setCustomHeadsUpContentView(smallView)
			}
			if (bigView != null)
			{
				notificationBuilder.setCustomBigContentView(bigView)
			}
			// The fallback only guards a null contentIntent.
			notificationBuilder.setContentIntent(contentIntent
						   ?: PendingIntent.getActivity(builder.context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
				
			val notification: Notification =
				notificationBuilder.build()
			val notificationManager =
				builder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			// Fixed tag "fcm" and id 1025 make each push replace the one currently shown instead
			// of stacking.
			notificationManager.notify("fcm", 1025, notification)
			
			// Tracked only after notify, so skipped messages log no push_show.
			EventTracker.getInstance().trackEvent("push_show")
		}
	}
}
