package com.lanrobex.office.powerpoint.util;

/**
 * Search in sorted int arrays.
 */
public final class ArraySearch {
	private ArraySearch() {
	}

	/**
	 * In the ascending range [from, to): the last index holding key if one does, else the first
	 * index holding more than key (to if none does).
	 */
	public static int search(int[] array, int key, int from, int to) {
		int low = from, high = to;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (array[mid] <= key)
				low = mid + 1;
			else
				high = mid;
		}
		return low > from && array[low - 1] == key ? low - 1 : low;
	}
}
