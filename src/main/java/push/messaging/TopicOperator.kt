package push.messaging

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import push.topic.TopicCallback
import push.topic.TopicHandler
import push.topic.TopicSubscription

class TopicOperator : TopicHandler {
    override fun subscribe(subscription: TopicSubscription, mOperatorListener: TopicCallback) {
        // The result arrives asynchronously. The boolean passed to the callback is true for
        // subscribe and false for unsubscribe, so one callback can serve both calls.
        Firebase.messaging.subscribeToTopic(subscription.topic).addOnCompleteListener {
            if (it.isSuccessful) {
                mOperatorListener.onSuccess(subscription, true)
            } else {
                mOperatorListener.onFailure(subscription, true)
            }
        }
    }

    override fun unsubscribe(subscription: TopicSubscription, mOperatorListener: TopicCallback) {
        // Same completion handling as subscribe, with false marking this as an unsubscribe.
        Firebase.messaging.unsubscribeFromTopic(subscription.topic).addOnCompleteListener {
            if (it.isSuccessful) {
                mOperatorListener.onSuccess(subscription, false)
            } else {
                mOperatorListener.onFailure(subscription, false)
            }
        }
    }
}
