/*
 * Eager singleton holding one optional cached object, which clear drops before requesting garbage
 * collection.
 */
package com.lanrobex.office.word.util;

public final class SharedCache {
	private static final SharedCache instance = new SharedCache();

	public static SharedCache getInstance() {
		return instance;
	}

	private CachedData cache;    

	private SharedCache() {
	}

	/**
	 * remove the cache data.
	 */
	public final synchronized void clear() {
		// GC is requested only when something was actually cleared.
		if (cache != null) {
			cache = null;
			System.gc();
		}
	}

	private static final class CachedData {

	}

}
