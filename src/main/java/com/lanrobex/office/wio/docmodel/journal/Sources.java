package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.io.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image sources of a document model.
 */
public final class Sources {
	private Sources() {
	}

	/** A copy of source in memory, read while the file it comes from still holds it. */
	public static CachedSource toCached(ImageData source, DocumentInfo document, SaveContext context)
			throws IOException {
		InputStream in = source.openStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			StreamUtils.copy(in, bytes);
			return new CachedSource(bytes.toByteArray(), source.getName());
		} finally {
			in.close();
		}
	}
}
