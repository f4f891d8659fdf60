/*
 * Lays out and draws a root sign over a base, with an optional degree in its crook. The
 * constructor reads the degHide flag once and adds the base as child 0 and, when the degree is
 * shown, the degree as child 1. measure, place and draw all rely on that order, and on
 * degreeHidden to know whether child 1 exists. measure sizes the element from the children and the
 * font descent, place sets each child's offset, and draw paints the children at those offsets
 * before stroking the sign and the bar over the base.
 */
package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.math.RadicalNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Represents a radical (root) element.
 *
 */
public final class RadicalElement extends FormulaElement {
	private RadicalNode radical;
    private boolean degreeHidden;
	
	public RadicalElement(RadicalNode radical,
	                      RenderContext aContext, LayoutContext mContext, int i, SizeType sizeType) {
		super(aContext, mContext, i, sizeType);
		this.radical = radical;

        // A missing degHide property counts as false, so the degree is shown unless the flag is
        // present and true.
        BooleanValue v = (BooleanValue)RadicalNode.findProperty(radical.properties.values, "degHide");
        degreeHidden = (v != null ? v : BooleanValue.FALSE).value;

		if (this.radical.base != null && this.radical.base.content != null) {
            this.addChild(new OperandElement(this.radical.base.content,
                    this.aContext, this.layoutContext, this.level, this.sizeType));
        }

        if (!this.degreeHidden) {
            // The degree is one level deeper; this element's own level stays as is for the later
            // updateFont calls in draw, measure and place.
            if (this.radical.degree != null && this.radical.degree.content != null)
                this.addChild(new OperandElement(this.radical.degree.content, this.aContext,
                        this.layoutContext, this.level + 1, SizeType.Rad));
        }

        this.layout();
	}

	@Override
	public void draw(float originX, float originY, Canvas canvas) {
		if (radical.properties != null && radical.properties.textProps != null) {
			this.updateFont(radical.properties.textProps, layoutContext, level, sizeType);
			this.updatePaint(radical.properties.textProps, layoutContext, level, sizeType);
		}

		{
            FormulaElement rc = this.getChild(0);
            rc.draw(rc.x + originX, rc.y + originY, canvas);
        }
        {
			if (!degreeHidden) {
			    FormulaElement dc = getChild(1);
                dc.draw(dc.x + originX, dc.y + originY, canvas);
            }
		}
		
		//draw the line
        float k = 2.75f;
        // All sign geometry scales with the font descent, and the stroke sits a quarter descent
        // above the base's top. With descent 4, thickness is 1 and the sign is 2.75 × 4 = 11 wide,
        // ending at the base's left edge.
        float lineThickness = font.getDescent() * 0.25f;
		float radicalLeft = getChild(0).x + originX - k * font.getDescent();
		float radicalTop = getChild(0).y + originY - lineThickness;
		float radicalRight = radicalLeft + k * font.getDescent();
		float radicalBottom = radicalTop + getChild(0).getHeight() + lineThickness;
		float radicalWidth = radicalRight - radicalLeft;
		float radicalHeight = radicalBottom - radicalTop;
        // Radical symbol
		PointF kneeStart = new PointF(radicalLeft, radicalTop + 0.8333333f * radicalHeight);
		PointF highRightStart = new PointF(radicalLeft + 0.22222222f * radicalWidth, kneeStart.y - 0.083333336f * radicalHeight);
		PointF lowKneeStart = new PointF(radicalLeft + 0.44444445f * radicalWidth, radicalTop + radicalHeight);
		PointF horizontalEnd = new PointF(radicalLeft + 0.8888889f * radicalWidth, radicalTop);
		PointF horizontalEnd2 = new PointF(radicalRight, radicalTop);

        // Square caps extend each segment by half the stroke width, so consecutive segments
        // overlap at their shared points.
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

		canvas.drawLine(kneeStart.x, kneeStart.y, highRightStart.x, highRightStart.y, linePaint);
		canvas.drawLine(highRightStart.x, highRightStart.y, lowKneeStart.x, lowKneeStart.y, linePaint);
		canvas.drawLine(lowKneeStart.x, lowKneeStart.y, horizontalEnd.x, horizontalEnd.y, linePaint);
		canvas.drawLine(horizontalEnd.x, horizontalEnd.y, horizontalEnd2.x, horizontalEnd2.y, linePaint);
		
		//draw the horizontal line over the expression
		float horizontalLineLeft = originX + getChild(0).x;
		float horizontalLineTop = getChild(0).y + originY - lineThickness;
		float horizontalLineRight = getChild(0).x + originX + getChild(0).width;
		float horizontalLineBottom = getChild(0).y + originY - lineThickness;
		// The bar continues the sign's flat top from the base's left edge across the base's full
		// width.
		canvas.drawLine(horizontalLineLeft, horizontalLineTop, horizontalLineRight, horizontalLineBottom, linePaint);
	}

	@Override
	public void measure() {
		if (this.radical.properties != null && this.radical.properties.textProps != null)
            this.updateFont(this.radical.properties.textProps, this.layoutContext, this.level, sizeType);

        // k is the sign width in descents, and l is the share of that width left as a gap between
        // degree and base; with descent 4 these give 11 and 6.6.
        float k = 2.75f, l = 0.6f;

        //Degree is hidden
        if (this.degreeHidden) {
            FormulaElement rc = this.getChild(0);
            rc.layout();
            //Set dimensions of the radical
            this.width = rc.getWidth() + k * this.font.getDescent();
            this.height = rc.getHeight() + 2 * this.font.getDescent();
            this.descent = rc.getDescent() + this.font.getDescent();
            this.ascent = this.height - this.descent;
        }
        else {
            FormulaElement rc = this.getChild(0);
            FormulaElement dc = this.getChild(1);

            rc.layout();
            dc.layout();
            //Calculate width and height of the radical
            this.width = dc.getWidth() + l * (k * this.font.getDescent()) + rc.getWidth();
            this.ascent = rc.getAscent() + this.font.getDescent();
            // A tall degree raises the ascent to k descents plus the degree height, because place
            // puts the degree's bottom k descents above the baseline. With descent 4 and base
            // ascent 20 the ascent is 24; a 22-high degree gives 26 > 24, so ascent becomes 11 +
            // 22 = 33.
            if ((dc.getHeight() + this.font.getDescent()) > this.ascent)
                this.ascent += k * this.font.getDescent() + dc.getHeight() - this.ascent;
            this.descent = rc.getDescent() + this.font.getDescent();
            // The descent is at least l·k descents, 6.6 at descent 4.
            if (this.descent < l * (k * this.font.getDescent()))
                this.descent = l * (k * this.font.getDescent());
            this.height = this.ascent + this.descent;
        }
	}

	@Override
	public void place() {
		if (this.radical.properties != null && this.radical.properties.textProps != null) {
            this.updateFont(this.radical.properties.textProps, this.layoutContext, this.level, sizeType);
        }

        float k = 2.75f, l = 0.6f;

        //Degree is hidden
        if (this.degreeHidden) {
            FormulaElement rc = this.getChild(0);
            // y values are offsets from the element's top that put the child's baseline at this
            // element's ascent.
            rc.setX(k * this.font.getDescent() + this.x);
            rc.setY(this.ascent - rc.getAscent());
        }
        else
        {
            FormulaElement rc = this.getChild(0);
            FormulaElement dc = this.getChild(1);

            dc.setX(this.x);
            dc.setY(this.ascent - dc.getHeight() - (k * this.font.getDescent()));
            // The base follows the degree width plus the l·k gap, so the sign, being k wide,
            // reaches back under the degree.
            rc.setX(dc.getWidth() + this.x + l * (k * this.font.getDescent()));
            rc.setY(this.ascent - rc.getAscent());
        }
	}	
}
