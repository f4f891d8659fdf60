package com.lanrobex.office.powerpoint.view.textlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The laid out text of each cell of a table, in the order of its cells.
 */
public final class FrameTextLayout {
	public final List<TextLayout> cells = new ArrayList<TextLayout>();
}
