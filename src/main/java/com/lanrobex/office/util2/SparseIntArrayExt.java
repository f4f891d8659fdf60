/*
 * Serializes a SparseIntArray as an int count followed by each key and value pair, in index order.
 */
package com.lanrobex.office.util2;

import android.util.SparseIntArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Variant of {@link SparseIntArray} that supports {@link Externalizable}.
 */
public final class SparseIntArrayExt extends SparseIntArray implements Externalizable {
	@Override
	public final void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		final int count = input.readInt();
		for (int i = 0; i < count; ++i) {
			// Key is read before value, matching the write order; pairs are put into whatever the
			// array already holds.
			put(input.readInt(), input.readInt());
		}
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		final int count = size();
		output.writeInt(count);
		for (int i = 0; i < count; ++i) {
			output.writeInt(keyAt(i));
			output.writeInt(valueAt(i));
		}
	}
}
