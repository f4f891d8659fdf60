/*
 * Wraps a Promotion as an AppEntry; the icon and label are read from it on each call, so promotion
 * must be non-null by then.
 */
package com.lanrobex.office.explorer.adapter2;

import android.content.Context;

import com.lanrobex.office.explorer.promotion.Promotion;

public class PromotionEntry extends AppEntry {

	public Promotion promotion;

	public PromotionEntry(Promotion promotion) {
		this.promotion = promotion;
	}

	@Override
	public final int getIconResId() {
		return promotion.getIconResource();
	}

	@Override
	public final String getLabel(Context context) {
		return promotion.getName(context);
	}

}
