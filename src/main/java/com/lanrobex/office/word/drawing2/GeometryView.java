/*
 * Lays out and draws a shape's text inside the content rectangle its GeometryDrawable reports. The
 * constructor builds a separate WordDocument from the given store and sets the inherited
 * layoutState as its loader. load must run before drawing so the inherited layout is sized and
 * filled. onDraw shifts the canvas to the rectangle's top-left corner before the inherited
 * drawing.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.office.wio.docmodel.journal.SectionStore;
import com.lanrobex.office.word.drawing.DisplaySettings;
import com.lanrobex.office.word.path.IntRect;
import com.lanrobex.office.word.render.WordDocument;

/**
 * View that lays out and draws the text content of a geometry shape.
 */
public final class GeometryView extends StubWordView {

	private PageRange shape = null;

	private Rect bounds = new Rect();

	GeometryDrawable drawable = null;

	/**
	 * Content rectangle captured by load and used to size the layout.
	 */
	IntRect offset;

	public GeometryView(GeometryDrawable geoDrawable, SectionStore store) {
		super(DisplaySettings.getInstance().getContext());
		this.doc = WordDocument.create(store.getModel(), store);
		doc.loader = layoutState;
		this.drawable = geoDrawable;
	}

	final public void load() {
		offset = drawable.getContentRect();

		// The rectangle's width and height size the inherited layout before it is laid out.
		layout.setWeight(offset.width());
		layout.setAnchor(offset.height());

		try {
			layout.layout(doc, layoutState);
		} catch (InterruptedException e) {
			// An interrupted layout is printed and the thread's interrupt status is restored.
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.save();
		// Read again on each draw so the text follows the shape's current size; save and restore
		// keep the shift local.
		IntRect offset = drawable.getContentRect();
		canvas.translate(offset.left, offset.top);
		super.onDraw(canvas);
		canvas.restore();
	}

	public final GeometryDrawable getGeometryDrawable() {
		return drawable;
	}
}
