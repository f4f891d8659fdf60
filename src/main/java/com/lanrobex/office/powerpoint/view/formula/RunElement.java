/*
 * Lays out and draws the text pieces of a run one after another on a shared baseline. measure and
 * draw apply the same replacements and display conversion to each piece, so the summed measured
 * width matches the distance draw advances. Both refresh the font from the run's text properties
 * before use.
 */
package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.math.RunNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.util.BuildContext;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Represents a "normal text" math element.
 *
 */
public final class RunElement extends FormulaElement {
	private RunNode textData;
	
	public RunElement(RunNode textData,
                      RenderContext aContext, LayoutContext mContext, int i, SizeType sizeType) {
		super(aContext, mContext, i, sizeType);
		this.textData = textData;
        this.layout();
	}
	
	@Override
	public void draw(float originX, float originY, Canvas canvas) {
		if (this.textData.run != null) {
			//Consider the text
			if (this.textData.run.textProps != null)
				this.updateFont(this.textData.run.textProps, this.layoutContext, this.level, sizeType);
			if (this.textData.run.texts != null && !this.textData.run.texts.isEmpty()) {
				for (NamedProperties t : this.textData.run.texts) {
					String text = t.value;
					// An ampersand is drawn as a space, and U+2146 is replaced by the character
					// given as a surrogate pair, before display conversion.
					text = text.replace("&", " ");
					text = text.replace("\u2146", "\ud835\udc51");
                    text = BuildContext.toDisplayText(text);
					// Each piece's baseline is ascent below originY; originX then moves past the
					// piece so the next one follows it.
					canvas.drawText(text, originX, this.ascent + originY, this.font.getPaint());
					originX += this.font.measureString(text);
				}
			}
		}	
	}

	@Override
	public void measure() {
		if (this.textData.run != null) {
			//Consider the text
			if (this.textData.run.textProps != null)
				this.updateFont(this.textData.run.textProps, this.layoutContext, this.level, sizeType);
			float a = this.font.getAscent();
			float d = this.font.getDescent();
			// Ascent and descent only grow, keeping the larger of the font metric and any value
			// already set.
			if (a > this.ascent)
				this.ascent = a;
			
			if (d > this.descent)
				this.descent = d;
			this.height = ascent + descent;
			if (this.textData.run.texts != null && !this.textData.run.texts.isEmpty()) {
				for (NamedProperties t : this.textData.run.texts) {
					String text = t.value;
					text = text.replace("&", " ");
					text = text.replace("\u2146", "\ud835\udc51");

                    text = BuildContext.toDisplayText(text);
					this.width += this.font.measureText((CharSequence) text);
				}
			}
		}
	}

	@Override
	public void place() {
		this.x = 0.0f;
		this.y = this.ascent;
	}
}
