/*
 * Dialog that always uses the promotion theme, because the only public constructor fixes that
 * style and the themed constructor is private.
 */
package com.lanrobex.office.explorer.promotion;

import android.app.Dialog;
import android.content.Context;

import com.lanrobex.office.explorer.R;

public final class PromotionDialog extends Dialog {

	public PromotionDialog(Context context) {
		this(context, R.style.Theme_Dialog_Promotion);
	}

	private PromotionDialog(Context context, int theme) {
		super(context, theme);
	}

}
