/*
 * Draws a single string with the font from its text properties; ScriptsElement uses it for the
 * enlarged operator sign. measure reserves only 0.65 of the font ascent above the baseline but the
 * full descent below. draw sets the baseline below this element's ascent by a share of the descent
 * that depends on the glyph.
 */
package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.TextNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.util.BuildContext;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Represents text element.
 *
 */
public final class TextElement extends FormulaElement {
	private TextNode textValue;
	
	public TextElement(TextNode textValue,
	                   RenderContext aContext, LayoutContext mContext, int i, SizeType sizeType) {
		super(aContext, mContext, i, sizeType);
		this.textValue = textValue;
		layout();
	}

	@Override
	public void draw(float originX, float originY, Canvas canvas) {
		//Consider the text
		if (this.textValue != null && this.textValue.textProps != null)
			this.updateFont(this.textValue.textProps, this.layoutContext, this.level, sizeType);
		if (this.textValue.text != null) {
			String text = BuildContext.toDisplayText(this.textValue.text);
			String symbol = this.escapeSymbol(this.textValue.text);
			// Integral signs, matched by their escaped spelling, get their baseline a full descent
			// below the ascent, and other text gets 0.65 descent. With ascent 20 and descent 6,
			// the baselines fall at originY + 26 and originY + 23.9.
			if ("\\u222b".equals(symbol) || "\\u222c".equals(symbol) || "\\u222d".equals(symbol) || "\\u222e".equals(symbol) || 
				"\\u222f".equals(symbol) || "\\u2230".equals(symbol))
				//Integral symbols are drawn with the full descent below the baseline.
				canvas.drawText(text, originX, this.ascent + originY + this.descent, this.font.getPaint());
			else
				canvas.drawText(text, originX, this.ascent + originY + (this.descent * 0.65f), this.font.getPaint());
		}
	}
	
	@Override
	public void measure() {
		if (this.textValue != null && this.textValue.textProps != null)
			this.updateFont(this.textValue.textProps, this.layoutContext, this.level, sizeType);
		// Ascent and descent only grow past values already held.
		float a = this.font.getAscent() * 0.65f;
		float d = this.font.getDescent();
		if (a > this.ascent)
			this.ascent = a;
		if (d > this.descent)
			this.descent = d;
		this.height = this.ascent + this.descent;
		
		this.width = this.font.measureText((CharSequence) this.textValue.text);
	}

	@Override
	public void place() {
		// x is reset to 0 and y to the ascent, the baseline's offset from the top.
		this.x = 0.0f;
		this.y = this.ascent;
	}
}
