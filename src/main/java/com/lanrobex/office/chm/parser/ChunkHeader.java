package com.lanrobex.office.chm.parser;

/**
 * ChunkHeader Class
 * 
 */
public final class ChunkHeader {
	// Directory Chunk Header
	// 4-8 :directory_freespace
	// 8-12:directory_unknown0
	// 12-16:Previous Chunk Index
	// 16-20:Next Chunk Index

	private static String signature = "PMGL";
	int freeSpace; // directory_freespace
	int reserved; // directory_unknown0
	int prevChunk;
	int nextChunk;

	public static String getChunkSignature() {
		return signature;
	}
}
