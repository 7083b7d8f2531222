/*
 * Holds a nullable map of PushBeanHolder objects keyed by string.
 */
package push.manager

import push.bean.PushBeanHolder

/**
 * 获取PushBeanHolder缓存
 *
 */
class BeanHolderCache
{
	
	var holders : HashMap<String, PushBeanHolder>? = null
}
