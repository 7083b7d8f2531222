/*
 * Shows a PushMessage; each implementation decides how it appears.
 */
package push.bean

interface PushNotifier {
    fun show(message: PushMessage)
}
