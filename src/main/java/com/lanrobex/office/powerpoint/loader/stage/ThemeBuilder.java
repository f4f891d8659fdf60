/*
 * Builds a SlideLayout for one index from a NotesContainer record in the store. buildTheme turns
 * the record's slide atom into an ElementContainer. It then looks the record up again through a
 * ThemeContext, and when that record carries a color scheme, it maps the scheme's colors into
 * named slots to form the layout's BackgroundRef. The layout is created from the element id, that
 * reference and the container, and it gets a background fill when the slide atom has one.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.layout.LayoutContext.ColorSlot;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.element.SlideLayout;
import com.lanrobex.office.powerpoint.loader.stage.ContentKind.SlideKind;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.RecordEntity;

import java.util.Map;

public final class ThemeBuilder extends ContainerBuilder {

	public ThemeBuilder(int index, PresentationContext document, Map<Integer, ElementRef> colorMappings, EntityStore store, SlideKind kind) {
		super(index, document, colorMappings, store, kind);
	}

	/**
	 * Holds the last layout built; a failed lookup returns null and leaves this field unchanged.
	 */
	private SlideLayout theme;

	public SlideLayout buildTheme() {
		// prepare runs before recordId and elementId are read for both lookups.
		prepare();
		final EntityKey key = new EntityKey(
				"/",
				"NotesContainer", recordId);
		if(store.containsKey(key)){
			final Record record = ((RecordEntity) store.get(key)).record;
			if (record instanceof NotesContainerRecord) {

				final NotesContainerRecord themeRecord = (NotesContainerRecord) record;
				final NotesSlideAtom sourceTheme = themeRecord.slideAtom;
				final ElementContainer slideContainer = buildContainer(sourceTheme);

				BackgroundRef background = null;
				ThemeContext themeCtx = new ThemeContext(recordId, elementId);
				EntityKey themeKey = new EntityKey("/", "NotesContainer", themeCtx.recordId);
				if (store.containsKey(themeKey)) {
					Record themeRecord2 = ((RecordEntity) store.get(themeKey)).record;
					if (themeRecord2 instanceof NotesContainerRecord) {
						NotesContainerRecord notes = (NotesContainerRecord) themeRecord2;
						if (notes.colorScheme != null) {
							final ColorSchemeAtom colorScheme = notes.colorScheme;

							// Eight scheme fields are each converted with ColorValue.fromArgb and
							// assigned to a slot. The finished reference is built for the
							// context's element id and stored on the context.
							final BackgroundRef.ThemeBuilderHelper helper = new BackgroundRef.ThemeBuilderHelper();
							helper.set(ColorSlot.Background1, ColorValue.fromArgb(colorScheme.background));
							helper.set(ColorSlot.Text1, ColorValue.fromArgb(colorScheme.text));
							helper.set(ColorSlot.Dark1, ColorValue.fromArgb(colorScheme.dark));
							helper.set(ColorSlot.Text2, ColorValue.fromArgb(colorScheme.text2));
							helper.set(ColorSlot.Light1, ColorValue.fromArgb(colorScheme.light));
							helper.set(ColorSlot.Accent1, ColorValue.fromArgb(colorScheme.accent));
							helper.set(ColorSlot.Hyperlink, ColorValue.fromArgb(colorScheme.hyperlink));
							helper.set(ColorSlot.HyperlinkFollowed, ColorValue.fromArgb(colorScheme.followedHyperlink));
							themeCtx.scheme = helper.build(themeCtx.elementId);
						}
						// When the record has no color scheme, the background takes whatever the
						// context's scheme already holds; when the second lookup fails, the
						// background stays null.
						background = themeCtx.scheme;
					}
				}

				theme = new SlideLayout(elementId, background, slideContainer);
				// As with notes, a missing atom background or a null from buildBackground leaves
				// the layout's own background unset.
				BackgroundFill bgFill = null;
				if (sourceTheme.background() != null) {
					bgFill = buildBackground(sourceTheme.background());
				}
				if (bgFill != null) {
					theme.setBackground(bgFill);
				}

				return theme;
			}}
		return null;
	}

}
