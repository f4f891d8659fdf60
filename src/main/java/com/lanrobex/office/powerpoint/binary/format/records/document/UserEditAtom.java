package com.lanrobex.office.powerpoint.binary.format.records.document;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.util.ByteIo;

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

	public int persistDirOffset;

	/**
	 * Convenience Constructor. This will just call the (required) no-args
	 * constructor in StreamRecord but provides convenience-initialization.
	 */
	public UserEditAtom() {
		super();
		this.version = 0;
		this.type = 4085;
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

		this.encodingVersion = ByteIo.readInt(dIS);

		this.versionMagic = ByteIo.readShort(dIS);

		this.majorVersion = (byte) dIS.read();
		this.minorVersion = (byte) dIS.read();

		this.lastUserEditId = ByteIo.readInt(dIS);

		this.maxPersistId = ByteIo.readInt(dIS);

		this.lastSlideRef = ByteIo.readInt(dIS);

		this.docPersistRef = ByteIo.readInt(dIS);

		this.revision = ByteIo.readShort(dIS);

		this.reservedTail = ByteIo.readShort(dIS);

		if (this.length > 28) {
			persistDirOffset = ByteIo.readInt(dIS);
		} else {
			persistDirOffset = 0xfffff;
		}
	}

	public UserEditAtom(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.readHeader(source, pos);
		pos += 8;

		this.encodingVersion = ByteIo.getInt(source, pos);
		pos += 4;

		this.versionMagic = ByteIo.getShort(source, pos);
		pos += 2;

		this.majorVersion = source[pos++];
		this.minorVersion = source[pos++];

		this.lastUserEditId = ByteIo.getInt(source, pos);
		pos += 4;

		this.maxPersistId = ByteIo.getInt(source, pos);
		pos += 4;

		this.lastSlideRef = ByteIo.getInt(source, pos);
		pos += 4;

		this.docPersistRef = ByteIo.getInt(source, pos);
		pos += 4;

		this.revision = ByteIo.getShort(source, pos);
		pos += 2;

		this.reservedTail = ByteIo.getShort(source, pos);
		pos += 2;

		if (this.length > 28) {
			persistDirOffset = ByteIo.getInt(source, pos);
		} else {
			persistDirOffset = 0xfffff;
		}
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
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
