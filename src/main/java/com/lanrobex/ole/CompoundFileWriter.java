package com.lanrobex.ole;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes an OLE2 compound file: streams are created in the current storage, which starts at the
 * root. The file is written when the writer is closed, after its streams are closed.
 */
public final class CompoundFileWriter {
	private final File file;
	private final POIFSFileSystem fs = new POIFSFileSystem();
	private DirectoryEntry current = fs.getRoot();

	public CompoundFileWriter(File file) {
		this.file = file;
	}

	public CompoundFileWriter(String path) {
		this(new File(path));
	}

	public EntryOutputStream createStream(String name) {
		return new EntryOutputStream(current, name);
	}

	/** Creates a storage in the current one. */
	public void addStorage(String name) throws IOException {
		current.createDirectory(name);
	}

	/** Makes the named storage of the current one current. */
	public void enterStorage(String name) throws IOException {
		current = (DirectoryEntry) current.getEntry(name);
	}

	/** Makes the parent of the current storage current. */
	public void leaveStorage() {
		current = current.getParent();
	}

	public void close() throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			fs.writeFilesystem(out);
		} finally {
			fs.close();
		}
	}
}
