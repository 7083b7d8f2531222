package app.push.message

interface PushNotifier {
    /**
     * Every field of the received message may be null.
     */
    fun onMessage(message: PushMessage)
}
