/*
 * Holds one process-wide flag that PushManager checks before writing log lines.
 */
package push

object PushConfig {
    var debug = false
}
