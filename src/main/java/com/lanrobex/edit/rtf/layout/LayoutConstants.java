/*
 * Shared layout values in pixels, most of them mutable statics read by paragraphs, runs and pages.
 */
package com.lanrobex.edit.rtf.layout;

/**
 * Layout中的常量.
 */
public abstract class LayoutConstants {

	public static int pageWidth = 480; // 页面宽度
	public static int pageHeight = 800; // 页面高度
	public static int padding = 10; // 留出的背景宽度
	public static int gutter = 6; // 段落记号的宽度.
	public static int fontSize = 12;
	public static int indent = 5; // 段落的缩进的像素.
	public static int lineHeight = 24;
	/**
	 * Computed once when the class loads, 12 + 24 = 36; later changes to fontSize do not change
	 * it.
	 */
	public static int headingSize = LayoutConstants.fontSize + 24;
	public static int spacing = 2; // 行间距.
	public static int margin = 30; // 列表的缩进的像素.
	
	public static final Double zoomMax = 1.3d;
	public static final Double zoomMin = 0.8d;

	/**
	 * 高亮颜色.
	 */
	public static final String[] HIGHLIGHT_COLORS = new String[] { 
		"FF0000", "FF6600", "FFFF00", "00FF00", "0000FF", "333399", "800080" };

	public static final int[] HIGHLIGHT_SIZES = new int[]{
		6, 7, 4, 3, 2, 12};

	public static final int[] FONT_SIZES = new int[]{
		52, 44, 32, 30, 28, 24, 20, 18, 15, 13		
	};
}
