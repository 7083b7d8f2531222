package push.topic

class TopicStorage {
    var path = ""

    // Name of the marker file kept for a subscribed topic
    fun fileName(topic: TopicSubscription): String {
        return "${topic.topic}-${topic.type}"
    }
}
