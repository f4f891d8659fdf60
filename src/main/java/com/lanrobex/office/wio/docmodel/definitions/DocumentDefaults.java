package com.lanrobex.office.wio.docmodel.definitions;

import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The style sheet: the styles, the default style of each kind, the document-wide run and
 * paragraph defaults, and the fonts an importer found, which populate puts into the model's font
 * table in their order.
 */
public final class DocumentDefaults implements Serializable {
	public Bookmark paragraphDefault;
	public Bookmark runDefault;
	public int defaultParagraphStyleId = -1;
	public int defaultSpanStyleId = -1;
	public int defaultTableStyleId = -1;
	public int defaultListStyleId = -1;
	private final ArrayList<DefinitionEntry> styles = new ArrayList<DefinitionEntry>();
	public final ArrayList<Bookmark> fonts = new ArrayList<Bookmark>();

	/** Adds a style; a default style becomes the default of its kind. */
	public int addEntry(DefinitionEntry style) {
		styles.add(style);
		int index = styles.size() - 1;
		if (style.defaultStyle) {
			switch (style.getType()) {
			case 0:
				defaultSpanStyleId = index;
				break;
			case 1:
				defaultListStyleId = index;
				break;
			case 2:
				defaultTableStyleId = index;
				break;
			default:
				defaultParagraphStyleId = index;
				break;
			}
		}
		return index;
	}

	public int getStyleCount() {
		return styles.size();
	}

	public DefinitionEntry getStyle(int index) {
		return index >= 0 && index < styles.size() ? styles.get(index) : null;
	}

	/** The index of the style of that name, or -1. */
	public int indexOf(String name) {
		for (int i = 0; i < styles.size(); i++) {
			if (name.equals(styles.get(i).name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Fills the model's emptied font table with the fonts found on import and gives the sheet its
	 * default paragraph and character styles when it has none.
	 */
	public static void populate(LoggedDocumentModel model) {
		DocumentDefaults sheet = model.defaults;
		for (Bookmark font : sheet.fonts) {
			model.propertyTable.add(font);
		}
		if (sheet.defaultParagraphStyleId == -1) {
			sheet.defaultParagraphStyleId = FontRegistry.lookupFont("Normal", model);
		}
		if (sheet.defaultSpanStyleId == -1) {
			sheet.defaultSpanStyleId = FontRegistry.lookupFont("Default Paragraph Font", model);
		}
	}
}
