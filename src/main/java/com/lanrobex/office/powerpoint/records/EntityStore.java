/*
 * Registry of loaded entities keyed by EntityKey, backed by a concurrent map so lookups need no
 * lock. Each add runs under the owner context's lock, rejects a duplicate key, wakes threads
 * waiting on that lock and then tells the listener.
 */
package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.powerpoint.PresentationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maintains the association between keys and entities and notifies a listener when an entity is added.
 *
 */
public final class EntityStore {
	public EntityAddedListener listener;
	private PresentationContext owner;
	public Map<EntityKey, Entity<?>> entities;
	
	public EntityStore(PresentationContext owner) {
		this.owner = owner;
		entities = new ConcurrentHashMap<EntityKey, Entity<?>>();
	}
	
	public final void add(Entity<?> e) {
		// The duplicate check and the put happen within one hold of the lock, so two threads
		// cannot both add the same key.
		synchronized (owner.lock) {
			EntityKey k = e.getKey();
			if (entities.containsKey(k)) {
				throw new IllegalArgumentException("Duplicate add entity : " + k);
			}
			synchronized (owner.lock) {
				entities.put(k, e);
				// Threads waiting on owner.lock are woken so they can look up the entity just
				// added.
				owner.lock.notifyAll();
			}
			// The listener is called while the lock is still held.
			if (listener != null)
				listener.onAdded(k);
		}
	}
	
	public final boolean contains(Entity<?> entity) {
		return containsKey(entity.getKey());
	}
	
	public final boolean containsKey(EntityKey key) {
		return entities.containsKey(key);
	}
	
	public final Entity<?> get(EntityKey key) {
		return entities.get(key);
	}
	
	public final void clear() {
		entities.clear();
	}
	
	public interface EntityAddedListener {
		public void onAdded(EntityKey key);
	}
}
