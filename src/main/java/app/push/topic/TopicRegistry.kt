package app.push.topic

import app.push.log.PushLogger
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class TopicRegistry {

    val topics = CopyOnWriteArrayList<TopicSubscription>()
    var storage = TopicStorage()
    /**
     * Only a success changes the list and marker files; a failure leaves both as they were.
     */
    val callback = object : TopicCallback {
        override fun onSuccess(topicBean: TopicSubscription, add: Boolean) {
            PushLogger.logDebug(topicBean.type, "${if (add) "add" else "remove"} mTopic ${topicBean.topic} success!")
            if (add) {
                // The contains check keeps the list free of duplicates, so a repeated success adds
                // nothing.
                if (!topics.contains(topicBean)) {
                    topics.add(topicBean)
                    val topicFile = File(storage.directory + File.separator + storage.fileName(topicBean))
                    if (!topicFile.exists()) {
                        topicFile.createNewFile()
                    }
                }
            } else if (topics.remove(topicBean)) {
                val topicFile = File(storage.directory + File.separator + storage.fileName(topicBean))
                if (topicFile.exists()) {
                    topicFile.delete()
                }
            }
            // Removing the pending handler before calling it means each handler fires at most
            // once.
            val topicHandler = pendingCallbacks.remove(topicBean)
            topicHandler?.onSuccess(topicBean, add)
        }

        override fun onFailure(topicBean: TopicSubscription, add: Boolean) {
            PushLogger.logDebug(topicBean.type, "${if (add) "add" else "remove"} mTopic ${topicBean.topic} failed!")
            val topicHandler = pendingCallbacks.remove(topicBean)
            topicHandler?.onFailure(topicBean, add)
        }

    }
    var pendingCallbacks = hashMapOf<TopicSubscription, TopicCallback>()
}
