package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.ole.StreamWriter.SeekOrigin;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.wio.fill.SectorStreamReader;

public final class PieceTableHolder {

	/**
	 * the piece table
	 */
	protected PlcIndex pieceTable;

	/**
	 * Creates an empty piece table holder
	 */
	public PieceTableHolder() {
		this.pieceTable = new PlcIndex();

	}

	/**
	 * Creates a new piece table holder from a reader, skipping the blocks
	 * marked with 0x01 before the piece table marked with 0x02.
	 * @param reader small endian data stream reader
	 * @throws MalformedFormatException
	 * @throws IOException
	 */
	public PieceTableHolder(SectorStreamReader reader)
			throws MalformedFormatException, IOException {

		// Blocks tagged 0x01 hold a signed 16-bit length and are skipped, so one block skips at
		// most 32767 bytes. A negative length is rejected, and the piece table must follow under
		// tag 0x02.
		byte b = reader.readByte();
		while(b == 0x01) {
			short len = reader.readShort();
			if (len < 0) throw new MalformedFormatException("The text piece table is corrupted");
			reader.seek(SeekOrigin.current, len);
			b = reader.readByte();
		}
		if (b!=0x02) throw new MalformedFormatException("The text piece table is corrupted");
		this.pieceTable = new PlcIndex(reader);
	}

	/**
	 * @return the pieceTable
	 */
	public final PlcIndex getPieceTable() {
		return this.pieceTable;
	}
}
