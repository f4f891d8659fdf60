package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.ImageData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A picture kept in a file, such as one the editor inserts; the name is its MIME type.
 */
public final class ImageSource implements ImageData {
	private final File file;
	private final String name;

	public ImageSource(File file, String name) {
		this.file = file;
		this.name = name;
	}

	@Override
	public InputStream openStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public String getName() {
		return name;
	}
}
