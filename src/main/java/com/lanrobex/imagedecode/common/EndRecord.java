package com.lanrobex.imagedecode.common;

/**
 * The last record of a metafile.
 */
public final class EndRecord extends MetafileRecord {
	public EndRecord(int type) {
		super(type, new byte[0]);
	}

	@Override
	public void play(MetafileHandler handler) {
	}
}
