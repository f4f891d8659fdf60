package com.lanrobex.office;

import java.io.File;
import java.io.IOException;

/**
 * The temporary files of one document session, in a folder of its own under the provider's
 * temporary folder. clearTempFiles deletes them all.
 */
public final class TempFileManager {
	private final File root;

	public TempFileManager(FileStorageProvider provider) {
		File base = provider.getTempFileDir();
		root = new File(base, "session" + System.nanoTime());
	}

	/**
	 * A new empty file with a unique name from the prefix and suffix.
	 */
	public synchronized File createTempFile(String prefix, String suffix) throws IOException {
		root.mkdirs();
		return File.createTempFile(prefix, suffix, root);
	}

	/**
	 * The file name + extension in the folder dir, created empty if it does not exist yet.
	 */
	public synchronized File createTempFile(String dir, String name, String extension) throws IOException {
		File folder = new File(root, dir);
		folder.mkdirs();
		File file = new File(folder, name + extension);
		file.createNewFile();
		return file;
	}

	public synchronized void clearTempFiles() {
		delete(root);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
