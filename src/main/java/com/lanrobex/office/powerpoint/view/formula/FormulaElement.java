package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid out part of a formula: its size (width, ascent above and descent below its baseline),
 * its place (x, y) in its parent, and its children. layout measures, then places; by default the
 * children stand in a row on one baseline.
 */
public abstract class FormulaElement {
	/** The formula font, Cambria Math when the device has it. */

	protected final RenderContext aContext;
	protected final LayoutContext layoutContext;
	protected int level;
	protected final SizeType sizeType;
	protected final MathFont font = new MathFont();
	protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float x, y, width, height, ascent, descent;
	private final List<FormulaElement> children = new ArrayList<FormulaElement>();

	protected FormulaElement(RenderContext aContext, LayoutContext layoutContext, int level, SizeType sizeType) {
		this.aContext = aContext;
		this.layoutContext = layoutContext;
		this.level = level;
		this.sizeType = sizeType;
		updateFont(null, layoutContext, level, sizeType);
	}

	protected final void addChild(FormulaElement child) {
		children.add(child);
	}

	protected final FormulaElement getChild(int index) {
		return children.get(index);
	}

	protected final int getChildCount() {
		return children.size();
	}

	public final void layout() {
		width = height = ascent = descent = 0;
		measure();
		place();
	}

	/** The children in a row: their widths add up, the tallest sets ascent and descent. */
	public void measure() {
		for (FormulaElement child : children) {
			child.layout();
			width += child.width;
			ascent = Math.max(ascent, child.ascent);
			descent = Math.max(descent, child.descent);
		}
		if (children.isEmpty()) {
			ascent = font.getAscent();
			descent = font.getDescent();
			width = font.measureString(" ");
		}
		height = ascent + descent;
	}

	public void place() {
		float left = 0;
		for (FormulaElement child : children) {
			child.x = left;
			child.y = ascent - child.ascent;
			left += child.width;
		}
	}

	/** Draws the children; originX and originY are this element's top left corner. */
	public void draw(float originX, float originY, Canvas canvas) {
		for (FormulaElement child : children)
			child.draw(originX + child.x, originY + child.y, canvas);
	}

	/**
	 * Sets the font from the text's size (18 pt when it gives none) and colour, scaled for the
	 * size type.
	 */
	protected final void updateFont(ParagraphStyle textProps, LayoutContext layoutContext, int level, SizeType sizeType) {
		PropertyValue size = textProps != null ? textProps.get(105) : null;
		PropertyValue color = textProps != null ? textProps.get(106) : null;
		float points = (size instanceof PropertyValues ? ((PropertyValues) size).value : 1800) * sizeType.factor;
		font.paint.setTypeface(aContext.getTypeface("Cambria Math"));
		font.paint.setTextSize(aContext.toTextPixels(Math.round(points)));
		font.paint.setColor((color instanceof ColorValue ? (ColorValue) color
				: ColorValue.fromSchemeColor(LayoutContext.ColorSlot.Text1)).resolve(layoutContext));
	}

	/** Sets the line paint to the font's colour, a quarter of its descent thick. */
	protected final void updatePaint(ParagraphStyle textProps, LayoutContext layoutContext, int level, SizeType sizeType) {
		linePaint.setColor(font.paint.getColor());
		linePaint.setStrokeWidth(Math.max(1, font.getDescent() * 0.25f));
	}

	/** The first character as a \\uXXXX escape, as operators are compared. */
	protected final String escapeSymbol(String text) {
		return text == null || text.isEmpty() ? "" : String.format("\\u%04x", (int) text.charAt(0));
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getAscent() {
		return ascent;
	}

	public final float getDescent() {
		return descent;
	}

	public final void setX(float x) {
		this.x = x;
	}

	public final void setY(float y) {
		this.y = y;
	}

	/** The font formula text is measured and drawn in. */
	protected static final class MathFont {
		final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

		public TextPaint getPaint() {
			return paint;
		}

		public float getAscent() {
			return -paint.ascent();
		}

		public float getDescent() {
			return paint.descent();
		}

		public float measureString(String text) {
			return paint.measureText(text);
		}

		public float measureText(CharSequence text) {
			return paint.measureText(text, 0, text.length());
		}
	}
}
