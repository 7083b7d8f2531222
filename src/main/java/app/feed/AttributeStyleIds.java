/*
 * Holds three fixed arrays of attribute resource ids, with 5, 13 and 2 entries, for use where a
 * custom view reads its styled attributes.
 */
package app.feed;

/**
 * 某些自定义view需要的属性ids.
 */
public final class AttributeStyleIds {
    public static final int[] styleableFirst        = new int[] {
            0x7f020054, 0x7f020056, 0x7f0201e6,
            0x7f020297, 0x7f020298
    };
    public static final int[] styleableSecond       = new int[] {
            0x0101011d, 0x7f0201ee, 0x7f0201ef,
            0x7f0201f0, 0x7f0201f1, 0x7f0201f2,
            0x7f0201f3, 0x7f0201f4, 0x7f0201f5,
            0x7f0201f6, 0x7f0201f7, 0x7f0201f8,
            0x7f0201f9
    };
    public static final int[] styleableThird        = new int[] {
            0x7f020152, 0x7f0202a8
    };
}
