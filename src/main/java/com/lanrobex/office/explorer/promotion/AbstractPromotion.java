/*
 * Lets a subclass name its package once through getPackage, which backs getPackageName.
 * showPromotion logs an analytics event tagged with that package under the key APP. Any exception
 * while logging is printed and swallowed, so callers never see analytics failures.
 */
package com.lanrobex.office.explorer.promotion;

import android.content.Context;

import com.lanrobex.office.analytics.Analytics;

import java.util.HashMap;

public abstract class AbstractPromotion extends BasePromotion {

	public abstract String getPackage();

	public AbstractPromotion(Context context) throws Exception {
		super();
	}

	@Override
	public final String getPackageName() {
		return getPackage();
	}

	public final void showPromotion(final Context context,
			Analytics.EventKind eventKind) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("APP", getPackage());
			Analytics.logEvent(context, Analytics.Product.PROMOTION, eventKind,
					hashMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
