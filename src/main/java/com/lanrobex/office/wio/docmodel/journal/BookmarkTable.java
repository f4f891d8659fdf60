package com.lanrobex.office.wio.docmodel.journal;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The font table: one property set per font, its name in 1700. Run properties refer to fonts by
 * their index here.
 */
public final class BookmarkTable implements Serializable {
	private final ArrayList<Bookmark> fonts = new ArrayList<Bookmark>();

	/** Adds a font and returns its index; a font of the same name keeps its index. */
	public int add(Bookmark font) {
		String name = font.getProperty(1700, (String) null);
		int i = name == null ? -1 : find(name);
		if (i >= 0) {
			return i;
		}
		fonts.add(font);
		return fonts.size() - 1;
	}

	public Bookmark getAt(int index) {
		return index >= 0 && index < fonts.size() ? fonts.get(index) : null;
	}

	public String getName(int index) {
		Bookmark font = getAt(index);
		return font == null ? null : font.getProperty(1700, (String) null);
	}

	/** The index of the named font, which is added when the table lacks it. */
	public int indexOfName(String name) {
		int i = find(name);
		if (i < 0) {
			Bookmark font = new Bookmark();
			font.put(1700, new StringProperty(name));
			fonts.add(font);
			i = fonts.size() - 1;
		}
		return i;
	}

	private int find(String name) {
		for (int i = 0; i < fonts.size(); i++) {
			if (name.equals(getName(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The names of the fonts, in index order. */
	public String[] getFontNames() {
		String[] names = new String[fonts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getName(i);
		}
		return names;
	}

	public int size() {
		return fonts.size();
	}

	public void clear() {
		fonts.clear();
	}
}
