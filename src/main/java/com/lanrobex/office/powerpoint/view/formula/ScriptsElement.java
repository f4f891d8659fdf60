/*
 * Lays out an operator with optional upper and lower scripts, followed by the operand it applies
 * to. The constructor fixes the child order: index 0 is the operator (or an EmptyElement), index 1
 * the base (or an EmptyElement), then the superscript before the subscript. So index 2 holds
 * whichever script is shown alone, and index 3 the subscript when both show. limitStyle decides
 * the arrangement: subSup hangs the scripts right of the operator at computed shifts, and undOvr
 * stacks them above and below it, centered. measure computes the size and the subShift and
 * supShift values that place reads back, so place must run after measure.
 */
package com.lanrobex.office.powerpoint.view.formula;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.TextNode;
import com.lanrobex.office.powerpoint.model.math.EmptyNode;
import com.lanrobex.office.powerpoint.model.math.ScriptsNode;
import com.lanrobex.office.powerpoint.model.math.style.LimitLocation;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Represents an element with scripts (subscript and/or superscript).
 *
 */
public final class ScriptsElement extends FormulaElement {
	private ScriptsNode script;
	/**
	 * Chosen once in the constructor; every script case in measure and place branches on it.
	 */
	private LimitLocation limitStyle;
	/**
	 * Distance from the baseline down to the subscript's bottom in the subSup style; set by
	 * measure, read by place.
	 */
	private float subShift;
	/**
	 * Distance from the baseline up to the superscript's top in the subSup style; set by measure,
	 * read by place.
	 */
	private float supShift;
    /**
     * Read from the node's properties once; together the two flags decide how many script children
     * exist and which measure and place case runs.
     */
    private boolean supHidden;
    private boolean subHidden;
	
	public ScriptsElement(ScriptsNode script,
                          RenderContext aContext, LayoutContext mContext, int d, SizeType sizeType) {
		super(aContext, mContext, d, sizeType);
		
		this.script = script;
		if (this.script.properties != null && this.script.getOperator() != null) {
			String symbol = escapeSymbol(this.script.getOperator().value);
	        // Integral signs take their limits as sub/superscripts, other operators above and below
	        this.limitStyle = LimitLocation.undOvr;
			// The operator text goes through escapeSymbol and is compared against backslash-u
			// escape spellings of U+222B through U+2230, not against the characters themselves.
			if (symbol.equals("\\u222b") || symbol.equals("\\u222c") || symbol.equals("\\u222d") || symbol.equals("\\u222e") || 
					symbol.equals("\\u222f") || symbol.equals("\\u2230")) {
				this.limitStyle = LimitLocation.subSup;
			}
			
			// Read after the integral test, so an explicit limit-location property overrides the
			// default either way.
			if (this.script.properties != null && this.script.getLimitLocation() != null)
	        {
	            limitStyle = (LimitLocation) this.script.getLimitLocation().getValue();
	        }
		}

        // Absent supHide or subHide flags count as false.
        BooleanValue v1 = (BooleanValue)ScriptsNode.findProperty(script.properties.values, "supHide");
        supHidden = v1 != null? v1.value : BooleanValue.FALSE.value;
        BooleanValue v2 = (BooleanValue)ScriptsNode.findProperty(script.properties.values, "subHide");
        subHidden = v2 != null? v2.value : BooleanValue.FALSE.value;

        //Operator symbol, drawn enlarged
        if (this.script.properties != null && this.script.getOperator() != null) {
            String upperLimit = this.script.getOperator().value;
            // The operator is enlarged: Bigger when this element is at Normal size, SBigger for
            // every other size.
            if (SizeType.Normal == this.sizeType)
                this.addChild(new TextElement(new TextNode(upperLimit, this.script.properties.textProps), this.aContext, this.layoutContext, this.level, SizeType.Bigger));
            else
                this.addChild(new TextElement(new TextNode(upperLimit, this.script.properties.textProps), this.aContext, this.layoutContext, this.level, SizeType.SBigger));
        }
        // A missing operator or base keeps its index as an empty element, so the scripts keep theirs.
        else
            this.addChild(new EmptyElement(new EmptyNode(), this.aContext, this.layoutContext, this.level, this.sizeType));

        // Child 1 is the base, which every case places to the right of the operator and any
        // scripts.
        if (this.script.base != null && this.script.base.content != null)
            this.addChild(new OperandElement(this.script.base.content, this.aContext, this.layoutContext, this.level, this.sizeType));
        else
            this.addChild(new EmptyElement(new EmptyNode(), this.aContext, this.layoutContext, this.level, this.sizeType));

        //CASE 1: If both sub and superscripts are hidden, only the operator and the base are shown.
        if (!this.supHidden || !this.subHidden) {
            //CASE 2: If only superscripts are hidden, the subscript is shown.
            if (this.supHidden) {
                // Scripts use the next level; this element keeps its own level for the updateFont
                // calls in measure.
                if (this.script.sub != null && this.script.sub.content != null)
                    this.addChild(new OperandElement(this.script.sub.content, this.aContext, this.layoutContext, this.level + 1, SizeType.Sub));
            }
            //CASE 3: If only subscripts are hidden, the superscript is shown.
            else if (this.subHidden) {
                if (this.script.sup != null && this.script.sup.content != null)
                    this.addChild(new OperandElement(this.script.sup.content, this.aContext, this.layoutContext, this.level + 1, SizeType.Sup));
            }
            //CASE 4: Neither is hidden, both the superscript and the subscript are shown.
            else if (!this.supHidden && !this.subHidden) {
                if (this.script.sup != null && this.script.sup.content != null)
                    this.addChild(new OperandElement(this.script.sup.content, this.aContext, this.layoutContext, this.level + 1, SizeType.Sup));
                if (this.script.sub != null && this.script.sub.content != null)
                    this.addChild(new OperandElement(this.script.sub.content, this.aContext, this.layoutContext, this.level + 1, SizeType.Sub));
            }
        }
		
		this.layout();
	}
	
	@Override
	public void draw(float originX, float originY, Canvas canvas) {
		super.draw(originX, originY, canvas);
	}
	
	@Override
	public void measure() {
		//CASE 1: If both sub and superscripts are hidden, only the operator and the base are shown.
        if (this.supHidden && this.subHidden)
        {
            // b is child 0, the operator, and l is child 1, the base, here and in every case
            // below.
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);

            b.layout();
            l.layout();
            // Widths add side by side; ascent and descent take the largest of their current values
            // and the two children's.
            this.width = b.getWidth() + l.getWidth();
            if (this.ascent < b.getAscent()) this.ascent = b.getAscent();
            if (this.ascent < l.getAscent()) this.ascent = l.getAscent();
            if (this.descent < b.getDescent()) this.descent = b.getDescent();
            if (this.descent < l.getDescent()) this.descent = l.getDescent();
            
            this.height = this.ascent + this.descent;
        }
        //CASE 2: If only superscripts are hidden, the subscript is shown.
        else if(this.supHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sub = this.getChild(2);

            b.layout();
            sub.layout();
            l.layout();

            float bw = b.getWidth(), subw = sub.getWidth(), lw = l.getWidth();
            float targetHeight = 0.0f;

            if (limitStyle == LimitLocation.subSup)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);
                    // Despite the indentation this line is outside the if, so targetHeight is 3.5
                    // descents of whatever font is current, the enlarged operator font when
                    // textProps exist. With descent 4, targetHeight is 14.
                    targetHeight = font.getDescent() * 3.5f;
                //Subscript shift below the baseline
                float lowerLimiterSize = sub.getDescent() + 0.45F * targetHeight;
                float upperLimiterSize = b.getDescent() + 0.1F * targetHeight;
                if (lowerLimiterSize < upperLimiterSize)
                    lowerLimiterSize = upperLimiterSize;
                if ((sub.getHeight() - lowerLimiterSize) > (0.8f * targetHeight))
                    lowerLimiterSize = sub.getHeight() - (0.8f * targetHeight);
                this.subShift = lowerLimiterSize;

                //Set up the dimensions
                this.width = lw + (bw + subw);
                // Ascent and descent fit the operator and the base; descent also grows to fit the shifted subscript.
                this.ascent = Math.max(b.getAscent(), l.getAscent());
                this.descent = Math.max(this.subShift > b.getDescent() ? this.subShift : b.getDescent(), l.getDescent());
                this.height = this.ascent + this.descent;
            }
            else if (limitStyle == LimitLocation.undOvr)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);

                // r is the enlarged operator font's descent when textProps exist; the subscript
                // hangs below the operator's descent with an extra 0.55 r gap.
                float r = font.getDescent();

                // Width fits the wider of operator and subscript; both branches give the same
                // ascent and descent, and the ascent follows the operator alone.
                if (bw >= subw)
                {
                    this.width = lw + bw;
                    this.ascent = b.getAscent();
                    this.descent = b.getDescent() + sub.getHeight() + 0.55F * r;
                    this.height = this.ascent + this.descent;
                }
                else if (bw < subw)
                {
                    this.width = lw + subw;
                    this.ascent = b.getAscent();
                    this.descent = b.getDescent() + sub.getHeight() + 0.55F * r;
                    this.height = this.ascent + this.descent;
                }
            }
        }
        //CASE 3: If only subscripts are hidden, the superscript is shown.
        else if (this.subHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sup = this.getChild(2);

            b.layout();
            sup.layout();
            l.layout();

            float bw = b.getWidth(), supw = sup.getWidth(), lw = l.getWidth();
            float targetHeight = 0.0f;

            if (limitStyle == LimitLocation.subSup)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);
                    // As in the subscript case, this line runs whether or not the if above does.
                    targetHeight = font.getDescent() * 3.5f;
                //Superscript shift above the baseline
                float upperLimiterSize = sup.getAscent() + 0.55F * targetHeight;
                float lowerLimiterSize = b.getAscent() + sup.getAscent() - 0.65F * targetHeight;
                //Calculation
                if (upperLimiterSize < lowerLimiterSize)
                    upperLimiterSize = b.getAscent() + sup.getAscent() - 0.65F * targetHeight;
                if (upperLimiterSize - sup.getHeight() < 0.25F * targetHeight)
                    upperLimiterSize = 0.25F * targetHeight + sup.getHeight();
                this.supShift = upperLimiterSize;

                //Set up the dimensions
                this.width = lw + (bw + supw);
                // The ascent covers whichever reaches highest: the raised superscript, the
                // operator or the base.
                this.ascent = Math.max(this.supShift > b.getAscent() ? this.supShift : b.getAscent(), l.getAscent());
                this.descent = Math.max(b.getDescent(), l.getDescent());
                this.height = this.ascent + this.descent;
            }
            else if (limitStyle == LimitLocation.undOvr)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);

                float r = font.getDescent();

                if (bw >= supw)
                {
                    this.width = lw + bw;
                    // The superscript sits on the operator and overlaps it by 0.15 r, since the
                    // operator's top is placed at sup height minus 0.15 r.
                    this.ascent = b.getAscent() + sup.getHeight() - 0.15F * r;
                    this.descent = b.getDescent();
                    this.height = this.ascent + this.descent;
                }
                else if (bw < supw)
                {
                    // A wider superscript sets the width, and place centers the operator under it.
                    this.width = lw + supw;
                    this.ascent = b.getAscent() + sup.getHeight() - 0.15F * r;
                    this.descent = b.getDescent();
                    this.height = this.ascent + this.descent;
                }
            }
        }
        //CASE 4: Neither is hidden, both the superscript and the subscript are shown.
        else if (!this.supHidden && !this.subHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sup = this.getChild(2);
            FormulaElement sub = this.getChild(3);

            b.layout();
            sup.layout();
            sub.layout();
            l.layout();

            float bw = b.getWidth(), supw = sup.getWidth(), subw = sub.getWidth(), lw = l.getWidth();
            float targetHeight = 0.0f;
            // The wider script sets the column the base follows in subSup and the centering width
            // in undOvr.
            float maxSubSupw = supw > subw ? supw : subw;
            float sup_height = sup.getHeight(), sub_height = sub.getHeight();

            if (limitStyle == LimitLocation.subSup)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);
                    // Same unconditional targetHeight; subShift and supShift below follow the same
                    // rules as the single-script cases.
                    targetHeight = font.getDescent() * 3.5f;
                //Lower limit
                float lowerLimiterSize = sub.getDescent() + 0.45F * targetHeight;
                float upperLimiterSize = b.getDescent() + 0.1F * targetHeight;
                if (lowerLimiterSize < upperLimiterSize)
                    lowerLimiterSize = upperLimiterSize;
                if ((sub_height - lowerLimiterSize) > (0.8f * targetHeight))
                    lowerLimiterSize = sub_height - (0.8f * targetHeight);
                this.subShift = lowerLimiterSize;
                //Upper limit
                upperLimiterSize = sup.getAscent() + 0.55F * targetHeight;
                lowerLimiterSize = b.getAscent() + sup.getAscent() - 0.65F * targetHeight;
                //Calculation
                if (upperLimiterSize < lowerLimiterSize)
                    upperLimiterSize = b.getAscent() + sup.getAscent() - 0.65F * targetHeight;
                if (upperLimiterSize - sup_height < 0.25F * targetHeight)
                    upperLimiterSize = 0.25F * targetHeight + sup_height;
                this.supShift = upperLimiterSize;

                //Set up the dimensions
                this.width = maxSubSupw + bw + lw;
                this.ascent = Math.max(this.supShift > b.getAscent() ? this.supShift : b.getAscent(), l.getAscent());
                this.descent = Math.max(this.subShift > b.getDescent() ? this.subShift : b.getDescent(), l.getDescent());
                this.height = this.ascent + this.descent;
            }
            else if (limitStyle == LimitLocation.undOvr)
            {
                //Consider the text
                if (this.script.properties != null && this.script.properties.textProps != null)
                    this.updateFont(this.script.properties.textProps, this.layoutContext, this.level, SizeType.Bigger);

                // Compared with the single-script cases, the subscript gap here is 0.45 r instead
                // of 0.55 r, while the superscript overlap stays 0.15 r.
                float r = font.getDescent();

                if (bw >= maxSubSupw)
                {
                    this.width = bw + lw;
                    this.ascent = b.getAscent() + sup_height - 0.15F * r;
                    this.descent = b.getDescent() + sub_height + 0.45F * r;
                    this.height = this.ascent + this.descent;
                }
                else if (bw < maxSubSupw)
                {
                    // Width follows the widest of the operator and the two scripts.
                    this.width = maxSubSupw + lw;
                    this.ascent = b.getAscent() + sup_height - 0.15F * r;
                    this.descent = b.getDescent() + sub_height + 0.45F * r;
                    this.height = this.ascent + this.descent;
                }
            }
        }
	}

	@Override
	public void place() {
		//CASE 1: If both sub and superscripts are hidden, only the operator and the base are shown.
        if (this.supHidden && this.subHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);

            // All y values are offsets from this element's top that put each child's baseline at
            // this element's ascent; x values start from this.x.
            b.setX(this.x);
            b.setY(this.ascent - b.getAscent());
            float bw = b.getWidth();
            l.setX(this.x + bw);
            l.setY(this.ascent - l.getAscent());
        }
        //CASE 2: If only superscripts are hidden, the subscript is shown.
        else if (this.supHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sub = this.getChild(2);

            float bw = b.getWidth(), subw = sub.getWidth();

            // Left to right in subSup: operator, subscript, base.
            if (this.limitStyle == LimitLocation.subSup)
            {
                b.setX(this.x);
                b.setY(this.ascent - b.getAscent());
                sub.setX(this.x + bw);
                // The subscript's bottom lands subShift below the baseline.
                sub.setY((this.ascent + this.subShift) - sub.getHeight());
                l.setX(this.x + bw + subw);
                l.setY(this.ascent - l.getAscent());
            }
            else if (this.limitStyle == LimitLocation.undOvr)
            {
                if (bw >= subw)
                {
                    b.setX(this.x);
                    b.setY(this.ascent - b.getAscent());
                    // The narrower child is centered on the wider one: with bw 20 and subw 10 the
                    // subscript starts at x + 5, and its bottom meets the element's bottom edge.
                    sub.setX(this.x + bw * 0.5F - subw * 0.5F);
                    sub.setY(this.height - sub.getHeight());
                    l.setX(this.x + bw);
                    l.setY(this.ascent - l.getAscent());
                }
                else if (bw < subw)
                {
                    // A wider subscript takes the left edge, and the operator is centered on it.
                    sub.setX(this.x);
                    sub.setY(this.height - sub.getHeight());
                    b.setX(this.x + subw * 0.5F - bw * 0.5F);
                    b.setY(this.ascent - b.getAscent());
                    l.setX(this.x + subw);
                    l.setY(this.ascent - l.getAscent());
                }
            }
        }
        //CASE 3: If only subscripts are hidden, the superscript is shown.
        else if (this.subHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sup = this.getChild(2);

            float bw = b.getWidth(), supw = sup.getWidth();

            // Same order, with the superscript in the script slot.
            if (this.limitStyle == LimitLocation.subSup)
            {
                b.setX(this.x);
                b.setY(this.ascent - b.getAscent());
                sup.setX(this.x + bw);
                // The superscript's top lands supShift above the baseline.
                sup.setY(this.ascent - this.supShift);
                l.setX(this.x + bw + supw);
                l.setY(this.ascent - l.getAscent());
            }
            else if (this.limitStyle == LimitLocation.undOvr)
            {
                if (bw >= supw)
                {
                    b.setX(this.x);
                    b.setY(this.ascent - b.getAscent());
                    sup.setX(this.x + bw * 0.5F - supw * 0.5F);
                    // In undOvr the superscript always starts at the element's top.
                    sup.setY(0);
                    l.setX(this.x + bw);
                    l.setY(this.ascent - l.getAscent());
                }
                else if (bw < supw)
                {
                    sup.setX(this.x);
                    sup.setY(0);
                    b.setX(this.x + supw * 0.5F - bw * 0.5F);
                    b.setY(this.ascent - b.getAscent());
                    l.setX(this.x + supw);
                    l.setY(this.ascent - l.getAscent());
                }
            }
        }
        //CASE 4: Neither is hidden, both the superscript and the subscript are shown.
        else if (!this.supHidden && !this.subHidden)
        {
            FormulaElement b = this.getChild(0);
            FormulaElement l = this.getChild(1);
            FormulaElement sup = this.getChild(2);
            FormulaElement sub = this.getChild(3);

            float bw = b.getWidth(), supw = sup.getWidth(), subw = sub.getWidth();
            float maxSubSupw = supw > subw ? supw : subw;
            float sub_height = sub.getHeight();

            if (this.limitStyle == LimitLocation.subSup)
            {
                b.setX(this.x);
                b.setY(this.ascent - b.getAscent());
                sup.setX(this.x + bw);
                sup.setY(this.ascent - this.supShift);
                sub.setX(this.x + bw);
                sub.setY((this.ascent + this.subShift) - sub_height);
                // The base starts after the wider script, not after both.
                l.setX(this.x + bw + maxSubSupw);
                l.setY(this.ascent - l.getAscent());
            }
            else if (this.limitStyle == LimitLocation.undOvr)
            {
                if (bw >= maxSubSupw)
                {
                    b.setX(this.x);
                    b.setY(this.ascent - b.getAscent());
                    // Both scripts are centered on the operator, the superscript at the top edge
                    // and the subscript at the bottom edge.
                    sup.setX(this.x + bw * 0.5F - supw * 0.5F);
                    sup.setY(0);
                    sub.setX(this.x + bw * 0.5F - subw * 0.5F);
                    sub.setY(this.height - sub_height);
                    l.setX(this.x + bw);
                    l.setY(this.ascent - l.getAscent());
                }
                else if (bw < maxSubSupw)
                {
                    // Here the wider script takes the left edge, and the other two are centered on
                    // its midpoint. With supw 30, subw 20 and bw 10 the superscript is at x, the
                    // subscript at x + 5, the operator at x + 10 and the base at x + 30.
                    if (supw >= subw)
                    {
                        sup.setX(this.x);
                        sup.setY(0);
                        sub.setX(this.x + supw * 0.5F - subw * 0.5F);
                        sub.setY(this.height - sub_height);
                        b.setX(supw * 0.5F + this.x - bw * 0.5F);
                        b.setY(this.ascent - b.getAscent());
                        l.setX(maxSubSupw + this.x);
                        l.setY(this.ascent - l.getAscent());
                    }
                    else if (subw > supw)
                    {
                        // A strictly wider subscript takes the left edge instead; equal widths use
                        // the branch above.
                        sub.setX(this.x);
                        sub.setY(this.height - sub_height);
                        sup.setX(this.x + subw * 0.5F - supw * 0.5F);
                        sup.setY(0);
                        b.setX(this.x + subw * 0.5F - bw * 0.5F);
                        b.setY(this.ascent - b.getAscent());
                        l.setX(maxSubSupw + this.x);
                        l.setY(this.ascent - l.getAscent());
                    }
                }
            }
        }
	}

}
