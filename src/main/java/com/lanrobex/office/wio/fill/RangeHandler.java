/*
 * Callbacks about text ranges, each given a character end index; only finish may throw
 * IOException.
 */
package com.lanrobex.office.wio.fill;

import java.io.IOException;

/**
 * Text range handler.
 * 
 */
public interface RangeHandler {
	public boolean accepts(int charEndIndex);

	public void startRange(int charEndIndex);

	public void endRange(int charEndIndex);

	public void finish() throws IOException;
}
