/*
 * Loads an Excel OOXML package into an HssfWorkbook and adds each sheet's pictures, charts,
 * comments and tables as binary drawing records. open must succeed first: it opens the package and
 * creates the shape table that load checks for. load then reads, in order, the package
 * relationships, the workbook-level office document, the workbook part, shared strings, comments
 * and the drawing part, and after that each sheet. Sheet parts that carry drawings are parsed with
 * DrawingAnchorParser, whose target lists and position lists are matched by index. convertAnchor
 * rewrites each anchor into cell-relative offsets before the shape is added to the sheet's
 * patriarch. Progress runs from 0 to 10000 and is passed on to the file loader if one is set.
 */
package com.lanrobex.office.excel.drawing;

import android.graphics.Paint;

import com.lanrobex.storage.DocumentSource;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBitmapBlip;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import com.lanrobex.office.eio.hssf.model.InternalWorkbook;
import com.lanrobex.office.eio.hssf.usermodel.HssfChartShape;
import com.lanrobex.office.eio.hssf.usermodel.HssfClientAnchor;
import com.lanrobex.office.eio.hssf.usermodel.HssfPatriarch;
import com.lanrobex.office.eio.hssf.usermodel.HssfPicture;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import org.apache.poi.hssf.record.DrawingGroupRecord;
import com.lanrobex.office.excel.load.EncryptedFileLoader;
import com.lanrobex.office.guid.crypto.digest.MessageDigests;

import java.io.IOException;
import java.util.List;

public final class DrawingLoader
{
	private DocumentSource documentSource;
	/**
	 * Created by open; load does nothing unless it and input are both set.
	 */
	protected StringHashTable shapeTable;
	protected ShapeBuilder shapeBuilder;
	protected OfficeDocumentParser officeDocumentParser = null;
	protected OfficeDocumentRelationshipsParser officeRelationships = null;
	protected EncryptedFileLoader fileLoader = null;
	
	/**
	 * Progress on a scale of 0 to 10000, written only through reportProgress.
	 */
	protected int progress = 0;
	public final int getProgress() {
		return progress;
	}
	
	protected SharedStringsParser sharedStringsParser = null;
	protected CommentsParser commentsParser = null;
	protected HssfWorkbook workbook = null;
	public final HssfWorkbook getWorkbook() {
		return workbook;
	}
	
    /**
     * Package reader shared by every parser that load and the sheet methods create; load closes it
     * once it has finished.
     */
    protected PackageInput input = null;
    
    /**
     * Returns false for a null path or when opening throws IOException; in both cases shapeTable
     * stays unset, so load returns false.
     */
    public final boolean open(String inputFile, DocumentSource documentSource) 
    {
    	boolean ret = false;
    	if (inputFile != null) 
    	{
    		input = new PackageInput();
    		try 
    		{
    			input.open(inputFile);
    			shapeTable = new StringHashTable();
    			this.documentSource=documentSource;
        		ret = true;
    			
    		} catch (IOException e) {
    			
    		}
    	}
    	
    	return ret;
    }
    
    public final void reportProgress(int percent) {
    	progress = percent;

    	if (fileLoader != null) {
    		fileLoader.reportProgress(progress);
    	}
    }
    
    public final void setFileLoader(EncryptedFileLoader loader) {
    	fileLoader = loader;
    }
    
    /** Whether the package holds the sheet part with this name; opens it if so. */
    final boolean hasSheet(String partName) {
    	return input.openEntry(partName);
    }
    
    /** A loaded workbook has at least one sheet. */
    public final boolean isValid() {
    	return workbook != null && workbook.getNumberOfSheets() > 0;
    }
    
	public final boolean load() 
	{
		boolean ret = false;
		
		// Each part's result sets successful for the next step, so the relationships, office
		// document and workbook parts must all load before anything else is read.
		if (input != null && shapeTable != null) 
		{
			officeRelationships = new OfficeDocumentRelationshipsParser();
			boolean successful = officeRelationships.load(input);
			if (successful) 
			{
				// Reset so that a null officeRelationships leaves the office document unloaded and
				// stops the chain.
				successful = false;
				if (officeRelationships != null) 
				{
					officeDocumentParser = new OfficeDocumentParser(officeRelationships);
					String workbookDirectory = officeRelationships.getOfficeDocumentDirectory();
					officeDocumentParser.setBasePath(workbookDirectory);
					successful = officeDocumentParser.load(input);
				}
				if (successful) 
				{
					reportProgress(200);
					
					// Asks for a collection between the large parsing steps.
					Runtime.getRuntime().gc();
					// Load the workbook part.
					WorkbookLoader workbookLoader = null;
					// The workbook is kept even when its loader reports failure, so getWorkbook
					// can return a partly read workbook.
					workbookLoader = new WorkbookLoader(officeRelationships.getOfficeDocumentPath(), shapeTable, documentSource);
					successful = workbookLoader.load(input);
					workbook = workbookLoader.getWorkbook();
					if (successful) 
					{
						reportProgress(500);
						
						String target = null;
						// Load the shared strings part if required.
						successful = false;
						if (officeDocumentParser != null) 
						{
							target = officeDocumentParser.getSharedStringsPath();
							if (target != null) 
							{
								sharedStringsParser = new SharedStringsParser(target);
								successful = sharedStringsParser.load(input);
							}
						}
					
						// A missing or failed shared strings part only skips this progress step;
						// loading goes on to comments.
						if (successful) 
						{
							reportProgress(1000);
						}
						
						// Load the comments part if required.
						successful = false;
						if (officeDocumentParser != null) 
						{
							target = officeDocumentParser.getCommentsPath();
							if (target != null) 
							{
								commentsParser = new CommentsParser(target);
								successful = commentsParser.load(input);
							}
						}
						
						if (successful) 
						{
							reportProgress(1200);
						}
						
						Runtime.getRuntime().gc();
						
						// Load the drawing part if required.
						successful = false;
						if (officeDocumentParser != null) 
						{
							target = officeDocumentParser.getDrawingPath();
							if (target != null) 
							{
								shapeBuilder = new ShapeBuilder(workbook, commentsParser, target);
								successful = shapeBuilder.load(input);
							}
						}
					
						// The sheet loop runs only when the workbook-level drawing part was found
						// and loaded; otherwise load returns false without reading any sheet.
						if (successful) 
						{
							reportProgress(2000);
							// Find all the sheet part.
							successful = false;
							if (workbook != null && officeDocumentParser != null && officeRelationships != null) 
							{
								int numberOfSheet = workbook.getNumberOfSheets();
								for (int i = 0; i < numberOfSheet; i++) 
								{
									HssfSheet sheet = workbook.getSheetAt(i);
									loadSheetPictures(sheet, sheet.partName);

									// Spreads 8000 steps over the sheets after the first 2000:
									// with 4 sheets this reports 4000, 6000, 8000 and 10000, and
									// with 3 sheets the last step is 2666 * 3 + 2000 = 9998 before
									// the 10000 below.
									reportProgress((8000 / numberOfSheet) * (i+1) + 2000);
								}
								
								successful = true;
							}
							if (successful)
							{
								reportProgress(10000);
								ret = true;
							}
						}
						
					}
				}
			}
		}
		
		// Runs on success and on every failure path, so the package is closed after any call to
		// load that found it open.
		if (input != null) 
		{
			// Every part has been read.
			input.close();
		}
		return ret;
	}
	
	/**
	 * Parses one sheet part, then its drawings, comments and tables, each located through the
	 * sheet's relationships part.
	 */
	private void loadSheetPictures(HssfSheet sheet, String sheetTarget) 
	{
		if (sheet != null && sheetTarget != null) 
		{
			// sheetTarget is resolved against the office document's base path to give the part
			// name inside the package.
			String sheetName = officeDocumentParser.resolveTarget(sheetTarget);
			if (sheetName != null) 
			{
				PartRelationshipsParser sheetRelationships = new PartRelationshipsParser(sheetName);
				sheetRelationships.load(input);
				// The sheet handler reads the cells and collects the relationship ids of the
				// sheet's drawing elements, which the drawing loop below resolves.
				SheetSaxHandler objReader = new SheetSaxHandler(workbook, sheet, sharedStringsParser, shapeBuilder, sheetName);
				// Share of the 7500 progress steps that the sheet handler may report for this
				// sheet, for example 2500 with 3 sheets.
				int progressStep = 7500 / workbook.getNumberOfSheets();
				objReader.setLoader(this);
				objReader.setProgressStep(progressStep);
				objReader.load(input);
				
				try {
					// Find the target of drawing part.
					if (sheet != null) 
					{
						if (objReader.hasDrawing() == true) 
						{
							int objCount = objReader.getRelCount();
							if (objCount > 0) 
							{
								for (int k = 0; k < objCount; k++) 
								{
									String id = objReader.getRelId(k);
									if (id != null) 
									{
										String drawingTarget = sheetRelationships.resolveTarget(id);
										if (drawingTarget != null) 
										{
											// Anchor parser for one drawing part; it fills
											// imageTargets and imagePositions, and chartTargets
											// and chartPositions, in document order, one position
											// per target.
											DrawingAnchorParser anchorParser = new DrawingAnchorParser(drawingTarget); 
											anchorParser.load(input);
											
											// Find the image parts.
											int picCount = anchorParser.imageTargets != null ? anchorParser.imageTargets.size() : 0;
											
											// The m-th image target is paired with the m-th image
											// position.
											for (int m = 0; m < picCount; m++) 
											{
												String picTarget = null;
												if (m >= 0) {
													if (anchorParser.imageTargets != null) 
													{
														if (m < anchorParser.imageTargets.size()) {
															picTarget = anchorParser.imageTargets.get(m);
														}
													}
												}
												
												DrawingAnchorParser.AnchorPosition anchorPos = null;
												if (m >= 0) {
													if (anchorParser.imagePositions != null) {
														if (m < anchorParser.imagePositions.size()) {
															anchorPos = anchorParser.imagePositions.get(m);
														}
													}
												}
												
												if (picTarget !=null) 
												{
													if (sheet != null && picTarget != null && drawingTarget != null) 
													{
														// The drawing part's own relationships map the embed
														// ids collected by the anchor parser to image part
														// paths.
														PartRelationshipsParser drawingRelationships = new PartRelationshipsParser(drawingTarget);
														drawingRelationships.load(input);
														String picPath = drawingRelationships.resolveTarget(picTarget);
														if (picPath != null) 
														{
															ImageBytesParser imageBytesParser = new ImageBytesParser(picPath);
															// An image part that cannot be read is skipped, and
															// the loop moves on to the next picture.
															if (!imageBytesParser.load(input)) {
																continue;
															}
															byte[] picBytes = imageBytesParser.imageBytes;
														
															HssfPatriarch patriarch = sheet.getPatriarch();
															// Columns are cast to short; offsets are still as
															// read from the drawing part until convertAnchor
															// rescales them.
															HssfClientAnchor anchor = new HssfClientAnchor(anchorPos.fromColOff,anchorPos.fromRowOff,anchorPos.toColOff,anchorPos.toRowOff,
																				(short)anchorPos.fromCol,anchorPos.fromRow,(short)anchorPos.toCol,anchorPos.toRow);
															convertAnchor(sheet, anchor);
															// Set after convertAnchor, so the conversion does
															// not depend on it.
															anchor.anchorType = 3;
															
															// Add picture data into record stream.
															int pictureType;
															HssfWorkbook wb = sheet.getWorkbook();
															String name = picPath.toLowerCase();
															// The picture type comes only from the file
															// extension of the image part, in lowercase; an
															// unknown extension gets the same type as jpg and
															// jpeg.
															if (name.endsWith("jpg") || name.endsWith("jpeg")) 
															{
																pictureType = 5;
															} 
															else if (name.endsWith("png")) 
															{
																pictureType = 6;
															} 
															else if (name.endsWith("wmf")) 
															{
																pictureType = 3;
															} 
															else if (name.endsWith("emf")) 
															{
																pictureType = 2;
															} 
															else if (name.endsWith("bmp") || name.endsWith("dib")) 
															{
																pictureType = 7;
															} 
															else 
															{
																pictureType = 5;
															}
															
															// Called before the drawing group is created and the
															// blip store is looked up below.
															wb.initDrawings();
									    					
									    					// Take the bytes and get an MD5 hash
									    					// out of them.
													    	byte[] md5hash = MessageDigests.get("MD5").digest(picBytes);
													    	
														   	// Construct a image blip record.
															EscherBitmapBlip bitmapBlip = new EscherBitmapBlip();
															// The blip record id and options are derived from
															// pictureType; for the types set above, 2 to 7, each
															// gets its own options value.
															bitmapBlip.setRecordId((short)(pictureType - 4072));
															switch(pictureType) 
															{
																case 2:
																	bitmapBlip.setOptions((short)15680);
																	break;
																case 3:
																	bitmapBlip.setOptions((short)8544);
																	break;
																case 4:
																	bitmapBlip.setOptions((short)21536);
																	break;
																case 5:
																	bitmapBlip.setOptions((short)18080);
																	break;
																case 6:
																	bitmapBlip.setOptions((short)28160);
																	break;
																case 7:
																	bitmapBlip.setOptions((short)31360);
																	break;
																default:
																	break;
															}
															bitmapBlip.setUID(md5hash);
															bitmapBlip.setMarker((byte) -1);
															bitmapBlip.setPictureData(picBytes);
															
								                             // Construct a BSE record that contains information of image.
															EscherBSERecord bseRecord = new EscherBSERecord();
															bseRecord.setRecordId((short)-4089);
															
															// Picture type in the upper bits and 2 in the low
															// bits: for png (6) this gives 6 << 4 | 2 = 0x62.
															bseRecord.setOptions((short)(pictureType << 4 | 0x0002));
															bseRecord.setBlipTypeWin32((byte)pictureType);
															bseRecord.setBlipTypeMacOS((byte)pictureType);
															bseRecord.setUid(md5hash);
															bseRecord.setTag((short)0xFF);
															bseRecord.setSize(picBytes.length + 25);//sizeof the record data
															bseRecord.setRef(0x0);
															bseRecord.setOffset(0);
															bseRecord.setBlipRecord(bitmapBlip);
																
															// Register the BSE record with the workbook records.
															InternalWorkbook records = wb.internalWorkbook;
															// Makes sure the workbook has a drawing group
															// record, which findFirstRecordLocBySid is then
															// expected to find.
															records.createDrawingGroup();
															// Added before the blip store options and blipIndex
															// are worked out, so both count this record.
															records.bseRecords.add(bseRecord);
															
															// 235 is the record id of the drawing group record.
															int dggIndex = records.findFirstRecordLocBySid((short)235);
															// The first escher record of the drawing group
															// record is treated as the container that holds the
															// blip store.
															EscherContainerRecord dgg = (EscherContainerRecord)((DrawingGroupRecord)records.getRecords()
																	.get(dggIndex)).getEscherRecord(0);
															EscherContainerRecord bStore;
															// Use the blip store if it is already the second child.
									                         if(dgg.getChild(1).getRecordId() == -4095)
											    		   {
											    			 // A blip store that already exists is reused, so
											    			 // every picture of the workbook goes into one store.
											    			 bStore = (EscherContainerRecord)dgg.getChild(1);
											    		   } else {
											    			   // not there so just add ourselves as the second child
											    			 bStore = new EscherContainerRecord();
											    			 bStore.setRecordId((short)-4095);
											                 // The child list is changed and then set back; the
											                 // identity check below requires getChildRecords to
											                 // return a copy, since an insert into the live list
											                 // would already have changed the container.
											                 List<EscherRecord> children = dgg.getChildRecords();
											                 children.add(1, bStore);
											                 if (children == dgg.getChildRecords())
											                 {
											                     throw new IllegalStateException("Child records private data member has escaped");
											                 }
											                 dgg.setChildRecords(children);
											    		   }
											
											    		   // add the bseRecord to the bstore
											    		   bStore.setOptions((short) ((records.bseRecords.size() << 4) | 0xF));
											    		   // The store's options carry the BSE count in the
											    		   // upper bits: with 3 BSE records they become 3 << 4
											    		   // | 0xF = 0x3F.
											    		   bStore.addChildRecord(bseRecord);
											    		   
											                 // The picture index is the BSE count after the add,
											                 // so the first picture gets 1 and each later picture
											                 // the next number.
											                 int blipIndex = records.bseRecords.size();
											                 HssfPicture shape = new HssfPicture(null, anchor);
											                 shape.pictureIndex = blipIndex;
											                 shape.anchor = anchor;
											                 // The shape takes the anchor converted above, and
											                 // the BSE record at that index has its reference
											                 // count raised by one.
											                 patriarch.addShape(shape);
											                 // increase the reference count of the blip
											                 records.getBSERecord(blipIndex).setRef(records.getBSERecord(blipIndex).getRef() + 1);
								                         }
							    					}
												}
											}
											
											// Find the chart parts.
											int chartCount = anchorParser.chartTargets != null ? anchorParser.chartTargets.size() : 0;
											
											// Charts are handled like the images, with the m-th
											// chart target paired with the m-th chart position.
											for (int m = 0; m < chartCount; m++) 
											{
												String chartTarget = null;
												if (m >= 0) {
													if (anchorParser.chartTargets != null) 
													{
														if (m < anchorParser.chartTargets.size()) {
															chartTarget = anchorParser.chartTargets.get(m);
														}
													}
												}
												
												DrawingAnchorParser.AnchorPosition anchorPos = null;
												if (m >= 0) {
													if (anchorParser.chartPositions != null) {
														if (m < anchorParser.chartPositions.size()) {
															anchorPos = anchorParser.chartPositions.get(m);
														}
													}
												}
												
												if (chartTarget != null) 
												{
													loadChartFrame(sheet, chartTarget, anchorPos, drawingTarget);
												}
											}
										}
									}
								}
							}
						}
					}
					
					// Add comments binary record into current sheet.
					// Locate the comments part if target is valid.
					String commentsTarget = null;
					
					// Comments and tables are read in the same try block as the drawings, so an
					// exception while loading a picture or chart skips them for this sheet.
					if (sheetRelationships.commentsTarget != null) {
						commentsTarget = sheetRelationships.resolveTarget(sheetRelationships.commentsTarget);
					}
					
					if (commentsTarget != null) {
						// Its own try block: a failed comments part is printed and does not stop
						// the tables from being read.
						try {
							CommentsLoader loader = new CommentsLoader(commentsTarget);
							loader.load(input);
							loader.addToSheet(sheet);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					//Load table
					int tableCount = sheetRelationships.tableTargets != null ? sheetRelationships.tableTargets.size() : 0;
					// Each table target is resolved through the sheet relationships and then
					// parsed.
					for (int i = 0; i < tableCount; i++) {
						String target = null;
						if (sheetRelationships.tableTargets != null) {
							target = sheetRelationships.tableTargets.get(i);
							target = sheetRelationships.resolveTarget(target);
						}
						TableParser parser = new TableParser(target);
						parser.load(input);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads one chart part and adds a chart shape placed at anchorPos; any Throwable is printed,
	 * so one bad chart does not stop the other charts of the sheet.
	 */
	private void loadChartFrame(HssfSheet sheet, String chartTarget, final DrawingAnchorParser.AnchorPosition anchorPos, String drawingTarget) {
		if (sheet != null && chartTarget != null && drawingTarget != null) 
		{
			// The drawing relationships are read again for each chart, mapping the chart id from
			// the anchor parser to a part path.
			PartRelationshipsParser drawingRelationships = new PartRelationshipsParser(drawingTarget);
			drawingRelationships.load(input);
			String chartPath = drawingRelationships.resolveTarget(chartTarget);
			if (chartPath != null) 
			{
				// The chart is loaded before the shape is built, so a failing chart part adds no
				// shape.
				ChartLoader chartLoader = new ChartLoader(workbook, sheet, chartPath, commentsParser);
				try {
					chartLoader.load(input);
					
					HssfPatriarch patriarch = sheet.getPatriarch();
					// Built from the raw anchor values in the same order as the picture anchors,
					// then rescaled by convertAnchor.
					HssfClientAnchor anchor = new HssfClientAnchor(anchorPos.fromColOff, anchorPos.fromRowOff, anchorPos.toColOff, 
							anchorPos.toRowOff, (short)anchorPos.fromCol, anchorPos.fromRow, 
							(short)anchorPos.toCol, anchorPos.toRow);
					convertAnchor(sheet, anchor);
					
					HssfChartShape shape = new HssfChartShape(null, anchor);
					shape.shapeType = 5;
					patriarch.addShape(shape);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				
			}
		}
		return;
	}
	
	/**
	 * Rewrites the anchor offsets as fractions of their cells: x offsets in 1/1024 of the column
	 * width and y offsets in 1/256 of the row height, after moving the to corner past any cells
	 * that its offset overruns.
	 */
	private void convertAnchor(HssfSheet sh, HssfClientAnchor anchor) {
		float colWidth = columnWidthPixels(sh, anchor.col1);
		float rowHeight = rowHeightPoints(sh, anchor.row1);
		
		// A to offset past the end of its cell (a oneCellAnchor's size) moves the to corner on.
		while (anchor.col2 < 255 && anchor.dx2 / 12700 > columnWidthPixels(sh, anchor.col2)) {
			// Example: col2 = 1, dx2 = 1270000 (100 after dividing by 12700), column width 64: 100
			// > 64, so dx2 drops by 64 * 12700 to 457200 (36) and col2 becomes 2; 36 is within 64,
			// so the loop stops. The columns stop at 255 and the rows at 65535.
			anchor.dx2 -= columnWidthPixels(sh, anchor.col2++) * 12700;
		}
		while (anchor.row2 < 65535 && anchor.dy2 / 12700 > rowHeightPoints(sh, anchor.row2)) {
			anchor.dy2 -= (int) (rowHeightPoints(sh, anchor.row2++) * 12700);
		}
		
		// Widths and heights are measured again at the possibly moved to corner.
		float colWidth2 = columnWidthPixels(sh, anchor.col2);
		float rowHeight2 = rowHeightPoints(sh, anchor.row2);
		
		int startValue = anchor.dx1;
		int topValue = anchor.dy1;
		int endValue = anchor.dx2;
		int bottomValue = anchor.dy2;
		
		// The integer division by 12700 comes first and truncates. Example: dx1 = 254000 gives 20,
		// and with a column width of 64 this is 20 / 64 * 1024 = 320; dy1 = 95250 gives 7 (not
		// 7.5), and with a row height of 15 this is 7 / 15 * 256 = 119.47, rounded to 119.
		int offX1 = (int) (Math.round(((startValue / 12700) / colWidth)*1024.0f));
		int offY1 = (int) (Math.round(((topValue / 12700) / rowHeight)*256.0f));
		int offX2 = (int) (Math.round(((endValue / 12700) / colWidth2)*1024.0f));
		int offY2 = (int) (Math.round(((bottomValue / 12700) / rowHeight2)*256.0f));
		anchor.dx1 = offX1;
		anchor.dx2 = offX2;
		anchor.dy1 = offY1;
		anchor.dy2 = offY2;
		
		
	}
	
	/**
	 * Row height in points: the sheet default for a row that is not stored (integer division by
	 * 20), 0 for a row flagged zero height, and otherwise its height in twentieths of a point
	 * divided by 20, so 300 gives 15.
	 */
	private static float rowHeightPoints(final HssfSheet sheet, int row) {
		HssfRow hssfRow = sheet.getRow(row);
		return hssfRow == null ? sheet.internalSheet.getDefaultRowHeight() / 20 : hssfRow.rowRecord.getZeroHeight()? 0 : hssfRow.getHeight() / 20f;
	}
	
	/**
	 * Column width in pixels, based on the width of the character 0 measured with a default Paint.
	 */
	private static int columnWidthPixels(final HssfSheet sheet, int col) {
		final Paint painter = new Paint();
		// Adding 0.5 before the cast rounds the measured width to the nearest whole pixel.
		int pxWidth = (int) (painter.measureText("0") + 0.5);
		// The column width is given in 1/256 of a character width.
		final int widthChar = sheet.getColumnWidth(col);
		// Adding 0x80 before dividing by 0x100 rounds to the nearest pixel: a digit width of 7 and
		// a column width of 2600 give (18200 + 128) / 256 = 71.
		return (pxWidth * widthChar + 0x80) / 0x100;
	}
}
