/*
 * Lazily created single registry that hands out promotions in a TreeMap, so iteration follows
 * ascending integer keys. Each getPromotions call builds the promotion again and, when it is
 * enabled, puts it at key 400, replacing any earlier entry. Callers get the registry's own map.
 */
package com.lanrobex.office.explorer.promotion;

import android.content.Context;
import android.util.Log;

import com.lanrobex.office.explorer.promotion.padgram.PadgramPromotion;

import java.util.TreeMap;

public final class PromotionRegistry {

	private static PromotionRegistry instance;

	private boolean failed = false;

	private TreeMap<Integer, Promotable> promotions = new TreeMap<Integer, Promotable>();

	public static PromotionRegistry getInstance() {
		if (instance == null) {
			instance = new PromotionRegistry();
		}
		return instance;
	}

	private PromotionRegistry() {
	}

	public final TreeMap<Integer, Promotable> getPromotions(Context context) {

		// Padgram
		if (!failed) {
			try {
				PadgramPromotion padgram = new PadgramPromotion(context);
				if (padgram.isEnabled()) {
					promotions.put(Integer.valueOf(400), padgram);
				}
			} catch (Exception e) {
				// failed is never reset, so after one constructor exception later calls return the
				// map without trying again.
				failed = true;
				Log.w("Lanrobex", "Unable to load " + "padgram" + ".");
			}
		}

		return promotions;
	}
}
