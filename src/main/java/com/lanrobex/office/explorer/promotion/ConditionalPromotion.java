/*
 * Promotable that also decides, for a given Context, whether to promote.
 */
package com.lanrobex.office.explorer.promotion;

import android.content.Context;

public interface ConditionalPromotion extends Promotable {

	public boolean shouldPromote(Context context);
	
}
