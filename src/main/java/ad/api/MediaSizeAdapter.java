/*
 * Empty marker interface; AdStrategy.bindData receives an instance alongside the native ad object.
 */
package ad.api;

public interface MediaSizeAdapter {

}
