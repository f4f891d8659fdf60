/*
 * Seekable stream over a random-access source that, once a tracker is attached, copies every byte
 * it reads into that tracker. blockStart and blockPos record where the current tracker block began
 * and where the tracker stands in the source. Before each read, read compares blockPos with the
 * source position and either skips the tracker or restarts a block. seek and skip move only the
 * source and leave that resync to the next read.
 */
package com.lanrobex.office.powerpoint.records;

import com.google.common.base.Preconditions;
import com.lanrobex.office.crypt.OutputSink;
import com.lanrobex.office.error.FileCorruptedException;
import com.lanrobex.office.stream.SeekableStream;
import com.lanrobex.storage.RandomAccessSource;

import java.io.IOException;

/** 
 * 带信息跟踪的输入流，读取的数据同时写入跟踪器。
 *
 */
public final class TrackedInputStream extends SeekableStream {
	public RandomAccessSource source;
	
	public OutputSink tracker;
	public long blockStart;
	public long blockPos;
	
	private byte[] oneByte;
	
	public TrackedInputStream(RandomAccessSource source) {
		this.source = source;
		tracker = null;
		blockStart = -1;
		blockPos = -1;
		oneByte = new byte[1];
	}

	@Override
	public final long position() {
		return source.position();
	}

	@Override
	public final void seek(long offset) throws IOException {
		source.seek(offset);
	}

	@Override
	public final long length() throws IOException {
		return source.length();
	}
	
	/**
	 * 开始一个新的跟踪块，并记录当前位置。
	 */
	public final void startBlock() {
		// Without a tracker, the block fields keep their values.
		if (tracker != null) {
			tracker.beginBlock(0);
			blockStart = blockPos = source.position();
		}
	}

	@Override
	public final int read() throws IOException {
		// Single-byte reads go through the array read so that tracking applies to them too.
		int r = read(oneByte, 0, 1);
		if (r == 1) return oneByte[0] & 0xff;
		else return -1;
	}

	@Override
	public final int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public final long skip(long n) throws IOException {
		return source.skip(n);
	}
	
	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		Preconditions.checkArgument(off + len <= b.length);
		Preconditions.checkArgument(off >= 0 && len >= 0);
		
		long sourcePos = source.position();
		if (tracker != null && sourcePos != blockPos) {	//try to sync with the stream position
			// A position before the block start lies outside the current block, for example with
			// blockStart at 100 and the source at 50.
			if (sourcePos < blockStart) {
				throw new IOException("Missing block info");
			} else if (sourcePos < blockPos) {
				// When the source is behind, the tracker is skipped by the gap, so blockPos 200
				// and source 150 give skip(50).
				tracker.skip((int)(blockPos - sourcePos));
			} else if (sourcePos > blockPos) {
				// When the source is ahead, a new block is opened and the tracker is skipped to
				// the absolute source position.
				tracker.beginBlock(0);
				tracker.skip((int)(sourcePos));
			}
			blockPos = sourcePos;
		}
		// The count is capped at the bytes left in the source, so length 1000, position 990 and
		// len 64 give r = 10.
		int r = Math.min(len, (int)(source.length() - sourcePos));
		if (source.read(b, off, len) != r) throw new FileCorruptedException(); 
		
		if (tracker != null) {
			tracker.writeBytes(b, off, r);
			// blockPos advances along with the source, so the next read finds them equal and needs
			// no resync.
			blockPos += r;
		}
		return r;
	}

	@Override
	public final void close() throws IOException {
		source.close();
	}
}
