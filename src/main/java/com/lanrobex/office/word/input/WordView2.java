/*
 * Abstract Android view that shows a word document and edits it, keeping the document, its page
 * layout, a shared selection range and the undo and redo stacks. Each edit method builds a
 * Command, checks it with canApply against the document and layout, and either shows the command's
 * status message or hands it to applyEdit. applyEditInternal then applies or undoes the command,
 * lays out again the ranges its snapshot chain reports, resets the selection, moves the command
 * between the stacks, writes the history and notifies the motion listener. Drawing goes through
 * onDraw, which calls drawContent and then the subclass's drawDocument. In this class
 * isLayoutEmpty returns true and canEdit returns false, so selection, drawing and most edits do
 * nothing until a subclass overrides them.
 */
package com.lanrobex.office.word.input;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.widget.Scroller;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.RangeCopier;
import com.lanrobex.office.wio.docmodel.journal.RangeList.Span;
import com.lanrobex.office.wio.format.FormatTypes;
import com.lanrobex.office.word.BuildFlags;
import com.lanrobex.office.word.clipboard.ClipboardHelper;
import com.lanrobex.office.word.clipboard.text.TextExtractor;
import com.lanrobex.office.word.drawing.DrawState;
import com.lanrobex.office.word.drawing.ShapeBorder;
import com.lanrobex.office.word.drawing.ShapeHandle;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.PaintStyle;
import com.lanrobex.office.word.drawing.SelectionOutline;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.drawing2.text.TextScanner;
import com.lanrobex.office.word.gesture.ScaleGestureHelper;
import com.lanrobex.office.word.gesture.SoftwareLayerView;
import com.lanrobex.office.word.gesture2.InputHandler;
import com.lanrobex.office.word.input.CharacterProperties.PropertyKey;
import com.lanrobex.office.word.command.ApplyPropertiesCommand;
import com.lanrobex.office.word.command.ApplyStyleCommand;
import com.lanrobex.office.word.command.PasteCommand;
import com.lanrobex.office.word.command.Command;
import com.lanrobex.office.word.command.CommandWriter;
import com.lanrobex.office.word.command.DeleteItemCommand;
import com.lanrobex.office.word.command.MoveShapeCommand;
import com.lanrobex.office.word.command.DeleteRangeCommand;
import com.lanrobex.office.word.command.IndentCommand;
import com.lanrobex.office.word.command.InsertBookmarkCommand;
import com.lanrobex.office.word.command.InsertShapeCommand;
import com.lanrobex.office.word.command.InsertParagraphsCommand;
import com.lanrobex.office.word.command.EditHyperlinkCommand;
import com.lanrobex.office.word.command.InsertHyperlinkCommand;
import com.lanrobex.office.word.command.LogWriter;
import com.lanrobex.office.word.command.ResizeShapeCommand;
import com.lanrobex.office.word.command.RotateCommand;
import com.lanrobex.office.word.command.RotationCommand;
import com.lanrobex.office.word.input.command.SetBorderCommand;
import com.lanrobex.office.word.command.SetMarginsCommand;
import com.lanrobex.office.word.command.SetRangeFlagCommand;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.render.FloatingShape;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.resource.ResourceLookup;
import com.lanrobex.office.word.ui.contextmenu.ContextMenuView;
import com.lanrobex.office.word.ui.contextmenu.SelectionMenuListener;
import com.lanrobex.office.word.ui.contextmenu.CopyMenuListener;
import com.lanrobex.office.word.ui.contextmenu.CaretMenuListener;
import com.lanrobex.office.word.ui.contextmenu.ChooseWordMenuListener;
import com.lanrobex.office.word.ui.contextmenu.ShapeMenuListener;
import com.lanrobex.office.word.util.DebugLog;
import com.lanrobex.office.word.util.StringUtils;
import com.lanrobex.office.word.util.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives image-load callbacks through onImageLoaded and serves the document, the selection and
 * the edit operations through WordViewCallback.
 */
public abstract class WordView2 extends SoftwareLayerView implements ImageLoader.ImageLoadListener, WordViewCallback {
	
	/**
	 * ## Document
	 */
	public volatile WordDocument doc;
	/**
	 * Created empty in the constructor and bound to this view last. It adjusts selections,
	 * hit-tests offsets, collects selection rectangles, draws pages and re-lays out changed
	 * ranges.
	 */
	public final PageRange layout;
	/**
	 * ## Draw
	 */
	public final Path selectionPath;
	public final Paint selectionPaint ;
	public final int caretColor = Color.BLACK;
	/**
	 * Never null, because setDisplayMode maps null to NORMAL. Any other value makes drawContent
	 * paint the page theme's background and foreground.
	 */
	protected ThemeMode displayMode = ThemeMode.NORMAL;
	/*
	 * ## Cursor
	 */
	public final CursorBlinkTask blinkTask;
	/**
	 * Run to hide the caret flag again. It calls invalidate rather than postInvalidate, so it must
	 * run on the UI thread.
	 */
	public final ClearFlagTask flagClearTask;
	/**
	 * One mutable range shared by the whole view. setSelection changes it in place and may widen
	 * it over spans, so readers can see it differ from the values they passed in.
	 */
	public final TextRange selection;
	public boolean caretVisible = false;
	/** Selection handle currently dragged */
	public Drawable activeHandle = null;
	public final InputMethodManager inputMethodManager;
	protected volatile ViewMarker copyListener;
	/**
	 * Cleared after a successful selection delete and after every reversible command.
	 */
	public Drawable pendingSelection = null;
	/**
	 * ## Rendering pipeline
	 */
	/** Draw the cached bitmap scaled */
	public boolean drawingCached = false;
	public boolean cacheDrawing = false;
	/** Shared drawing state used for backgrounds */
	protected final PaintStyle paintStyle = new PaintStyle();

	/** Draw the cached bitmap unscaled */
	public boolean useCache = false;
	/**
	 * Passed with the document into layout, hit-testing, drawing and TextScanner.
	 */
	public volatile ImageLoader layoutState;

	/**
	 * ## Input pipeline
	 */
	public final GestureDetector gestureDetector;
	protected volatile TaskCallback layoutCallback;
	protected volatile OperationListener editListener;
	protected String lastText = "";
	protected String lastReplacement = "";
	protected volatile int loadStatus = 0;
	/**
	 * Guards releaseResources, so the layout is released at most once.
	 */
	protected volatile boolean recycled = false;

	/*
	 * ## Dialogs
	 */
	protected ProgressDialog progressDialog = null;

	/**
	 * ## Undo/redo
	 */
	/*
	 * The queued style will be applied in the next insertion action
	 */
	protected CharacterProperties pendingStyle = null;
	/**
	 * Commands in the order they were applied; the last entry is the next one undo reverses.
	 */
	private final List<Command> undoStack;
	/**
	 * Filled by undo and emptied by any new edit. redo takes its entries from the end.
	 */
	private final List<Command> redoStack;
	/**
	 * Goes up by one per applied or redone command and down by one per undo. hasUnsavedChanges
	 * compares it with savedHistoryPosition.
	 */
	protected int historyPosition = 0;
	protected int savedHistoryPosition = 0;
	/**
	 * Each applied command is appended to it. After an undo it is closed, reopened on the same
	 * file and rewritten from the whole undo stack.
	 */
	protected final CommandWriter undoHistory = new CommandWriter();
	/**
	 * Receives the raw text of each successful insertText.
	 */
	protected final LogWriter editLog = new LogWriter();
	/**
	 * Told of selection changes through onRangeChanged and of stack sizes through onSizeChanged.
	 */
	public EditListener motionListener;
	/** Told of each touch that begins, when set. */
	public TouchCallback touchCallback;
	/**
	 * ## touchNode dragging
	 */
	public final Point lastTouchPoint = new Point(-1000, -1000);
	public SelectionOutline dragger;
	/**
	 * ## editor options
	 */
	protected RevisionViewMode revisingStyle = RevisionViewMode.OriginalShowReviStat;
	/**
	 * Kept non-null by setClientNotifier, which falls back to the default notifier.
	 */
	protected ViewScaleListener clientNotifier = WordViewCallback.DEFAULT_CLIENT_NOTIFIER;
	/**
	 * getEditor and relayout map it to an InputHandler through toViewState on every call, so
	 * changing it switches the handler at once.
	 */
	protected ViewStatus editMode = ViewStatus.Normal;
	public WordView2 parentView = null;
	/**
	 * Returned unchanged by getLayoutIndex.
	 */
	protected int baseOffset = 0;		
	/**
	 * Returns true in this class. setSelection, selectWordAt, getCharacterPropertiesAt,
	 * getParagraphPropertiesAt, copy and the document drawing in drawContent all return early
	 * while it does.
	 */
	public boolean isLayoutEmpty(){
		return true;
	}
	/**
	 * Returns false in this class. Every command-building method except insertHyperlink and
	 * editHyperlink does nothing while it does.
	 */
	public boolean canEdit(){
		return false;
	}
	protected int verticalScrollOffset;

	public final WordGestureListener touchHandler;
	public final CaretNavigator keyHandler;
	public final Drawable cursorHandle;
	public final Drawable startHandle;
	public final Drawable endHandle;

	protected final Scroller scroller;

	/**
	 * Draws the handles of the shape that drawContent copies in from touchHandler.currentStyle
	 * each frame.
	 */
	protected final DrawState handleDrawer;
	protected float zoomScale = (float) 1.2;
    /**
     * Not drawn as a child view. drawContent paints it onto the document canvas while it is
     * VISIBLE.
     */
    protected final ContextMenuView contextMenu;
    /**
     * Flipped by CursorBlinkTask. setSelection sets it to true for a caret and false for a range.
     */
    public boolean cursorVisible = true;
    final Drawable iconDrawable;
    public final Drawable cursorDrawable;
    public final Drawable menuIconDrawable;
    /**
     * Intrinsic size of cursorDrawable, used to center that drawable on lastTouchPoint.
     */
    protected final int cursorWidth;
    protected final int cursorHeight;
	/**
	 * Fields are set up in dependency order. The handle drawables come before the padding that
	 * depends on their widths, and layoutState exists before layout.bindView(this) runs as the
	 * last step.
	 */
	public WordView2(Context context) {
		super(context);

		// ## Initialize views
		setWillNotDraw(false);

		// ## Our own scrolling only
		setScrollContainer(false);
		// drawContent still reads getDrawingCache when drawingCached or useCache is set; it
		// returns DrawMode.None if no cache bitmap exists.
		setDrawingCacheEnabled(false);

		// ## Accept focus
		setFocusable(true);
		setFocusableInTouchMode(true);
		setBackgroundColor(Color.WHITE);
		// ## Create document
		layout = PageRange.create(0, 0, 0);

		/**
		 * Draw
		 */
		selectionPath = new Path();
		selectionPaint = new Paint();
		/**
		 * Cursor
		 */
		blinkTask = new CursorBlinkTask();
		flagClearTask = new ClearFlagTask();

		/**
		 * undo-redo
		 */
		undoStack = new ArrayList<Command>();
		redoStack = new ArrayList<Command>();
		/**
		 * Cursor
		 */
		selection = new TextRange();
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Throws NullPointerException at construction if the input method service is unavailable.
		Preconditions.checkNotNull(inputMethodManager);

		// Only the intrinsic height of drawable 7 is kept; the drawable itself is not stored.
		handleHeight = ResourceLookup.getDrawable(context, 7).getIntrinsicHeight();
		startHandle = ResourceLookup.getDrawable(context, 1);
		BuildFlags.isFeatureEnabled();
		endHandle = ResourceLookup.getDrawable(context, 2);
		cursorHandle = ResourceLookup.getDrawable(context, 3);

		// ## Pad both sides by half the widest selection handle
		int handleOffset = startHandle.getIntrinsicWidth() / 2;
		handleOffset = Math.max(handleOffset, endHandle.getIntrinsicWidth() / 2);
		handleOffset = Math.max(handleOffset, cursorHandle.getIntrinsicWidth() / 2);
		// Example: handle widths of 40, 50 and 30 give halves of 20, 25 and 15, so 25 pixels of
		// padding go on each side.
		setPadding(handleOffset, 0, handleOffset, 0);

		// ## Create scroller
		scroller = new Scroller(context);
		verticalScrollOffset = 0;

		// ## Create callbacks

		keyHandler = new CaretNavigator(this);
		touchHandler = new WordGestureListener(this);
		// The detector posts its callbacks on the main looper and sends both ordinary and
		// double-tap gestures to touchHandler.
		gestureDetector = new GestureDetector(context, touchHandler, new Handler(Looper.getMainLooper()));
		gestureDetector.setIsLongpressEnabled(true);
		gestureDetector.setOnDoubleTapListener(touchHandler);
		zoomScale = (float) 1.2;
		cursorVisible = true;
	
		/**
		 * Touch mode cursor (autoshape move)
		 */

		iconDrawable = ResourceLookup.getDrawable(context, 8);
		// Drawn centered on lastTouchPoint while a shape is being moved by touch.
		cursorDrawable = ResourceLookup.getDrawable(context, 9);
		menuIconDrawable = ResourceLookup.getDrawable(context, 10);
		cursorWidth = cursorDrawable.getIntrinsicWidth();
		cursorHeight = cursorDrawable.getIntrinsicHeight();
		// Wraps iconDrawable as the handle image for the selected shape.
		handleDrawer = new DrawState(iconDrawable);
		/**
		 * Context Menu
		 */
		contextMenu = new ContextMenuView(getContext(), this);
		layoutState = new ImageLoader(getContext(), this);
		// Runs last, after every field the layout may reach through the view has been assigned.
		layout.bindView(this);
	}


	@Override
	public boolean onCheckIsTextEditor() {
		// Reports a text editor only while the feature flag is off. This also decides whether
		// onCreateInputConnection returns a connection.
		return !BuildFlags.isFeatureEnabled();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if (!onCheckIsTextEditor()) {
			return null;
		}
		// A TextInputConnection bound to this view carries input-method text into it.
		return new TextInputConnection(this, outAttrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Every key press goes to the CaretNavigator, and its result tells Android whether the key
		// was consumed.
		return keyHandler.handleKey(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every motion event goes to onDoubleTap of the InputHandler for the current edit mode.
		// gestureDetector is not fed from here.
		return getEditor().onDoubleTap(event);
	}

	@Override
	public final int getLayoutIndex(boolean doneDragging) {
		// Returns baseOffset whatever the doneDragging argument is.
		int top = baseOffset;
		getPaddingLeft();
		getPaddingRight();
		return top;
	}

	@Override
	public final View getContentView() {
		return this;
	}

	/**
	 * ## Initialization
	 */
	public void openFile(File file, DocumentSource source, FormatTypes.DocumentFormat format, String password,OperationListener listener){
	}
	/** Clean up existing doc */
	public final void releaseResources() {
		// The flag is set before the layout is released, so a second call skips the release.
		// System.gc only asks the runtime to collect.
		if (!recycled) {
			recycled = true;
			layout.release();
			System.gc();
		}
	}

	public void onLayoutChanged(){
		
	}
	public void setMotionListener(EditListener l){
		motionListener = l;
	}


	/** Optional listener for observing scroll changes */
	public void setVerticalScrollChangeListener(ScrollListener l){
		
	}
	@Override
    public int getSelectionStart() {
        return selection.getStart();
    }

	@Override
    public int getSelectionEnd() {
        return selection.getEnd();
    }
	/**
	 * ### Apply user action
	 */
	@Override
	public final void setSelection(int start, int end) {
		// Steps: record the old range, store the new one, let the layout adjust it, widen it over
		// spans at both ends, refresh the editor and hooks, set caret visibility, update the input
		// method and redraw. The listener is told only if the final range differs from the one
		// before the call.
		if (!isLayoutEmpty()) {
			// Check existing selection before updating
			int existingStart = getSelectionStart();
			int existingEnd = getSelectionEnd();
			this.selection.setRange(start, end);
			// This local name shadows the field but refers to the same object, so the widening
			// below changes the field.
			TextRange selection = this.selection;
			WordDocument doc = this.doc;
			layout.applySelection(selection);

			// An empty selection is a caret and is never widened.
			if (selection.start < selection.end) {
				// Widen the selection over spans that start before it.
				for (Span span : doc.getSpansAt(selection.start)) {
					if (selection.contains(span.runEnd)) {
						// Example: for selection 10..20 and a span 5..12 found at offset 10 whose
						// runEnd 12 the selection contains, the selection becomes 5..20.
						selection.extendRange(span.runStart, selection.end);
					}
				}
				// Widen the selection over spans that end after it.
				for (Span span : doc.getSpansAt(selection.end - 1)) {
					if (selection.contains(span.runStart - 1)) {
						// Example: for selection 10..20 and a span 18..25 found at offset 19 whose
						// runStart - 1, which is 17, the selection contains, the selection becomes
						// 10..25.
						selection.extendRange(selection.start, span.runEnd);
					}
				}
			}
			relayout();
			onSelectionUpdated();
			onStateChanged();
			if (this.selection.isEmpty()) {
				cursorVisible = true;
				caretVisible = true;
				// The caret blink and layout hooks are skipped while the start handle is being
				// dragged.
				if (startHandle != activeHandle) {
					onCaretMoved(2000);
					onLayoutModeChanged(500);
				}
			} else {
				cursorVisible = false;
				caretVisible = false;
				// onSelectionUpdated runs a second time for a range selection.
				onSelectionUpdated();
				caretVisible = false;
			}
			onSelectionChanged();
			postInvalidate();
			int newStart = getSelectionStart();
			int newEnd = getSelectionEnd();
			// Widening by spans also counts as a change, so a caller can be notified even when it
			// passed the old range back in.
			if (newStart != existingStart || newEnd != existingEnd) {
				if (motionListener != null) {
					motionListener.onRangeChanged(newStart,newEnd);
				}
			}
		}
	}
	@Override
	public final void selectWordAt(int offset) {
		if (!isLayoutEmpty()) {
		ParagraphLayout cell =layout.getCellAt(offset);
		if(cell != null) {

			int start = cell.getStart();
			int end = cell.getEnd();
				final TextScanner scanner = new TextScanner();
					scanner.load(doc, layoutState, start, end);
					// The buffer starts at the cell start, so the character at offset is
					// buffer[offset - start].
					final char[] buffer = scanner.chars;

				int preLen = 0;
				// Starts at 1 because the character at offset is always part of the result.
				int nextLen = 1;
			
				// Characters before the offset are counted only when the offset is not a
				// separator, or is a separator that is a letter or digit.
				if (!scanner.isSeparator(offset)
						|| Character.isLetterOrDigit(buffer[offset - start])) {
					for (int i = offset - 1; i >= start
							&& !scanner.isSeparator(i); i--) {
						preLen++;
					}
				}
				if (!scanner.isSeparator(offset)) {
					for (int i = offset + 1; i < end; i++) {
						if (scanner.isSeparator(i)) {
							// A separator that is a letter or digit is taken in and ends the word;
							// any other separator ends it without being taken.
							if (Character.isLetterOrDigit(buffer[i - start])) {
								nextLen++;
							}
							break;
						} else {
							nextLen++;
						}
					}
				}
				// Example: in a cell "hello world" starting at 0, with the space as the scanner's
				// separator, offset 2 gives preLen 2 and nextLen 3, so 0..5 ("hello") is selected.
				// Offset 5, a non-letter separator, gives just 5..6.
				start = offset - preLen;
				end = offset + nextLen;
			setSelection(start, end);
			}
		}
	}
	/**
	 * ### Accessibility and interoperability
	 * 
	 */
	@Override
	public final String getTextAt(int start, int end) {
		String text = null;
		// Returns null for a range the document rejects; otherwise returns the text with
		// unprintable characters replaced.
		if (doc.isValidRange(start, end)) {
			CharSequence seq = StringUtils.replaceUnprintable(doc.getText(start, end).toString());
			if (seq != null) {
				text = seq.toString();
			}
		}
		return text;
	}
	public final void undo(){
		if (!undoStack.isEmpty()) {
			int last = undoStack.size() - 1;
			Command next = undoStack.remove(last);
			// applyEditInternal with undo set reverses the command, pushes it onto the redo stack
			// and rewrites the history file.
			applyEditInternal(next, true, false);
		}
	}
	public final void redo(){
		if (!redoStack.isEmpty()) {
			int last = redoStack.size() - 1;
			Command next = redoStack.remove(last);
			// Re-applies the command with preserveRedoStack set, so the entries still on the redo
			// stack survive and the command goes back onto the undo stack.
			applyEditInternal(next, false, true);
		}
	}
	public final boolean hasUnsavedChanges() {
		// Example: after two edits and one undo from a saved position of 0, historyPosition is 1,
		// so the result is true.
		return historyPosition != savedHistoryPosition;
	}
	@Override
	public final void insertText(String text) {
		// deleteSelection deletes any selected range first; insertion goes ahead only if that
		// deletion succeeded or nothing was selected.
		if (deleteSelection()) {
			// Read after the selection is deleted, so the insertion goes at the collapsed caret.
			int start = getSelectionStart();
			if(canEdit()){
			CharacterProperties attrs = pendingStyle;
			Command command = new InsertParagraphsCommand(start, text, attrs);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
				// Clear pending attributes
				pendingStyle = null;
				// Logged only when the command was applied.
				editLog.write(text);
			}
		}
		}
	}
	@Override
	public final void deleteText(int start, int end) {
		// Whether deleteRange succeeded is not passed back to the caller.
		deleteRange(start,end);
	}
    @Override
	public final void increaseIndent(int start, int end) {
    	// Same pattern as the other edit methods: build the command, check it with canApply
    	// against the document and layout, and show its status on failure or apply it through
    	// applyEdit.
    	if(canEdit()){
			Command command = new RotateCommand(start,end);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
    	}
	}
	@Override
	public final void toggleList(int start, int end, boolean numbered) {
    	if(canEdit()){
			// The numbered flag goes straight to the command along with the range.
			Command command = new SetRangeFlagCommand(start,end,numbered);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
    	}
	}
	@Override
    public final CharacterProperties getCharacterPropertiesAt(int start, int end) {
		// Returns null while no layout exists. Otherwise it returns the properties that every
		// style run in the adjusted range shares; a key left out means the runs differ on it.
		if(isLayoutEmpty()){
			return null;
		}
		TextRange sel = new TextRange(start, end);
		layout.applySelection(sel);
		int selStart = sel.getStart();
		int selEnd = sel.getEnd();
		// A caret reports the style of the character before it. A caret at offset 0 is not moved,
		// so the loop does not run and an empty property set is returned.
		if (selStart == selEnd && selStart > 0) {
			selStart--;
		}
		boolean start2 = true;
		CharacterProperties result = new CharacterProperties();
		while (selStart < selEnd) {
			TextStyle style = doc.getStyleAt(selStart);
			// Each pass jumps to the end of the current style run, so the loop visits each run
			// once.
			selStart = style.getEnd();
			if (start2) {
				start2 = false;
				result.loadFrom(style);
			} else {
				CharacterProperties temp = new CharacterProperties();
				temp.loadFrom(style);
				// Keep only the properties all styles in the range share
				PropertyKey[] iterate = {
						PropertyKey.FONT_SIZE,
						PropertyKey.FONT_ID,
						PropertyKey.BASELINE,
						PropertyKey.TEXT_COLOR, PropertyKey.BACK_COLOR,
						PropertyKey.TEXT_DECORATION
						};
				for (PropertyKey key : iterate) {
					// A key the result already lacks stays removed, so once runs disagree the key
					// is never added back.
					if (!result.hasProperty(key) || result.getProperty(key) != temp.getProperty(key)) {
						result.removeProperty(key);
					}
				}
				PropertyKey[] iterate2 = {
						PropertyKey.BOLD, PropertyKey.ITALIC,
						PropertyKey.STRIKETHROUGH,
						PropertyKey.SMALL_CAPS,
						PropertyKey.ALL_CAPS
						};
				for (PropertyKey key2 : iterate2) {
					// Boolean keys are compared by isPositive. Example: runs that are bold at 0..5
					// and not bold at 5..9 leave BOLD out of the result.
					if (!result.hasProperty(key2) || result.isPositive(key2) != temp.isPositive(key2)) {
						result.removeProperty(key2);
					}
				}
				if (!result.hasProperty(PropertyKey.UNDERLINE_TYPE)
						|| result.isPositive(PropertyKey.UNDERLINE_TYPE) != temp.isPositive(PropertyKey.UNDERLINE_TYPE)) {
					// A mismatch in underline type also drops the underline color, so neither key
					// is reported for a mixed range.
					result.removeProperty(PropertyKey.UNDERLINE_TYPE);
					result.removeProperty(PropertyKey.UNDERLINE_COLOR);
				}
			}
		}
		return result;
	}
	
	@Override
	public final void applyCharacterProperties(int start, int end, CharacterProperties attrs) {
		if(canEdit()){
        TextRange sel = new TextRange(start, end);
        layout.applySelection(sel);
        int selStart = sel.getStart();
        int selEnd = sel.getEnd();
        // A caret range cannot take properties, so they are stored and insertText applies them to
        // the next text typed.
        if (selStart == selEnd) {
            // If no character is selected, queue the style to be applied at next
            // insertion.
            pendingStyle = attrs;
        } else {
			Command command =  new ApplyPropertiesCommand(selStart,
					selEnd, attrs);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
		}
    }
	}
	@Override
	public final ResolvedStyle getParagraphPropertiesAt(int start, int end) {
		
		if (isLayoutEmpty())
			return null;
		
		// Returns null while no layout exists; otherwise the style is resolved straight from the
		// document for the raw range.
		return ResolvedStyle.resolve(start,end,doc);
	}
	@Override
    public final void applyParagraphProperties(int selectionStart, int end,ResolvedStyle style) 
	{
		if (canEdit()) {
			TextRange sel = new TextRange(selectionStart, end);
			layout.applySelection(sel);
			int start = sel.getStart();
			// The end parameter is reused to hold the adjusted end, so the command gets the
			// layout-adjusted range.
			end = sel.getEnd();
			Command command =
					new ApplyStyleCommand(start, end, style);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
		}
	}	
    @Override
    public final void insertBookmark(int start, int end, String name) {
    	if(canEdit()){
        TextRange sel = new TextRange(start, end);
        layout.applySelection(sel);
        int selStart = sel.getStart();
        int selEnd = sel.getEnd();
        Command command = new InsertBookmarkCommand(
        		selStart, selEnd, name);
		if (!command.canApply(doc, layout)) {
			showErrorMessage(command.status);
		} else {
			applyEdit(command);
			// On success it shows message id 7 through the same helper that shows failure
			// statuses.
			showErrorMessage(7);
		}
    }
    }
    
    @Override
    public final void deleteBookmark(String name) {
    	if (canEdit()) {
		Command command = new DeleteItemCommand(name);
		if (!command.canApply(doc, layout)) {
			showErrorMessage(command.status);
		} else {
			applyEdit(command);
			// On success it shows message id 8, in the same way insertBookmark reports its
			// success.
			showErrorMessage(8);
		}
    }
	}
    
	public void insertImage(int type, Uri uri) {
	}
	@Override
	public final void insertHyperlink(String text, String address) {
		// The selection is deleted first, and the link goes in at the caret that deletion leaves.
		// This path does not check canEdit itself.
		if (deleteSelection()) {
			int start = getSelectionStart();
			Command command = new InsertHyperlinkCommand(
					start, text, address);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}

		}
	}
	/**
	 * ### Clipboard management
	 */
	@Override
	public final void editHyperlink(int position, String address) {
		// Builds and applies the command without a canEdit check.
		Command command = new EditHyperlinkCommand(position, address);
		if (!command.canApply(doc, layout)) {
			showErrorMessage(command.status);
		} else {
			applyEdit(command);
		}
	}
	@Override
	public final void copy(int copyStart, int end) {
	
		// Returns at once while no layout exists or the range is empty or reversed.
		if(isLayoutEmpty()||copyStart>=end){
			return;
		}
		boolean featureEnabled = BuildFlags.isFeatureEnabled();
		ClipboardHelper clipboard = null;
		LoggedDocumentModel model = null;
		try {
			clipboard = new ClipboardHelper(
					getContext());
			// The clipboard is opened and cleared before the rich model is taken from it, so the
			// copy replaces the old contents.
			clipboard.open();
			clipboard.clear();
			model = clipboard.getDocumentModel();

	        ChangeTarget target = doc.getChangeTarget();
	        new RangeCopier().copy(copyStart, end,target,model);
			String text = TextExtractor.extract(doc.getChangeTarget(), copyStart, end).toString();
			if (!featureEnabled) {
				// Plain text goes onto the clipboard only while the feature flag is off.
				clipboard.setText(text);
			}
			model.close(1);
			// Each local is set to null once closed, so the catch block does not close it again.
			model = null;
			clipboard.close();
			clipboard = null;
		} catch (Exception e) {
			if (model != null) {
				try {
					model.close(1);
				} catch (Exception ignored) {
				}
			}
			if (clipboard != null) {
				clipboard.close();
			}
			// Fall back to copying plain text
			String text = getTextAt(copyStart, end);
			if (!featureEnabled) {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);  
				cm.setText(text);
			}
		}
		if (copyListener != null) {
			ViewMarker listener = copyListener;
		}
	}
	@Override
	public final void paste() {
		// Plain clipboard text goes through insertText, which replaces the selection and uses the
		// pending style. Rich content is pasted at the selection start. Any exception is ignored,
		// and the clipboard is closed in the finally block either way.
		if (canEdit()) {
		ClipboardHelper clipboard = new ClipboardHelper(
				getContext());
		try {
			clipboard.open();
		if (clipboard.clipboardManager.hasText()){
			if (clipboard.isPlainText() ) {
				insertText(clipboard.clipboardManager.getText().toString());
			} else {
				LoggedDocumentModel document = clipboard.getDocumentModel();
		        int selectionStart = getSelectionStart();
				Command command = new PasteCommand(document, selectionStart);
				if (!command.canApply(doc, layout)) {
					showErrorMessage(command.status);
				} else {
					applyEdit(command);
					// Clear pending attributes
					pendingStyle = null;
				}
		    }
			 
		}
		} catch (Exception e) {
			// Paste failures are ignored
		}  finally{
			clipboard.close();
		 }
		}
	}
	@Override
	public final void goToBookmark(String name) {
			// A bookmark that is not found leaves the selection unchanged.
			Span data = doc.getChangeTarget().findBookmark(name);
			IntRange r = data == null ? null : new TextRange(
					data.runStart, data.runEnd);

		if (r != null) {
			// Goes through setSelection, so the bookmark range can still be widened over spans and
			// reported to the listener.
			setSelection(r.getStart(), r.getEnd());
		}
	}

	/**
	 * ### Miscellaneous accessors
	 */
	public void setDisplayMode(ThemeMode displayMode) {
		this.displayMode = displayMode == null ? ThemeMode.NORMAL : displayMode;
		this.postInvalidate();
	}
	@Override
	public final void onImageLoaded(int shapeId, int imageId, int width, int height) {
		DebugLog.logMessage(this, "onImageChanged", "shapeId[%d], imageId[%d], w[%d], h[%d]",
				shapeId, imageId, width, height);
		// Marks the loaded shape's image as stale and posts a redraw so it is painted with the new
		// bitmap.
		doc.getShapeById(shapeId).invalidateImage();
		postInvalidate();
	}
	protected int handleHeight;
	
	/**
	 * drawContent returns it to say what was painted, and onDraw passes it on to drawDocument.
	 */
	public static enum DrawMode {
		DrawCache, DrawDocument, None
	}
		/** Toggles the cursor and schedules the next blink */
		public final class CursorBlinkTask implements Runnable {
		CursorBlinkTask() {
		}

		@Override
		public void run() {
			// Each pass flips cursor visibility and posts a redraw. It then calls
			// onLayoutModeChanged(500), which is empty in this class.
			boolean visible = !cursorVisible;
			cursorVisible = visible;
			// Invalidate selection
			postInvalidate();
			// Schedule next pass
			onLayoutModeChanged(500);
		}
	}
	public final class ClearFlagTask implements Runnable {
		protected ClearFlagTask() {
		}

		@Override
		public void run() {
			caretVisible = false;
			// Invalidate selection
			invalidate();
		}
	}

		public final int getLayoutPosition(int x, int y) {
			// Resolves a view point to a document offset through the layout.
			return layout.layoutRange(x , y, doc, layoutState);
		}

		protected int getLayoutHeight() {
			// Reports 0 while no document is laid out.
			return isLayoutEmpty()? 0 :layout.getAnchor();
		}

		protected final void relayout() {
			// The editor is looked up from editMode on each call, so a mode change takes effect at
			// the next relayout.
			InputHandler state = editMode.toViewState(this);
			state.refreshSelection();
		}

		/**
		 * Returns true when nothing is selected or the range was deleted. It returns false when
		 * deletion fails, which includes the case where canEdit is false.
		 */
		public final boolean deleteSelection() {
			boolean valid = true;
			int selStart = getSelectionStart();
			int selEnd = getSelectionEnd();
			
			if (selStart != selEnd) {
				// Delete the range when there's a selection
						if (!deleteRange(selStart, selEnd)) {
							valid = false;
						} else {
							pendingSelection = null;
						}
			}
			return valid;
		}

		private boolean deleteRange(int start, int end) {
			boolean deleted = false;
			if(canEdit()){
			Command command =  new DeleteRangeCommand(start, end);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
				// On failure the selection collapses to the start of the range.
				setSelection(start, start);
			} else {
				applyEdit(command);
				deleted = true;
			}
			}
			return deleted;
		}
		

		/**
		 * ### Undo-redo
		 */
		protected final void applyEdit(Command command) {
			// applyEditInternal also notifies history listeners, so a new edit reports the stack
			// sizes twice.
			applyEditInternal(command, false, false);
			notifyHistoryChanged();
		}

		/**
		 * Shared by new edits, undo and redo. Only the direction of the command and the stack
		 * updates differ between them.
		 */
		private void applyEditInternal(Command command, boolean undo,
				boolean preserveRedoStack) {
			int changeStart;
			int addedCount;
			if (undo) {
				command.undo(doc);
			} else {
				command.apply(doc);
			}
			// Update the layout for the range modified
			Command.CommandSnapshot snapshot = command.snapshot;
			// Without a snapshot the change is taken to start at 0 with nothing added.
			changeStart = snapshot == null ? 0 : snapshot.startOffset;
			addedCount = snapshot == null ? 0 : snapshot.addedCount;
			// Layout runs only for mergeable commands that have a snapshot. Every snapshot in the
			// chain is re-laid out, and the caret target comes from the last merged snapshot, or
			// from the first if none is merged.
			if (command.isMergeable() && snapshot != null) {
				for (;;) {
					if (snapshot.merged) {
						changeStart = snapshot.startOffset;
						addedCount = snapshot.addedCount;
					}
					layout.relayoutRange(snapshot.startOffset,
							snapshot.removedCount,
							snapshot.addedCount, doc, layoutState);
					if (snapshot.next == null) {
						break;
					} else {
						snapshot = snapshot.next;
					}
				}
			}
			int selectionStart = getSelectionStart();
			int selectionEnd = getSelectionEnd();
			if (command.isReversible()) {
				// Collapse the selection to the end of the inserted text
				pendingSelection = null;
				// Example: a change at offset 10 that adds 4 characters puts the caret at 14.
				selectionEnd = addedCount + changeStart;
				selectionStart = selectionEnd;
			}
			// Non-reversible commands keep the old range, but it still passes through setSelection
			// for widening and notifications.
			setSelection(selectionStart, selectionEnd);
			// Report the new scroll range
			ScrollListener listener = getVerticalScrollChangeListener();
			// getVerticalScrollChangeListener returns null in this class, so the scroll range is
			// reported only when a subclass supplies a listener.
			if (listener != null) {
					int h = getMaxScrollY();

					listener.onScrollX(h);
			}
			if (undo) {
				redoStack.add(command);
				historyPosition -= 1;
				CommandWriter history = undoHistory;
				history.close();
				try {
					// If reopening fails, the writer is set to null instead of the error being
					// raised.
					history.open(history.file);
				} catch (Exception e) {
					history.writer = null;
				}
				// After an undo the history file holds exactly the commands still on the undo
				// stack.
				undoHistory.writeCommands(undoStack);
			} else {
				if (!preserveRedoStack) {
					// A new edit drops the redo entries; redo keeps them by passing
					// preserveRedoStack.
					redoStack.clear();
				}
				undoStack.add(command);
				historyPosition += 1;
				undoHistory.writeCommand(command);
			}
			notifyHistoryChanged();
			// Any selected floating shape is dropped after every edit.
			refreshSelection(true);
		}

		protected final void showErrorMessage(int errorMessage) {
			// Status 0 means there is nothing to show; any other value is looked up as a string
			// resource id.
			if (errorMessage != 0) {
				UiUtils.showToastInternal(getContext(),
						ResourceLookup.getString(getContext(), errorMessage),
						Toast.LENGTH_SHORT, true);
			}
		}

		public final void insertObject(String id, GeometryBase g) {
			if(canEdit()){
			// The shape goes in at the selection start without the selected range being deleted
			// first.
			int start = getSelectionStart();
			Command command = new InsertShapeCommand(
					start, id, g);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}

		private void clearSelectionState(boolean hide) {
			// Resets the touch point to the no-touch value and forgets the dragger. Only the hide
			// flag triggers a redraw.
			lastTouchPoint.set(-1000, -1000);
			dragger = null;
			if (hide) 
				invalidate();
		}

		public final boolean hasTouchPoint() {
			return lastTouchPoint.x != -1000;
		}

	
		public final void resizeImage(TextStyle image, int width,
				int height) {
			if(canEdit()){
			Command command =
					new ResizeShapeCommand(image, width, height);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}

		public final void resizeShape(TextStyle shape, int width,
				int height) {
			if (canEdit()) {
			Command command =
					new IndentCommand(shape, width, height);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}

		public final void moveImage(TextStyle image, int to) {
			if (canEdit()) {
				// The move starts from the image's current start offset.
				int from = image.getStart();
				Command command = new SetMarginsCommand(image, from, to);
				if (!command.canApply(doc, layout)) {
					showErrorMessage(command.status);
				} else {
					applyEdit(command);
				}
			}
		}

		public final void moveShape(TextStyle shape, int to) {
			if(canEdit()){
			// The move starts from the shape's current start offset.
			int from = shape.getStart();
			Command command = new MoveShapeCommand(shape, from ,
					to);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}

	
		public final void applyBorder(TextStyle g,
				ShapeBorder border, long id,
				long key) {
			if(canEdit()){
			Command command =
					new SetBorderCommand(g, border, id,
							key);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}

		public EditListener getWordEditorMotionListener() {
			return motionListener;
		}

		public ContextMenuView getWordContextMenu() {
			return contextMenu;
		}		public void setCopyListener(ViewMarker listener){
			copyListener = listener;
		}

		public final void hideContextMenu() {
			
			ContextMenuView contextMenu = getWordContextMenu();
			if (contextMenu != null) {
				contextMenu.setVisibility(View.GONE);
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			DrawMode drawMode = DrawMode.None;
			
			if(BuildFlags.isFeatureEnabled()) {
				drawMode = drawContent(canvas, 1);
			} else {
				drawMode = drawContent(canvas, 2);
			}

			drawDocument(canvas, drawMode);
		}

		protected abstract void drawDocument(Canvas canvas,
				DrawMode drawMode);

		/**
		 * The finally block restores the canvas and then translates it by the scroll offset, so
		 * drawDocument gets a canvas already shifted by the scroll offset.
		 */
		protected final DrawMode drawContent(Canvas canvas, int layer) {
			canvas.save();
			try {
				if (drawingCached) {
					Bitmap cache = getDrawingCache();
					if (cache == null) {
						return DrawMode.None;
					}
					float scale = getScaleFactor();
					// Translating by the scroll offset keeps the bitmap fixed in the visible area.
					canvas.translate(getScrollX(), getScrollY());
					int width = cache.getWidth();
					int height = cache.getHeight();
					// Center the scaled bitmap
					canvas.translate((width - width * scale) / 2.0F, (height - height * scale) / 2.0F);
					canvas.scale(scale, scale);
					canvas.drawBitmap(cache, 0, 0, null);
					return DrawMode.DrawCache;
				} else if (useCache) {
					Bitmap cache = getDrawingCache();
					if (cache == null) {
						return DrawMode.None;
					}
					canvas.translate(getScrollX(), getScrollY());
					canvas.drawBitmap(cache, 0, 0, null);
					return DrawMode.DrawCache;
				} else {
					if (isLayoutEmpty()) {
						return DrawMode.None;
					}
					// Draw left padding
					canvas.translate(getPaddingLeft(), 0);
					// A theme other than NORMAL fills the canvas with the theme's background and
					// passes its foreground to the layout.
					paintStyle.visible = (displayMode != ThemeMode.NORMAL);
					if (paintStyle.visible) {
						PageTheme theme = PageTheme.forTheme(displayMode);
						paintStyle.fillMode = theme.foreground;
						canvas.drawColor(theme.background);
					} else {
						paintStyle.bgColor = -1;
					}
					// Saving and restoring here keeps any transform layout.draw leaves from
					// reaching the overlays drawn next.
					int saveCount = canvas.save();
					layout.draw(canvas, paintStyle, doc,
							layoutState);
					canvas.restoreToCount(saveCount);
					
					if (layer == 0) {
						return DrawMode.DrawDocument;
					}
					// The current editor draws the page, its overlay and its content on top of the
					// document.
					getEditor().drawPage(canvas, layer);
					getEditor().drawPageOverlay(canvas, layer);
					getEditor().drawContent(canvas);

					handleDrawer.selectedShape = touchHandler.currentStyle;
					handleDrawer.draw(canvas);
					if (hasTouchPoint()) {
						final int touchX = lastTouchPoint.x;
						final int touchY = lastTouchPoint.y;
						// Example: a 40 by 40 cursor at touch point (100, 200) gets bounds 80,
						// 180, 120, 220.
						cursorDrawable.setBounds(touchX - cursorWidth / 2, touchY - cursorHeight / 2, touchX
										+ cursorWidth / 2, touchY + cursorHeight / 2);
						cursorDrawable.draw(canvas);
						if (touchHandler.currentStyle != null
								&& !touchHandler.currentStyle.getBounds().isEmpty()) {
							// Draw the menu icon above the touch cursor
							if (touchHandler.touchMode == ShapeHandle.Center) {
								Rect bounds = cursorDrawable.copyBounds();
								bounds.left = bounds.centerX()
										- menuIconDrawable.getIntrinsicWidth() / 2;
								bounds.top = bounds.top
										- menuIconDrawable.getIntrinsicHeight() - 2;
								bounds.right = bounds.left
										+ menuIconDrawable.getIntrinsicWidth();
								bounds.bottom = bounds.top
										+ menuIconDrawable.getIntrinsicHeight();
								menuIconDrawable.setBounds(bounds);
								menuIconDrawable.draw(canvas);
							}
							Rect selectionRect = touchHandler.currentStyle.getBounds();
							// An active dragger is matched to the shape's bounds, rotation and
							// scale on every frame before it is drawn.
							if (dragger != null && dragger.active) {
								dragger.setBounds(selectionRect);
								dragger.setRotation(touchHandler.currentStyle
										.getRotation());
								dragger.setScale(touchHandler.currentStyle
										.getScale());
								dragger.updateTransform();
								dragger.draw(canvas);
							}
						}
					}

					ContextMenuView contextMenu = getWordContextMenu();
					if (contextMenu != null && contextMenu.getVisibility() == View.VISIBLE) {
						contextMenu.draw(canvas);
					}

					return DrawMode.DrawDocument;
				}
			} finally {
				canvas.restore();
				canvas.translate(getScrollX(), getScrollY());
			}
		}

		protected void onZoomChanged(float scaleFactorNew) {
		}

		public boolean isDragging() {
			return false;
		}

		/** Drop the selected shape, if any */

		public final void refreshSelection(boolean animated) {
			// With no shape selected, only the touch state is cleared.
			if (touchHandler.currentStyle == touchHandler.defaultStyle) {
				clearSelectionState(animated);
				return;
			}

			TextStyle selectedStyle = touchHandler.currentStyle.getAnchorStyle();

			// The cast throws ClassCastException if the shape at the anchor's start is not a
			// FloatingShape.
			FloatingShape s = (FloatingShape) doc
					.getShapeAt(selectedStyle.getStart());
			if (s != null) {
				s.content.deselect();
			}

			// The bounds are emptied before the default style is restored, so drawContent stops
			// drawing the menu icon and dragger for this shape.
			touchHandler.currentStyle.getBounds().setEmpty();
			touchHandler.currentStyle = touchHandler.defaultStyle;

			if (dragger != null)
				dragger.active = (false);
			clearSelectionState(animated);
		}
		public void showSelectionMenu() {
			ContextMenuView contextMenu = getWordContextMenu();
			if (contextMenu != null) {
				Rect rect = new Rect();
				List<Rect> coverage = new ArrayList<Rect>();
				layout.collectRects(selection, coverage, doc, layoutState);
				if (!coverage.isEmpty()) {
					// The menu sits above the first rectangle of the selection, raised by the end
					// handle's height plus 5 pixels.
					Rect rc = coverage.get(0);
					rect.set(rc);
					Drawable dr = endHandle;
					Rect offset = dr.getBounds();
					int shift = -offset.height();
					rect.offset(0, shift - 5);
					Context ctx = getContext();
					if (!BuildFlags.isFeatureEnabled()) {
						contextMenu.setMenuItems(new String[] {
								ResourceLookup.getString(ctx, 15),
								ResourceLookup.getString(ctx, 16),
								ResourceLookup.getString(ctx, 17),
								ResourceLookup.getString(ctx, 18),
								ResourceLookup.getString(ctx, 19) });
						contextMenu.setOnWordContextMenuItemClickListener(new SelectionMenuListener(this, ctx));
					} else {
						contextMenu.setMenuItems(new String[] {ResourceLookup.getString(ctx, 15) });
						contextMenu.setOnWordContextMenuItemClickListener(new CopyMenuListener(this));
					}
					if (rect.top < 0) {
						// Example: a rectangle with top 30 and a 40-pixel handle moves to 30 - 45
						// = -15 and is then clamped to 0.
						rect.offset(0, 0 - rect.top);
					}
					contextMenu.showAt(rect.top);
				}
				// The menu is made visible even when the selection covers no rectangle; in that
				// case showAt is not called.
				contextMenu.setVisibility(View.VISIBLE);
				invalidate();
			}
		}
		public void showEditMenu(int viewX, int viewY) {
			final ContextMenuView contextMenu = getWordContextMenu();
			if (contextMenu != null) {
				// The x position is stored as the view's tag, and the menu is placed at viewY.
				contextMenu.setTag(viewX);
				Context ctx = getContext();
				// The menu listeners act on the view that the current editor reports, which can
				// differ from this one.
				final WordView2 wordView = getEditor().getView();
				if (!BuildFlags.isFeatureEnabled()) {
					contextMenu.setMenuItems(new String[] {
							ResourceLookup.getString(ctx, 20),
							ResourceLookup.getString(ctx, 17),
							ResourceLookup.getString(ctx, 18) });
					contextMenu.setOnWordContextMenuItemClickListener(new CaretMenuListener(contextMenu, wordView, this));
				} else {
					contextMenu.setMenuItems(new String[] {ResourceLookup.getString(ctx, 20) });
					contextMenu.setOnWordContextMenuItemClickListener(new ChooseWordMenuListener(contextMenu, wordView));
				}
				contextMenu.showAt(viewY);
				contextMenu.setVisibility(View.VISIBLE);
				invalidate();
			}

		}

		public void showFormatMenu(int viewX, int viewY) {
			final ContextMenuView contextMenu = getWordContextMenu();
			if (contextMenu != null) {
				contextMenu.setTag(viewX);
				Context ctx = getContext();
				if (!BuildFlags.isFeatureEnabled()) {
					contextMenu.setMenuItems(new String[] {
							ResourceLookup.getString(ctx, 21),
							ResourceLookup.getString(ctx, 23),
							ResourceLookup.getString(ctx, 24) });
					contextMenu.setOnWordContextMenuItemClickListener(new ShapeMenuListener(
									this));
				} else {
					// With the feature flag on, no format menu is offered, and any open menu is
					// hidden.
					hideContextMenu();
					return;
				}
				contextMenu.showAt(viewY);
				contextMenu.setVisibility(View.VISIBLE);
				invalidate();
			}

		}

		public final void cut() {
			if (!selection.isEmpty()) {
				// Copy the selection, then delete it
				copy(selection.getStart(),selection.getEnd());
				// The delete runs even when copy fell back to plain text, because copy does not
				// report failure.
				deleteSelection();
			}
		}

	
		public final void rotateShape(TextStyle shape, float degrees) {
			if(canEdit()){
			Command command =
					new RotationCommand(shape, degrees);
			if (!command.canApply(doc, layout)) {
				showErrorMessage(command.status);
			} else {
				applyEdit(command);
			}
			}
		}
		public abstract void setParentWordView(WordView2 parent);

		public RevisionViewMode getRevisingStyle() {
			return revisingStyle;
		}

		public abstract ScaleGestureHelper getPageModel();

		protected abstract float getScaleFactor();

		public void setClientNotifier(ViewScaleListener listener) {
			this.clientNotifier = listener;
			// A null listener is replaced with the default, so clientNotifier is never null.
			if (clientNotifier == null) {
				clientNotifier = WordViewCallback.DEFAULT_CLIENT_NOTIFIER;
			}
		}

		/**
		 * Layout
		 */
		public final void setEditMode(ViewStatus status) {
			this.editMode = status;
		}

		public final InputHandler getEditor() {
			// Looked up on each call, so the result follows the current editMode.
			return editMode.toViewState(this);
		}

		public final void resetEditMode() {
			this.editMode = ViewStatus.Normal;
		}

		public final WordView2 getActiveView(){
			return getEditor().getView();
		}
		public final WordView2 getParentView(){
			return parentView;
		}
		/**
		 * Returns null in this class, which makes applyEditInternal skip the scroll report.
		 */
		protected ScrollListener getVerticalScrollChangeListener(){
			return null;
		}
		public int getMinScrollY() {
			return 0;
		}		public void onPageChanged(int layoutPageIndex, int shift,
				boolean reattemptThresholds){
			
		}
		private void notifyHistoryChanged() {
			EditListener listener = getWordEditorMotionListener();
			// Reports the undo and redo stack sizes after each history change.
			if (listener != null) {
				listener.onSizeChanged(
						undoStack.size(), redoStack.size());
			}
		}

		public void onSelectionUpdated() {
			
		}

		/** Tells the input method where the selection now is. */
		protected void onSelectionChanged() {
			// The -1 values tell the input method that there is no composing region.
			inputMethodManager.updateSelection(this, getSelectionStart(), getSelectionEnd(), -1, -1);
		}
		public void onStateChanged() {
			
		}

		public final boolean hasTouchCallback() {
			return touchCallback != null;
		}

		/** Ctrl+Space: the input method picker, as the selection menu offers it. */
		public void onControlSpace() {
			inputMethodManager.showInputMethodPicker();
		}

		/** Passed on up to the view that hosts this one; the top view has nothing above it. */
		public void dispatchToParent() {
		}

		/**
		 * Called with 2000 by setSelection when the selection becomes a caret; empty in this
		 * class.
		 */
		public void onCaretMoved(int length) {
			
		}

		/**
		 * Called with 500 by setSelection and by each cursor blink pass; empty in this class.
		 */
		public void onLayoutModeChanged(int i) {
			
		}

		@Override
		public WordDocument getWordDoc() {
			return doc;
		}


	
}
