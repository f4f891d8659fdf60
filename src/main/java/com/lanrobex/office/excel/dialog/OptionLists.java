/*
 * Holds fixed menu definitions: each nested class pairs a title string resource with parallel
 * arrays of label resources and numeric action ids, where label i belongs to id i. getLabels
 * resolves the label resources into strings through resolveStrings, and getIds hands back the
 * matching ids in the same order.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;

import com.lanrobex.office.spreadsheet.R;

public class OptionLists {

	public static final class CellOptions extends OptionLists {

		private static final int titleRes = R.string.excel_2003_cell;
		private static final int[] labelRes = new int[] {
				R.string.excel_2003_number, R.string.excel_2003_alignment,
				R.string.excel_2003_font };
		/**
		 * Same length and order as labelRes: number is 9, alignment 10, font 11.
		 */
		private static final int[] ids = new int[] { 9, 10, 11 };

		public static int getTitleId() {
			return titleRes;
		}

		public static String[] getLabels(Context context) {
			return resolveStrings(context, labelRes);
		}

		/**
		 * Returns the shared static array itself, so a caller writing to it changes it for every
		 * later call.
		 */
		public static int[] getIds() {
			return ids;
		}
	}

	public static final class ZoomOptions extends OptionLists {

		private static final int titleRes = R.string.excel_2003_zoom;
		private static final int[] labelRes = new int[] {
				R.string.excel_2003_fullpercent,
				R.string.excel_2003_seventyfivepercent,
				R.string.excel_2003_fiftypercent,
				R.string.excel_2003_twentyfivepercent };
		/**
		 * One id per zoom label, in label order.
		 */
		private static final int[] ids = new int[] { 5, 6, 7, 8 };

		public static int getTitleId() {
			return titleRes;
		}

		public static String[] getLabels(Context context) {
			return resolveStrings(context, labelRes);
		}

		public static int[] getIds() {
			return ids;
		}
	}
	public static final class ColumnOptions extends OptionLists {

		private static final int titleRes = R.string.excel_2003_column;
		private static final int[] labelRes = new int[] {
				R.string.excel_2003_autofit, R.string.excel_2003_hide,
				R.string.excel_2003_unhide };
		private static final int[] ids = new int[] {15, 16, 17};
		public static int getTitleId() {
			return titleRes;
		}

		public static String[] getLabels(Context context) {
			return resolveStrings(context, labelRes);
		}

		public static int[] getIds() {
			return ids;
		}
	}
	public static final class RowOptions extends OptionLists {

		private static final int titleRes = R.string.excel_2003_row;
		private static final int[] labelRes = new int[] {
				R.string.excel_2003_hide, R.string.excel_2003_unhide };
		private static final int[] ids = new int[] { 13, 14 };

		public static int getTitleId() {
			return titleRes;
		}

		public static String[] getLabels(Context context) {
			return resolveStrings(context, labelRes);
		}

		public static int[] getIds() {
			return ids;
		}
	}

	public static final class DeleteOptions extends OptionLists {

		private static final int titleRes = R.string.excel_2003_delete;
		private static final int[] labelRes = new int[] {
				R.string.excel_2003_cells, R.string.excel_2003_row,
				R.string.excel_2003_column };
		/**
		 * Cells maps to 18, row to 0 and column to 1.
		 */
		private static final int[] ids = new int[] { 18, 0, 1 };

		public static int getTitleId() {
			return titleRes;
		}

		public static String[] getLabels(Context context) {
			return resolveStrings(context, labelRes);
		}

		public static int[] getIds() {
			return ids;
		}
	}

	/**
	 * Returns null for a null array and an empty array for an empty one; otherwise one string per
	 * resource id, in order. getString throws Resources.NotFoundException for an id with no
	 * string.
	 */
	public static String[] resolveStrings(Context context, int[] ids) {
		if (ids != null) {
			String[] labels = new String[ids.length];
			for (int i = 0, length = labels.length; i < length; i++) {
				labels[i] = context.getString(ids[i]);
			}
			return labels;
		}
		return null;
	}
}
