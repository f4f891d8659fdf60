package com.lanrobex.office.powerpoint.records;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Entity whose content is stored in a file but can be cached as byte array.
 *
 */
public final class CachedBytesEntity extends Entity<byte[]> {
	/**
	 * Weak so the bytes can be cleared at any time; file keeps the content.
	 */
	public WeakReference<byte[]> cache;		//cache that is not persistent
	public File file;
	
	public CachedBytesEntity(EntityKey key) {
		super(key);
	}
}
