/*
 * Turns a text shape's paragraphs into one StaticLayout each and adds them to a TextLayout, with
 * the space around each paragraph; a frame instead gets one such layout per cell. buildText walks
 * the paragraphs and, inside each one, the runs by the lengths the shape reports. It styles each
 * run's characters with spans read back after the RunContext applies itself to the render
 * context's canvas state. Bullet, margins, alignment and line spacing come from a ParagraphContext
 * loaded at the paragraph's start offset. The width field must be set before building, since it
 * sets where lines wrap.
 */
package com.lanrobex.office.powerpoint.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.layout.shape.FrameElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.model.math.RadicalNode;
import com.lanrobex.office.powerpoint.model.math.style.SizeType;
import com.lanrobex.office.powerpoint.model.props.FrameProperties;
import com.lanrobex.office.powerpoint.model.props.LayoutProperties;
import com.lanrobex.office.powerpoint.properties2.descriptor.PropertyDescriptor;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.StringValue;
import com.lanrobex.office.powerpoint.properties2.context.ParagraphContext;
import com.lanrobex.office.powerpoint.properties2.context.RunContext;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;
import com.lanrobex.office.powerpoint.properties2.text.RunMarker;
import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;
import com.lanrobex.office.powerpoint.view.formula.FormulaElement;
import com.lanrobex.office.powerpoint.view.formula.OperandElement;
import com.lanrobex.office.powerpoint.view.render.RenderContext;
import com.lanrobex.office.powerpoint.view.textlayout.FrameTextLayout;
import com.lanrobex.office.powerpoint.view.textlayout.TextLayout;

/**
 * Lays out the paragraphs of a text shape for drawing: each paragraph's runs in their fonts,
 * sizes and colours, with its bullet, margins, alignment and spacing, wrapped to width (or as wide
 * as the text when width is Integer.MAX_VALUE), formulas drawn in place; or the cells of a table.
 */
public final class TextBuilder {
	/**
	 * Wrap width in pixels. Integer.MAX_VALUE sizes each paragraph to its own text, and any value
	 * below 1, the default 0 included, wraps at 1 pixel.
	 */
	public int width;
	public int layoutHeight;
	public int layoutMode;
	private final RenderContext renderContext;
	private final BaseShape target;
	/**
	 * Set from target at the start of buildText; buildFrame leaves it unset because its target is
	 * a frame.
	 */
	private TextShape shape;

	/**
	 * @param shape a text shape, or a frame whose cells are laid out by buildFrame
	 */
	public TextBuilder(RenderContext renderContext, BaseShape shape) {
		this.renderContext = renderContext;
		this.target = shape;
	}

	/**
	 * Lays out the text of each cell of the frame's table within its column, less its insets.
	 */
	public final void buildFrame(FrameTextLayout out, LayoutContext layoutContext, TextContext body,
			FrameProperties frame, LayoutProperties layout) {
		// The target must be a FrameElement here. Each cell gets its own builder, so its width and
		// shape stay apart from this builder's.
		for (TextShapeElement cell : ((FrameElement) target).cells) {
			TextBuilder builder = new TextBuilder(renderContext, cell);
			PropertyDescriptor insets = new PropertyDescriptor(cell.getTextProperties());
			// The cell's width less its left and right insets, each converted to pixels. It is
			// clamped to at least 1, so a cell narrower than its insets still lays out.
			builder.width = Math.max(1, (int) (renderContext.toPixels(cell.width) - renderContext.toPixels(insets.getLeftInset())
					- renderContext.toPixels(insets.getRightInset())));
			TextLayout cellLayout = new TextLayout();
			TextContext context = new TextContext(cell.getTextBody());
			context.parent = body;
			builder.buildText(cellLayout, layoutContext, context);
			// Cell layouts are added in the order the frame lists its cells.
			out.cells.add(cellLayout);
		}
	}

	public final void buildText(TextLayout out, LayoutContext layoutContext, TextContext body) {
		// Fails with a ClassCastException when the target is not a TextShape. The two contexts
		// below are reused and reloaded for each paragraph and run.
		shape = (TextShape) target;
		ParagraphContext paragraph = new ParagraphContext(body);
		RunContext run = new RunContext(body);
		TextSequence text = shape.getText();
		int start = 0;
		// The previous paragraph's space after, added to the next paragraph's space before; the
		// last paragraph's value is never used.
		float spaceAfter = 0;
		for (int p = 0; p < shape.getParagraphCount(); p++) {
			paragraph.load(shape, start);
			SpannableStringBuilder line = new SpannableStringBuilder();
			int firstSize = 0;
			// The loop runs at least once even for an empty paragraph, so that paragraph still
			// gets a run's size and a line.
			for (int r = start; r < start + Math.max(1, paragraph.length); ) {
				int length = shape.getLength(r, PropertyKind.SpanProperties);
				run.load(shape, paragraph, r);
				// The first run's size sets the paint, bullet and spacing size for the whole
				// paragraph.
				if (r == start)
					firstSize = run.getSize();
				// Carriage returns are dropped, so only a line-break run breaks lines.
				String chars = length == 0 ? "" : text.subSequence2(r, length).toString().replace("\r", "");
				if (run.getMarker() == RunMarker.Br)
					chars = "\n";
				int from = line.length();
				// An empty paragraph gets one space so its layout has a line with height; an empty
				// run inside a non-empty paragraph adds nothing.
				line.append(chars.isEmpty() && paragraph.length == 0 ? " " : chars);
				style(line, from, run, layoutContext);
				// When property 133 holds a formula argument, the drawn formula replaces the run's
				// characters. A run that appended nothing is skipped, since a span needs a
				// non-empty range.
				PropertyValue formula = run.properties.get(133);
				if (formula instanceof RadicalNode.Argument && line.length() > from)
					line.setSpan(new FormulaSpan(new OperandElement(((RadicalNode.Argument) formula).content, renderContext,
							layoutContext, 0, SizeType.Normal)), from, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Steps by at least one so a zero-length run cannot stall the loop.
				r += Math.max(1, length);
			}
			float size = renderContext.toTextPixels(firstSize);
			PropertyValue bullet = paragraph.get(207);
			// The mark is added only to non-empty paragraphs whose property 207 is a true
			// BooleanValue. It is inserted in front after the runs are styled, so their spans
			// shift right by the mark's length.
			if (bullet instanceof BooleanValue && ((BooleanValue) bullet).value && paragraph.length > 0) {
				PropertyValue c = paragraph.get(208), font = paragraph.get(209), color = paragraph.get(210);
				// Property 208's string, or a round bullet when it is absent, followed by a tab.
				String mark = (c instanceof StringValue ? ((StringValue) c).value : "\u2022") + "\t";
				line.insert(0, mark);
				line.setSpan(new AbsoluteSizeSpan(Math.round(size)), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (color instanceof ColorValue)
					line.setSpan(new ForegroundColorSpan(((ColorValue) color).resolve(layoutContext)), 0, mark.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (font instanceof StringValue)
					line.setSpan(new TypefaceSpan(((StringValue) font).value), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			int margin = Math.round(renderContext.toPixels(paragraph.getInt(202, 0)));
			// Lines after the first start at margin, and the first line at margin plus property
			// 203, never below 0. For example, a margin of 40 px and an indent of -20 px start the
			// first line at 20 px, while an indent of -60 px would start it at 0.
			int first = Math.max(0, margin + Math.round(renderContext.toPixels(paragraph.getInt(203, 0))));
			if (margin != 0 || first != 0)
				line.setSpan(new LeadingMarginSpan.Standard(first, margin), 0, line.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
			paint.setTextSize(size);
			// The unwrapped width is the text's desired width plus the first-line margin and one
			// pixel, so no line wraps; explicit breaks still split lines.
			int wrap = width == Integer.MAX_VALUE ? (int) Math.ceil(Layout.getDesiredWidth(line, paint)) + first + 1
					: Math.max(1, width);
			int spacing = paragraph.getLineHeight();
			// A positive line height is in thousandths of a percent, so 150000 gives a multiplier
			// of 1.5. A negative one is a fixed height in hundredths of a point: -2400 adds 24
			// times toTextPixels(100), less the font size, as extra, with a multiplier of 1.
			StaticLayout layout = StaticLayout.Builder.obtain(line, 0, line.length(), paint, wrap)
					.setAlignment(alignment(paragraph.getAlignmentCount()))
					.setLineSpacing(spacing < 0 ? -spacing / 100f * renderContext.toTextPixels(100) - size : 0,
							spacing < 0 ? 1 : spacing / 100000f)
					.setIncludePad(false).build();
			// Space before this paragraph plus the space after the previous one.
			out.add(layout, spaceAfter + space(paragraph.getInt(205, 0), size), 0);
			spaceAfter = space(paragraph.getInt(206, 0), size);
			// The offset advances by the paragraph's length, so the next load starts where this
			// paragraph ends.
			start += paragraph.length;
		}
	}

	/** Space given as line spacing is: thousandths of a percent of the line, or negative hundredths of a point. */
	private float space(int value, float size) {
		// For example, 20000 with a size of 30 px gives 0.2 × 30 × 1.2 = 7.2 px, with the line
		// taken as 1.2 times the font size; -600 gives toTextPixels(600).
		return value >= 0 ? value / 100000f * size * 1.2f : renderContext.toTextPixels(-value);
	}

	private void style(SpannableStringBuilder line, int from, RunContext run, LayoutContext layoutContext) {
		int to = line.length();
		// There is nothing to style when the run appended no characters.
		if (to <= from)
			return;
		// This must run first, because the size, bold, italic and underline below are read back
		// from the canvas state it sets.
		run.apply(renderContext, layoutContext);
		int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
		line.setSpan(new AbsoluteSizeSpan(Math.round(renderContext.getCanvasState().getTextPaint().getTextSize())), from, to, flags);
		line.setSpan(new ForegroundColorSpan(run.getColor(layoutContext)), from, to, flags);
		int style = (renderContext.getCanvasState().bold ? Typeface.BOLD : 0) | (renderContext.getCanvasState().italic ? Typeface.ITALIC : 0);
		if (style != 0)
			line.setSpan(new StyleSpan(style), from, to, flags);
		// Any underline style other than NONE, DOUBLE included, gets the same single
		// UnderlineSpan.
		if (renderContext.getCanvasState().underline != UnderlineStyle.NONE)
			line.setSpan(new UnderlineSpan(), from, to, flags);
		if (run.getFont() != null)
			line.setSpan(new TypefaceSpan(run.getFont()), from, to, flags);
	}

	/** A formula drawn in place of its text. */
	private static final class FormulaSpan extends ReplacementSpan {
		private final FormulaElement formula;

		FormulaSpan(FormulaElement formula) {
			this.formula = formula;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			if (fm != null) {
				// Gives the line the formula's metrics, rounded up, so the layout makes the line
				// tall enough; fm may be null when only the width is asked for.
				fm.ascent = fm.top = -(int) Math.ceil(formula.getAscent());
				fm.descent = fm.bottom = (int) Math.ceil(formula.getDescent());
			}
			return (int) Math.ceil(formula.getWidth());
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			// y is the baseline and the formula draws from its top, so it starts its ascent above
			// the baseline.
			formula.draw(x, y - formula.getAscent(), canvas);
		}
	}

	private static Layout.Alignment alignment(int value) {
		// 1 centres, 2 aligns to the opposite edge, and any other value aligns to the normal edge.
		return value == 1 ? Layout.Alignment.ALIGN_CENTER : value == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
	}
}
