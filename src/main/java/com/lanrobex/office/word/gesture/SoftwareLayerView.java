/*
 * A plain View that switches to a software drawing layer. Each of its three constructors makes the
 * same setLayerType call, guarded by the HONEYCOMB check because that method and its constant do
 * not exist on older levels.
 */
package com.lanrobex.office.word.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lint suppression covers the LAYER_TYPE_SOFTWARE constant, which is inlined from a newer API;
 * the runtime check keeps the call from running where it is missing.
 */
@SuppressLint("InlinedApi")
public class SoftwareLayerView extends View {

	public SoftwareLayerView(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public SoftwareLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public SoftwareLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

}
