/*
 * Base for undo actions that are saved through write(RandomAccessFile) with a type id from
 * getType(). Java's Externalizable hooks are declared, but both throw
 * UnsupportedOperationException, so writing one of these actions through an ObjectOutputStream
 * throws.
 */
package com.lanrobex.office.excel.undo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.RandomAccessFile;

public abstract class PersistentUndoAction extends UndoAction implements
        Persistable, Externalizable {

	@Override
	public void readExternal(ObjectInput in) throws IOException,
	        ClassNotFoundException {
		throw new UnsupportedOperationException("不支持Externalizable接口");
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		throw new UnsupportedOperationException("不支持Externalizable接口");
	}

	@Override
	public abstract void write(RandomAccessFile out) throws IOException;

	@Override
	public abstract int getType();

}
