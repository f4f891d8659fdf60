package com.lanrobex.office.chm.parser;

/**
 * IndexHeaderEntry
 * 
 */
public final class DirectoryHeader {
	// IndexHeader Entry
	// 0-4 : id "ITSP"
	// 4-8 : version
	// 8-12 : directory header length
	// 12-16:Unknown...
	// 16-20:directory chunk size
	// 40-44:UnKnown
	// 44-48:Directory Chunk Count
	// 48-52:langID

	int version;
	int trailerLength; // directory header length
	// reserved;
	int chunkSize; // directory chunk size
	int directoryLength;
	int indexHead;
	int indexTail;
	int indexRoot;
	int unknownG;
	int chunkCount;
	int languageId;
	SectionRange timestamps;

	// reserved;

	private String signature = "ITSP";
	private int headerVersion = 0x000a;
	private int rootChunk = 0xffffffff;
	private int[] indexChunks = new int[] { 0xffffffff, 0xffffffff, 0xffffffff };

}
