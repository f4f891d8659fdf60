package com.lanrobex.office.wio.docmodel.properties;

/**
 * A numbering list: 800 the abstract list it overrides, 801 its kind, and in LEVELS the
 * properties of its nine levels.
 */
public class ListProperties extends Bookmark {
	public static final int[] LEVELS = { 810, 811, 812, 813, 814, 815, 816, 817, 818 };
}
