package com.lanrobex.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The temp directory of one open document: the copies, journals and caches that an editor keeps
 * while the document is open. Entries are files in that directory, looked up by name.
 */
public class DocumentSource {
	public final File tempDir;

	public DocumentSource(File tempDir) {
		this.tempDir = tempDir;
	}

	public File getFile(String name) {
		return new File(tempDir, name);
	}

	public File fileFor(String name) {
		return getFile(name);
	}

	/** A fresh, empty entry: the directory is made and an old entry of that name removed. */
	public File createTempFile(String name) {
		tempDir.mkdirs();
		File file = getFile(name);
		file.delete();
		return file;
	}

	public boolean delete(String name) {
		return getFile(name).delete();
	}

	/** An existing entry, to be read and then written on (a journal goes on after it is read); null when it does not exist. */
	public RandomAccessFile openForRead(String name) throws FileNotFoundException {
		File file = getFile(name);
		return file.exists() ? new RandomAccessFile(file, "rw") : null;
	}

	public RandomAccessFile openForWrite(String name) throws FileNotFoundException {
		tempDir.mkdirs();
		return new RandomAccessFile(getFile(name), "rw");
	}

	/** Takes the directory for a fresh start: whatever an earlier session left in it is removed. */
	public void lock() {
		clear(tempDir);
		tempDir.mkdirs();
	}

	/** Lets the directory go: it is removed once nothing is left in it. */
	public void unlock() {
		tempDir.delete();
	}

	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				clear(f);
				f.delete();
			}
		}
	}
}
