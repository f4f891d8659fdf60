package com.lanrobex.office.wio.docmodel.definitions;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * A style of the style sheet. Its own properties hold the flags: 1203 auto-redefine, 1204
 * hidden, 1205 locked, 1206 semi-hidden, 1207 as the readers set it, 1208 unhide-when-used and
 * 1209 quick-format. Indexes (base, link, next) point into the same style sheet; -1 is none.
 */
public abstract class DefinitionEntry extends Bookmark {
	public String name;
	/** The style id of the document it came from. */
	public String styleKey;
	public boolean builtIn;
	public boolean defaultStyle;
	private boolean custom;
	private int baseIndex = -1;
	public int linkIndex = -1;
	public int nextStyleId = -1;
	private int priority = 99;

	/** 0 character, 1 numbering, 2 table, 3 paragraph. */
	public abstract int getType();

	private boolean flag(int key) {
		return getBoolean(key, false);
	}

	public final boolean isAutoRedefine() {
		return flag(1203);
	}

	public final boolean isHidden() {
		return flag(1204);
	}

	public final boolean isSemiHidden() {
		return flag(1206);
	}

	public final boolean isUnhideWhenUsed() {
		return flag(1208);
	}

	public final boolean isQuickFormat() {
		return flag(1209);
	}

	public final boolean isCustomStyle() {
		return custom;
	}

	public final void setCustom(boolean custom) {
		this.custom = custom;
	}

	public final int getBasedOn() {
		return baseIndex;
	}

	public final void setBaseIndex(int index) {
		baseIndex = index;
	}

	public final int getLinkedStyleId() {
		return linkIndex;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setEntryIndex(int priority) {
		this.priority = priority;
	}
}
