package com.lanrobex.office.text.util;

/** What a replace-all did: the number of replacements made. */
public final class ReplaceResult {
	public int count;
}
