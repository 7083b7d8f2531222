package push.manager

import push.bean.PushNotifier

/**
 * 获取NotifierCache缓存
 *
 */
class NotifierCache
{
	
	// Null until assigned; nothing shown here fills it.
	var notifiers : HashMap<String, PushNotifier>? = null
}
