/*
 * Converts an arbitrary value into a PushMessage, which may be null.
 */
package push.bean

interface PushBeanHolder {
    fun convert(value: Any?): PushMessage?
}
