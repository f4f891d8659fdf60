/*
 * Writes a row's trPr element from the properties given through setProperties. The children are
 * the cannot-split flag, the height, the header flag, cell spacing, justification and the hidden
 * flag, each written only when present. The stored properties are then cleared, so each set is
 * written once. Spacing and justification need the output to be a VmlDocumentWriter.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

public final class RowPropertiesWriter extends ElementWriter
{
	protected Bookmark properties;

	public RowPropertiesWriter(DocumentSource documentSource)
	{
		super("trPr".getBytes(), documentSource);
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
			BooleanProperty h = (BooleanProperty) properties.getProperty(1100);
			if (h != null)
				out.writeValueElement(WioTags.cantSplit, h.value);
			CellType hRule = (CellType) properties.getProperty(1103);
			CellType hValue = (CellType) properties.getProperty(1102);
			// The height element appears when either the value or the rule is set, and each
			// attribute is written only if its property is present.
			if (hRule != null || hValue != null)
			{
				out.startElement(WioTags.rowHeight);
				if (hValue != null)
					out.writeAttribute(WioTags.value, hValue.value);
				if (hRule != null)
				{
					byte[] rule;
					// Rule codes 0, 1 and 2 map to auto, exact and atLeast; any other code passes
					// null as the attribute value.
					switch (hRule.value)
					{
						case 0:
							rule = WioTags.auto;
							break;
						case 1:
							rule = WioTags.exact;
							break;
						case 2:
							rule = WioTags.atLeast;
							break;
						default:
							rule = null;
					}
					out.writeAttribute(WioTags.heightRule, rule);
				}
				out.closeEmptyElement();
			}
			BooleanProperty cant = (BooleanProperty) properties.getProperty(RowPropertyCollector.TABLE_HEADER);
			if (cant != null)
				out.writeValueElement(WioTags.tableHeader, cant.value);
			Measure w_before = (Measure) properties.getProperty(RowPropertyCollector.CELL_SPACING);
			if (w_before != null)
				((VmlDocumentWriter) out).writeSpacing(WioTags.cellSpacing, w_before);
			CellType jc = (CellType) properties.getProperty(RowPropertyCollector.JUSTIFICATION);
			if (jc != null)
				((VmlDocumentWriter) out).writeAlignment(WioTags.justification, jc.value);
			BooleanProperty bs = (BooleanProperty) properties.getProperty(RowPropertyCollector.HIDDEN);
			if (bs != null)
				out.writeValueElement(WioTags.hidden, bs.value);
			// Cleared after writing, so a second writeContent without a new setProperties call
			// writes nothing.
			this.properties = null;
		}
	}
}
