// Stand-in for firebase-messaging-ktx (not served): `Firebase.messaging` stands for the FCM topic
// server that the app's topic calls reach. It keeps the topics this device is subscribed to and
// completes each call through a Task; a name FCM refuses fails the Task.
package com.google.firebase.messaging.ktx

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import java.util.Collections

val Firebase.messaging: TopicServer
    get() = TopicServer

object TopicServer {
    private val topicName = Regex("[a-zA-Z0-9-_.~%]{1,900}")

    /** Topics this device is subscribed to. */
    val topics: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun subscribeToTopic(topic: String): Task<Void> = call(topic) { topics.add(topic) }

    fun unsubscribeFromTopic(topic: String): Task<Void> = call(topic) { topics.remove(topic) }

    private fun call(topic: String, change: () -> Unit): Task<Void> {
        if (!topicName.matches(topic)) {
            return Tasks.forException(IllegalArgumentException("Invalid topic name: $topic"))
        }
        change()
        return Tasks.forResult(null)
    }
}
