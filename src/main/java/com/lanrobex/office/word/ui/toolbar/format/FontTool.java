/*
 * Opens a font dialog seeded with the character properties of the current selection, then applies
 * whatever the dialog reports back. The dialog is handed the selection's properties, a map of the
 * document's font names keyed by their index in the document model, and a change listener. show is
 * called only after all three are set.
 */
package com.lanrobex.office.word.ui.toolbar.format;

import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.CharacterProperties;
import com.lanrobex.office.word.input.WordViewCallback;
import com.lanrobex.office.word.ui.dialog.FontDialog;
import com.lanrobex.office.word.ui.toolbar.BaseTool;
import com.lanrobex.office.word.ui.toolbar.ToolRegistry.Tool;
import com.lanrobex.office.word.ui.toolbar.ToolbarButton;

public final class FontTool extends BaseTool {

	public final static Tool getInstance() {
		return INSTANCE;
	}

	private final static Tool INSTANCE = new FontTool();

	private FontTool() {
		super(R.drawable.word_bottom_toolbar_tool_font,
				R.string.word_menu_font, "font");
	}

	@Override
	public final void apply(final WordViewCallback view, ToolbarButton command) {
		final int start = view.getSelectionStart();
		final int end = view.getSelectionEnd();
		CharacterProperties props = view.getCharacterPropertiesAt(start, end);
		final FontDialog dialog = new FontDialog(view.getContext());
		// the dialog keeps two separate copies of the selection's properties
		dialog.properties = props.copy();
		dialog.originalProperties = props.copy();
		// Font names come from the document's property table, and a null result leaves the
		// dialog's font map as it was.
		final LoggedDocumentModel doc = view.getWordDoc().model;
		String[] fonts = doc.propertyTable.getFontNames();
		if (fonts != null) {
			for (String font : fonts) {
				// Each name is stored under the id that indexOfName returns for it, so if two
				// names map to the same id, only the later one is kept.
				int id = doc.indexOfName(font);
				dialog.fontNames.put(id, font);
			}
		}
		dialog.listener = new FontDialog.FontChangeListener() {
			@Override
			public void onChanged(CharacterProperties properties) {
				// The selection bounds are read again when the dialog reports a change, instead of
				// reusing the start and end captured above. The properties therefore go to
				// whatever is selected at that moment.
				final int start = view.getSelectionStart();
				final int end = view.getSelectionEnd();
				view.applyCharacterProperties(start, end, properties);
			}
		};
		dialog.show();
	}

}
