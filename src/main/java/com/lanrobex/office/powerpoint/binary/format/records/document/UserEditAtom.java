/*
 * Parses and writes a fixed-layout record of edit metadata: a 28-byte body of version fields,
 * persist identifiers and references, optionally followed by a 4-byte persistDirOffset. The stored
 * header length decides whether that extra field is read and written, so a caller that sets
 * persistDirOffset must also make length exceed 28 for it to be emitted.
 */
package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UserEditAtom extends Record {
	private int encodingVersion;
	private short versionMagic;
	private byte majorVersion, minorVersion;
	public int lastUserEditId, maxPersistId;
	private int lastSlideRef,docPersistRef;

	private short revision;

	private short reservedTail;

	/**
	 * Set to 0xfffff when the body is 28 bytes or shorter and so carries no such field.
	 */
	public int persistDirOffset;

	/**
	 * Convenience Constructor. This will just call the (required) no-args
	 * constructor in StreamRecord but provides convenience-initialization.
	 */
	public UserEditAtom() {
		super();
		this.version = 0;
		this.type = 4085;
		// With length 28, write omits persistDirOffset even though the constructor assigns it.
		this.length = 28;
		this.encodingVersion = 0x100;
		this.versionMagic = 0x18d9;
		this.majorVersion = 0;
		this.minorVersion = 0x3;
		this.lastUserEditId = 0;
		this.lastSlideRef = 1;
		this.revision = 1;
		this.persistDirOffset = 0xfffff;
	}

	public UserEditAtom(InputStream dIS) throws IOException
	{
		super();
		readHeader(dIS);

		this.encodingVersion = LittleEndian.readInt(dIS);

		this.versionMagic = LittleEndian.readShort(dIS);

		this.majorVersion = (byte) dIS.read();
		this.minorVersion = (byte) dIS.read();

		this.lastUserEditId = LittleEndian.readInt(dIS);

		this.maxPersistId = LittleEndian.readInt(dIS);

		this.lastSlideRef = LittleEndian.readInt(dIS);

		this.docPersistRef = LittleEndian.readInt(dIS);

		this.revision = LittleEndian.readShort(dIS);

		this.reservedTail = LittleEndian.readShort(dIS);

		// 28 is the sum of the fixed fields read above (4+2+1+1+4+4+4+4+2+2), so anything longer
		// holds the extra int.
		if (this.length > 28) {
			persistDirOffset = LittleEndian.readInt(dIS);
		} else {
			persistDirOffset = 0xfffff;
		}
	}

	public UserEditAtom(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.readHeader(source, pos);
		pos += 8;

		this.encodingVersion = LittleEndian.getInt(source, pos);
		pos += 4;

		this.versionMagic = LittleEndian.getShort(source, pos);
		pos += 2;

		this.majorVersion = source[pos++];
		this.minorVersion = source[pos++];

		this.lastUserEditId = LittleEndian.getInt(source, pos);
		pos += 4;

		this.maxPersistId = LittleEndian.getInt(source, pos);
		pos += 4;

		this.lastSlideRef = LittleEndian.getInt(source, pos);
		pos += 4;

		this.docPersistRef = LittleEndian.getInt(source, pos);
		pos += 4;

		this.revision = LittleEndian.getShort(source, pos);
		pos += 2;

		this.reservedTail = LittleEndian.getShort(source, pos);
		pos += 2;

		if (this.length > 28) {
			persistDirOffset = LittleEndian.getInt(source, pos);
		} else {
			persistDirOffset = 0xfffff;
		}
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		// The header is written from the stored length, so the body below must match it: 28 bytes,
		// or 32 when length exceeds 28.
		writeHeader(out);

		writeInt(encodingVersion, out);
		writeShort(versionMagic, out);
		out.write(new byte[]{majorVersion,minorVersion});
		
		writeInt(lastUserEditId, out);
		writeInt(maxPersistId, out);
		
		writeInt(lastSlideRef, out);
		writeInt(docPersistRef, out);
		
		writeShort(revision, out);
		writeShort(reservedTail, out);
		if (this.length > 28) {
			writeInt(persistDirOffset, out);
		}
	}
}
