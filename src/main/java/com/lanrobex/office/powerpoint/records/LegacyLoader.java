/*
 * Loads a legacy binary presentation. load builds a DocumentIndex of the edit chain from the
 * compound document. doLoad, which needs load to have run first, extracts the records and then the
 * optional Pictures stream into the entity store, reporting progress as it goes.
 */
package com.lanrobex.office.powerpoint.records;

import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.crypt.EncryptedOutput;
import com.lanrobex.office.powerpoint.persist.EmbeddedObjectExtractor;
import com.lanrobex.office.powerpoint.loader.PptWorker;
import com.lanrobex.office.powerpoint.loader.Worker;
import com.lanrobex.storage.CompoundDocument;

import java.io.FileNotFoundException;
import java.io.IOException;

import proguard.annotation.Keep;

/**
 * Loader implementation for .ppt files.
 *
 */
public final class LegacyLoader extends Loader {
	private DocumentIndex graph = null;
	
	@Keep
	public LegacyLoader() {
	}
	
	//load the root and construct the document edit graph
	@Override
	public final void load(CompoundDocument root) throws IOException {
		// Each instance accepts one source, so a second load call fails.
		if (graph != null) throw new IllegalStateException("Reset source");
		graph = new DocumentIndex(root);
	}
	
	@Override
	public final boolean isLoaded() {
		// DocumentIndex sets persistOffset to 0xfffff when the edit chain holds more than one
		// edit, so such files count as not loaded here.
		return graph != null && graph.persistOffset != 0xfffff;
	}

	@Override
	protected final void doLoad(EntityStore out, TempFileManager temp) throws Exception {
		if (graph == null) throw new IllegalStateException("Set source first!");
		
		EmbeddedObjectExtractor extractor = new EmbeddedObjectExtractor();
		extractor.recordStore = out;
		extractor.progress = this;
		extractor.tempFiles = temp;
		
		DocumentIndex edits = graph;
		
		if (extractor.recordStore != null && extractor.progress != null && extractor.tempFiles != null) {
			// Progress values run from 0 to 10000 in the fixed steps used below.
			extractor.reportProgress(0);
			extractor.reportProgress(1000);
			extractor.extractRecords(edits);
			
			extractor.reportProgress(7000);
			TrackedInputStream stream = null;
			try {
				// The stream is wrapped so that bytes read can be copied to a tracker when the
				// index holds a picture output buffer.
				stream = new TrackedInputStream(edits.root.getStream("Pictures"));
				//associate the tracking meta with picture stream if available
				EncryptedOutput pictures = edits.pictures;
				if (pictures != null) {
					// Tracking has to start on a fresh stream at offset 0 with no block open, so
					// that the tracker block offsets match the stream positions.
					if (stream.blockStart != -1 || stream.blockPos != -1 || stream.source.position() != 0) {
						throw new IllegalStateException();
					}
					stream.tracker = pictures.getSink();
					stream.tracker.beginBlock(0);
					stream.blockPos = 0;
					stream.blockStart = 0;
				}
			} catch (FileNotFoundException e) {
				// A missing Pictures stream is not an error, and picture extraction is skipped.
				stream = null;	//the document has no pictures stream
			}
			if (stream != null) {
				extractor.reportProgress(8000);
				extractor.extractPictures(stream);
			}
			
			extractor.reportProgress(9000);
			extractor.completed = true;
			extractor.reportProgress(10000);
		} else {
			extractor.completed = false;
		}
	}

	@Override
	public final Worker createModel() {
		return new PptWorker();
	}

	@Override
	public final void collect() {
		// Loader.run calls this after every load, whatever the outcome, to request garbage
		// collection.
		System.gc();
	}
}
