/*
 * Decode options that report cancellation from the mCancel flag of the wrapped
 * BitmapFactory.Options, so record loops can stop early.
 */
package com.lanrobex.imagedecode;

import android.graphics.BitmapFactory;

public final class BitmapDecodeOptions extends DecodeOptions {

	private BitmapFactory.Options bitmapOptions;

	public BitmapDecodeOptions(BitmapFactory.Options options, float scale) {
		super(scale);
		bitmapOptions = options;
	}

	@Override
	public final boolean isCancelled() {
		return bitmapOptions.mCancel;
	}

}
