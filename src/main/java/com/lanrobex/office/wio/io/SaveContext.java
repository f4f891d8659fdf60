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
	protected transient File inputFile;
	protected transient DocumentSource environment;
	/** The model being filled. */
	protected transient DocumentModel builder;
	private transient ProgressCallback progress;

	/** Takes the file to import; true when it can be imported. */
	public boolean open(File file) throws Exception {
		inputFile = file;
		return true;
	}

	/** Reads the file into the model. */
	public final void load(DocumentSource environment, DocumentModel model, ProgressCallback progress)
			throws Exception {
		this.environment = environment;
		this.builder = model;
		this.progress = progress;
		model.getFormatting().resources = this;
		readContent();
	}

	protected abstract void readContent() throws Exception;

	protected abstract boolean isIncremental() throws Exception;

	/** 0 DOCX, 1 DOC, 2 plain text. */
	public abstract int getFormatType();

	/** Reports progress in thousandths. */
	protected final void setProgress(int progress) {
		if (this.progress != null) {
			this.progress.onProgress(progress);
		}
	}

	public void close() throws Exception {
		builder = null;
	}
}
