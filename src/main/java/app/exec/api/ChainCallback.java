/*
 * Called with the AdCallback handle once ChainExecutor starts running.
 */
package app.exec.api;

public interface ChainCallback {
    void onResult(AdCallback callback);
}
