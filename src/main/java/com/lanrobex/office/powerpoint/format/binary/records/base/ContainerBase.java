package com.lanrobex.office.powerpoint.format.binary.records.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A record whose data is a sequence of child records.
 */
public abstract class ContainerBase extends Record {
	public Record[] children = new Record[0];

	public final void addChild(Record child) {
		Record[] grown = new Record[children.length + 1];
		System.arraycopy(children, 0, grown, 0, children.length);
		grown[children.length] = child;
		children = grown;
	}

	/**
	 * Inserts the child after the given one, or at the end when that is not a child.
	 */
	public final void addChildAfter(Record child, Record after) {
		addChild(child);
		for (int i = 0; i < children.length - 1; i++) {
			if (children[i] == after) {
				System.arraycopy(children, i + 1, children, i + 2, children.length - i - 2);
				children[i + 1] = child;
				break;
			}
		}
	}

	/**
	 * The first child of the given class, or null.
	 */
	public final <T extends Record> T findChild(Class<T> type) {
		for (Record child : children)
			if (type.isInstance(child))
				return type.cast(child);
		return null;
	}

	@Override
	public void write(OutputStream out) throws IOException {
		writeContainer(version, type, children, out);
	}

	protected final void writeContainer(int version, int type, Record[] children, OutputStream out) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Record child : children)
			child.write(body);
		writeShort(version, out);
		writeShort(type, out);
		writeInt(body.size(), out);
		body.writeTo(out);
	}
}
