/*
 * Builds the ConnectedElement for one slide. After prepare(), it fetches the "SlideContainer"
 * entity for recordId, turns its drawing into an ElementContainer, and links the given master and
 * layout references. It then sets the background and master-shape visibility from the slide's
 * flags. A missing entity, or a record of another type, yields null.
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
import com.lanrobex.office.powerpoint.layout.element.ConnectedElement;
import com.lanrobex.office.powerpoint.part.ElementRef;

import java.util.Map;

public final class SlideBuilder extends ContainerBuilder {

	private ConnectedElement slideResult;
	private ElementRef masterPart;
	private ElementRef layoutPart;

	public SlideBuilder(final int id, ElementRef masterPart,
			ElementRef layoutPart, PresentationContext context,
			Map<Integer, ElementRef> slides, EntityStore entities,
			ContentKind.SlideKind documentType, int opts) {
		super(id, context, slides, entities, documentType);
		this.masterPart = masterPart;
		this.layoutPart = layoutPart;
		// opts is stored in the inherited options field before build runs.
		this.options = opts;
	}

	public final ConnectedElement build() {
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
					// The last constructor argument is always 0 here.
					slideResult = new ConnectedElement(elementId, so,
							this.masterPart, this.layoutPart, (byte) 0);
					{
						// When flag 2 is clear, the slide's own background is used if present.
						// When flag 2 is set, that background is used only if flag 4 is also
						// clear. Otherwise no background is set on the element.
						if (!flags.isSet(2)) {
							if (notes.background() != null) {
								coll = this.buildBackground(notes.background());
							}
						} else if (!flags.isSet(4) && notes.background() != null) {
							coll = this.buildBackground(notes.background());
						}
					}
					if (coll != null) {
						slideResult.setBackground(coll);
					}
					// Flag 1 alone decides whether master shapes are shown.
					slideResult.showMasterShapes = flags.isSet(1);
				}
				return this.slideResult;
			}
		} else {
			return null;
		}
	}
}
