package app.push.message

/**
 * All fields start null and are strings, timestamp included.
 */
class PushMessage {
    var id: String? = null
    var topic: String? = null
    var type: String? = null
    var content: String? = null
    var sender: String? = null
    var timestamp: String? = null
}
