/*
 * Builds the MasterElement for one master slide record. After prepare(), it fetches the
 * "MainMasterContainer" entity for recordId, turns its drawing into an ElementContainer, and
 * attaches a theme colour reference and an optional background. It then picks level sets from the
 * master by the index in each header's upper bits, falling back to the document level set for
 * index 4 only. LevelPropertiesBuilder uses these sets to fill the element's insets, bounds and
 * margins. A missing entity, or a record of another type, yields null.
 */
package com.lanrobex.office.powerpoint.loader.stage;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.RecordEntity;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.slide.ColorSchemeAtom;
import com.lanrobex.office.powerpoint.format.binary.records.slide.MasterContainerRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.element.MasterElement;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.PropertySet;

import java.util.Map;

public final class MasterBuilder extends ContainerBuilder {

	/**
	 * Holds the element under construction; it is reassigned on each build, which returns it.
	 */
	private MasterElement masterResult;
	/**
	 * Passed to LevelPropertiesBuilder together with the master's own colour scheme.
	 */
	private Map<Integer, PropertySet> colorMaps;

	public MasterBuilder(int id, PresentationContext context,
			Map<Integer, ElementRef> presentedSlides,
			Map<Integer, PropertySet> colorMaps, EntityStore entities,
			ContentKind.SlideKind documentType) {
		super(id, context, presentedSlides, entities, documentType);
		this.colorMaps = colorMaps;
	}

	public final MasterElement build() {
		// prepare() is called before recordId, store and elementId are read by the lookups below.
		prepare();
		EntityKey c = new EntityKey("/",
				"MainMasterContainer", recordId);
		if (!store.containsKey(c)) {
			return null;
		}
		Record masterRecord = ((RecordEntity) store.get(c)).record;
		if (masterRecord instanceof MasterContainerRecord) {
			final MasterContainerRecord master = (MasterContainerRecord) masterRecord;
			{
				NotesSlideAtom notes = master.drawing;
				ElementContainer so = this.buildContainer(notes);
				BackgroundRef backgroundRef = null;
				{
					// The colour scheme is used only if three conditions all hold: the key is
					// present, the record is a MasterContainerRecord, and its colour scheme is
					// non-null. If any fails, backgroundRef stays null and the MasterElement is
					// built without a theme reference.
					ThemeContext tmp = new ThemeContext(recordId, elementId);
					EntityStore themeStore = store;
					// The color scheme is read from the master record referenced by the theme context.
					EntityKey themeKey = new EntityKey("/", "MainMasterContainer", tmp.recordId);
					Record themeRecord;
					MasterContainerRecord themeMaster;
					if (themeStore.containsKey(themeKey)
							&& (themeRecord = ((RecordEntity) themeStore.get(themeKey)).record) instanceof MasterContainerRecord
							&& (themeMaster = (MasterContainerRecord) themeRecord).colorScheme != null) {
						ColorSchemeAtom scheme = themeMaster.colorScheme;
						BackgroundRef.ThemeBuilderHelper helper = new BackgroundRef.ThemeBuilderHelper();
						// Eight scheme entries map one-to-one onto colour slots, and each raw
						// value is passed to ColorValue.fromArgb unchanged.
						helper.set(LayoutContext.ColorSlot.Background1, ColorValue.fromArgb(scheme.background));
						helper.set(LayoutContext.ColorSlot.Text1, ColorValue.fromArgb(scheme.text));
						helper.set(LayoutContext.ColorSlot.Dark1, ColorValue.fromArgb(scheme.dark));
						helper.set(LayoutContext.ColorSlot.Text2, ColorValue.fromArgb(scheme.text2));
						helper.set(LayoutContext.ColorSlot.Light1, ColorValue.fromArgb(scheme.light));
						helper.set(LayoutContext.ColorSlot.Accent1, ColorValue.fromArgb(scheme.accent));
						helper.set(LayoutContext.ColorSlot.Hyperlink, ColorValue.fromArgb(scheme.hyperlink));
						helper.set(LayoutContext.ColorSlot.HyperlinkFollowed, ColorValue.fromArgb(scheme.followedHyperlink));
						// The built reference is kept on the theme context and also handed to the
						// MasterElement.
						tmp.scheme = helper.build(tmp.elementId);
						backgroundRef = tmp.scheme;
					}
				}
				this.masterResult = new MasterElement(elementId, backgroundRef, so);
				BackgroundFill coll = null;
				{
					// A background is set only when the drawing has one and buildBackground
					// returns non-null.
					if (notes.background() != null) {
						coll = this.buildBackground(notes.background());
					}
				}
				if (coll != null) {
					this.masterResult.setBackground(coll);
				}
				ColorSchemeAtom levelContext = master.colorScheme;
				LevelSet defaultLevelSet = documentLevelSet();
				LevelPropertiesBuilder shapeBuilder = new LevelPropertiesBuilder(
						this.colorMaps, levelContext);
				LevelSet insetSet = null;
				{
					// Each of the three scans keeps the first level set whose header, shifted
					// right by 4, equals the wanted index: 1 for insets, 0 for size, 4 for
					// margins. For example, a header of 0x0010 gives 1 and 0x0040 gives 4. Later
					// sets with the same index are ignored.
					for (int a = 0; a != master.levelSets.length; ++a) {
						short index = (short) (master.levelSets[a].header >> 4);
						if (1 == index) {
							insetSet = master.levelSets[a];
							break;
						}
					}
				}
				LevelSet size = null;
				{
					for (int a = 0; a != master.levelSets.length; ++a) {
						short index = (short) (master.levelSets[a].header >> 4);
						if (0 == index) {
							size = master.levelSets[a];
							break;
						}
					}
				}
				LevelSet marginSet = null;
				{
					for (int a = 0; a != master.levelSets.length; ++a) {
						short index = (short) (master.levelSets[a].header >> 4);
						if (4 == index) {
							marginSet = master.levelSets[a];
							break;
						}
					}
				}
				// Only the index-4 set falls back to the document level set; missing index-0 or
				// index-1 sets stay null, and their results are skipped.
				if (marginSet == null)
					marginSet = defaultLevelSet;
				// All three lookups finish before any build because every buildLevels call
				// receives size, insetSet and marginSet as context besides its own set.
				if (insetSet != null) {
					Bounds levels = shapeBuilder.buildLevels(1, insetSet, size,
							insetSet, marginSet);
					this.masterResult.insets = levels;
				}
				if (size != null) {
					Bounds levels = shapeBuilder.buildLevels(0, size, size,
							insetSet, marginSet);
					this.masterResult.bounds = levels;
				}
				if (marginSet != null) {
					Bounds levels = shapeBuilder.buildLevels(4, marginSet, size,
							insetSet, marginSet);
					this.masterResult.margins = levels;
				}
				return this.masterResult;
			}
		} else {
			return null;
		}
	}
}
