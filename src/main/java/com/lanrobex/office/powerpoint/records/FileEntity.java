package com.lanrobex.office.powerpoint.records;

import java.io.File;

/**
 * Entity whose content is stored in a file.
 *
 */
public final class FileEntity extends Entity<byte[]> {
	/**
	 * The content lives in this file, not in memory.
	 */
	public File file;	//path to the content file

	public FileEntity(EntityKey key) {
		super(key);
	}	
}
