package com.lanrobex.office.util2;

import com.google.common.base.Preconditions;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

/**
 * A list that keeps track of item indices by key.
 *
 * @param <T> The item type to use.
 */
public abstract class SerializableList<T extends Serializable> implements Externalizable {
	public abstract String keyOf(T item);

	public ArrayList<T> items;
	/**
	 * Key-to-index map built lazily from items and never written out. A freshly deserialized
	 * instance rebuilds it on its first lookup.
	 */
	protected HashMap<String,Integer> indexMap;
	
	public SerializableList() {
		items = new ArrayList<T>();
	}
	
	/**
	 * Constructs a subset object of some larger object.
	 * 
	 * @param original
	 *            The original object.
	 * @param kept
	 *            Per index, whether the element is kept; the others are set
	 *            to null.
	 */
	public SerializableList(SerializableList<T> original, boolean[] kept) {
		// Shallow copy of the original's items. kept.length must equal the item count. Dropped
		// slots become null, so kept items keep their indices.
		items = (ArrayList<T>) original.items.clone();
		final int size = kept.length;
		Assert.assertEquals(size, items.size());
		for (int i = 0; i < size; ++i) {
			if (!kept[i]) {
				items.set(i, null);
			}
		}
	}
	
	private void buildIndex() {
		if (indexMap == null) {
			indexMap = new HashMap<String,Integer>();
			for (int i = 0, n = items.size(); i < n; ++i) {
				// Null slots are passed to keyOf too, so keyOf must accept null. A null key is not
				// indexed, and when keys repeat the later index wins.
				String key = keyOf(items.get(i));
				if (key != null) {
					indexMap.put(key, i);
				}
			}
		}
	}
	
	/**
	 * Adds or references an item.
	 * 
	 * @param item
	 *          The item to add or reference.
	 *          
	 * @return The item's index.
	 */
	public final int intern(T item) {
		// Returns the existing index when the key is known; otherwise appends the item and records
		// its new index.
		Preconditions.checkNotNull(item);
		buildIndex();
		String key = keyOf(item);
		int itemIdx;
		if (indexMap.containsKey(key)) {
			Integer index = indexMap.get(key);
			if (index == null) {
				throw new IllegalStateException();
			}
			itemIdx = index;
		} else {
			items.add(item);
			itemIdx = items.size() -1;
			
			indexMap.put(key, itemIdx);
		}
		
		return itemIdx;
	}

	public final int indexOfKey(String key) {
		buildIndex();
		Integer itemIdx = indexMap.get(key);
		return itemIdx == null ? -1 : itemIdx;
	}

	public final T getItem(int index) {
		// Out-of-range indices give null, but a nulled slot inside the range throws
		// NullPointerException.
		return index < 0 || index >= items.size() ? null : Preconditions.checkNotNull(items.get(index));
	}

	public final int size() {
		return items.size();
	}

	public final void truncate(int newSize) {
		while (items.size() > newSize) {
			T entry = items.get(items.size() - 1);
			if (entry != null && indexMap != null) {
				indexMap.remove(keyOf(entry));
			}
			items.remove(items.size() - 1);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Replaces only items. indexMap is left as it is.
		items = (ArrayList<T>) in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(items);
	}
}
