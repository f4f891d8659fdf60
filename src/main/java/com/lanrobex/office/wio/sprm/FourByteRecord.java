package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.wio.fill.SectorStreamReader;

/**
 * Item list of sprms stored in fixed 4-byte entries.
 */
public final class FourByteRecord extends ItemList {
	@Override
	protected final int writeItem(final StreamWriter writer,
			final Object item) throws IOException {
		return this.writeSprm(writer, (Sprm) item);
	}

	@Override
	protected final Object readItem(final SectorStreamReader reader)
			throws IOException {
		return this.readSprm(reader);
	}

	public FourByteRecord() {
	}

	/**
	 * @param reader
	 *            Pseudo ByteBuffer from which the records canbe read from
	 * @param cchData
	 *            size value passed on to the item list
	 * @throws IOException
	 *             if this stream is closed or not ready for reading
	 */
	public FourByteRecord(final SectorStreamReader reader, final int cchData)
			throws IOException {
		super(reader, cchData);
	}

	@Override
	public final int entrySize() {
		return 4;
	}

	private synchronized Sprm readSprm(final SectorStreamReader source)
			throws IOException {
		return new Sprm(source);
	}

	private synchronized int writeSprm(final StreamWriter writer,
			final Sprm sprm) throws IOException {
		// Each entry is the sprm value word plus a zero padding word, giving the 4 bytes that
		// entrySize reports and this method returns.
		writer.writeWord(sprm.value);
		writer.writeWord(0);
		return 4;
	}
}
