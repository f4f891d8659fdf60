/*
 * Streams one sheet part of a spreadsheet package through SAX callbacks and fills an HssfSheet.
 * onStartElement and onEndElement move an integer state through worksheet or chartsheet,
 * sheetData, rows, cells and inline strings; other branches apply column widths, merged ranges,
 * gridline and frozen-pane settings. Cell text stays in the inherited character buffer until </c>,
 * when setCellValue turns it into a boolean, number, error, string or formula value and resolves
 * shared-string indices through the strings parser. The constructor puts the sheet into loading
 * mode, the closing worksheet or chartsheet tag ends it, and closing sheetData reports progress to
 * the loader given to setLoader. Drawing relationship ids met along the way are kept for getRelId
 * and getRelCount.
 */
package com.lanrobex.office.excel.drawing;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.CellRange;
import com.lanrobex.office.eio.ss.util.CellReference;

public final class SheetSaxHandler extends XmlStreamHandler
{
	// attributes
	protected boolean hasDrawing = false;
	/**
	 * May be null; shared-string cells then keep their raw index text as the string value.
	 */
	protected SharedStringsParser sharedStrings;
	protected StyleLookup styleLookup;
	protected HssfWorkbook formatTable;
	
	protected HssfSheet sheet;
	
	/**
	 * Parser position: 0 before the root, 1 worksheet, 2 sheetData, 3 sheetViews, 4 cols, 5
	 * chartsheet, 6 mergeCells, 7 row, 8 sheetView, 10 cell, 11 inline string, 12 rich-text run,
	 * 13 phonetic run. Each end tag returns to the enclosing state.
	 */
	protected int state;
	protected HssfRow row;
	/**
	 * Zero-based index of the last row created; it starts at -1 so the first <row> without an r
	 * attribute lands on 0.
	 */
	protected int rowIndex;
	protected long counter;
	/**
	 * Cell being filled between <c> and </c>; it is null when the row or column was skipped, which
	 * makes setCellValue do nothing.
	 */
	protected CellStyleInfo cell;
	protected int column;
	/**
	 * Value kind taken from the t attribute: 0 boolean, 1 error, 2 inline string, 3 number (also
	 * the default), 4 shared string, 5 formula string.
	 */
	protected int cellType;
	protected boolean isSharedString;
	protected ArrayList<String> strings;
	protected boolean isChartSheet;
	protected long limit;
	protected long lastIndex;
	protected String pendingText;
	protected String sheetName;
	/**
	 * Formula text gathered from <f> and cleared at each <c> start; when set, setCellValue stores
	 * a formula instead of a plain value.
	 */
	protected String formula;
	/**
	 * Set once a <col> starts beyond column index 50; every later <col> is then ignored.
	 */
	protected boolean columnLimitReached;
	/**
	 * Relationship ids of <drawing> elements in document order, created on first use.
	 */
	protected ArrayList<String> relIds;
	/** The loader of the package, which tells whether it holds the sheet part and takes progress. */
	protected DrawingLoader workbookReader;
	protected int progressStep;
	
	public SheetSaxHandler (HssfWorkbook formatTable, HssfSheet sheet, SharedStringsParser stringsParser, StyleLookup styleLookup, String sheetName)
	{
		// Without a sheet, workbook and style lookup the fields keep their defaults, so sheet
		// stays null.
		boolean isSheetValid = (null != sheet && null != formatTable && null != styleLookup);
		if (isSheetValid)
		{
			this.sharedStrings = stringsParser;
			this.styleLookup = styleLookup;
			
			this.formatTable = formatTable;
			this.sheet = sheet;
			this.state = 0;
			this.rowIndex = -1;
			this.counter = 0;
			this.isSharedString = false;
			this.strings = null;
			this.isChartSheet = false;
			limit = 5;
			lastIndex = -1;
			pendingText = null;
			this.sheetName = new String (sheetName);
			this.formula = null;
			columnLimitReached = false;
			
			// Loading mode lasts until the closing worksheet or chartsheet tag calls
			// finishLoading.
			sheet.setLoading (true);
			
			this.hasDrawing = false;
			this.relIds = null;
		}
		
		return;
	}
	
	/**
	 * Called at </c> with the gathered text. With a formula, the formula is set, with type code 2
	 * as the fallback if it is rejected. The text is then read as an integer boolean when cellType
	 * is 0, else as a double, and kept as a string record if parsing fails. Without a formula,
	 * shared-string indices are resolved first, then the cellType branch sets the type and value.
	 */
	private void setCellValue (String strVal)
	{
		if (null != cell && null != strVal)
		{
			if (null != formula)
			{
				if (null != formula)
				{
					try
					{
						cell.setCellFormula (formula);
					}
					catch (Exception e)
					{
						cell.setCellType (2);
					}
				}
				
				CellValueRecord cellRecd = new CellValueRecord (strVal);
				
				try
				{
					if (0 == cellType)
					{
						// Any nonzero integer counts as true; text such as "TRUE" fails to parse
						// and falls back to the string record.
						int value = Integer.valueOf(strVal);
						if (0 == value)
						{
							cell.setCellValue (false);
						}
						else
						{
							cell.setCellValue (true);
						}
					}
					else
					{
						double value = Double.valueOf(strVal);
						cell.setCellValue (value);
					}
				}
				catch (Exception e)
				{
					cell.setCellValue (cellRecd);
				}
			}
			else
			{
				if (isSharedString && null != sharedStrings)
				{
					int index = Integer.valueOf(strVal);
					SharedStringsParser parser = sharedStrings;
					// An index outside the table, or a missing table, yields an empty string; for
					// example index 3 with two strings gives "".
					strVal = (null != parser.strings && index < parser.strings.size() && index >= 0) ? parser.strings.get (index) : "";
				}
				
				// Each branch sets the type before parsing, so a value that fails to parse, such
				// as non-numeric text in a number cell, leaves the cell with only its type set.
				try
				{
					if (cellType == 4) // Shared string
					{
						cell.setCellType (1);
						CellValueRecord cellRecd = new CellValueRecord (strVal);
						cell.setCellValue (cellRecd);
					}
					else if (cellType == 2) // Inline string
					{
						cell.setCellType (1);
						CellValueRecord cellRecd = new CellValueRecord (strVal);
						cell.setCellValue (cellRecd);
					}
					else if (cellType == 5) // formula string
					{
						cell.setCellType (2);
						
						CellValueRecord cellRecd = new CellValueRecord (strVal);
						cell.setCellValue (cellRecd);
					}
					else if (cellType == 0) // boolean
					{
						cell.setCellType (4);
						int boolValue = Integer.valueOf(strVal);
						if (0 == boolValue)
						{
							cell.setCellValue (false);
						}
						else
						{
							cell.setCellValue (true);
						}
					}
					else if (cellType == 1) // Error
					{
						cell.setCellType (5);
						// The error value is read as an integer and narrowed to a byte.
						int errorType = Integer.valueOf(strVal);
						cell.setErrorValue ((byte) errorType);
					}
					else if (cellType == 3) // values
					{
						cell.setCellType (0);
						double value = Double.valueOf(strVal);
						cell.setCellValue (value);
					}
					else // default
					{
						cell.setCellType (1);
						CellValueRecord cellRecd = new CellValueRecord (strVal);
						cell.setCellValue (cellRecd);
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		
		return;
	}
	
	/**
	 * Reads only uppercase letters as base-26 digits and ignores everything else. For "AB12", A
	 * gives 1, then 1*26+2=28, and minus one gives 27. A string with no letters gives -1.
	 */
	private static int parseColumn (String colRef)
	{
		int result = 0;
		
		int length = colRef.length();
		for (int i = 0; i < length; ++i)
		{
			int ch = colRef.charAt(i);
			if (ch >= 'A' && ch <= 'Z')
			{
				result = (26 * result) + (ch - 'A' + 1);
			}
		}
		
		// Convert the 1-based column number to a 0-based index.
		result--;
		
		return result;
	}
	
    public final String getRelId (int index)
    {
    	// Returns null for an index outside 0..getRelCount()-1 or when no drawing was seen.
    	if (null != relIds && index >= 0 && index < relIds.size())
    	{
    		return relIds.get (index);
    	}
    	
    	return null;
    }
    
    public final int getRelCount()
    {
    	if (null != relIds)
    	{
    		return relIds.size();
    	}
    	
    	return 0;
    }
    
	/**
	 * Creates the cell named by the r attribute, sets cellType from t and applies the s style when
	 * it indexes a known cell style. cell stays null when the current row was skipped, r is
	 * missing, or the column index is 256 or more.
	 */
	private void readCellAttributes (Attributes attr)
	{
		this.cell = null;
		if (null != row)
		{
			
			int indexR = attr.getIndex ("r");
			if (-1 != indexR)
			{
				String nameAttr = attr.getValue (indexR);
				String typeAttr = null;
				int indexT = attr.getIndex ("t");
				if (-1 != indexT)
				{
					typeAttr = attr.getValue (indexT);
				}

				int column = parseColumn (nameAttr);
				isSharedString = false;
				
				// A missing t means a number; an unrecognised t leaves cellType as it was set
				// before this call.
				if (null == typeAttr)
				{
					cellType = 3; // values
				}
				else if (typeAttr.compareTo("s") == 0)
				{
					isSharedString = true;
					cellType = 4; // string
				}
				else if (typeAttr.compareTo("b") == 0)
				{
					cellType = 0; // boolean
				}
				else if (typeAttr.compareTo("e") == 0)
				{
					cellType = 1; // error
				}
				else if (typeAttr.compareTo("inlineStr") == 0)
				{
					cellType = 2; // inline string
				}
				else if (typeAttr.compareTo("str") == 0)
				{
					cellType = 5; // string
				}
				else if (typeAttr.compareTo("n") == 0)
				{
					cellType = 3; // values	
				}
				
				// Only the first 256 columns are kept.
				if (column < 256)
				{
					cell = row.createCell (column);
					this.column = column;
					
					String styleAttr = null;
					int indexS = attr.getIndex ("s");
					if (-1 != indexS)
					{
						styleAttr = attr.getValue (indexS);
					}
					if (null != styleAttr)
					{
						int styleIndex = Integer.valueOf(styleAttr);
						// The style index is checked against the workbook's style count before the
						// lookup.
						if (styleIndex >= 0 && styleIndex < this.formatTable.getNumCellStyles())
						{
							CellRef xfRecord = styleLookup.getStyle (styleIndex);
							if (null != xfRecord)
							{
								cell.setCellStyle (xfRecord);
							}
						}
					}
				}
			}
		}
		
		return;
	}
	
	/**
	 * Takes the id attribute in the relationships namespace; an element without it adds nothing.
	 */
	private void readDrawingRelation (Attributes attr)
	{
		int indexRelId = attr.getIndex ("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		if (-1 != indexRelId)
		{
			String value = attr.getValue (indexRelId);
			if (null != value)
			{
				if (null == relIds)
				{
					relIds = new ArrayList<String>();
				}
				
				relIds.add (value);
			}
		}
		
		return;
	}
	
	/**
	 * Closing tags only move the state back out or finish work. A tag that does not close the
	 * current state is ignored, and every call returns true.
	 */
	@Override
	protected final boolean onEndElement (String namespaceURI, String sName)
	{
		switch (state)
		{
		default:
		{
			break;
		}
		
		case 1:
		{
			if (sName.compareTo ("worksheet") == 0)
			{
				state = 0;
				if (null != sheet)
				{
					sheet.finishLoading();
				}
			}
			
			break;
		}
		
		case 2: // sheetData
		{
			if (sName.compareTo ("sheetData") == 0)
			{
				state = 1;
				if (null != workbookReader)
				{
					// Progress advances by this sheet's step once its cell data has been read.
					workbookReader.reportProgress (workbookReader.getProgress() + progressStep);
				}
			}
			break;
		}
		
		case 3: // sheetViews
		{
			if (sName.compareTo ("sheetViews") == 0)
			{
				state = 1;
			}
			break;
		}
		
		case 4: // cols
		{
			if (sName.compareTo ("cols") == 0)
			{
				state = 1;
			}
			break;
		}
		
		case 5: // chartSheet
		{
			if (sName.compareTo ("chartsheet") == 0)
			{
				state = 0;
				if (null != sheet)
				{
					sheet.finishLoading();
				}
			}
			break;
		}
		
		case 6: // merge cells
		{
			if (sName.compareTo ("mergeCells") == 0)
			{
				state = 1;
			}
			break;
		}
		
		case 7: // row
		{
			if (sName.compareTo ("row") == 0)
			{
				state = 2;
			}
			break;
		}
		
		case 8: // sheetView
		{
			if (sName.compareTo ("sheetView") == 0)
			{
				state = 3;
			}
			break;
		}
		
		case 10: // cell
		{
			if (sName.compareTo ("c") == 0)
			{
				this.state = 7;
				
				// The collected text becomes the value, then the buffer is emptied so the next
				// cell starts fresh.
				setCellValue (characters);
				resetCharacters();
			}
			else if (sName.compareTo ("v") == 0)
			{
				collecting = false;
			}
			else if (sName.compareTo ("f") == 0)
			{
				// Formula text is appended and the buffer is reset, so only the text of the
				// following <v> reaches setCellValue at </c>.
				collecting = false;
				if (null != characters)
				{
					if (null != formula)
					{
						formula = formula.concat (characters);
					}
					else
					{
						formula = new String (characters);
					}
				}
				
				resetCharacters();
			}
			break;
		}
		
		case 11:
		{
			if (sName.compareTo ("t") == 0)
			{
				collecting = false;
			}
			else if (sName.compareTo ("is") == 0)
			{
				// Goes back to the cell state so that </c> stores the collected inline text.
				state = 10; // cell
			}
			break;
		}
		
		case 12:
		{
			if (sName.compareTo ("t") == 0)
			{
				collecting = false;
			}
			else if (sName.compareTo ("r") == 0)
			{
				state = 11;
			}
			break;
		}
		
		case 13:
		{
			if (sName.compareTo ("t") == 0)
			{
				collecting = false;
			}
			else if (sName.compareTo ("rPh") == 0)
			{
				state = 11;
			}
			break;
		}
		}
		
		return true;
	}
	
	/**
	 * Returns false only for an element other than <row> inside sheetData, which also marks the
	 * read status as bad XML.
	 */
	@Override
	protected final boolean onStartElement (String namespaceURI, String localName, Attributes attr)
	{
		boolean isHandled = true;

		switch (state)
		{
		default:
		{
			if (localName.compareTo ("worksheet") == 0)
			{
				state = 1;
				isHandled = true;
			}
			else if (localName.compareTo ("chartsheet") == 0)
			{
				state = 5;
				isChartSheet = true;
				if (null != sheet)
				{
					sheet.setChartSheet (true);
				}
				
				isHandled = true;
			}
			break;
		}
		
		case 1: // worksheet
		{
			isHandled = true;
			if (localName.compareTo ("sheetData") == 0)
			{
				state = 2; // rows
			}
			else if (localName.compareTo ("cols") == 0)
			{
				state = 4; // columns
			}
			else if (localName.compareTo ("sheetViews") == 0)
			{
				state = 3; // sheetViews
			}
			else if (localName.compareTo ("sheetFormatPr") == 0)
			{
				if (null != sheet)
				{
					String defaultColWidth = attr.getValue ("defaultColWidth");
					if (null != defaultColWidth)
					{
						// The default column width is rounded to a whole number; for example 8.43
						// becomes 8.
						int value = (int)(Math.round(Float.valueOf(defaultColWidth)));
						sheet.internalSheet.setDefaultColumnWidth (value);
					}
					String defaultRowHeight = attr.getValue ("defaultRowHeight");
					if (null != defaultRowHeight)
					{
						float value = Float.valueOf(defaultRowHeight);
						// The default row height is multiplied by 20 and truncated to a short; for
						// example 15 becomes 300.
						value *= 20.0f;
						sheet.internalSheet.setDefaultRowHeight ((short)((value)));
					}
				}
			}
			else if (localName.compareTo ("mergeCells") == 0)
			{
				state = 6; // Merge cells
			}
			else if (localName.compareTo ("drawing") == 0)
			{
				hasDrawing = true;
				readDrawingRelation (attr);
			}
			
			break;
		}
		
		case 2: // sheetData.
		{
			isHandled = true;
			if (localName.compareTo ("row") == 0)
			{
				state = 7; // Read cells.
				row = null;
				
				int nRow = -1;
				
				String rowAttr = null;
				int indexRow = attr.getIndex ("r");
				if (-1 != indexRow)
				{
					rowAttr = attr.getValue (indexRow);
					int num = Integer.valueOf(rowAttr);
					nRow = num - 1;
				}
				
				String styleAttr = null;
				int indexS = attr.getIndex ("s");
				if (-1 != indexS)
				{
					styleAttr = attr.getValue (indexS);
				}
				
				boolean useCustomRowFormat = false;
				
				String customFmtAttr = null;
				int indexCustomFormat = attr.getIndex ("customFormat");
				if (-1 != indexCustomFormat)
				{
					customFmtAttr = attr.getValue (indexCustomFormat);
					if ("true".equals(customFmtAttr))
					{
						useCustomRowFormat = true;
					}
				}
				
				boolean hasHeight = false;
				String heightAttr = null;
				int indexHt = attr.getIndex ("ht");
				if (-1 != indexHt)
				{
					hasHeight = true;
					heightAttr = attr.getValue (indexHt);
				}
				
				// Each row is placed one past the last, or jumps to r-1 when r is further ahead; a
				// smaller r is ignored. For r=1, then no r, then r=5, the rows are 0, 1 and 4.
				++rowIndex;
				
				if (nRow != -1 && nRow > rowIndex)
				{
					rowIndex = nRow;
				}
				
				// Rows at index 65535 or more are not created, so row stays null and their cells
				// are dropped.
				if (rowIndex < 65535)
				{
					row = sheet.createRow (rowIndex);
					if (hasHeight)
					{
						float rowHeight = Float.valueOf(heightAttr);
						// A height of -1 is passed through as -1; other heights are scaled by 20
						// and truncated, so 12.75 becomes 255.
						if (-1.0f == rowHeight)
						{
							this.row.setHeight ((short) -1);
						}
						else
						{
							int nRowHeight = (int)(rowHeight * 20.0f);
							this.row.setHeight ((short)nRowHeight);
						}
					}
					
					// The row style is applied only when customFormat is "true" and s names a
					// known style.
					if (useCustomRowFormat && null != styleAttr)
					{
						int styleIndex = Integer.valueOf(styleAttr);
						if (styleIndex >= 0 && styleIndex < this.formatTable.getNumCellStyles())
						{
							CellRef xf = styleLookup.getStyle (styleIndex);
							if (null != xf)
							{
								this.row.setRowStyle (xf);
							}
						}
					}
				}
			}
			else
			{
				status = EReadStatus.EBadXml;
				isHandled = false;
			}
			break;
		}
		
		case 3: // sheetViews
		{
			isHandled = true;
			if (localName.compareTo ("sheetView") == 0)
			{
				if (null != sheet)
				{
					int index = attr.getIndex ("showGridLines");
					// Gridlines are shown unless showGridLines is exactly "0".
					if (-1 == index)
					{
						sheet.setDisplayGridlines (true);
					}
					else
					{
						String result = attr.getValue (index);
						if (result.compareTo ("0") == 0)
						{
							sheet.setDisplayGridlines (false);
						}
						else
						{
							sheet.setDisplayGridlines (true);
						}
					}
				}
				
				state = 8;
			}
			
			break;
		}
		
		case 4: // cols
		{
			isHandled = true;
			// Each <col> needs min, max and width, and missing any one of them skips it. The
			// one-based min and max become zero-based.
			if (localName.compareTo ("col") == 0 && null != sheet && false == columnLimitReached)
			{
				int minIndex;
				String minAttr = null;
				
				int indexMin = attr.getIndex ("min");
				if (-1 != indexMin)
				{
					minAttr = attr.getValue (indexMin);
					minIndex = Integer.valueOf (minAttr);
					minIndex--;
				}
				else
				{
					break;
				}
				
				int maxIndex;
				String maxAttr = null;
				
				int indexMax = attr.getIndex ("max");
				if (-1 != indexMax)
				{
					maxAttr = attr.getValue (indexMax);
					maxIndex = Integer.valueOf(maxAttr);
					maxIndex--;
				}
				else
				{
					break;
				}
				
				String widthAttr = null;
				double width = 0.;
				int widthInCharacters;
				
				int indexWidth = attr.getIndex ("width");
				if (-1 != indexWidth)
				{
					widthAttr = attr.getValue (indexWidth);
					width = Double.valueOf(widthAttr);
					// The width is scaled by 256 and truncated; for example 8.43 becomes 2158.
					widthInCharacters = (int)(256.0 * width);
				}
				else
				{
					break;
				}
				
				int limitReached = 50;
				if (minIndex > limitReached)
				{
					columnLimitReached = true;
					break;
				}
				
				// A span wider than 50 is cut to 51 columns, so min=3 and max=100 set indices 2 to
				// 52.
				if ((maxIndex - minIndex) > limitReached)
				{
					maxIndex = minIndex + limitReached;
				}
				
				for (int index = minIndex; index <= maxIndex; ++index)
				{
					sheet.setColumnWidth (index, widthInCharacters);
				}
			}
			
			break;
		}
		
		case 5: // chartSheet
		{
			isHandled = true;
			if (localName.compareTo ("drawing") == 0)
			{
				hasDrawing = true;
				readDrawingRelation (attr);
			}
			
			break;
		}
		
		case 6: // merge cells.
		{
			isHandled = true;
			if (localName.compareTo ("mergeCell") == 0 && null != sheet)
			{
				int indexRef = attr.getIndex ("ref");
				if (-1 != indexRef)
				{
					String value = attr.getValue (indexRef);
					// Each end of the range is normalised so that columns past the 256th become
					// IV; a single reference makes a one-cell range.
					String[] refs = value.split (":");
					String startRef = normalizeCellRef(refs[0]);
					String ref = startRef;
					if (refs.length > 1)
					{
						String endRef = normalizeCellRef(refs[1]);
						ref = startRef + ":" + endRef;
					}
					
					int separator = ref.indexOf (":");
					CellReference first;
					CellReference last;
					if (separator == -1)
					{
						last = new CellReference (ref);
						first = last;
					}
					else
					{
						first = new CellReference (ref.substring (0, separator));
						last = new CellReference (ref.substring (separator + 1));
					}
					
					// CellRange takes the first row, last row, first column and last column, in
					// that order.
					CellRange range = new CellRange (first.row, last.row, (short) first.column, (short) last.column);
					sheet.addMergedRegion (range);
				}
			}
			
			break;
		}
		
		case 7: // row
		{
			isHandled = true;
			if (localName.compareTo ("c") == 0)
			{
				// Per-cell defaults are reset before the attributes are read, so an unknown t
				// reads as a number and no formula carries over from the previous cell.
				cellType = 3; // values
				formula = null;
				state = 10; // This is a cell.
				readCellAttributes (attr);
			}
			
			break;
		}
		
		case 8: // sheetView
		{
			isHandled = true;
			if (localName.compareTo ("pane") == 0 && null != sheet)
			{
				boolean isFrozen = false;
				
				int indexState = attr.getIndex ("state");
				if (-1 != indexState)
				{
					String paneState = attr.getValue (indexState);
					// Only the frozen and frozenSplit states create a pane; other pane states
					// leave the sheet as it is.
					if (0 == paneState.compareTo("frozenSplit"))
					{
						isFrozen = true;
					}
					else if (0 == paneState.compareTo("frozen"))
					{
						isFrozen = true;
					}
				}
				
				if (isFrozen)
				{
					int xSplit = 0;
					int indexXSplit = attr.getIndex ("xSplit");
					if (-1 != indexXSplit)
					{
						String value = attr.getValue (indexXSplit);
						xSplit = Integer.valueOf (value);
					}
					
					int ySplit = 0;
					int indexYSplit = attr.getIndex ("ySplit");
					if (-1 != indexYSplit)
					{
						String value = attr.getValue (indexYSplit);
						ySplit = Integer.valueOf (value);
					}
					
					int topRef = 0;
					int indexTopLeftCell = attr.getIndex ("topLeftCell");
					if (-1 != indexTopLeftCell)
					{
						String value = attr.getValue (indexTopLeftCell);
						// Only the column part of topLeftCell is used, so C5 gives 2; it is passed
						// with ySplit repeated as the last argument.
						topRef = parseColumn (value);
					}
					
					sheet.createFreezePane (xSplit, ySplit, topRef, ySplit);
				}
			}
			
			break;
		}
		
		case 10: // cell
		{
			isHandled = true;
			if (localName.compareTo ("v") == 0)
			{
				// Both <v> and <f> switch on the inherited text collection, and their end tags
				// switch it off.
				collecting = true;
			}
			else if (localName.compareTo ("f") == 0)
			{
				collecting = true;
			}
			else if (localName.compareTo ("is") == 0)
			{
				state = 11; // Inline String with pure <t>...</t>
			}
			
			break;
		}
		
		case 11:
		{
			isHandled = true;
			if (localName.compareTo ("t") == 0)
			{
				collecting = true;
			}
			else if (localName.compareTo ("r") == 0)
			{
				// Runs and phonetic runs get their own states so that their closing tags lead back
				// to state 11.
				state = 12; // Inline String with styled <r>...</r>
			}
			else if (localName.compareTo ("rPh") == 0)
			{
				state = 13; // Inline String with phonetic <rPh>...</rPh>
			}
			
			break;
		}
		
		case 12:
		{
			isHandled = true;
			if (localName.compareTo ("t") == 0)
			{
				collecting = true;
			}
			
			break;
		}
		
		case 13:
		{
			isHandled = true;
			// Phonetic text is not collected.
			break;
		}
		}
		
		return isHandled;
	}
	
	/**
	 * The loader is optional; without it, progress is not reported and hasPart returns false.
	 */
	public final void setLoader (DrawingLoader loader)
	{
		workbookReader = loader;
	}
	
	/** The progress this sheet's cells stand for, reported when they are read. */
	public final void setProgressStep (int step)
	{
		progressStep = step;
	}
	
	public final boolean hasDrawing()
	{
		return hasDrawing;
	}
	/**
	 * True only when a loader and a sheet name are set and the loader reports that sheet.
	 */
	@Override
	protected final boolean hasPart()
	{
		if (null != workbookReader && null != sheetName)
		{
			return workbookReader.hasSheet (sheetName);
		}
		
		return false;
	}
	
    /**
     * Rejects references that end in #REF! or have an empty column part. A column index above 255,
     * checked with any leading $ removed, is replaced by IV, so XFD10 becomes IV10.
     */
    private static String normalizeCellRef(String definedName)
    {
        if (definedName.endsWith("#REF!"))
        {
            throw new IllegalArgumentException("Cell reference invalid: " + definedName);
        }

        String[] parts = CellReference.splitCellReference(definedName);
        String p1 = parts[1];
        int len = p1.length();
        if (len <= 0)
        {
            throw new IllegalArgumentException("Invalid Formula cell reference: '" + definedName + "'");
        }

        boolean isAbsolid = (p1.charAt(0) == '$');
        if (isAbsolid)
        {
            p1 = p1.substring(1);
        }

        if (CellReference.columnIndex(p1) > 0xFF)
        {
            definedName = definedName.replace(p1, "IV");
        }

        return definedName;

    }

}
