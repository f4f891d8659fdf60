package com.lanrobex.office.wio.sprm;

import java.io.IOException;

import com.lanrobex.ole.StreamWriter;
import com.lanrobex.ole.StreamWriter.SeekOrigin;
import com.lanrobex.office.wio.fill.SectorStreamReader;

public final class SttbTable extends ItemList {
	@Override
	protected final int writeItem(final StreamWriter writer,
			final Object item) throws IOException {
		return this.writeSpan(writer, (Span) item);
	}

	@Override
	protected final Object readItem(final SectorStreamReader reader)
			throws IOException {
		return this.readSpan(reader);
	}

	public SttbTable() {
	}

	/**
	 * @param reader
	 *            Pseudo ByteBuffer from which the records canbe read from
	 * @param cchData
	 *            size value passed on to the item list
	 * @throws IOException
	 *             if this stream is closed or not ready for reading
	 */
	public SttbTable(final SectorStreamReader reader, final int cchData)
			throws IOException {
		super(reader, cchData);
	}

	public final int findIndexByCode(int code) {
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i) == code) {
				return i;
			}
		}
		return -1;
	}

	public final int findIndexByValue(int value) {
		for (int i = 0; i < this.items.size(); i++) {
			if (((Span) this.items.get(i)).end == value) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final int entrySize() {
		return 30;
	}

	private synchronized Span readSpan(final SectorStreamReader reader)
			throws IOException {
		final Span result = new Span();
		char[] chars = new char[9];
		final int count = reader.readUnsignedShort();
		for (int i = 0; i < 9; i++) {
			chars[i] = reader.readChar();
		}
		result.label = new String(chars, 0, Math.min(count, 9));
		result.start = reader.readUnsignedShort();
		reader.seek(SeekOrigin.current, 4L);
		result.end = reader.readInt();
		return result;
	}

	private synchronized int writeSpan(final StreamWriter writer,
			Span span) throws IOException {
		writer.writeWord(Math.min(span.label.length(), 9));
		for (int i = 0; i < 9; i++) {
			if (i >= span.label.length()) {
				writer.writeChar('\u0000');
			} else {
				writer.writeChar(span.label.charAt(i));
			}
		}
		writer.writeWord(span.start);
		writer.writeWord(0);
		writer.writeWord(0);
		writer.writeInt(span.end);
		return 30;
	}
}
