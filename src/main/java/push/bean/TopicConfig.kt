/*
 * Holds a nullable string-to-string map that stays null until assigned.
 */
package push.bean

import java.util.HashMap

class TopicConfig {
    var values: HashMap<String, String>? = null
}
