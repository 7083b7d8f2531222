package app.push.message

interface PushBeanHolder {
    /**
     * The nullable return lets a payload produce no message.
     */
    fun parse(payload: Any): PushMessage?
}
