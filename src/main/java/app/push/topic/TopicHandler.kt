package app.push.topic

interface TopicHandler {
    /**
     * The callback is nullable, so implementations must allow none being given.
     */
    fun onSuccess(topicBean: TopicSubscription, callback: TopicCallback?)
    fun onFailure(topicBean: TopicSubscription, callback: TopicCallback?)
}
