package com.lanrobex.office.wio.docmodel.color;

import java.io.Serializable;

/**
 * Theme slots for scheme colors. Unset slots, and names with no slot here, resolve to TRANSPARENT,
 * so resolve never returns null.
 */
public final class ThemeColorMap implements SchemeColorResolver, Serializable {
	public ColorValue accent1;
	public ColorValue accent2;
	public ColorValue accent3;
	public ColorValue accent4;
	public ColorValue accent5;
	public ColorValue accent6;
	public ColorValue dark1;
	public ColorValue dark2;
	public ColorValue light1;
	public ColorValue light2;
	public ColorValue hyperlink;
	public ColorValue hyperlinkFollowed;

	@Override
	public final ColorValue resolve(SchemeColorName scheme) {
		ColorValue result = null;
		// A null scheme makes this switch throw NullPointerException.
		switch (scheme) {

		case Accent1:
			result = this.accent1;
			break;
		case Accent2:
			result = this.accent2;
			break;
		case Accent3:
			result = this.accent3;
			break;
		case Accent4:
			result = this.accent4;
			break;
		case Accent5:
			result = this.accent5;
			break;
		case Accent6:
			result = this.accent6;
			break;


		case Light1:
			result = this.light1;
			break;
		case Light2:
			result = this.light2;
			break;
		case Dark1:
			result = this.dark1;
			break;
		case Dark2:
			result = this.dark2;
			break;

		case HyperlinkFollowed:
			result = this.hyperlinkFollowed;
			break;
		case Hyperlink:
			result = this.hyperlink;
			break;

		// Text and background names have no slot in this map and fall through to TRANSPARENT.
		case Text1:
		case Text2:
			break;
		case TextColor:
		case StyleColor:
			result = ColorValue.BLACK;
			break;

		case Background1:
			break;
		case Background2:
			break;
		}
		if(result == null) {
			result = ColorValue.TRANSPARENT;
		}
		return result;
	}
};
