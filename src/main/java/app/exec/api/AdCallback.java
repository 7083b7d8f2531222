/*
 * Marker type for the handle passed to ChainCallback; it declares no methods.
 */
package app.exec.api;

public interface AdCallback {
}
