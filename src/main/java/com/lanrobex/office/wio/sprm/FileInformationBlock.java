/*
 * Reads, writes and presets the header blocks that follow the base block of the document file, and
 * tells which version wrote them. The stream constructor reads only the base block; readBlocks
 * then reads a block of 14 shorts, a block of 22 ints, a table of int pairs and a run of trailing
 * shorts, and picks version2 from the first trailing short. The version constructor instead sizes
 * empty blocks for a version, which reset then fills with preset values. write emits the blocks in
 * the same order, and the getters read single ints out of the int block and the pair table.
 */
package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import junit.framework.Assert;

import com.lanrobex.ole.StreamWriter;
import com.lanrobex.ole.StreamWriter.SeekOrigin;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.io.fill.header.Fib;

/**
 * The <code>FileInformationBlock</code> reads and writes the blocks that
 * follow the base information block and detects the version from them.
 * 
 */
public final class FileInformationBlock extends Fib implements Cloneable {

	/**
	 * the detected version
	 */
	public WordVersion version2;
	/**
	 * block of 14 shorts
	 */
	private StyleShortBlock dopBlock;
	/**
	 * block of 22 ints
	 */
	public CompatArray infoBlock;
	/**
	 * the version sized table of int pairs
	 */
	public VersionSizedArray plcArray;
	/**
	 * trailing shorts, the first one tells the version
	 */
	private ShortArrayHolder sttbBlock;

	/**
	 * Reads a fib block from the primary file
	 * 
	 * @param sector
	 *            the data source file
	 * @throws IOException
	 *             if the data source is corrupted
	 */
	public FileInformationBlock(SectorStreamReader sector) throws IOException {
		// Only the base block is read here; the other blocks stay null until readBlocks runs, so
		// write, getSize, reset and the getters need that call first.
		sector.seek(SeekOrigin.begin, 0L);
		super.read(sector);
		// A starting value; readBlocks replaces it from the trailing shorts.
		this.version2 = WordVersion.word97;
	}

	/**
	 * Presets all fields to the basic elements depending on the subversion
	 */
	public FileInformationBlock(WordVersion version2) {
		// The blocks are sized for the version: plcArray holds 93, 108, 136, 164 or 183 zeroed
		// pairs, and sttbBlock holds 0 shorts for word97, 2 for word2000 and word2003 and 5 for
		// word2007.
		this.version2 = version2;
		this.dopBlock = new StyleShortBlock();
		this.infoBlock = new CompatArray();
		this.plcArray = new VersionSizedArray(version2);
		this.sttbBlock = new ShortArrayHolder(version2);
	}

	/**
	 * must be intitalised correctly for this to work
	 * 
	 * @param source
	 * @throws IOException
	 */
	public final void readBlocks(final SectorStreamReader source)
			throws IOException {
		// Seeks with the base class size, which ends at the base block; this class's getSize would
		// also count the blocks about to be read.
		source.seek(SeekOrigin.begin, super.getSize());

		this.dopBlock = new StyleShortBlock();
		StyleShortBlock source1 = this.dopBlock;
		final short count = source.readShort();
		// The two fixed blocks must announce 14 and 22 entries; any other count throws an
		// AssertionFailedError before a value could land past the end of the fixed-size arrays.
		Assert.assertEquals((short) 14, count);
		for (int i = 0; i < count; i++) {
			source1.values[i] = source.readShort();
		}

		this.infoBlock = new CompatArray();
		CompatArray source2 = this.infoBlock;
		final short count2 = source.readShort();
		Assert.assertEquals((short) 22, count2);
		for (int i = 0; i < count2; i++) {
			source2.values[i] = source.readInt();
		}

		// Both holders read their own short count, pairs for plcArray and shorts for sttbBlock,
		// and reject a negative count with IOException.
		this.plcArray = new VersionSizedArray(source);
		this.sttbBlock = new ShortArrayHolder(source);
		if (this.sttbBlock.values.length != 0) {
			int version = this.sttbBlock.values[0];
			// Only the first trailing short decides: 0x0D9 gives word2000, 0x101 word2002, 0x10C
			// word2003 and any other value word2007; with no trailing shorts the file counts as
			// word97.
			switch (version) {
			case 0x0D9:
				this.version2 = WordVersion.word2000;
				break;

			case 0x101:
				this.version2 = WordVersion.word2002;
				break;

			case 0x10C:
				this.version2 = WordVersion.word2003;
				break;

			default:
				this.version2 = WordVersion.word2007;
				break;
			}
		} else {
			this.version2 = WordVersion.word97;
		}
	}

	@Override
	public final void write(final StreamWriter writer) throws IOException {
		// The base block goes first, then each block behind its short count, in the order
		// readBlocks reads them.
		super.write(writer);

		StyleShortBlock dopblock1 = this.dopBlock;
		short wResult = 14;
		writer.writeShort(wResult);
		for (int i = 0; i < 14; i++) {
			writer.writeShort(dopblock1.values[i]);
		}

		CompatArray infoblock1 = this.infoBlock;
		wResult = 22;
		writer.writeShort(wResult);
		for (int i = 0; i < 22; i++) {
			writer.writeInt(infoblock1.values[i]);
		}

		VersionSizedArray plcarray1 = this.plcArray;
		// The count is in pairs, not ints: the 186 entries of the word97 preset write 93.
		wResult = (short) (plcarray1.entries.length / 2);
		writer.writeShort(wResult);
		for (int i : plcarray1.entries) {
			writer.writeInt(i);
		}

		ShortArrayHolder ttlblock1 = this.sttbBlock;

		wResult = (short) ttlblock1.values.length;
		writer.writeShort(wResult);

		for (int i = 0; i < ttlblock1.values.length; i++) {
			writer.writeShort(ttlblock1.values[i]);
		}

	}

	@Override
	public final int getSize() {
		// For word97 the blocks add 30 + 90 + 186 * 4 + 2 = 866 bytes to the base size.
		int i = super.getSize();
		// the short block has the count + 14 shorts
		i += (14 * 2 + 2);
		// compatarray has the short + 22 entries of 4 bytes
		// each
		i += (22 * 4 + 2);

		i += (this.plcArray.entries.length * 4 + 2);

		return i;
	}

	@Override
	public final void reset() {
		// Needs the blocks to exist, as the version constructor or readBlocks leaves them; only
		// the listed slots change and the rest keep their values.
		super.reset();
		StyleShortBlock shortarrayholder = this.dopBlock;
		shortarrayholder.values[0] = 27234;
		shortarrayholder.values[1] = 27234;
		shortarrayholder.values[2] = 27235;
		shortarrayholder.values[3] = 27235;
		shortarrayholder.values[13] = 1033;

		CompatArray arrayholder = this.infoBlock;
		arrayholder.values[1] = 1082014;
		arrayholder.values[2] = 1082014;
		arrayholder.values[11] = 1048575;
		arrayholder.values[14] = 1048575;
		arrayholder.values[17] = 1048575;

		VersionSizedArray dtarray = this.plcArray;
		// Entries 174 and 175 are the two ints of pair 87, which even the 93-pair word97 table
		// holds.
		dtarray.entries[174] = -503197440;
		dtarray.entries[175] = 30083014;

		ShortArrayHolder sttbblock1 = this.sttbBlock;
		// 268 is 0x10C, the value readBlocks maps to word2003; the store needs sttbBlock to hold
		// at least one short.
		sttbblock1.values[0] = 268;
	}

	public final int isTemplate() {
		// Returns slot 3 as is; textLength reads the same slot.
		return this.infoBlock.values[3];
	}

	public final int isOnlyAutoText() {
		return this.infoBlock.values[4];
	}

	public final int getCcpText() {
		return this.infoBlock.values[5];
	}

	public final int getCcpFtn() {
		return this.infoBlock.values[7];
	}

	public final int getCcpHdd() {
		return this.infoBlock.values[8];
	}

	public final int getFcPlcfBtePapx() {
		// Each of these returns the second int of its numbered pair, so pair 50 is entries[101]; a
		// pair number at or past the table's pair count throws ArrayIndexOutOfBoundsException.
		return this.plcArray.getSecond(50);
	}

	public final int getFcPlcfBteChpx() {
		return this.plcArray.getSecond(56);
	}

	public final int getFcSed() {
		return this.plcArray.getSecond(75);
	}

	public final int getFcStshf() {
		return this.plcArray.getSecond(4);
	}

	public final int getLcbStshf() {
		return this.plcArray.getSecond(5);
	}

	public final int getFcDop() {
		return this.plcArray.getSecond(42);
	}

	public final int getLcbDop() {
		return this.plcArray.getSecond(43);
	}

	public final int getFcClx() {
		return this.plcArray.getSecond(22);
	}

	public final int getLcbClx() {
		return this.plcArray.getSecond(23);
	}

	public final int getFcPlcfSed() {
		return this.plcArray.getSecond(46);
	}

	public final int getLcbPlcfSed() {
		return this.plcArray.getSecond(47);
	}

	public final int getFcPlcfFldMom() {
		return this.plcArray.getSecond(2);
	}

	public final int getLcbPlcfFldMom() {
		return this.plcArray.getSecond(3);
	}

	public final int getFcGrpXstAtnOwners() {
		return this.plcArray.getSecond(40);
	}

	public final int getFcSttbfAtnBkmk() {
		return this.plcArray.getSecond(37);
	}

	public final int getFcPlcSpaMom() {
		return this.plcArray.getSecond(11);
	}

	/**
	 * Sizes of the tables of the table stream, by their pair in plcArray.
	 */
	public final int footnoteRefsSize() {
		// Pair 2 is the same int getFcPlcfFldMom returns; each size method below likewise shares
		// its pair with one of the getters above.
		return this.plcArray.getSecond(2);
	}

	public final int footnoteTextsSize() {
		return this.plcArray.getSecond(3);
	}

	public final int annotationRefsSize() {
		return this.plcArray.getSecond(4);
	}

	public final int annotationTextsSize() {
		return this.plcArray.getSecond(5);
	}

	public final int headerTextsSize() {
		return this.plcArray.getSecond(11);
	}

	public final int bookmarkStartsSize() {
		return this.plcArray.getSecond(22);
	}

	public final int bookmarkEndsSize() {
		return this.plcArray.getSecond(23);
	}

	public final int annotationBookmarksSize() {
		return this.plcArray.getSecond(37);
	}

	public final int shapeAnchorsSize() {
		return this.plcArray.getSecond(40);
	}

	public final int commentStartsSize() {
		return this.plcArray.getSecond(42);
	}

	public final int commentEndsSize() {
		return this.plcArray.getSecond(43);
	}

	public final int endnoteRefsSize() {
		return this.plcArray.getSecond(46);
	}

	public final int endnoteTextsSize() {
		return this.plcArray.getSecond(47);
	}

	public final int drawingGroupSize() {
		return this.plcArray.getSecond(50);
	}

	public final int textBoxTextsSize() {
		return this.plcArray.getSecond(56);
	}

	public final int textBoxBreaksSize() {
		return this.plcArray.getSecond(75);
	}

	/**
	 * Character counts of the stories, from infoBlock: the main text, footnotes, headers,
	 * annotations and endnotes follow each other in the text.
	 */
	public final int textLength() {
		// textLength to endnoteLength read slots 3, 4, 5, 7 and 8, the same slots as isTemplate
		// through getCcpHdd; slot 6 is not read.
		return this.infoBlock.values[3];
	}

	public final int footnoteLength() {
		return this.infoBlock.values[4];
	}

	public final int headerLength() {
		return this.infoBlock.values[5];
	}

	public final int annotationLength() {
		return this.infoBlock.values[7];
	}

	public final int endnoteLength() {
		return this.infoBlock.values[8];
	}
}
