/*
 * Vibration timing shared by the push channel and the notification builder.
 */
package push.notification

object NotificationConstants
{
	// Alternates off and on durations in milliseconds: wait 100, buzz 200, pause 200, buzz 100.
	val vibratePattern = longArrayOf(100, 200, 200, 100)
}
