/*
 * Plays Windows-metafile records by function number: state records update fields of dc, drawing
 * records call inherited helpers, and object records fill the objects table. Parameters are read
 * as 16-bit values stored last to first, so a point's y sits at offset 0 and its x at offset 2.
 * Created objects take the lowest free table index, and select and delete records refer to that
 * index, read unsigned. Logical coordinates map through the window origin and extent once an
 * extent record has set them.
 */
package com.lanrobex.imagedecode.wmf;

import android.graphics.Matrix;

import com.lanrobex.imagedecode.common.MetafileHandler;
import com.lanrobex.imagedecode.common.MetafileReader;
import com.lanrobex.imagedecode.common.MetafileRecord;
import com.lanrobex.imagedecode.options.RenderOptions;

import java.nio.charset.Charset;

/**
 * Plays the records of a Windows metafile. Coordinates are 16-bit and most records list them
 * last to first; objects take the lowest free place in the object table.
 */
public final class WmfHandler extends MetafileHandler {
	/**
	 * Strings in text and font records are decoded one byte per character with this code page.
	 */
	private static final Charset ANSI = Charset.forName("windows-1252");

	public WmfHandler(MetafileReader reader, RenderOptions options) {
		super(reader, options);
	}

	@Override
	protected void logicalToBitmap(Matrix m) {
		// Until a window-extent record (0x020C) arrives, the header's extent rectangle serves as
		// the logical window.
		if (dc.winExtSet) {
			windowToBitmap(m, dc.winOrgX, dc.winOrgY, dc.winExtX, dc.winExtY);
		} else {
			windowToBitmap(m, extent.left, extent.top, extent.width(), extent.height());
		}
	}

	/** Puts an object in the lowest free place of the table. */
	private void create(GdiObject object) {
		// Scans upward from 0, so after object 1 of objects 0 to 2 is deleted, the next created
		// object reuses index 1.
		int index = 0;
		while (objects.containsKey(index)) {
			index++;
		}
		objects.put(index, object);
	}

	private static float[] points(MetafileRecord r, int offset, int count) {
		// Each point is two 16-bit values read at 2-byte steps; a count of 3 at offset 2 reads
		// offsets 2 through 12.
		float[] pts = new float[count * 2];
		for (int i = 0; i < pts.length; i++) {
			pts[i] = r.getShort(offset + i * 2);
		}
		return pts;
	}

	private String string(MetafileRecord r, int offset, int length) {
		// The length is clamped to the bytes left after offset and never below 0, so an oversized
		// count is cut short.
		return new String(r.data, offset, Math.max(0, Math.min(length, r.data.length - offset)), ANSI);
	}

	@Override
	public void handle(MetafileRecord r) {
		switch (r.type) {
			case 0x0103: dc.mapMode = r.getShort(0); break;
			case 0x0102: dc.opaque = r.getShort(0) == 2; break;
			case 0x0201: dc.bkColor = color(r.getInt(0)); break;
			case 0x0209: dc.textColor = color(r.getInt(0)); break;
			case 0x0106: dc.winding = r.getShort(0) == 2; break;
			case 0x012E: dc.textAlign = r.getShort(0); break;
			case 0x020B: dc.winOrgY = r.getShort(0); dc.winOrgX = r.getShort(2); break;
			case 0x020C: dc.winExtY = r.getShort(0); dc.winExtX = r.getShort(2); dc.winExtSet = true; break;
			// Shifts the window origin by the deltas instead of replacing it.
			case 0x020F: dc.winOrgY += r.getShort(0); dc.winOrgX += r.getShort(2); break;
			case 0x0214: moveTo(r.getShort(2), r.getShort(0)); break;
			case 0x0213: lineTo(r.getShort(2), r.getShort(0)); break;
			case 0x041B: rectangle(r.getShort(6), r.getShort(4), r.getShort(2), r.getShort(0), 0, 0); break;
			case 0x0418: ellipse(r.getShort(6), r.getShort(4), r.getShort(2), r.getShort(0)); break;
			case 0x061C:
				rectangle(r.getShort(10), r.getShort(8), r.getShort(6), r.getShort(4), r.getShort(2), r.getShort(0));
				break;
			case 0x0324: poly(points(r, 2, r.getShort(0)), true, false); break;
			case 0x0325: poly(points(r, 2, r.getShort(0)), false, false); break;
			// Holds a polygon count, then one point count per polygon, then all the points. With 2
			// polygons of 3 and 4 points, the points start at 6 and then at 18, at 4 bytes per
			// point.
			case 0x0538: {
				int polys = r.getShort(0);
				int offset = 2 + polys * 2;
				for (int i = 0; i < polys; i++) {
					int n = r.getShort(2 + i * 2);
					poly(points(r, offset, n), true, false);
					offset += n * 4;
				}
				break;
			}
			case 0x0817: case 0x0830: case 0x081A:
				// Eight coordinates in reverse order; the last argument is 0 for 0x0817, 1 for
				// 0x0830 and 2 for 0x081A.
				arc(r.getShort(14), r.getShort(12), r.getShort(10), r.getShort(8), r.getShort(6), r.getShort(4),
						r.getShort(2), r.getShort(0), r.type == 0x0817 ? 0 : r.type == 0x0830 ? 1 : 2);
				break;
			case 0x02FA: create(pen(r.getShort(0), r.getShort(2), color(r.getInt(6)))); break;
			case 0x02FC: create(brush(r.getShort(0), color(r.getInt(2)), null)); break;
			// A pattern brush from the bitmap after a 4-byte prefix, with opaque grey as its
			// colour.
			case 0x0142: create(brush(0, 0xFF808080, decodeDib(r.data, 4, r.data.length - 4))); break;
			case 0x02FB: {
				// The face name is up to 32 bytes from offset 18, cut at the first NUL if there is
				// one.
				String face = string(r, 18, 32);
				int end = face.indexOf('\0');
				create(font(r.getShort(0), r.getShort(8), r.getByte(10) != 0, r.getByte(11) != 0, r.getByte(12) != 0,
						end >= 0 ? face.substring(0, end) : face, r.getShort(4)));
				break;
			}
			// Objects this handler does not draw with still take a slot, so later indexes match
			// the file's numbering.
			case 0x00F7: case 0x01F9: case 0x06FF: create(new GdiObject(OTHER, null, 0)); break;
			case 0x012D: select(objects.get(r.getUShort(0))); break;
			case 0x01F0: objects.remove(r.getUShort(0)); break;
			case 0x001E: saveDC(); break;
			case 0x0127: restoreDC(r.getShort(0)); break;
			case 0x0416: clipRect(r.getShort(6), r.getShort(4), r.getShort(2), r.getShort(0)); break;
			case 0x0521: {
				int length = r.getShort(0);
				// The string is padded to an even length, so with 5 characters the coordinates are
				// read at offsets 10 and then 8.
				int at = 2 + ((length + 1) & ~1);
				text(string(r, 2, length), r.getShort(at + 2), r.getShort(at));
				break;
			}
			case 0x0A32: {
				int length = r.getShort(4);
				// When either bit of mask 6 is set, an 8-byte rectangle comes before the string,
				// moving it from 8 to 16.
				int at = (r.getShort(6) & 6) != 0 ? 16 : 8;
				text(string(r, at, length), r.getShort(2), r.getShort(0));
				break;
			}
			case 0x0F43:
				image(decodeDib(r.data, 22, r.data.length - 22), r.getShort(20), r.getShort(18), r.getShort(16),
						r.getShort(14), r.getShort(12), r.getShort(10), r.getShort(8), r.getShort(6));
				break;
			case 0x0B41:
				// Skips records too short to hold a bitmap after the parameters.
				if (r.data.length > 22) {
					image(decodeDib(r.data, 20, r.data.length - 20), r.getShort(18), r.getShort(16), r.getShort(14),
							r.getShort(12), r.getShort(10), r.getShort(8), r.getShort(6), r.getShort(4));
				}
				break;
			case 0x0940:
				if (r.data.length > 18) {
					// The last two arguments reuse the values at offsets 10 and 8.
					image(decodeDib(r.data, 16, r.data.length - 16), r.getShort(14), r.getShort(12), r.getShort(10),
							r.getShort(8), r.getShort(6), r.getShort(4), r.getShort(10), r.getShort(8));
				}
				break;
			default:
				break;
		}
	}
}
