package com.lanrobex.office.powerpoint.format.binary.records.shape;

import java.io.Serializable;

/**
 * One level of a text master style: its paragraph and character properties.
 */
public final class LevelRecord implements Serializable {
	public LevelStyle style;
	public LevelStyle textStyle;
}
