/*
 * Identifies a subscription by topic and type together. Equality and hashing use both, so equal
 * pairs share one registry entry and one pending callback.
 */
package push.topic

class TopicSubscription(
    var topic: String,
    var type: String
) {

    override fun equals(other: Any?): Boolean {
        var equal = false
        if (other is TopicSubscription) {
            equal = type == other.type && topic == other.topic
        }
        return equal
    }

    override fun hashCode(): Int {
        return 31 * type.hashCode() + topic.hashCode()
    }

    override fun toString(): String = "TopicBean(mTopic=$topic, mType=$type)"
}
