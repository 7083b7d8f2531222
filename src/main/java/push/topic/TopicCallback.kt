/*
 * Reports success or failure of a topic subscription change to callers.
 */
package push.topic

interface TopicCallback {
    fun onSuccess(topicBean: TopicSubscription, add: Boolean)
    fun onFailure(topicBean: TopicSubscription, add: Boolean)
}
