/*
 * Writes a cell's tcPr element from the property set given through setProperties, in a fixed
 * order: width, grid span, vertical merge, borders, shading, margins and vertical alignment. Most
 * children appear only when their property is present, but shading is always handed to
 * writeShading. The output passed to writeContent must be a VmlDocumentWriter, since the typed
 * writes go through that cast.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

public final class CellPropertiesWriter extends ElementWriter
{
	/**
	 * Cell properties for the next writeContent call, set by setProperties.
	 */
	protected Bookmark properties;
	/**
	 * Grid span used when the cell has no span property of its own; it is -1 until set, and only
	 * values above 1 are written.
	 */
	protected int defaultWidth;

	public CellPropertiesWriter(DocumentSource documentSource)
	{
		super("tcPr".getBytes(), documentSource);
		this.defaultWidth = -1;
	}

	public final void setDefaultWidth(int width)
	{
		this.defaultWidth = width;
	}

	public final void setProperties(Bookmark properties) throws IOException
	{
		this.properties = properties;
	}

	@Override
	public final void writeContent(XmlOutput out) throws IOException
	{
		if (properties != null)
		{
			Measure width = (Measure) properties.getProperty(503);
			if (width != null)
				((VmlDocumentWriter) out).writeSpacing(WioTags.cellWidth, width);
			// A span property on the cell takes precedence over defaultWidth. With no span
			// property, defaultWidth 3 writes gridSpan 3, while defaultWidth 1 or -1 writes
			// nothing.
			CellType width3 = (CellType) properties.getProperty(501);
			if (width3 != null)
				((VmlDocumentWriter) out).writeValueElement(WioTags.gridSpan, width3.value);
			else if (this.defaultWidth > 1)
				((VmlDocumentWriter) out).writeValueElement(WioTags.gridSpan, this.defaultWidth);
			CellType hMerge = (CellType) properties.getProperty(519);
			if (hMerge != null)
			{
				// Value 0 starts a vertical merge and value 1 continues one; any other value
				// writes nothing.
				if (hMerge.value == 0)
					((VmlDocumentWriter) out).writeValueElement(WioTags.verticalMerge, WioTags.restart);
				if (hMerge.value == 1)
					((VmlDocumentWriter) out).writeValueElement(WioTags.verticalMerge, WioTags.continueMerge);
			}
			ColorRef topBorder = (ColorRef) properties.getProperty(508);
			ColorRef leftBorder = (ColorRef) properties.getProperty(510);
			ColorRef bottomBorder = (ColorRef) properties.getProperty(509);
			ColorRef rightBorder = (ColorRef) properties.getProperty(511);
			ColorRef insideHBorder = (ColorRef) properties.getProperty(512);
			ColorRef insideVBorder = (ColorRef) properties.getProperty(513);
			ColorRef diagonalDownBorder = (ColorRef) properties.getProperty(520);
			ColorRef diagonalUpBorder = (ColorRef) properties.getProperty(521);
			// A single borders element holds all eight sides once any side is set; sides that are
			// null still get an entry, and writeEntries decides what to do with them.
			if (topBorder != null || leftBorder != null || bottomBorder != null || rightBorder != null
					|| insideHBorder != null || insideVBorder != null || diagonalDownBorder != null
					|| diagonalUpBorder != null)
			{
				VmlDocumentWriter.Entry[] borders = new VmlDocumentWriter.Entry[] {
						new VmlDocumentWriter.Entry(WioTags.top, topBorder),
						new VmlDocumentWriter.Entry(WioTags.left, leftBorder),
						new VmlDocumentWriter.Entry(WioTags.bottom, bottomBorder),
						new VmlDocumentWriter.Entry(WioTags.right, rightBorder),
						new VmlDocumentWriter.Entry(WioTags.insideH, insideHBorder),
						new VmlDocumentWriter.Entry(WioTags.insideV, insideVBorder),
						new VmlDocumentWriter.Entry(WioTags.topLeftToBottomRight, diagonalDownBorder),
						new VmlDocumentWriter.Entry(WioTags.topRightToBottomLeft, diagonalUpBorder) };
				((VmlDocumentWriter) out).writeEntries(WioTags.cellBorders, borders);
			}
			ColorSpec shadingColor = (ColorSpec) properties.getProperty(515);
			ColorSpec shadingFill = (ColorSpec) properties.getProperty(516);
			CellType shadingPattern = (CellType) properties.getProperty(517);
			((VmlDocumentWriter) out).writeShading(WioTags.shading, shadingColor, shadingFill, shadingPattern);
			Measure topMargin = (Measure) properties.getProperty(504);
			Measure bottomMargin = (Measure) properties.getProperty(505);
			Measure leftMargin = (Measure) properties.getProperty(506);
			Measure rightMargin = (Measure) properties.getProperty(507);
			if (topMargin != null || bottomMargin != null || leftMargin != null || rightMargin != null)
			{
				// Margins are written in top, left, bottom, right order, which differs from the
				// order they are read.
				out.startElement(WioTags.cellMargins);
				if (topMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.top, topMargin);
				if (leftMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.left, leftMargin);
				if (bottomMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.bottom, bottomMargin);
				if (rightMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.right, rightMargin);
				out.endElement(WioTags.cellMargins);
			}
			CellType numFrame = (CellType) properties.getProperty(514);
			if (numFrame != null)
			{
				byte[] alignment;
				// Codes 0 to 3 map to top, center, both and bottom; any other code passes a null
				// value to writeValueElement.
				switch (numFrame.value)
				{
					case 0:
						alignment = WioTags.top;
						break;
					case 1:
						alignment = WioTags.center;
						break;
					case 2:
						alignment = WioTags.both;
						break;
					case 3:
						alignment = WioTags.bottom;
						break;
					default:
						alignment = null;
				}
				((VmlDocumentWriter) out).writeValueElement(WioTags.verticalAlignment, alignment);
				this.properties = null;
			}
		}
	}
}
