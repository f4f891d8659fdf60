package com.lanrobex.office.powerpoint.layout;

/**
 * The formats of pictures, as the file type names them.
 */
public enum ImageFormat {
	JPG, PNG, EMF, WMF, BMP, DIB, GIF, TIFF, PICT, UNKNOW
}
