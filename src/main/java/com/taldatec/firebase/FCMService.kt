/*
 * Receives Firebase Cloud Messaging callbacks and wires the "gcm" channel into the shared
 * PushManager state. initialize runs once per process, either from onCreate or from an explicit
 * call. It loads "push.remote." manifest metadata into topicConfig, restores saved topic
 * subscriptions from file names, and registers the "gcm" topic handler, default parser and
 * notifier. onMessageReceived wraps each message in FcmData, resolves a parser (cached, named in
 * config, or the registered default), converts the message and passes the result to the "gcm"
 * notifier. Token refreshes and deleted-message events are only logged.
 */
package com.taldatec.firebase

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import app.push.PushClient
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import push.PushConfig
import push.bean.PushBeanHolder
import push.manager.PushManager
import push.messaging.FcmData
import push.messaging.FcmDataParser
import push.messaging.TopicOperator
import push.topic.TopicSubscription

class FCMService : FirebaseMessagingService() {
    companion object {
        /**
         * Process-wide guard. It is set before any setup runs, so later calls, such as one from
         * each onCreate, return at once.
         */
        private var initialized = false

        @JvmStatic
        fun initialize(context: Context) {
            if (initialized)
                return
            initialized = true
            PushManager.logDebug("gcm", "fcm init!")
            // Shared PushManager setup is skipped if another path already did it. The "gcm"
            // handler, parser and notifier below are registered either way.
            if (!PushManager.initialized) {
                PushManager.logDebug("init", "preapare data!")
                PushManager.initialized = true
                PushManager.mContext = context.applicationContext
                //parse meta data
                PushManager.topicConfig.let {
                    // Metadata is read only when no config map exists yet; an existing map is kept
                    // even if it is empty.
                    if (it.values == null) {
                        it.values = hashMapOf()
                        try {
                            context.packageManager.getApplicationInfo(
                                context.packageName, PackageManager.GET_META_DATA
                            ).metaData?.run {
                                for (key in this.keySet()) {
                                    // The 12-character prefix is stripped. For example, key
                                    // "push.remote.parser.gcm" with a String value is stored under
                                    // "parser.gcm", which onMessageReceived reads. Non-String
                                    // values are skipped.
                                    if (key.startsWith("push.remote.")) {
                                        (this.get(key) as? String)?.let { name ->
                                            it.values?.set(key.substring(12), name)
                                            "parse meta key = ${
                                                key.substring(12)
                                            }, name = $name".let { msg ->
                                                if (!PushConfig.debug && !TextUtils.isEmpty(msg)) {
                                                    Log.d("remote-push", msg)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (ex: PackageManager.NameNotFoundException) {
                            "parse meta data failed ex = ${ex.message}".let { msg ->
                                if (!TextUtils.isEmpty(msg)) {
                                    Log.e("remote-push", msg)
                                }
                            }
                        }
                    }
                }
                PushManager.topicRegistry.run {
                    // Saved subscriptions are kept as file names in filesDir/remote-push-top, and
                    // the directory is created if it is absent.
                    storage.path =
                        File(context.filesDir, "remote-push-top").run {
                            if (!this.exists())
                                mkdirs()
                            absolutePath
                        }
                    subscriptions.addAll(
                        File(storage.path).list()?.mapNotNull {
                            // Only names that split into exactly two parts are restored, so
                            // "news-gcm" gives TopicSubscription("news", "gcm"), while "a-b-c" and
                            // "news" are dropped. A null listing adds nothing.
                            it.split("-").takeIf { it.size == 2 }?.run {
                                TopicSubscription(this[0], this[1])
                            }
                        } ?: emptyList()
                    )
                }
            }
            // put overwrites any entry already stored under "gcm" in each of these three maps.
            PushManager.topicHandlerCache.run {
                if (handlers == null) {
                    handlers = hashMapOf()
                }
                handlers?.put("gcm", TopicOperator())
            }
            PushManager.beanHolderCache.run {
                if (holders == null) {
                    holders = hashMapOf()
                }
                holders?.put("gcm", FcmDataParser())
            }
            PushManager.notifierCache.run {
                if (notifiers == null) {
                    notifiers = hashMapOf()
                }
                notifiers?.put("gcm", PushClient(context.applicationContext))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        PushManager.logDebug("gcm", "fcm onCreate!")
        initialize(this)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        PushManager.logDebug("gcm", "gcm on deleted messages!")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        PushManager.logDebug("gcm", "gcm received message!")
        FcmData(message.notification, message.data).let {
            // Resolution order: the cached parser first, then the class named by config key
            // "parser.gcm", then the default registered in initialize.
            var parser = PushManager.beanHolders?.get("gcm")
            if (parser == null) {
                PushManager.topicConfig.values?.get("parser.gcm").let {
                    if (it.isNullOrEmpty()) {
                        parser = PushManager.beanHolderCache.holders?.get("gcm")
                        "no config parse, user def parse! is def null ${parser == null}".let {
                            if (!PushConfig.debug && !it.isNullOrEmpty()) {
                                Log.d("remote-push", it)
                            }
                        }
                    } else {
                        try {
                            // The named class needs a public no-arg constructor and must implement
                            // PushBeanHolder. A load failure or a wrong type leaves parser null
                            // and the default is not tried. Nothing is cached in that case, so the
                            // lookup runs again on the next message.
                            parser = Class.forName(it).newInstance() as? PushBeanHolder
                        } catch (ex: Throwable) {
                            "message parse ex = ${ex.message}".let {
                                if (!PushConfig.debug && !it.isNullOrEmpty()) {
                                    Log.d("remote-push", it)
                                }
                            }
                        }
                    }
                    // Because the parser is cached here, the config and reflection lookup repeats
                    // only until a parser has been found.
                    parser?.run {
                        if (PushManager.beanHolders == null) {
                            PushManager.beanHolders = hashMapOf()
                        }
                        PushManager.beanHolders?.put("gcm", this)
                    }
                }
            }
            // A null result means either that there is no parser or that convert rejected the
            // input, and the log tells the two apart. If no "gcm" notifier is registered, the
            // message is dropped without a log.
            PushManager.beanHolders?.get("gcm").let { parser ->
                parser?.convert(it).let {
                    if (it == null) {
                        PushManager.logDebug(
                            "gcm",
                            if (parser == null) "no message parser" else "message is ex!"
                        )
                    } else {
                        PushManager.logDebug("gcm", "handling message!")
                        PushManager.notifierCache.notifiers?.get("gcm")?.show(it)
                    }
                }
            }
        }
    }

    /**
     * The token is only logged; nothing here stores or forwards it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushManager.logDebug("gcm", "gcm new token : $token")
    }
}
