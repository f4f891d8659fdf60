package com.lanrobex.office.powerpoint.layout;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture that can be read.
 */
public interface ImageSource {
	ImageFormat getFormat();

	/**
	 * A new stream over the picture's bytes, to be closed by the caller.
	 */
	InputStream openStream() throws IOException;
}
