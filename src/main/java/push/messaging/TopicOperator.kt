/*
 * Maps topic subscribe and unsubscribe requests onto Firebase Messaging and reports each outcome
 * asynchronously through the given TopicCallback.
 */
package push.messaging

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import push.topic.TopicCallback
import push.topic.TopicHandler
import push.topic.TopicSubscription

class TopicOperator : TopicHandler {
    override fun subscribe(subscription: TopicSubscription, callback: TopicCallback) {
        Firebase.messaging.subscribeToTopic(subscription.topic).addOnCompleteListener {
            if (it.isSuccessful) {
                // The boolean tells the callback which operation finished: true for subscribe and
                // false for unsubscribe. The task's exception is not passed on.
                callback.onSuccess(subscription, true)
            } else {
                callback.onFailure(subscription, true)
            }
        }
    }

    override fun unsubscribe(subscription: TopicSubscription, callback: TopicCallback) {
        Firebase.messaging.unsubscribeFromTopic(subscription.topic).addOnCompleteListener {
            if (it.isSuccessful) {
                callback.onSuccess(subscription, false)
            } else {
                callback.onFailure(subscription, false)
            }
        }
    }
}
