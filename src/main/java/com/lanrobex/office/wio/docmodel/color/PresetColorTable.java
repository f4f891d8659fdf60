/*
 * Maps colour names to opaque ARGB values. A static block builds the map once, when the class
 * loads, by pairing a name list with an RGB array by position. lookup lowercases the name, expands
 * the dk, lt and med short forms, and falls back to opaque black.
 */
package com.lanrobex.office.wio.docmodel.color;

import java.util.HashMap;
import java.util.Locale;

/**
 * The named colours of VML and the DrawingML preset colours (the CSS colour names, in DrawingML also
 * shortened as dk, lt and med).
 */
public final class PresetColorTable {
	private static final HashMap<String, Integer> COLORS = new HashMap<String, Integer>();

	static {
		// Names are split on single spaces, and each name's place in this list selects its value
		// in rgb, so the two lists must keep the same order.
		String[] names = ("aliceblue antiquewhite aqua aquamarine azure beige bisque black blanchedalmond blue blueviolet brown "
			+ "burlywood cadetblue chartreuse chocolate coral cornflowerblue cornsilk crimson cyan darkblue darkcyan "
			+ "darkgoldenrod darkgray darkgreen darkgrey darkkhaki darkmagenta darkolivegreen darkorange darkorchid "
			+ "darkred darksalmon darkseagreen darkslateblue darkslategray darkslategrey darkturquoise darkviolet "
			+ "deeppink deepskyblue dimgray dimgrey dodgerblue firebrick floralwhite forestgreen fuchsia gainsboro "
			+ "ghostwhite gold goldenrod gray grey green greenyellow honeydew hotpink indianred indigo ivory khaki "
			+ "lavender lavenderblush lawngreen lemonchiffon lightblue lightcoral lightcyan lightgoldenrodyellow "
			+ "lightgray lightgreen lightgrey lightpink lightsalmon lightseagreen lightskyblue lightslategray "
			+ "lightslategrey lightsteelblue lightyellow lime limegreen linen magenta maroon mediumaquamarine "
			+ "mediumblue mediumorchid mediumpurple mediumseagreen mediumslateblue mediumspringgreen mediumturquoise "
			+ "mediumvioletred midnightblue mintcream mistyrose moccasin navajowhite navy oldlace olive olivedrab "
			+ "orange orangered orchid palegoldenrod palegreen paleturquoise palevioletred papayawhip peachpuff peru "
			+ "pink plum powderblue purple red rosybrown royalblue saddlebrown salmon sandybrown seagreen seashell "
			+ "sienna silver skyblue slateblue slategray slategrey snow springgreen steelblue tan teal thistle tomato "
			+ "turquoise violet wheat white whitesmoke yellow yellowgreen").split(" ");
		// Values are 0xRRGGBB with no alpha. Spelling variants such as gray and grey each have
		// their own entry at their own index.
		int[] rgb = {
			0xF0F8FF, 0xFAEBD7, 0x00FFFF, 0x7FFFD4, 0xF0FFFF, 0xF5F5DC,
			0xFFE4C4, 0x000000, 0xFFEBCD, 0x0000FF, 0x8A2BE2, 0xA52A2A,
			0xDEB887, 0x5F9EA0, 0x7FFF00, 0xD2691E, 0xFF7F50, 0x6495ED,
			0xFFF8DC, 0xDC143C, 0x00FFFF, 0x00008B, 0x008B8B, 0xB8860B,
			0xA9A9A9, 0x006400, 0xA9A9A9, 0xBDB76B, 0x8B008B, 0x556B2F,
			0xFF8C00, 0x9932CC, 0x8B0000, 0xE9967A, 0x8FBC8F, 0x483D8B,
			0x2F4F4F, 0x2F4F4F, 0x00CED1, 0x9400D3, 0xFF1493, 0x00BFFF,
			0x696969, 0x696969, 0x1E90FF, 0xB22222, 0xFFFAF0, 0x228B22,
			0xFF00FF, 0xDCDCDC, 0xF8F8FF, 0xFFD700, 0xDAA520, 0x808080,
			0x808080, 0x008000, 0xADFF2F, 0xF0FFF0, 0xFF69B4, 0xCD5C5C,
			0x4B0082, 0xFFFFF0, 0xF0E68C, 0xE6E6FA, 0xFFF0F5, 0x7CFC00,
			0xFFFACD, 0xADD8E6, 0xF08080, 0xE0FFFF, 0xFAFAD2, 0xD3D3D3,
			0x90EE90, 0xD3D3D3, 0xFFB6C1, 0xFFA07A, 0x20B2AA, 0x87CEFA,
			0x778899, 0x778899, 0xB0C4DE, 0xFFFFE0, 0x00FF00, 0x32CD32,
			0xFAF0E6, 0xFF00FF, 0x800000, 0x66CDAA, 0x0000CD, 0xBA55D3,
			0x9370DB, 0x3CB371, 0x7B68EE, 0x00FA9A, 0x48D1CC, 0xC71585,
			0x191970, 0xF5FFFA, 0xFFE4E1, 0xFFE4B5, 0xFFDEAD, 0x000080,
			0xFDF5E6, 0x808000, 0x6B8E23, 0xFFA500, 0xFF4500, 0xDA70D6,
			0xEEE8AA, 0x98FB98, 0xAFEEEE, 0xDB7093, 0xFFEFD5, 0xFFDAB9,
			0xCD853F, 0xFFC0CB, 0xDDA0DD, 0xB0E0E6, 0x800080, 0xFF0000,
			0xBC8F8F, 0x4169E1, 0x8B4513, 0xFA8072, 0xF4A460, 0x2E8B57,
			0xFFF5EE, 0xA0522D, 0xC0C0C0, 0x87CEEB, 0x6A5ACD, 0x708090,
			0x708090, 0xFFFAFA, 0x00FF7F, 0x4682B4, 0xD2B48C, 0x008080,
			0xD8BFD8, 0xFF6347, 0x40E0D0, 0xEE82EE, 0xF5DEB3, 0xFFFFFF,
			0xF5F5F5, 0xFFFF00, 0x9ACD32,
		};
		// The loop is bounded by names, so an rgb array shorter than names would throw during
		// class initialisation.
		for (int i = 0; i < names.length; i++) {
			// OR-ing in 0xFF000000 sets alpha to 255, so 0x0000FF is stored as 0xFF0000FF.
			COLORS.put(names[i], 0xFF000000 | rgb[i]);
		}
	}

	private PresetColorTable() {
	}

	/** The opaque ARGB value of a colour name, or black for a name it does not know. */
	public static int lookup(String name) {
		// Locale.US keeps case folding the same on every device locale, so names such as LightPink
		// do not fold to other letters under a Turkish locale. A null name throws here.
		String key = name.toLowerCase(Locale.US);
		// For example, "dkBlue" lowercases to "dkblue" and becomes "darkblue".
		if (key.startsWith("dk")) {
			key = "dark" + key.substring(2);
		} else if (key.startsWith("lt")) {
			// For example, "ltGray" becomes "lightgray".
			key = "light" + key.substring(2);
		} else if (key.startsWith("med") && !key.startsWith("medium")) {
			key = "medium" + key.substring(3);
		}
		Integer argb = COLORS.get(key);
		// An unknown name gives 0xFF000000, opaque black, not an error.
		return argb != null ? argb : 0xFF000000;
	}
}
