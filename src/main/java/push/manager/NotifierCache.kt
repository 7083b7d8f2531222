package push.manager

import push.bean.PushNotifier

/**
 * 获取NotifierCache缓存
 *
 */
class NotifierCache
{
	
	// Null until FCMService.initialize registers the "gcm" notifier.
	var notifiers : HashMap<String, PushNotifier>? = null
}
