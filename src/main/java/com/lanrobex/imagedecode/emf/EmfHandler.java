/*
 * Turns each enhanced-metafile record, chosen by its type in handle, into calls on the shared
 * device-context helpers. logicalToBitmap builds the full mapping from logical units through page
 * and device space onto the bitmap, after the world transform that records 35 and 36 keep in the
 * state. Embedded bitmaps are cut out of a record at the offsets it stores and decoded by the base
 * class.
 */
package com.lanrobex.imagedecode.emf;

import android.graphics.Matrix;
import android.graphics.Path;

import com.lanrobex.imagedecode.common.MetafileHandler;
import com.lanrobex.imagedecode.common.MetafileReader;
import com.lanrobex.imagedecode.common.MetafileRecord;
import com.lanrobex.imagedecode.options.RenderOptions;

import java.nio.charset.Charset;

/**
 * Plays the records of an enhanced metafile. Offsets in record parameters count from the start of
 * the record, 8 bytes before the parameters.
 */
public final class EmfHandler extends MetafileHandler {

	public EmfHandler(MetafileReader reader, RenderOptions options) {
		super(reader, options);
	}

	@Override
	protected void logicalToBitmap(Matrix m) {
		// With empty bounds, the window rectangle fills the bitmap directly.
		if (boundsEmpty) {
			windowToBitmap(m, dc.winOrgX, dc.winOrgY, dc.winExtX, dc.winExtY);
		} else {
			// page to device: the window maps onto the viewport in the scaling mapping modes
			m.setTranslate(-dc.winOrgX, -dc.winOrgY);
			// Scaling applies only in map modes 7 and 8, and only once both extents are set. Mode
			// 7 keeps the aspect ratio: window 100x200 and viewport 400x-400 give 4 and -2, then 2
			// and -2 with the signs kept.
			if ((dc.mapMode == 7 || dc.mapMode == 8) && dc.winExtSet && dc.vpExtSet && dc.winExtX != 0
					&& dc.winExtY != 0) {
				float sx = dc.vpExtX / dc.winExtX, sy = dc.vpExtY / dc.winExtY;
				if (dc.mapMode == 7) {
					float s = Math.min(Math.abs(sx), Math.abs(sy));
					sx = Math.signum(sx) * s;
					sy = Math.signum(sy) * s;
				}
				m.postScale(sx, sy);
			}
			m.postTranslate(dc.vpOrgX, dc.vpOrgY);
			// device to bitmap: the bounds of the picture fill the bitmap
			m.postTranslate(-frame.left, -frame.top);
			// The frame must be set before the first draw in this branch; the max with 1 keeps an
			// empty frame from dividing by zero.
			m.postScale(bitmap.getWidth() / (float) Math.max(1, frame.width()),
					bitmap.getHeight() / (float) Math.max(1, frame.height()));
		}
		// The world transform is applied to logical points first.
		m.preConcat(dc.world);
	}

	private static float[] points(MetafileRecord r, int offset, int count, boolean small) {
		float[] pts = new float[count * 2];
		for (int i = 0; i < pts.length; i++) {
			// Pairs are signed 16-bit or 32-bit integers, read as x then y.
			pts[i] = small ? r.getShort(offset + i * 2) : r.getInt(offset + i * 4);
		}
		return pts;
	}

	private static Matrix xform(MetafileRecord r) {
		Matrix x = new Matrix();
		// The six floats, read as M11, M12, M21, M22, Dx and Dy, are placed so that x' = M11*x +
		// M21*y + Dx and y' = M12*x + M22*y + Dy.
		x.setValues(new float[] {f(r, 0), f(r, 8), f(r, 16), f(r, 4), f(r, 12), f(r, 20), 0, 0, 1});
		return x;
	}

	private static float f(MetafileRecord r, int offset) {
		return Float.intBitsToFloat(r.getInt(offset));
	}

	@Override
	public void handle(MetafileRecord r) {
		int t = r.type;
		switch (t) {
			case 2: case 3: case 4: case 5: case 6: case 85: case 86: case 87: case 88: case 89: {
				boolean small = t >= 85;
				// The 16-bit types are 83 above the 32-bit ones, so both share kinds 2-6: 2 and 5
				// are Béziers, 3 a closed polygon, 4 and 6 open lines, and 5 and 6 start from the
				// current position.
				int kind = small ? t - 83 : t;
				// The point count is at 16 and the points start at 20.
				float[] pts = points(r, 20, r.getInt(16), small);
				if (kind == 2 || kind == 5) {
					bezier(pts, kind == 5);
				} else {
					poly(pts, kind == 3, kind == 6);
				}
				break;
			}
			case 7: case 8: case 90: case 91: {
				boolean small = t >= 90;
				int polys = r.getInt(16);
				// Per-polygon counts start at 24 and the points follow them. Example: two 32-bit
				// polygons of 3 and 4 points start at 32 and 56.
				int offset = 24 + polys * 4;
				for (int i = 0; i < polys; i++) {
					int n = r.getInt(24 + i * 4);
					poly(points(r, offset, n, small), t == 8 || t == 91, false);
					offset += n * (small ? 4 : 8);
				}
				break;
			}
			case 9: dc.winExtX = r.getInt(0); dc.winExtY = r.getInt(4); dc.winExtSet = true; break;
			case 10: dc.winOrgX = r.getInt(0); dc.winOrgY = r.getInt(4); break;
			case 11: dc.vpExtX = r.getInt(0); dc.vpExtY = r.getInt(4); dc.vpExtSet = true; break;
			case 12: dc.vpOrgX = r.getInt(0); dc.vpOrgY = r.getInt(4); break;
			case 17: dc.mapMode = r.getInt(0); break;
			// For record 18, 2 means an opaque background; for record 19, 2 means winding fill.
			// Any other value gives transparent or alternate.
			case 18: dc.opaque = r.getInt(0) == 2; break;
			case 19: dc.winding = r.getInt(0) == 2; break;
			case 22: dc.textAlign = r.getInt(0); break;
			case 24: dc.textColor = color(r.getInt(0)); break;
			case 25: dc.bkColor = color(r.getInt(0)); break;
			case 27: moveTo(r.getInt(0), r.getInt(4)); break;
			case 54: lineTo(r.getInt(0), r.getInt(4)); break;
			case 30: clipRect(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12)); break;
			case 33: saveDC(); break;
			case 34: restoreDC(r.getInt(0)); break;
			case 35: dc.world.set(xform(r)); break;
			case 36: {
				int mode = r.getInt(24);
				// Mode 1 resets, 2 applies the new transform before the current one, 3 after it,
				// and 4 replaces it; other modes change nothing.
				if (mode == 1) {
					dc.world.reset();
				} else if (mode == 2) {
					dc.world.preConcat(xform(r));
				} else if (mode == 3) {
					dc.world.postConcat(xform(r));
				} else if (mode == 4) {
					dc.world.set(xform(r));
				}
				break;
			}
			case 37: {
				int index = r.getInt(0);
				// A set high bit marks a stock object: 0x80000007 selects stock 7, the black pen.
				select(index < 0 ? stockObject(index & 0x7FFFFFFF) : objects.get(index));
				break;
			}
			// Record 38 keeps pen style, width and colour at 4, 8 and 16; record 95 keeps them at
			// 20, 24 and 32.
			case 38: objects.put(r.getInt(0), pen(r.getInt(4), r.getInt(8), color(r.getInt(16)))); break;
			case 95: objects.put(r.getInt(0), pen(r.getInt(20), r.getInt(24), color(r.getInt(32)))); break;
			case 39: objects.put(r.getInt(0), brush(r.getInt(4), color(r.getInt(8)), null)); break;
			case 94: {
				// DIB pattern brush: the bitmap info and bits follow
				int offBmi = r.getInt(8) - 8, cbBmi = r.getInt(12), offBits = r.getInt(16) - 8, cbBits = r.getInt(20);
				// When dib returns null, the result is a plain grey brush.
				objects.put(r.getInt(0), brush(0, 0xFF808080, dib(r, offBmi, cbBmi, offBits, cbBits)));
				break;
			}
			case 40: objects.remove(r.getInt(0)); break;
			case 42: ellipse(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12)); break;
			case 43: rectangle(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), 0, 0); break;
			case 44: rectangle(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16), r.getInt(20)); break;
			case 45: case 46: case 47:
				arc(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16), r.getInt(20), r.getInt(24),
						r.getInt(28), t - 45);
				break;
			case 59: path = new Path(); break;
			// End of path keeps the recorded path for the fill or stroke records that follow.
			case 60: break;
			case 61: if (path != null) path.close(); break;
			case 62: drawPath(true, false); break;
			case 63: drawPath(true, true); break;
			case 64: drawPath(false, true); break;
			// Drops the path without drawing.
			case 68: path = null; break;
			case 82: {
				// The face name is 32 UTF-16 characters from offset 32, cut at the first NUL.
				String face = new String(r.data, 32, Math.min(64, r.data.length - 32), Charset.forName("UTF-16LE"));
				int end = face.indexOf('\0');
				objects.put(r.getInt(0), font(r.getInt(4), r.getInt(20), r.getByte(24) != 0, r.getByte(25) != 0,
						r.getByte(26) != 0, end >= 0 ? face.substring(0, end) : face, r.getInt(12)));
				break;
			}
			case 83: case 84: {
				// The string offset counts from the start of the record, hence minus 8, and the
				// text is cut to the bytes present; record 84 holds two bytes per character, 83
				// one.
				int chars = r.getInt(36), off = r.getInt(40) - 8;
				if (chars > 0 && off >= 0) {
					String s = t == 84 ? new String(r.data, off, Math.min(chars * 2, r.data.length - off), Charset.forName("UTF-16LE"))
							: new String(r.data, off, Math.min(chars, r.data.length - off), Charset.forName("windows-1252"));
					text(s, r.getInt(28), r.getInt(32));
				}
				break;
			}
			case 76: case 77: {
				int offBmi = r.getInt(76) - 8, cbBmi = r.getInt(80), offBits = r.getInt(84) - 8, cbBits = r.getInt(88);
				// Record 77 stores its own source size; 76 copies a source the size of the
				// destination.
				int cxSrc = t == 77 ? r.getInt(92) : r.getInt(24), cySrc = t == 77 ? r.getInt(96) : r.getInt(28);
				// With no bitmap info there is no source, so when a brush is selected the
				// destination is painted as a rectangle with the current brush and pen.
				if (cbBmi > 0) {
					image(dib(r, offBmi, cbBmi, offBits, cbBits), r.getInt(16), r.getInt(20), r.getInt(24), r.getInt(28),
							r.getInt(36), r.getInt(40), cxSrc, cySrc);
				} else if (dc.brush.paint != null) {
					rectangle(r.getInt(16), r.getInt(20), r.getInt(16) + r.getInt(24), r.getInt(20) + r.getInt(28), 0, 0);
				}
				break;
			}
			case 81: {
				int offBmi = r.getInt(40) - 8, cbBmi = r.getInt(44), offBits = r.getInt(48) - 8, cbBits = r.getInt(52);
				// The destination size sits at 64 and 68, after the source rectangle and the
				// bitmap offsets.
				image(dib(r, offBmi, cbBmi, offBits, cbBits), r.getInt(16), r.getInt(20), r.getInt(64), r.getInt(68),
						r.getInt(24), r.getInt(28), r.getInt(32), r.getInt(36));
				break;
			}
			default:
				break;
		}
	}

	private static android.graphics.Bitmap dib(MetafileRecord r, int offBmi, int cbBmi, int offBits, int cbBits) {
		// Out-of-range offsets give null, which image ignores.
		if (offBmi < 0 || offBits < 0 || offBmi + cbBmi > r.data.length || offBits + cbBits > r.data.length) {
			return null;
		}
		// Header and bits are joined so that decodeDib sees one contiguous buffer.
		byte[] dib = new byte[cbBmi + cbBits];
		System.arraycopy(r.data, offBmi, dib, 0, cbBmi);
		System.arraycopy(r.data, offBits, dib, cbBmi, cbBits);
		return decodeDib(dib, 0, dib.length);
	}
}
