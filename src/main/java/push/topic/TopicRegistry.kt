/*
 * Tracks confirmed topic subscriptions and passes each result on to a caller's callback.
 * addCallback stores a callback for a subscription. When defaultCallback later hears a success, it
 * adds or removes the subscription, creates or deletes its marker file under storage.path, and
 * then passes the result on. Failures are only logged and passed on. All lookups rely on
 * TopicSubscription equality.
 */
package push.topic

import push.manager.PushManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class TopicRegistry {

    val subscriptions = CopyOnWriteArrayList<TopicSubscription>()
    var storage = TopicStorage()
    val defaultCallback = object : TopicCallback {
        override fun onSuccess(topicBean: TopicSubscription, add: Boolean) {
            PushManager.logDebug(topicBean.type, "${if (add) "add" else "remove"} mTopic ${topicBean.topic} success!")
            if (add) {
                if (!subscriptions.contains(topicBean)) {
                    subscriptions.add(topicBean)
                    // Skipped when the subscription is already held, so a repeated success adds no
                    // duplicate.
                    val topicFile = File(storage.path + File.separator + storage.fileName(topicBean))
                    if (!topicFile.exists()) {
                        topicFile.createNewFile()
                    }
                }
            } else if (subscriptions.remove(topicBean)) {
                // Only a subscription actually removed from the list deletes its marker file.
                val topicFile = File(storage.path + File.separator + storage.fileName(topicBean))
                if (topicFile.exists()) {
                    topicFile.delete()
                }
            }
            // Removing the entry makes each stored callback fire at most once.
            val pendingCallback = pendingCallbacks.remove(topicBean)
            pendingCallback?.onSuccess(topicBean, add)
        }

        override fun onFailure(topicBean: TopicSubscription, add: Boolean) {
            PushManager.logDebug(topicBean.type, "${if (add) "add" else "remove"} mTopic ${topicBean.topic} failed!")
            val pendingCallback = pendingCallbacks.remove(topicBean)
            pendingCallback?.onFailure(topicBean, add)
        }

    }
    /**
     * A later callback for an equal subscription replaces the earlier one.
     */
    var pendingCallbacks = hashMapOf<TopicSubscription, TopicCallback>()

    fun hasSubscription(sub: TopicSubscription) = subscriptions.contains(sub)

    // The caller's callback hears the next result for this subscription
    fun addCallback(sub: TopicSubscription, callback: TopicCallback?) {
        if (callback != null) pendingCallbacks[sub] = callback
    }
}
