/*
 * Writes a table's tblPr element from the properties given through setProperties, in a fixed child
 * order: style name, right-to-left flag, indent, justification, cell spacing, width, borders,
 * shading, layout and default cell margins. Indent, spacing, width and shading are handed to the
 * VmlDocumentWriter even when null; the other children are written only when present. The stored
 * properties are cleared once written, so each set serves one writeContent call.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

public final class TablePropertiesWriter extends ElementWriter
{
	/**
	 * Table properties for the next writeContent call.
	 */
	protected Bookmark properties;

	public TablePropertiesWriter(DocumentSource documentSource)
	{
		super("tblPr".getBytes(), documentSource);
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
			// Property 0 holds the table style as a number; the style's name is written.
			CellType val = (CellType) properties.getProperty(0);
			if (val != null)
			{
				String alignStr = source.getNameAt(val.value);
				out.writeValueElement(WioTags.tableStyle, alignStr);
			}
			BooleanProperty bidi = (BooleanProperty) properties.getProperty(1017);
			if (bidi != null)
				out.writeValueElement(WioTags.bidiVisual, bidi.value);
			Measure ind = (Measure) properties.getProperty(1002);
			((VmlDocumentWriter) out).writeSpacing(WioTags.tableIndent, ind);
			CellType tblLayout = (CellType) properties.getProperty(1013);
			if (tblLayout != null)
				((VmlDocumentWriter) out).writeAlignment(WioTags.justification, tblLayout.value);
			Measure r_w = (Measure) properties.getProperty(1001);
			((VmlDocumentWriter) out).writeSpacing(WioTags.cellSpacing, r_w);
			Measure w2 = (Measure) properties.getProperty(1000);
			((VmlDocumentWriter) out).writeSpacing(WioTags.tableWidth, w2);
			ColorRef topBorder = (ColorRef) properties.getProperty(1007);
			ColorRef leftBorder = (ColorRef) properties.getProperty(1009);
			ColorRef bottomBorder = (ColorRef) properties.getProperty(1008);
			ColorRef rightBorder = (ColorRef) properties.getProperty(1010);
			ColorRef insideHBorder = (ColorRef) properties.getProperty(1011);
			ColorRef insideVBorder = (ColorRef) properties.getProperty(1012);
			// A table has six border sides, without the two diagonals that cells carry; all six
			// entries are passed once any side is set.
			if (topBorder != null || leftBorder != null || bottomBorder != null || rightBorder != null
					|| insideHBorder != null || insideVBorder != null)
			{
				VmlDocumentWriter.Entry[] borders = new VmlDocumentWriter.Entry[] {
						new VmlDocumentWriter.Entry(WioTags.top, topBorder),
						new VmlDocumentWriter.Entry(WioTags.left, leftBorder),
						new VmlDocumentWriter.Entry(WioTags.bottom, bottomBorder),
						new VmlDocumentWriter.Entry(WioTags.right, rightBorder),
						new VmlDocumentWriter.Entry(WioTags.insideH, insideHBorder),
						new VmlDocumentWriter.Entry(WioTags.insideV, insideVBorder) };
				((VmlDocumentWriter) out).writeEntries(WioTags.tableBorders, borders);
			}
			ColorSpec shadingColor = (ColorSpec) properties.getProperty(1014);
			ColorSpec shadingFill = (ColorSpec) properties.getProperty(1015);
			CellType shadingPattern = (CellType) properties.getProperty(1016);
			((VmlDocumentWriter) out).writeShading(WioTags.shading, shadingColor, shadingFill, shadingPattern);
			CellType tblCADML = (CellType) properties.getProperty(1018);
			// The same output, cast once and used for the layout element's start tag, attribute
			// and close.
			VmlDocumentWriter writer = (VmlDocumentWriter) out;
			// Layout value 1 writes fixed; any other value, including 0, writes auto.
			if (tblCADML != null)
			{
				writer.startElement(WioTags.tableLayout);
				if (tblCADML.value == 1)
					writer.writeAttribute(WioTags.type, WioTags.fixed);
				else
					writer.writeAttribute(WioTags.type, WioTags.auto);
				writer.closeEmptyElement();
			}
			Measure topMargin = (Measure) properties.getProperty(1003);
			Measure bottomMargin = (Measure) properties.getProperty(1004);
			Measure leftMargin = (Measure) properties.getProperty(1005);
			Measure rightMargin = (Measure) properties.getProperty(1006);
			if (topMargin != null || bottomMargin != null || leftMargin != null || rightMargin != null)
			{
				// Margins are written in top, left, bottom, right order, not the order they are
				// read.
				out.startElement(WioTags.tableCellMargins);
				if (topMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.top, topMargin);
				if (leftMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.left, leftMargin);
				if (bottomMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.bottom, bottomMargin);
				if (rightMargin != null)
					((VmlDocumentWriter) out).writeSpacing(WioTags.right, rightMargin);
				out.endElement(WioTags.tableCellMargins);
			}
			// Reset here, so repeating writeContent without a new setProperties call produces no
			// children.
			this.properties = null;
		}
	}
}
