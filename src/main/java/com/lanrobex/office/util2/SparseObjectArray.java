/*
 * Serializes a raw SparseArray as an int count followed by each int key and its value object, so
 * every value must be writable by the object stream.
 */
package com.lanrobex.office.util2;

import android.util.SparseArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Variant of {@link SparseArray} that supports {@link Externalizable}.
 */
public final class SparseObjectArray extends SparseArray implements Externalizable {
	public SparseObjectArray() {
		super();
	}
	
	public SparseObjectArray(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public final void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		int count = input.readInt();
		for (int i = 0; i < count; ++i) {
			// Reads the key then the object, matching writeExternal; put adds to any existing
			// entries.
			put(input.readInt(), input.readObject());
		}
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		final int count = size();
		output.writeInt(count);
		for (int i = 0; i < count; ++i) {
			output.writeInt(keyAt(i));
			output.writeObject(valueAt(i));
		}
	}
}
