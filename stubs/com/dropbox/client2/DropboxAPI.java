// Stand-in for the Dropbox client library (the service can't be had here): the account's files
// are those in the store folder <dropbox.store>/<uid>, for the uid of the session's token.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DropboxAPI<S extends Session> {
	/** A file or folder entry. */
	public static class Entry {
		/** Size in bytes. */
		public long bytes;
		/** A folder. */
		public boolean isDir;
		/** Last modified, as text. */
		public String modified;
		/** Path from the account's root, starting with "/". */
		public String path;
		/** Deleted. */
		public boolean isDeleted;
		/** A folder's entries, when listed. */
		public List<Entry> contents;
	}

	private final S session;

	public DropboxAPI(S session) {
		this.session = session;
	}

	public S getSession() {
		return session;
	}

	private File fileFor(String path) throws DropboxException {
		if (!session.isLinked())
			throw new DropboxException("Unauthorized");
		File root = new File(Session.getStore(), session.getAccessTokenPair().key);
		File file = new File(root, path);
		try {
			String base = root.getCanonicalPath();
			String target = file.getCanonicalPath();
			if (!target.equals(base) && !target.startsWith(base + File.separator))
				throw new DropboxException("Path outside the account: " + path);
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
		if (!file.exists())
			throw new DropboxException("Not found: " + path);
		return file;
	}

	private static Entry entry(File file, String path) {
		Entry entry = new Entry();
		entry.path = path.startsWith("/") ? path : "/" + path;
		entry.isDir = file.isDirectory();
		entry.bytes = file.isDirectory() ? 0 : file.length();
		entry.modified = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(file.lastModified()));
		return entry;
	}

	/** The entry at path; a folder's entries too when list is set, at most fileLimit of them. */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = fileFor(path);
		Entry entry = entry(file, path);
		File[] children = file.listFiles();
		if (list && children != null) {
			if (children.length > fileLimit)
				throw new DropboxException("Too many entries: " + children.length);
			entry.contents = new ArrayList<Entry>();
			String parent = entry.path.endsWith("/") ? entry.path : entry.path + "/";
			for (File child : children)
				entry.contents.add(entry(child, parent + child.getName()));
		}
		return entry;
	}

	/** Writes the file at path to out, telling the listener how far it has got at its interval. */
	public void getFile(String path, String rev, OutputStream out, ProgressListener listener) throws DropboxException {
		File file = fileFor(path);
		if (file.isDirectory())
			throw new DropboxException("A folder: " + path);
		long total = file.length(), done = 0, reported = System.currentTimeMillis();
		try (InputStream in = new FileInputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				if (listener != null && System.currentTimeMillis() - reported >= listener.progressInterval()) {
					reported = System.currentTimeMillis();
					listener.onProgress(done, total);
				}
			}
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
	}

	/** Deletes the file or folder at path. */
	public void delete(String path) throws DropboxException {
		File file = fileFor(path);
		if (!delete(file))
			throw new DropboxException("Could not delete " + path);
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		return file.delete();
	}
}
