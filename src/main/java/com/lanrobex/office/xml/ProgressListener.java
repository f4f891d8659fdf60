package com.lanrobex.office.xml;

/**
 * Told about each element read and the bytes taken from the stream.
 */
public interface ProgressListener {
	void tick();

	void update(long bytesRead, long totalLength);
}
