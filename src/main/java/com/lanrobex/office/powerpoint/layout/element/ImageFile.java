/*
 * Image source backed by a file on disk and named after that file, with its format chosen from a
 * type string given at construction. openStream opens a new stream from the file on every call.
 * Equality combines the inherited name with the format and the file.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.ImageFormat;
import com.lanrobex.office.powerpoint.layout.ImageSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFile extends NamedItem implements ImageSource {

	public File file;
	private ImageFormat format;

	public ImageFile(PresentationContext context, File file, String type) {
		// file must be non-null, since its name is read before anything else.
		super(context, file.getName());
		this.file = file;
		// Normalises the type by trimming, lowercasing and dropping one leading dot, so " .JPEG"
		// becomes "jpeg" and maps to JPG. type must be non-null and non-blank after trimming, or
		// charAt throws.
		type = type.trim().toLowerCase();
		if(type.charAt(0) == '.')
			type = type.substring(1);
		if("jpg".equals(type) || "jpeg".equals(type))
			format = ImageFormat.JPG;
		else if("png".equals(type))
			format = ImageFormat.PNG;
		else if("emf".equals(type))
			format = ImageFormat.EMF;
		else if("wmf".equals(type))
			format = ImageFormat.WMF;
		else if("bmp".equals(type))
			format = ImageFormat.BMP;
		else if("dib".equals(type))
			format = ImageFormat.DIB;
		else if("gif".equals(type))
			format = ImageFormat.GIF;
		else if("tiff".equals(type) || "tif".equals(type))
			format = ImageFormat.TIFF;
		else if("pict".equals(type))
			format = ImageFormat.PICT;
		else
			format = ImageFormat.UNKNOW;
	}

	@Override
	public final ImageFormat getFormat() {
		return format;
	}

	@Override
	public final InputStream openStream() throws IOException {
		// Each call returns a new stream that the caller must close.
		return new FileInputStream(file);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((format == null) ? 0 : format.hashCode());
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals already rejects null and other classes, so obj is non-null past this point.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageFile other = (ImageFile) obj;
		if (format != other.format)
			return false;
		if (file == null) {
			if (other.file != null)
				return false;
		} else if (!file.equals(other.file))
			return false;
		return true;
	}
}
