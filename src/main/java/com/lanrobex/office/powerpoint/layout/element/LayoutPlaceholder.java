/*
 * Placeholder that draws its master, bounds, insets and margins from the MasterElement the context
 * returns for its ref, looked up on each call. It also carries display flags and a layout type.
 * The constructor sets these to hidden, locked, an empty title, Custom, and no footer or date.
 * ConnectedElement reaches its geometry through this class.
 */
package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.LayoutContextProvider;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.Bounds;

public class LayoutPlaceholder extends IndexedElement {

	private ElementRef ref;

	public boolean hidden;
	public boolean locked;
	public String title;
	public LayoutType layoutType;
	public boolean showFooter;
	public boolean showDate;

	public LayoutPlaceholder(PresentationContext context, ElementContainer container, ElementRef ref) {
		this(null, context, container, ref);
	}

	private LayoutPlaceholder(String label, PresentationContext context, ElementContainer container, ElementRef ref) {
		super(null, context, container);

		this.ref = ref;

		// These defaults apply to every placeholder; callers change the public fields afterwards.
		hidden = true;
		locked = true;
		title = "";
		layoutType = LayoutType.Custom;

		showFooter = false;
		showDate = false;
	}

	@Override
	protected final LayoutContextProvider createDelegate() {
		// Hands off to the master element's own cached layout context, which in turn comes from
		// its BackgroundRef.
		return new LayoutContextProvider() {
			@Override
			public final LayoutContext getLayoutContext() {
				return resolve().getLayoutContext();
			}
		};
	}

	@Override
	public final BackgroundRef getMaster() {
		return this.resolve().master;
	}

	@Override
	public final Bounds getBounds() {
		return this.resolve().bounds;
	}

	@Override
	public final Bounds getInsets() {
		return this.resolve().insets;
	}

	@Override
	public final Bounds getMargins() {
		return this.resolve().margins;
	}

	public final MasterElement resolve() {
		return context.getMaster(ref);
	}

	/**
	 * Custom is the value each new placeholder starts with.
	 */
	public static enum LayoutType {
		None, Title, Text, TwoColumnText, Table, TextAndChar, CharAndText, Diagram, Chart, TextAndClipArt,
		ClipArtAndText, TitleOnly, Blank, TextAndObject, ObjectAndText, Object, TitleAndObject, TextAndMedia,
		MediaAndText, ObjectOverText, TextOverObject, TextAndTwoObjects, TwoObjectsAndText, TwoObjectsOverText,
		FourObjects, VerticalText, ClipArtAndVerticalText, VerticalTitleAndText, VerticalTitleAndTextOverChart, TwoObjects,
		ObjectAndTwoObject, TwoObjectsAndObject, Custom, SectionHeader, TwoTextAndTwoObjects, TitleAndObjectAndCaption,
		PictureAndCaption
	}
}
