package com.lanrobex.office.word.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Looks up string and drawable resources by index.
 * 
 */
public abstract class ResourceLookup {

	/**
	 * Load a string resource from the current lookup provider.
	 * 
	 * @param id
	 *            index of the resource
	 * @return value of the string resource.
	 */
	public static String getString(Context context, int id) {
		// Always goes through the shared ResourceLookupProvider.INSTANCE, so every caller gets
		// strings from the same lookup.
		return ResourceLookupProvider.INSTANCE.getProvider().loadString(context, id);
	}

	/**
	 * Load a drawable resource from the current lookup provider.
	 * 
	 * @param id
	 *            index of the resource
	 * @return the drawable resource.
	 */
	public static Drawable getDrawable(Context context, int id) {
		// Delegates the same way as getString, so strings and drawables always come from one
		// lookup object.
		return ResourceLookupProvider.INSTANCE.getProvider().loadDrawable(context, id);
	}

	public abstract Bitmap getDefaultBitmap(Context context);

	public abstract String loadString(Context context, int id);

	public abstract Drawable loadDrawable(Context context, int id);
}
