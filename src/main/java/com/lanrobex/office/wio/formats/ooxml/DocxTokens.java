/*
 * Holds the WordprocessingML names for paragraph properties and numbering as byte arrays. Each
 * array is built once when the class loads, one constant per name, in alphabetical order of the
 * name.
 */
package com.lanrobex.office.wio.formats.ooxml;

/**
 * The names of the WordprocessingML elements, attributes and values of paragraph properties and
 * numbering, in UTF-8.
 */
public final class DocxTokens {
	/**
	 * The class only holds constants, so no instance is made.
	 */
	private DocxTokens() {
	}

	/**
	 * In WordprocessingML an abstractNum defines the levels of a list, and a num points to one
	 * through abstractNumId; lvlOverride and startOverride change a level for that num only.
	 */
	public static final byte[] ABSTRACT_NUM = "abstractNum".getBytes();
	public static final byte[] ABSTRACT_NUM_ID = "abstractNumId".getBytes();
	public static final byte[] AFTER = "after".getBytes();
	public static final byte[] AT_LEAST = "atLeast".getBytes();
	public static final byte[] AUTHOR = "author".getBytes();
	public static final byte[] AUTO = "auto".getBytes();
	public static final byte[] BAR = "bar".getBytes();
	public static final byte[] BEFORE = "before".getBytes();
	public static final byte[] BETWEEN = "between".getBytes();
	public static final byte[] BIDI = "bidi".getBytes();
	public static final byte[] BOTTOM = "bottom".getBytes();
	public static final byte[] CENTER = "center".getBytes();
	public static final byte[] CLEAR = "clear".getBytes();
	public static final byte[] DATE = "date".getBytes();
	public static final byte[] EXACT = "exact".getBytes();
	public static final byte[] FIRST_LINE = "firstLine".getBytes();
	public static final byte[] HANGING = "hanging".getBytes();
	public static final byte[] HYBRID_MULTILEVEL = "hybridMultilevel".getBytes();
	public static final byte[] ID = "id".getBytes();
	public static final byte[] ILVL = "ilvl".getBytes();
	/**
	 * ind takes left, right, firstLine and hanging; firstLine and hanging exclude each other.
	 */
	public static final byte[] IND = "ind".getBytes();
	public static final byte[] JC = "jc".getBytes();
	public static final byte[] KEEP_LINES = "keepLines".getBytes();
	public static final byte[] KEEP_NEXT = "keepNext".getBytes();
	public static final byte[] LEADER = "leader".getBytes();
	public static final byte[] LEFT = "left".getBytes();
	public static final byte[] LINE = "line".getBytes();
	/**
	 * lineRule of spacing tells how line is read: auto, exact or atLeast. Before and after give
	 * the space around the paragraph.
	 */
	public static final byte[] LINE_RULE = "lineRule".getBytes();
	public static final byte[] LVL_OVERRIDE = "lvlOverride".getBytes();
	public static final byte[] MULTILEVEL = "multilevel".getBytes();
	/**
	 * multiLevelType takes singleLevel, multilevel or hybridMultilevel, all three from this table.
	 */
	public static final byte[] MULTI_LEVEL_TYPE = "multiLevelType".getBytes();
	public static final byte[] NUM = "num".getBytes();
	public static final byte[] NUM_ID = "numId".getBytes();
	public static final byte[] NUM_PR = "numPr".getBytes();
	public static final byte[] NUM_STYLE_LINK = "numStyleLink".getBytes();
	public static final byte[] PAGE_BREAK_BEFORE = "pageBreakBefore".getBytes();
	public static final byte[] POS = "pos".getBytes();
	public static final byte[] P_BDR = "pBdr".getBytes();
	/**
	 * pStyle names the paragraph style by its id, and numPr holds the ilvl and numId that put the
	 * paragraph in a list.
	 */
	public static final byte[] P_STYLE = "pStyle".getBytes();
	public static final byte[] RIGHT = "right".getBytes();
	public static final byte[] SHD = "shd".getBytes();
	public static final byte[] SINGLE_LEVEL = "singleLevel".getBytes();
	public static final byte[] SPACING = "spacing".getBytes();
	public static final byte[] START_OVERRIDE = "startOverride".getBytes();
	public static final byte[] STYLE_LINK = "styleLink".getBytes();
	/**
	 * Each tab sits inside tabs, with a kind such as left, center, right, bar or clear, a pos and
	 * a leader.
	 */
	public static final byte[] TAB = "tab".getBytes();
	public static final byte[] TABS = "tabs".getBytes();
	public static final byte[] TOP = "top".getBytes();
}
