package com.lanrobex.office.wio.io;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.ProgressListener;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.io.IOException;

/**
 * Writes the document model to a file in one format.
 */
public abstract class DocumentWriter {
	protected File outputFile;
	protected DocumentInfo document;
	protected DocumentSource tempFiles;
	/** The importer the model was read with, or null for a new document. */
	protected SaveContext source;
	private ProgressListener progress;

	/**
	 * Writes document to outputFile. Every failure is thrown as a RuntimeException whose cause
	 * tells it: an InterruptedException when the thread was interrupted.
	 */
	public final void write(File outputFile, DocumentInfo document, DocumentSource tempFiles, SaveContext source,
			ProgressListener progress) {
		this.outputFile = outputFile;
		this.document = document;
		this.tempFiles = tempFiles;
		this.source = source;
		this.progress = progress;
		try {
			writeDocument();
		} catch (Exception e) {
			throw e instanceof RuntimeException && e.getCause() instanceof InterruptedException
					? (RuntimeException) e : new RuntimeException(e);
		}
	}

	protected abstract void writeDocument() throws Exception;

	/**
	 * The written file was copied to file: resources of the model that the writer stored in it
	 * are read from there from now on.
	 */
	public void writeToFile(File file) throws IOException {
	}

	/** True when the importer may keep serving the model's resources from the saved file. */
	public abstract boolean supportsResources(SaveContext importer);

	/** Progress in thousandths. */
	protected void reportProgress(int progress) throws ParseException2 {
		if (this.progress != null) {
			this.progress.onProgress(progress);
		}
	}

	/** Progress as done of total. */
	protected final void updateProgress(long done, long total) {
		if (progress != null && total > 0) {
			progress.onProgress((int) (1000 * done / total));
		}
	}

	protected final void checkCancelled() {
		if (Thread.currentThread().isInterrupted()) {
			throw new RuntimeException(new InterruptedException("operation cancelled"));
		}
	}
}
