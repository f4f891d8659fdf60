/*
 * An Android screen that loads a spreadsheet file on a background loader, shows its sheets in a
 * TableView and edits them through a formula bar, a custom keyboard, format panels, a find popup
 * and a clipboard. onCreate wires every view to a listener object that calls back into the
 * viewer's methods, and the viewer's public fields hold the shared state those listeners read and
 * change: the open workbook and sheet, the formula and editing flags, and the search options.
 * Loading and saving run off the main thread. Their results come back through WorkbookLoadCallback
 * and SaveListener, and the ErrorUpdate and ProgressUpdate runnables use the viewer's fields and
 * dialogs. Saving repeats the format test made for loading, and a new document first takes a round
 * trip through a folder picker.
 */
package com.lanrobex.office.excel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.crypto.EncryptionKey;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.excel.clipboard.ExcelClipboard;
import com.lanrobex.office.excel.dialog.AlignmentPanel;
import com.lanrobex.office.excel.dialog.ColorPanel;
import com.lanrobex.office.excel.dialog.FileDialog;
import com.lanrobex.office.excel.dialog.FontPanel;
import com.lanrobex.office.excel.dialog.PasswordDialog;
import com.lanrobex.office.excel.load.EncryptedFileLoader;
import com.lanrobex.office.excel.load.FileLoader;
import com.lanrobex.office.excel.save.BaseExcelSaver;
import com.lanrobex.office.excel.save.XlsSaver;
import com.lanrobex.office.excel.save.XlsxSaver;
import com.lanrobex.office.excel.util.FileType;
import com.lanrobex.office.excel.util.SearchOptions;
import com.lanrobex.office.excel.view.CellRecord;
import com.lanrobex.office.excel.view.TableView;
import com.lanrobex.office.spreadsheet.R;
import com.lanrobex.edit.util.OleSignatureChecker;
import com.lanrobex.edit.util.SaveFolderChooser;
import com.lanrobex.storage.CompoundDocument;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.util.FileUtils;

import java.io.File;
import java.util.Timer;

/**
 * The spreadsheet screen: the sheet table under a formula bar, sheet tabs, a tool bar with the
 * format panels, a find and replace popup and the menu of cell, row, column, sheet and file
 * commands. It opens the workbook named by the extra excel_file_name (the entry screen's copy) and
 * saves it to the user's file, the intent's data, or back to the copy when there is none; a new
 * workbook goes to a folder the user picks.
 */
public class ExcelViewer extends Activity {
	/**
	 * Null until a workbook has been shown; onBackPressed checks for null before asking whether
	 * the workbook is dirty.
	 */
	public HssfWorkbook workbook;
	/**
	 * Set by selectSheet; refreshSheetTabs reads it only while the workbook still contains it.
	 */
	public HssfSheet currentSheet;
	public TableView tableView;
	public TextView sheetTab;
	public View toolBar;
	public CompoundButton toolBarButton;
	public View searchPanel;
	public boolean searchPanelVisible;
	public Dialog searchPopup;
	/**
	 * Built on the main looper, so messages posted from loader or saver threads are handled on the
	 * UI thread.
	 */
	public Handler handler;
	/**
	 * Cancelled in onDestroy so its thread stops with the activity.
	 */
	public final Timer scheduler = new Timer();
	public EditText formulaInput;
	/** The formula bar edits a formula of the function list (formulaType 0 empty, 1 one, 2 more arguments). */
	public boolean formulaMode;
	public int formulaType;
	/** The cell the formula of formula mode is for; tapped cells go into the formula meanwhile. */
	CellRecord formulaCell;
	/**
	 * While set, tapping the formula bar does not start an edit; setFormulaActive clears it on
	 * entering and on leaving formula mode.
	 */
	public boolean formulaLocked;
	/** The cell is edited in the formula bar or with the keyboard. */
	public boolean cellEditing;
	/** Copy and paste pick a source (step 0) and a target (step 1) range. */
	public boolean clipboardMode;
	public int clipboardStep;
	/**
	 * Passed to EncryptionKey and to the loader on every reopen; null until a password is set.
	 */
	public String password;
	public boolean notifyDataChange;
	/**
	 * Kept in a field because a new document's save is resumed later in onActivityResult, which
	 * must repeat the same choice of closing or staying.
	 */
	public boolean finishAfterSave;
	/**
	 * The file that is loaded, and also the save target when the intent carries no data.
	 */
	String path;
	/**
	 * While true, save detours through the folder picker; onActivityResult clears it before saving
	 * again.
	 */
	boolean newDocument;
	/**
	 * Null until applySearchOptions runs; runSearch writes to it directly, so a search must be
	 * preceded by applySearchOptions, as FindListener does.
	 */
	SearchOptions searchOptions;
	FrameLayout panelFrame;
	ExcelKeyboardImpl keyboard;
	/**
	 * Non-null only between showSaving and hideSaving; ProgressUpdate checks for null.
	 */
	private ProgressDialog progress;
	private ExcelClipboard clipboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.excel_viewer);
		// With no path, nothing is loaded (see the check at the end of onCreate).
		path = getIntent().getStringExtra("excel_file_name");
		newDocument = getIntent().getBooleanExtra("is_new_doc", false);
		handler = new ViewerMessageHandler(this, Looper.getMainLooper());
		tableView = (TableView) findViewById(R.id.excel_table);
		formulaInput = (EditText) findViewById(R.id.excel_formula_input);
		tableView.setCellManagementListener(new TableCellListener(this));
		formulaInput.addTextChangedListener(new FormulaTextWatcher(this));
		formulaInput.setOnKeyListener(new FormulaKeyListener(this));
		formulaInput.setOnClickListener(new FormulaInputClickListener(this));
		findViewById(R.id.excel_fx).setOnClickListener(new FormulaButtonListener(this));
		findViewById(R.id.excel_zoom_in).setOnClickListener(new ZoomInListener(this));
		findViewById(R.id.excel_zoom_out).setOnClickListener(new ZoomOutListener(this));
		findViewById(R.id.excel_find).setOnClickListener(new FindButtonListener(this));
		sheetTab = (TextView) findViewById(R.id.excel_sheet_tab);
		sheetTab.setOnClickListener(new SheetTabListener(this));
		findViewById(R.id.excel_sheet_add).setOnClickListener(new AddSheetListener(this));
		findViewById(R.id.excel_sheet_delete).setOnClickListener(new DeleteSheetListener(this));
		findViewById(R.id.excel_sheet_rename).setOnClickListener(new ShowRenamePanelListener(this));
		toolBar = findViewById(R.id.excel_tool_bar);
		toolBarButton = (CompoundButton) findViewById(R.id.excel_tool_bar_button);
		// The tool bar button and its close button each get their own ToolBarToggleListener.
		toolBarButton.setOnCheckedChangeListener(new ToolBarToggleListener(this));
		((CompoundButton) findViewById(R.id.excel_tool_bar_close)).setOnCheckedChangeListener(new ToolBarToggleListener(this));
		// A single instance serves all four tool buttons.
		ToolButtonListener tools = new ToolButtonListener(this);
		for (int id : new int[] { R.id.excel_tool_font, R.id.excel_tool_color, R.id.excel_tool_alignment,
				R.id.excel_tool_function }) {
			findViewById(id).setOnClickListener(tools);
		}
		searchPanel = findViewById(R.id.excel_search_panel);
		SearchPanelListener search = new SearchPanelListener(this);
		findViewById(R.id.excel_search_next).setOnClickListener(search);
		findViewById(R.id.excel_search_previous).setOnClickListener(search);
		findViewById(R.id.excel_search_close).setOnClickListener(search);
		panelFrame = (FrameLayout) findViewById(R.id.excel_panel);
		// The layout must declare an ExcelKeyboardImpl under this id, or the cast throws.
		keyboard = (ExcelKeyboardImpl) findViewById(R.id.excel_keyboard);
		keyboard.setOnKeyboardActionListener(new FormulaKeyboardListener(this));
		// Built once and reused; hidePanels only hides it, so its texts and check boxes keep their
		// values between uses.
		searchPopup = createSearchPopup();
		clipboard = new ExcelClipboard(this);
		if (path != null) {
			reopenWorkbook();
		}
	}

	private Dialog createSearchPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.excel_search_popup, null);
		EditText find = (EditText) view.findViewById(R.id.excel_search_text);
		EditText replace = (EditText) view.findViewById(R.id.excel_replace_text);
		CheckBox matchCase = (CheckBox) view.findViewById(R.id.excel_match_case);
		CheckBox wholeCell = (CheckBox) view.findViewById(R.id.excel_whole_cell);
		Button findButton = (Button) view.findViewById(R.id.excel_search_find);
		Button replaceButton = (Button) view.findViewById(R.id.excel_search_replace);
		// Both buttons start disabled; the watcher on the find text is given both of them.
		findButton.setEnabled(false);
		replaceButton.setEnabled(false);
		find.addTextChangedListener(new SearchTextWatcher(this, find, findButton, replaceButton));
		findButton.setOnClickListener(new FindListener(this, find, replace, matchCase, wholeCell));
		replaceButton.setOnClickListener(new ReplaceListener(this, find, replace, matchCase, wholeCell));
		view.findViewById(R.id.excel_search_cancel).setOnClickListener(new SearchCancelListener(this));
		Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.excel_2003_find);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Opens the workbook at path on its own thread; the result comes back through WorkbookLoadCallback.
	 * An xlsx package, or one encrypted in a compound file, goes through EncryptedFileLoader.
	 */
	public void reopenWorkbook() {
		// Set before the loader thread starts, so it is in place when decryption runs.
		EncryptionKey.setUserPassword(password);
		// Loader scratch storage lives in the app's private "excel" directory; save builds the
		// same kind of source for XlsSaver.
		DocumentSource source = new DocumentSource(getDir("excel", MODE_PRIVATE));
		(isPackage() ? new EncryptedFileLoader(path, password, new WorkbookLoadCallback(this), source)
				: new FileLoader(path, password, new WorkbookLoadCallback(this), source)).start();
	}

	/**
	 * A file that is not OLE (such as a zip-based xlsx) counts as a package, and so does an OLE
	 * file with an EncryptedPackage entry; a plain OLE .xls, or any read failure, counts as not a
	 * package.
	 */
	private boolean isPackage() {
		try (java.io.InputStream in = new java.io.FileInputStream(path)) {
			// Non-OLE means package right away, so the compound document is opened only for OLE
			// files.
			if (!OleSignatureChecker.isOleFile(in)) {
				return true;
			}
			return CompoundDocument.open(new File(path)).getEntries().containsKey("EncryptedPackage");
		} catch (java.io.IOException e) {
			// An unreadable file falls back to the .xls loader and saver.
			return false;
		}
	}

	/** Shows a loaded workbook from its first sheet. */
	final void showWorkbook(HssfWorkbook book) {
		workbook = book;
		// Marks the freshly loaded workbook as saved, so onBackPressed does not prompt until
		// something changes.
		book.markSaved();
		// A workbook with no sheets gets one, so selecting index 0 below always has a sheet to
		// show.
		if (book.getNumberOfSheets() == 0) {
			book.createSheet("Sheet1");
		}
		refreshSheetTabs(this);
		selectSheet(this, 0);
	}

	final void askPassword() {
		// The dialog's answer goes to PasswordReopenListener.
		new PasswordDialog(this, new PasswordReopenListener(this)).show();
	}

	final void showOpenFailure() {
		// The only button closes the viewer through CloseViewerListener.
		new AlertDialog.Builder(this).setMessage(R.string.excel_2003_open_failed)
				.setPositiveButton(R.string.excel_2003_ok, new CloseViewerListener(this)).show();
	}

	// ---- sheets ----

	/** A new sheet tab for the sheet at index. */
	public static void addSheet(ExcelViewer viewer, int index, String name) {
		viewer.sheetTab.setText(name);
	}

	public static void selectSheet(ExcelViewer viewer, int index) {
		// index must be a valid sheet index for getSheetAt; the workbook's selected tab, the table
		// and the label then follow the same index before the redraw.
		viewer.currentSheet = viewer.workbook.getSheetAt(index);
		viewer.workbook.setSelectedTab(index);
		viewer.tableView.setActiveSheet(index, viewer.workbook);
		viewer.sheetTab.setText(viewer.workbook.getSheetName(index));
		viewer.tableView.invalidate();
	}

	public static void refreshSheetTabs(ExcelViewer viewer) {
		// After a sheet is deleted, currentSheet is no longer in the workbook, so indexOf is
		// negative and the label is left for selectSheet to set.
		if (viewer.currentSheet != null && viewer.workbook.indexOf(viewer.currentSheet) >= 0) {
			viewer.sheetTab.setText(viewer.currentSheet.getName());
		}
	}

	public static void renameSheet(ExcelViewer viewer, String name) throws java.io.IOException {
		viewer.tableView.renameSheet(name);
	}

	// ---- formula bar and editing ----

	public static void showFunctionList(ExcelViewer viewer) {
		new com.lanrobex.office.excel.dialog.FunctionListDialog(viewer, new FunctionChosenListener(viewer)).show();
	}

	/** Starts editing the selected cell in the formula bar. */
	public void prepareFormulaEdit() {
		cellEditing = true;
		// In formula mode the bar already holds the formula being built, so it is not overwritten
		// with the cell text.
		if (!formulaMode) {
			formulaInput.setText(tableView.getSelectedCellText(true));
		}
	}

	public static void setFormulaEditing(ExcelViewer viewer, boolean editing) {
		viewer.cellEditing = editing;
		// The custom keyboard is shown only while a cell is being edited.
		viewer.keyboard.setVisibility(editing ? View.VISIBLE : View.GONE);
	}

	public static void setFormulaActive(ExcelViewer viewer, boolean active) {
		if (active) {
			// The target is a clone of the selection, so tapping other cells to put references
			// into the formula does not move the target.
			viewer.formulaCell = viewer.tableView.getSelection().clone();
		}
		viewer.formulaMode = active;
		viewer.formulaLocked = false;
	}

	/** Writes the formula bar into the selected cell, in formula mode into the cell the formula is for. */
	public static void commitCellEdit(ExcelViewer viewer) {
		try {
			if (viewer.formulaMode) {
				// Reselects the formula's target before writing, because the selection may have
				// moved to referenced cells.
				viewer.tableView.setSelection(viewer.formulaCell);
			}
			viewer.tableView.setCellText(viewer.formulaInput.getText().toString());
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
		// These run even when the write throws, so a failed edit still leaves formula mode and
		// hides the keyboard.
		setFormulaActive(viewer, false);
		setFormulaEditing(viewer, false);
	}

	public static void commitFormulaEdit(ExcelViewer viewer) {
		// Goes through the same path as a plain cell edit, including reselecting the target in
		// formula mode.
		commitCellEdit(viewer);
	}

	public void openCellEditor() {
		prepareFormulaEdit();
		// Focus moves to the bar after its text has been loaded.
		formulaInput.requestFocus();
	}

	public void showEditBar() {
		setFormulaEditing(this, true);
	}

	/** Deletes the character before the cursor of the formula bar. */
	public void handleBackspace() {
		int start = formulaInput.getSelectionStart();
		int end = formulaInput.getSelectionEnd();
		// The selection may be reversed (start after end), hence min and max: start 5 and end 2
		// delete characters 2 to 4.
		if (start != end) {
			formulaInput.getText().delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			formulaInput.getText().delete(start - 1, start);
		}
	}

	/** Puts typed text at the cursor of the formula bar. */
	final void typeText(CharSequence text) {
		// The selection start can be -1 when the bar has no cursor; the text is then inserted at
		// the front.
		int start = Math.max(0, formulaInput.getSelectionStart());
		formulaInput.getText().insert(start, text);
	}

	// ---- panels, zoom ----

	/** Closes the tool panels and the find popup. */
	public void hidePanels() {
		// Removing the views drops the panel and its listeners; GONE gives its space back to the
		// table.
		panelFrame.removeAllViews();
		panelFrame.setVisibility(View.GONE);
		searchPopup.hide();
	}

	/** Shows one of the tool panels (layout) with its OK and cancel buttons. */
	final View showPanel(int layout) {
		// Clearing first keeps at most one panel in the frame.
		panelFrame.removeAllViews();
		// Inflated against the frame for its layout parameters but not attached, so it is added
		// exactly once below.
		View view = LayoutInflater.from(this).inflate(layout, panelFrame, false);
		panelFrame.addView(view);
		panelFrame.setVisibility(View.VISIBLE);
		return view;
	}

	final void showFontPanel() {
		View view = showPanel(R.layout.excel_font_panel);
		// The panel starts from the selection's current style, and its callback applies the result
		// to the selected cells.
		FontPanel panel = new FontPanel(this, panelFrame, new ApplyStyleCallback(this), tableView.getSelectionStyle(), workbook);
		view.findViewById(R.id.excel_panel_ok).setOnClickListener(new FontPanelOkListener(this, panel));
		view.findViewById(R.id.excel_panel_cancel).setOnClickListener(new FontPanelCancelListener(this));
	}

	final void showColorPanel() {
		View view = showPanel(R.layout.excel_color_panel);
		ColorPanel panel = new ColorPanel(this, panelFrame, new ApplyStyleCallback(this), tableView.getSelectionStyle(), workbook);
		view.findViewById(R.id.excel_panel_ok).setOnClickListener(new ColorPanelOkListener(this, panel));
		view.findViewById(R.id.excel_panel_cancel).setOnClickListener(new ColorPanelCancelListener(this));
	}

	final void showAlignmentPanel() {
		View view = showPanel(R.layout.excel_alignment_panel);
		AlignmentPanel panel = new AlignmentPanel(this, panelFrame, new ApplyStyleCallback(this), tableView.getSelectionStyle(), workbook);
		view.findViewById(R.id.excel_panel_ok).setOnClickListener(new AlignmentPanelOkListener(this, panel));
		view.findViewById(R.id.excel_panel_cancel).setOnClickListener(new AlignmentPanelCancelListener(this));
	}

	public void zoomIn() {
		// Zoom moves in steps of 25 and is clamped to 25 through 150: from 140, zooming in gives
		// 150, not 165.
		tableView.setZoom(Math.min(150, tableView.getZoom() + 25));
	}

	public void zoomOut() {
		// From 40, zooming out gives 25, not 15.
		tableView.setZoom(Math.max(25, tableView.getZoom() - 25));
	}

	// ---- find and replace ----

	public static void applySearchOptions(ExcelViewer viewer, EditText find, EditText replace, CheckBox matchCase,
			CheckBox wholeCell) {
		// A new options object replaces the old one on each find, built from the popup's current
		// inputs.
		viewer.searchOptions = new SearchOptions(find.getText(), replace.getText(), matchCase.isChecked(),
				wholeCell.isChecked());
	}

	/** Selects the next match after the last one, from A1 the first time. */
	public static void runSearch(ExcelViewer viewer) {
		SearchOptions so = viewer.searchOptions;
		// Reset before searching, so showMatch acts only on a match found by this call; a failed
		// search leaves the selection where it was.
		so.resultKind = 0;
		viewer.tableView.findNext(so);
		viewer.showMatch(1);
	}

	/** Selects the match the search left in the options; step moves past it for the next search. */
	final void showMatch(int step) {
		if (searchOptions.resultKind == 1) {
			tableView.selectCellAndScroll(searchOptions.matchRow, searchOptions.matchColumn);
			// Moves the stored position past the match so the next search does not find it again:
			// a match at row 3, column 4 leaves column 5 with step 1.
			searchOptions.matchColumn += step;
		}
	}

	public static void runReplace(ExcelViewer viewer) {
		try {
			// Failures are shown in a dialog instead of propagating to the click handler.
			viewer.tableView.replaceAll(viewer.searchOptions);
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
	}

	// ---- clipboard ----

	final void copy(boolean cut) {
		try {
			// The clipboard is opened before the table loads the selection into it.
			clipboard.open();
			tableView.loadWorkbook(clipboard);
			clipboard.setClipboardText(tableView.getCopyText());
			// Cells are cleared only after the copy text is set; an earlier throw skips the clear,
			// so a failed cut loses no data.
			if (cut) {
				tableView.clearCells();
			}
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(this, e);
		}
	}

	final void paste() {
		try {
			clipboard.open();
			// Data from outside the app is pasted as plain text; otherwise the clipboard's own
			// workbook content is pasted with its formatting.
			if (clipboard.hasForeignClipboardData()) {
				tableView.pasteText(clipboard.clipboardManager.getText());
			} else {
				tableView.pasteFromClipboard(clipboard);
			}
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(this, e);
		}
	}

	// ---- saving ----

	/**
	 * Saves to the user's file in the format it was read in (an encrypted .xlsx as an .xlsx), with the password of
	 * the workbook if it has one. A new workbook asks for its folder first.
	 */
	final void save(boolean finish) {
		// Stored before the branch, so the folder-picker route can use it after returning.
		finishAfterSave = finish;
		if (newDocument) {
			// Request code 100, starting the picker at the storage root.
			startActivityForResult(new Intent(this, SaveFolderChooser.class)
					.putExtra("Folder", FileUtils.getStorageRoot()), 100);
			return;
		}
		// Saves to the intent's data path when there is one, else back to the loaded file.
		String target = getIntent().getData() != null ? getIntent().getData().getPath() : path;
		// The format follows isPackage on the loaded file, not on the target path.
		final BaseExcelSaver saver = isPackage()
				? new XlsxSaver(new SaveListener(this), workbook, target, FileType.XLSX)
				: new XlsSaver(new SaveListener(this), workbook, target, FileType.XLS,
						new DocumentSource(getDir("excel", MODE_PRIVATE)));
		// Saving runs on its own thread; SaveListener receives its progress and result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				saver.save();
			}
		}).start();
	}

	/** The folder picker's answer (result 100): a new workbook is saved there under its untitled name. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 100) {
			// The new target is the chosen folder plus the last segment of the intent's data, so
			// the file keeps its name.
			getIntent().setData(Uri.fromFile(new File(data.getStringExtra("Folder"), getIntent().getData().getLastPathSegment())));
			// Cleared before saving again so save goes straight to a saver instead of reopening
			// the picker.
			newDocument = false;
			save(finishAfterSave);
		}
	}

	public static void showSaving(ExcelViewer viewer) {
		viewer.progress = new ProgressDialog(viewer);
		viewer.progress.setMessage(viewer.getString(R.string.excel_2003_saving));
		// A horizontal bar from 0 to 100 matches the percentages ProgressUpdate sets.
		viewer.progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		viewer.progress.setMax(100);
		viewer.progress.show();
	}

	public static void hideSaving(ExcelViewer viewer) {
		// Does nothing when no dialog is open, so ErrorUpdate can call it whether or not a save
		// was running.
		if (viewer.progress != null) {
			viewer.progress.dismiss();
			viewer.progress = null;
		}
	}

	public static void refreshAfterSave(ExcelViewer viewer) {
		// Marks the workbook saved so pressing back no longer prompts.
		viewer.workbook.markSaved();
		viewer.tableView.invalidate();
	}

	@Override
	public void onBackPressed() {
		if (workbook != null && workbook.isDirty()) {
			// A dirty workbook gets the file dialog, whose choice FileChoiceListener turns into
			// close, save, or save and close.
			FileDialog.create(this, new FileChoiceListener(this)).show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		scheduler.cancel();
		super.onDestroy();
	}

	// ---- menu ----

	static final int MENU_FILE = 100, MENU_CELL = 101, MENU_ROW = 102, MENU_COLUMN = 103, MENU_DELETE = 104,
			MENU_INSERT = 105, MENU_ZOOM = 106, MENU_FREEZE = 107, MENU_GOTO = 108, MENU_SHEET = 109,
			MENU_UNDO = 110, MENU_REDO = 111, MENU_COPY = 112, MENU_CUT = 113, MENU_PASTE = 114,
			MENU_MERGE = 115, MENU_UNMERGE = 116, MENU_CLEAR = 117, MENU_DUPLICATE = 118;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each pair is an item id and its label; the menu shows them in this order.
		int[][] items = { { MENU_FILE, R.string.excel_2003_file }, { MENU_CELL, R.string.excel_2003_cell },
				{ MENU_ROW, R.string.excel_2003_row }, { MENU_COLUMN, R.string.excel_2003_column },
				{ MENU_INSERT, R.string.excel_2003_insert }, { MENU_DELETE, R.string.excel_2003_delete },
				{ MENU_CLEAR, R.string.excel_2003_clear }, { MENU_MERGE, R.string.excel_2003_merge },
				{ MENU_UNMERGE, R.string.excel_2003_unmerge }, { MENU_FREEZE, R.string.excel_2003_freeze },
				{ MENU_GOTO, R.string.excel_2003_skiptocell }, { MENU_ZOOM, R.string.excel_2003_zoom },
				{ MENU_SHEET, R.string.excel_2003_selectsheet }, { MENU_DUPLICATE, R.string.excel_2003_duplicate },
				{ MENU_COPY, R.string.excel_2003_copy }, { MENU_CUT, R.string.excel_2003_cut },
				{ MENU_PASTE, R.string.excel_2003_paste }, { MENU_UNDO, R.string.excel_2003_undo },
				{ MENU_REDO, R.string.excel_2003_redo } };
		for (int[] item : items) {
			menu.add(Menu.NONE, item[0], Menu.NONE, item[1]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A fresh handler for each selection; it dispatches on the item id.
		return new MenuCommandHandler(this).onMenu(item.getItemId());
	}

	/** Shows a failure to the user; the calls may come from other threads. */
	public final class ErrorUpdate implements Runnable {
		private final Throwable error;

		public ErrorUpdate(Throwable error) {
			this.error = error;
		}

		@Override
		public void run() {
			// The progress dialog is closed first so the error dialog is not left underneath it.
			hideSaving(ExcelViewer.this);
			ErrorDisplay.showErrorDialog(ExcelViewer.this, error);
		}
	}

	/** Shows the progress of a save. */
	public final class ProgressUpdate implements Runnable {
		private final int percentage;

		public ProgressUpdate(ExcelViewer viewer, int percentage) {
			this.percentage = percentage;
		}

		@Override
		public void run() {
			// An update that arrives after hideSaving finds progress null and is dropped.
			if (progress != null) {
				progress.setProgress(percentage);
			}
		}
	}
}
