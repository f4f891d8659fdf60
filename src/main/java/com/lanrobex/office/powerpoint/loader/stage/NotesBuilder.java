/*
 * Builds the notes element for one slide index from the record store. buildNotes looks up the
 * NotesContainer record for the builder's record id and turns its slide atom into an
 * ElementContainer through the inherited buildContainer. It wraps that container, together with
 * the notes master reference, in an ElementWithRef. The background fill and visibility are then
 * applied from the same record.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.notes.NotesInfo;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.element.ElementWithRef;
import com.lanrobex.office.powerpoint.loader.stage.ContentKind.SlideKind;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.RecordEntity;

import java.util.Map;

public final class NotesBuilder extends ContainerBuilder {

	private ElementRef notesMaster;
	/**
	 * Holds the most recent successful result of buildNotes and stays unchanged when a lookup
	 * fails.
	 */
	private ElementWithRef notes;

	public NotesBuilder(int index, ElementRef notesMaster,
			PresentationContext document,
			Map<Integer, ElementRef> colorMappings, EntityStore store,
			SlideKind kind) {
		super(index, document, colorMappings, store, kind);
		this.notesMaster = notesMaster;
	}

	public ElementWithRef buildNotes() {
		// prepare runs before recordId and elementId are read below.
		prepare();
		final EntityKey key = new EntityKey("/", "NotesContainer", recordId);
		if (store.containsKey(key)) {
			final Record record = ((RecordEntity) store.get(key)).record;
			if (record instanceof NotesContainerRecord) {

				final NotesContainerRecord notesRecord = (NotesContainerRecord) record;
				final NotesSlideAtom sourceSlide = notesRecord.slideAtom;
				final ElementContainer slideContainer = buildContainer(sourceSlide);

				final NotesInfo notesInfo = notesRecord.info;

				notes = new ElementWithRef(elementId, slideContainer, notesMaster);
				BackgroundFill bgFill = null;
				// A null result from buildBackground leaves the background unset.
				if (sourceSlide.background() != null) {
					bgFill = buildBackground(sourceSlide.background());
				}
				if (bgFill != null) {
					notes.setBackground(bgFill);
				}
				// Visibility comes from the notes info record, not from the slide atom.
				notes.visible = notesInfo.isVisible(1);
				return notes;
			}
		}
		// A missing key and a record of another type both give null rather than an exception.
		return null;
	}

}
