/*
 * IOException subtype signaling that an image stream could not be decoded.
 */
package com.lanrobex.imagedecode;

import java.io.IOException;

public final class ImageDecodeException extends IOException {
	public ImageDecodeException() {
	}

	public ImageDecodeException(String s) {
		super(s);
	}
}
