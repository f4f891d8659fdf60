package com.lanrobex.office.powerpoint.color.transform;

import java.io.Serializable;

/**
 * A change applied to an ARGB colour.
 */
public abstract class ColorTransform implements Serializable {
	public abstract int transform(int color);
}
