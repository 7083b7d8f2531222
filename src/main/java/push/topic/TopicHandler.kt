package push.topic

interface TopicHandler {
    /**
     * The callback hears the result; add is true for subscribe, false for unsubscribe.
     */
    fun subscribe(topicBean: TopicSubscription, callback: TopicCallback)
    fun unsubscribe(topicBean: TopicSubscription, callback: TopicCallback)
}
