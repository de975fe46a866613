/*
 * Null-tolerant array length helpers: a null array counts as length zero, so isEmpty is true for
 * both null and empty arrays.
 */
package nl.galtebex.victronstock.utils;

import java.lang.reflect.Array;

/**
 * Array Utilities
 */
public class ArrayUtils {
    public static boolean isEmpty(Object[] array) {
        return getLength(array) == 0;
    }

    public static int getLength(Object array) {
        return array == null?0:Array.getLength(array);
    }
}
