/*
 * Saves the in-memory document model as a WordprocessingML zip package, either from scratch or on
 * top of a source package opened by DocxReader. When document.getTitle() is non-null, the same
 * bytes go both to an EncryptedOutputStream and to a plain temporary copy. writeDocument runs a
 * fixed order: it builds the lookup maps, then writes the font table, styles, numbering, comments,
 * footnotes, endnotes, main part, headers, footers, relationships, pictures, settings and content
 * types, and last copies the leftover source entries. Part writers call back here for ids, style
 * names and header, footer and picture relationship targets. Meanwhile phase and currentPart route
 * picture relationships, and writtenParts keeps entries out of the source copy.
 */
package com.lanrobex.office.wio.vml;

import android.graphics.Rect;
import android.util.SparseArray;

import com.google.common.base.Preconditions;
import com.lanrobex.zip.PackagePartReader;
import com.lanrobex.office.crypt.agile.EncryptedOutputStream;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.fill.DocumentConverter;
import com.lanrobex.office.wio.a.b.style.CommentsWriter;
import com.lanrobex.office.wio.io.vml.style.ContentWriter;
import com.lanrobex.office.wio.io.vml.style.CorePropsWriter;
import com.lanrobex.office.wio.a.b.style.DocumentWriter;
import com.lanrobex.office.wio.io.vml.style.EndnotesWriter;
import com.lanrobex.office.wio.io.vml.style.FontTableWriter;
import com.lanrobex.office.wio.io.vml.style.FootnotesWriter;
import com.lanrobex.office.wio.io.vml.style.MainPartWriter;
import com.lanrobex.office.wio.a.b.style.NumberingPart;
import com.lanrobex.office.wio.io.vml.style.RelationshipsWriter;
import com.lanrobex.office.wio.a.b.style.StylesPartWriter;
import com.lanrobex.office.wio.a.b.style.VmlDocumentWriter;
import com.lanrobex.office.wio.a.b.rels.FileRelationships;
import com.lanrobex.office.wio.a.b.rels.PackageRels;
import com.lanrobex.office.wio.a.b.rels.SubRelationships;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.EntryList;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.SettingsNode;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.docmodel.journal.DelegatingSource;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.xml.ContentTypes;
import com.lanrobex.office.xml.ContentTypesLoader;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.XmlConstants;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.PackageRelsWriter;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.TeeOutputStream;

public class DocxWriter extends com.lanrobex.office.wio.io.DocumentWriter implements DocumentSource {

	/**
	 * One header or footer part waiting to be written. index picks the story from the document's
	 * header or footer EntryList. partName is the bare file name, such as footer2.xml, which
	 * writeParts resolves through partNames into a package path.
	 */
	static final class HeaderFooterRef {
		int index;
		String partName;

		public HeaderFooterRef(int i_, String s_) {
			partName = s_;
			index = i_;
		}

	}

	/**
	 * Copies the settings part of the source document, inserting the
	 * generated note properties before the first child element.
	 */
	final class SettingsHandler implements XmlOutput.Handler {

		/**
		 * Count of open source elements: 0 before the root and 1 inside it. A start tag seen at
		 * depth 1 is therefore a direct child of the root, and an end tag seen at depth 1 closes
		 * the root.
		 */
		int depth = 0;
		/**
		 * Set once readRecord(XmlOutput) has run, so the note properties are written only once per
		 * settings part.
		 */
		boolean skipping = false;
		/**
		 * False from the start tag of a dropped direct footnotePr or endnotePr child until an end
		 * tag with either local name. While it is false, tags and text are consumed but not
		 * written, so the source's own copies disappear.
		 */
		boolean keepElements = true;
		/**
		 * Namespace prefix of the root element including its colon, e.g. w: for w:settings; null
		 * when the root name has no prefix.
		 */
		String currentPrefix;
		HashSet<String> ignoredElements = new HashSet<String>();

		public SettingsHandler() {
			ignoredElements.add("compat");
			ignoredElements.add("docVars");
			ignoredElements.add("rsids");
			ignoredElements.add("m:mathPr");
			ignoredElements.add("uiCompat97To2003");
			ignoredElements.add("attachedSchema");
			ignoredElements.add("themeFontLang");
			ignoredElements.add("clrSchemeMapping");
			ignoredElements.add("doNotIncludeSubdocsInStats");
			ignoredElements.add("doNotAutoCompressPictures");
			ignoredElements.add("forceUpgrade");
			ignoredElements.add("captions");
			ignoredElements.add("readModeInkLockDown");
			ignoredElements.add("sl:schemaLibrary");
			ignoredElements.add("shapeDefaults");
			ignoredElements.add("doNotEmbedSmartTags");
			ignoredElements.add("decimalSymbol");
			ignoredElements.add("listSeparator");
		}

		@Override
		public final void endElement(XmlOutput r_, String s_) throws IOException {
			// An end tag at depth 1 closes the root. If no child came before it, the note
			// properties are written here, just inside the closing tag, so an empty settings root
			// still receives them.
			if (depth == 1 && !skipping) {
				DocxWriter.this.readRecord(r_);
			}
			if (keepElements) {
				r_.writeChar('<');
				r_.writeChar('/');
				r_.writeRaw(s_.getBytes());
				r_.writeChar('>');
			}
			// The closing tag of a dropped element was skipped just above, because keepElements
			// was still false. Only after that check is writing restored for the elements that
			// follow.
			String local = currentPrefix == null ? s_ : s_.substring(currentPrefix.length());
			if (local.compareTo("footnotePr") == 0
					|| local.compareTo("endnotePr") == 0) {
				keepElements = true;
			}
			--depth;
		}

		@Override
		public final void startElement(XmlOutput r_, String s_,
				final XmlOutput.Attr[] a_) throws IOException {
			// Only the root start tag sets the prefix. For w:settings, i is 1, currentPrefix
			// becomes w: and the output binds w to the WordprocessingML main namespace.
			if (depth == 0) {
				int i = s_.lastIndexOf(':');
				if (i != -1) {
					currentPrefix = s_.substring(0, i + 1);
					r_.setNamespace(new Attribute(currentPrefix.substring(0,
							i),
							"http://schemas.openxmlformats.org/wordprocessingml/2006/main"));
				}
			}
			// A source footnotePr or endnotePr is left out wherever it stands: readRecord writes them.
			if (depth == 1) {
				// A direct child is considered for dropping only when the root had a prefix, the
				// child's name starts with it, and its local name is not in ignoredElements.
				if ((currentPrefix == null || !s_.startsWith(currentPrefix) ? !ignoredElements
						.contains(s_) : !ignoredElements.contains(s_
						.substring(currentPrefix.length()))) && currentPrefix != null
						&& s_.startsWith(currentPrefix)) {
					String local = s_.substring(currentPrefix.length());
					if (local.compareTo("footnotePr") == 0
							|| local.compareTo("endnotePr") == 0) {
						keepElements = false;
					}
				}
			}
			// The `skipping` flag limits this to the first element at depth 1, so
			// readRecord(XmlOutput) inserts the generated footer and header references exactly once,
			// ahead of the source's first settings child.
			if (depth == 1 && !skipping) {
				DocxWriter.this.readRecord(r_);
				skipping = true;
			}
			// Attribute names are written raw and values through writeText. depth rises whether or
			// not the tag is written, so the depth tests stay correct inside a dropped element.
			if (keepElements) {
				r_.writeChar('<');
				r_.writeRaw(s_.getBytes());
				for (int i = 0; i < a_.length; ++i) {
					r_.writeChar(' ');
					r_.writeRaw(a_[i].name.getBytes());
					r_.writeChar('=');
					r_.writeChar('"');
					r_.writeText(a_[i].value);
					r_.writeChar('"');
				}
				r_.writeChar('>');
				++depth;
				return;
			}
			++depth;
		}

		@Override
		public final void writeText(XmlOutput r_, String s_) throws IOException {
			// Text inside a dropped element is left out together with its tags.
			if (keepElements) {
				r_.writeText(s_);
			}
		}
	}

	/**
	 * Where one picture goes in the saved package. relTarget is the relationship id readString
	 * returned, null when no phase matched. partPath is the full package path that writeImages
	 * fills and writeToFile reopens.
	 */
	static final class RelEntry {
		String relTarget;
		String partPath;
	}

	/**
	 * A value of -1 marks an empty footnote or endnote separator slot; readRecord(XmlOutput) skips
	 * such slots.
	 */
	public DocxWriter() {
		footerIds[0] = -1;
		footerIds[1] = -1;
		footerIds[2] = -1;
		headerIds[0] = -1;
		headerIds[1] = -1;
		headerIds[2] = -1;
	}

	/**
	 * Collects Default and Override entries. It is seeded from the source package when there is
	 * one, then extended by each part and picture this writer adds.
	 */
	private ContentTypes contentTypes;
	/**
	 * Must run after every addDefault and addOverride, since entries added later never reach the
	 * package. Keys and values are written raw, without XML escaping. Marking the entry written
	 * keeps the source's copy from being carried over afterwards.
	 */
	private void writeContentTypes() throws IOException {
		
		writtenParts.add("[Content_Types].xml");
		XmlOutput r_ = new XmlOutput(zipOut_, "[Content_Types].xml");
		ContentTypes ct_ = contentTypes;
		r_.writeRaw(XmlConstants.XML_HEADER);
		r_.writeRaw(XmlConstants.XML_NEWLINE);
		String s_ = "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">";
		r_.writeRaw(s_.getBytes());
		for (Map.Entry<String, String> e_ : ct_.defaults.entrySet()) {
			s_ = "<Default Extension=\"";
			r_.writeRaw(s_.getBytes());
			s_ = e_.getKey();
			r_.writeRaw(s_.getBytes());
			s_ = "\" ContentType=\"";
			r_.writeRaw(s_.getBytes());
			s_ = e_.getValue();
			r_.writeRaw(s_.getBytes());
			s_ = "\"/>";
			r_.writeRaw(s_.getBytes());
		}
		for (Map.Entry<String, String> e_ : ct_.overrides.entrySet()) {
			s_ = "<Override PartName=\"";
			r_.writeRaw(s_.getBytes());
			s_ = e_.getKey();
			r_.writeRaw(s_.getBytes());
			s_ = "\" ContentType=\"";
			r_.writeRaw(s_.getBytes());
			s_ = e_.getValue();
			r_.writeRaw(s_.getBytes());
			s_ = "\"/>";
			r_.writeRaw(s_.getBytes());
		}
		r_.writeRaw("</Types>".getBytes());
		r_.close();
	}

	/**
	 * Writes each registered header or footer story to its own part, in list order, followed by
	 * that part's relationships. currentPart is set before the story is written, so any picture
	 * met along the way gets its relationship in this part's own rels.
	 */
	private void writeParts(final byte[] openingTag_,
			final String typeSuffix_, final List<HeaderFooterRef> list_,
			final EntryList entries_) throws ParseException2, IOException {

		for (HeaderFooterRef ref_ : list_) {
			String s_ = partNames.resolve(ref_.partName);
			currentPart=s_;
			writtenParts.add(s_);
			contentTypes
					.addOverride("/"
							+ s_,
							"application/vnd.openxmlformats-officedocument.wordprocessingml."
									+ typeSuffix_ + "+xml");
			TextStory part_ = entries_.getEntryAt(ref_.index);
			if (part_ != null) {
				// count_ is the story's start offset within the combined text of its list, the sum
				// of the earlier stories' lengths. With lengths 10 and 25 before it, the story at
				// index 2 starts at 35. Every earlier entry must be non-null.
				int count_ = 0;
				for (int i = 0; i < ref_.index; ++i) {
					count_ += entries_.getEntryAt(i).getLength();
				}
				VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
				ContentWriter cw_ = new ContentWriter(this, openingTag_, part_,
						count_);
				cw_.write(r_);
				r_.close();
				writeSubPart(s_);
			}
		}
	}

	/**
	 * Package entry names already produced or deliberately replaced. copyUnwrittenEntries skips
	 * every name in this set, so adding a source part's name here removes that part from the saved
	 * package.
	 */
	protected HashSet<String> writtenParts = new HashSet<String>();
	/**
	 * Writes the bytes of each picture readString registered, each to its partPath. readString
	 * only registers the media types tested here, so each entry passes the test.
	 */
	private void writeImages() throws IOException {
		
		for (Map.Entry<ImageData,RelEntry> e_ : this.imageParts.entrySet()) {
		RelEntry re = e_.getValue();
		ImageData i = e_.getKey();
		String v_ = i.getName();
		if (v_ != null) {
			v_ = v_.toLowerCase();
		}
			
			if (v_ != null
					&& (v_.compareTo("image/png") == 0 || v_
							.compareTo("image/jpeg") == 0
							|| v_.compareTo("image/gif") == 0
							|| v_.compareTo("image/bmp") == 0
							|| v_.compareTo("image/x-ms-bmp") == 0
							|| v_.compareTo("image/x-emf") == 0
							|| v_.compareTo("image/x-wmf") == 0||
							v_.compareTo("image/dib")==0)) {
			
				InputStream s_ = i.openStream();
				if (s_ != null) {
					XmlOutput r_ = new XmlOutput(zipOut_, re.partPath);
					try {
						// DIB data is passed through DiagramTypeMap.readAll and written as one
						// block. Every other type is copied unchanged in 8192-byte chunks.
						if (v_.compareTo("image/dib")==0) {
							r_.writeRaw(DiagramTypeMap.readAll(s_));
						}
						else {
						
						byte[] buf_ = new byte[8192];
						int count_;
						while ((count_ = s_.read(buf_)) != -1) {
							r_.writeRaw(buf_, 0, count_);
						}
				}
						writtenParts.add(re.partPath);
					} finally {				
						s_.close();
					}
					r_.close();
				}
			}
		}
	}

	/**
	 * Package path of the part being written. During phases 2 to 6, readString uses it to find or
	 * create that part's relationship set, so it must be set before each such part's writer runs.
	 */
	private String currentPart;
	/**
	 * Used only for a new package. The theme is the WordTheme.xml resource beside this class,
	 * copied byte for byte. When the resource is absent, the part and its content type are still
	 * created and the part is left empty.
	 */
	private void writeTheme() throws IOException, ParseException2 {

		String s_ = partNames.getTheme();
		if (s_ == null) {
			s_ = partNames.getOrCreateTheme();
		}
		writtenParts.add(s_);
		contentTypes
				.addOverride(
						"/" + s_,
						"application/vnd.openxmlformats-officedocument.theme+xml");
		XmlOutput r_ = new XmlOutput(zipOut_, s_);
		InputStream s = this.getClass().getResourceAsStream("WordTheme.xml");
		if (s != null) {
			byte[] buf_ = new byte[8192];
			int count_;
			try {
				while ((count_ = s.read(buf_)) != -1) {
					r_.writeRaw(buf_, 0, count_);
				}
			} finally {
				s.close();
			}
		}
		r_.close();
	}

	@Override
	public final void close() throws ParseException2 {
		// Cancellation point: an interrupted thread ends the save with a RuntimeException wrapping
		// InterruptedException. isInterrupted reads the flag without clearing it.
		if (Thread.currentThread().isInterrupted()) {
			throw new RuntimeException(new InterruptedException(
					"operation cancelled"));
		}
	}

	@Override
	public final boolean supportsResources(SaveContext source_) {
		// Kind 0 (DOCX) is the only kind that keeps serving the saved file.
		return source_.getFormatType() == 0;
	}

	/**
	 * The DocxReader being saved again, or null for a new package. Its reader yields the source
	 * zip entries, and its dataFile yields the raw XML read back by byte range.
	 */
	private DocxReader sourceDoc;
	private ZipOutputStream zipOut_;
	/**
	 * Set in writeDocument when source is a DocxReader. It decides throughout whether parts are
	 * carried over from the source or generated fresh.
	 */
	private boolean hasSourceDoc;

	/**
	 * Carries every source zip entry not in writtenParts into the new package, keeping its name
	 * and metadata and copying its bytes unchanged.
	 */
	private void copyUnwrittenEntries() throws Exception {
		
		ZipOutputStream zos = zipOut_;
		PackagePartReader readerPart = sourceDoc.reader;
		Enumeration<? extends ZipEntry> e_ = readerPart.entries();
		while (e_.hasMoreElements()) {
			ZipEntry z_ = e_.nextElement();
			String s_ = z_.getName();
			
			if (writtenParts.contains(s_)){
				continue;
			}
			
				ZipEntry ze = new ZipEntry(z_);
				// The bytes are recompressed, so the old compressed size may not match. With -1,
				// ZipOutputStream computes the size instead of throwing a ZipException on the
				// mismatch.
				ze.setCompressedSize(-1);
						byte[] buf_ = new byte[8192];
						int count_;
						zos.putNextEntry(ze);
						
						InputStream s = readerPart.getInputStream(z_);
						try {
							while ((count_ = s.read(buf_)) > 0) {
								zos.write(buf_, 0, count_);
							}
						} finally {
							s.close();
						}
						zos.closeEntry();
						s.close();
		}
	}

	@Override
	protected final void writeDocument() throws Exception {

		// With no title value the package goes straight to outputFile. Otherwise the tee sends
		// identical bytes to the encrypted outputFile and to a freshly deleted plain temporary
		// file, which writeToFile later reopens.
		OutputStream fos = null;
		String ep_ = document.getTitle();
		if (ep_ == null) {
			fos = new FileOutputStream(outputFile);
		} else {

			fos = new TeeOutputStream(
					EncryptedOutputStream.create(ep_, outputFile),
					new FileOutputStream(newPlainFile()));
		}
		zipOut_ = new ZipOutputStream(fos);
		try {

		// Part numbering restarts at 1 on each save, so getTextAt and getValueAt hand out
		// header1.xml and footer1.xml first.
		headerCount = footerCount = 1;
		// Seeds nextId so that ids from getSize start above those the source already holds.
		if (source != null && source instanceof DocumentConverter) {
			DocumentConverter dc_ = (DocumentConverter) source;
			nextId = dc_.maxDepth;
		} else if (source != null && source instanceof DocxReader) {
			nextId = ((DocxReader) source).getMaxId();
		}
		hasSourceDoc = (source != null && source instanceof DocxReader);
		if (hasSourceDoc){
			sourceDoc = (DocxReader) source;
		}
		
		contentTypes = new ContentTypes();

		// The source's content types are loaded before any override is added, so the overrides
		// below are applied on top of them.
		if (hasSourceDoc) {
			ContentTypesLoader ctl_ = new ContentTypesLoader(sourceDoc.reader,
					contentTypes);
			ctl_.load();
		}
		// Both steps must finish before any part writer runs, because getStyleIndex, getTypeOf and
		// getNameAt read the maps they fill.
		buildIndexMaps();
		buildUniqueNames();
		this.reportProgress(50);
		// A source package keeps its package relationships, core properties and theme. They are
		// never marked written here, so they are copied unchanged later. A new package gets all
		// three generated here.
		if (hasSourceDoc) {
			partNames = sourceDoc.getPackageRels();
		} else {
			partNames = new PackageRels();

			XmlOutput r_;

			String s_;
			r_ = new XmlOutput(zipOut_, "_rels/.rels");
			new PackageRelsWriter(partNames.packageInfo).write(r_);
			r_.close();
			contentTypes
					.addDefault(
							"rels",
							"application/vnd.openxmlformats-package.relationships+xml");

			s_ = partNames.getCoreXmlPath();
			writtenParts.add(s_);
			VmlDocumentWriter r2_ = new VmlDocumentWriter(zipOut_, s_, this);
			CorePropsWriter cp_ = new CorePropsWriter(this);
			cp_.write(r2_);
			r2_.close();
			contentTypes
					.addOverride(
							"/" + s_,
							"application/vnd.openxmlformats-package.core-properties+xml");
			writeTheme();
		}
		{
			// The font table and styles are regenerated on every save. Each reuses the source's
			// path when there is one; otherwise the getOrCreate call supplies a path.
			String s_ = partNames.getFontTable();
			if (s_ == null) {
				s_ = partNames.getOrCreateFontTable();
			}

			VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
			FontTableWriter ft_ = new FontTableWriter(this);
			ft_.write(r_);
			r_.close();
			contentTypes
					.addOverride(
							"/" + s_,
							"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
			writtenParts.add(s_);
		}
		
		this.reportProgress(150);
		
		{
			String s_ = partNames.getStyles();
			if (s_ == null) {
				s_ = partNames.getOrCreateStyles();
			}

			writtenParts.add(s_);
			VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
			new StylesPartWriter(this).write(r_);
			r_.close();
			contentTypes
					.addOverride(
							"/" + s_,
							"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
		}
		this.reportProgress(200);
		{
			String s_ = partNames.getNumbering();

			// getFlags() is also the count buildIndexMaps walks. With zero, no numbering part is
			// written, and a source numbering part is only marked written, which keeps it out of
			// the package.
			if (document.getFlags() > 0) {
				if (s_ == null) {
					s_ = partNames.getOrCreateNumbering();
				}

				writtenParts.add(s_);
				VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
				NumberingPart np_ = new NumberingPart(this);
				np_.write(r_);
				r_.close();
				contentTypes
						.addOverride(
								"/" + s_,
								"application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml");
			}
			else if (s_ != null) {
				writtenParts.add(s_);
			}
		}
		this.reportProgress(240);
		
		// phase tells readString where a picture's relationship goes: 2 for comments, 3 for
		// footnotes, 4 for endnotes, 1 for the main part, 5 for headers and 6 for footers. Any
		// other value records none.
		this.phase = 2;
		{
			EntryList secs_ = document.getSections();
			assert secs_ != null;

			// The comments part is written only when the list from getSections() has entries; that
			// list must not be null. With zero entries, a source comments part is suppressed the
			// same way as numbering.
			String s_ = partNames.getComments();
			if (secs_.getCount() > 0) {
				if (s_ == null) {
					s_ = partNames.getOrCreateComments();
				}
				currentPart=s_;
				writtenParts.add(s_);
				VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
				CommentsWriter cw = new CommentsWriter(this);
				cw.write(r_);
				r_.close();
				contentTypes
						.addOverride(
								"/" + s_,
								"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml");
				this.writeSubPart(s_);
			}
			else if (s_ != null) {
				writtenParts.add(s_);
			} 
		}

		this.reportProgress(260);
		this.phase = 3;
		{
			// When getNotes() returns null, the source footnotes part stays unmarked and is copied
			// unchanged. An empty list suppresses it instead.
			EntryList footnotes_ = document.getNotes();
			if (footnotes_ != null) {
				String s_ = partNames.getFootnotes();
				if (footnotes_.getCount() > 0) {
					if (s_ == null) {
						s_ = partNames.getOrCreateFootnotes();
					}
					currentPart=s_;
					writtenParts.add(s_);
					VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
					FootnotesWriter fnw_ = new FootnotesWriter(this);
					fnw_.write(r_);
					r_.close();
					contentTypes
							.addOverride(
									"/" + s_,
									"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
					this.writeSubPart(s_);
				}
				else if (s_ != null) {
					writtenParts.add(s_);
				}
			}
		}
		
		this.reportProgress(280);
		this.phase = 4;
		{
			// Same rules as the footnotes block, driven by the list from getFields().
			EntryList endNotes_ = document.getFields();
			if (endNotes_ != null) {
				String s_ = partNames.getEndnotes();
				if (endNotes_.getCount() > 0) {
					if (s_ == null) {
						s_ = partNames.getOrCreateEndnotes();
					}
					currentPart=s_;
					writtenParts.add(s_);
					VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
					EndnotesWriter ew_ = new EndnotesWriter(this);
					ew_.write(r_);
					r_.close();
					contentTypes
							.addOverride(
									"/" + s_,
									"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");
					this.writeSubPart(s_);
				}
				else if (s_ != null) {
					writtenParts.add(s_);
				}
			}
		}
		this.reportProgress(880);
		// The main part follows the notes and comments. Its pictures get relationships directly in
		// docRels, because phase is 1.
		this.phase = 1;
		String s_ = partNames.packageInfo.documentPath;
		currentPart = s_;
		VmlDocumentWriter r_ = new VmlDocumentWriter(zipOut_, s_, this);
		MainPartWriter mw = new MainPartWriter(this);
		mw.write(r_);
		r_.close();
		writtenParts.add(s_);
		contentTypes
				.addOverride(
						"/" + s_,
						"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
		this.reportProgress(900);
		
		
		DocumentInfo dl_ = document;
		
		// writeParts writes only the references already in headers and footers, which getTextAt
		// and getValueAt add. A reference added after this point would get a relationship target
		// but no part.
		this.phase = 5;
		writeParts(WioTags.HEADER_PART, "header", headers, dl_.getHeaders());

		this.phase = 6;
		writeParts(WioTags.FOOTER_PART, "footer", footers, dl_.getFooters());
		this.reportProgress(999);
		// In stage 1, setOffsets forwards byte positions to updateProgress while the
		// relationships, pictures and settings are written.
		this.stage=1;
		{
		
			// Document relationships come after the main part, because readString adds picture
			// relationships to docRels while phase is 1.
			FileRelationships docRels_ = partNames.docRels;
			Preconditions.checkNotNull(docRels_);
			s_ = docRels_.getRelsPath();
			XmlOutput r2_ = new XmlOutput(zipOut_, s_);
			new RelationshipsWriter(docRels_).write(r2_);
			r2_.close();
			writtenParts.add(s_);
		}
		
		// Pictures are written only after every part writer has finished, so imageParts is
		// complete by then.
		this.writeImages();

		if (hasSourceDoc) {
			// Settings are rebuilt only when the root node holds a SettingsNode with a settings
			// range. Otherwise the source settings part is not marked written and is copied
			// unchanged.
			SettingsNode ds_ = (SettingsNode) document.getRoot().getProperty(SettingsKeys.NODE_KEY);
			if (ds_ != null) {
				StyleContext fr_ = ds_.getRange(SettingsKeys.SETTINGS_KEY);
				if (fr_ != null) {
					String s2_ = partNames.getSettings();
					if (s2_ == null) {
						s2_ = partNames.getOrCreateSettings();
					}
					writtenParts.add(s2_);
					contentTypes
							.addOverride(
									"/" + s2_,
									"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
					VmlDocumentWriter vsd = new VmlDocumentWriter(zipOut_, s2_,this );
					vsd.writeRaw(XmlConstants.XML_HEADER);
					vsd.writeRaw(XmlConstants.XML_NEWLINE);
					SettingsHandler sh = new SettingsHandler();
					// Streams the source bytes from start to start plus length through
					// SettingsHandler. The handler drops the old footnotePr and endnotePr and
					// writes the ones from readRecord(XmlOutput) instead.
					vsd.writeRange(sourceDoc.dataFile, fr_.getStart(),
							fr_.getStart() + fr_.getLength(), sh);
					vsd.close();

				}
			}

			// Stage 2 stops setOffsets from reporting. Content types are written before the copy,
			// so they cover both the parts written here and the entries loaded from the source.
			stage = 2;
			writeContentTypes();
			copyUnwrittenEntries();
		} else {

			{
				// A new package always gets a settings part generated by DocumentWriter, and its
				// override is added before writeContentTypes runs.
				String s2_ = partNames.getSettings();
				if (s2_ == null) {
					s2_ = partNames.getOrCreateSettings();
				}
				
				VmlDocumentWriter vsd = new VmlDocumentWriter(zipOut_, s2_,
						this);
				DocumentWriter dw = new DocumentWriter(this);
				dw.write(vsd);
				vsd.close();

				contentTypes
						.addOverride(
								"/" + s2_,
								"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
			}
			
			writeContentTypes();
		}

		reportProgress(1000);
		// finish writes the zip's central directory. The finally block closes the whole stream
		// chain even after a failure or cancellation, and clears zipOut_.
		zipOut_.finish();
		} finally {
			if (zipOut_ != null) {
				zipOut_.close();
				zipOut_ = null;
			}
		}
	}

	/**
	 * Current part group for readString's relationship routing; 0 while the lookup maps, font
	 * table, styles and numbering are handled.
	 */
	protected int phase = 0;

	@Override
	public final void readRecord(XmlOutput r_, StyleContext c_)
			throws IOException {
		// Copies the source bytes from c_'s start, for c_'s length, verbatim into r_. With no
		// source document or no data file, nothing is written.
		if (sourceDoc != null) {
			RandomAccessFile f_ = sourceDoc.dataFile;
			if (f_ != null) {
				int index = c_.getStart();
				
				r_.writeRange(f_, index, c_.getLength() + index);
			}
		}
	}

	/**
	 * Last id handed out by getSize, seeded in writeDocument.
	 */
	protected int nextId;

	@Override
	public final int getSize() {
		// For a new document each call returns a fresh id, one higher than the last. With a source
		// document the fresh ids continue after the source's maximum id.
		if (hasSourceDoc) {
			// Example: with nextId 40 and a source maximum of 42, the first call returns 43 and
			// the next returns 44.
			nextId = Math.max(nextId, sourceDoc.getMaxId()) + 1;
		} else {
			++nextId;
		}
		return nextId;
	}

	@Override
	public final Attribute getProperties() {

		// A new package uses prefix w bound to the WordprocessingML main namespace; a saved-again
		// package returns the source root's namespace.
		return !hasSourceDoc ? new Attribute("w",
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main")
				: sourceDoc.getRootNamespace();
	}

	@Override
	public final LinkedList<Attribute> getItems() {
		LinkedList<Attribute> n_;
		// A new package declares a fixed set of nine prefixes, with w last. A saved-again package
		// returns the list from sourceDoc.getNamespaces() instead.
		if (!hasSourceDoc) {
			n_ = new LinkedList<Attribute>();
			n_.add(new Attribute("ve",
					"http://schemas.openxmlformats.org/markup-compatibility/2006"));
			n_.add(new Attribute("o",
					"urn:schemas-microsoft-com:office:office"));
			n_.add(new Attribute("r",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
			n_.add(new Attribute("m",
					"http://schemas.openxmlformats.org/officeDocument/2006/math"));
			n_.add(new Attribute("v", "urn:schemas-microsoft-com:vml"));
			n_.add(new Attribute("wp",
					"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"));
			n_.add(new Attribute("w10", "urn:schemas-microsoft-com:office:word"));
			n_.add(new Attribute("wne",
					"http://schemas.microsoft.com/office/word/2006/wordml"));
			n_.add(new Attribute("w",
					"http://schemas.openxmlformats.org/wordprocessingml/2006/main"));

		} else {
			n_ = sourceDoc.getNamespaces();
		}
		return n_;
	}

	/**
	 * Maps each entry index whose node has no property 800 to its 0-based rank among such entries.
	 */
	protected SparseArray<Integer> hiddenIndexMap;

	@Override
	public final int getStyleIndex(int index_) {
		assert hiddenIndexMap != null;
		// index_ must be a key buildIndexMaps put here. For any other index SparseArray.get
		// returns null, and unboxing that to int throws NullPointerException.
		return hiddenIndexMap.get(index_);
	}

	@Override
	public final byte[] readBytes(int index_) throws IOException {
		// Returns the UTF-8 bytes of the text at index_; that text must not be null.
		String s_ = document.getTextAt(index_);
		assert s_ != null;
		return s_.getBytes("UTF-8");
	}

	/**
	 * Maps each entry index whose node has a CellType to its 1-based rank among such entries.
	 */
	protected SparseArray<Integer> numberedIndexMap;

	@Override
	public final int getTypeOf(int index_) {
		assert numberedIndexMap != null;
		// As with getStyleIndex, index_ must be a key of this map or the unboxing fails.
		return numberedIndexMap.get(index_);
	}

	private void buildIndexMaps() {
		hiddenIndexMap = new SparseArray<Integer>();
		numberedIndexMap = new SparseArray<Integer>();
		int flags_ = document.getFlags();
		int index = 0;
		// Splits the first getFlags() entries into the two maps. Example: with property 800
		// absent, present, absent, present on entries 0 to 3, hidden becomes {0:0, 2:1} and
		// numbered becomes {1:1, 3:2}. Keys arrive in rising order, as append expects.
		for (int i = 0; i < flags_; ++i) {
			CellType ct_ = (CellType) document.getNodeAtIndex(i).getProperty(800);
			if (ct_ == null) {
				hiddenIndexMap.append(i, hiddenIndexMap.size());
			} else {
				numberedIndexMap.append(i, (++index));
			}
		}
	}

	/**
	 * Style index to the sanitized unique name built by buildUniqueNames.
	 */
	protected SparseArray<String> uniqueNames = new SparseArray<String>();

	@Override
	public final String getNameAt(int index_) {
		return uniqueNames.get(index_);
	}

	/**
	 * Ids for up to three endnote separator slots, set by setSpan. readRecord(XmlOutput) writes
	 * them inside the endnote properties; -1 marks an empty slot.
	 */
	protected int[] headerIds = new int[3];

	@Override
	public final String getValueAt(int index) {
		// Registers one footer: the next footerN.xml name, a relationship target from partNames,
		// and a reference to story index for writeParts. Each call adds a new part, even for an
		// index already registered. The first two calls name footer1.xml and footer2.xml.
		String s_ = "footer" + footerCount + ".xml";
		String t_ = partNames.getOrAddSubRelTarget(s_,
				"officeDocument/2006/relationships/footer");
		++footerCount;
		footers.add(new HeaderFooterRef(index, s_));
		return t_;
	}

	/**
	 * Number used for the next footer file name; writeDocument resets it to 1.
	 */
	protected int footerCount;
	/**
	 * Number used for the next header file name; writeDocument resets it to 1.
	 */
	protected int headerCount;
	/**
	 * Header parts registered by getTextAt, written in this order by writeParts in phase 5.
	 */
	protected LinkedList<HeaderFooterRef> headers = new LinkedList<DocxWriter.HeaderFooterRef>();
	/**
	 * Footer parts registered by getValueAt, written in this order by writeParts in phase 6.
	 */
	protected LinkedList<HeaderFooterRef> footers = new LinkedList<DocxWriter.HeaderFooterRef>();

	@Override
	public final String getTextAt(int index) {
		// Same as getValueAt, for headers: it returns the target for header1.xml, header2.xml and
		// so on, and queues the story index in headers.
		String s_ = "header" + headerCount + ".xml";
		String t_ = partNames.getOrAddSubRelTarget(s_,
				"officeDocument/2006/relationships/header");
		++headerCount;
		headers.add(new HeaderFooterRef(index, s_));
		return t_;
	}

	/** Builds style names without whitespace or non-ASCII characters, made unique by a numeric suffix. */
	private void buildUniqueNames() {
		
		DocumentDefaults dd_ = document.getMetadata();
		TreeSet<String> names_ = new TreeSet<String>();
		for (int i = 0; i < dd_.getStyleCount(); ++i) {
			String s_ = dd_.getStyle(i).name;
			// Example: Heading 1 becomes Heading1, and a second Heading 1 becomes Heading11. A
			// name made only of non-ASCII letters becomes the empty string, and later ones like it
			// become 1, 2 and so on.
			String c_ = "";
			for (int j = 0; j < s_.length(); ++j) {
				char ch_ = s_.charAt(j);
				if (!Character.isWhitespace(ch_) && ch_ <= 0x7f) {
					c_ += ch_;
				}
			}
			if (names_.contains(c_)) {
				int k = 1;
				// k is the smallest suffix from 1 up whose name is still free, and the suffixed
				// name is itself reserved.
				while (names_.contains(c_ + k)) {
					++k;
				}
				c_ = c_ + k;
			}
			uniqueNames.append(i, c_);
			names_.add(c_);
		}
	}

	@Override
	public final DocxReader getReader() {
		return sourceDoc;
	}

	@Override
	public final DocumentInfo getDocument() {
		return document;
	}

	@Override
	public final boolean isOpen() {
		// True only when the source is a DocxReader, i.e. an existing package is being saved
		// again.
		return this.hasSourceDoc;
	}

	/**
	 * Save stage: 1 while relationships, pictures and settings are written, 2 for the content
	 * types and source copy, 0 before.
	 */
	protected int stage = 0;

	@Override
	public final void setOffsets(long contentPos_, long newContentPos_) {
		// Byte offsets are forwarded to updateProgress only during stage 1; every other stage
		// ignores them.
		if (stage == 1) {
			updateProgress(contentPos_, newContentPos_);
		}
	}

	@Override
	protected final void reportProgress(int progress_) throws ParseException2 {
		// Every progress step doubles as a cancellation check. A ParseException2 from close is
		// printed and ignored, but the RuntimeException close throws on interrupt passes through
		// and ends the save.
		super.reportProgress(progress_);
		try {
			close();
		} catch (ParseException2 e_) {
			e_.printStackTrace();
		}
	}

	@Override
	public final void setSpan(int index_, int span_) {
		// index_ is a 1-based slot number: 1 to 3 fill headerIds, 4 and above are ignored, and 0
		// or less overflows the array.
		if (index_ < 4) {
			headerIds[index_ - 1] = span_;
		}
	}

	/**
	 * The plain package written beside an encrypted one; the model's pictures are read from it
	 * once it is saved.
	 */
	static File plainFile(com.lanrobex.storage.DocumentSource tempFiles) {
		// The name is fixed, so each encrypted save reuses, and through newPlainFile replaces, one
		// plain copy per tempFiles location.
		return tempFiles.getFile("sv080003.tmp");
	}

	/** The last plain package is unlinked first, so the pictures still read from it stay. */
	private File newPlainFile() {
		File file = plainFile(tempFiles);
		file.delete();
		return file;
	}

	/**
	 * Each picture that readString gave a relationship, with the media part path reserved for it.
	 */
	protected HashMap<ImageData,RelEntry> imageParts = new HashMap<ImageData, DocxWriter.RelEntry>();
	/**
	 * Last image number handed out; it is shared by all extensions, so a png then a gif in a new
	 * package become image1.png and image2.gif.
	 */
	protected int mediaCount;
	/**
	 * Names collected by setName and returned as the same list by getNames.
	 */
	private List<String> extraNames = new ArrayList<String>();

	/**
	 * Ids for up to three footnote separator slots, set by setExtent and written by
	 * readRecord(XmlOutput); -1 marks an empty slot.
	 */
	protected int[] footerIds = new int[3];

	@Override
	public final void setExtent(int index_, int span_) {
		// Same slot rules as setSpan: 1 to 3 are stored, 4 and above are ignored.
		if (index_ < 4) {
			footerIds[index_ - 1] = span_;
		}
	}

	@Override
	public final void writeToFile(File dest_) throws IOException {
		// Rebinds the model's pictures to the package just saved. When the title is non-null, the
		// destination was written encrypted, so the plain temporary copy is opened instead.
		File f2_ = this.document.getTitle() != null ? plainFile(tempFiles)
				: dest_;
		PackagePartReader zis_ = PackagePartReader.open(f2_);
		for (int i = 0; i < document.getWordCount(); ++i) {
			ImageData po_ = document.getPropertiesAt(i);
			if (po_ instanceof DelegatingSource) {
				po_ = ((DelegatingSource) po_).source;
			}
			// A picture already backed by a package part gets a copy bound to the new archive. One
			// written in this save becomes a new part at its partPath with its media type. Every
			// other entry is removed.
			if (po_ instanceof PackagePart) {

				PackagePart orig = (PackagePart) po_;
				PackagePart pp = new PackagePart(
						orig);
				pp.setArchive(zis_);
				document.removeAt(i);
				document.setNodeAt(i, pp);
			} else {
				RelEntry re_ = imageParts.get(po_);
				if (re_ != null) {
					PackagePart pp = new PackagePart(zis_, re_.partPath,
							po_.getName());
					document.removeAt(i);
					document.setNodeAt(i, pp);
					continue;
				}
				document.removeAt(i);
			}
		}
	}


	@Override
	public final String readString(ImageData pi_) throws IOException {
		String s_ = null;
		if (pi_ != null) {
			// Returns the relationship id for a picture and reserves a media part for it,
			// registering the extension's Default content type. It returns null when the picture
			// or its media type is null or not one of the image types listed.
			String mediaType_ = pi_.getName();
			if (mediaType_ != null) {
				mediaType_ = mediaType_.toLowerCase();
				String suffix_ = null;
				if (mediaType_.compareTo("image/png") == 0) {
					suffix_ = "png";
				} else if (mediaType_.compareTo("image/jpeg") == 0) {
					suffix_ = "jpeg";
				} else if (mediaType_.compareTo("image/gif") == 0) {
					suffix_ = "gif";
				} else if (mediaType_.compareTo("image/bmp") == 0 ||
							mediaType_.compareTo("image/x-ms-bmp") == 0) {
					suffix_ = "bmp";
				} else if (mediaType_.compareTo("image/x-wmf") == 0) {
					suffix_ = "wmf";
				} else if (mediaType_.compareTo("image/x-emf") == 0) {
					suffix_ = "emf";
				}
				
					else if (mediaType_.compareTo("image/dib") == 0) {
						suffix_ = "dib";
					}

				if (suffix_ != null) {
					contentTypes.addDefault(suffix_, mediaType_);

					String mediaPrefix_ = this.partNames.getBasePath() + "media/image";
					if (this.hasSourceDoc) {
						PackagePartReader zis_ = sourceDoc.reader;
						// skip image numbers already present in the source package
						do {
							// Example: if the source already holds media/image1.png and
							// media/image2.png, mediaCount climbs past 1 and 2 and the first new
							// png becomes image3.png.
							++mediaCount;
						} while (zis_.getEntry(mediaPrefix_ + mediaCount + "."
								+ suffix_) != null);
					} else {
						++mediaCount;
					}

					String mediaName_ = "media/image" + mediaCount + "." + suffix_;
					String partName_ = this.partNames.getBasePath();
					partName_ += mediaName_;

					// In phase 1 the relationship goes into docRels. In phases 2 to 6 it goes into
					// the set of currentPart, created from that part's directory and file name if
					// missing; writeSubPart writes that set out after the part.
					switch (phase) {
					case 1:
						s_ = this.partNames.docRels.addImageRelationship(mediaName_).id;
						break;

					case 2:
					case 3:
					case 4:
					case 5:
					case 6: {

						PackageRels pr_ = partNames;
						String s2_ = currentPart;
						SubRelationships r_ = pr_.subRels.get(s2_);

						if (r_ == null) {

							r_ = new SubRelationships(PackageRels.dirOf(s2_),
									PackageRels.fileNameOf(s2_));
							pr_.subRels.put(s2_, r_);
						}
						s_ = r_.addImageRelationship(mediaName_).id;

					}
						break;
					default:
						break;
					}
					// Every supported picture is recorded, even when no phase matched and its id
					// is null, so writeImages still writes its bytes.
					RelEntry re_ = new RelEntry();
					re_.relTarget = s_;
					re_.partPath = partName_;
					imageParts.put(pi_, re_);
				}
			}
		}

		return s_;
	}

	/**
	 * Writes the relationship part of part s_ only if some relationship was added for it, and
	 * marks it written so the source's version is not copied.
	 */
	private void writeSubPart(String s_) throws IOException, ParseException2 {
		SubRelationships sub_ = partNames.getSubRels(s_);
		if (sub_ != null) {
			String sn_ = sub_.getRelsPath();
			XmlOutput r2_ = new XmlOutput(zipOut_, sn_);
			new RelationshipsWriter(sub_).write(r2_);
			r2_.close();
			writtenParts.add(sn_);
		}
	}

	/**
	 * Part names and relationships of the package being written. For a saved-again package this is
	 * the source's PackageRels, so new parts and relationships are added to it.
	 */
	protected PackageRels partNames;


	@Override
	public final void readRecord(XmlOutput r_) throws IOException {
		// This writes the ids of up to three footnote separators and then of up to three endnote
		// separators (setExtent and setSpan give them), in slot order, leaving out empty (-1) slots.
		r_.startElement(WioTags.FOOTNOTE_PROPERTIES);
		for (int i = 0; i < 3; ++i) {
			if (footerIds[i] != -1) {
				r_.startElement(WioTags.FOOTNOTE);
				r_.writeAttribute(WioTags.ID, footerIds[i]);
				r_.closeEmptyElement();
			}
		}
		r_.endElement(WioTags.FOOTNOTE_PROPERTIES);
		r_.startElement(WioTags.ENDNOTE_PROPERTIES);
		for (int i = 0; i < 3; ++i) {
			if (headerIds[i] != -1) {
				r_.startElement(WioTags.ENDNOTE);
				r_.writeAttribute(WioTags.ID, headerIds[i]);
				r_.closeEmptyElement();
			}
		}
		r_.endElement(WioTags.ENDNOTE_PROPERTIES);
	}


	@Override
	public final Rect getBounds(ImageData o_) throws IOException {
		Rect dst_ = new Rect();
		// The bounds are read from the picture data into a fresh Rect; no scaling argument is
		// passed.
		ImageLoader.readImageBounds(o_, dst_, null);
		return dst_;
	}

	@Override
	public final List<String> getNames() {
		// Returns the live list, so later setName calls show up in it.
		return this.extraNames;
	}

	@Override
	public final void setName(String name) {
		// Appends without checking, so duplicate names are kept.
		extraNames.add(name);
	}
}
