package push.bean

/**
 * All fields start null and are strings, timestamp included. The parser writes title, body, other,
 * icon, bigIcon and link; the notifier reads the same values as content, position, imageUrl,
 * bigImageUrl and extra.
 */
class PushMessage {
    var id: String? = null
    var topic: String? = null
    var type: String? = null
    var content: String? = null
    var sender: String? = null
    var timestamp: String? = null
    var title: String? = null
    var other: String? = null
    var icon: String? = null
    var bigIcon: String? = null
    var link: String? = null
    var body by this::content
    var position by this::other
    var imageUrl by this::icon
    var bigImageUrl by this::bigIcon
    var extra by this::link
}
