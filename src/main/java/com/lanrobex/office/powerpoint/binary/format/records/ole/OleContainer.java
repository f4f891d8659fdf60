package com.lanrobex.office.powerpoint.binary.format.records.ole;

import com.lanrobex.office.powerpoint.binary.format.records.base.ContainerBase;
import com.lanrobex.office.powerpoint.binary.format.records.base.ContainerChild;
import com.lanrobex.office.powerpoint.binary.format.records.base.RecordFactory;

import java.io.IOException;
import java.io.OutputStream;

public final class OleContainer extends ContainerBase {
	private ObjectListAtom header;
	private ContainerChild oleData;

	public OleContainer() {
		this.recordOptions = 15;
		this.recordType = 4112;
		this.header = new ObjectListAtom();
		this.addChild(this.header);
	}

	public OleContainer(byte[] source, int offset, int len) {
		super();
		this.parseHeader(source, offset);
		this.childRecords = RecordFactory.createRecords(source,offset + 8, len - 8);
		if (this.childRecords.length > 0) {
			for (int i = 0; i != this.childRecords.length; ++i) {
				if (this.childRecords[i] instanceof ObjectListAtom) {
					this.header = (ObjectListAtom) this.childRecords[i];
				} else if (this.childRecords[i] instanceof ContainerChild) {
					this.oleData = (ContainerChild) this.childRecords[i];
				}
			}
		}
	}

	@Override
	public final void writeTo(OutputStream out) throws IOException
	{
		this.writeContainer(recordOptions, recordType, childRecords, out);
	}
}
