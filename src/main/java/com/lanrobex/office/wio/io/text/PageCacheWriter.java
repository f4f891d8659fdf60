/*
 * Writes the document story's text to a file one span run at a time. A run carrying an entry index
 * in property 121 becomes a single space, and its entry is turned into a cached source, remembered
 * in pageMap and cleared from the document; a run flagged by property 126 also becomes a space.
 * writeToFile then clears every entry slot and puts back only the cached copies, so it relies on
 * writeDocument having run first.
 */
package com.lanrobex.office.wio.io.text;

import com.lanrobex.office.util2.TextFileWriter;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.CachedSource;
import com.lanrobex.office.wio.docmodel.journal.DelegatingSource;
import com.lanrobex.office.wio.docmodel.journal.Sources;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.io.DocumentWriter;
import com.lanrobex.office.wio.io.SaveContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public final class PageCacheWriter extends DocumentWriter {

	private String fileName;
	
	/**
	 * Keys are the objects found at each slot before unwrapping, so writeToFile can match the very
	 * object it reads back.
	 */
	private Map<ImageData, ImageData> pageMap;

	public PageCacheWriter(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public boolean supportsResources(SaveContext importer) {
		return false;
	}

	/**
	 * Writes the text of the current document to the output file, writing a
	 * space in place of each field.
	 */
	@Override
	protected void writeDocument() throws Exception {
		RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
		try {

		TextFileWriter out = new TextFileWriter(raf, fileName);

		TextStory pageNodes = document.getStyles();

		pageMap = new HashMap<ImageData, ImageData>();
		
		int nPages = pageNodes.getLength();
		
		for (int i = 0; i < nPages; ) {
			// l is the length of the run sharing span properties from i, so the loop moves from
			// run to run rather than by single characters.
			int l = pageNodes.getRunLength(i, TableElementType.spanProperties);
			final Bookmark bm = pageNodes.getProperties(i, TableElementType.spanProperties);
			// -1 is the default when property 121 is absent and marks ordinary text.
			int contextId = bm.getInt(121, -1);
			if(contextId == -1){
				if(!bm.getBoolean(126, false)){
					String s = pageNodes.getTextRange(i, i + l).toString();
					out.write(s);
				} else {
					out.write(" ");
				}
			} else {
				out.write(" ");
				ImageData nullPage = document.getPropertiesAt(contextId);
				ImageData itField;
				// A DelegatingSource is unwrapped one level, but the map key stays the wrapper
				// read from the document.
				if(nullPage instanceof DelegatingSource) {
					itField = ((DelegatingSource) nullPage).source;
				} else {
					itField = nullPage;
				}
				
				// Cached copies are put back in writeToFile.
				if(!(itField instanceof CachedSource)){
					itField = Sources.toCached(itField, document, source);
					pageMap.put(nullPage, itField);
				}
				document.removeAt(contextId);
			}
			i += l;
			checkCancelled();
			// Progress is in thousandths, with a long product so large counts cannot overflow; for
			// example, i = 250 of 1000 reports 250.
			reportProgress((int) (1000L * i / nPages));
		}
		
		// Bytes still held in the writer's buffer, from its array offset up to its position, are
		// written straight to the output before the file is closed.
		int pos = out.buffer.arrayOffset();
		out.output.write(out.buffer.array(), pos, out.buffer.position() - pos);
		} finally {
			raf.close();
		}
	}

	@Override
	public void writeToFile(File file) throws IOException {
		// Every source is cleared, and only those found in pageMap are set back. pageMap must have
		// been filled by writeDocument, or this throws NullPointerException.
		for(int i = 0; i < document.getWordCount(); i++){
			ImageData page = document.getPropertiesAt(i);
			document.removeAt(i);
			ImageData replacingPage = pageMap.get(page);
			if(replacingPage != null){
				document.setNodeAt(i, replacingPage);
			}
		}
		pageMap = null;
		
	}
}
