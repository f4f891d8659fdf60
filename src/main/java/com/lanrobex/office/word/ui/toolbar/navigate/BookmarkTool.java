/*
 * Shows the document's bookmarks in a dialog, ordered by the document's own comparison, and lets
 * the user jump to one or delete one after confirmation. The bookmark spans are copied, sorted
 * with compareBookmark and reduced to their text before the dialog is built. The dialog's listener
 * then calls back into the view with the chosen text.
 */
package com.lanrobex.office.word.ui.toolbar.navigate;

import android.content.Context;
import android.content.DialogInterface;

import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.journal.RangeList.Span;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.ui.dialog.BookmarkDialog;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;
import com.lanrobex.office.word.util.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BookmarkTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new BookmarkTool();

	private BookmarkTool() {
		super(R.drawable.word_bottom_toolbar_tool_bookmark,
				R.string.word_bookmarks, "bookmark");
	}

	@Override
	public final void apply(final WordViewCallback view, ToolbarButton command) {
		final Context context = view.getContext();
		final WordDocument doc = view.getWordDoc();
		// Stays empty when the document has no bookmarks, and the dialog then opens with none.
		List<String> bookmarks = new ArrayList<String>();
		Collection<Span<BookmarkInfo>> values = doc.getBookmarkInfo();
		if (!values.isEmpty()) {
			// The collection is copied into a list because Collections.sort needs a List, and
			// sorting the copy leaves the collection returned by the document in its own order.
			List<Span<BookmarkInfo>> list = new ArrayList<Span<BookmarkInfo>>();
			list.addAll(values);
			Collections.sort(list, new Comparator<Span<BookmarkInfo>>() {
				@Override
				public int compare(Span<BookmarkInfo> arg0, Span<BookmarkInfo> arg1) {
					return doc.compareBookmark(arg0, arg1);
				}
			});
			for (Span<BookmarkInfo> node : list) {
				// Property 400 is read with an empty default, so a span without it still adds an
				// entry as an empty string. This keeps the names list the same length and order as
				// the sorted spans.
				String text = node.runValue.getProperty(400, "");
				bookmarks.add(text);
			}
		}
		BookmarkDialog dialog = new BookmarkDialog(context, bookmarks);
		dialog.listener = new BookmarkDialog.BookmarkListener() {
			@Override
			public void onBookmarkOpen(final String text) {
				// Both callbacks pass only the bookmark's text to the view.
				view.goToBookmark(text);
			}
			@Override
			public void onBookmarkDelete(final String text) {
				// Deletion waits for the confirm dialog: deleteBookmark runs only from this click
				// listener, and the button index the listener receives is not examined.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						view.deleteBookmark(text);
					}					
				};
				UiUtils.showConfirmDialog(context, 
						R.string.word_delete_bookmark, listener);
			}
		};
		dialog.show();
	}

}
