/*
 * Holds an FCM message's notification part and data map for a PushBeanHolder to convert.
 */
package push.messaging

import com.google.firebase.messaging.RemoteMessage

data class FcmData(val notification: RemoteMessage.Notification?, val maps: Map<String, String>?)
