/*
 * Loads a DOCX, DOC or plain-text file into a LoggedDocumentModel on its own thread. The
 * constructor picks an importer from the format, opens the file on the calling thread and wires
 * pageListener to the main store's events. run then prepares a Looper, loads through the importer
 * with progressCallback, reports the outcome to the listener if one is set, and stays in
 * Looper.loop afterwards. The listener, file and format fields are volatile, so values set from
 * another thread are seen by the loader thread.
 */
package com.lanrobex.office.word.input;

import android.content.Context;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.lanrobex.office.wio.docmodel.ProgressCallback;
import com.lanrobex.office.wio.docmodel.ProgressCallbackAdapter;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.DocumentModelCallbacks;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;
import com.lanrobex.office.wio.docmodel.journal.PageEvents;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.fill.DocumentConverter;
import com.lanrobex.office.wio.vml.DocxReader;
import com.lanrobex.office.wio.io.text.PlainTextImporter;
import com.lanrobex.office.wio.format.FormatTypes.DocumentFormat;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.AppPreferences;

import java.io.File;

final class DocumentLoader extends Thread {

	/**
	 * All methods default to no-ops, so a subclass overrides only the events it needs.
	 */
	abstract static class LoaderListener {

		public void onProgress(int p_percentOutOf10Thousand) {
		}

		public void onSuccess() {
		}

		public void onInterrupted() {
		}

		public void onUnsupported() {
		}

		public void onError(String message, Throwable e) {
		}

		protected void onSectionStart(int charStart) {
		}

		protected void onSectionEnd(int charEnd) {
		}

	}

	volatile LoaderListener listener;

	/**
	 * Set to true only after load returns normally, just before onSuccess.
	 */
	volatile boolean loaded = false;

	final WordDocument layout;

	final SaveContext importer;

	final ProgressCallback progressCallback = new ProgressCallbackAdapter() {

		private int lastPercent = -1;

		@Override
		public final String getTitle() {
			return DocumentLoader.this.title;
		}

		@Override
		public final void onProgress(int progress) {
			// Progress is scaled by ten before reaching onProgress, e.g. 575 becomes 5750. A value
			// equal to the last one seen is skipped, and below 1000 the scaled value is capped at
			// 9999.
			int percent = progress * 10;
			if (listener != null && percent != lastPercent) {
				if (progress < 1000) {
					percent = Math.min(9999, percent);
				}
				listener.onProgress(percent);
			}
			lastPercent = percent;
		}
	};

	volatile DocumentFormat format;

	volatile File file;

	final com.lanrobex.storage.DocumentSource environment;

	private final LoggedDocumentModel model;

	private final ChangeTarget docState;

	private final String title;

	private final boolean supported;

	private final PageEvents.Listener pageListener = new PageEvents.Listener() {

		private int savedPos = 0;

		private int savedEnd = 0;

		@Override
		public final void onStart(int page) {
			// Only page 0 events count. onSectionStart receives the position saved at the previous
			// start or end, and the current document length becomes the new saved position.
			if (page == 0) {
				int pos = layout.getLength();
				if (listener != null) {
					listener.onSectionStart(savedPos);
				}
				savedPos = pos;
			}
		}

		@Override
		public final void onEnd(int page) {
			// onSectionEnd receives the current document length, which is also saved for the next
			// section start.
			if (page == 0) {
				int pos = layout.getLength();
				if (listener != null) {
					listener.onSectionEnd(pos);
				}
				savedPos = pos;
			}
		}

		@Override
		public final void onTick() {
			int pos = layout.getLength();
			if (listener != null) {
				LoaderListener current = listener;
			}
			savedEnd = pos;
		}
	};

	@SuppressWarnings("resource")
	public DocumentLoader(Context ctx, File file, com.lanrobex.storage.DocumentSource env, DocumentFormat fmt, String title) {
		super("Document Loader");

		// A null format fails here with NullPointerException before the switch.
		Preconditions.checkNotNull(fmt);
		this.format = fmt;

		switch (fmt) {
		case DOCX:
			importer = new DocxReader();
			break;

		case DOC:
			importer = new DocumentConverter();
			break;

		case PLAIN_TEXT:
			String enc = AppPreferences.getTextEncoding(ctx);
			importer = new PlainTextImporter(enc);
			break;

		default:
			throw new IllegalArgumentException("bad format: " + file);
		}

		this.file = file;
		this.environment = env;
		this.title = title;

		try {
			// The result of open decides whether run loads or reports onUnsupported. Any exception
			// it throws is rethrown unchecked from the constructor.
			this.supported = importer.open(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		this.model = new LoggedDocumentModel(environment, true);
		this.layout = WordDocument.create(model);

		// The cast requires the main store to be a ChangeTarget. Its page events go to
		// pageListener, so section callbacks fire during loading.
		docState = (ChangeTarget) model.mainStore;
		docState.getEvents().listener = pageListener;
	}

	@Override
	public final void run() {
		// Every path through run ends in Looper.loop, so the thread keeps running until that loop
		// is quit.
		Looper.prepare();

		LoggedDocumentModel model = this.model;
		if (model.callbacks == null)
			model.callbacks = new DocumentModelCallbacks(model);
		DocumentModelCallbacks callback = model.callbacks;

		if (!supported) {
			if (listener != null) {
				listener.onUnsupported();
			}
			Looper.loop();
			return;
		}

		try {
			this.importer.load(environment, callback, progressCallback);
			loaded = true;

			if (listener != null) {
				listener.onSuccess();
			}
		} catch (Exception e) {
			// The wrapped cause, or the exception itself when there is none, is examined: an
			// interruption maps to onInterrupted, a bad password maps to onUnsupported, and
			// anything else goes to onError.
			Throwable e2 = e.getCause() != null ? e.getCause() : e;
			if (e2 instanceof InterruptedException) {
				if (listener != null) {
					listener.onInterrupted();
				}
			} else if (e2 instanceof com.lanrobex.office.error.InvalidPasswordException) {
				if (listener != null) {
					listener.onUnsupported();
				}
			} else {
				if (listener != null) {
					listener.onError("unexpected error occurred while loading document", e2);
				}
			}
		}

		Looper.loop();
	}
}
