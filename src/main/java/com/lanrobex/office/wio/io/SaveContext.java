package com.lanrobex.office.wio.io;

import com.lanrobex.office.wio.docmodel.DocumentModel;
import com.lanrobex.office.wio.docmodel.ProgressCallback;
import com.lanrobex.storage.DocumentSource;

import java.io.File;
import java.io.Serializable;

/**
 * Imports a file of one format into a document model. The importer stays with the model it
 * filled, so a writer of the same format can take from the file what the model does not hold.
 */
public abstract class SaveContext implements Serializable {
	/** The file imported, or the file last saved in its format. */
	protected transient File inputFile;
	protected transient DocumentSource environment;
	/** The model being filled. */
	protected transient DocumentModel builder;
	/** Follows the import; its title is the password of an encrypted file. */
	protected transient ProgressCallback progress;
	/** The file is encrypted. */
	protected transient boolean needsPassword;

	/** Takes the file to import; true when it can be imported. */
	public boolean open(File file) throws Exception {
		inputFile = file;
		needsPassword = open();
		return true;
	}

	/** Looks at inputFile; true when it is encrypted. */
	protected boolean open() throws Exception {
		return false;
	}

	/**
	 * Reads the file into the model. A failure is thrown as a RuntimeException whose cause tells
	 * it, such as an InterruptedException when the thread was interrupted.
	 */
	public final void load(DocumentSource environment, DocumentModel model, ProgressCallback progress) {
		this.environment = environment;
		this.builder = model;
		this.progress = progress;
		model.getFormatting().resources = this;
		try {
			readContent();
		} catch (Exception e) {
			throw e instanceof RuntimeException && e.getCause() instanceof InterruptedException
					? (RuntimeException) e : new RuntimeException(e);
		} finally {
			try {
				close();
			} catch (Exception ignored) {
			}
		}
	}

	protected abstract void readContent() throws Exception;

	protected boolean isIncremental() throws Exception {
		return false;
	}

	/** 0 DOCX, 1 DOC, 2 plain text. */
	public abstract int getFormatType();

	/** Reports progress in thousandths. */
	protected final void setProgress(int progress) {
		if (this.progress != null) {
			this.progress.onProgress(progress);
		}
	}

	protected final void checkCancelled() {
		if (Thread.currentThread().isInterrupted()) {
			throw new RuntimeException(new InterruptedException("operation cancelled"));
		}
	}

	/** The model was saved in this format to file, which holds what the model takes from it now. */
	public void saveResources(File file, ProgressCallback callback) throws Exception {
		inputFile = file;
	}

	/** Drops what the import needed; called when it ends. */
	public void close() throws Exception {
		builder = null;
		progress = null;
	}
}
