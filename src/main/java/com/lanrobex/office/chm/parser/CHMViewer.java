/*
 * Reads a CHM file's on-disk structures through one shared RandomAccessFile and returns the bytes
 * of named entries. Callers must first assign headers, as ChmExtractor does. They then call
 * parseDirectory, which fills chunks from the PMGL listing chunks, and after it
 * parseDataSpaceNames, which builds the section table from ::DataSpace/NameList. readEntryData
 * depends on both steps. The parse methods seek to their own start because every read helper
 * advances the shared file pointer. A compressed section is decompressed whole through the native
 * LZXdecompress on first use and cached in its DataSpaceEntry, so later entries from that section
 * are copied from memory.
 */
package com.lanrobex.office.chm.parser;

import android.util.Log;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Vector;

public class CHMViewer {

	/**
	 * Opened read-only by the constructor; it stays null if the path cannot be opened, and chunks
	 * is then left null as well.
	 */
	RandomAccessFile file = null;

	// ChmHeaders ヘッダ
	ChmHeaders headers = null;

	private ControlHeader controlHeader = null;
	DirectoryHeader directoryHeader = null;
	/**
	 * Filled by parseDirectory in file order; findEntry searches it front to back, so if
	 * parseDirectory runs twice the first copies of each name are the ones returned.
	 */
	Vector<DirectoryChunk> chunks = null;
	private QuickRefTable quickRef = null;
	/**
	 * Built by parseDataSpaceNames and indexed by DirectoryEntry.section in readEntryData.
	 */
	private DataSpaceTable dataSpace = null;

	// File name
	private String filePath;

	static {
		// Loads the native library named lzx for LZXdecompress; any Exception thrown while loading
		// is ignored.
		try {
			Log.v("System.out",System.getProperty("java.library.path")	);
			System.loadLibrary("lzx");
		} catch (Exception e) {
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param path
	 */
	public CHMViewer(String path) {
		this.filePath = path;
		try {
			file = new RandomAccessFile(this.filePath, "r");
			chunks = new Vector<DirectoryChunk>();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * セクションポインタ取得
	 * 
	 * @throws IOException
	 */
	public final SectionPointer[] readSectionPointers() throws IOException {
		// Reads two consecutive offset/length pairs of 64-bit little-endian values from the
		// current position, so the caller must have positioned the file first, as ChmExtractor
		// does by reading the file header beforehand.
		final int chmSectionPointers = 2;
		final SectionPointer[] ptrs = new SectionPointer[chmSectionPointers];

		for (int i = 0; i < chmSectionPointers; i++) {
			ptrs[i] = new SectionPointer();
			ptrs[i].offset = readLong();

			ptrs[i].length = readLong();
		}
		return ptrs;
	}

	/**
	 * DirectoryHeader 解析
	 * 
	 * @throws IOException
	 */
	public final int parseDirectory() throws IOException {
		// Parses the directory header from the second header section and then each listing chunk
		// after it; it needs headers.pointers to be set and always returns 0.
		DirectoryHeader dirHeader = new DirectoryHeader();

		// 呼び出し PART 1
		this.file.seek(this.headers.pointers[0].offset);

		ControlHeader control = new ControlHeader();

		// Skips eight bytes of the first section before its 64-bit directory offset, then skips
		// the eight bytes that follow it.
		file.skipBytes(8);
		control.directoryOffset = readLong();

		file.skipBytes(8);// UnKnown...
		this.controlHeader = control;

		// 呼び出し PART 2
		this.file.seek(this.headers.pointers[1].offset);

		final byte[] sig = new byte[4];
		this.file.read(sig);

		// Only an ITSP signature makes the header fields below valid; otherwise directoryHeader is
		// set to null.
		if (!"ITSP".equals(new String(sig))) {
			Log.v("OliveCHM", "");
			dirHeader = null;
		} else {
			dirHeader.version = readInt();

			// directory_header_length
			dirHeader.trailerLength = readInt();

			// Unknown0
			file.skipBytes(4);

			// directory_chunk_size
			dirHeader.chunkSize = readInt();

			// directory_unknwon0
			dirHeader.directoryLength = readInt();

			// directory_unknwon1
			dirHeader.indexHead = readInt();

			// directory_unknwon2
			dirHeader.indexTail = readInt();

			// Directory_index_root
			dirHeader.indexRoot = readInt();

			// directory_entry_count
			dirHeader.unknownG = readInt();

			// Unknown1
			file.skipBytes(4);

			// directory_chunk_count
			dirHeader.chunkCount = readInt();

			// Language_ID
			dirHeader.languageId = readInt();

			// CHM_SECTION_RANGE Timestamp
			final SectionRange timeRange = new SectionRange();
			timeRange.offset = readLong();
			timeRange.length = readLong();
			dirHeader.timestamps = timeRange;

			// Overwrites the value that was read into trailerLength at the start of the header.
			dirHeader.trailerLength = readInt();

			file.skipBytes(12);
		}
		this.directoryHeader = dirHeader;

		// The header read leaves the pointer at the first chunk, so chunk i starts at
		// indexDataStart + i * chunkSize; with a chunkSize of 4096 the third chunk begins 8192
		// bytes in.
		final long indexDataStart = file.getFilePointer();

		// the header of the last directory chunk read; quick ref chunks reuse it
		ChunkHeader chunkHeader = null;
		long indexPos = indexDataStart;
		for (int i = 0; i < this.directoryHeader.chunkCount; i++, indexPos += this.directoryHeader.chunkSize) {
			file.seek(indexPos);
			final byte[] sigb = new byte[4];

			file.read(sigb);

			// A PMGL chunk holds listing entries; a chunk with neither signature is skipped
			// without being read.
			if (ChunkHeader.getChunkSignature().equals(new String(sigb))) {
				Log.v("OliveCHM", "" + new String(sigb));

				final DirectoryChunk dirChunk = new DirectoryChunk();
				chunkHeader = new ChunkHeader();

				// freeSpace
				chunkHeader.freeSpace = readInt();

				// reserved
				chunkHeader.reserved = readInt();

				// prevChunk
				chunkHeader.prevChunk = readInt();

				// nextChunk
				chunkHeader.nextChunk = readInt();
				dirChunk.chunkHeader = chunkHeader;

				final Vector<DirectoryEntry> dirEntries = new Vector<DirectoryEntry>();
				// Free space sits at the end of the chunk, so entries are read until the pointer
				// reaches chunkSize minus freeSpace past the chunk start; chunkSize 4096 and
				// freeSpace 100 stop at byte 3996 of the chunk. A zero name length also ends the
				// chunk.
				while ((file.getFilePointer() < (indexPos + this.directoryHeader.chunkSize - chunkHeader.freeSpace))) {
					// Each entry is an encoded name length, the name bytes, then the encoded
					// section, offset and length.
					final int strLen = readEncodedInt();
					if (strLen == 0)
						break;

					final DirectoryEntry dirEntry = new DirectoryEntry();

					// name
					final byte[] buf = new byte[strLen];
					file.read(buf);
					// new String decodes the name with the platform default charset.
					dirEntry.name = new String(buf);

					// section
					dirEntry.section = readEncodedInt();

					// offset
					dirEntry.offset = readEncodedInt();

					// length
					dirEntry.length = readEncodedInt();

					dirEntries.add(dirEntry);
				}

				dirChunk.entries = dirEntries;

				file.skipBytes(chunkHeader.freeSpace);

				// 取得したDirectoryChunkを登録
				this.chunks.add(dirChunk);

			} else if (QuickRefHeader.getQuickRefSignature().equals(new String(sigb))) {
				Log.v("OliveCHM", "" + new String(sigb));

				// Quick Ref Table の初期化
				this.quickRef = new QuickRefTable();

				final QuickRefHeader qrHeader = new QuickRefHeader();

				// The first int of a PMGI chunk is stored as refLength; a zero here ends all chunk
				// parsing, not just this chunk.
				final int v = readInt();
				if (v == 0)
					break;

				Log.v("OliveCHM", "QickRefLength: " + v);
				qrHeader.refLength = v;
				this.quickRef.quickRefHeader = qrHeader;

				final Vector<QuickRefEntry> qrEntries = new Vector<QuickRefEntry>();

				while ((file.getFilePointer() < (indexPos + this.directoryHeader.chunkSize
						- chunkHeader.freeSpace))) {
					final QuickRefEntry qrEntry = new QuickRefEntry();

					final int strLen = readEncodedInt();
					if (strLen == 0)
						break;

					final byte[] buf = new byte[strLen];
					file.read(buf);
					qrEntry.name = new String(buf);

					qrEntry.offset = readEncodedInt();

					qrEntries.add(qrEntry);
				}
				this.quickRef.quickRefEntries = qrEntries;

				file.skipBytes(chunkHeader.freeSpace);

			}

			// This tests the header of the most recent PMGL chunk, so parsing stops once that
			// header's nextChunk is -1.
			if(chunkHeader.nextChunk == -1){
				break;
			}
		}

		return 0;
	}

	/**
	 * DataSpace の名前リスト解析
	 * 
	 * @throws IOException
	 */
	public final int parseDataSpaceNames() throws IOException {
		// Builds one DataSpaceEntry per section named in ::DataSpace/NameList; it needs chunks
		// from parseDirectory and headers.extraHeader for the data offset, and always returns 0.
		dataSpace = new DataSpaceTable();

		final DirectoryEntry fdirEntry = findEntry("::DataSpace/NameList");
		// Entry offsets are relative to the data offset from the extra header.
		long pos = fdirEntry.offset + this.headers.extraHeader.dataOffset;

		file.seek(pos);

		// The first 16-bit value is read and discarded; the second is the section count.
		readShort();

		final int sectionCount = readShort();
		this.dataSpace.sectionCount = sectionCount;
		// This placeholder array is replaced by the filled one at the end.
		this.dataSpace.entries = new DataSpaceEntry[sectionCount];

		final DataSpaceEntry[] entries = new DataSpaceEntry[sectionCount];
		for (int i = 0; i < sectionCount; i++) {
			entries[i] = new DataSpaceEntry();
		}

		int wStrLen;
		char buf[];
		for (int i = 0; i < sectionCount; i++) {
			// Each name is prefixed by its length in 16-bit units, takes each unit as one char,
			// and is followed by a two-byte terminator that the length does not count.
			wStrLen = readShort();
			buf = new char[wStrLen];

			for (int j = 0; j < wStrLen; j++) {
				buf[j] = (char) readShort();
			}

			file.readShort(); // 00 00

			entries[i].name = new String(buf);

			// Only the exact name MSCompressed marks a section as compressed.
			if (!"MSCompressed".equals(new String(buf))) {
				entries[i].compressed = false;
			} else {
				entries[i].compressed = true;
			}

			// cachedData starts null and size stays 0, which readEntryData treats as not yet
			// decompressed.
			entries[i].cachedData = null;

			final String path = "::DataSpace/Storage/" + entries[i].name + "/Content";
			entries[i].section = 0;

			// Section 0 keeps base offset 0. Every other section takes the offset of its
			// ::DataSpace/Storage/<name>/Content entry, and because the scan has no break the last
			// match wins; with no match the base stays 0.
			if (i == 0) {

			} else {
				Log.v("OliveCHM", "secname: " + path);

				for (final DirectoryChunk dirChunk : this.chunks) {
					for (final DirectoryEntry dirEntry : dirChunk.entries) {
						if (dirEntry.name.equals(path)) {
							entries[i].section = dirEntry.offset;
						}
					}
				}
			}

		}

		this.dataSpace.entries = entries;
		return 0;
	}

	/**
	 * Read CHM Entry Data
	 * 
	 * @param entryName
	 * @throws IOException
	 */
	public final byte[] readEntryData(final String entryName) throws IOException {
		// Returns an entry's bytes, or null when the name is unknown or its compressed section
		// cannot be set up. Uncompressed data is read at the data offset plus the section base
		// plus the entry offset; compressed data is copied from the section's decompressed cache.
		byte[] data = null;
		final long startPos = this.headers.extraHeader.dataOffset;

		final DirectoryEntry dirEntry = findEntry(entryName);
		if (dirEntry == null) {
			return null;
		}

		final int section = dirEntry.section;

		final boolean uncompressed = (this.dataSpace == null)
				| !(this.dataSpace.entries[section].compressed);

		if (uncompressed) {
			data = new byte[dirEntry.length];

			long pos;
			if (this.dataSpace != null) {
				pos = startPos + this.dataSpace.entries[section].section;
			} else {
				pos = startPos;
			}
			// A data offset of 0x1000, a section base of 0x200 and an entry offset of 0x30 read
			// from 0x1230.
			file.seek(pos + dirEntry.offset);
			this.file.read(data);
		} else {
			// A positive size means the whole section was decompressed earlier and cachedData
			// holds it.
			if (this.dataSpace.entries[section].size > 0) {
				data = new byte[dirEntry.length];
				System.arraycopy(this.dataSpace.entries[section].cachedData,
						dirEntry.offset, data, 0, dirEntry.length);
			} else {
				final byte[] controlData;
				{
					final String path = "::DataSpace/Storage/" + this.dataSpace.entries[section].name + "/ControlData";
					// Each control path is itself looked up and read through this same method.
					controlData = readEntryData(path);
				}
				// Bytes 4 to 7 of the control data must spell LZXC.
				if (!"LZXC".equals(new String(controlData, 4, 4))) {
					return null;
				}

				final int resetInterval;
				{
					// Maps the power of two at offset 0x10 to 15 plus its base-2 logarithm, so 1
					// gives 15 and 8 gives 18; any other value returns null.
					final int interval = readIntAt(controlData, 0x10);

					switch (interval) {
					case 1:
						resetInterval = 15;
						break;
					case 2:
						resetInterval = 16;
						break;
					case 4:
						resetInterval = 17;
						break;
					case 8:
						resetInterval = 18;
						break;
					case 16:
						resetInterval = 19;
						break;
					case 32:
						resetInterval = 20;
						break;
					case 64:
						resetInterval = 21;
						break;
					default:
						return null;
					}
				}

				final byte[] resetTable;
				{
					final String path = "::DataSpace/Storage/" + this.dataSpace.entries[section].name + "/Transform/"
							+ "{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}"
							+ "/InstanceData/ResetTable";
					resetTable = readEntryData(path);
				}

				final int uncompressedLen;
				final int windowLength;
				// Without a reset table both lengths default to 0.
				if (resetTable != null) {
					uncompressedLen = readIntAt(resetTable, 0x10);
					windowLength = readIntAt(resetTable, 0x18);
				} else {
					uncompressedLen = 0;
					windowLength = 0;
				}

				final byte[] content;
				{
					final String path = "::DataSpace/Storage/" + this.dataSpace.entries[section].name + "/Content";
					content = readEntryData(path);
				}

				final ByteBuffer bb = LZXdecompress(resetInterval, content,
						windowLength, uncompressedLen);
				// Reads capacity() bytes with relative get calls into an array sized by
				// uncompressedLen from the reset table.
				final byte[] result = new byte[uncompressedLen];
				for (int i = 0; i < bb.capacity(); i++) {
					result[i] = bb.get();
				}

				// Caching the whole section lets later entries in it skip decompression; a nonzero
				// size is what marks the cache as filled.
				this.dataSpace.entries[section].cachedData = result;
				this.dataSpace.entries[section].size = uncompressedLen;

				data = new byte[dirEntry.length];

				System.out.println("offset: " + dirEntry.offset);
				System.out.println("Length: " + dirEntry.length);
				System.out.println("Buffer Size: " + bb.capacity());
				// The entry's offset and length index into the decompressed section.
				System.arraycopy(result, dirEntry.offset, data, 0,dirEntry.length);
			}
		}

		return data;
	}

	/**
	 * Native method that takes the reset-interval code, the section's compressed bytes and the two
	 * lengths from the reset table, and returns a buffer whose capacity sets how many bytes
	 * readEntryData copies.
	 */
	public native ByteBuffer LZXdecompress(int resetInterval, byte[] content,
			int windowSize, int uncompressedLen);

	/**
	 * find method
	 * 
	 * @param name
	 */
	private DirectoryEntry findEntry(final String name) {
		// Linear search in chunk order and then entry order; the first exact name match wins, and
		// null means no entry has that name.
		for (final DirectoryChunk dirChunk : this.chunks) {
			for (final DirectoryEntry dirEntry : dirChunk.entries) {
				if (dirEntry.name.equals(name)) {
					return dirEntry;
				}
			}
		}
		return null;
	}

	/**
	 * Get 32bit (int)
	 * 
	 * @throws IOException
	 */
	public final int readInt() throws IOException {
		// Assembles four bytes little-endian with the first byte lowest, so 01 02 00 00 gives
		// 0x0201 = 513; a byte at end of file makes the OR negative and throws EOFException.
		final int ch1 = file.read();
		final int ch2 = file.read();
		final int ch3 = file.read();
		final int ch4 = file.read();

		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();
		return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}

	/**
	 * Little-endian read from an array, adding 256 to negative bytes to make them unsigned; it
	 * returns null when fewer than four bytes exist at off.
	 */
	private static Integer readIntAt(final byte[] c, final int off) {
		if (off < 0 || c.length < off + 4) {
			return null;
		}
		final int ch1 = c[off + 0] >= 0 ? c[off + 0] : c[off + 0] + 256;
		final int ch2 = c[off + 1] >= 0 ? c[off + 1] : c[off + 1] + 256;
		final int ch3 = c[off + 2] >= 0 ? c[off + 2] : c[off + 2] + 256;
		final int ch4 = c[off + 3] >= 0 ? c[off + 3] : c[off + 3] + 256;
		return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}

	/**
	 * Get 64bit (long)
	 * 
	 * @throws IOException
	 */
	public final long readLong() throws IOException {
		// The first 32-bit word is the low half and the second is the high half.
		final long l = readInt();
		final long h = readInt();
		return ((l << 0) + (h << 32));
	}

	/**
	 * Reads an unsigned 16-bit little-endian value from 0 to 65535, throwing EOFException at end
	 * of file.
	 */
	private int readShort() throws IOException {
		final int l = file.read();
		final int h = file.read();
		if ((l | h) < 0)
			throw new EOFException();
		return ((l << 0) + (h << 8));
	}

	private int readEncodedInt() throws IOException {
		// Reads a big-endian base-128 number in which each byte adds its low seven bits and a set
		// high bit (a negative byte) means another byte follows; bytes 81 00 give 1, then 1 << 7 =
		// 128.
		int accum = 0;
		while (true) {
			final byte b = file.readByte();
			accum <<= 7;
			accum |= (b & 0x7F);
			if (b >= 0)
				break;
		}
		return accum;
	}

}
