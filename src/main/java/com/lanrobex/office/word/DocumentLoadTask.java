/*
 * Copies the document behind a URI into a temp file of the given DocumentSource on a background
 * thread. On completion it either reports an unsupported file or hands the copy to the editor's
 * openFile. Non-file URIs are read through the content resolver. A file URI whose path is not
 * directly readable is treated as an entry inside a .zip archive, and a directly readable file
 * makes the copy fail. When a zip entry is used, detectedEncoding holds the entry name passed
 * through CharsetLookup, and it becomes the document name.
 */
package com.lanrobex.office.word;

import android.content.ContentResolver;
import android.net.Uri;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.error.UnsupportedFileException;
import com.lanrobex.office.util2.CharsetLookup;
import com.lanrobex.office.word.task.BackgroundTask;
import com.lanrobex.office.word.util.FileUtils;
import com.lanrobex.office.word.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class DocumentLoadTask extends BackgroundTask {

	private WordEditor editor;
	private Uri uri;
	private DocumentSource source;

	DocumentLoadTask(WordEditor editor, Uri uri, DocumentSource source) {
		this.editor = editor;
		this.uri = uri;
		this.source = source;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return copyToTempFile();
	}

	/**
	 * Stays null unless the source was a zip entry. It is written on the background thread and
	 * read in onPostExecute.
	 */
	private String detectedEncoding;

	/**
	 * 把文件拷贝到临时文件
	 */
	private File copyToTempFile() {
		File tempFile = null;
		ZipFile zipfile = null;
		InputStream in = null;
		OutputStream os = null;
		try {
			if (FileUtils.isFileUri(uri)) {
				if (FileUtils.isReadablePath(uri)) {
					// The thrown exception is caught below, so a directly readable file ends with
					// a null result and the unsupported-file error.
					throw new UnsupportedOperationException("normal file");
				}
				// 路径形如 xxx.zip/条目名，从压缩文件中读取条目
				String path = uri.getPath();
				// The split happens at the last '/'. For "/sdcard/a.zip/doc.docx", the index is
				// 13, the archive is "/sdcard/a.zip" and the entry is "doc.docx".
				int zipFileEndIndex = path.lastIndexOf('/');
				if (zipFileEndIndex == -1) {
					in = null;
				} else {
					String simpleName = path.substring(zipFileEndIndex + 1);
					String zipFileName = path.substring(0, zipFileEndIndex);
					// If no archive or entry is found, in stays null. The copy loop then fails,
					// and the catch turns that into a null result.
					if (!zipFileName.toLowerCase().endsWith(".zip")) {
						in = null;
					} else {
						zipfile = new ZipFile(zipFileName);
						ZipEntry zipEntry = zipfile.getEntry(path.substring(zipFileEndIndex + 1));
						if (zipEntry == null) {
							in = null;
						} else {
							in = zipfile.getInputStream(zipEntry);
							if (in == null) {
								in = null;
							} else {
								detectedEncoding = CharsetLookup.decodeLatin1(simpleName);
							}
						}
					}
				}
			} else {
				ContentResolver resolver = editor.getContentResolver();
				in = resolver.openInputStream(uri);
			}
			File outFile = source.createTempFile("stream.dat");
			
	        os = new FileOutputStream(outFile);
			final byte[] buffer = new byte[4096];
			// Copies in 4 KB chunks and checks for cancellation before each write. A cancelled
			// copy returns null and leaves the partial file in place.
			for (int read; (read = in.read(buffer)) != -1;) {
				if (task.isCancelled()) {
					return tempFile;
				}
				os.write(buffer, 0, read);
			}
			in.close();
			os.close();
			return outFile;
		} catch (Exception ignore) {
		} finally {
			// Each close sits in its own try, so a failure on one stream still lets the others
			// close, including after the explicit closes above.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignore) {
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception ignore) {
			}
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (Exception ignore) {
			}
		}
		return tempFile;
	}

	@Override
	protected final void onPostExecute(Object result) {
		File tempFile = (File) result;
		// A cancelled task does nothing. A null file shows UnsupportedFileException, and a copy
		// from a zip entry sets the document name before the file is opened.
		if (!task.isCancelled()) {
			if (tempFile == null) {
				ErrorDisplay.handleError(editor,
						new UnsupportedFileException());
			} else {
				if (!StringUtils.isEmpty(detectedEncoding)) {
					editor.setDocumentName(detectedEncoding);
				}
				editor.openFile(tempFile);
			}
		}
	}
}
