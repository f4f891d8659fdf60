package com.lanrobex.office.wio.docmodel.properties;

/**
 * A list level as a property of its list (under ListProperties.LEVELS); null when the level is
 * not given.
 */
public final class LevelPropertyValue extends DocAttribute {
	private final Bookmark level;

	public LevelPropertyValue(Bookmark level) {
		this.level = level;
	}

	public Bookmark getLevel() {
		return level;
	}

	@Override
	public boolean isSameAs(DocAttribute other) {
		if (!(other instanceof LevelPropertyValue)) {
			return false;
		}
		Bookmark that = ((LevelPropertyValue) other).level;
		return level == null ? that == null : level.isSameAs(that);
	}
}
