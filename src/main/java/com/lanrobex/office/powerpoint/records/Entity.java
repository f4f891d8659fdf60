package com.lanrobex.office.powerpoint.records;

import java.io.Serializable;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A single object in a document and the basic unit of object loading.
 *
 */
public abstract class Entity<T extends Serializable> implements Serializable {

	protected EntityKey key;		//the entity key that identifies the entity
	/**
	 * Created for each entity; nothing in the shown code takes it.
	 */
	private ReentrantReadWriteLock lock;
	
	public Entity(EntityKey key) {
		this.key = key;
		lock = new ReentrantReadWriteLock();
	}
	
	/**
	 * Get the entity's key.
	 */
	public final EntityKey getKey() {
		return key;
	}
	
	@Override
	public String toString() {
		// key must be non-null, since its display name is the text.
		return key.getDisplayName();
	}
}
