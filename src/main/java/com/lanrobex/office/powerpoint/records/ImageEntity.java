package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.image.blip.art.OliveArtPicture;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Entity that contains an image.
 *
 */
public final class ImageEntity extends Entity<OliveArtPicture> {	
	/**
	 * Weak so the decoded picture can be reclaimed once nothing else holds it.
	 */
	public WeakReference<OliveArtPicture> imageRef;
	public File file;
	public String name;			//file name
	public File cacheFile;
	public int width;			//pixel width
	public int height;			//pixel height
	
	public ImageEntity(EntityKey key) {
		super(key);
	}
}
