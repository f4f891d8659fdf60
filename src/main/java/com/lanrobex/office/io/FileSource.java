/*
 * Adapts a read-only RandomAccessFile to the seekable stream type. Each call goes straight to the
 * file, so position, length and end-of-file results are the file's own.
 */
package com.lanrobex.office.io;

import com.lanrobex.office.stream.SeekableStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file read as a seekable stream.
 */
public final class FileSource extends SeekableStream {
	private final RandomAccessFile file;

	public FileSource(File file) throws FileNotFoundException {
		// Mode "r" throws FileNotFoundException when the file cannot be opened for reading, and
		// nothing can be written through this stream.
		this.file = new RandomAccessFile(file, "r");
	}

	@Override
	public long position() throws IOException {
		return file.getFilePointer();
	}

	@Override
	public void seek(long offset) throws IOException {
		file.seek(offset);
	}

	@Override
	public long length() throws IOException {
		return file.length();
	}

	@Override
	public int read() throws IOException {
		return file.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return file.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}
