/*
 * Turns raw image bytes into a Bitmap. Data carrying one of three recognized signatures goes to
 * BitmapFactory unchanged, while other data of at least 36 bytes gets a 14-byte bitmap file header
 * prepended. decodeBitmap returns null when BitmapFactory cannot decode the result.
 */
package com.lanrobex.office.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrobex.office.guid.util.LittleEndian;

/**
 * 用于解析图片。Android会识别的图片格式必须是原始结构，所以在这里加头。
 * 
 */
public final class ImageDecoder {

	/**
	 * 使用数据构造一个{@code android.graphics.Bitmap}对象。
	 * 
	 * @param data
	 *            需要用于构造的数据。
	 * @return 如果该数据无法构造则返回null。
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeStream(toStream(data, 0, data.length));
	}

	/**
	 * 使用数据构造一个输入流。会将自定义结构还原为原始位图结构。
	 */
	private static java.io.InputStream toStream(byte[] data, int offset,
			int size) {
		java.io.InputStream stream = null;
		if ((size > 2) && (data[offset] == (byte) 0x42)
				&& (data[offset + 1] == (byte) 0x4d)) {
			stream = new java.io.ByteArrayInputStream(data, offset, size);
		} else if ((size > 10) && (data[offset + 6] == (byte) 0x4a)
				&& (data[offset + 7] == (byte) 0x46)
				&& (data[offset + 8] == (byte) 0x49)
				&& (data[offset + 9] == (byte) 0x46)
				&& (data[offset + 10] == (byte) 0x00)) {
			stream = new java.io.ByteArrayInputStream(data, offset, size);
		} else if ((size > 10) && (data[offset] == (byte) 0x89)
				&& (data[offset + 1] == (byte) 0x50)
				&& (data[offset + 2] == (byte) 0x4e)
				&& (data[offset + 3] == (byte) 0x47)
				&& (data[offset + 4] == (byte) 0x0d)
				&& (data[offset + 5] == (byte) 0x0a)
				&& (data[offset + 6] == (byte) 0x1a)
				&& (data[offset + 7] == (byte) 0x0a)) {
			stream = new java.io.ByteArrayInputStream(data, offset, size);
		} else if (size >= 36) {
			try {
				int offBits = LittleEndian.getInt(data, 0);
				int clrUsed = LittleEndian.getInt(data, 32) * 4;
				java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
				java.io.DataOutputStream dataStream = new java.io.DataOutputStream(
						byteStream);
				dataStream.write('B');
				dataStream.write('M');
				dataStream.writeInt(Integer.reverseBytes(size + 14));
				dataStream.writeInt(0);
				dataStream.writeInt(Integer.reverseBytes(offBits + 14 + clrUsed));
				dataStream.write(data, offset, size);
				byteStream.close();
				stream = new java.io.ByteArrayInputStream(
						byteStream.toByteArray());
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		// Fallback for short or unrecognized data, or a failed header build: the bytes go through
		// unchanged.
		if (stream == null) {
			stream = new java.io.ByteArrayInputStream(data, offset, size);
		}
		return stream;
	}
}
