package com.lanrobex.office.powerpoint.part;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out {@link ElementRef}s per part type. Each registered type has a counter that numbers
 * the refs it allocates.
 */
public final class PartRegistry {
	private final Map<PartTypeKey, CounterEntry> entries = new HashMap<PartTypeKey, CounterEntry>();

	public final synchronized void register(PartTypeKey key, CounterEntry entry) {
		if (entries.containsKey(key))
			throw new IllegalArgumentException("Part type already registered: " + key);
		put(key, entry);
	}

	public final synchronized void put(PartTypeKey key, CounterEntry entry) {
		entry.key = key;
		entries.put(key, entry);
	}

	public final synchronized CounterEntry get(PartTypeKey key) {
		return entries.get(key);
	}

	/**
	 * A part type: the class that owns it and a name within that class.
	 */
	public static final class PartTypeKey implements Serializable {
		private final String owner;
		private final String name;

		private PartTypeKey(String owner, String name) {
			this.owner = owner;
			this.name = name;
		}

		public static PartTypeKey create(Class<?> owner, String name) {
			return new PartTypeKey(owner.getName(), name);
		}

		@Override
		public int hashCode() {
			return 31 * owner.hashCode() + name.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof PartTypeKey && ((PartTypeKey) obj).owner.equals(owner)
					&& ((PartTypeKey) obj).name.equals(name);
		}

		@Override
		public String toString() {
			return owner + "/" + name;
		}
	}

	/**
	 * The counter of one part type. nextRef numbers refs from the start value on; refFor names a
	 * ref after a given string, so the same string always gives an equal ref.
	 */
	public static final class CounterEntry {
		private long next;
		PartTypeKey key;

		public CounterEntry(long start) {
			this.next = start;
		}

		public final synchronized ElementRef nextRef() {
			return new ElementRef(key, String.valueOf(next++));
		}

		public final ElementRef refFor(String name) {
			return new ElementRef(key, name);
		}
	}
}
