/*
 * Mutable pair of type and value strings; filters overwrite value in place.
 */
package ad.request.model;

public class TypeValue {
    public String type;
    public String value;

    public TypeValue(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
