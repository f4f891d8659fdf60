package com.lanrobex.office.pattern;

import android.graphics.Bitmap;

/**
 * The 8 by 8 tiles of the preset patterns: foreground where the pattern's bit is set, background
 * elsewhere.
 */
public final class PatternBitmaps {
	private PatternBitmaps() {
	}

	public static Bitmap create(FormatKind kind, int foreground, int background) {
		int[] pixels = new int[64];
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				pixels[y * 8 + x] = isSet(kind, x, y) ? foreground : background;
		return Bitmap.createBitmap(pixels, 8, 8, Bitmap.Config.ARGB_8888);
	}

	/** Whether the pattern's bit at (x, y) of the tile is set. */
	static boolean isSet(FormatKind kind, int x, int y) {
		switch (kind) {
		case pct5: return x == 0 && y == 0;
		case pct10: return (x + 4 * y) % 8 == 0 && y % 2 == 0;
		case pct20: return (x + 2 * y) % 4 == 0 && y % 2 == 0;
		case pct25: return (x + 2 * (y % 2)) % 4 == 0 && y % 2 == 0 || x % 4 == 2 && y % 2 == 1;
		case pct30: case pct40: case pct50: return (x + y) % 2 == 0;
		case pct60: case pct70: return (x + y) % 2 == 0 || x % 2 == 0;
		case pct75: case pct80: case pct90: return !((x + 2 * y) % 4 == 0 && y % 2 == 0);
		case horz: case ltHorz: case narHorz: return y % 4 == 0;
		case dkHorz: return y % 4 < 2;
		case dashHorz: return y % 4 == 0 && x < 4;
		case vert: case ltVert: case narVert: return x % 4 == 0;
		case dkVert: return x % 4 < 2;
		case dashVert: return x % 4 == 0 && y < 4;
		case cross: case smGrid: return x % 4 == 0 || y % 4 == 0;
		case lgGrid: case dotGrid: return x == 0 || y == 0;
		case dnDiag: case ltDnDiag: case dashDnDiag: return (x - y + 8) % 4 == 0;
		case upDiag: case ltUpDiag: case dashUpDiag: return (x + y) % 4 == 3;
		case dkDnDiag: case wdDnDiag: return (x - y + 8) % 4 < 2;
		case dkUpDiag: case wdUpDiag: return (x + y) % 4 >= 2;
		case diagCross: case openDmnd: case trellis: return (x - y + 8) % 4 == 0 || (x + y) % 4 == 3;
		case smCheck: case lgCheck: case solidDmnd: case plaid: return (x / 2 + y / 2) % 2 == 0;
		default: return (x + y) % 4 == 0;
		}
	}
}
