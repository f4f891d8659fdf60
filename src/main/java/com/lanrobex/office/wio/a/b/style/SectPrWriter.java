/*
 * Writes a section properties element ("sectPr") from a Bookmark of numbered properties. setProps
 * stores the properties, and writeContent emits, in a fixed order, header and footer references,
 * page borders, section type, page size, margins, page numbering start, columns and the title page
 * flag, each only when its properties are present, then clears props. writeStringElement builds
 * each reference element, and writePageBorder writes a border element whose children are left out
 * when they match the given defaults.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.vml.WioTags;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;

public final class SectPrWriter extends ElementWriter {
	protected com.lanrobex.office.wio.docmodel.properties.Bookmark props;
	public SectPrWriter(DocumentSource source) {
		super("sectPr".getBytes(), source);
	}
	
	/**
	 * Writes the reference type as a plain attribute and the id as a relationship id attribute in
	 * the relationships namespace, whose index is looked up on the output on each call.
	 */
	private static void writeStringElement(com.lanrobex.office.xml.writer.XmlOutput out, byte[] tag, byte[] id, String v) throws IOException {
		out.startElement(tag);
		out.writeAttribute(WioTags.TYPE, id);
		int rId = out.namespaceIndex("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		out.writeAttribute(rId, WioTags.RELATIONSHIP_ID, v.getBytes());
		out.endElement();
	}
	
	/**
	 * Maps a display code from 0 to 3 to its name; any other code gives null, which
	 * writePageBorder replaces with the default's name.
	 */
	private static byte[] toValueBytes(int i) {
		byte[] v = null;
		switch (i) {
		case 0:	v = WioTags.ALL_PAGES;		break;
		case 1:	v = WioTags.FIRST_PAGE;		break;
		case 2:	v = WioTags.NOT_FIRST_PAGE;		break;
		case 3:	v = WioTags.NO_PAGES;		break;
		}
		return v;
	}
	
	public final void setProps(com.lanrobex.office.wio.docmodel.properties.Bookmark props) {
		this.props = props;
	}
	
	@Override
	public final void writeContent(com.lanrobex.office.xml.writer.XmlOutput out) throws IOException, ParseException2 {
		
		if (props == null)
			return;
		
		// Header references are written in the order first (319), default (321), even (320). The
		// id returned by getTextAt must be non-null.
		com.lanrobex.office.wio.docmodel.properties.CellType header = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(319);
		String str;		
		if (header != null) {
			str = source.getTextAt(header.value);
			writeStringElement(out, WioTags.HEADER_REFERENCE, WioTags.FIRST, str);
		}
		header = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(321);
		if (header != null) {
			str = source.getTextAt(header.value);
			writeStringElement(out, WioTags.HEADER_REFERENCE, WioTags.DEFAULT, str);
		}
		header = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(320);
		if (header != null) {
			str = source.getTextAt(header.value);
			writeStringElement(out, WioTags.HEADER_REFERENCE, WioTags.EVEN, str);
		
		}
		// Footers follow the same first, default, even order, from properties 322, 324 and 323,
		// but their ids come from getValueAt rather than getTextAt.
		com.lanrobex.office.wio.docmodel.properties.CellType footer = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(322);
		if (footer != null) {
			str = source.getValueAt(footer.value);
			writeStringElement(out, WioTags.FOOTER_REFERENCE, WioTags.FIRST, str);
		}
		footer = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(324);
		if (footer != null) {
			str = source.getValueAt(footer.value);
			writeStringElement(out, WioTags.FOOTER_REFERENCE, WioTags.DEFAULT, str);
		}
		footer = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(323);
		if (footer != null) {
			str = source.getValueAt(footer.value);
			writeStringElement(out, WioTags.FOOTER_REFERENCE, WioTags.EVEN, str);
		}
		
		// Properties 315 and 316 each write their own page borders element, the first compared
		// against defaults 0 and 0, the second against 3 and 3; when both are present, two
		// elements are written.
		com.lanrobex.office.wio.docmodel.properties.PageBorderSpec pattSpec = (com.lanrobex.office.wio.docmodel.properties.PageBorderSpec)props.getProperty(315);
		if (pattSpec != null) {
			writePageBorder(WioTags.PAGE_BORDERS, out, pattSpec, 0, 0);
		}
		pattSpec = (com.lanrobex.office.wio.docmodel.properties.PageBorderSpec)props.getProperty(316);
		if (pattSpec != null) {
			writePageBorder(WioTags.PAGE_BORDERS, out, pattSpec, 3, 3);
		}
		
		// Property 300 maps 0 to 4 onto next page, next column, continuous, even page and odd
		// page; any other value, for example 7, falls back to next page.
		com.lanrobex.office.wio.docmodel.properties.CellType b = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(300);
		if (b != null) {
			byte[] val;
			switch (b.value) {
			case 0:
				val = WioTags.NEXT_PAGE;
				break;
			case 1:
				val = WioTags.NEXT_COLUMN;
				break;
			case 2:
				val = WioTags.CONTINUOUS;
				break;
			case 3:
				val = WioTags.EVEN_PAGE;
				break;		
			case 4:
				val = WioTags.ODD_PAGE;
				break;
			default:
				val = WioTags.NEXT_PAGE;
			}
			out.writeValueElement(WioTags.TYPE, val);
		}
		
		com.lanrobex.office.wio.docmodel.properties.CellType pageWidth = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(303);
		com.lanrobex.office.wio.docmodel.properties.CellType pageHeight = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(302);
		com.lanrobex.office.wio.docmodel.properties.CellType pageOrientation = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(301);
		// Width (303) and height (302) are written as given; orientation (301) adds the landscape
		// attribute only for value 1, so any other value leaves the element without an
		// orientation.
		if (pageWidth != null || pageHeight != null|| pageOrientation != null)
		{
			out.startElement(WioTags.PAGE_SIZE);
			if (pageWidth != null) {
				out.writeAttribute(WioTags.WIDTH, pageWidth.value);
			}
			if (pageHeight != null) {
				out.writeAttribute(WioTags.HEIGHT, pageHeight.value);
			}
			if (pageOrientation != null) {
				if (pageOrientation.value == 1) {
					out.writeAttribute(WioTags.ORIENT, WioTags.LANDSCAPE);
				}
			}
			out.endElement();
		}
		
		// Properties 304, 307, 305, 306, 310, 309 and 308 become the top, left, right, bottom,
		// header, footer and gutter attributes of one margin element, which is written only if at
		// least one of them is set.
		com.lanrobex.office.wio.docmodel.properties.CellType margin = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(304);
		com.lanrobex.office.wio.docmodel.properties.CellType marginX = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(307);
		com.lanrobex.office.wio.docmodel.properties.CellType marginY = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(305);
		com.lanrobex.office.wio.docmodel.properties.CellType marginZ = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(306);
		com.lanrobex.office.wio.docmodel.properties.CellType marginW = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(310);
		com.lanrobex.office.wio.docmodel.properties.CellType marginT = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(309);
		com.lanrobex.office.wio.docmodel.properties.CellType xy = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(308);
		if (margin != null || marginX != null || marginY != null ||
				marginZ != null || marginW != null || marginT != null || xy != null) {
			out.startElement(WioTags.PAGE_MARGIN);  
			
			if (margin != null) out.writeAttribute(WioTags.TOP, margin.value);
			if (marginX != null) out.writeAttribute(WioTags.LEFT, marginX.value);
			if (marginY != null) out.writeAttribute(WioTags.RIGHT, marginY.value);
			if (marginZ != null) out.writeAttribute(WioTags.BOTTOM, marginZ.value);
			if (marginW != null) out.writeAttribute(WioTags.HEADER, marginW.value);
			if (marginT != null) out.writeAttribute(WioTags.FOOTER, marginT.value);
			if (xy != null) out.writeAttribute(WioTags.GUTTER, xy.value);
			out.endElement();
		}
		
		// Property 311 becomes the start attribute of the page numbering element.
		com.lanrobex.office.wio.docmodel.properties.CellType gutterBidi = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(311);
		if (gutterBidi != null) {
			out.startElement(WioTags.PAGE_NUMBERING);
			out.writeAttribute(WioTags.START, gutterBidi.value);
			out.endElement();
		}
		
		com.lanrobex.office.wio.docmodel.properties.CellType columns = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(312);
		com.lanrobex.office.wio.docmodel.properties.CellType columnsSpace = (com.lanrobex.office.wio.docmodel.properties.CellType)props.getProperty(313);
		com.lanrobex.office.wio.docmodel.properties.BooleanProperty btSep = (com.lanrobex.office.wio.docmodel.properties.BooleanProperty)props.getProperty(314);
		com.lanrobex.office.wio.docmodel.properties.BooleanProperty equalWidth = (com.lanrobex.office.wio.docmodel.properties.BooleanProperty)props.getProperty(318);
		com.lanrobex.office.wio.docmodel.properties.ColumnList map = (com.lanrobex.office.wio.docmodel.properties.ColumnList)props.getProperty(317);
		
		// All column attributes are written before the first child column is started, since
		// attributes belong to the open element; the ColumnList then adds one column element per
		// entry.
		if (columns != null || columnsSpace != null || btSep != null || equalWidth != null || map != null) {
			out.startElement(WioTags.COLUMNS);
			if (equalWidth != null) {
				out.writeAttribute(WioTags.EQUAL_WIDTH, equalWidth.value);
			}
			if (columnsSpace != null) {
				out.writeAttribute(WioTags.SPACE, columnsSpace.value);
			}
			if (columns != null) {
				out.writeAttribute(WioTags.NUM, columns.value);
			}
			if (btSep != null) {
				out.writeAttribute(WioTags.SEPARATOR, btSep.value);
			}
			
			if (map != null) {
				for (int i = 0, cnt = map.size(); i < cnt; i ++) {
					com.lanrobex.office.wio.docmodel.properties.ColumnInfo rec = (com.lanrobex.office.wio.docmodel.properties.ColumnInfo)map.get(i);
					out.startElement(WioTags.COLUMN);
					// A width of -1 or a space of 0 is left out of the column element.
					if (rec.getWidth() != -1)
						out.writeAttribute(WioTags.WIDTH, rec.getWidth());
					if (rec.getSpace() != 0)
						out.writeAttribute(WioTags.SPACE, rec.getSpace());
					out.endElement();
				}
				
			}
			out.endElement();
		}
		
		com.lanrobex.office.wio.docmodel.properties.BooleanProperty jc = (com.lanrobex.office.wio.docmodel.properties.BooleanProperty)props.getProperty(325);
		// Property 325 writes an empty title page element only when it is true; false and absent
		// both write nothing.
		if (jc != null) {
			if (jc.value) {
				out.startElement(WioTags.TITLE_PAGE);
				out.endElement();
			}
		}
		
		// Clearing props makes a later writeContent without a new setProps write nothing.
		props = null;
	}
	/**
	 * Each child is skipped when it equals its default: display against defaultFrom, offsetFrom
	 * against defaultVal, z-order against 1 and anchor against 0. For example, with defaults 3 and
	 * 3, a display of 0 writes the all pages name, 3 writes nothing, and 9 finds no name and
	 * writes the name for 3 instead. OffsetFrom is turned into bytes by ValueEncoder.encode.
	 */
	private void writePageBorder(byte[] tag, com.lanrobex.office.xml.writer.XmlOutput out, com.lanrobex.office.wio.docmodel.properties.PageBorderSpec pattSpec, int defaultFrom, int defaultVal) throws IOException {
		
		out.startElement(tag);

		if (pattSpec.getDisplay() != defaultFrom) {
			byte[] bs = toValueBytes(pattSpec.getDisplay());
			if (bs == null) bs = toValueBytes(defaultFrom);
			out.writeValueElement(WioTags.DISPLAY, bs);
		}
		
		int val = pattSpec.getOffsetFrom();
		if (val != defaultVal) {
			byte[] bs = ValueEncoder.encode(val);
			out.writeValueElement(WioTags.OFFSET_FROM, bs);
		}
		
		int displaySetting = pattSpec.getZOrder();
		if (displaySetting != 1) {
			out.writeValueElement(WioTags.Z_ORDER, displaySetting);
		}
		
		int displayedAnchor = pattSpec.getAnchor();
		// Anchor 1 writes front and 2 writes back; any other nonzero value writes nothing.
		if (displayedAnchor != 0) {
			switch (displayedAnchor) {
			case 1:
				out.writeValueElement(WioTags.ANCHOR, WioTags.ANCHOR_FRONT);
				break;
			case 2:
				out.writeValueElement(WioTags.ANCHOR, WioTags.ANCHOR_BACK);
				break;
			default:
				break;
			}
		}
		
		out.endElement();
	}
}
