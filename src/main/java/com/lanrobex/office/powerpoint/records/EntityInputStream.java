package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.powerpoint.binary.format.records.document.PersistDirectoryAtom;
import com.lanrobex.office.powerpoint.binary.format.records.document.PersistDirectoryEntry;
import com.lanrobex.office.powerpoint.binary.format.records.document.UserEditAtom;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.stream.SeekableStream;

import java.io.IOException;

/**
 * Byte stream that is backed by an entity, especially for entities stored in PowerPoint Document
 * stream.
 *
 */
public final class EntityInputStream extends SeekableStream {
	/**
	 * Shared PowerPoint Document stream; its position may differ from this entity's position.
	 */
	private SeekableStream stream;
	/**
	 * Absolute offset of the record header in the document stream.
	 */
	public long base;
	/**
	 * Offset relative to base; 0 is the first header byte.
	 */
	private long position;
	
	public OutputSink tracker;
	public int persistId;
	
	/**
	 * Record length including its 8-byte header; -1 until the header has been read.
	 */
	public int size;
	
	public EntityInputStream(DocumentIndex index, int persistId) throws IOException {
		//try to locate the offset of the entity record
		int atomPos = -1;
		// Edits run newest first, so the first offset found for an id shadows older edits.
		search : for (DocumentIndex.Pair<UserEditAtom, PersistDirectoryAtom> edit : index.records) {
			for (PersistDirectoryEntry entry : edit.value.entries) {
				// An entry covers count ids from persistId, e.g. persistId 10 with count 3 covers
				// 10 to 12, and id 12 maps to offsets[2].
				if (persistId >= entry.persistId && persistId < entry.persistId + entry.count) {
					atomPos = entry.offsets[persistId - entry.persistId];
					// An offset of -1 means the id is absent in this edit, so the search moves on
					// to older edits.
					if (atomPos != -1) break search;	
				}
			}
		}
		if (atomPos == -1) throw new FileCorruptedException();		//persist id not found
		
		this.persistId = persistId;
		stream = index.root.getStream("PowerPoint Document");
		stream.seek(atomPos);
		base = stream.position();
		position = 0;
		size = -1;
	}
	
	/**
	 * Read in the header information of the record.
	 */
	private void fillHeader() throws IOException {
		if (size == -1) {
			// The header is read once, because size guards every later call.
			byte[] header = new byte[8];	//no need to use an allocated buffer as this function reads the header only once
			if (stream.read(header) != 8) throw new FileCorruptedException();
			// Seeks back so the header bytes can be read again through position 0.
			stream.seek(base);
			if (tracker != null) {
				tracker.writeBytes(header, 0, 8);
				// Starts the tracker block for this record after the header bytes have been
				// recorded.
				tracker.beginBlock(persistId);
			}
			// The length field sits at header offset 4; a length of 20 gives size 28.
			size = LittleEndian.getInt(header, 4) + 8;
		}
	}
	
	/**
	 * Sync the position of the PowerPoint Document stream.
	 * @throws IOException
	 */
	private void syncStream() throws IOException {
		// Other readers of the shared stream may have moved it, so compare against our own
		// position.
		long streamPos = stream.position() - base;
		if (position != streamPos) {	//the stream position has changed
			stream.seek(base + position);
			if (tracker != null) {
				if (streamPos < position) {
					// The stream is behind: record the gap, e.g. position 12 and stream at 5 gives
					// 7.
					tracker.skip((int)(position - streamPos));
				} else {
					// The stream is ahead: open a new block and record the target offset.
					tracker.beginBlock(persistId);
					tracker.skip((int)(position));
				}
			}
		}
	}
	
	@Override
	public final long position() throws IOException {
		return position;
	}
	
	@Override
	public final void seek(long offset) throws IOException {
		// Loads the header first, so size is known before the bounds check.
		fillHeader();
		// Seeking exactly to size is allowed and leaves the stream at its end.
		if (offset < 0 || offset > size) throw new IOException();
		position = offset;
	}
	
	@Override
	public final long length() throws IOException {
		fillHeader();
		return size;
	}	

	@Override
	public final int read() throws IOException {
		int v = -1;
		
		fillHeader();
		// At or past the end this returns -1 without touching the stream.
		if (position < size) {
			syncStream();
			v = stream.read();
			// An end of stream inside the record's declared size means the file is truncated.
			if (v == -1) throw new FileCorruptedException();
			if (tracker != null) {
				oneByte[0] = (byte)v;
				tracker.writeBytes(oneByte, 0, 1);
				v = oneByte[0] & 0xff;
			}
			++position;
		}
		return v;
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public final long skip(long n) throws IOException {
		long skipped = position;
		// seek() throws past the end, so the result is either n or an exception.
		seek(position + n);	//seek() throws exceptions if out of bounds
		skipped = position - skipped;	//post-processing calculates the number of bytes that is actually skipped
		return skipped;
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		fillHeader();
		if (position < size) {
			syncStream();
			// Clamps to the bytes left in the record: size 28, position 20 and len 16 give 8.
			int v = Math.min(len, (int)(size - position));
			if (stream.read(b, off, v) != v) throw new FileCorruptedException();
			if (tracker != null) {
				tracker.writeBytes(b, off, v);
			}
			position += v;
			return v;
		}
		
		// Returns -1 at the end of the record.
		return -1;
	}

	@Override
	public final void close() throws IOException {
		stream.close();
	}

	//buffer for single-byte reads passed through the tracker
	byte[] oneByte = new byte[1];		
}
