/*
 * One parsed listing chunk: its header and its entries in file order.
 */
package com.lanrobex.office.chm.parser;

import java.util.Vector;

/**
 * DirectoryChunk Class
 * 
 */
public final class DirectoryChunk {
	ChunkHeader chunkHeader;
	Vector<DirectoryEntry> entries = null;
}
