package com.lanrobex.office.wio.docmodel.properties;

/**
 * How a picture is scaled, horizontally and vertically, in thousandths.
 */
public final class ImageSize extends DocAttribute {
	public final int scaleX, scaleY;

	public ImageSize(int scaleX, int scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		return other instanceof ImageSize && ((ImageSize) other).scaleX == scaleX
				&& ((ImageSize) other).scaleY == scaleY;
	}
}
