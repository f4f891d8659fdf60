/*
 * Builds a LayoutPlaceholder from a "SlideContainer" entity for recordId, after prepare(). It
 * turns the drawing into an ElementContainer, links only the master reference, and derives the
 * layout type, background and master-shape visibility from the slide's flags. A missing entity, or
 * a record of another type, yields null.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.RecordEntity;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.format.binary.records.slide.SlideContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.SlideFlags;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.part.ElementRef;

import java.util.Map;

public final class SlideMetaBuilder extends ContainerBuilder {

	private LayoutPlaceholder metaResult;
	private ElementRef masterPart;

	public SlideMetaBuilder(final int id, ElementRef masterPart,
			PresentationContext context, Map<Integer, ElementRef> slides,
			EntityStore entities, ContentKind.SlideKind documentType) {
		super(id, context, slides, entities, documentType);
		this.masterPart = masterPart;
	}

	public final LayoutPlaceholder build() {
		BackgroundFill coll = null;
		prepare();
		EntityKey c = new EntityKey("/",
				"SlideContainer", recordId);
		if (!store.containsKey(c)) {
			return null;
		}
		Record record = ((RecordEntity) store.get(c)).record;
		if (record instanceof SlideContainerRecord) {
			final SlideContainerRecord slide = (SlideContainerRecord) record;
			{
				NotesSlideAtom notes = slide.drawing;
				ElementContainer so = this.buildContainer(notes);
				SlideFlags flags = slide.flags;
				{
					metaResult = new LayoutPlaceholder(elementId, so,
							this.masterPart);
					// The whole flags value goes to ContentKind.toLayoutType, not a single flag.
					metaResult.layoutType = ContentKind.toLayoutType(flags.value);

					{
						// Flag 2 clear means the own background is used if present. Flag 2 set
						// means it is used only when flag 4 is clear. Otherwise the placeholder
						// gets no background.
						if (!flags.isSet(2)) {
							if (notes.background() != null) {
								coll = this.buildBackground(notes.background());
							}
						} else if (!flags.isSet(4) && notes.background() != null) {
							coll = this.buildBackground(notes.background());
						}
					}
					if (coll != null) {
						metaResult.setBackground(coll);
					}
					// Master-shape visibility follows flag 1 alone, as for ordinary slides.
					metaResult.showMasterShapes = flags.isSet(1);
				}
				return this.metaResult;
			}
		} else {
			return null;
		}
	}

}
