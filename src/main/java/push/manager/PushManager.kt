/*
 * Routes topic subscriptions to handlers. subscribe qualifies the topic with the app package name,
 * skips topics the registry already holds, records the caller's callback, and then asks
 * findTopicHandler for a handler by type. A handler is looked up first in the topicHandlers memo
 * map. If none is there, it is created by reflection from a "topic.<type>" class name in
 * topicConfig, or else taken from topicHandlerCache. Any handler found is memoized. mContext must
 * be assigned before subscribe or qualifyTopic runs, because both read its package name.
 */
package push.manager

import android.content.Context
import android.text.TextUtils
import android.util.Log
import push.PushConfig
import push.bean.PushBeanHolder
import push.bean.TopicConfig
import push.topic.TopicCallback
import push.topic.TopicHandler
import push.topic.TopicRegistry
import push.topic.TopicSubscription

/**
 * 推送管理类
 *
 */
object PushManager
{
	
	val instance: PushManager? = null
	lateinit var mContext: Context
	val topicConfig = TopicConfig()
	val beanHolderCache = BeanHolderCache()
	var topicHandlers: HashMap<String, TopicHandler>? = null
	var topicHandlerCache = TopicHandlerCache()
	var beanHolders: HashMap<String, PushBeanHolder>? = null
	var notifierCache = NotifierCache()
	var initialized = false
	var topicRegistry = TopicRegistry()
	
	// find the topic handler
	fun findTopicHandler(type: String): TopicHandler?
	{
		var handler = topicHandlers?.get(type)
		if (handler == null)
		{
			val config = topicConfig.values?.get("topic.$type")
			if (!config.isNullOrEmpty())
			{
				try
				{
					// Reflection needs a public no-argument constructor. A class that is not a
					// TopicHandler yields null from the safe cast rather than an exception.
					handler = Class.forName(config).newInstance() as? TopicHandler
				}
				catch (throwable: Throwable)
				{
					val message = "topic handler ex = ${throwable.message}"
					// Failures are swallowed, and their message is logged only while
					// PushConfig.debug is false.
					if (!PushConfig.debug && !TextUtils.isEmpty(message))
					{
						Log.d("remote-push", message)
					}
				}
			}
			else
			{
				handler = topicHandlerCache.handlers?.get(type)
			}
			if (handler != null)
			{
				if (topicHandlers == null)
				{
					topicHandlers = HashMap()
				}
				topicHandlers?.put(type, handler)
			}
			logDebug(
				type,
				"user topic ${if (config.isNullOrEmpty()) "def" else "config"}!, topic handler is null ${handler == null}"
			)
		}
		return handler
	}
	
	fun logDebug(type: String, content: String)
	{
		if (!PushConfig.debug)
		{
			val message = "type $type, $content"
			if (!TextUtils.isEmpty(message))
			{
				Log.d("remote-push", message)
			}
		}
	}
	
	fun qualifyTopic(sub: TopicSubscription)
	{
		// Mutates the subscription, e.g. "news" becomes "<packageName>.news"; a qualified name stays.
		if (!sub.topic.startsWith("${mContext.packageName}."))
			sub.topic = "${mContext.packageName}.${sub.topic}"
	}
	
	fun subscribe(sub: TopicSubscription, callback: TopicCallback?)
	{
		// Stored subscriptions and pending callbacks are keyed by the qualified name
		qualifyTopic(sub)
		//不重复订阅
		if (topicRegistry.hasSubscription(sub))
		{
			logDebug(sub.type, "already subscribe topic ${sub.topic}")
			return
		}
		topicRegistry.addCallback(sub, callback)
		val handler = findTopicHandler(sub.type)
		if (handler != null)
		{
			// The handler receives the registry's shared defaultCallback, not the caller's
			// callback.
			handler.subscribe(sub, topicRegistry.defaultCallback)
		}
	}
}
