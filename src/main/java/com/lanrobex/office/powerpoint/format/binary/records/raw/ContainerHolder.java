package com.lanrobex.office.powerpoint.format.binary.records.raw;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A container kept with its child records and its data bytes; views such as
 * InteractiveInfoContainer read the children and write new data back into it.
 */
public final class ContainerHolder extends ContainerBase {
	public byte[] data;

	public ContainerHolder(byte[] bytes, int offset, int limit) {
		readHeader(bytes, offset);
		data = java.util.Arrays.copyOfRange(bytes, offset + 8, offset + 8 + length);
		children = Record.parseChildren(bytes, offset + 8, length);
	}

	@Override
	public void write(OutputStream out) throws IOException {
		length = data.length;
		writeHeader(out);
		out.write(data);
	}
}
