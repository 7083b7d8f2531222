/*
 * Listener for string-named events with an untyped payload, as AdListener emits them.
 */
package app.exec.api;

public interface Chain {
    void onEvent(String evt, Object data);
}
