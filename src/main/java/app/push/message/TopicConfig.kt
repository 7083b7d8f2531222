package app.push.message

import java.util.HashMap

class TopicConfig {
    /**
     * Stays null until assigned, so readers must handle a missing map.
     */
    var extras: HashMap<String, String>? = null
}
