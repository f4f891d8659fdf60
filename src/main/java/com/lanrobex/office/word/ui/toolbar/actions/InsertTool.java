/*
 * Singleton toolbar tool that opens an insert menu and carries out the chosen option: a picture
 * goes to an outside callback, a bookmark is created over the selection under a name the user
 * enters, a hyperlink is added or edited through a dialog, and a chosen geometry is inserted into
 * the active view. The menu dialog is dismissed before any option runs, and each edit is applied
 * only from the confirming dialog's callback. insertHyperlink is public and static, so it can also
 * be started without the menu.
 */
package com.lanrobex.office.word.ui.toolbar.actions;

import android.app.Dialog;
import android.content.Context;

import com.lanrobex.office.wio.docmodel.journal.RangeList;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordView;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.dialog.HyperlinkDialog;
import com.lanrobex.office.word.ui.dialog.InsertBookmarkDialog;
import com.lanrobex.office.word.ui.dialog.InsertMenuDialog;
import com.lanrobex.office.word.ui.dialog.PregeometryDialog;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;
import com.lanrobex.office.word.util.StatsReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class InsertTool extends BaseTool {

	private static final ToolRegistry.Tool INSTANCE = new InsertTool();

	public static ToolRegistry.Tool getInstance() {
		return INSTANCE;
	}

	public static interface InsertCallback {
		public void onInsertImage();
	}

	/**
	 * Set by WordToolbar; because the tool is a singleton, one callback serves every toolbar and
	 * the latest assignment wins. While it is null, the picture option only logs its event.
	 */
	public InsertCallback callback;

	private InsertTool() {

		super(R.drawable.word_bottom_toolbar_tool_insert,
				R.string.word_menu_insert, "insert");
	}

	@Override
	public void apply(final WordViewCallback view, ToolbarButton button) {
		final Context context = view.getContext();
		new InsertMenuDialog(context, new InsertMenuDialog.InsertMenuListener() {
			@Override
			public void onInsertOptionSelected(Dialog dialog, int which) {
				dialog.dismiss();

				// Options 0, 2, 3 and 4 are handled; any other index, including 1, falls to
				// default and does nothing beyond the menu having been dismissed.
				switch (which) {
				case 0: // Picture
					StatsReporter.reportUserEvent("toolbar-insert-image");
					if (callback != null) {
						callback.onInsertImage();
					}
					break;

				case 2: // Bookmark
				{
					StatsReporter.reportUserEvent("toolbar-insert-bookmark");
					final Context context = view.getContext();
					new InsertBookmarkDialog(context,
							new InsertBookmarkDialog.NameListener() {
								@Override
								public void onNameConfirmed(String name) {
									// The selection is read when the name is confirmed, not when
									// the menu was opened, so the bookmark covers whatever is
									// selected at that moment.
									int selectionStart = view
											.getSelectionStart();
									int selectionEnd = view.getSelectionEnd();
									view.insertBookmark(selectionStart,
											selectionEnd, name);
								}
							}).show();
					break;
				}

				case 3: // Hyperlink
				{
					StatsReporter.reportUserEvent("toolbar-insert-hyperlink");
					insertHyperlink(view);
					break;
				}

				case 4: // Insert Pregeometric
					StatsReporter.reportUserEvent("toolbar-insert-pregeometry");
					final Context ctx = view.getContext();
					// This branch casts the view to WordView, so it fails with ClassCastException
					// for any other WordViewCallback.
					new PregeometryDialog(ctx,new PregeometryDialog.GeometryChooseListener() {
						@Override
						public void onGeometryChosen(String id, GeometryBase geometry) {
							((WordView) view).getActiveView().insertObject(id, geometry);
						}
					}).show();
					break;
				default:
					break;
				}
			}
		}).show();
	}

	public static void insertHyperlink(final WordViewCallback view) {
		final Context context = view.getContext();
		final WordDocument wordDoc = view.getWordDoc();

		// Collects one name per bookmark span for the dialog's list, keeping duplicates, sorted in
		// natural String order, so for example "Intro" comes before "intro".
		List<String> list = new ArrayList<String>();
		Collection<RangeList.Span<BookmarkInfo>> bookmarks = wordDoc
				.getBookmarkInfo();

		for (RangeList.Span<BookmarkInfo> bookmark : bookmarks) {
			Bookmark b = (Bookmark) bookmark.runValue;
			String name = b.getNameOrDefault(400, "");
			list.add(name);
		}
		Collections.sort(list);

		// Captured when the dialog opens, so a later edit targets the hyperlink at this position
		// even if the selection has since moved.
		final int start = view.getSelectionStart();

		final String address;
		final String initialName;
		// On an existing hyperlink the dialog gets its text and a null address; otherwise both
		// fields start as empty strings.
		if (wordDoc.hasHyperlinkAt(start)) {
			initialName = wordDoc.getHyperlinkTextAt(start);
			address = null;
		} else {
			initialName = address = "";
		}
		
		new HyperlinkDialog(context, list, address, initialName,
				new HyperlinkDialog.HyperlinkListener() {
			@Override
			public void onHyperlinkSelected(String text, String address) {
				// A null text keeps the hyperlink's text at the captured start position and gives it
				// the new address.
				if (text == null) {
					view.editHyperlink(start, address);
				}else{
					view.insertHyperlink(text, address);
				}
			}
		}).show();
	}

}
