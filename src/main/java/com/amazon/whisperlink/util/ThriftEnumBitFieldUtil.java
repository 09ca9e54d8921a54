package com.amazon.whisperlink.util;

import org.apache.thrift.TEnum;

/**
 * Utility class for Thrift bit fields. Use this class to maintain a set of TEnums in a 32-bit
 * integer. This is representing the enum set as bit field. Each enum must have a unique set bit
 * value and must return this value by implementing getValue method. IMPORTANT: Make sure that all
 * methods get exactly the same type of enums. Else you will get inconsistent set of elements.
 */
public class ThriftEnumBitFieldUtil {
    /**
     * Creates a new bitfield with the specified collection of <code>elements</code>.
     *
     * @param elements collection of elements to add to the bitfield.
     * @return a new bitfield with the specified collection of <code>elements</code>.
     */
    public static <T extends TEnum> int newBitfield(T... elements) {
        return add(0, elements);
    }

    /**
     * Adds the elements to the collection.
     *
     * @param bitField current bitfield to add to.
     * @param elements Elements to add to the bitfield.
     * @return new bitfield with added elements.
     */
    public static <T extends TEnum> int add(int bitField, T... elements) {
        for (T element : elements) {
            bitField |= element.getValue();
        }
        return bitField;
    }

    /**
     * Removes the elements from the collection.
     *
     * @param bitField current bitfield to remove from.
     * @param elements Elements to remove from the bitfield.
     * @return new bitfield with removed elements.
     */
    public static <T extends TEnum> int remove(int bitField, T... elements) {
        for (T element : elements) {
            bitField &= ~element.getValue();
        }
        return bitField;
    }

    /**
     * Checks if bitfield contains the given element.
     *
     * @param bitField current bitfield to check.
     * @param element Element to check for.
     * @return True if the bitfield contains the element.
     */
    public static <T extends TEnum> boolean contains(int bitField, T element) {
        return containsAll(bitField, element);
    }

    /**
     * Checks if bitfield contains any of the given elements.
     *
     * @param bitField current bitfield to check.
     * @param elements Elements to check for.
     * @return True if the bitfield contains any of the element.
     */
    public static <T extends TEnum> boolean containsAny(int bitField, T... elements) {
        int queryBitfield = newBitfield(elements);
        return (bitField & queryBitfield) != 0;
    }

    /**
     * Checks if bitfield contains all of the given elements.
     *
     * @param bitField current bitfield to check.
     * @param elements Elements to check for.
     * @return True if the bitfield contains the elements.
     */
    public static <T extends TEnum> boolean containsAll(int bitField, T... elements) {
        int queryBitfield = newBitfield(elements);
        return (bitField & queryBitfield) == queryBitfield;
    }

    /**
     * Checks if bitfield contains only of the given elements.
     *
     * @param bitField current bitfield to check.
     * @param elements Elements to check for.
     * @return True if the bitfield contains only the elements.
     */
    public static <T extends TEnum> boolean containsOnly(int bitField, T... elements) {
        int queryBitfield = newBitfield(elements);
        return bitField == queryBitfield;
    }

    /**
     * Returns true if the bitfield is empty.
     *
     * @param bitField current bitfield to check.
     * @return True if the bitfield is empty.
     */
    public static boolean isEmpty(int bitField) {
        return bitField == 0;
    }
}
