package com.lanrobex.office.powerpoint.format.binary.records.slide;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing of a slide, master or notes page (PPDrawing): an Escher drawing container, read
 * with POI's ddf, holding the shape tree and the background shape.
 */
public final class NotesSlideAtom extends AtomRecord {
	private transient EscherContainerRecord dg;

	public NotesSlideAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
	}

	/**
	 * The drawing container, or null when the record holds none.
	 */
	public final synchronized EscherContainerRecord drawing() {
		if (dg == null && data.length >= 8) {
			DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
			EscherRecord record = factory.createRecord(data, 0);
			record.fillFields(data, 0, factory);
			if (record instanceof EscherContainerRecord)
				dg = (EscherContainerRecord) record;
		}
		return dg;
	}

	/**
	 * The shape containers of the top group (the group's own container first), or none.
	 */
	public final List<EscherContainerRecord> shapes() {
		EscherContainerRecord dg = drawing();
		if (dg != null) {
			EscherContainerRecord group = dg.getChildById(EscherContainerRecord.SPGR_CONTAINER);
			if (group != null)
				return group.getChildContainers();
		}
		return new ArrayList<EscherContainerRecord>();
	}

	/**
	 * The background shape's container, or null.
	 */
	public final EscherContainerRecord background() {
		EscherContainerRecord dg = drawing();
		if (dg == null)
			return null;
		for (EscherContainerRecord child : dg.getChildContainers()) {
			EscherSpRecord sp = child.getChildById(EscherSpRecord.RECORD_ID);
			if (child.getRecordId() == EscherContainerRecord.SP_CONTAINER && sp != null
					&& (sp.getFlags() & EscherSpRecord.FLAG_BACKGROUND) != 0)
				return child;
		}
		return null;
	}
}
