/*
 * Turns an FcmData into a PushMessage. The notification's title and body take precedence over the
 * m_title and m_body data keys, and the other fields come only from the data map.
 */
package push.messaging

import push.bean.PushBeanHolder
import push.bean.PushMessage
import push.manager.PushManager

class FcmDataParser : PushBeanHolder {
    override fun convert(value: Any?): PushMessage? {
        val fcmData = value as? FcmData
        PushManager.logDebug("gcm", if (fcmData == null) "convert ex!" else "ok")
        // Any other input type yields null, which FCMService logs as "message is ex!".
        return if (fcmData == null) null else PushMessage().apply {
            title = fcmData.notification?.title ?: fcmData.maps?.get("m_title")
            body = fcmData.notification?.body ?: fcmData.maps?.get("m_body")
            other = fcmData.maps?.get("m_other")
            icon = fcmData.maps?.get("m_icon")
            bigIcon = fcmData.maps?.get("m_bigicon")
            link = fcmData.maps?.get("m_link")
        }
    }
}
