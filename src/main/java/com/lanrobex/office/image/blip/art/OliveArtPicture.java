package com.lanrobex.office.image.blip.art;

import android.graphics.BitmapFactory;

import com.lanrobex.office.guid.util.LittleEndian;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.zip.InflaterOutputStream;

/**
 * A picture record of an Office Art picture stream: one or two 16-byte ids, a header (34 bytes for
 * metafiles, one tag byte for bitmaps) and the picture, deflated for metafiles.
 */
public final class OliveArtPicture implements Serializable {
	public static final int EMF = 2, WMF = 3, PICT = 4, JPEG = 5, PNG = 6, DIB = 7, TIFF = 0x11, JPEG_CMYK = 0x12;

	private final int kind;
	private int offset;
	/** The record's data, without its 8-byte header. */
	public byte[] data;

	private OliveArtPicture(int kind) {
		this.kind = kind;
	}

	/**
	 * @param kind the record type less 0xF018
	 */
	public static OliveArtPicture create(int kind) {
		return new OliveArtPicture(kind);
	}

	public static String extensionFor(int kind) {
		switch (kind) {
		case EMF: return ".emf";
		case WMF: return ".wmf";
		case PICT: return ".pict";
		case PNG: return ".png";
		case DIB: return ".dib";
		case TIFF: return ".tiff";
		default: return ".jpeg";
		}
	}

	/** Where the record starts in the picture stream. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	private boolean isMetafile() {
		return kind == EMF || kind == WMF || kind == PICT;
	}

	/**
	 * Where the header follows the ids: after one id, or after two when the picture (a deflated
	 * metafile, or a bitmap's signature) follows the second.
	 */
	private int headerStart() {
		if (isMetafile())
			return data.length > 16 + 34 && (data[16 + 34] & 0xff) == 0x78 || data.length <= 32 + 34 ? 16 : 32;
		return !isImage(17) && isImage(33) ? 32 : 16;
	}

	/** Whether a PNG, JPEG, TIFF or device-independent bitmap starts at the position. */
	private boolean isImage(int pos) {
		if (pos + 2 > data.length)
			return false;
		int a = data[pos] & 0xff, b = data[pos + 1] & 0xff;
		return a == 0x89 && b == 'P' || a == 0xff && b == 0xd8 || a == 'I' && b == 'I' || a == 'M' && b == 'M'
				|| a == 0x28 && b == 0;
	}

	/**
	 * The picture as a file of its kind: metafiles inflated, device-independent bitmaps with a
	 * bitmap file header.
	 */
	public byte[] getPictureBytes() {
		int start = headerStart();
		if (isMetafile()) {
			int size = LittleEndian.getInt(data, start);
			boolean compressed = data[start + 32] == 0;
			int from = start + 34;
			if (!compressed)
				return java.util.Arrays.copyOfRange(data, from, Math.min(data.length, from + size));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			java.util.zip.Inflater inflaterState = new java.util.zip.Inflater();
			try {
				InflaterOutputStream inflater = new InflaterOutputStream(out, inflaterState);
				inflater.write(data, from, data.length - from);
				inflater.close();
			} catch (java.io.IOException e) {
				// a damaged stream keeps what was inflated
			} finally {
				inflaterState.end();
			}
			return out.toByteArray();
		}
		int from = start + 1;
		if (kind == DIB) {
			int length = data.length - from;
			byte[] file = new byte[14 + length];
			file[0] = 'B';
			file[1] = 'M';
			LittleEndian.putInt(file, 2, file.length);
			int header = LittleEndian.getInt(data, from);
			int bits = LittleEndian.getShort(data, from + 14);
			int colors = bits <= 8 ? LittleEndian.getInt(data, from + 32) : 0;
			LittleEndian.putInt(file, 10, 14 + header + 4 * (bits <= 8 && colors == 0 ? 1 << bits : colors));
			System.arraycopy(data, from, file, 14, length);
			return file;
		}
		return java.util.Arrays.copyOfRange(data, from, data.length);
	}

	private int[] size() {
		int start = headerStart();
		if (isMetafile()) {
			// The bounds rectangle in the header: left, top, right, bottom.
			int left = LittleEndian.getInt(data, start + 4), top = LittleEndian.getInt(data, start + 8);
			return new int[] {LittleEndian.getInt(data, start + 12) - left, LittleEndian.getInt(data, start + 16) - top};
		}
		byte[] bytes = getPictureBytes();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		return new int[] {options.outWidth, options.outHeight};
	}

	public int getWidth() {
		return size()[0];
	}

	public int getHeight() {
		return size()[1];
	}
}
