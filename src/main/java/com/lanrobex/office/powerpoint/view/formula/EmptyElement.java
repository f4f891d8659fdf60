/*
 * Fills a child slot with an element that has no visual output: draw does nothing, and the
 * EmptyNode it receives is only stored. ScriptsElement uses it to keep a missing operator or base
 * at its child index.
 */
package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.math.EmptyNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Represents an empty element; it draws nothing.
 *
 */
public final class EmptyElement extends FormulaElement {
	private EmptyNode source;
	
	public EmptyElement(EmptyNode source,
	                    RenderContext aContext, LayoutContext mContext, int d, SizeType sizeType) {
		super(aContext, mContext, d, sizeType);
		this.source = source;
		this.layout();
	}

	@Override
	public void draw(float originX, float originY, Canvas canvas) {
	}
}
