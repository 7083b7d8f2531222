package push.messaging

import push.bean.PushBeanHolder
import push.bean.PushMessage
import push.manager.PushManager

class FcmDataParser : PushBeanHolder {
    override fun convert(value: Any?): PushMessage? {
        // Any input that is not an FcmData yields null, which the caller logs as a failed
        // conversion.
        val deal = value as? FcmData
        PushManager.logDebug("gcm", if (deal == null) "convert ex!" else "ok")
        return if (deal == null) null else push.bean.PushMessage().apply {
            // Notification fields win over data keys. The data map fills in "m_title" and "m_body"
            // only when the notification lacks them. Missing keys leave the fields null.
            title = deal.notification?.title ?: deal.maps?.get("m_title")
            body = deal.notification?.body ?: deal.maps?.get("m_body")
            other = deal.maps?.get("m_other")
            icon = deal.maps?.get("m_icon")
            bigIcon = deal.maps?.get("m_bigicon")
            link = deal.maps?.get("m_link")
        }
    }
}
