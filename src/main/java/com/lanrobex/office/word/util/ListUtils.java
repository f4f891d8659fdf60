/*
 * Small list helpers. sum and min unbox each element, so a null element throws
 * NullPointerException, and sum wraps on int overflow.
 */
package com.lanrobex.office.word.util;

import java.util.List;

/**
 * Utilities for manipulating {@link List}s.
 */
public final class ListUtils {
    public static int sum(final List<Integer> list) {
        int total = 0;
        for (final Integer i : list) {
            total += i;
        }
        return total;
    }

    /**
     * Returns null for an empty list, which can't be told apart from a null first element.
     */
    public static <T> T first(final List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T last(final List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * An empty list throws IndexOutOfBoundsException from get(0).
     */
    public static long min(final List<Long> list) {
        // just assume list is not empty
        long min = list.get(0);
        for (int i = 1; i != list.size(); ++i) {
            min = Math.min(min, list.get(i));
        }
        return min;
    }
}
