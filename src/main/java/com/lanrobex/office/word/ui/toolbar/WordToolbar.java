/*
 * Builds the word editor's toolbar from a fixed, ordered list of singleton tools and routes each
 * button press either to the tool itself or to a ToolbarListener. Tool buttons go through one
 * item-click handler that logs a usage event and calls the tool's apply method with the editor
 * view. The file, save, find/replace, full-screen, display-settings and revision-style buttons get
 * their own click listeners that forward to the listener, and the insert tool's picture choice
 * reaches it through a callback. The public setters let the editor enable, check or re-icon single
 * buttons as document state changes.
 */
package com.lanrobex.office.word.ui.toolbar;

import android.content.Context;
import android.view.View;

import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.toolbar.actions.CopyTool;
import com.lanrobex.office.word.ui.toolbar.actions.FindReplaceTool;
import com.lanrobex.office.word.ui.toolbar.actions.InsertTool;
import com.lanrobex.office.word.ui.toolbar.actions.KeyboardTool;
import com.lanrobex.office.word.ui.toolbar.actions.PasteTool;
import com.lanrobex.office.word.ui.toolbar.actions.RedoTool;
import com.lanrobex.office.word.ui.toolbar.actions.UndoTool;
import com.lanrobex.office.word.ui.toolbar.file.FileTool;
import com.lanrobex.office.word.ui.toolbar.file.SaveTool;
import com.lanrobex.office.word.ui.toolbar.format.BoldTool;
import com.lanrobex.office.word.ui.toolbar.format.FontTool;
import com.lanrobex.office.word.ui.toolbar.format.ItalicTool;
import com.lanrobex.office.word.ui.toolbar.format.UnderlineTool;
import com.lanrobex.office.word.ui.toolbar.navigate.BookmarkTool;
import com.lanrobex.office.word.ui.toolbar.navigate.FullScreenTool;
import com.lanrobex.office.word.ui.toolbar.navigate.PageDownTool;
import com.lanrobex.office.word.ui.toolbar.navigate.PageUpTool;
import com.lanrobex.office.word.ui.toolbar.paragraph.AlignItem;
import com.lanrobex.office.word.ui.toolbar.paragraph.ListItem;
import com.lanrobex.office.word.ui.toolbar.paragraph.ParagraphItem;
import com.lanrobex.office.word.ui.toolbar.view.DisplaySettingsTool;
import com.lanrobex.office.word.ui.toolbar.view.RevisionStyleTool;
import com.lanrobex.office.word.ui.toolbar.view.VoiceInputTool;
import com.lanrobex.office.word.ui.toolbar.view.WebSearchTool;
import com.lanrobex.office.word.util.StatsReporter;

/**
 * @see ToolRegistry
 */
public final class WordToolbar extends ToolRegistry {

	/**
	 * An interface that responds to the button events in {@link WordToolbar}
	 * that are not handled by the tools themselves.
	 */
	public static interface ToolbarListener {
		public void onFileClicked();

		public void onSaveClicked();

		/**
		 * Called only when the picture option is chosen from the insert menu, not when the insert
		 * button itself is pressed.
		 */
		public void onInsertClicked();

		public void onFindReplaceClicked();

		public void onFullScreenClicked();

		public void onDisplaySettingsClicked();

		public void onRevisionStyleClicked();
	}

	/**
	 * Each tool comes from getInstance as a shared singleton, so every WordToolbar uses the same
	 * tool objects, and state set on them, such as the insert callback, is shared too.
	 */
	private static final Tool FILE = FileTool.getInstance();
	private static final Tool SAVE = SaveTool.getInstance();
	private static final Tool COPY = CopyTool.getInstance();
	private static final Tool PASTE = PasteTool.getInstance();
	private static final Tool UNDO = UndoTool.getInstance();
	private static final Tool REDO = RedoTool.getInstance();
	private static final Tool KEYBOARD = KeyboardTool.getInstance();
	private static final Tool BOLD = BoldTool.getInstance();
	private static final Tool ITALIC = ItalicTool.getInstance();
	private static final Tool UNDERLINE = UnderlineTool.getInstance();
	private static final Tool FONT = FontTool.getInstance();
	private static final Tool PARAGRAPH = ParagraphItem.getInstance();
	private static final Tool ALIGN = AlignItem.getInstance();
	private static final Tool LIST = ListItem.getInstance();
	private static final Tool INSERT = InsertTool.getInstance();
	private static final Tool FIND_REPLACE = FindReplaceTool.getInstance();
	private static final Tool WEB_SEARCH = WebSearchTool.getInstance();
	private static final Tool PAGE_UP = PageUpTool.getInstance();
	private static final Tool PAGE_DOWN = PageDownTool.getInstance();
	private static final Tool BOOKMARK = BookmarkTool.getInstance();
	private static final Tool FULL_SCREEN = FullScreenTool.getInstance();
	private static final Tool DISPLAY_SETTINGS = DisplaySettingsTool
			.getInstance();
	private static final Tool VOICE_INPUT = VoiceInputTool.getInstance();
	private static final Tool REVISION_STYLE = RevisionStyleTool.getInstance();

	/**
	 * Tools shown in the toolbar, in order.
	 */
	private static final Tool[] TOOL_ITEMS = { FILE, SAVE, UNDO, REDO,
			KEYBOARD, BOLD, ITALIC, UNDERLINE, FONT, PARAGRAPH, ALIGN, LIST,
			INSERT, FIND_REPLACE, WEB_SEARCH, PAGE_UP, PAGE_DOWN, BOOKMARK,
			FULL_SCREEN, DISPLAY_SETTINGS, VOICE_INPUT, COPY, PASTE,
			REVISION_STYLE };

	/**
	 * The view on which the tools act.
	 */
	private final WordViewCallback view;
	/**
	 * Null until setOnWordToolbarItemClickListener is called; each forwarding handler reads this
	 * field at click time and skips the call while it is null, so a listener set after
	 * construction still takes effect.
	 */
	private ToolbarListener listener;

	public WordToolbar(Context context, final WordViewCallback view) {
		super(context);

		this.view = view;

		// The tool array is registered before any getButton lookup below, and every tool looked up
		// afterwards is in this array.
		setToolItems(TOOL_ITEMS);

		// Casts the pressed button's tool to BaseTool, logs "toolbar-" plus its name (for example
		// "toolbar-copy" for the copy tool) and then calls apply with the view passed to this
		// constructor.
		setOnToolbarItemClickListener(new OnToolbarItemClickListener() {
			@Override
			public void onItemClick(ToolbarButton button) {
				BaseTool toolItem = (BaseTool) button.getToolItem();
				StatsReporter.reportUserEvent("toolbar-" + toolItem.name);
				toolItem.apply(view, button);
			}
		});

		// Undo and redo start disabled and stay so until the editor calls the setters below.
		setUndoButtonEnabled(false);
		setRedoButtonEnabled(false);

		// File and save get their own click listeners that log the press and forward it to
		// ToolbarListener; with no listener set, the press is only logged.
		getButton(FILE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsReporter.reportUserEvent("toolbar-file");
				if (listener != null) {
					listener.onFileClicked();
				}
			}
		});

		getButton(SAVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsReporter.reportUserEvent("toolbar-save");
				if (listener != null) {
					listener.onSaveClicked();
				}
			}
		});

		((InsertTool) INSERT).callback = new InsertTool.InsertCallback() {
			// INSERT is a shared singleton, so this callback replaces any set by an earlier
			// WordToolbar; it forwards only the picture option to onInsertClicked.
			@Override
			public void onInsertImage() {
				if (listener != null) {
					listener.onInsertClicked();
				}
			}
		};

		// The tool's own apply throws UnsupportedOperationException; this listener logs the press
		// and forwards it to onFindReplaceClicked instead.
		getButton(FIND_REPLACE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsReporter.reportUserEvent("toolbar-find/replace");
				if (listener != null) {
					listener.onFindReplaceClicked();
				}
			}
		});

		getButton(FULL_SCREEN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatsReporter.reportUserEvent("toolbar-full-screen");
				if (listener != null) {
					listener.onFullScreenClicked();
				}
			}
		});

		// Unlike the handlers above, display settings and revision style log no usage event before
		// forwarding.
		getButton(DISPLAY_SETTINGS).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDisplaySettingsClicked();
				}
			}
		});

		getButton(REVISION_STYLE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRevisionStyleClicked();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null stops all forwarding, though file, save,
	 * find/replace and full-screen presses are still logged.
	 */
	public void setOnWordToolbarItemClickListener(ToolbarListener listener) {
		this.listener = listener;
	}

	public void setSaveButtonEnabled(boolean enabled) {
		getButton(SAVE).setEnabled(enabled);
	}

	public void setUndoButtonEnabled(boolean enabled) {
		getButton(UNDO).setEnabled(enabled);
	}

	public void setRedoButtonEnabled(boolean enabled) {
		getButton(REDO).setEnabled(enabled);
	}

	public void setBoldButtonChecked(boolean checked) {
		getButton(BOLD).setChecked(checked);
	}

	public void setItalicButtonChecked(boolean checked) {
		getButton(ITALIC).setChecked(checked);
	}

	public void setUnderlineButtonChecked(boolean checked) {
		getButton(UNDERLINE).setChecked(checked);
	}

	public void setFullScreenButtonChecked(boolean checked) {
		getButton(FULL_SCREEN).setChecked(checked);
	}

	/**
	 * Reads the button's checked field directly, so it reflects the last state set on that button,
	 * for example through setFullScreenButtonChecked.
	 */
	public boolean isFullScreen() {
		return getButton(FULL_SCREEN).checked;
	}

	public void setWebSearchButtonIcon(int icon) {
		getButton(WEB_SEARCH).setIcon(icon);
	}
}
