package com.lanrobex.office.word.drawing2;

/**
 * Extent of a laid-out block: how many document positions it covers and how wide it is drawn.
 */
public abstract class BlockExtent {
	/** Number of document positions the block covers. */
	public int length;

	/** Drawn width of the block in pixels. */
	public int value;
}
