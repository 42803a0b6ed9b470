/*
 * Interface that pairs a bit mask with a value, both returned as ints.
 */
package app.bits;

public interface MaskValue {
    int getMask();

    int getValue();
}
