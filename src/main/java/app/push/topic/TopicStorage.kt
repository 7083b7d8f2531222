package app.push.topic

class TopicStorage {
    var directory = ""

    // Name of the marker file kept for a subscribed topic
    fun fileName(topic: TopicSubscription): String {
        return "${topic.topic}-${topic.type}"
    }
}
