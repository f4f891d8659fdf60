package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;

/**
 * Copies a stretch of a story, with its run and paragraph properties, into the main story of
 * another model, as the clipboard keeps it. The copy takes the font table and style sheet of the
 * story's model, so the numbers in the properties keep their meaning.
 */
public final class RangeCopier {
	public void copy(int start, int end, ChangeTarget from, LoggedDocumentModel to) {
		LoggedDocumentModel source = from.getModel();
		to.defaults = source.defaults;
		for (int i = 0; i < source.getPageCount(); i++) {
			to.propertyTable.add(source.getImageAt(i));
		}
		Editor editor = to.mainStore.getEditor();
		for (int pos = start; pos < end;) {
			int runEnd = Math.min(end, pos + from.getRunLength(pos, TableElementType.spanProperties));
			int paragraphEnd = pos + from.getRunLength(pos, TableElementType.paragraphProperties);
			int stop = Math.min(runEnd, paragraphEnd);
			editor.appendText(from.getText(pos, stop - pos));
			editor.setRunProperties(from.getProperties(pos, TableElementType.spanProperties));
			editor.endRun();
			if (stop == paragraphEnd || stop == end) {
				editor.setParagraphProperties(from.getProperties(pos, TableElementType.paragraphProperties));
				editor.endParagraph();
			}
			pos = stop;
		}
		editor.close();
	}
}
