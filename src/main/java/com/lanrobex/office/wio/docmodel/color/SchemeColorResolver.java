/*
 * Maps a scheme color name to a concrete ColorValue; SchemeColor uses this to get its base color.
 */
package com.lanrobex.office.wio.docmodel.color;

public interface SchemeColorResolver {
	enum SchemeColorName {
		Accent1,
		Accent2,
		Accent3,
		Accent4,
		Accent5,
		Accent6,
		Text1,
		Text2,
		Background1,
		Background2,
		Light1,
		Light2,
		Dark1,
		Dark2,
		HyperlinkFollowed,
		Hyperlink,
		StyleColor,
		TextColor
	}
	ColorValue resolve(SchemeColorName name);
}
