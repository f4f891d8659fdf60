package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Set;

/**
 * A PersistDirectoryAtom: a list of persist directory entries.
 *
 * @see PersistDirectoryEntry
 */
public final class PersistDirectoryAtom extends Record {

	// ##################################################### MEMBER INSTANCES
	/**
	 * The entries in our list.
	 */
	public LinkedList<PersistDirectoryEntry> entries;

	/**
	 * Convenience Constructor. This will just call the (required) no-args
	 * constructor in StreamRecord but provides convenience-initialization.
	 */
	public PersistDirectoryAtom() {
		super();
		this.version = 0;
		this.type = 6002;
		this.entries = new LinkedList<PersistDirectoryEntry>();
	}

	public PersistDirectoryAtom(int offset, int[] ids) {
		this();
		entries.add(new PersistDirectoryEntry(offset, ids, ids.length));
	}

	/**
	 * Constructor. This will just call the (required) <br>
	 * constructor in StreamRecord but provides convenience-initialization.
	 * 
	 * @param dIS
	 *            incoming document
	 * @throws java.io.IOException
	 *             in case of a low-level I/O exception
	 */
	public PersistDirectoryAtom(InputStream dIS) throws IOException
	{
		super();
		PersistDirectoryEntry entry;
		readHeader(dIS);
		this.entries = new LinkedList<PersistDirectoryEntry>();
		for (int i = this.length; i > 0;) {
			entry = new PersistDirectoryEntry(dIS);
			this.entries.add(entry);
			i -= entry.byteSize();
		}
	}

	/**
	 * Constructor. This will just call the (required) <br>
	 * constructor in StreamRecord but provides convenience-initialization.
	 * 
	 * @param source
	 *            A byte array from which we will extract the properties for this
	 *            record.
	 * @param offset
	 *            The offset in the source array to start from.
	 * @param len
	 *            The number of bytes available in the source array to use.
	 */
	public PersistDirectoryAtom(byte[] source, int offset, int len) {
		super();
		PersistDirectoryEntry entry;
		int pos = offset;
		this.readHeader(source, pos);
		pos += 8;
		this.entries = new LinkedList<PersistDirectoryEntry>();
		for (int i = this.length; i > 0;) {
			entry = new PersistDirectoryEntry(source, pos);
			this.entries.add(entry);
			int byteSize = entry.byteSize();
			pos += byteSize;
			i -= byteSize;
		}
	}

	public final void collectOffsets(Set<Integer> result) {
		int off;
		for (PersistDirectoryEntry entry : this.entries) {
			off = entry.persistId;
			for (int j = 0; j < entry.count; ++j) {
				result.add(off + j);
			}
		}
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		writeShort(version, out);
		writeShort(type, out);
		int pos = 0;
		for (PersistDirectoryEntry entry : this.entries) {
			pos += entry.byteSize();
		}
		writeInt(pos, out);
		for (PersistDirectoryEntry entry : this.entries) {
			LittleEndian.writeInt(entry.persistId | (entry.count << 20), out);
			for (int i = 0; i < entry.count; ++i) {
				LittleEndian.writeInt(entry.offsets[i], out);
			}
		}
	}
}
