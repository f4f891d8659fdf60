package com.lanrobex.office.powerpoint.records;

import java.io.File;

/**
 * Entity whose content is stored in a file, represented as byte array.
 *
 */
public final class FileBytesEntity extends Entity<byte[]> {
	/**
	 * The content lives in this file, not in the entity.
	 */
	public File file;	//path to the content file
	
	public FileBytesEntity(EntityKey key) {
		super(key);
	}
}
