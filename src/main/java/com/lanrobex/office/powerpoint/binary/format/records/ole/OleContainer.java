/*
 * Holds an ObjectListAtom plus one other child record, both parsed by RecordFactory from the bytes
 * following the header. Those references are kept, and write emits every child in its current
 * order.
 */
package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.format.binary.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.base.RecordFactory;

import java.io.IOException;
import java.io.OutputStream;

public final class OleContainer extends ContainerBase {
	private ObjectListAtom header;
	private Record oleData;

	public OleContainer() {
		this.version = 15;
		this.type = 4112;
		this.header = new ObjectListAtom();
		this.addChild(this.header);
	}

	public OleContainer(byte[] source, int offset, int len) {
		super();
		this.readHeader(source, offset);
		// len covers the 8-byte header too, so the child range is 8 bytes shorter.
		this.children = RecordFactory.createRecords(source,offset + 8, len - 8);
		if (this.children.length > 0) {
			for (int i = 0; i != this.children.length; ++i) {
				if (this.children[i] instanceof ObjectListAtom) {
					this.header = (ObjectListAtom) this.children[i];
				} else if (this.children[i] instanceof Record) {
					// Every non-ObjectListAtom Record child overwrites this, so only the last one
					// remains.
					this.oleData = (Record) this.children[i];
				}
			}
		}
	}

	@Override
	public final void write(OutputStream out) throws IOException
	{
		this.writeContainer(version, type, children, out);
	}
}
