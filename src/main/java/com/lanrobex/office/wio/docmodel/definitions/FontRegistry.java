package com.lanrobex.office.wio.docmodel.definitions;

import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.styles.ParagraphStyle;

/**
 * The built-in styles a document may lack: looking one up by name adds it to the style sheet.
 */
public final class FontRegistry {
	private FontRegistry() {
	}

	/** The index of the named style, adding the built-in one when the sheet lacks it; -1 if unknown. */
	public static int lookupFont(String name, LoggedDocumentModel model) {
		DocumentDefaults sheet = model.defaults;
		int index = sheet.indexOf(name);
		if (index >= 0) {
			return index;
		}
		DefinitionEntry style;
		if ("Normal".equals(name)) {
			CharacterStyle normal = new CharacterStyle();
			normal.paragraphProperties = new ParagraphPropertyCollector();
			normal.characterProperties = new PropertyCollector();
			normal.defaultStyle = true;
			style = normal;
		} else if ("Default Paragraph Font".equals(name)) {
			ParagraphStyle font = new ParagraphStyle();
			font.characterProperties = new PropertyCollector();
			font.defaultStyle = true;
			style = font;
		} else if ("Plain Text".equals(name)) {
			CharacterStyle plain = new CharacterStyle();
			plain.paragraphProperties = new ParagraphPropertyCollector();
			PropertyCollector run = new PropertyCollector();
			// Kept in the sheet's fonts too, which refill the font table when the import ends.
			Bookmark courier = new Bookmark();
			courier.put(1700, new StringProperty("Courier New"));
			sheet.fonts.add(courier);
			int font = model.propertyTable.add(courier);
			run.put(100, new IntProperty(font, 7));
			run.put(102, new IntProperty(font, 7));
			run.put(103, new IntProperty(font, 7));
			run.put(107, CellType.of(21));
			plain.characterProperties = run;
			plain.setBaseIndex(lookupFont("Normal", model));
			style = plain;
		} else {
			return -1;
		}
		style.name = name;
		style.builtIn = true;
		return sheet.addEntry(style);
	}
}
