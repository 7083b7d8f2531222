/*
 * Declares an abstract generic type with no fields or methods.
 */
package ad.request.adapter;

public abstract class AdTarget<T> {
}
