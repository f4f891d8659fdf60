/*
 * Builds small metafiles byte by byte in a little-endian buffer and decodes each into a bitmap
 * through ImageDecoder. The pixels sampled must show the shape's fill inside it and alpha 0
 * outside. One test builds an enhanced metafile with a rectangle; the other builds a placeable
 * Windows metafile with an ellipse and also reads its bounds before decoding.
 */
package com.lanrobex.imagedecode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDecoderTest {

	/**
	 * 512 bytes hold either metafile, and little-endian order matches how both formats store their
	 * fields.
	 */
	private static ByteBuffer buffer() {
		return ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static Bitmap decode(ByteBuffer b, int w, int h) throws Exception {
		// Only the bytes written so far, up to position(), are passed to the decoder, not the
		// whole 512-byte array.
		ImageDecoder decoder = new ImageDecoder(new ByteArrayInputStream(b.array(), 0, b.position()));
		return decoder.decode(w, h, new DecodeOptions(1f));
	}

	@Test
	public void drawsTheRectangleOfAnEnhancedMetafile() throws Exception {
		ByteBuffer b = buffer();
		b.putInt(1).putInt(88).putInt(0).putInt(0).putInt(99).putInt(99); // header, bounds
		b.putInt(0).putInt(0).putInt(2646).putInt(2646).putInt(0x464D4520).putInt(0x10000);
		b.putInt(0).putInt(6).putShort((short) 2).putShort((short) 0).putInt(0).putInt(0).putInt(0);
		b.putInt(1024).putInt(768).putInt(320).putInt(240);
		b.putInt(39).putInt(24).putInt(1).putInt(0).putInt(0x0000FF).putInt(0); // red brush
		b.putInt(37).putInt(12).putInt(1);
		b.putInt(37).putInt(12).putInt(0x80000008); // null pen
		b.putInt(43).putInt(24).putInt(20).putInt(20).putInt(80).putInt(80);
		b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20);
		Bitmap bitmap = decode(b, 100, 100);
		// Two sampled pixels are red inside the shape and two are transparent outside it, so
		// unpainted areas stay alpha 0.
		assertEquals(Color.RED, bitmap.getPixel(50, 50));
		assertEquals(Color.RED, bitmap.getPixel(22, 78));
		assertEquals(0, Color.alpha(bitmap.getPixel(10, 50)));
		assertEquals(0, Color.alpha(bitmap.getPixel(90, 90)));
	}

	@Test
	public void drawsTheEllipseOfAPlaceableWindowsMetafile() throws Exception {
		ByteBuffer b = buffer();
		b.putInt(0x9AC6CDD7).putShort((short) 0).putShort((short) 0).putShort((short) 0);
		b.putShort((short) 1440).putShort((short) 1440).putShort((short) 1440).putInt(0).putShort((short) 0);
		b.putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(30).putShort((short) 1);
		b.putInt(7).putShort((short) 0);
		b.putInt(7).putShort((short) 0x02FC).putShort((short) 0).putInt(0xFF0000).putShort((short) 0); // blue brush
		b.putInt(4).putShort((short) 0x012D).putShort((short) 0);
		b.putInt(7).putShort((short) 0x0418).putShort((short) 1340).putShort((short) 1340).putShort((short) 100)
				.putShort((short) 100);
		b.putInt(3).putShort((short) 0);
		// This decoder only reads the bounds; decode below builds its own decoder over the same
		// bytes.
		ImageDecoder decoder = new ImageDecoder(new ByteArrayInputStream(b.array(), 0, b.position()));
		// The width is known from the header alone, before any decode call, and the bitmap below
		// is requested at that same 96 × 96 size.
		assertEquals(96, decoder.getBounds().width());
		Bitmap bitmap = decode(b, 96, 96);
		// The centre is blue, while (8, 8) and (90, 6) are transparent corner pixels outside the
		// ellipse.
		assertEquals(Color.BLUE, bitmap.getPixel(48, 48));
		assertEquals(0, Color.alpha(bitmap.getPixel(8, 8)));
		assertEquals(0, Color.alpha(bitmap.getPixel(90, 6)));
	}
}
