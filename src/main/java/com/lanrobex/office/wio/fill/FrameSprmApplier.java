/*
 * Turns the wrap settings of a layout item into integer properties when flush is called. Wrap
 * distances go into the sprmWriter list, and anchor alignment and relative-from settings go into
 * the frameWriter table, both supplied at construction. Each wrap kind carries its own subset of
 * distances: square writes all four sides, tight and through write left and right, top-and-bottom
 * writes top and bottom, and line-in-text-below and float-over-text write positions only. An item
 * with no wrap or an inline wrap adds nothing, and a setting that is null or equal to its skipped
 * value adds nothing either.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.HorizontalPosition;
import com.lanrobex.office.wio.docmodel.geometry.IoCallback;
import com.lanrobex.office.wio.docmodel.geometry.VerticalPosition;
import com.lanrobex.office.wio.docmodel.geometry.WrapType;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

public final class FrameSprmApplier implements IoCallback {
	/**
	 * Supplies the wrap specification read by flush.
	 */
	LayoutItem source;
	/**
	 * Receives the wrap distance properties, with ids 900 to 903.
	 */
	PropertyList sprmWriter;
	/**
	 * Receives the position properties, with ids 911 to 914.
	 */
	PropertyTable frameWriter;

	/**
	 * Stores the three references as given without checks; a null sprmWriter or frameWriter only
	 * surfaces later, as a NullPointerException when flush first adds a property to it.
	 */
	public FrameSprmApplier(final LayoutItem source, final PropertyList sprmWriter, final PropertyTable frameWriter) {
		this.source = source;
		this.sprmWriter = sprmWriter;
		this.frameWriter = frameWriter;
	}

	/**
	 * Writes the wrap distances and the anchor positions of a non-inline wrap as properties.
	 */
	@Override
	public final void flush() throws IOException {
		// Read once per flush, so the spec in force at the time of the call is what gets written,
		// not the one present at construction.
		final WrapType wrapSpec = this.source.getWrapSpec();

		if (wrapSpec != null) {
			final PropertyList sprmWriter = this.sprmWriter;
			final PropertyTable frameWriter = this.frameWriter;
			// Inline wraps take this empty branch and write nothing; the branches are tried in
			// order with isInstance, and a spec of a kind not listed here also writes nothing.
			if (wrapSpec == null || WrapType.WrapInline.class.isInstance(wrapSpec));
			else if (WrapType.WrapSquare.class.isInstance(wrapSpec)) {
				final WrapType.WrapSquare w = (WrapType.WrapSquare) wrapSpec;

				final Measure wrapDistanceTop = w.wrapDistanceTop;
				final Measure wrapDistanceBottom = w.wrapDistanceBottom;
				final Measure wrapDistanceLeft = w.wrapDistanceLeft;
				final Measure wrapDistanceRight = w.wrapDistanceRight;

				if (wrapDistanceTop != null) {
					// The result of getValue(3) is cast to int, truncating toward zero if it is
					// fractional; 12.7 would become 12.
					final int value = (int) wrapDistanceTop.getValue(3);
					// Top distance uses id 901, bottom 903, left 900 and right 902, the same ids
					// every branch uses for these sides; the second constructor argument is false
					// in every property written here.
					sprmWriter.add(new IntProperty((short) 901, false, value));
				}
				if (wrapDistanceBottom != null) {
					final int value = (int) wrapDistanceBottom.getValue(3);
					sprmWriter.add(new IntProperty((short) 903, false, value));
				}
				if (wrapDistanceLeft != null) {
					final int value = (int) wrapDistanceLeft.getValue(3);
					sprmWriter.add(new IntProperty((short) 900, false, value));
				}
				if (wrapDistanceRight != null) {
					final int value = (int) wrapDistanceRight.getValue(3);
					sprmWriter.add(new IntProperty((short) 902, false, value));
				}

				final HorizontalPosition positionH = w.positionH;
				final VerticalPosition positionV = w.positionV;

				// A missing positionH skips both horizontal properties; align and relativeFrom are
				// checked separately, so either can be written without the other.
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						// Absolute alignment is left out rather than written; any other alignment
						// is written as its value field under id 911.
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							// The enum's value field is passed through without conversion, whereas
							// relative-from values go through ShapeConverter2.
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						// Column is the one horizontal base not written; other bases go through
						// ShapeConverter2.relativeFromToInt and are stored under id 912.
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				// Vertical position follows the same pattern as horizontal, with ids 913 and 914.
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						// Absolute vertical alignment is skipped just as the horizontal one is.
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						// Paragraph is the vertical base that is skipped, unlike Column on the
						// horizontal side.
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			} else if (WrapType.WrapTight.class.isInstance(wrapSpec)) {
				final WrapType.WrapTight w2 = (WrapType.WrapTight) wrapSpec;

				final Measure wrapDistanceLeft2 = w2.wrapDistanceLeft;
				final Measure wrapDistanceRight2 = w2.wrapDistanceRight;

				// Same ids as in the square branch, so both wraps produce matching left and right
				// entries.
				if (wrapDistanceLeft2 != null) {
					final int value2 = (int) wrapDistanceLeft2.getValue(3);
					sprmWriter.add(new IntProperty((short) 900, false, value2));
				}
				if (wrapDistanceRight2 != null) {
					final int value2 = (int) wrapDistanceRight2.getValue(3);
					sprmWriter.add(new IntProperty((short) 902, false, value2));
				}

				final HorizontalPosition positionH = w2.positionH;
				final VerticalPosition positionV = w2.positionV;
				// The position handling from here on repeats the square branch, including the
				// skipped Absolute, Column and Paragraph values.
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			} else if (WrapType.WrapThrough.class.isInstance(wrapSpec)) {
				final WrapType.WrapThrough w3 = (WrapType.WrapThrough) wrapSpec;

				final Measure wrapDistanceLeft3 = w3.wrapDistanceLeft;
				final Measure wrapDistanceRight3 = w3.wrapDistanceRight;

				// Left goes before right, as in the other branches, so the order of entries in
				// sprmWriter matches across wrap kinds.
				if (wrapDistanceLeft3 != null) {
					final int value3 = (int) wrapDistanceLeft3.getValue(3);
					sprmWriter.add(new IntProperty((short) 900, false, value3));
				}
				if (wrapDistanceRight3 != null) {
					final int value3 = (int) wrapDistanceRight3.getValue(3);
					sprmWriter.add(new IntProperty((short) 902, false, value3));
				}

				final HorizontalPosition positionH = w3.positionH;
				final VerticalPosition positionV = w3.positionV;
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			} else if (WrapType.WrapTopAndBottom.class.isInstance(wrapSpec)) {
				final WrapType.WrapTopAndBottom w4 = (WrapType.WrapTopAndBottom) wrapSpec;

				final Measure wrapDistanceTop2 = w4.wrapDistanceTop;
				final Measure wrapDistanceBottom2 = w4.wrapDistanceBottom;

				if (wrapDistanceTop2 != null) {
					final int value4 = (int) wrapDistanceTop2.getValue(3);
					sprmWriter.add(new IntProperty((short) 901, false, value4));
				}
				if (wrapDistanceBottom2 != null) {
					final int value4 = (int) wrapDistanceBottom2.getValue(3);
					sprmWriter.add(new IntProperty((short) 903, false, value4));
				}

				final HorizontalPosition positionH = w4.positionH;
				final VerticalPosition positionV = w4.positionV;
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			} else if (WrapType.WrapLineInTextBelow.class.isInstance(wrapSpec)) {
				final WrapType.WrapLineInTextBelow w5 = (WrapType.WrapLineInTextBelow) wrapSpec;

				final HorizontalPosition positionH = w5.positionH;
				final VerticalPosition positionV = w5.positionV;
				// Each axis has two optional, independent properties, so this wrap may add
				// anywhere from zero to four entries to frameWriter.
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			} else if (WrapType.WrapFloatOverText.class.isInstance(wrapSpec)) {
				final WrapType.WrapFloatOverText wrapFloatOverText = (WrapType.WrapFloatOverText) wrapSpec;

				final HorizontalPosition positionH = wrapFloatOverText.positionH;
				final VerticalPosition positionV = wrapFloatOverText.positionV;
				if (positionH != null) {
					if (positionH.align != null) {
						final HorizontalAlignment horizontalAlignment = positionH.align.getValue();
						if (HorizontalAlignment.Absolute != horizontalAlignment) {
							frameWriter.add(new IntProperty((short) 911, false, horizontalAlignment.value));
						}
					}
					if (positionH.relativeFrom != null) {
						final RelativeBase relativeBase = positionH.relativeFrom.getValue();
						if (RelativeBase.Column != relativeBase) {
							frameWriter.add(new IntProperty((short) 912, false, ShapeConverter2.relativeFromToInt(relativeBase)));
						}
					}
				}
				// If neither positionH nor positionV is set, this branch leaves both writers
				// untouched.
				if (positionV != null) {
					if (positionV.align != null) {
						final VerticalAlignment verticalAlignment = positionV.align.getValue();
						if (VerticalAlignment.Absolute != verticalAlignment) {
							frameWriter.add(new IntProperty((short) 913, false, verticalAlignment.value));
						}
					}
					if (positionV.relativeFrom != null) {
						final VerticalRelativeBase verticalRelativeBase = positionV.relativeFrom.getValue();
						if (VerticalRelativeBase.Paragraph != verticalRelativeBase) {
							frameWriter.add(new IntProperty((short) 914, false, ShapeConverter2.verticalRelativeFromToInt(verticalRelativeBase)));
						}
					}
				}
			}
		}

	}
}
