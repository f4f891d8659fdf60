/*
 * Imports a text file by choosing an encoding, skipping a matching byte order mark, decoding the
 * bytes in 8192-byte chunks and splitting the characters into paragraphs, each given the "Plain
 * Text" style. Characters gather in charBuffer and are appended when it fills or when a paragraph
 * ends. A CR, an LF, or a CR followed by an LF each end one paragraph, with lastChar tracking the
 * pair and endOfLine telling readContent whether text is left unterminated at the end.
 */
package com.lanrobex.office.wio.io.text;

import com.lanrobex.office.util2.TextEncodings;
import com.lanrobex.office.util2.TextEncodings.BomResult;
import com.lanrobex.office.wio.docmodel.ProgressCallback;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.io.SaveContext;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Import a plain text file into the document model with automatic character
 * encoding detection if not provided by the user.
 */
public final class PlainTextImporter extends SaveContext {

	protected transient RandomAccessFile file;
	private transient CharBuffer charBuffer = CharBuffer.allocate(8192);
	private transient Editor document;
	private transient CellType charProps;
	/**
	 * Starts false, so an empty file still gets one empty paragraph when readContent closes the
	 * input.
	 */
	private transient boolean endOfLine;

	/**
	 * Holds the previous character across chunks, so a CR at the end of one chunk and an LF at the
	 * start of the next still count as one break; "a\n\nb" gives three paragraphs with an empty
	 * middle one.
	 */
	private transient char lastChar;

	private String encodingName;

	
	public PlainTextImporter(String encoding) {
		encodingName = encoding;
	}

	

	@Override
	protected void readContent() throws Exception {
		file = new RandomAccessFile(inputFile, "r");

		// the default theme, which shapes drawn in the text take their colours from
		builder.reset();
		ParagraphPropertyCollector prop = new ParagraphPropertyCollector();
		builder.setDefaultParagraphProperties(prop);

		// Nothing is imported, and the model is not flushed, when there is no "Plain Text" style.
		int pos = builder.getStyleIndex("Plain Text");

		if(pos != -1){
			// The style index is stored once and set under key 0 of every paragraph's properties.
			charProps = CellType.forStyle(pos);
			
			document = builder.getEditor();
			decodeText();
			if (!endOfLine) {
				endParagraph();
			}
			
			document.close();
			
			builder.flush();
		}
	}

	private void processChars(CharBuffer in) throws Exception {
		int n = in.limit();
		for (int i = 0; i < n; i++) {
			final char ch = in.get();

			if(ch == '\r'){
				endParagraph();
			} else if (ch == '\n') {
				if(lastChar != '\r'){
					endParagraph();
				}
			} else {
				charBuffer.put(ch);
				endOfLine = false;
				// A full buffer is appended at once, so lines longer than 8192 characters span
				// several appendText calls.
				if (charBuffer.position() == charBuffer.limit()) {
					// Flush temp buffer.
					flushBuffer();
				}
			}
			lastChar = ch;
		}
	}

	private void flushBuffer() throws Exception {
		// Flush temp buffer.
		((Buffer) charBuffer).flip();
		// After the flip the limit equals the number of gathered characters, so an empty buffer
		// appends nothing.
		if(charBuffer.limit() > 0){
			document.appendText(charBuffer);
		}
		((Buffer) charBuffer).clear();
	}

	private void endParagraph() throws Exception {
		flushBuffer();
		
		// Each paragraph ends with a newline character, then the run and the paragraph are closed
		// in that order.
		document.appendText("\n");

		document.endRun();

		ParagraphPropertyCollector prop0 = new ParagraphPropertyCollector();
		prop0.set(0, charProps);
		document.setParagraphProperties(prop0);

		document.endParagraph();

		endOfLine = true;
	}

	private void decodeText() throws Exception {
		final BomResult bomResult = new BomResult();
		TextEncodings.detectEncoding(file, bomResult, true);
		// A null or empty name takes the encoding found from the byte order mark; any other name
		// is resolved by TextEncodings first.
		if (encodingName == null || encodingName.length() == 0) {
			encodingName = bomResult.encoding;
		} else {
			encodingName = TextEncodings.resolveCharset(encodingName);
		}
		final Charset charset = Charset.forName(encodingName);

		CharsetDecoder decoder = charset.newDecoder();

		decoder = charset.newDecoder();
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
		decoder.onMalformedInput(CodingErrorAction.REPLACE);

		// Allocate temp character buffer.
		CharBuffer charBuffer = CharBuffer.allocate(8192);

		// Create byte buffer.
		ByteBuffer buf = ByteBuffer.allocateDirect(8192);

		// Skip BOM if it exists.
		long position = 0;
		// The mark is skipped only when it agrees with the chosen encoding; for "UTF-16" any
		// detected UTF-16 variant matches, while a file marked UTF-16LE but read as UTF-8 keeps
		// its mark bytes in the text.
		if(bomResult.encoding != null){
			if("UTF-16".equalsIgnoreCase(encodingName)){
				if(bomResult.encoding.startsWith("UTF-16")){
					position = bomResult.bomLength;
				}
			} else if(bomResult.encoding.equalsIgnoreCase(encodingName)){
				position = bomResult.bomLength;
			}
		}
		file.seek(position);

		final ReadableByteChannel ch = file.getChannel();
		try {
			// Decode file.
			decoder.reset();
			while (ch.read(buf) != -1) {
				((Buffer) buf).flip();
				// endOfInput false leaves an incomplete multibyte sequence in buf, and compact
				// moves it to the front to be completed by the next read.
				decoder.decode(buf, charBuffer, false);
				((Buffer) charBuffer).flip();
				processChars(charBuffer);
				((Buffer) charBuffer).clear();
				buf.compact();

				position = file.getFilePointer();
				// Progress is the file pointer in thousandths of the file length.
				setProgress((int) (position * 1000 / file.length()));
			}

			// Flush chars out of the decoder.
			((Buffer) buf).flip();
			// The last call with endOfInput true, followed by flush, turns leftover bytes into
			// characters or replacement characters.
			decoder.decode(buf, charBuffer, true);
			decoder.flush(charBuffer);
			((Buffer) charBuffer).flip();
			processChars(charBuffer);
			// The final text is flushed without ending a paragraph; readContent adds the closing
			// paragraph when endOfLine is false.
			flushBuffer();
		} finally {
			ch.close();
		}
	}

	@Override
	protected boolean isIncremental() throws Exception {
		return false;
	}

	@Override
	public void saveResources(File file, ProgressCallback callback) {
	}

	/**
	 * Releases the file and drops the buffers and editor before the superclass close runs.
	 */
	@Override
	public void close() throws Exception {
		file.close();
		file = null;
		charBuffer = null;
		document = null;
		super.close();
	}



	@Override
	public int getFormatType() {
		return 2;
	}

}
