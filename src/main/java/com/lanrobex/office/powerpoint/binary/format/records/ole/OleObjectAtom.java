/*
 * Parses a 24-byte body of six ints and maps objectType to a label stored in typeName. write emits
 * exactly those six ints after the header, so typeName is derived state only and never serialized.
 * A default-constructed atom has all six ints at zero and typeName null.
 */
package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

public final class OleObjectAtom extends Record {

	private int flags;
	private int instance;
	private int objectId;
	private int objectType;
	private int reserved;
	private int unused;
	private String typeName;

	public OleObjectAtom() {
		this.version = 0;
		this.type = 4035;
		// 24 bytes for the six 4-byte ints that write emits.
		this.length = 24;
	}

	public OleObjectAtom(byte[] source, int offset, int len) {
		super();
		int pos = offset;
		this.readHeader(source, pos);
		// Each field sits at its body position plus 8 to skip the record header.
		this.flags = LittleEndian.getInt(source, pos + 0 + 8);
		this.instance = LittleEndian.getInt(source, pos + 4 + 8);
		this.objectId = LittleEndian.getInt(source, pos + 8 + 8);
		this.objectType = LittleEndian.getInt(source, pos + 12 + 8);
		this.reserved = LittleEndian.getInt(source, pos + 16 + 8);
		this.unused = LittleEndian.getInt(source, pos + 20 + 8);
		
		// Only the listed codes get a specific label; for example 3 gives "Excel", while 9, 10, 11
		// and any unlisted value fall through to "Default".
		switch(this.objectType) {
		case 0: typeName="Default";break;
		case 2: typeName="WordDoc";break;
		case 3: typeName="Excel";break;
		case 1: typeName="Clipart";break;
		case 4: typeName="Graph";break;
		case 5: typeName="OrgChart";break;
		case 6: typeName="Equation";break;
		case 7: typeName="WordArt";break;
		case 8: typeName="Sound";break;
		case 0xC: typeName="Project";break;
		case 0xD: typeName="NoteIt";break;
		case 0xE: typeName="ExcelChart";break;
		case 0xF: typeName="MediaPlayer";break;
		case 0x10: typeName="WordPad";break;
		case 0x11: typeName="Visio";break;
		case 0x12: typeName="WordODF";break;
		case 0x13: typeName="ExcelODF";break;
		case 0x14: typeName="PPTODF";break;
		default: typeName="Default";break;
		}
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		this.writeHeader(out);
		writeInt(flags, out);
		writeInt(instance, out);

		writeInt(objectId, out);
		writeInt(objectType, out);

		writeInt(reserved, out);
		writeInt(unused, out);
	}

}
