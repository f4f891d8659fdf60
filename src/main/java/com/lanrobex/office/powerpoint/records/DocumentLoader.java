package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.stream.SeekableStream;
import com.lanrobex.storage.CompoundDocument;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipException;

/**
 * Factory for document loaders. A loader is created by invoking {@link #load(SeekableStream)},
 * which peeks the input stream to detect the underlying file type and returns the
 * correct loader implementation. 
 *
 */
public final class DocumentLoader {
	/**
	 * load is static, so this instance carries no state.
	 */
	private static DocumentLoader INSTANCE = new DocumentLoader();
	
	public static DocumentLoader getInstance() {
		return INSTANCE;
	}
	
	private DocumentLoader() { }
	
	//judge the file type and return the corresponding loader 
	public static Loader load(SeekableStream s) throws IOException {
		Loader loader;
		
		//try to open the stream as zip archive first
		try {
			// Rewinds so the zip probe always starts at the first byte, wherever the caller left
			// the stream.
			s.seek(0);
			PackagePartReader p = new PackagePartReader(s);
			ZipLoader zipLoader = new ZipLoader();
			loader = zipLoader;
			// A newly created loader has neither field set, so these checks only guard the
			// fresh-object state.
			if (zipLoader.root != null) throw new IllegalStateException("Reset source");
			if (zipLoader.graph != null) throw new IllegalStateException();
			zipLoader.graph = p;
		} catch (ZipException e) {	//not a zip, open as compound document to tell if it's a legacy .ppt
			// The failed zip probe may have moved the stream, so rewind before reading it as a
			// compound document.
			s.seek(0);
			CompoundDocument root = CompoundDocument.open(s);
			Map<String, Boolean> directory = root.getEntries();
			// Only when both stream names are in the directory with value false does the legacy
			// loader take it; otherwise the zip loader gets the compound document.
			if (isFalse(directory.get("Current User"), false) && isFalse(directory.get("PowerPoint Document"), false)) {
				loader = new LegacyLoader();
			} else {
				loader = new ZipLoader();
			}
			loader.load(root);
		}
		
		return loader;
	}
	
	//true only if the value is present and false
	private static boolean isFalse(Boolean b, boolean fallback) {
		// The fallback is not consulted: a missing entry always counts as not false.
		return b != null && !b;
	}
}
