package com.lanrobex.office.eio.hssf.model;

import com.lanrobex.office.document.exceptions.EncryptedDocumentException;
import com.lanrobex.office.excel.load.FileLoader;
import com.lanrobex.office.excel.undo.CompositeUndoAction;
import com.lanrobex.office.excel.undo.PersistentUndoAction;
import com.lanrobex.office.excel.undo.UndoAction;
import com.lanrobex.office.excel.undo.UndoHistory;
import com.lanrobex.storage.DocumentSource;

import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The spreadsheet model that every view, dialog, loader and saver works on: the sheets of one
 * workbook, its cell styles, fonts, number formats and palette. The BIFF records behind it are
 * read, kept and written by POI's HSSF layer. Changes are reported to the view through
 * {@link ViewCallback}, and undoable ones are kept in an {@link UndoHistory}.
 */
public class HssfWorkbook {
	/** Names the workbook stream may have in an OLE file, the first one used when writing. */
	public static final String[] WORKBOOK_ENTRY_NAMES = { "Workbook", "WORKBOOK", "BOOK", "Book" };

	public final HSSFWorkbook poi;
	public final List<HssfSheet> sheets = new ArrayList<HssfSheet>();
	public final InternalWorkbook internalWorkbook;
	public ViewCallback viewCallback;
	public final UndoHistory history = new UndoHistory();
	private HSSFFormulaEvaluator evaluator;
	private boolean dirty;

	/** Reads an XLS file; an encrypted one needs the password set in EncryptionKey first. */
	public HssfWorkbook(InputStream in, DocumentSource source, FileLoader.LoadCallback callback) throws IOException {
		this(read(in));
		if (callback != null) {
			callback.onProgress(100);
		}
	}

	/** A new workbook without sheets, filled by the XLSX reader or the clipboard. */
	public HssfWorkbook() {
		this(new HSSFWorkbook());
	}

	public HssfWorkbook(HSSFWorkbook poi) {
		this.poi = poi;
		internalWorkbook = new InternalWorkbook(poi);
		for (int i = 0; i < poi.getNumberOfSheets(); i++) {
			sheets.add(new HssfSheet(this, poi.getSheetAt(i)));
		}
	}

	private static HSSFWorkbook read(InputStream in) throws IOException {
		try {
			return new HSSFWorkbook(new POIFSFileSystem(in).getRoot(), true);
		} catch (org.apache.poi.EncryptedDocumentException e) {
			throw new EncryptedDocumentException(e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	/** The name of the workbook stream that root holds, or the first usual name. */
	public static String getWorkbookEntryName(org.apache.poi.poifs.filesystem.DirectoryNode root) {
		for (String name : WORKBOOK_ENTRY_NAMES) {
			if (root.hasEntry(name)) {
				return name;
			}
		}
		return WORKBOOK_ENTRY_NAMES[0];
	}

	/**
	 * Writes the plain BIFF records of the workbook stream to out, from offset in the record stream;
	 * buffer is scratch space of the caller.
	 */
	public final void writeRecords(OutputStream out, int offset, byte[] buffer, Object saver) throws IOException {
		String password = org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.getCurrentUserPassword();
		org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(null);
		for (HssfSheet sheet : sheets) {
			sheet.syncRows();
		}
		try {
			byte[] data = poi.getBytes();
			out.write(data, offset, data.length - offset);
		} finally {
			org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(password);
		}
	}

	public static short getDefaultStyleIndex() {
		return 15;
	}

	/** The built-in index of the default date format (m/d/yy). */
	public static short getDateFormatIndex() {
		return 14;
	}

	public final int getNumberOfSheets() {
		return sheets.size();
	}

	public final int getSheetCount() {
		return sheets.size();
	}

	public final HssfSheet getSheetAt(int index) {
		return sheets.get(index);
	}

	public final HssfSheet getSheet(int index) {
		return sheets.get(index);
	}

	public final HssfSheet getActiveSheet() {
		return sheets.get(poi.getActiveSheetIndex());
	}

	public final String getSheetName(int index) {
		return poi.getSheetName(index);
	}

	public final int getSheetIndex(HssfSheet sheet) {
		return sheets.indexOf(sheet);
	}

	public final int indexOf(HssfSheet sheet) {
		return sheets.indexOf(sheet);
	}

	/** The sheet index an external sheet reference points at, -1 if none. */
	public final int resolveSheetIndex(int externSheetIndex) {
		if (externSheetIndex == 0xffff) {
			return poi.getActiveSheetIndex();
		}
		try {
			return poi.getInternalWorkbook().getFirstSheetIndexFromExternSheetIndex(externSheetIndex);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Adds a sheet at the end; a name that is taken raises IllegalArgumentException. */
	public final HssfSheet createSheet(String name) {
		HssfSheet sheet = new HssfSheet(this, poi.createSheet(name));
		sheets.add(sheet);
		markDirty();
		return sheet;
	}

	/** Adds a copy of the sheet at index after the last sheet. */
	public final HssfSheet cloneSheet(int index) {
		HssfSheet sheet = new HssfSheet(this, poi.cloneSheet(index));
		sheets.add(sheet);
		markDirty();
		return sheet;
	}

	public final void removeSheet(int index) {
		poi.removeSheetAt(index);
		sheets.remove(index);
		markDirty();
	}

	public final void setSheetName(int index, String name) {
		poi.setSheetName(index, name);
		markDirty();
	}

	public final void setSelectedTab(int index) {
		poi.setActiveSheet(index);
		poi.setSelectedTab(index);
	}

	public final CellRef getCellStyleAt(int index) {
		return new CellRef(this, poi.getCellStyleAt(index));
	}

	public final CellRef getDefaultStyle() {
		return getCellStyleAt(getDefaultStyleIndex());
	}

	public final int getNumCellStyles() {
		return poi.getNumCellStyles();
	}

	public final CellRef createStyle() {
		return new CellRef(this, poi.createCellStyle());
	}

	/** A style of this workbook like style, which may belong to another workbook. */
	public final CellRef importStyle(CellRef style) {
		CellRef copy = createStyle();
		copy.poi.cloneStyleFrom(style.poi);
		return copy;
	}

	/** A copy of text, whose runs name fonts of workbook from, with a font of this workbook like each. */
	public final HSSFRichTextString importRichText(HSSFRichTextString text, HssfWorkbook from) {
		HSSFRichTextString copy = new HSSFRichTextString(text.getString());
		for (int i = 0; i < text.numFormattingRuns(); i++) {
			CellStyle font = createFont();
			font.record.cloneStyleFrom(from.getFontAt(text.getFontOfFormattingRun(i)).record);
			copy.applyFont(text.getIndexOfFormattingRun(i), copy.length(), getFontIndex(font));
		}
		return copy;
	}

	public final CellStyle createFont() {
		return new CellStyle(poi.createFont(), poi);
	}

	public final CellStyle getFontAt(int index) {
		return new CellStyle(poi.getFontAt(index), poi);
	}

	public final short getFontIndex(CellStyle font) {
		return (short) font.font.getIndex();
	}

	/** Finds the drawing group that the records hold, so that pictures are added to it. */
	public final void initDrawings() {
		poi.getInternalWorkbook().findDrawingGroup();
	}

	public final com.lanrobex.office.eio.ss.format.FormatHint createFormatHint() {
		return new com.lanrobex.office.eio.ss.format.FormatHint();
	}

	public final com.lanrobex.office.eio.hssf.usermodel.Palette getPalette() {
		return new com.lanrobex.office.eio.hssf.usermodel.Palette(poi);
	}

	public final com.lanrobex.office.eio.hssf.usermodel.Palette getCustomPalette() {
		return getPalette();
	}

	final HSSFFormulaEvaluator getEvaluator() {
		if (evaluator == null) {
			evaluator = poi.getCreationHelper().createFormulaEvaluator();
		}
		return evaluator;
	}

	/** Recalculates every formula after a change of cell values. */
	public final void recalculate() {
		getEvaluator().clearAllCachedResultValues();
		getEvaluator().evaluateAll();
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void markDirty() {
		dirty = true;
	}

	/** After a save: nothing is left unsaved. */
	public final void markSaved() {
		dirty = false;
	}

	// ---- undo hooks and view notifications ----

	/** Records an undoable action; anything undone before it is dropped. */
	public final void addUndoAction(PersistentUndoAction action) {
		ArrayList<UndoAction> actions = history.actions;
		while (actions.size() > history.index) {
			actions.remove(actions.size() - 1).dispose();
		}
		actions.add(action);
		history.index = actions.size();
		markDirty();
	}

	public final void addBatch(CompositeUndoAction batch) {
		addUndoAction(batch);
	}

	public final boolean canUndo() {
		return history.index > 0;
	}

	public final boolean canRedo() {
		return history.index < history.actions.size();
	}

	/** An action's redo() puts back the state before it and its undo() applies it again. */
	public final void undo() {
		if (canUndo()) {
			history.actions.get(--history.index).redo();
			refresh(this);
		}
	}

	public final void redo() {
		if (canRedo()) {
			history.actions.get(history.index++).undo();
			refresh(this);
		}
	}

	public final void onCellChanged(CellStyleInfo cell) {
		if (cell.getSheet().loading) {
			return;
		}
		markDirty();
		recalculate();
	}

	public final void notifyCellChanged(CellStyleInfo cell) {
		onCellChanged(cell);
	}

	public final void refresh(HssfWorkbook workbook) {
		if (viewCallback != null) {
			viewCallback.onDataChanged();
		}
	}

	public final void notifyWorkbookChanged(HssfWorkbook workbook) {
		refresh(workbook);
	}

	public final void onRowsChanged() {
		markDirty();
		refresh(this);
	}

	/** Called back by the model on the view that shows it. */
	public interface ViewCallback {
		void onDataChanged();

		void onColumnResize(boolean row, int index, short change);

		/** Shows again a sheet and selection kept for undo. */
		void restoreState(Object state);
	}
}
