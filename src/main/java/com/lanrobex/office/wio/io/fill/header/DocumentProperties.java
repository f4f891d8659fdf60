/*
 * Holds a header record made of a flags word, a revision word and four PropertyBlock parts, and
 * moves it between a SectorStreamReader and a LittleEndianBuffer. The reading constructor and
 * write use the same order: flags, revision, then the first to fourth block. A record that is read
 * and written again therefore keeps its field order. clear zeroes the two words and clears each
 * block in place.
 */
package com.lanrobex.office.wio.io.fill.header;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib.WordVersion;
import com.lanrobex.office.wio.io.fill.records.PropertyBlock;

import java.io.IOException;

/**
 * The document properties of a binary document (version 97 layout, 500 bytes).
 */
public class DocumentProperties {

	private static BitMask expandPageEndPlcBit = BitField.of(0x0008);
	private static BitMask expandFootnoteEndPlcBit = BitField.of(0x0001);
	private static BitMask expandEndnotePendingBit = BitField.of(0x1000);
	private static BitMask expandAnnotationEndPlcBit = BitField.of(0x4000);
	private static BitMask footnoteInfoRestartLineBit = BitField.of(0x0002);
	private static BitMask footnoteInfoNonPageRestartLineBit = BitField
			.of(0x2000);
	private static BitMask bit16 = BitField.of(0x0010);
	private static BitMask bit32768 = BitField.of(0x8000);
	private static BitMask bit32 = BitField.of(0x0020);
	private static BitMask bit64 = BitField.of(0x0040);
	private static BitMask bit4 = BitField.of(0x0004);
	private static BitMask mask3584 = BitField.of(0x0E00);
	private static BitMask mask384 = BitField.of(0x0180);

	protected short flags; // 0ffset 0x000(0)
	protected short revision;
	protected PropertyBlock firstBlock;
	protected PropertyBlock secondBlock;
	protected PropertyBlock thirdBlock;
	protected PropertyBlock fourthBlock;


	/**
	 * Creates all four blocks up front, so clear, write and the reading constructor can call into
	 * them without null checks.
	 */
	public DocumentProperties(){
		firstBlock=new  PropertyBlock();
		secondBlock=new  PropertyBlock();
		thirdBlock=new  PropertyBlock();
		fourthBlock=new  PropertyBlock();
	}
	
	public DocumentProperties(SectorStreamReader in, WordVersion version) throws IOException {
		// Must run first, because the block reads below fill the objects that this() creates.
		this();
		flags = in.readShort();
		revision = in.readShort();
		firstBlock.read(in);
		secondBlock.read(in);
		thirdBlock.read(in);
		fourthBlock.read(in);
	}

	public final void clear() {
		flags = 0;
		revision = 0;

		firstBlock.clear();
		secondBlock.clear();
		thirdBlock.clear();
		fourthBlock.clear();
	}

	public final void setRevision(short revision) {
		this.revision = revision;
	}

	public final void setFlags(short newFlag) {
		// Updates flags through mask3584 (0x0E00) rather than replacing the whole word, so
		// setFlags only touches the bits that mask covers.
		flags = (short) mask3584.setValue(flags, newFlag);
	}

	public final void write(LittleEndianBuffer out) {
		out.writeShort(flags);
		out.writeShort(revision);

		firstBlock.write(out);
		secondBlock.write(out);
		thirdBlock.write(out);
		fourthBlock.write(out);
	}

}
