package com.lanrobex.storage;

import com.lanrobex.office.stream.SeekableStream;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an OLE2 compound document: its storages (directories) and streams. Streams are opened
 * from the current storage, which starts at the root; each stream is read once, and every opening
 * of it reads the same bytes from its own position.
 */
public final class CompoundDocument {
	/** The size of the file's big blocks in bytes. */
	public final int blockSize;

	private DirectoryEntry current;
	private final Map<Entry, byte[]> streams = new HashMap<Entry, byte[]>();

	private CompoundDocument(InputStream in) throws IOException {
		POIFSFileSystem fs;
		try {
			fs = new POIFSFileSystem(in);
		} catch (RuntimeException e) {
			throw new IOException("Not a compound document", e);
		}
		blockSize = fs.getBigBlockSize();
		current = fs.getRoot();
	}

	public static CompoundDocument open(File file) throws IOException {
		return new CompoundDocument(new FileInputStream(file));
	}

	public static CompoundDocument open(SeekableStream stream) throws IOException {
		return new CompoundDocument(stream);
	}

	/** The entries of the current storage in file order: the value is true for a storage. */
	public Map<String, Boolean> getEntries() {
		Map<String, Boolean> entries = new LinkedHashMap<String, Boolean>();
		for (Entry entry : current) {
			entries.put(entry.getName(), entry.isDirectoryEntry());
		}
		return entries;
	}

	/** Opens the named stream of the current storage. */
	public synchronized EntryStream getStream(String name) throws IOException {
		// POI names the file's real kind instead of failing with FileNotFoundException.
		Entry entry = current.hasEntry(name) ? current.getEntry(name) : null;
		if (entry == null || !entry.isDocumentEntry()) {
			throw new FileNotFoundException(name);
		}
		byte[] data = streams.get(entry);
		if (data == null) {
			data = new byte[((DocumentEntry) entry).getSize()];
			try (DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry)) {
				in.readFully(data);
			}
			streams.put(entry, data);
		}
		return new EntryStream(data);
	}

	public void enterStorage(String name) throws IOException {
		Entry entry = current.getEntry(name);
		if (!entry.isDirectoryEntry()) {
			throw new FileNotFoundException(name);
		}
		current = (DirectoryEntry) entry;
	}

	public void leaveStorage() {
		if (current.getParent() != null) {
			current = current.getParent();
		}
	}
}
