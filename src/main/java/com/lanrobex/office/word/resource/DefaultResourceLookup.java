/*
 * Maps the small integer ids passed to ResourceLookup.getString and getDrawable onto the library's
 * Android string and drawable resources through two static tables filled once at class load. Ids
 * are used directly as array indexes, and slot 0 of each table is never assigned, so the filled
 * string ids run from 1 to 24 and the drawable ids from 1 to 10.
 */
package com.lanrobex.office.word.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.lanrobex.office.word.R;

/**
 * Provides default resources for word components.
 * 
 */
public final class DefaultResourceLookup extends ResourceLookup {

	private static final int[] stringIds;
	private static final int[] drawableIds;
	/**
	 * Provide the default values for the resource system.
	 */
	static {
		stringIds = new int[25];
		stringIds[1] = R.string.word_yes;
		stringIds[2] = R.string.word_no;
		stringIds[3] = R.string.word_confirm;
		stringIds[4] = R.string.word_cancel;
		stringIds[5] = R.string.word_ok;
		stringIds[6] = R.string.word_bad_image_format;
		stringIds[7] = R.string.word_bookmark_inserted;
		stringIds[8] = R.string.word_bookmark_deleted;
		stringIds[9] = R.string.word_rotation;
		stringIds[10] = R.string.word_rotation_wait;
		stringIds[11] = R.string.word_zoom;
		stringIds[12] = R.string.word_zoom_wait;
		stringIds[13] = R.string.word_please_save_recovered_document;
		stringIds[14] = R.string.word_operation_across_cells_unsupported;
		stringIds[15] = R.string.word_menu_copy;
		stringIds[16] = R.string.word_menu_cut;
		stringIds[17] = R.string.word_menu_paste;
		stringIds[18] = R.string.word_menu_keyboard;
		stringIds[19] = R.string.word_menu_inputmethod;
		stringIds[20] = R.string.word_menu_chooseword;
		stringIds[21] = R.string.word_menu_edit_shapetext;
		stringIds[22] = R.string.word_menu_delete_shape;
		stringIds[23] = R.string.word_menu_rotate_clockwise;
		stringIds[24] = R.string.word_menu_rotate_counter;

		drawableIds = new int[11];
		drawableIds[1] = R.drawable.word_cursor_indicator;
		drawableIds[2] = R.drawable.word_selection_indicator_start;
		drawableIds[3] = R.drawable.word_selection_indicator_end;
		drawableIds[4] = R.drawable.word_paragraph_end_mark;
		drawableIds[5] = R.drawable.word_format_revision_mark;
		drawableIds[6] = R.drawable.word_default_image;
		drawableIds[7] = R.drawable.word_bottom_toolbar_switch;
		drawableIds[8] = R.drawable.word_expand_point;
		drawableIds[9] = R.drawable.word_hit_point_circle;
		drawableIds[10] = R.drawable.word_copypaste_popup_arrow_up;
	}

	@Override
	public final String loadString(Context context, int id) {
		// An id of 25 or above, or a negative id, throws ArrayIndexOutOfBoundsException before the
		// context is asked.
		return context.getString(stringIds[id]);
	}

	@Override
	public final Drawable loadDrawable(Context context, int id) {
		// The mapped id is resolved through the context's Resources; the same bounds rule as
		// loadString applies.
		return context.getResources().getDrawable(drawableIds[id]);
	}

	@Override
	public final Bitmap getDefaultBitmap(Context context) {
		// Decodes word_default_image, the same resource as drawable slot 6, into a new Bitmap on
		// each call.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.word_default_image);
	}
}
