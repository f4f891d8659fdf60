/*
 * Renders a cell's styled text, either inside one cell or across a merged range. setRichText or
 * setPlainText builds a Spannable whose spans carry font, size, colour, underline, strikethrough
 * and sub/superscript. draw lays the text out into a StaticLayout, cached by target width, and
 * drawText positions it using the style's horizontal and vertical alignment. For a merged range
 * only the top-left cell draws. When panes are frozen, the text is split into clipped pieces so
 * that each part moves with its own pane.
 */
package com.lanrobex.office.excel.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.excel.util.DensityConverter;
import com.lanrobex.office.excel.view.TableView;

public final class TextCellRenderer extends StyledCellValue {

	Spannable text;

	TextPaint paint;

	/**
	 * Cached layout; draw rebuilds it whenever the target width differs from layoutWidth, the
	 * width it was built for.
	 */
	Layout layout = null;
	
	int layoutWidth = 0;

	@Override
	public final void draw(Canvas canvas, Paint paint, Rect rect,final TableView tableView) {
		super.draw(canvas, paint, rect, tableView);

		// A non-null range means the cell belongs to a merged area. Otherwise the text is laid out
		// and drawn inside rect alone.
		if(this.range != null) {
			if(value != null) {
				int row = value.getRow();
				int col = value.getColumn();			
				// Only the range's top-left cell draws the text, and it spans the whole merged
				// rectangle. The other cells show only what super.draw paints.
				if(row == range.firstRow && col == range.firstColumn) {
					if(tableView != null) {
						Rect rectRange = new Rect();
						rectRange.left = tableView.getColumnLeft(range.firstColumn);
						rectRange.top = tableView.getRowTop(range.firstRow);
						rectRange.right = tableView.getColumnLeft(range.lastColumn) + tableView.getColumnWidth(range.lastColumn);
						rectRange.bottom = tableView.getRowTop(range.lastRow) + tableView.getRowHeight(range.lastRow);
						if (layout != null) {
							if(layoutWidth != rectRange.width()){
								layout = null;
								layoutText(rectRange);
							}
						} else {
							layoutText(rectRange);
						}
						
						Rect oldRect = canvas.getClipBounds();
												
						// clipped means one draw clipped to the merged rectangle is enough. That
						// holds when nothing is frozen, or when the range lies wholly inside the
						// frozen top-left corner.
						boolean clipped = !tableView.isFrozen();
						
						int freezeColumn = tableView.getFreezeCol();
						int freezeRow = tableView.getFreezeRow();
						
						if (range.lastColumn < freezeColumn && range.lastRow < freezeRow) {
							clipped = true;
						}
						
						if (!clipped) {
							// leftE and topE are the right edge of the last frozen column and the
							// bottom edge of the last frozen row. Each stays 0 when nothing is
							// frozen in that direction.
							int leftE = 0;
							int topE = 0;
							
							if (freezeColumn > 0) {
								leftE = tableView.getColumnLeft(freezeColumn - 1) + tableView.getColumnWidth(freezeColumn - 1);
							}
							
							if (freezeRow > 0) {
								topE = tableView.getRowTop(freezeRow - 1) + tableView.getRowHeight(freezeRow - 1);
							}
							
							Rect drawRect = new Rect();
							Rect topLeftRect = new Rect();
							
							// The range starts in the frozen corner, so up to four pieces are
							// drawn, each clipped to one pane. Pieces in scrolling panes are
							// offset by scrollOffsetX and/or scrollOffsetY.
							if (freezeColumn > range.firstColumn && freezeRow > range.firstRow) {
								drawRect.left = rectRange.left;
								drawRect.top = rectRange.top;
								drawRect.right = leftE;
								drawRect.bottom = topE;
								
								// REPLACE sets the clip outright instead of intersecting it, which
								// is why oldRect is put back once the pieces are drawn.
								canvas.clipRect(drawRect, Region.Op.REPLACE);
								drawText(rectRange, canvas, true);
								
								if (topE < rectRange.bottom) {
									drawRect.left = rectRange.left;
									drawRect.top = topE;
									drawRect.right = leftE;
									drawRect.bottom = rectRange.bottom;									
									
									topLeftRect.set(rectRange);
									topLeftRect.top -= tableView.scrollOffsetY;
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(topLeftRect, canvas, true);
								}
								
								if (leftE < rectRange.right) {
									drawRect.left = leftE;
									drawRect.top = rectRange.top;
									drawRect.right = rectRange.right;
									drawRect.bottom = topE;
									
									topLeftRect.set(rectRange);
									topLeftRect.left -= tableView.scrollOffsetX;
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(topLeftRect, canvas, true);
								}
								
								drawRect.left = leftE;
								drawRect.top = topE;
								drawRect.right = rectRange.right;
								drawRect.bottom = rectRange.bottom;
								
								// The bottom-right piece is drawn only when it has positive width
								// and height, and it is shifted by both scroll offsets.
								if (drawRect.left < drawRect.right && drawRect.bottom > drawRect.top) {
									topLeftRect.set(rectRange);
									topLeftRect.left -= tableView.scrollOffsetX;
									topLeftRect.top -= tableView.scrollOffsetY;
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(topLeftRect, canvas, true);
								}
								
								canvas.clipRect(oldRect, Region.Op.REPLACE);
							} else if (freezeColumn > range.firstColumn && freezeRow <= range.firstRow) {
								// If leftE is at or past the range's right edge, the whole range
								// lies inside the frozen columns. One unshifted piece is then
								// enough.
								if (leftE >= rectRange.right) {
									drawRect.left = rectRange.left;
									drawRect.top = rectRange.top;
									drawRect.right = leftE;
									drawRect.bottom = rectRange.bottom;
									
									if (rectRange.top < topE) {
										drawRect.top = topE;
									}
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(rectRange, canvas, true);
								} else {
									drawRect.left = rectRange.left;
									drawRect.top = rectRange.top;
									drawRect.right = leftE;
									drawRect.bottom = rectRange.bottom;
									
									if (rectRange.top < topE) {
										drawRect.top = topE;
									}
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(rectRange, canvas, true);
									
									drawRect.left = leftE;
									drawRect.top = rectRange.top;
									drawRect.right = rectRange.right;
									drawRect.bottom = rectRange.bottom;
									
									if (rectRange.top < topE) {
										drawRect.top = topE;
									}
									
									topLeftRect.set(rectRange);
									topLeftRect.left -= tableView.scrollOffsetX;
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(topLeftRect, canvas, true);
								}
								
								canvas.clipRect(oldRect, Region.Op.REPLACE);
							} else if (freezeRow > range.firstRow && freezeColumn <= range.lastColumn) {
								// Example: if frozen rows end at topE 100 and the range bottom is
								// 80, the range sits wholly in the frozen rows and is drawn once,
								// unshifted.
								if (topE >= rectRange.bottom) {
									drawRect.left = rectRange.left;
									drawRect.top = rectRange.top;
									drawRect.right = rectRange.right;
									drawRect.bottom = rectRange.bottom;
									
									if (rectRange.left < leftE) {
										drawRect.left = leftE;
									}
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(rectRange, canvas, true);
									
									canvas.clipRect(oldRect, Region.Op.REPLACE);
								} else {
									drawRect.left = rectRange.left;
									drawRect.top = rectRange.top;
									drawRect.right = rectRange.right;
									drawRect.bottom = topE;
									
									if (rectRange.left < leftE) {
										drawRect.left = leftE;
									}
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(rectRange, canvas, true);
									
									drawRect.left = rectRange.left;
									drawRect.top = topE;
									drawRect.right = rectRange.right;
									drawRect.bottom = rectRange.bottom;
									
									if (rectRange.left < leftE) {
										drawRect.left = leftE;
									}
									
									topLeftRect.set(rectRange);
									topLeftRect.top -= tableView.scrollOffsetY;
									
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(topLeftRect, canvas, true);
									
									canvas.clipRect(oldRect, Region.Op.REPLACE);
								}
							} else {
								// The range lies wholly in the scrolling pane. The clip keeps only
								// its part right of leftE and below topE, and nothing is drawn if
								// that part is empty.
								drawRect.left = rectRange.left;
								drawRect.top = rectRange.top;
								drawRect.right = rectRange.right;
								drawRect.bottom = rectRange.bottom;
								
								if (rectRange.left < leftE) {
									drawRect.left = leftE;
								}
								
								if (rectRange.top < topE) {
									drawRect.top = topE;
								}
								
								if (drawRect.bottom > drawRect.top && drawRect.right > drawRect.left) {
									canvas.clipRect(drawRect, Region.Op.REPLACE);
									drawText(rectRange, canvas, true);
									
									canvas.clipRect(oldRect, Region.Op.REPLACE);
								} else {
									canvas.clipRect(oldRect, Region.Op.REPLACE);
								}
							}
						} else {
							// With override true, drawText always returns true, so the saved clip
							// is always restored here.
							canvas.clipRect(rectRange, Region.Op.REPLACE);
							
							if (drawText(rectRange, canvas, true)) {
								canvas.clipRect(oldRect, Region.Op.REPLACE);
							}
						}
					}
				}	
			}
		} else {
			if (layout != null) {
				if(layoutWidth != rect.width()){
					layout = null;
					layoutText(rect);
				}
			} else {
				layoutText(rect);
			}
			
			Rect oldRect = canvas.getClipBounds();
			// With override false, drawText returns true only for alignment 4. That case narrowed
			// the clip to rect, so the clip must be restored.
			if (drawText(rect, canvas, false)) {
				canvas.clipRect(oldRect, Region.Op.REPLACE);
			}
		}
	}

	@Override
	public final CharSequence getText() {
		return text;
	}

	public final void setRichText(CellValueRecord xls, HssfWorkbook workbook,
			final DensityConverter dc) {
		SpannableStringBuilder sb = new SpannableStringBuilder(xls.getString());
		if (cellRef == null) {
			sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sb.length(),
					0);
		} else {
			CellStyle style = CellStyleUtil.getFont(cellRef, workbook);
			applyFont(sb, 0, sb.length(), style, dc);
		}
		int fontRunCount = xls.numFormattingRuns();
		for (int i = 0; i < fontRunCount; i++) {
			CellStyle style = workbook.getFontAt(xls.getFontIndex(i));
			// The variable named length is really the end index given to setSpan: run i ends where
			// run i+1 starts, and the last run ends at the string's end. For example, "Hello
			// World" with runs at 0 and 6 gets spans [0,6) and [6,11).
			int startIdx = xls.getIndexOfFormattingRun(i);
			int length;
			if (i >= fontRunCount - 1) {
				length = sb.length();
			} else {
				length = xls.getIndexOfFormattingRun(i + 1);
			}
			applyFont(sb, startIdx, length, style, dc);
		}

		text = sb;
	}

	public final void setPlainText(String value, HssfWorkbook workbook, final DensityConverter dc) {
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		if (cellRef == null) {
			sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sb.length(),
					0);
		} else {
			CellStyle style = CellStyleUtil.getFont(cellRef, workbook);
			applyFont(sb, 0, sb.length(), style, dc);
		}
		text = sb;
	}

	private boolean drawText(Rect rect, Canvas canvas, boolean override) {
		// The result is true when the caller passed true or when alignment 4 clipped the canvas.
		// It tells the caller to restore its saved clip.
		boolean overrided = override;

		int left = rect.left;
		int top = rect.top;
		short halign = 0;
		
		if (cellRef != null) {
			halign = CellStyleUtil.getAlignment(cellRef);
		}
		if (halign == 0) {
			// No explicit alignment: derive it from the cell type
			switch (value.cellType) {
			// Types 0 and 2 map to 3, type 4 maps to 2, and all others map to 1. layoutText
			// repeats this mapping so the layout's own alignment matches where it is placed.
			case 0:
			case 2:
				halign = 3;
				break;
			case 4:
				halign = 2;
				break;
			default:
				halign = 1;
			}
		}

		int indent = CellStyleUtil.getIndention(cellRef);
		if(indent>0) {
			if(layout.getText().length()<=0) {
				indent=0;
			} else {
				// The indent counts steps of the average character width, computed as layout width
				// divided by text length with integer division. For example, width 120 over 10
				// characters gives 12 px per step, so indent 2 shifts the text 24 px. Empty text
				// gets no indent, which avoids dividing by zero.
				indent = indent*(layout.getWidth()/layout.getText().length());
			}
		}
		
		// 1: left, 2 and 6: centered, 3: right, 4: clipped to the cell
		switch (halign) {
		case 1:
			left = rect.left + indent;
			break;
		case 2:
		case 6:
			// The subtraction binds before the shift. For example, rect width 100 and layout width
			// 60 give rect.left + 20; a layout wider than rect gives a negative offset.
			left = rect.left + (rect.width() - layout.getWidth() >> 1);
			break;
		case 3:
			left = rect.right - layout.getWidth() - indent;
			break;
		case 4:
			overrided = true;
			canvas.clipRect(rect);
			break;
		default:
			break;
		}
		

		short valign = CellStyleUtil.getVerticalAlignment(cellRef);

		// Bottom alignment is the default: any valign other than 0 or 1 keeps top at rect.bottom
		// minus the layout height.
		int h = layout.getHeight();
		top = rect.bottom - h;

		if (valign == 0) {
			top = rect.top;
		} else if (valign == 1) {
			int count = h;
			// Example: rect height 40 and layout height 20 give rect.top + 10. Text taller than
			// the rect is clamped to start at rect.top.
			top = rect.top + (rect.height() - count >> 1);
			if (top < rect.top) {
				top = rect.top;
			}
		}

		// A layout draws from its own origin, so the canvas is moved to the text position and then
		// moved back for later drawing.
		canvas.translate(left, top);
		layout.draw(canvas);
		canvas.translate(-left, -top);

		return overrided;
	}

	private final void layoutText(Rect rect) {
		layoutWidth = rect.width();
		
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// This black is only a default; the ForegroundColorSpans in text set the colour that is
		// actually drawn.
		paint.setColor(0xff000000);
		
		// Natural single-line width of the styled text. Adding 0.5 before rounding rounds it up:
		// 30.2 becomes 31, and 30.0 also becomes 31.
		int width = Math.round(Layout.getDesiredWidth(text, paint) + 0.5f);

		// Alignments 5 and 7 always wrap; otherwise the cell format decides
		short horizontal = CellStyleUtil.getAlignment(cellRef);
		// The format's wrap flag counts only when the format sets its own alignment or has no
		// parent style.
		boolean wrapText = horizontal == 5
				|| horizontal == 7
				|| ((cellRef.format.isIndentNotParentAlignment() || cellRef.getParentStyle() == null)
						&& cellRef.format.getWrapText());

		if (wrapText) {
			// When wrapping, the width is capped at the target width so StaticLayout breaks lines.
			// Without wrapping, the line keeps its natural width and may run past the cell.
			width = Math.min(rect.width(), width);
		}
		
		Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;

		horizontal = CellStyleUtil.getAlignment(cellRef);
		if (horizontal == 0) {
			switch (value.cellType) {
			case 0:
			case 2:
				horizontal = 3;
				break;
			case 4:
				horizontal = 2;
				break;
			default:
				horizontal = 1;
			}
		}

		if (horizontal == 2
				|| horizontal == 6) {
			align = Layout.Alignment.ALIGN_CENTER;
		} else if (horizontal == 3) {
			align = Layout.Alignment.ALIGN_OPPOSITE;
		}
		
		if (width < 0) {
			width = 0;
		}
		
		layout = new StaticLayout(text, (TextPaint) paint, width, align, 1.0f, 0, false);
		
	}

	private final void applyFont(SpannableStringBuilder sb, int startIdx,
			int length, CellStyle style, DensityConverter dc) {
		// Combined Typeface style bits: italic comes from the font record, and bold is set at a
		// weight of 700 or more.
		int style2 = 0;

		if (style.fontRecord.isItalic()) {
			style2 |= Typeface.ITALIC;
		}
		if (style.getBoldWeight() >= 700) {
			style2 |= Typeface.BOLD;
		}

		// The font size is converted from points to pixels and truncated to int. The two null
		// colour arguments leave colour to the span set below.
		sb.setSpan(new TextAppearanceSpan(style.getFontName(), style2, (int) dc.pointsToPixels(style.getFontHeightInPoints()), null, null),
				startIdx, length, 0);

		// The font's colour index is looked up in the inherited palette and converted to ARGB.
		sb.setSpan(new ForegroundColorSpan(HSSFColor.toArgb(palette.getColor(style.getColor()))),
				startIdx, length, 0);

		if (style.getUnderline() != 0) {
			sb.setSpan(new UnderlineSpan(), startIdx, length, 0);
		}

		if (style.fontRecord.isStruckout()) {
			sb.setSpan(new StrikethroughSpan(), startIdx, length, 0);
		}

		// 2: subscript, 1: superscript
		int super1 = style.getTypeOffset();
		if (super1 == 2) {
			sb.setSpan(new SubscriptSpan(), startIdx, length, 0);
		} else if (super1 == 1) {
			sb.setSpan(new SuperscriptSpan(), startIdx, length, 0);
		}
	}

}
