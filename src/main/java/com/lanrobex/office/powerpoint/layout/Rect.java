/*
 * Holds four integer edges; width is right minus left and height is bottom minus top, and nothing
 * orders the edges, so either can be negative.
 */
package com.lanrobex.office.powerpoint.layout;

/**
 * A rectangle in whole pixels.
 */
public final class Rect {
	public final int left, top, right, bottom;

	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final int getWidth() {
		return right - left;
	}

	public final int getHeight() {
		return bottom - top;
	}
}
