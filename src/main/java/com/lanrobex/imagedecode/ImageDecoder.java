package com.lanrobex.imagedecode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lanrobex.imagedecode.common.EndRecord;
import com.lanrobex.imagedecode.common.MetafileHandler;
import com.lanrobex.imagedecode.common.MetafileHeader;
import com.lanrobex.imagedecode.common.MetafileReader;
import com.lanrobex.imagedecode.common.MetafileRecord;
import com.lanrobex.imagedecode.emf.EmfHandler;
import com.lanrobex.imagedecode.emf.EmfReader;
import com.lanrobex.imagedecode.options.RenderOptions;
import com.lanrobex.imagedecode.wmf.WmfHandler;
import com.lanrobex.imagedecode.wmf.WmfReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ImageDecoder {
	private static final int[] emfSignature = { 1, 0, 0, 0 };
	private static final int[] placeableWmfSignature = { 0xD7, 0xCD, 0xC6, 0x9A };

	protected MetafileReader reader;
	protected MetafileHandler handler;

	protected ArrayList<MetafileRecord> records;

	private MetafileHeader frameInfo = null;
	protected RenderOptions options;
	private boolean noPlaceableHeader;

	private boolean isWmf;

	/**
	 * Create ImageDecoder instance
	 * 
	 * @param img
	 *            Stream containing EMF or WMF image
	 */

	public ImageDecoder(InputStream img) throws ImageDecodeException,
			IOException {
		records = new ArrayList<MetafileRecord>();
		noPlaceableHeader = false;

		if (img == null)
			throw new IllegalArgumentException();

		img = new BufferedInputStream(img, 8192);

		long signature1 = img.read();
		long signature2 = img.read();
		long signature3 = img.read();
		long signature4 = img.read();

		if (signature1 == emfSignature[0] && signature2 == emfSignature[1]
				&& signature3 == emfSignature[2]
				&& signature4 == emfSignature[3]) {
			isWmf = false;
		} else if (signature1 == placeableWmfSignature[0]
				&& signature2 == placeableWmfSignature[1]
				&& signature3 == placeableWmfSignature[2]
				&& signature4 == placeableWmfSignature[3]) {
			isWmf = true;
		} else if (signature1 == 1 && signature2 == 0 && signature3 == 9
				&& signature4 == 0) {
			isWmf = true;
			noPlaceableHeader = true;
		} else {
			throw new ImageDecodeException("File not EMF or WMF!");
		}

		if (isWmf) {
			reader = new WmfReader(img);
			((WmfReader) reader).noPlaceableHeader = noPlaceableHeader;
		} else {
			reader = new EmfReader(img);
		}
		frameInfo = reader.readHeader();
	}

	private Bitmap.Config getBitmapConfig() {
		if (options == null) {
			return Bitmap.Config.ARGB_4444;
		} else {
			return options.getConfig();
		}
	}

	private void readRecords() throws IOException {
		try {
			int i = 0;
			MetafileRecord rec = reader.readRecord();
			do {
				records.add(rec);
				if (rec instanceof EndRecord) {
					break;
				}
				// check for cancellation every 30 records
				if ((i % 30 == 0) && options != null && options.isCancelled()) {
					break;
				}
				i++;
				rec = reader.readRecord();
			} while (rec != null);

			Iterator<MetafileRecord> it = records.iterator();
			while (it.hasNext()) {
				MetafileRecord record = it.next();
				record.play(handler);
			}

		} catch (IOException ex) {
		}
	}

	/**
	 * Decode image and returns frame
	 * 
	 * @param w
	 *            Frame size in pixels for width. If either w or h is not
	 *            positive, the natural EMF or WMF width and height are used,
	 *            at least one pixel each.
	 * @param h
	 *            Frame size in pixels for height
	 * @param decodeOptions
	 *            Decoding options or null if default options are needed
	 * @return Image decoded
	 */

	public final Bitmap decode(int w, int h, RenderOptions decodeOptions) {
		try {
			options = decodeOptions;

			Bitmap newBitmap;
			if (w <= 0 || h <= 0) {
				// Empty bounds (a WMF without a placeable header) give no size: a pixel each way.
				newBitmap = Bitmap.createBitmap(Math.max(1, getBounds().width()), Math.max(1, getBounds()
						.height()), getBitmapConfig());
			} else {
				newBitmap = Bitmap.createBitmap(w, h, getBitmapConfig());
			}

			if (isWmf) {
				handler = new WmfHandler(reader, options);
			} else {
				handler = new EmfHandler(reader, options);
			}

			if (frameInfo.getBounds().width() <= 0) {
				handler.setBoundsEmpty(true);
			}

			handler.setFrame(frameInfo.getBounds());
			handler.setExtent(frameInfo.getExtent());
			handler.setBitmap(newBitmap);

			readRecords();

			return newBitmap;
		} catch (IOException ex) {

			throw new IllegalArgumentException(
					"Cannot read from stream", ex);
		}

	}

	public final Rect getBounds() {
		return frameInfo.getBounds();
	}

}
