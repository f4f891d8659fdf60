/*
 * Emits the numbering part's root element and, inside it, either an abstract numbering definition
 * or a concrete numbering for each list entry in the document. The constructor sets the root
 * element name and its namespace declarations. writeContent walks the entries twice and uses
 * property 800 to split them: entries without it become abstractNum elements, and entries with it
 * become num elements that point at an abstract definition. The context supplies the entries, maps
 * entry indexes to abstractNumId and numId values, and resolves style names. The writer passed in
 * must be a VmlDocumentWriter, because level content is delegated to its writeIndentation.
 */
package com.lanrobex.office.wio.a.b.style;

import com.lanrobex.office.wio.formats.ooxml.DocxTokens;
import com.lanrobex.office.wio.vml.DocumentSource;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ListLevelProperties;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Writes the numbering part of a Word document.
 */
public final class NumberingPart extends XmlWriter {

    /**
     * Source of the document's list entries and of the index-to-id and index-to-name mappings used
     * while writing; the constructor sets it once.
     */
    protected DocumentSource context;

    /**
     * Create a new numbering part writer.
     *
     * @param c The writing context.
     */
    public NumberingPart(DocumentSource c) {
        // The root element is named numbering, and the constructor builds a fresh namespace list
        // for it.
        super("numbering".getBytes());
        this.context = c;
        namespaces = new LinkedList<Attribute>();
        namespaces.add(new Attribute("ve", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
        namespaces.add(new Attribute("o", "urn:schemas-microsoft-com:office:office"));
        namespaces.add(new Attribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
        namespaces.add(new Attribute("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
        namespaces.add(new Attribute("v", "urn:schemas-microsoft-com:vml"));
        namespaces.add(new Attribute("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
        namespaces.add(new Attribute("w10", "urn:schemas-microsoft-com:office:word"));
        namespaces.add(new Attribute("wne", "http://schemas.microsoft.com/office/word/2006/wordml"));
        // The main wordprocessing namespace is kept in mainNamespace and is also added to the
        // list, last, after the eight auxiliary prefixes.
        mainNamespace = new Attribute("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        namespaces.add(mainNamespace);

    }

    @Override
    public final void writeContent(XmlOutput r) throws IOException, ParseException2 {
        DocumentInfo info = context.getDocument();
        // getFlags serves here as the entry count; zero or a negative value means no child
        // elements are written at all.
        final int n = info.getFlags();

        if (n <= 0)
            return; // Nothing to write.

        // First pass: abstract numbering definitions
        for (int id = 0; id < n; id++) {
            Bookmark p = info.getNodeAtIndex(id);

            // Property 800 holds the index of the abstract definition an entry refers to, so its
            // presence marks a concrete numbering; both passes test it, so each entry is written
            // in exactly one of them.
            CellType listType = (CellType) p.getProperty(800);
            if (listType != null)
                // entries referring to an abstract numbering are written in the second pass
                continue;

            // abstractNumId comes from getStyleIndex on the entry's own index, which is the same
            // mapping the second pass applies to property 800, so a num's reference matches the id
            // written here.
            r.startElement(DocxTokens.ABSTRACT_NUM,
                    DocxTokens.ABSTRACT_NUM_ID,
                    String.valueOf(context.getStyleIndex(id)).getBytes());

            // multi-level type
            CellType listNumFmt = (CellType) p.getProperty(801);
            // The default is multilevel, used when property 801 is absent or holds a value other
            // than 0, 1 or 2; for example, a value of 2 gives hybridMultilevel and a value of 7
            // gives multilevel.
            byte[] fmt = DocxTokens.MULTILEVEL;
            if (listNumFmt != null) {
                switch (listNumFmt.value) {
                    case 2:
                        fmt = DocxTokens.HYBRID_MULTILEVEL;
                        break;
                    case 1:
                        fmt = DocxTokens.MULTILEVEL;
                        break;
                    case 0:
                        fmt = DocxTokens.SINGLE_LEVEL;
                        break;
                }
            }
            r.writeValueElement(DocxTokens.MULTI_LEVEL_TYPE, fmt);

            // style link
            CellType listFmt = (CellType) p.getProperty(802);
            // Properties 802 and 803 hold style indexes that getNameAt turns into the names
            // written for styleLink and numStyleLink.
            if (listFmt != null) {
                String s = context.getNameAt(listFmt.value);
                r.writeValueElement(DocxTokens.STYLE_LINK, s);
            }

            // numbering style link
            CellType listChar = (CellType) p.getProperty(803);
            if (listChar != null) {
                String s = context.getNameAt(listChar.value);
                r.writeValueElement(DocxTokens.NUM_STYLE_LINK, s);
            }

            // level definitions for all nine levels
            for (int i = 0; i < 9; i++) {

                // Levels 0 through 8 are looked up by the keys in ListProperties.LEVELS, and each
                // is handed to writeIndentation together with its level number.
                LevelPropertyValue property = (LevelPropertyValue) p.getProperty(ListProperties.LEVELS[i]);
                ((VmlDocumentWriter) r).writeIndentation(property, i);
            }

            r.endElement(DocxTokens.ABSTRACT_NUM);
        }

        // Iterate again to find the concrete numberings
        for (int id = 0; id < n; id++) {
            // Using a second loop instead of one interleaved pass keeps every abstractNum ahead of
            // every num, which is the order the numbering schema requires.
            Bookmark p = info.getNodeAtIndex(id);

            CellType bullet = (CellType) p.getProperty(800);
            if (bullet == null)
                continue;

            // numId comes from getTypeOf on the entry index, while the abstractNumId child maps
            // the referenced index through getStyleIndex; for an entry whose property 800 is 3,
            // the child carries getStyleIndex(3).
            r.startElement(DocxTokens.NUM,
                    DocxTokens.NUM_ID,
                    String.valueOf(context.getTypeOf(id)).getBytes());
            r.writeValueElement(DocxTokens.ABSTRACT_NUM_ID, context.getStyleIndex(bullet.value));

            // Level overrides for the nine list levels
            for (int i = 0; i < 9; i++) {
                LevelPropertyValue abstractNumberProperty;
                abstractNumberProperty = (LevelPropertyValue) p.getProperty(ListProperties.LEVELS[i]);
                // A level gets an lvlOverride only when both the level property and its nested
                // level definition exist; otherwise nothing is written for that level.
                if (abstractNumberProperty == null)
                    continue;

                ListLevelProperties defLevel = (ListLevelProperties) abstractNumberProperty.getLevel();
                if (defLevel == null)
                    continue;

                r.startElement(DocxTokens.LVL_OVERRIDE,
                        DocxTokens.ILVL,
                        String.valueOf(i).getBytes());

                // Property 901 of the level definition supplies startOverride, which is written
                // before the level content as the override's first child.
                CellType start = (CellType) defLevel.getProperty(901);
                if (start != null)
                    r.writeValueElement(DocxTokens.START_OVERRIDE, start.value);

                ((VmlDocumentWriter) r).writeIndentation(abstractNumberProperty, i);

                r.endElement(DocxTokens.LVL_OVERRIDE);
            }

            r.endElement(DocxTokens.NUM);
        }


    }
}
