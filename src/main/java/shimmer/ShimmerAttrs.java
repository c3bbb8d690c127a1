/*
 * Holds twenty consecutive attribute ids in ascending order; if the array is passed to
 * obtainStyledAttributes, the TypedArray indices follow this order, so index 2 reads the third id.
 */
package shimmer;

public abstract class ShimmerAttrs {
    public final static int[] attributeIds = {
        2130969853,
        2130969854,
        2130969855,
        2130969856,
        2130969857,
        2130969858,
        2130969859,
        2130969860,
        2130969861,
        2130969862,
        2130969863,
        2130969864,
        2130969865,
        2130969866,
        2130969867,
        2130969868,
        2130969869,
        2130969870,
        2130969871,
        2130969872
    };
}
