/*
 * Holds an optional map of fallback topic handlers keyed by type.
 */
package push.manager

import push.topic.TopicHandler

/**
 * 获取topichandler的缓存
 *
 */
class TopicHandlerCache
{
	
	var handlers : HashMap<String, TopicHandler>? = null
}
