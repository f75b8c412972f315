package com.elnedex.common.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Null-safe emptiness checks and array joining.
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A new array holding first's items, then second's. A null array counts as empty.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        if (second == null) {
            return first;
        }
        if (first == null) {
            return second;
        }
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
