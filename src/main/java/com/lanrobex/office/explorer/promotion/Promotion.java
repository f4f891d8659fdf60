/*
 * Promotable that can be launched and that supplies a display name and an icon resource.
 */
package com.lanrobex.office.explorer.promotion;

import android.content.Context;

public interface Promotion extends Promotable {

	public void launch(Context context);

	public String getName(Context context);

	public int getIconResource();
	
}
