package com.lanrobex.util;

/**
 * Searches in sorted int arrays.
 */
public final class ArrayUtils {
	private ArrayUtils() {
	}

	/** The first index in [from, to) whose value is at least key, or to when there is none. */
	public static int binarySearch(int[] a, int key, int from, int to) {
		int lo = from, hi = to;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (a[mid] < key) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		return lo;
	}
}
