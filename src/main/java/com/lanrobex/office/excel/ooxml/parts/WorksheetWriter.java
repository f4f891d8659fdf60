/*
 * Converts one legacy binary sheet, read through its HSSF model and POI records, into a
 * SpreadsheetML worksheet element tree. The add methods read the sheet's columns, rows and cells,
 * merged regions, hyperlinks, print setup, drawing and table records, and build matching child
 * elements. String cells refer to positions in the workbook's shared string table. Hyperlink,
 * drawing and table ids are found by searching relationships by type and target, so they are only
 * set when a matching relationship is already registered. save serialises the drawing and comments
 * parts into their own package entries with content type overrides, then writes the relationships.
 */
package com.lanrobex.office.excel.ooxml.parts;

import android.util.Xml;

import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.model.InternalWorkbook;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch;
import com.lanrobex.office.eio.hssf.usermodel.Palette;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.guid.util.BitField;
import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.HyperlinkRecord;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.TableRecord;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.NumberToTextConverter;
import com.lanrobex.office.excel.opc.model.ContentType;
import com.lanrobex.office.excel.opc.model.Relationship;
import com.lanrobex.office.xml.text.TextElement;
import com.lanrobex.office.spreadsheet.xml.BooleanProperty;
import com.lanrobex.office.spreadsheet.xml.Cell;
import com.lanrobex.office.spreadsheet.xml.CellFormula;
import com.lanrobex.office.spreadsheet.xml.Col;
import com.lanrobex.office.spreadsheet.xml.Color;
import com.lanrobex.office.spreadsheet.xml.Cols;
import com.lanrobex.office.spreadsheet.xml.Drawing;
import com.lanrobex.office.spreadsheet.xml.FontName;
import com.lanrobex.office.spreadsheet.xml.FontScheme;
import com.lanrobex.office.spreadsheet.xml.FontSize;
import com.lanrobex.office.spreadsheet.xml.Hyperlink;
import com.lanrobex.office.spreadsheet.xml.Hyperlinks;
import com.lanrobex.office.spreadsheet.xml.IntProperty;
import com.lanrobex.office.spreadsheet.xml.MergeCell;
import com.lanrobex.office.spreadsheet.xml.MergeCells;
import com.lanrobex.office.spreadsheet.xml.PageSetup;
import com.lanrobex.office.spreadsheet.xml.RElt;
import com.lanrobex.office.spreadsheet.xml.RPrElt;
import com.lanrobex.office.spreadsheet.xml.Row;
import com.lanrobex.office.spreadsheet.xml.Rst;
import com.lanrobex.office.spreadsheet.xml.SheetData;
import com.lanrobex.office.spreadsheet.xml.TablePart;
import com.lanrobex.office.spreadsheet.xml.TableParts;
import com.lanrobex.office.spreadsheet.xml.UnderlineProperty;
import com.lanrobex.office.spreadsheet.xml.Worksheet;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one worksheet part. Each add method appends its element to worksheet, which must be set
 * first, so the call order fixes the element order and calling a method twice duplicates its
 * element. save() writes the sheet's drawing and comments parts and the relationships.
 */
public final class WorksheetWriter extends Part {

    /**
     * Source workbook: supplies the cell style count, the fonts and the palette for rich text
     * runs, and is handed to the drawing and comments parts in save.
     */
    private HssfWorkbook workbook;

    /**
     * The workbook's internal record table, read here only for its shared string record, so string
     * cells can be written as positions in it.
     */
    private InternalWorkbook styleTable;

    /**
     * Sheet being converted; its rows, cells, records, merged regions, print setup, drawing and
     * comment count feed the add methods and save.
     */
    HssfSheet sheet;

    /**
     * Low-level record view of the same sheet, used for the row record that carries each row's
     * height, outline level and flag bits.
     */
    InternalSheet internalSheet;

    /**
     * Root element the add methods append to; the constructor does not assign it.
     */
    Worksheet worksheet;

    /**
     * Number used in this part's file name and in the drawing and comments names, so those names
     * stay paired per sheet: 3 gives sheet3.xml, drawing3.xml and comments3.xml.
     */
    private int sheetIndex;

    private ArrayList<String> entries = new ArrayList<String>();

    /**
     * Assigned by save and used for the package entries and content type overrides it adds.
     */
    private PackageWriter packageWriter;

    /**
     * Number placed in the table target name that writeTableParts matches against the registered
     * relationships.
     */
    private int tableIndex;

    /**
     * Only captures the workbook, the sheet and the index and fixes the folder; no elements are
     * built until the add methods run.
     */
    public WorksheetWriter(HssfWorkbook workbook, HssfSheet sheet, int sheetIndex) {

        // Folder for this part, paired with the file name from getPartName.
        basePath = "/xl/worksheets";

        this.sheetIndex = sheetIndex;

        this.workbook = workbook;

        this.sheet = sheet;

        this.styleTable = workbook.internalWorkbook;

        this.internalSheet = this.sheet.internalSheet;
    }

    /**
     * Writes a cols element only when the sheet has column info records, with one col per record
     * in record order. BIFF column positions are zero-based while col min and max are one-based,
     * so a record spanning columns 0 to 2 becomes min 1 and max 3.
     */
    void addColumns() {
        List<ColumnInfoRecord> columnInfos = sheet.getRecords(ColumnInfoRecord.class);
        int count = columnInfos.size();
        if (count > 0) {
            Cols cols = new Cols();
            cols.tag = "cols";
            worksheet.addChild(cols);

            for (int i = 0; i < count; i++) {
                Col col = new Col();
                col.tag = "col";
                cols.children.add(col);

                // init Col's properties
                ColumnInfoRecord colInfo = columnInfos.get(i);
                // Bit 0x4 of the record's raw options value becomes the bestFit flag; the cast
                // expects the generic property to hold an Integer.
                col.bestFit = BitField.of(0x4).isSet((Integer) colInfo.getGenericProperties().get("options").get());
                col.style = (long) colInfo.getXFIndex();
                col.collapsed = colInfo.getCollapsed();
                col.hidden = colInfo.getHidden();
                col.max = (long) (colInfo.getLastColumn() + 1);
                col.min = (long) (colInfo.getFirstColumn() + 1);
                col.outlineLevel = (short) colInfo.getOutlineLevel();

                // Widths are stored in 1/256ths of a character width, so 2560 becomes 10.0.
                col.width = colInfo.getColumnWidth() / 256.0;
            }
        }
    }

    /**
     * For each present row, one row element carries its record's properties, followed by one c
     * element per present cell with a type letter and, when the cell has content, f, is and v
     * children.
     */
    void addSheetData() {
        SheetData sheetData = new SheetData();
        sheetData.tag = "sheetData";
        worksheet.addChild(sheetData);

        // The strings' positions in the shared strings part, which is written from the same table.
        org.apache.poi.util.IntMapper<CellRecordSource> richStrings = styleTable.getSstRecord().strings;
        // Both bounds are inclusive; rows missing inside the range are skipped, so gaps produce no
        // row element.
        for (int i = sheet.firstRowNum; i <= sheet.lastRowNum; i++) {
            HssfRow row = sheet.getRow(i);
            if (row == null)
                continue;
            Row xrow = new Row();
            xrow.tag = "row";
            sheetData.children.add(xrow);

            int firstCol = row.poi.getFirstCellNum();
            // POI's last cell number is one past the last cell, hence the minus one; a row without
            // cells reports -1 as its first cell, which is checked below.
            int lastCol = row.poi.getLastCellNum() - 1;

            RowRecord rowRecord = internalSheet.getRow(i);

            // Row numbers are zero-based in the record and one-based in the r attribute, so record
            // row 4 is written as r 5.
            xrow.r = (long) (rowRecord.getRowNumber() + 1);

            xrow.customHeight = rowRecord.getBadFontHeight();
            xrow.ph = rowRecord.getPhoeneticGuide();
            xrow.thickBot = rowRecord.getBottomBorder();
            xrow.thickTop = rowRecord.getTopBorder();
            xrow.collapsed = rowRecord.getColapsed();
            xrow.customFormat = rowRecord.getFormatted();
            xrow.hidden = row.rowRecord.isHidden();
            // Heights are stored in twentieths of a point, so 300 becomes 15.0.
            xrow.ht = rowRecord.getHeight() / 20.0;
            xrow.outlineLevel = rowRecord.getOutlineLevel();

            short styleIndex = rowRecord.getXFIndex();
            // The bounds check keeps an index past the workbook's style count from reaching
            // getExFormatAt.
            ExtendedFormatRecord styleRecord = styleIndex < workbook.getNumCellStyles()
                    ? workbook.poi.getInternalWorkbook().getExFormatAt(styleIndex) : null;
            // When the style index resolves to no record, style 0 is written. Otherwise the value
            // is the record's position among the cell formats, which the styles part keeps.
            if (styleRecord == null) {
                xrow.s = 0L;
            } else {
                xrow.s = (long) styleIndex;
            }

            // A first cell of -1 means the row has no cells, so the row element stays empty.
            if (firstCol != -1) {
                for (int k = firstCol; k <= lastCol; k++) {
                    CellStyleInfo cell = row.getCell(k);
                    if (cell == null)
                        continue;

                    Cell xcell = new Cell();
                    xcell.tag = "c";
                    xrow.children.add(xcell);

                    // The reference comes from the cell's own zero-based position, so row 2,
                    // column 27 gives AB3.
                    xcell.reference = toCellReference(cell.getRow(), cell.getColumn());
                    xcell.styleIndex = (long) cell.poi.getCellStyle().getIndex();

                    // cell type codes: 0 numeric, 1 string, 2 formula, 3 blank, 4 boolean, 5 error
                    switch (cell.cellType) {
                        case 3:
                            xcell.type = "s";
                            break;
                        case 4:
                            xcell.type = "b";
                            break;
                        case 5:
                            xcell.type = "e";
                            break;
                        // Formula cells take the letter of their cached result: numeric gives n,
                        // boolean b, error e, and anything else, such as a cached text result,
                        // gives str.
                        case 2:
                            int cached = cell.getCachedResultType();
                            xcell.type = cached == 0 ? "n" : cached == 4 ? "b" : cached == 5 ? "e" : "str";
                            break;
                        case 0:
                            xcell.type = "n";
                            break;
                        case 1:
                            xcell.type = "s";
                            break;
                        default:
                            xcell.type = "s";
                            break;
                    }

                    // Text for the v element; it stays empty for blank cells and for types not
                    // matched below, and empty content means no v element is written.
                    String content = "";
                    if (cell != null) {

                        int type = cell.cellType;
                        // formulas are written by their cached result type
                        if (type == 2)
                            type = cell.getCachedResultType();
                        switch (type) {
                            case 3:
                                content = "";
                                break;
                            case 4:
                                // Booleans are written as 0 or 1.
                                if (cell.getBooleanValue() == false)
                                    content = "0";
                                else
                                    content = "1";
                                break;

                            case 5:
                                // The error code is mapped through POI's FormulaError table to its
                                // display text, such as #DIV/0! for code 7.
                                content = FormulaError.forInt(cell.getErrorValue()).getString();
                                break;
                            case 2:
                                String formula = "=" + cell.getCellFormula();
                                content = formula;
                                break;
                            case 0:
                            	// A date is kept as its serial number, like any other number.
                            	content = NumberToTextConverter.toText(cell.getNumericValue());
                                break;
                            case 1:
                            	// For string cells this text only decides whether a v element
                            	// appears; the value actually written below is the shared string
                            	// position.
                            	content = cell.getRichStringValue().toString();
                                break;
                        }
                    }
                    if (content != null) {
                        if (content != "") {
                            TextElement xvalue = new TextElement();
                            xvalue.tag = "v";
                            // This switch uses the cell's own type rather than the cached one, so
                            // formula cells get their f element here while their v keeps the
                            // cached-result text computed above.
                            switch (cell.cellType) {
                                case 3:
                                    xvalue.text = "";
                                    break;

                                case 4:
                                    xvalue.text = content;
                                    break;

                                case 5:
                                    xvalue.text = content;
                                    break;
                                case 2:
                                    String formula = cell.getCellFormula();
                                    if (formula != null) {
                                        CellFormula xformula = new CellFormula();
                                        // f is attached before v because v is only added after
                                        // this switch, giving the f-then-v order that
                                        // SpreadsheetML uses for c children.
                                        xcell.addChild(xformula);
                                        xformula.tag = "f";
                                        // The formula text is written without the leading = that
                                        // content carries.
                                        xformula.text = formula;
                                    }
                                    xvalue.text = content;
                                    break;
                                case 0:
                                    xvalue.text = content;
                                    break;
                                case 1:
                                    CellValueRecord record = cell.getRichStringValue();
                                    // Zero-based position of this string record in the workbook's
                                    // shared string table, so the fourth entry is written as 3.
                                    int index = richStrings.getIndex(record.record);
                                    xvalue.text = String.valueOf(index);

                                    // Rich text strings also get an inline is element with one r
                                    // per formatting run, attached before v.
                                    if (record.record.isRichText()) {
                                        Rst xthis = new Rst();
                                        xthis.tag = "is";
                                        xcell.addChild(xthis);

                                        writeRichText(xthis, record.record);
                                    }
                                    break;

                                default:
                                    xvalue.text = "";
                            }
                            xcell.addChild(xvalue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the string value into r elements at the run start offsets. For example, the value
     * Hello World with runs starting at 3 and 6 gives an unformatted run Hel, then "lo " and
     * World, each with its own rPr.
     */
    private void writeRichText(Rst xthis, CellRecordSource source) {
        List<CellRecordSource.FormatRun> runs = source.formatRuns;
        // With no runs nothing is added, so the is element stays empty.
        if (runs == null || runs.size() == 0)
            return;

        int baseIndex = 0;
        short currIndex = 0;
        // Text before the first run has no font, so it gets an r holding only a t and no rPr.
        if ((currIndex = (short) runs.get(0).start) != 0) {
            RElt relt = new RElt();
            relt.tag = "r";
            xthis.addChild(relt);

            baseIndex = 0;
            int endIndex = currIndex;

            writeTextRun(relt, source, baseIndex, endIndex);
        }

        for (int i = 0; i < runs.size(); i++) {
            RElt relt = new RElt();
            relt.tag = "r";
            xthis.addChild(relt);

            CellRecordSource.FormatRun run = runs.get(i);
            if (run != null) {

                RPrElt rPthis = new RPrElt();
                rPthis.tag = "rPr";
                relt.addChild(rPthis);

                short fontIndex = run.fontIndex;
                // The run's font index is resolved through the workbook's font table, and every
                // property below is read from that font.
                CellStyle font = workbook.getFontAt((short) fontIndex);

                FontName rFont = new FontName();
                rFont.tag = "rFont";
                rFont.value = font.getFontName();
                rPthis.addChild(rFont);

                int charset = font.getCharSet();
                IntProperty charset2 = new IntProperty();
                charset2.tag = "charset";
                charset2.value = charset;
                rPthis.addChild(charset2);

                byte family = font.record.getFamily();
                IntProperty family2 = new IntProperty();
                family2.tag = "family";
                family2.value = (int) family;
                rPthis.addChild(family2);

                // extended properties

                int weight = font.getWeight();
                // Only weight 700 is written as bold; any other weight produces no b element.
                if (weight == 700) {
                    BooleanProperty booleanProperty = new BooleanProperty();
                    booleanProperty.tag = "b";
                    rPthis.addChild(booleanProperty);
                }
                if (font.record.isItalic()) {
                    BooleanProperty booleanProperty = new BooleanProperty();
                    booleanProperty.tag = "i";
                    rPthis.addChild(booleanProperty);
                }
                if (font.record.isStruckout()) {
                    BooleanProperty strike = new BooleanProperty();
                    strike.tag = "strike";
                    rPthis.addChild(strike);
                }
                if (font.record.isMacoutlined()) {
                    BooleanProperty outline = new BooleanProperty();
                    outline.tag = "outline";
                    rPthis.addChild(outline);
                }
                if (font.record.isMacshadowed()) {
                    BooleanProperty shadow = new BooleanProperty();
                    shadow.tag = "shadow";
                    rPthis.addChild(shadow);
                }

                short color = font.getColor();
                // Color index 0 adds no color element; any other index is resolved through the
                // workbook palette to an ARGB value.
                if (color != 0) {
                    Palette palette = workbook.getPalette();
                    Color color2 = new Color();
                    color2.tag = "color";

                    int rgb = HSSFColor.toArgb(palette.getColor(color));
                    // The ARGB int becomes lowercase hex, so 0xFFFF0000 gives ffff0000.
                    color2.rgb = Integer.toHexString(rgb);
                    rPthis.addChild(color2);
                }

                FontSize sz = new FontSize();
                sz.tag = "sz";
                sz.value = (double) font.getFontSize();
                rPthis.addChild(sz);

                byte underline = font.getUnderline();
                if (underline != 0) {
                    UnderlineProperty u = new UnderlineProperty();
                    u.tag = "u";

                    // Codes 1, 2, 0x21 and 0x22 map to single, double, singleAccounting and
                    // doubleAccounting; any other nonzero code still adds a u element but leaves
                    // its value unset.
                    if (underline == 1)
                        u.value = "single";
                    else if (underline == 2)
                        u.value = "double";
                    else if (underline == 33)
                        u.value = "singleAccounting";
                    else if (underline == 34)
                        u.value = "doubleAccounting";

                    rPthis.addChild(u);
                }

                short scheme = font.getScheme();
                if (scheme != 0) {
                    FontScheme schemeStruct = new FontScheme();
                    schemeStruct.tag = "scheme";

                    // Scheme 1 is major and 2 is minor; any other nonzero value adds a scheme
                    // element with no value.
                    if (scheme == 1)
                        schemeStruct.value = "major";
                    else if (scheme == 2)
                        schemeStruct.value = "minor";
                    rPthis.addChild(schemeStruct);
                }
            }

            // Each run covers its own start up to the next run's start, and the last run extends
            // to the end of the string.
            baseIndex = run.start;

            int endIndex = (i != runs.size() - 1) ? runs.get(i + 1).start : source.value.length();
            writeTextRun(relt, source, baseIndex, endIndex);
        }
    }

    /**
     * Appends one t element holding the characters from baseIndex inclusive to endIndex exclusive;
     * substring throws if the offsets fall outside the value or endIndex is below baseIndex.
     */
    private static void writeTextRun(RElt relt, CellRecordSource source, int baseIndex, int endIndex) {
        TextElement tElt = new TextElement();
        tElt.tag = "t";

        String text = source.value.substring(baseIndex, endIndex);
        tElt.text = text;
        relt.addChild(tElt);
    }

    /**
     * Converts a zero-based row and column into an A1 reference. Columns below 26 map straight to
     * one letter. For larger columns, each pass takes the remainder as the next letter from the
     * right, then divides by 26 and subtracts one, giving bijective base 26: column 27 yields B
     * then A, so AB, and column 702 yields AAA.
     */
    String toCellReference(int rowIndex, int columnIndex) {
        String synRefRow = Integer.toString(1 + rowIndex);
        String synRefCol = "";
        if (columnIndex >= 26) {
            StringBuilder builder = new StringBuilder();

            for (int i = columnIndex; i >= 0; i = i / 26 - 1) {
                builder.insert(0, (char) ((i % 26) + 65));
            }

            synRefCol = builder.toString();
        } else
            synRefCol = Character.toString((char) (columnIndex + 65));

        String ans = synRefCol + synRefRow;
        return ans;
    }

    /**
     * Writes mergeCells only when the sheet has merged regions, with count set to their number and
     * one mergeCell per region in the sheet's order; each ref is POI's A1 range text, such as
     * A1:C3.
     */
    void addMergeCells() {
        int count = sheet.getNumMergedRegions();
        if (count > 0) {
            MergeCells mergeCells = new MergeCells();
            mergeCells.tag = "mergeCells";
            worksheet.addChild(mergeCells);
            mergeCells.count = (long) count;
            for (int i1 = 0; i1 < count; i1++) {
                MergeCell mergeCell = new MergeCell();
                mergeCell.tag = "mergeCell";
                mergeCells.children.add(mergeCell);

                mergeCell.ref = sheet.poi.getMergedRegion(i1).formatAsString();
            }
        }
    }

    /**
     * Adds hyperlinks only when the sheet has link records. Links into the workbook keep their
     * text mark as location. Other links get the id of a registered hyperlink relationship whose
     * target equals the link address; if no such relationship exists yet, relId stays unset.
     */
    void addHyperlinks() {
        try {
            List<HyperlinkRecord> records = sheet.getRecords(HyperlinkRecord.class);
            if (records == null || records.size() == 0)
                return;
            Hyperlinks hyperlinks = new Hyperlinks();
            hyperlinks.tag = "hyperlinks";
            worksheet.addChild(hyperlinks);
            // write hyperlinks
            for (int i = 0; i < records.size(); i++) {
                HyperlinkRecord hlink = records.get(i);

                // A single-cell link formats as one reference such as B2, and a larger area as a
                // range such as B2:C4.
                String ref = new CellRangeAddress(hlink.getFirstRow(), hlink.getLastRow(), hlink.getFirstColumn(),
                        hlink.getLastColumn()).formatAsString();

                Hyperlink hyperlink = new Hyperlink();
                hyperlink.tag = "hyperlink";
                hyperlink.ref = ref;
                hyperlink.display = hlink.getAddress();
                if (hlink.isDocumentLink())
                    hyperlink.location = hlink.getTextMark();
                else {
                    String target = hlink.getAddress();
                    Relationship[] rels = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"));
                    // If several relationships share the target, the last one found wins.
                    for (Relationship rel : rels) {
                        if (rel.target.equals(target))
                            hyperlink.relId = rel.id;
                    }
                }

                hyperlinks.children.add(hyperlink);
            }
        } catch (Exception e) {
            // The whole loop sits inside this try, so an exception stops at the failing link while
            // the links already added stay in the element.
            e.printStackTrace();
        }
    }

    /** The sheet's print settings: paper size, orientation, scale, fit to pages and copies. */
    void addPageSetup() {
        org.apache.poi.hssf.usermodel.HSSFPrintSetup print = sheet.poi.getPrintSetup();
        PageSetup pageSetup = new PageSetup();
        pageSetup.tag = "pageSetup";
        pageSetup.paperSize = (long) print.getPaperSize();
        pageSetup.scale = (long) print.getScale();
        pageSetup.fitToWidth = (long) print.getFitWidth();
        pageSetup.fitToHeight = (long) print.getFitHeight();
        pageSetup.orientation = print.getLandscape() ? "landscape" : "portrait";
        pageSetup.copies = (long) print.getCopies();
        worksheet.addChild(pageSetup);
    }

    /**
     * Adds a drawing element only when the patriarch exists and has at least one shape.
     */
    void addDrawing() {
        HssfPatriarch dr = sheet.getDrawing();
        boolean hasDrawings = dr != null && dr.shapes.iterator().hasNext();
        if (hasDrawings) {
            Drawing drawing = new Drawing();
            drawing.tag = "drawing";
            worksheet.addChild(drawing);
            try {
                // This target is the same string save passes to addPart for the drawing, so the
                // two must change together; without a matching relationship, relationshipId stays
                // unset.
                String target = "../drawings/drawing" + sheetIndex + ".xml";
                Relationship[] rels = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing"));
                for (Relationship rel : rels) {
                    if (rel.target.equals(target)) {
                        drawing.relationshipId = rel.id;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Adds one tablePart per table record, each looked up by the table target built from
     * tableIndex; a tablePart is added even when no relationship matches, leaving its id unset.
     */
    void writeTableParts() {
        List<TableRecord> pList = sheet.getRecords(TableRecord.class);
        if (pList == null || pList.size() == 0)
            return;

        TableParts tableParts = new TableParts();
        tableParts.tag = "tableParts";
        worksheet.addChild(tableParts);

        tableParts.count = (long) pList.size();

        for (int i = 0; i < tableParts.count; i++) {
            TablePart tablePart = new TablePart();
            tablePart.tag = "tablePart";

            try {
                String target = "../tables/table" + tableIndex + ".xml";
                Relationship[] rels = relationships.getRelationshipsByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/table"));
                for (Relationship rel : rels) {
                    if (rel.target.equals(target)) {
                        tablePart.relationshipId = rel.id;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tableParts.items.add(tablePart);
        }
    }

    @Override
    public final String getPartName() {
        // sheetIndex 2 gives sheet2.xml.
        return "sheet" + sheetIndex + ".xml";
    }

    @Override
    public final String getContentType() {
        return RelationshipTypes.getRelationType("worksheet");
    }

    /**
     * Writes the drawing part when the patriarch has shapes and the comments part when the sheet
     * has comments, each into its own entry with a content type override, then the relationships.
     * It returns true in every case, because failures are only printed.
     */
    public final boolean save(PackageWriter packageWriter) {
        this.packageWriter = packageWriter;

        // save drawing
        HssfPatriarch dr = sheet.getDrawing();
        // Uses the same test as addDrawing, so a drawing element is written only when this
        // part is saved.
        if (dr != null && dr.shapes.size() > 0) {
            try {
                // Each part gets its own buffer and a fresh serializer stored in the inherited
                // field, so the drawing and comments output never share a stream.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                serializer = Xml.newSerializer();
                serializer.setOutput(out, "UTF-8");
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                DrawingPart drawingPart = new DrawingPart(workbook, sheetIndex);
                // Images are embedded into the package before the drawing XML is written.
                drawingPart.embedImages(this.packageWriter);
                drawingPart.write(serializer);
                // Registers the drawing under the same target that addDrawing searches for.
                addPart(drawingPart, "../drawings/drawing" + sheetIndex + ".xml");

                String entryName = "xl/drawings/drawing" + sheetIndex + ".xml";
                // The entry name has no leading slash, while the override path adds one:
                // xl/drawings/drawing2.xml and /xl/drawings/drawing2.xml.
                this.packageWriter.addEntry(entryName, out);

                String contentType = "application/vnd.openxmlformats-officedocument.drawing+xml";
                this.packageWriter.addOverride("/" + entryName, new ContentType(contentType));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // save comments
        if (sheet.getCommentCount() > 0) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                serializer = Xml.newSerializer();
                serializer.setOutput(out, "UTF-8");
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

                CommentsPart commentsPart = new CommentsPart(workbook, sheetIndex);
                commentsPart.write(serializer);
                // The comments target is one level up from the worksheets folder, matching the
                // entry xl/commentsN.xml written below.
                addPart(commentsPart, "../comments" + sheetIndex + ".xml");

                String entryName = "xl/comments" + sheetIndex + ".xml";
                this.packageWriter.addEntry(entryName, out);

                String contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml";
                this.packageWriter.addOverride("/" + entryName, new ContentType(contentType));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after both addPart calls, so the written relationships reflect the parts added
        // above.
        writeRelationships(relationships, this.packageWriter);

        return true;
    }

}
