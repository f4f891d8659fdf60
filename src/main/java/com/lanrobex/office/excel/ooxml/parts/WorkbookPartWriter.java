/*
 * Converts an in-memory binary-workbook model into SpreadsheetML parts inside an OPC package.
 * write first calls writeParts, which builds each worksheet, then the shared strings, then the
 * styles. For each one it registers a relationship from this part and hands the buffered XML and a
 * content-type override to the PackageWriter. write then builds workbook.xml, whose sheet entries
 * look up the r:ids of those registered relationships, so writeParts must run before
 * writeWorkbook. Last, an anonymous root part records the package-level relationship to
 * xl/workbook.xml.
 */
package com.lanrobex.office.excel.ooxml.parts;

import android.util.Xml;

import com.lanrobex.office.eio.hssf.model.InternalWorkbook;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import org.apache.poi.hssf.record.DefaultRowHeightRecord;
import org.apache.poi.hssf.record.PrintGridlinesRecord;
import org.apache.poi.hssf.record.PrintHeadersRecord;
import org.apache.poi.hssf.record.WindowOneRecord;
import org.apache.poi.hssf.record.WindowTwoRecord;
import org.apache.poi.hssf.record.aggregates.PageSettingsBlock;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.ss.util.CellRangeAddress;
import com.lanrobex.office.excel.opc.error.InvalidContentTypeException;
import com.lanrobex.office.excel.opc.model.ContentType;
import com.lanrobex.office.excel.opc.model.Relationship;
import com.lanrobex.office.spreadsheet.xml.AppProperties;
import com.lanrobex.office.spreadsheet.xml.BookView;
import com.lanrobex.office.spreadsheet.xml.BookViews;
import com.lanrobex.office.spreadsheet.xml.CalcPr;
import com.lanrobex.office.spreadsheet.xml.PageMargins;
import com.lanrobex.office.spreadsheet.xml.PrintOptions;
import com.lanrobex.office.spreadsheet.xml.Sheet;
import com.lanrobex.office.spreadsheet.xml.SheetDimension;
import com.lanrobex.office.spreadsheet.xml.SheetFormatPr;
import com.lanrobex.office.spreadsheet.xml.SheetView;
import com.lanrobex.office.spreadsheet.xml.SheetViews;
import com.lanrobex.office.spreadsheet.xml.Sheets;
import com.lanrobex.office.spreadsheet.xml.Workbook;
import com.lanrobex.office.spreadsheet.xml.WorkbookPr;
import com.lanrobex.office.spreadsheet.xml.Worksheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/** Writes the workbook part together with its worksheet, shared strings and styles parts. */
public final class WorkbookPartWriter extends Part {
	
    /**
     * Set by writeParts and used by the private write helpers, so those helpers only work after
     * writeParts has stored it.
     */
    private PackageWriter pkg; 
    private HssfWorkbook workbook;
    /**
     * Tree for workbook.xml; writeWorkbook appends its children here and then serializes the whole
     * tree under the root tag "workbook".
     */
    private Workbook writer;
    private InternalWorkbook bookRecords;
    
    /**
     * The workbook part (workbook.xml) holds the window settings and the sheets list;
     * it references every sheet (sheetN.xml), the shared strings and the styles.
     */
    public WorkbookPartWriter(HssfWorkbook workbook) {
        // Part base path, against which relative targets such as "worksheets/sheet1.xml" and
        // "styles.xml" resolve.
        basePath = "/xl";
    	this.workbook = workbook;
        bookRecords =  this.workbook.internalWorkbook;
        writer = new Workbook();
    }
	/**
	 * Writes the whole package: the workbook part after the parts it refers to, and the package's
	 * relationship to it.
	 */
	public final void write(PackageWriter packageWriter) throws IOException, InvalidContentTypeException {
		// Must come first, because addSheetEntry reads the worksheet relationships that writeParts
		// registers.
		writeParts(packageWriter);
		// The workbook XML is buffered in memory and only handed to the package once writeWorkbook
		// returns.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer workbookSerializer = Xml.newSerializer();
		workbookSerializer.setOutput(out, "UTF-8");
		writeWorkbook(workbookSerializer);
		packageWriter.addEntry("xl/workbook.xml", out);
		packageWriter.addOverride("/xl/workbook.xml",
				new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml"));
		// Anonymous part with an empty name, standing for the package root; it exists only to own
		// the package-level relationship to the workbook part.
		Part root = new Part() {
			@Override
			public String getPartName() {
				return "";
			}

			@Override
			public String getContentType() {
				return null;
			}
		};
		// Unlike the targets inside this part, this one is written from the package root, so it
		// includes the "xl/" prefix.
		root.addPart(this, "xl/workbook.xml");
		root.writeRelationships(root.relationships, packageWriter);
	}

	/**
	 * Writes the worksheets, shared strings and styles parts into the package,
	 * followed by the relationships of this part.
	 */
	public final boolean writeParts(PackageWriter packageWriter){
		// A sheet that fails to build throws from the call below and is rethrown, so the save
		// fails; the shared strings and styles parts only print their own errors.
		boolean retValue = true;
		// Stored before any helper runs, since every helper writes through this field.
		pkg = packageWriter;

		// Relationships are added in this order: every sheet, then shared strings, then styles.
		try{
			// write sheets
	    	this.writeWorksheets(workbook);
			// write shared strings
	    	this.writeSharedStrings(workbook);
			// write style information
			this.writeStyles(workbook);

		}catch(Exception e){
			retValue = false;
			throw new RuntimeException(e);
		}
		// write the relationships of this part
		this.writeRelationships(relationships, pkg);
		
		// Reached only when no exception escaped, so the value returned here is true.
		return retValue;
	}

    private boolean writeWorksheets(HssfWorkbook hssfWorkbook){
    	boolean ret = true;
    	try{
	        // The loop index is 0-based, but part numbers are 1-based; index 0 becomes sheet1.xml
	        // with sheetId 1.
	        int sheetCount = hssfWorkbook.getSheetCount();
	        for (int index = 0; index < sheetCount; index++) {
	            HssfSheet sheet = hssfWorkbook.getSheetAt(index);
	            

	            // write to a local buffer
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	    		// Each sheet gets a fresh serializer bound to its own buffer, with indented
	    		// output; the shared serializer field is then reused by the later parts.
	    		serializer = Xml.newSerializer();
	    		serializer.setOutput(out, "UTF-8");
	    		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

	    		WorksheetWriter sheetWriter = new WorksheetWriter(hssfWorkbook, sheet, index + 1);
	    		sheetWriter.save(pkg);
	    		XmlSerializer sheetSerializer = serializer;
	    		try {
	    			// A fresh tree replaces any earlier one; children are appended in the element
	    			// order that SpreadsheetML requires for a worksheet, so moving any block below
	    			// changes the order in the output.
	    			sheetWriter.worksheet = new Worksheet();
	    			sheetWriter.worksheet.tag = "worksheet";
	    			sheetSerializer.startDocument("UTF-8", true);

	    			// <dimension ref="A1:C5"/>
	    			SheetDimension dimension = new SheetDimension();
	    			dimension.tag = "dimension";
	    			sheetWriter.worksheet.addChild(dimension);
	    			// The first column is fixed at 0. Example: first row 0, last row 4 and max
	    			// column 2 give new CellRangeAddress(0, 4, 0, 2), formatted as "A1:C5".
	    			int firstRow = sheet.firstRowNum;
	    			short firstCol = 0;
	    			int lastRow = sheet.lastRowNum;
	    			short lastCol = (short) sheet.getMaxColumn();
	    			dimension.ref = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol).formatAsString();

	    			// <sheetViews><sheetView .../></sheetViews>
	    			SheetViews sheetViews = new SheetViews();
	    			sheetViews.tag = "sheetViews";
	    			sheetWriter.worksheet.addChild(sheetViews);
	    			SheetView sheetView = new SheetView();
	    			sheetView.tag = "sheetView";
	    			sheetViews.children.add(sheetView);
	    			WindowTwoRecord windowTwo = sheetWriter.internalSheet.getWindowTwo();
	    			// View id 0 points to the single workbookView that writeWorkbook writes.
	    			sheetView.workbookViewId = 0L;
	    			sheetView.showFormulas = windowTwo.getDisplayFormulas();
	    			sheetView.showGridLines = windowTwo.getDisplayGridlines();
	    			sheetView.tabSelected = windowTwo.getSelected();
	    			sheetView.showOutlineSymbols = windowTwo.getDisplayGuts();
	    			sheetView.showRowColHeaders = windowTwo.getDisplayRowColHeadings();
	    			sheetView.showZeros = windowTwo.getDisplayZeros();
	    			sheetView.zoomScaleNormal = (long) windowTwo.getNormalZoom();
	    			// In the default view the top-left cell is pinned to A1.
	    			sheetView.rightToLeft = windowTwo.getArabic();
	    			// Only a scrolled view (non-zero top row or left column) gets a computed
	    			// reference.
	    			if (windowTwo.getTopRow() != 0 || windowTwo.getLeftCol() != 0) {
	    				sheetView.topLeftCell = sheetWriter.toCellReference(windowTwo.getTopRow(), windowTwo.getLeftCol());
	    			} else {
	    				sheetView.topLeftCell = "A1";
	    			}

	    			// <sheetFormatPr .../>, default row height is stored in twips
	    			SheetFormatPr formatPr = new SheetFormatPr();
	    			formatPr.tag = "sheetFormatPr";
	    			sheetWriter.worksheet.addChild(formatPr);
	    			// Converts twips to points; for example 300 twips / 20.0 = 15.0 points.
	    			double rowHeight = sheetWriter.internalSheet.getDefaultRowHeight() / 20.0;
	    			double columnWidth = sheetWriter.internalSheet.getDefaultColumnWidth();
	    			formatPr.defaultRowHeight = rowHeight;
	    			formatPr.defaultColWidth = columnWidth;
	    			// The default row height record's options: 2 hidden rows, 4 thick top, 8 thick bottom.
	    			short options = ((DefaultRowHeightRecord) sheetWriter.internalSheet
	    					.findFirstRecordBySid(DefaultRowHeightRecord.sid)).getOptionFlags();
	    			formatPr.zeroHeight = (options & 2) != 0;
	    			formatPr.thickTop = (options & 4) != 0;
	    			formatPr.thickBottom = (options & 8) != 0;
	    			// These helpers append cols, sheetData, mergeCells and hyperlinks between
	    			// sheetFormatPr and printOptions, which is the order the schema expects.
	    			sheetWriter.addColumns();
	    			sheetWriter.addSheetData();
	    			sheetWriter.addMergeCells();
	    			sheetWriter.addHyperlinks();

	    			// <printOptions gridLines=".." headings=".."/>
	    			PrintOptions printOptions = new PrintOptions();
	    			printOptions.tag = "printOptions";
	    			sheetWriter.worksheet.addChild(printOptions);
	    			PrintGridlinesRecord gridlines = sheetWriter.sheet.internalSheet.getPrintGridlines();
	    			// A missing record is written as false rather than left unset.
	    			printOptions.gridLines = gridlines == null ? false : gridlines.getPrintGridlines();
	    			PrintHeadersRecord headers = sheetWriter.sheet.internalSheet.getPrintHeaders();
	    			printOptions.headings = headers == null ? false : headers.getPrintHeaders();

	    			// <pageMargins left=".." right=".." top=".." bottom=".." header=".." footer=".."/>
	    			PageMargins margins = new PageMargins();
	    			margins.tag = "pageMargins";
	    			sheetWriter.worksheet.addChild(margins);
	    			PageSettingsBlock block = sheetWriter.internalSheet.getPageSettings();
	    			// POI's margin indices are 0 left, 1 right, 2 top and 3 bottom, so they are
	    			// read out of index order here.
	    			double left = block.getMargin((short) 0);
	    			double top = block.getMargin((short) 2);
	    			double right = block.getMargin((short) 1);
	    			double bottom = block.getMargin((short) 3);
	    			// The header and footer margins come from the print setup, not from the page
	    			// settings block.
	    			HSSFPrintSetup printSetup = sheetWriter.sheet.poi.getPrintSetup();
	    			double footer = printSetup.getFooterMargin();
	    			double header = printSetup.getHeaderMargin();
	    			margins.left = left;
	    			margins.top = top;
	    			margins.right = right;
	    			margins.bottom = bottom;
	    			margins.footer = footer;
	    			margins.header = header;
	    			sheetWriter.addPageSetup();
	    			sheetWriter.addDrawing();
	    			// The tree is written with its own tag, "worksheet", as the root element name.
	    			sheetWriter.worksheet.writeTo(sheetWriter.worksheet, sheetSerializer, sheetWriter.worksheet.tag);
	    			sheetSerializer.endDocument();
	    		} catch (Exception e) {
	    			// Errors are printed and rethrown, so no broken sheet is added to the package.
	    			e.printStackTrace();
	    			throw new RuntimeException(e);
	    		}

	    		
	    		// This target must equal the url built in addSheetEntry ("worksheets/sheetN.xml",
	    		// relative to /xl), or that sheet gets no r:id. Reached only when the sheet was
	    		// built.
	    		this.addPart(sheetWriter, "worksheets/sheet"+(index+1)+".xml"); //$NON-NLS-1$ //$NON-NLS-2$
	    		// The package entry name is taken from the package root, so it carries "xl/",
	    		// while the relationship target above does not.
	    		String name = "xl/worksheets/sheet"+(index+1)+".xml";
	    		pkg.addEntry(name, out);
	    		
	            ContentType type = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
	            // Override part names need a leading slash, for example
	            // "/xl/worksheets/sheet1.xml".
	            pkg.addOverride("/" + name, type);
	    	}

    	}catch(Exception e){
    		ret = false;
    		e.printStackTrace();
    		// The wrapped exception is wrapped again by writeParts, so a failing sheet aborts the
    		// whole write.
    		throw new RuntimeException(e);
    	}

		return ret;
    }
    
    /** 
     * Writes xl/sharedStrings.xml; worksheet cells refer to its entries by index.
     */
    private boolean writeSharedStrings(HssfWorkbook hssfWorkbook){
    	boolean ret = true;
    	
    	try{
	        // write to a local buffer
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A new serializer replaces the field value left over from the last sheet, so output
			// does not go into a sheet's buffer.
			serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	
			SharedStringsWriter ssWriter = new SharedStringsWriter(hssfWorkbook);
			ssWriter.write(serializer);
			// The relationship is registered before the entry is added; an exception from the
			// entry or override steps is printed only, leaving the relationship registered.
			this.addPart(ssWriter, "sharedStrings.xml"); //$NON-NLS-1$
			pkg.addEntry("xl/sharedStrings.xml", out);
			
			ContentType type = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
	        pkg.addOverride("/" + "xl/sharedStrings.xml", type);
    	}catch(Exception e){
    		ret = false;
    		e.printStackTrace();
    	}

		return ret;
    }
    private boolean writeStyles(HssfWorkbook hssfWorkbook){
    	
    	boolean ret = true;
    	try{

            // write to a local buffer
            ByteArrayOutputStream out = new ByteArrayOutputStream();
    		serializer = Xml.newSerializer();
    		serializer.setOutput(out, "UTF-8");
    		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

    		// Same sequence as the shared strings: serialize into the buffer, register the
    		// relationship, add the entry, then add the override.
    		StyleSheetWriter svWriter = new StyleSheetWriter(hssfWorkbook);
    		svWriter.write(serializer);
    		this.addPart(svWriter, "styles.xml"); //$NON-NLS-1$
			pkg.addEntry("xl/styles.xml", out);

			
			ContentType type = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
	        pkg.addOverride("/" + "xl/styles.xml", type);
	        
    	}catch(Exception e){
    		ret = false;
    		e.printStackTrace();
    	}
    		
    	return ret;
    }
    
    

	/** write workbook to the given serializer. */
	public final void writeWorkbook(XmlSerializer serializer) {

		try {
			// <fileVersion appName=".." lastEdited="4" lowestEdited="4"
			// rupBuild="4505"/>
			AppProperties avp = new AppProperties();
			avp.tag = "fileVersion";
			avp.appName = "Tabula";
			avp.lastEdited = "4";
			avp.lowestEdited = "4";
			avp.rupBuild = "4505";
			writer.addChild(avp);

			// <workbookPr defaultThemeVersion="124226"/>
			WorkbookPr wbPr = new WorkbookPr();
			wbPr.tag = "workbookPr";
			wbPr.defaultThemeVersion = 124226L;
			writer.addChild(wbPr);

			// <bookViews>
			// <workbookView xWindow="240" yWindow="60" windowWidth="11715"
			// windowHeight="8505"/>
			// </bookViews>
			BookViews bkV = new BookViews();
			bkV.tag = "bookViews";
			{
				BookView bkView = new BookView();
				bkView.tag = "workbookView";
				// Read from the POI workbook's window-one record, which supplies both the window
				// geometry and the active and first visible tabs.
				WindowOneRecord rec = workbook.poi.getInternalWorkbook().getWindowOne();
				if (rec.getHidden()) {
					bkView.visibility = "hidden";
				} else {
					bkView.visibility = "visible";
				}
				// The hold values are the window position; the narrowing casts match the int and
				// long fields of BookView.
				bkView.xWindow = (int) rec.getHorizontalHold();
				bkView.yWindow = (int) rec.getVerticalHold();
				bkView.windowWidth = (long) rec.getWidth();
				bkView.windowHeight = (long) rec.getHeight();
				bkView.activeTab = (long) rec.getActiveSheetIndex();
				bkView.firstSheet = (long) rec.getFirstVisibleTab();
				bkV.children.add(bkView);
			}
			writer.addChild(bkV);

			// <sheets>
			// <sheet name="Sheet1" sheetId="1" state="hidden" r:id="rId1"/>
			// <sheet name="Sheet2" sheetId="2" r:id="rId2"/>
			// </sheets>
			Sheets sets = new Sheets();
			sets.tag = "sheets";
			List<HssfSheet> sheets = workbook.sheets;
			// A null or empty list still produces an empty sheets element.
			if (sheets != null && sheets.size() != 0) {
				for (int i = 0; i < sheets.size(); i++) {
					// Passes the same 1-based number used for sheetN.xml, and the hidden flag is
					// looked up by the 0-based index.
					addSheetEntry(sets, sheets.get(i), i + 1, workbook.poi.isSheetHidden(i));
				}
			}
			writer.addChild(sets);

			{
				// <calcPr calcId="124519"/>
				CalcPr calcPr = new CalcPr();
				calcPr.tag = "calcPr";
				calcPr.calcId = 124519L;
				writer.addChild(calcPr);
			}

			// The document starts only after the whole tree is built. Errors are printed and not
			// rethrown, so write goes on and adds whatever reached the buffer.
			serializer.startDocument("UTF-8", true);
			writer.writeTo(writer, serializer, "workbook");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (IllegalStateException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	private void addSheetEntry(Sheets sheets, HssfSheet sheet, int i,
			boolean hidden) {// r:id="rId1"
		try {
			Sheet sheetEntry = new Sheet();
			sheetEntry.tag = "sheet";
			sheetEntry.name = sheet.getName();
			sheetEntry.sheetId = (long) i;
			// Must match the target used in writeWorksheets, for example "worksheets/sheet2.xml"
			// for i = 2.
			String url = "worksheets/sheet" + i + ".xml";
			// Scans every worksheet relationship; if no target matches, rId stays unset, and if
			// several match, the last one wins.
			for (Relationship rel : this.relationships
					.getRelationshipsByType(new URI(
							"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"))) {
				if (rel.target.equals(url)) {
					sheetEntry.rId = rel.id;
				}
			}

			if (hidden) {
				sheetEntry.state = "hidden";
			} else {
				sheetEntry.state = "visible";
			}

			// The entry is added only as the last step, so any exception above leaves this sheet
			// out of the sheets element without any message.
			sheets.children.add(sheetEntry);

		} catch (Exception e) {
		}

	}

	@Override
	public final String getPartName() {
		// Relative name, which resolves against the "/xl" base path set in the constructor.
		return "workbook.xml";
	}

	@Override
	public final String getContentType() {
		return RelationshipTypes.getRelationType("officeDocument");
	}
}
