/*
 * Turns binary PowerPoint record bytes into typed record objects. createRecord reads one 8-byte
 * little-endian header (version, type, length) and checks that the body fits in the array. It then
 * picks a class by type, falling back to a generic container or atom. createRecords walks
 * consecutive records through createRecord, each time advancing by the header plus the body
 * length. Both methods are static and keep no state.
 */
package com.lanrobex.office.powerpoint.format.binary.records.base;

import com.lanrobex.office.powerpoint.binary.format.records.document.PersistDirectoryAtom;
import com.lanrobex.office.powerpoint.binary.format.records.document.UserEditAtom;
import com.lanrobex.office.powerpoint.binary.format.records.ole.EmbedAtomContainer;
import com.lanrobex.office.powerpoint.binary.format.records.ole.EmbedContainer;
import com.lanrobex.office.powerpoint.binary.format.records.ole.EmbedIdAtom;
import com.lanrobex.office.powerpoint.binary.format.records.ole.LinkedAtom;
import com.lanrobex.office.powerpoint.binary.format.records.ole.ObjectListAtom;
import com.lanrobex.office.powerpoint.binary.format.records.ole.OleContainer;
import com.lanrobex.office.powerpoint.binary.format.records.ole.OleObjectAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.DrawingContainerInfo;
import com.lanrobex.office.powerpoint.format.binary.records.document.info.DocInfoAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistDirectory;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistIdRef;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundCollection;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundCollectionAtom;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.sound.SoundData;
import com.lanrobex.office.powerpoint.format.binary.records.notes.NotesInfo;
import com.lanrobex.office.powerpoint.format.binary.records.raw.ContainerHolder;
import com.lanrobex.office.powerpoint.format.binary.records.shape.HeaderInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.IntValueAtom;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideEntryInfo;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListContainer;
import com.lanrobex.office.powerpoint.format.binary.records.shape.SlideListHolder;
import com.lanrobex.office.powerpoint.format.binary.records.shape.TextAtom;
import com.lanrobex.office.powerpoint.format.binary.records.show.ShowInfo;
import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.format.binary.records.slide.MasterContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.format.binary.records.slide.SlideContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.SlideFlags;
import com.lanrobex.office.powerpoint.format.binary.records.shape.TextRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes records from their bytes by record type. Types the loaders do not read become plain
 * atoms or containers that keep their bytes.
 */
public final class RecordFactory {
	/**
	 * No instances can be made, since both methods are static.
	 */
	private RecordFactory() {
	}

	/**
	 * The record whose header starts at offset, or null when fewer than 8 bytes are there or its
	 * length runs past the data.
	 */
	public static Record createRecord(byte[] data, int offset) {
		// A header needs 8 bytes, so a missing array or fewer than 8 bytes left gives no record.
		if (data == null || offset + 8 > data.length)
			return null;
		// Bytes 0 and 1 are read little-endian, low byte first; for types with no class of their
		// own, the low four bits decide between container and atom.
		int version = data[offset] & 0xff | (data[offset + 1] & 0xff) << 8;
		// Bytes 2 and 3 give the record type: for example, bytes E8 03 give 0x03E8, which is 1000
		// and selects DocumentContainer.
		int type = data[offset + 2] & 0xff | (data[offset + 3] & 0xff) << 8;
		// Bytes 4 to 7 give the body length as a 32-bit little-endian int, so a set top bit makes
		// it negative.
		int length = data[offset + 4] & 0xff | (data[offset + 5] & 0xff) << 8 | (data[offset + 6] & 0xff) << 16
				| (data[offset + 7] & 0xff) << 24;
		// Compares against data.length - (offset + 8) rather than adding length to the offset, so
		// a huge length cannot overflow int. Example: with a 100-byte array and offset 80, length
		// 12 leaves exactly 100 bytes used and fits, while length 13 returns null.
		if (length < 0 || length > data.length - (offset + 8))
			return null;
		// This is the total record size with the header, handed to each constructor.
		int limit = length + 8;
		// Each known type selects its class, and some types share a class: 2000 and 1023 both give
		// InfoList, and four types give TextRecord.
		switch (type) {
		case 1000: return new DocumentContainer(data, offset, limit);
		case 1001: return new DocumentAtom(data, offset, limit);
		case 1006: return new SlideContainerRecord(data, offset, limit);
		case 1007: return new SlideFlags(data, offset, limit);
		case 1008: return new NotesContainerRecord(data, offset, limit);
		case 1009: return new NotesInfo(data, offset, limit);
		case 1010: return new SlideListHolder(data, offset, limit);
		case 1011: return new PersistIdRef(data, offset, limit);
		case 1016: return new MasterContainerRecord(data, offset, limit);
		case 1035: return new DrawingContainerInfo(data, offset, limit);
		case 1036: return new NotesSlideAtom(data, offset, limit);
		case 1041: return new ShowInfo(data, offset, limit);
		case 2000: return new DocumentContainer.InfoList(data, offset, limit);
		case 1024: return new DocInfoAtom(data, offset, limit);
		case 1023: return new DocumentContainer.InfoList(data, offset, limit);
		case 2005: return new SlideListContainer(data, offset, limit);
		case 2020: return new SoundCollection(data, offset, limit);
		case 2021: return new SoundCollectionAtom(data, offset, limit);
		case 2022: return new SoundContainer(data, offset, limit);
		case 2023: return new SoundData(data, offset, limit);
		case 2032: return new ColorSchemeAtom(data, offset, limit);
		case 3998: case 4058: return new IntValueAtom(data, offset, limit);
		case 3999: case 4000: case 4001: case 4008: return new TextRecord(data, offset, limit);
		case 4003: return new LevelSet(data, offset, limit);
		case 4023: return new SlideEntryInfo(data, offset, limit);
		case 4026: return new TextAtom(data, offset, limit);
		case 1034: return new ObjectListAtom(data, offset, limit);
		case 4035: return new OleObjectAtom(data, offset, limit);
		case 4101: return new EmbedContainer(data, offset, limit);
		case 4111: return new EmbedAtomContainer(data, offset, limit);
		case 4112: return new OleContainer(data, offset, limit);
		case 4057: return new HeaderInfo(data, offset, limit);
		case 4080: return new PersistDirectory(data, offset, limit);
		case 4085: return new UserEditAtom(data, offset, limit);
		case 4113: return new LinkedAtom(data, offset, limit);
		case 4115: return new EmbedIdAtom(data, offset, limit);
		case 6002: return new PersistDirectoryAtom(data, offset, limit);
		default:
			// For a type with no class, version low nibble 0xF marks a container, which
			// ContainerHolder keeps with its parsed children; any other version gives a plain
			// atom.
			if ((version & 0xf) == 0xf)
				return new ContainerHolder(data, offset, limit);
			// The empty body makes an anonymous subclass, so the atom keeps its bytes without a
			// class of its own.
			return new AtomRecord(data, offset) {
			};
		}
	}

	/**
	 * The records that follow each other in length bytes from offset; parsing stops at the first
	 * record that does not fit.
	 */
	public static Record[] createRecords(byte[] data, int offset, int length) {
		// Records are gathered in file order, and a range shorter than 8 bytes gives an empty
		// array.
		List<Record> records = new ArrayList<Record>();
		int pos = offset;
		// The loop runs only while a whole 8-byte header still fits between pos and offset +
		// length.
		while (pos + 8 <= offset + length) {
			Record record = createRecord(data, pos);
			// A null from createRecord, for a short header or a body past the array, ends parsing,
			// but records already read are kept.
			if (record == null)
				break;
			records.add(record);
			// The next header follows this record's header and body. Example: offset 0, length 40,
			// two records with 12-byte bodies: pos goes 0, 20, 40, and the loop stops because 48 >
			// 40.
			pos += 8 + record.length;
		}
		return records.toArray(new Record[records.size()]);
	}
}
