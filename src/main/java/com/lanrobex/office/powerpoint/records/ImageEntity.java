package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.drawing.picture.model.PictureData;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Entity that contains an image.
 *
 */
public final class ImageEntity extends Entity<PictureData> {	
	/**
	 * Weak so the decoded picture can be reclaimed once nothing else holds it.
	 */
	public WeakReference<PictureData> imageRef;
	public File file;
	public String name;			//file name
	public File cacheFile;
	public int width;			//pixel width
	public int height;			//pixel height
	
	public ImageEntity(EntityKey key) {
		super(key);
	}
}
