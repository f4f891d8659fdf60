/*
 * Writes a paragraph's pPr element from a property set keyed by numeric ids, plus optional section
 * and inherited property sets supplied through setProperties. writeContent emits each child only
 * when its properties are present, in the order of the schema excerpt it carries. Borders,
 * shading, alignment, section, table and cell-border output go to VmlDocumentWriter helpers, so
 * the writer must be one. Numbering is written as a reference resolved through the document
 * source, and two fixed tables map tab alignment and leader codes to attribute values. After a
 * write all three property sets are cleared, so setProperties is needed before each paragraph.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.formats.ooxml.DocxTokens;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocumentProperties;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.TabStop;
import com.lanrobex.office.wio.docmodel.properties.TabStopList;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.XmlConstants;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes paragraph properties (pPr) in OOXML.
 */
public class PPrPart extends ElementWriter {

    /**
     * Indexed by TabStop alignment code 0 to 6; for example, code 4 writes val="decimal" and code
     * 0 writes clear.
     */
    private static final byte[][] tabAlignmentNames;
    private static final byte[][] tabLeaderNames;

    static {
        tabAlignmentNames = new byte[][] {
                DocxTokens.CLEAR,
                DocxTokens.LEFT,
                DocxTokens.CENTER,
                DocxTokens.RIGHT,
                "decimal".getBytes(),
                DocxTokens.BAR,
                DocxTokens.NUM,
        };

        // Indexed by tab leader code; for example, code 2 writes dot and code 6 writes middleDot.
        tabLeaderNames = new byte[][] {
                "none".getBytes(),
                "none".getBytes(),
                "dot".getBytes(),
                "hyphen".getBytes(),
                "underscore".getBytes(),
                "heavy".getBytes(),
                "middleDot".getBytes(),

        };
    }

    /**
     * Paragraph properties to write; when this is null, writeContent writes nothing.
     */
    protected Bookmark paraProps;
    /**
     * Inherited set, passed to writeTable when it is non-empty.
     */
    protected Bookmark inheritedProps;
    /**
     * Section properties, written inside pPr through writeSection when non-empty.
     */
    protected Bookmark sectionProps;

    /**
     * Create a new paragraph properties writer.
     * @param c The context to use when writing properties.
     */
    public PPrPart(DocumentSource c) {
        super("pPr".getBytes(), c);
    }

    /**
     * Stores the three sets for the next writeContent call; any of them may be null, and the
     * section and inherited sets are written only when paragraph properties are present too.
     */
    public final void setProperties(Bookmark p, Bookmark secProps, Bookmark inherited) throws IOException {
        paraProps = p;
        sectionProps = secProps;
        inheritedProps = inherited;
    }

    @Override
    public final void writeContent(XmlOutput r) throws IOException, ParseException2 {

        /*
         * <xsd:complexType name="CT_PPr">
         * 
		 * <xsd:element name="pStyle" type="CT_String" minOccurs="0" /> <xsd:element name="keepNext"
		 * type="CT_OnOff" minOccurs="0" /> <xsd:element name="keepLines" type="CT_OnOff" minOccurs="0" />
		 * <xsd:element name="pageBreakBefore" type="CT_OnOff" minOccurs="0" /> ...
		 * 
		 * // <xsd:element name="numPr" type="CT_NumPr" minOccurs="0" /> <xsd:element name="suppressLineNumbers"
		 * type="CT_OnOff" minOccurs="0" />
		 * <p/>
		 * <p/>
		 * Paragraph borders
		 * <p/>
		 * <xsd:element name="pBdr" type="CT_PBdr" minOccurs="0" /> <!-- paragraph shading --> <xsd:element
		 * name="shd" type="CT_Shd" minOccurs="0" /> <xsd:element name="tabs" type="CT_Tabs" minOccurs="0" />
		 * <xsd:element name="suppressAutoHyphens" type="CT_OnOff" minOccurs="0" /> <xsd:element
		 * name="kinsoku" type="CT_OnOff" minOccurs="0" /> <xsd:element name="wordWrap" type="CT_OnOff"
		 * minOccurs="0"/> <xsd:element name="overflowPunct" type="CT_OnOff" minOccurs="0" /> <xsd:element
		 * name="topLinePunct" type="CT_OnOff" minOccurs="0" /> <xsd:element name="autoSpaceDE" type="CT_OnOff"
		 * minOccurs="0" /> <xsd:element name="autoSpaceDN" type="CT_OnOff" minOccurs="0" /> <xsd:element
		 * name="bidi" type="CT_OnOff" minOccurs="0" /> <xsd:element name="adjustRightInd" type="CT_OnOff"
		 * minOccurs="0" /> <xsd:element name="snapToGrid" type="CT_OnOff" minOccurs="0" /> <xsd:element
		 * name="spacing" type="CT_Spacing" minOccurs="0" /> <xsd:element name="ind" type="CT_Ind" minOccurs="0" />
		 * <xsd:element name="contextualSpacing" type="CT_OnOff" minOccurs="0" /> <xsd:element name="mirrorIndents"
		 * type="CT_OnOff" minOccurs="0" /> <xsd:element name="suppressOverlap" type="CT_OnOff" minOccurs="0" />
		 * <xsd:element name="jc" type="CT_Jc" minOccurs="0" /> <xsd:element name="textDirection" type="CT_TextDirection" minOccurs="0" />
		 * <p/>
		 * <xsd:element name="textAlignment" type="CT_TextAlignment" minOccurs="0" />
		 * <p/>
		 * <xsd:element name="textboxTightWrap" type="CT_TextboxTightWrap" minOccurs="0" /> <xsd:element
		 * name="outlineLvl" type="CT_DecimalNumber" minOccurs="0" /> <xsd:element name="divId" type="CT_DecimalNumber"
		 * minOccurs="0" /> ...
		 * </xsd:complexType>
         *
         */

        if (this.paraProps != null) {
            Bookmark p = this.paraProps;

            // Paragraph style
            CellType s = (CellType) p.getProperty(0);
            // Property 0 is a style index that getNameAt resolves; a null name leaves out pStyle
            // instead of writing an empty value.
            if (s != null) {
                String name = this.source.getNameAt(s.value);
				if (name != null) {
					r.writeValueElement(DocxTokens.P_STYLE, name);
				}
            }

            BooleanProperty bp;

            // Properties 222, 223 and 224 map to keepNext, keepLines and pageBreakBefore; each is
            // written with its boolean value, so a stored false is emitted rather than omitted.
            bp = (BooleanProperty) p.getProperty(222);
            if (bp != null) {
                ((VmlDocumentWriter)r).writeValueElement(DocxTokens.KEEP_NEXT, bp.value);
            }
            bp = (BooleanProperty) p.getProperty(223);
            if (bp != null) {
                ((VmlDocumentWriter)r).writeValueElement(DocxTokens.KEEP_LINES, bp.value);
            }
            bp = (BooleanProperty) p.getProperty(224);
            if (bp != null) {
                ((VmlDocumentWriter)r).writeValueElement(DocxTokens.PAGE_BREAK_BEFORE, bp.value);
            }

            // Numbering reference; -1 means no numbering
            CellType nested = (CellType) p.getProperty(209);
            // getTypeOf maps the list index to a numId, the same mapping NumberingPart uses for
            // each num element's numId, so the paragraph points at the matching num.
            if (nested != null && nested.value != -1) {
                int style = this.source.getTypeOf(nested.value);
                r.startElement(DocxTokens.NUM_PR);

                // ilvl from property 210 is optional, but when present it is written before numId,
                // following numPr's child order.
                CellType level = (CellType) p.getProperty(210);
                if (level != null) {
                    r.writeValueElement(DocxTokens.ILVL, level.value);
                }

                r.writeValueElement(DocxTokens.NUM_ID, style);

                r.endElement(DocxTokens.NUM_PR);
            }

            ColorRef textFill = (ColorRef) p.getProperty(214);
            ColorRef borderColor = (ColorRef) p.getProperty(216);
            ColorRef bgFill = (ColorRef) p.getProperty(215);
            ColorRef borderWidth = (ColorRef) p.getProperty(217);
            ColorRef topInset = (ColorRef) p.getProperty(218);
            ColorRef fileName = (ColorRef) p.getProperty(219);
            // pBdr is written when any of properties 214 to 219 is set; these map in turn to top,
            // left, bottom, right, between and bar, and unset sides go into the array as null
            // entries.
            if (textFill != null || borderColor != null || bgFill != null || borderWidth != null ||
                    topInset != null || fileName != null) {
                VmlDocumentWriter.Entry[] shapeEntries = {
                        new VmlDocumentWriter.Entry(DocxTokens.TOP, textFill),
                        new VmlDocumentWriter.Entry(DocxTokens.LEFT, borderColor),
                        new VmlDocumentWriter.Entry(DocxTokens.BOTTOM, bgFill),
                        new VmlDocumentWriter.Entry(DocxTokens.RIGHT, borderWidth),
                        new VmlDocumentWriter.Entry(DocxTokens.BETWEEN, topInset),
                        new VmlDocumentWriter.Entry(DocxTokens.BAR, fileName)
                };
                ((VmlDocumentWriter) r).writeEntries(DocxTokens.P_BDR, shapeEntries);
            }

            // Shading is handed to writeShading from properties 211, 212 and 213 even when all
            // three are absent, so that helper decides whether shd appears.
            ColorSpec color = (ColorSpec) p.getProperty(211);
            ColorSpec colorSpec = (ColorSpec) p.getProperty(212);
            CellType hstyle = (CellType) p.getProperty(213);
            ((VmlDocumentWriter) r).writeShading(DocxTokens.SHD, color, colorSpec, hstyle);

            // Tab stops
            TabStopList tabList = (TabStopList) p.getProperty(221);
            // Each tab stop becomes an empty tab element with val, leader and pos attributes in
            // that order; the tabs element is written whenever the list exists, even if it holds
            // no stops.
            if (tabList != null) {
                r.startElement(DocxTokens.TABS);
                for (int i = 0; i < tabList.size(); i++) {
                    TabStop ts = (TabStop) tabList.get(i);

                    r.startElement(DocxTokens.TAB);

                    int a = ts.getAlignment();
                    // Alignment codes outside 0 to 6 omit val instead of indexing past the table.
                    if (a >= 0 && a <= 6)
                    {
                        r.writeAttribute(XmlConstants.VAL,
                                tabAlignmentNames[a]);
                    }

                    int ln = ts.getLeader();
                    // A leader of 0 or any value outside 1 to 6 is left out, so a stop with leader
                    // 3 gets leader="hyphen" and one with leader 0 gets no leader attribute.
                    if (ln != 0 &&
                            ln > 0 &&
                            ln <= 6) {
                        r.writeAttribute(DocxTokens.LEADER,
                                tabLeaderNames[ln]);
                    }

                    // pos is the stop position written as a decimal integer string.
                    r.writeAttribute(DocxTokens.POS,
                            String.valueOf(ts.getPosition()).getBytes());

                    r.closeEmptyElement();
                }
                r.endElement(DocxTokens.TABS);
            }

            // Property 220 maps to bidi, which is placed after tabs and before spacing as the
            // schema order requires.
            bp = (BooleanProperty) p.getProperty(220);
            if (bp != null) {
                ((VmlDocumentWriter)r).writeValueElement(DocxTokens.BIDI, bp.value);
            }

            // Spacing
            CellType indentStart = (CellType) p.getProperty(203);
            CellType indentEnd = (CellType) p.getProperty(204);
            CellType hangingIndent = (CellType) p.getProperty(206);
            CellType indentFirstLine = (CellType) p.getProperty(205);

            // spacing draws on properties 203, 204, 206 and 205 for before, after, line and
            // lineRule, and is written only when at least one of them exists; each attribute
            // appears only for a present property.
            if (indentStart != null || indentEnd != null ||
                    hangingIndent != null || indentFirstLine != null) {
                r.startElement(DocxTokens.SPACING);

                if (indentStart != null)
                {
                    r.writeAttribute(DocxTokens.BEFORE,
                            String.valueOf(indentStart.value).getBytes());
                }

                if (indentEnd != null)
                {
                    r.writeAttribute(DocxTokens.AFTER,
                            String.valueOf(indentEnd.value).getBytes());
                }

                if (hangingIndent != null)
                {
                    r.writeAttribute(DocxTokens.LINE,
                            String.valueOf(hangingIndent.value).getBytes());
                }
                if (indentFirstLine != null)  // line rule; unknown values fall back to the first one
                {
                    byte[] esch = DocxTokens.AUTO;

                    // For example, a stored 2 writes lineRule="atLeast" and a stored 1 writes
                    // exact.
                    switch (indentFirstLine.value) {
                        case 0:
                            esch = DocxTokens.AUTO;
                            break;
                        case 1:
                            esch = DocxTokens.EXACT;
                            break;
                        case 2:
                            esch = DocxTokens.AT_LEAST;
                            break;
                    }
                    r.writeAttribute(DocxTokens.LINE_RULE, esch);
                }
                r.closeEmptyElement();
            }

            // Indentation
            CellType beforeSpacing = (CellType) p.getProperty(200);
            CellType afterSpacing = (CellType) p.getProperty(201);
            CellType lineSpacing = (CellType) p.getProperty(202);

            // ind uses properties 200, 201 and 202 for left, right and the first-line value, and
            // is skipped when all three are absent.
            if (beforeSpacing != null || afterSpacing != null || lineSpacing != null) {
                r.startElement(DocxTokens.IND);

                if (beforeSpacing != null)
                {
                    r.writeAttribute(DocxTokens.LEFT,
                            String.valueOf(beforeSpacing.value).getBytes());
                }

                if (afterSpacing != null)
                {
                    r.writeAttribute(DocxTokens.RIGHT,
                            String.valueOf(afterSpacing.value).getBytes());
                }

                if (lineSpacing != null) // a negative value is written as a hanging indent
                {
                    int lines = lineSpacing.value;
                    // For example, -360 writes hanging="360", while 0 or 240 write firstLine with
                    // the value unchanged.
                    if (lines >= 0) {
                        r.writeAttribute(DocxTokens.FIRST_LINE,
                                String.valueOf(lines).getBytes());
                    } else {
                        r.writeAttribute(DocxTokens.HANGING,
                                String.valueOf(-(lines)).getBytes());
                    }
                }
                r.closeEmptyElement();
            }

            // Property 208 is a justification code that writeAlignment turns into the jc element.
            CellType style = (CellType) p.getProperty(208);
            if (style != null)
            {
                ((VmlDocumentWriter)r).writeAlignment(DocxTokens.JC, style.value);
            }

            // Section properties are written inside this pPr through writeSection, after jc; an
            // empty set writes nothing.
            if (sectionProps != null && !sectionProps.isEmpty())
                ((VmlDocumentWriter) r).writeSection(sectionProps);

            // The inherited set goes to writeTable only when it has content.
            if (inheritedProps != null && !inheritedProps.isEmpty())
                ((VmlDocumentWriter) r).writeTable(inheritedProps);

            // Property 296 wraps a nested property set; when present, writeCellBorders writes it
            // together with string properties 298 and 297 from the paragraph set, either of which
            // may be null.
            ObjectProperty sdt = (ObjectProperty) p.getProperty(296);
            if (sdt != null) {
                DocumentProperties sdtPr = (DocumentProperties) sdt.getValue();

                StringProperty hActionLink = (StringProperty) p.getProperty(298);
                StringProperty hAction = (StringProperty) p.getProperty(297);
                ((VmlDocumentWriter) r).writeCellBorders(sdtPr, hActionLink, hAction);
            }

            // Clearing the fields after writing keeps one paragraph's properties from reaching the
            // next use of this writer; a second writeContent without a new setProperties call
            // writes nothing.
            this.paraProps = null;
            sectionProps = null;
            inheritedProps = null;
        }
    }
}
