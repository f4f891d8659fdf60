/*
 * Reads a presentation package into an EntityStore in a fixed order. It goes through content
 * types, root relationships, core, thumbnail and extended properties, and the presentation part
 * with its relationships. It then loads slide masters with their layouts, themes and images,
 * followed by the handout master, comment authors, presentation and view properties, themes, table
 * styles and finally the slides. Each part is looked up in the store first and is parsed or
 * extracted only when absent, so a part reached from several places is stored once. XML parts are
 * parsed by a SAX handler, and the handler becomes the stored document; images and chart packages
 * are copied to temp files. The private helpers read the reader, store, zip loader and temp file
 * fields that load sets, so load must run before any of them.
 */
package com.lanrobex.office.powerpoint.packageloader;

import com.lanrobex.zip.PackagePartReader;
import com.lanrobex.office.TempFileManager;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.powerpoint.pptx.xml.ApplicationPropertiesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.ChartHandler;
import com.lanrobex.office.powerpoint.pptx.xml.CommentAuthorsHandler;
import com.lanrobex.office.powerpoint.pptx.xml.CommentsHandler;
import com.lanrobex.office.powerpoint.pptx.xml.ContentTypesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.CorePropertiesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.CustomXmlHandler;
import com.lanrobex.office.powerpoint.pptx.xml.HandoutMasterHandler;
import com.lanrobex.office.powerpoint.pptx.xml.NotesMasterHandler;
import com.lanrobex.office.powerpoint.pptx.xml.NotesSlideHandler;
import com.lanrobex.office.powerpoint.pptx.xml.PartType;
import com.lanrobex.office.powerpoint.pptx.xml.PresentationHandler;
import com.lanrobex.office.powerpoint.pptx.xml.PresentationPropertiesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.RelationshipsHandler;
import com.lanrobex.office.powerpoint.pptx.xml.SlideHandler;
import com.lanrobex.office.powerpoint.pptx.xml.SlideLayoutHandler;
import com.lanrobex.office.powerpoint.pptx.xml.SlideMasterHandler;
import com.lanrobex.office.powerpoint.pptx.xml.TableStylesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.ThemeHandler;
import com.lanrobex.office.powerpoint.pptx.xml.ViewPropertiesHandler;
import com.lanrobex.office.powerpoint.pptx.xml.parts.ApplicationPropertiesLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.CommentAuthorsLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.CommentsLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.CorePropertiesLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.CustomXmlLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.HandoutMasterLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.NotesMasterLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.NotesSlideLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.PresentationLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.PresentationPropertiesLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.RootPartLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.RootRelationshipsLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.ChartLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.SlideLayoutLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.SlideLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.SlideMasterLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.TableStylesLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.ThemeLoader;
import com.lanrobex.office.powerpoint.pptx.xml.parts.ViewPropertiesLoader;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationship;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationships;
import com.lanrobex.office.powerpoint.records.ContentEntity;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.FileBytesEntity;
import com.lanrobex.office.powerpoint.records.FileEntity;
import com.lanrobex.office.powerpoint.records.StringEntity;
import com.lanrobex.office.powerpoint.records.ZipLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Keeps all per-load state in fields. Calling load again replaces every loader and the shared
 * reader, store, zip loader and temp file fields, so the helpers always work on the package of the
 * most recent call.
 */
public final class PptxPackageLoader {

	/**
	 * Drives the whole read. rdr supplies the package entries, records receives every entity,
	 * zipLoader supplies the progress listener and cancellation checks, and tempFiles creates the
	 * files that hold extracted binaries. rdr is closed only when the run reaches its end; an
	 * exception from a parse, an extraction or a cancellation leaves it open, and the store keeps
	 * whatever was added before that point.
	 */
	public final void load(PackagePartReader rdr, EntityStore records,
			ZipLoader zipLoader, TempFileManager tempFiles)
			throws IOException, ParserConfigurationException, SAXException {

		// The reader and temp file manager go into fields first because extractEntry and the load
		// helpers use these fields, never the parameters.
		this.reader = rdr;
		this.tempFiles = tempFiles;
		// Every part loader wraps the same reader. They are rebuilt on each call, so none of them
		// keeps the reader of an earlier load.
		rootPartLoader = new RootPartLoader(rdr);
		rootRelationshipsLoader = new RootRelationshipsLoader(rdr);
		corePropertiesLoader = new CorePropertiesLoader(rdr);
		applicationPropertiesLoader = new ApplicationPropertiesLoader(rdr);
		slideLayoutLoader = new SlideLayoutLoader(rdr);
		presentationLoader = new PresentationLoader(rdr);
		slideMasterLoader = new SlideMasterLoader(rdr);
		themeLoader = new ThemeLoader(rdr);
		notesMasterLoader = new NotesMasterLoader(rdr);
		commentAuthorsLoader = new CommentAuthorsLoader(rdr);
		tableStylesLoader = new TableStylesLoader(rdr);
		handoutMasterLoader = new HandoutMasterLoader(rdr);
		slideLoader = new SlideLoader(rdr);
		notesSlideLoader = new NotesSlideLoader(rdr);
		commentsLoader = new CommentsLoader(rdr);
		chartLoader = new ChartLoader(rdr);
		presentationPropertiesLoader = new PresentationPropertiesLoader(rdr);
		viewPropertiesLoader = new ViewPropertiesLoader(rdr);
		customXmlLoader = new CustomXmlLoader(rdr);

		// Both fields must be set before the first helper call, because loadSlideMasters and the
		// other helpers reach the store and the cancellation checks only through them.
		this.entityStore = records;
		this.zipLoader = zipLoader;

		// Progress starts at 0 and each later step adds to this counter. Traced through load it
		// reports 1000, 1500, 2500, 3500, 4500 and 5500, then rises in steps of 500 up to 9000,
		// and ends at 10000.
		int percentage = 0;
		zipLoader.getListener().onProgress(percentage);

		ContentEntity contentEntity;
		FileEntity fileEntity;

		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);

		// Cancellation checkpoints sit between parts. Whatever throwIfCancelled throws leaves load
		// at once, and the parts added so far stay in the store.
		zipLoader.throwIfCancelled();

		// ////////////////////////////read root part/////////////////////////////////////

		EntityKey contentTypesKey = new EntityKey("/", "[Content_Types].xml");// 获取根路径中的[Content_Types].xml文件路径
		// The store test below uses an entity built from the key alone, before document or info is
		// set. Only what contains compares decides whether the part is skipped.
		contentEntity = new ContentEntity(contentTypesKey);// 获取根路径中的[Content_Types].xml内容解析模型
		if (!entityStore.contains(contentEntity)) {
			// Each part gets its own factory from newParserFactory and its own parser, so no
			// parser state carries over between parts.
			SAXParserFactory factory = newParserFactory();
			ContentTypesHandler contentTypesHandler = new ContentTypesHandler();
			SAXParser parser = factory.newSAXParser();
			factory.setNamespaceAware(true);
			// The content types part is opened by its bare entry name, with no leading slash,
			// through the root part loader.
			InputStream stream = rootPartLoader.openPart("[Content_Types].xml");
			parser.parse(stream, contentTypesHandler);
			stream.close();
			// The handler itself becomes the stored document, so later readers of the store see
			// whatever the handler collected during the parse.
			contentEntity.document = contentTypesHandler;
			contentEntity.info = PartType.ContentTypes;
			entityStore.add(contentEntity);// 添加到解析entityStore模型中
		}

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		zipLoader.throwIfCancelled();

		// ////////////////////////////read /_rels/ part/////////////////////////////////////

		EntityKey rootRelationshipsKey = new EntityKey("/_rels/", ".rels");// 获取根路径的.rels文件路径
		contentEntity = new ContentEntity(rootRelationshipsKey);
		// Root relationships are loaded before the store check because the handler is needed below
		// even when an entity for this key already exists. Its list drives the core properties,
		// thumbnail, extended properties and office document lookups.
		RelationshipsHandler rootRelationshipsHandler = (RelationshipsHandler) rootRelationshipsLoader
				.load();
		if (!entityStore.contains(contentEntity)) {
			contentEntity.document = rootRelationshipsHandler;
			contentEntity.info = PartType.Relationships;
			entityStore.add(contentEntity);
		}

		zipLoader.throwIfCancelled();

		// ////////////////////////////read core-properties part/////////////////////////////////////

		String corePropertiesPath = null;
		// Takes the first relationship whose type equals the core properties URI. If none matches,
		// corePropertiesPath stays null and is still passed to EntityKey and openPart.
		Relationships relationships = (Relationships) rootRelationshipsHandler
				.getRelationships();
		for (Relationship rl : relationships.relationships) {
			if (rl.type
					.equals("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties")) {
				corePropertiesPath = rl.target;
				break;
			}
		}
		EntityKey corePropertiesKey = new EntityKey("/", corePropertiesPath);// 创建文档属性(封面、标题、编辑者、编写日期等)

		// The core properties part is opened with the relationship target as given, not with a
		// path derived from the key.
		contentEntity = new ContentEntity(corePropertiesKey);
		if (!entityStore.contains(contentEntity)) {
			CorePropertiesHandler corePropertiesHandler = new CorePropertiesHandler();
			SAXParserFactory factory = newParserFactory();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			InputStream stream = corePropertiesLoader.openPart(corePropertiesPath);
			parser.parse(stream, corePropertiesHandler);
			stream.close();
			contentEntity.document = corePropertiesHandler;
			contentEntity.info = PartType.CoreProperties;
			entityStore.add(contentEntity);
		}

		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);
		zipLoader.throwIfCancelled();

		String thumbnailPath = null;
		relationships = (Relationships) rootRelationshipsHandler
				.getRelationships();
		// Only the first thumbnail relationship is used. The whole step is skipped when there is
		// none.
		for (Relationship rl : relationships.relationships) {
			if (rl.type
					.equals("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail")) {
				thumbnailPath = rl.target;
				break;
			}
		}
		if (thumbnailPath != null) {
			EntityKey thumbnailKey = new EntityKey("/", thumbnailPath);
			fileEntity = new FileEntity(thumbnailKey);
			if (!entityStore.contains(fileEntity)) {

				// The suffix runs from the last dot, so a key path ending in thumbnail.jpeg gives
				// .jpeg. A path with no dot makes substring(-1) throw.
				int index = thumbnailKey.path.lastIndexOf(".");
				String suffrix = thumbnailKey.path.substring(index);
				File tmeFile = tempFiles.createTempFile("TempDirectory",
						thumbnailKey.getName(), suffrix);
				// substring(1) drops the first character of the key path, giving the entry name
				// form that extractEntry expects.
				extractEntry(tmeFile, thumbnailKey.path.substring(1));
				fileEntity.file = tmeFile;
				entityStore.add(fileEntity);
			}
		}

		zipLoader.throwIfCancelled();

		// ////////////////////////////read extend-properties
		// part/////////////////////////////////////

		String appPropertiesPath = null;
		relationships = (Relationships) rootRelationshipsHandler
				.getRelationships();
		for (Relationship rl : relationships.relationships) {
			if (rl.type
					.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties")) {
				appPropertiesPath = rl.target;
				break;
			}
		}
		// Extended properties are optional: when no relationship matches, nothing is read or
		// stored.
		if (appPropertiesPath != null) {

			EntityKey appPropertiesRelationshipsKey = new EntityKey("/",
					appPropertiesPath);
			contentEntity = new ContentEntity(appPropertiesRelationshipsKey);
			if (!entityStore.contains(contentEntity)) {
				SAXParserFactory factory = newParserFactory();
				ApplicationPropertiesHandler applicationPropertiesHandler = new ApplicationPropertiesHandler();
				SAXParser parser = factory.newSAXParser();
				InputStream stream = applicationPropertiesLoader
						.openPart(appPropertiesPath);
				parser.parse(stream, applicationPropertiesHandler);
				stream.close();
				contentEntity.document = applicationPropertiesHandler;
				contentEntity.info = PartType.ApplicationProperties;
				entityStore.add(contentEntity);
			}
		}

		// ////////////////////////////read office document
		// part/////////////////////////////////////
		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);

		String officeDocumentPath = null;
		relationships = (Relationships) rootRelationshipsHandler
				.getRelationships();
		// The main presentation part path comes from the first officeDocument relationship. Every
		// step after this one depends on it, including the relationships path built below.
		for (Relationship rl : relationships.relationships) {
			if (rl.type
					.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")) {
				officeDocumentPath = rl.target;
				break;
			}
		}
		EntityKey officeDocumentKey = new EntityKey("/", officeDocumentPath);

		// These collect targets from the presentation relationships. The three lists keep
		// relationship order, while for the single-valued kinds a later relationship of the same
		// type replaces an earlier one.
		List<EntityKey> masterKeys = new ArrayList<EntityKey>();
		List<EntityKey> themeKeys = new ArrayList<EntityKey>();
		List<EntityKey> slideKeys = new ArrayList<EntityKey>();
		EntityKey commentAuthorsKey = null;
		EntityKey tableStylesKey = null;
		EntityKey handoutMasterKey = null;
		EntityKey viewPropertiesKey = null;
		EntityKey presentationPropertiesKey = null;

		zipLoader.throwIfCancelled();

		// The presentation part is parsed with the presentation loader, and only when no entity
		// for its key is stored yet.
		contentEntity = new ContentEntity(officeDocumentKey);
		if (!entityStore.contains(contentEntity)) {
			PresentationHandler presentationHandler = new PresentationHandler();
			SAXParserFactory factory = newParserFactory();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			InputStream stream = presentationLoader.openPart(officeDocumentPath);
			parser.parse(stream, presentationHandler);
			stream.close();
			contentEntity.document = presentationHandler;
			contentEntity.info = PartType.Presentation;
			entityStore.add(contentEntity);
		}

		zipLoader.throwIfCancelled();

		// /////////////////////////read document's Relationships
		// part/////////////////////////////////////
		EntityKey officeDocumentRelationshipKey = new EntityKey(
				officeDocumentPath, "_rels/presentation.xml.rels");
		contentEntity = new ContentEntity(officeDocumentRelationshipKey);
		// Presentation relationships are parsed on every call, before the store check, because the
		// classification loop below needs the handler even when the entity already exists.
		RelationshipsHandler relationshipsHandler = new RelationshipsHandler();
		{
			// Worked example: for ppt/presentation.xml the last slash is at index 3, so folder is
			// ppt/ and fileName is presentation.xml, giving ppt/_rels/presentation.xml.rels. A
			// path with no slash gives index -1, an empty folder and _rels/ followed by the whole
			// name and .rels.
			int slash = officeDocumentPath.lastIndexOf("/");
			CharSequence folder = officeDocumentPath.subSequence(0, slash + 1);
			CharSequence fileName = officeDocumentPath.subSequence(slash + 1,
					officeDocumentPath.length());
			StringBuilder relsPath = new StringBuilder();
			relsPath.append(folder).append("_rels/").append(fileName)
					.append(".rels");
			SAXParserFactory factory = newParserFactory();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			InputStream stream = presentationLoader.openPart(relsPath.toString());
			parser.parse(stream, relationshipsHandler);
			stream.close();
		}
		// The stored relationships entity is the freshly parsed handler only when the key was
		// absent; otherwise the handler parsed here is used for classification and then discarded.
		if (!entityStore.contains(contentEntity)) {
			contentEntity.document = relationshipsHandler;
			contentEntity.info = PartType.Relationships;
			entityStore.add(contentEntity);
		}

		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);

		// The constant is compared on the left, so a relationship with a null type falls through
		// every branch. Types that match none of the branches are ignored.
		relationships = (Relationships) relationshipsHandler.getRelationships();
		for (Relationship rl : relationships.relationships) {
			if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors"
					.equals(rl.type)) {
				commentAuthorsKey = new EntityKey(officeDocumentKey.path,
						rl.target);
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles"
					.equals(rl.type)) {
				tableStylesKey = new EntityKey(officeDocumentKey.path, rl.target);
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"
					.equals(rl.type)) {
				// Theme and slide master targets accumulate in lists. Comment authors, table
				// styles, handout master, presProps and viewProps are single keys.
				themeKeys.add(new EntityKey(officeDocumentKey.path, rl.target));
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster"
					.equals(rl.type)) {
				handoutMasterKey = new EntityKey(officeDocumentKey.path,
						rl.target);
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"
					.equals(rl.type)) {
				masterKeys
						.add(new EntityKey(officeDocumentKey.path, rl.target));
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"
					.equals(rl.type)) {
				slideKeys.add(new EntityKey(officeDocumentKey.path, rl.target));
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps"
					.equals(rl.type)) {
				presentationPropertiesKey = new EntityKey(
						officeDocumentKey.path, rl.target);
			} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps"
					.equals(rl.type)) {
				viewPropertiesKey = new EntityKey(officeDocumentKey.path,
						rl.target);
			}
		}

		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);

		// ////////////////////////////read master
		// part/////////////////////////////////////
		loadSlideMasters(masterKeys);

		// Masters load before themes, table styles and slides. Because every step skips keys
		// already in the store, a layout or theme first reached through a master is not parsed
		// again when the presentation or a slide names it.
		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// //////////////////////////////read handoutMaster
		// part////////////////////////////
		loadHandoutMaster(handoutMasterKey);

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// //////////////////////////read comment authors
		// part/////////////////////////////////////
		if (commentAuthorsKey != null) {
			// The cancellation check runs only when a comment authors part exists.
			zipLoader.throwIfCancelled();

			contentEntity = new ContentEntity(commentAuthorsKey);
			if (!entityStore.contains(contentEntity)) {

				// The first character of the key path is dropped before the part is opened; every
				// key-based open below uses the same form.
				String commentAuthorsPath = commentAuthorsKey.path.substring(1);
				CommentAuthorsHandler commentAuthorsHandler = new CommentAuthorsHandler();
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = commentAuthorsLoader
						.openPart(commentAuthorsPath);
				parser.parse(stream, commentAuthorsHandler);
				stream.close();
				contentEntity.document = commentAuthorsHandler;
				contentEntity.info = PartType.CommentAuthors;
				entityStore.add(contentEntity);
			}
		}

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// /////////////////////////read presentation properties
		// part/////////////////////////////////////
		if (presentationPropertiesKey != null) {

			zipLoader.throwIfCancelled();

			// Presentation properties are read only when the presentation relationships named a
			// presProps target.
			contentEntity = new ContentEntity(presentationPropertiesKey);
			if (!entityStore.contains(contentEntity)) {

				String presentationPropertiesPath = presentationPropertiesKey.path
						.substring(1);
				SAXParserFactory factory = newParserFactory();
				PresentationPropertiesHandler presentationPropertiesHandler = new PresentationPropertiesHandler();
				SAXParser parser = factory.newSAXParser();
				factory.setNamespaceAware(true);
				InputStream stream = presentationPropertiesLoader
						.openPart(presentationPropertiesPath);
				parser.parse(stream, presentationPropertiesHandler);
				stream.close();
				contentEntity.document = presentationPropertiesHandler;
				contentEntity.info = PartType.PresentationProperties;
				entityStore.add(contentEntity);
			}
		}

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// ///////////////////////////read view properties
		// part/////////////////////////////////////
		if (viewPropertiesKey != null) {

			zipLoader.throwIfCancelled();

			// View properties follow the same pattern and are skipped when no viewProps
			// relationship was found.
			contentEntity = new ContentEntity(viewPropertiesKey);
			if (!entityStore.contains(contentEntity)) {

				String viewPropertiesPath = viewPropertiesKey.path.substring(1);
				SAXParserFactory factory = newParserFactory();
				ViewPropertiesHandler viewPropertiesHandler = new ViewPropertiesHandler();
				SAXParser parser = factory.newSAXParser();
				factory.setNamespaceAware(true);
				InputStream stream = viewPropertiesLoader
						.openPart(viewPropertiesPath);
				parser.parse(stream, viewPropertiesHandler);
				stream.close();

				contentEntity.document = viewPropertiesHandler;
				contentEntity.info = PartType.ViewProperties;
				entityStore.add(contentEntity);
			}
		}

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// ///////////////////////////read theme
		// part/////////////////////////////////////
		loadThemes(themeKeys);

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// This check runs even when no table styles part exists, so cancellation is still noticed
		// before the slides are loaded.
		zipLoader.throwIfCancelled();

		// ///////////////////////////read table styles
		// part/////////////////////////////////////
		if (tableStylesKey != null) {

			// Table styles are optional; a null key skips the parse and leaves the store
			// unchanged.
			contentEntity = new ContentEntity(tableStylesKey);
			if (!entityStore.contains(contentEntity)) {

				String tableStylesPath = tableStylesKey.path.substring(1);
				TableStylesHandler tableStylesHandler = new TableStylesHandler();
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = tableStylesLoader.openPart(tableStylesPath);
				parser.parse(stream, tableStylesHandler);
				stream.close();

				contentEntity.document = tableStylesHandler;
				contentEntity.info = PartType.TableStyles;
				entityStore.add(contentEntity);
			}
		}

		percentage += 500;
		zipLoader.getListener().onProgress(percentage);

		// /////////////////////////read slide
		// part/////////////////////////////////////
		loadSlides(slideKeys);

		// The reader is closed only after every slide has been processed. No helper may read from
		// it after this point.
		reader.close();

		// The last step brings the counter to 10000: 1000 + 500 + 1000 + 1000 + 1000 + 1000 =
		// 5500, plus seven steps of 500 = 9000, plus this 1000.
		percentage += 1000;
		zipLoader.getListener().onProgress(percentage);

	}

	// Copies a package entry into the given file
	private void extractEntry(File outputFile, String path) throws IOException {

		// The entry name has no leading '/'. Callers pass key.path.substring(1). Data is copied until
		// read returns -1, replacing any content already in outputFile.
		ZipEntry entry = reader.getEntry(path);
		// The input stream is opened before the output stream is created, so a failure to open the
		// entry leaves the temp file untouched by this method.
		InputStream is = reader.getInputStream(entry);
		// copy closes both streams; is is closed here too when the file can't be opened.
		try {
			StreamUtils.copy(is, new FileOutputStream(outputFile));
		} finally {
			is.close();
		}

	}

	// Copies an embedded package entry into the given file
	private void extractPackage(File outputFile, String path)
			throws IOException {

		// Used only for chart package relationships. The bytes are copied by extractEntry.
		extractEntry(outputFile, path);
	}

	/**
	 * Handles each master key in list order. It parses the master when absent; then, only when the
	 * master's relationships entity is absent, it parses those relationships and follows them to
	 * the layouts with their images, the master's theme with its images, and the master's own
	 * images. A master whose relationships entity is already stored has none of its targets
	 * followed here.
	 */
	private void loadSlideMasters(List<EntityKey> slideMasterKeys)
			throws ParserConfigurationException, SAXException, IOException {
		FileEntity fileEntity;
		for (EntityKey slideMasterKey : slideMasterKeys) {

			zipLoader.throwIfCancelled();

			// A master already in the store skips only its own parse; its relationships are still
			// checked separately below.
			ContentEntity contentEntity = new ContentEntity(slideMasterKey);// 文档模型

			if (!entityStore.contains(contentEntity)) {

				String slideMasterPath = slideMasterKey.path.substring(1);
				SlideMasterHandler slideMasterHandler = new SlideMasterHandler();
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = slideMasterLoader.openPart(slideMasterPath);
				parser.parse(stream, slideMasterHandler);
				stream.close();
				contentEntity.document = slideMasterHandler;
				contentEntity.info = PartType.SlideMaster;
				entityStore.add(contentEntity);
			}

			zipLoader.throwIfCancelled();

			// ///////////////////read slideMaster Relationships
			// part/////////////////////////////////////
			EntityKey slideMasterRelationshipKey = new EntityKey(
					slideMasterKey.path, "_rels/" + slideMasterKey.getName()
							+ ".rels");
			contentEntity = new ContentEntity(slideMasterRelationshipKey);

			if (!entityStore.contains(contentEntity)) {

				String slideMasterPath = slideMasterKey.path.substring(1);
				RelationshipsHandler relationshipsHandler = new RelationshipsHandler();
				// Worked example: ppt/slideMasters/slideMaster1.xml splits into folder
				// ppt/slideMasters/ and name slideMaster1.xml, giving
				// ppt/slideMasters/_rels/slideMaster1.xml.rels.
				int slash = slideMasterPath.lastIndexOf("/");
				CharSequence folder = slideMasterPath.subSequence(0, slash + 1);
				CharSequence fileName = slideMasterPath.subSequence(slash + 1,
						slideMasterPath.length());
				StringBuilder relsPath = new StringBuilder();
				relsPath.append(folder).append("_rels/").append(fileName)
						.append(".rels");
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = slideMasterLoader.openPart(relsPath
						.toString());
				parser.parse(stream, relationshipsHandler);
				stream.close();
				// The master's relationships entity is added before its targets are loaded. If a
				// later step throws, a rerun on the same store finds this key and skips the
				// master's layouts, theme and images.
				contentEntity.document = relationshipsHandler;
				contentEntity.info = PartType.Relationships;
				entityStore.add(contentEntity);

				EntityKey slideLayoutKey;
				List<EntityKey> slideLayoutKeys = new ArrayList<EntityKey>();
				List<EntityKey> imageKeys = new ArrayList<EntityKey>();
				EntityKey themeKey = null;
				Relationships relationships = (Relationships) relationshipsHandler
						.getRelationships();
				// Each relationship is tested against all three types independently. Images whose
				// targetMode is External are left out, and if several theme relationships exist,
				// the last one is used.
				for (Relationship rl : relationships.relationships) {
					if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"
							.equals(rl.type)) {
						slideLayoutKey = new EntityKey(slideMasterKey.path,
								rl.target);
						slideLayoutKeys.add(slideLayoutKey);
					}
					if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
							.equals(rl.type)) {
						if (!"External".equals(rl.targetMode)) {
							imageKeys
									.add(new EntityKey(slideMasterKey.path, rl.target));
						}
					}
					if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"
							.equals(rl.type)) {
						themeKey = new EntityKey(slideMasterKey.path, rl.target);
					}
				}

				if (!slideLayoutKeys.isEmpty()) {// load slideLayout
					for (EntityKey layoutKey : slideLayoutKeys) {

						zipLoader.throwIfCancelled();

						// Layouts shared by several masters are parsed once, since the store check
						// skips any layout added by an earlier master.
						contentEntity = new ContentEntity(layoutKey);
						if (!entityStore.contains(contentEntity)) {

							// Layouts are read through the layout loader's load method with the
							// shortened path rather than through a local parser, and the result is
							// cast to SlideLayoutHandler.
							contentEntity.document = (SlideLayoutHandler) slideLayoutLoader
									.load(layoutKey.path.substring(1));

							contentEntity.info = PartType.SlideLayout;
							entityStore.add(contentEntity);
						}

						zipLoader.throwIfCancelled();

						EntityKey slideLayoutRelationshipKey = new EntityKey(
								layoutKey.path, "_rels/" + layoutKey.getName()
										+ ".rels");
						contentEntity = new ContentEntity(
								slideLayoutRelationshipKey);

						// A layout's relationships and images are read only while its
						// relationships entity is absent.
						if (!entityStore.contains(contentEntity)) {

							String layoutPath = layoutKey.path.substring(1);
							RelationshipsHandler sLRelationshipsHandler = new RelationshipsHandler();
							int layoutSlash = layoutPath.lastIndexOf("/");
							CharSequence layoutFolder = layoutPath.subSequence(0,
									layoutSlash + 1);
							CharSequence layoutFileName = layoutPath.subSequence(
									layoutSlash + 1, layoutPath.length());
							StringBuilder layoutRelsPath = new StringBuilder();
							layoutRelsPath.append(layoutFolder).append("_rels/")
									.append(layoutFileName).append(".rels");
							SAXParserFactory layoutFactory = newParserFactory();
							layoutFactory.setNamespaceAware(true);
							SAXParser layoutParser = layoutFactory.newSAXParser();
							InputStream layoutStream = slideLayoutLoader
									.openPart(layoutRelsPath.toString());
							layoutParser.parse(layoutStream, sLRelationshipsHandler);
							layoutStream.close();

							relationships = (Relationships) sLRelationshipsHandler
									.getRelationships();
							// Only internal image targets of the layout are extracted; other
							// relationship types of a layout are not followed here.
							for (Relationship rl : relationships.relationships) {
								if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
										.equals(rl.type)
										&& !"External".equals(rl.targetMode)) {

									zipLoader.throwIfCancelled();

									EntityKey imageKey = new EntityKey(
											layoutKey.path, rl.target);
									// Images are keyed relative to the layout's path, so the same
									// image named by two layouts resolves to one stored entity
									// when the keys compare equal.
									fileEntity = new FileEntity(imageKey);
									if (!entityStore.contains(fileEntity)) {

										int last = imageKey.path.lastIndexOf(".");
										String suffrix = imageKey.path.substring(last);
										File tmeFile = tempFiles.createTempFile(
												"TempDirectory",
												imageKey.getName(), suffrix);
										extractEntry(tmeFile,
												imageKey.path.substring(1));

										fileEntity.file = tmeFile;
										entityStore.add(fileEntity);
									}
								}
							}

							// The layout's relationships entity is stored after its images are
							// extracted, whereas the master's entity was stored before its
							// targets.
							contentEntity.document = sLRelationshipsHandler;
							contentEntity.info = PartType.Relationships;
							entityStore.add(contentEntity);
						}
					}
				}

				// At most one theme per master is followed: the last theme relationship seen in
				// the loop above.
				if (themeKey != null) {// load theme

					zipLoader.throwIfCancelled();

					contentEntity = new ContentEntity(themeKey);

					if (!entityStore.contains(contentEntity)) {
						contentEntity.document = (ThemeHandler) themeLoader
								.load(themeKey.path.substring(1));

						contentEntity.info = PartType.Theme;
						entityStore.add(contentEntity);
					}

					EntityKey themeRelationshipKey = new EntityKey(themeKey.path,
							"_rels/" + themeKey.getName() + ".rels");
					// This step tests containsKey with a bare key, while the theme part above is
					// tested with contains on an entity.
					if (!entityStore.containsKey(themeRelationshipKey)) {
						contentEntity = new ContentEntity(themeRelationshipKey);

						// The result of loadRelationships is stored as the document even when it
						// is null; its images are followed only when it is non-null.
						RelationshipsHandler themeRelationshipsHandler = (RelationshipsHandler) themeLoader
								.loadRelationships(themeKey.path.substring(1));

						contentEntity.document = themeRelationshipsHandler;

						contentEntity.info = PartType.Relationships;
						entityStore.add(contentEntity);

						if (themeRelationshipsHandler != null) {
							relationships = (Relationships) themeRelationshipsHandler
									.getRelationships();
							for (Relationship rl : relationships.relationships) {

								zipLoader.throwIfCancelled();

								// The theme's image relationships are copied here, except those
								// whose target mode is external.
								if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
										.equals(rl.type)
										&& !"External".equals(rl.targetMode)) {
									EntityKey imageKey = new EntityKey(
											themeKey.path, rl.target);
									fileEntity = new FileEntity(imageKey);
									if (!entityStore.contains(fileEntity)) {

										int index = imageKey.path.lastIndexOf(".");
										String suffrix = imageKey.path.substring(index);
										File tmeFile = tempFiles.createTempFile(
												"TempDirectory",
												imageKey.getName(), suffrix);

										extractEntry(tmeFile,
												imageKey.path.substring(1));

										fileEntity.file = tmeFile;
										entityStore.add(fileEntity);
									}
								}
							}
						}
					}
				}

				// The master's own images are extracted last, after its layouts and theme.
				if (!imageKeys.isEmpty()) {

					for (EntityKey imageKey : imageKeys) {

						zipLoader.throwIfCancelled();

						// Each image found through the master goes to its own temp file named from
						// the key, with the suffix taken from the last dot.
						fileEntity = new FileEntity(imageKey);
						if (!entityStore.contains(fileEntity)) {

							int index = imageKey.path.lastIndexOf(".");
							String suffrix = imageKey.path.substring(index);
							File tmeFile = tempFiles.createTempFile(
									"TempDirectory", imageKey.getName(),
									suffrix);

							extractEntry(tmeFile, imageKey.path.substring(1));

							fileEntity.file = tmeFile;
							entityStore.add(fileEntity);
						}
					}
				}
			}
		}
	}

	/**
	 * Reached only from loadSlides, for a notesMaster relationship of a notes slide whose
	 * relationships were just parsed. It parses the notes master when absent; then, when its
	 * relationships entity is absent, it extracts the internal images and stores the relationships
	 * after them.
	 */
	private void loadNotesMaster(EntityKey notesMasterKey)
			throws ParserConfigurationException, SAXException, IOException {
		RelationshipsHandler relationshipsHandler;
		Relationships relationships;

		zipLoader.throwIfCancelled();

		// The store check lets many notes slides share one notes master while it is parsed only
		// once.
		ContentEntity contentEntity = new ContentEntity(notesMasterKey);
		FileEntity fileEntity;
		if (!entityStore.contains(contentEntity)) {

			String notesMasterPath = notesMasterKey.path.substring(1);
			SAXParserFactory factory = newParserFactory();
			NotesMasterHandler notesMasterHandler = new NotesMasterHandler();
			SAXParser parser = factory.newSAXParser();
			factory.setNamespaceAware(true);
			InputStream stream = notesMasterLoader.openPart(notesMasterPath);
			parser.parse(stream, notesMasterHandler);
			stream.close();
			contentEntity.document = notesMasterHandler;
			contentEntity.info = PartType.NotesMaster;
			entityStore.add(contentEntity);
		}

		zipLoader.throwIfCancelled();

		// ///////////////////read notesMaster Relationships
		// part/////////////////////////////////////
		EntityKey notesMasterRelationshipKey = new EntityKey(notesMasterKey.path,
				"_rels/" + notesMasterKey.getName() + ".rels");

		contentEntity = new ContentEntity(notesMasterRelationshipKey);
		if (!entityStore.contains(contentEntity)) {

			// The relationships path is built the same way as for masters, for example
			// ppt/notesMasters/_rels/notesMaster1.xml.rels.
			String notesMasterPath = notesMasterKey.path.substring(1);
			relationshipsHandler = new RelationshipsHandler();
			int slash = notesMasterPath.lastIndexOf("/");
			CharSequence folder = notesMasterPath.subSequence(0, slash + 1);
			CharSequence fileName = notesMasterPath.subSequence(slash + 1,
					notesMasterPath.length());
			StringBuilder relsPath = new StringBuilder();
			relsPath.append(folder).append("_rels/").append(fileName)
					.append(".rels");
			SAXParserFactory factory = newParserFactory();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			InputStream stream = notesMasterLoader.openPart(relsPath.toString());
			parser.parse(stream, relationshipsHandler);
			stream.close();

			relationships = (Relationships) relationshipsHandler
					.getRelationships();
			for (Relationship rl : relationships.relationships) {
				// Images whose targetMode is External are skipped, as are all non-image
				// relationships of the notes master.
				if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
						.equals(rl.type)
						&& !"External".equals(rl.targetMode)) {

					zipLoader.throwIfCancelled();

					EntityKey imageKey = new EntityKey(notesMasterKey.path, rl.target);
					fileEntity = new FileEntity(imageKey);
					if (!entityStore.contains(fileEntity)) {

						int index = imageKey.path.lastIndexOf(".");
						String suffrix = imageKey.path.substring(index);
						File tmeFile = tempFiles.createTempFile("TempDirectory",
								imageKey.getName(), suffrix);

						extractEntry(tmeFile, imageKey.path.substring(1));

						fileEntity.file = tmeFile;
						entityStore.add(fileEntity);
					}
				}
			}

			contentEntity.document = relationshipsHandler;
			contentEntity.info = PartType.Relationships;
			entityStore.add(contentEntity);
		}

	}

	/**
	 * Follows the theme keys named by the presentation relationships, in list order. It repeats
	 * the theme steps of loadSlideMasters, except that the relationships entity is tested with
	 * contains rather than containsKey.
	 */
	private void loadThemes(List<EntityKey> themeKeys)
			throws ParserConfigurationException, SAXException, IOException {
		RelationshipsHandler themeRelationshipsHandler;
		Relationships relationships;
		FileEntity fileEntity;
		for (EntityKey themeKey : themeKeys) {

			zipLoader.throwIfCancelled();

			// A theme already stored through a slide master skips its parse here.
			ContentEntity contentEntity = new ContentEntity(themeKey);

			if (!entityStore.contains(contentEntity)) {
				contentEntity.document = (ThemeHandler) themeLoader
						.load(themeKey.path.substring(1));

				contentEntity.info = PartType.Theme;
				entityStore.add(contentEntity);
			}

			zipLoader.throwIfCancelled();

			EntityKey themeRelationshipKey = new EntityKey(themeKey.path,
					"_rels/" + themeKey.getName() + ".rels");
			// Theme relationships go through the theme loader's loadRelationships, not a local
			// parser, which is why a null result is possible and is checked below.
			contentEntity = new ContentEntity(themeRelationshipKey);
			if (!entityStore.contains(contentEntity)) {

				themeRelationshipsHandler = (RelationshipsHandler) themeLoader
						.loadRelationships(themeKey.path.substring(1));

				contentEntity.document = themeRelationshipsHandler;

				contentEntity.info = PartType.Relationships;
				entityStore.add(contentEntity);

				if (themeRelationshipsHandler != null) {
					relationships = (Relationships) themeRelationshipsHandler
							.getRelationships();
					for (Relationship rl : relationships.relationships) {

						zipLoader.throwIfCancelled();

						if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
								.equals(rl.type)
								&& !"External".equals(rl.targetMode)) {
							EntityKey imageKey = new EntityKey(themeKey.path,
									rl.target);
							fileEntity = new FileEntity(imageKey);
							if (!entityStore.contains(fileEntity)) {

								int index = imageKey.path.lastIndexOf(".");
								String suffrix = imageKey.path.substring(index);
								File tmeFile = tempFiles.createTempFile(
										"TempDirectory", imageKey.getName(),
										suffrix);

								extractEntry(tmeFile, imageKey.path.substring(1));

								fileEntity.file = tmeFile;
								entityStore.add(fileEntity);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A null key means the presentation relationships named no handout master, and the method does
	 * nothing. Otherwise it follows the same steps as loadNotesMaster, using the handout master
	 * loader for both opens and tagging the entity PartType.handoutMaster.
	 */
	private void loadHandoutMaster(EntityKey handoutMasterKey)
			throws ParserConfigurationException, SAXException, IOException {
		RelationshipsHandler relationshipsHandler;
		Relationships relationships;
		if (handoutMasterKey != null) {

			zipLoader.throwIfCancelled();

			// The handout master and its relationships are checked separately, so either one can
			// be present in the store without the other.
			ContentEntity contentEntity = new ContentEntity(handoutMasterKey);
			FileEntity fileEntity;
			if (!entityStore.contains(contentEntity)) {

				String handoutMasterPath = handoutMasterKey.path.substring(1);
				HandoutMasterHandler handoutMasterHandler = new HandoutMasterHandler();
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = handoutMasterLoader.openPart(handoutMasterPath);
				parser.parse(stream, handoutMasterHandler);
				stream.close();
				contentEntity.document = handoutMasterHandler;
				contentEntity.info = PartType.handoutMaster;
				entityStore.add(contentEntity);
			}

			zipLoader.throwIfCancelled();

			// ///////////////////read handoutMaster Relationships
			// part/////////////////////////////////////
			EntityKey notesMasterRelationshipKey = new EntityKey(
					handoutMasterKey.path, "_rels/"
							+ handoutMasterKey.getName() + ".rels");

			contentEntity = new ContentEntity(notesMasterRelationshipKey);
			if (!entityStore.contains(contentEntity)) {

				String handoutMasterPath = handoutMasterKey.path.substring(1);
				relationshipsHandler = new RelationshipsHandler();
				int slash = handoutMasterPath.lastIndexOf("/");
				CharSequence folder = handoutMasterPath.subSequence(0, slash + 1);
				CharSequence fileName = handoutMasterPath.subSequence(slash + 1,
						handoutMasterPath.length());
				StringBuilder relsPath = new StringBuilder();
				relsPath.append(folder).append("_rels/").append(fileName)
						.append(".rels");
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = handoutMasterLoader.openPart(relsPath
						.toString());
				parser.parse(stream, relationshipsHandler);
				stream.close();

				relationships = (Relationships) relationshipsHandler
						.getRelationships();
				for (Relationship rl : relationships.relationships) {
					if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
							.equals(rl.type)
							&& !"External".equals(rl.targetMode)) {

						zipLoader.throwIfCancelled();

						EntityKey imageKey = new EntityKey(handoutMasterKey.path,
								rl.target);

						fileEntity = new FileEntity(imageKey);
						if (!entityStore.contains(fileEntity)) {

							int index = imageKey.path.lastIndexOf(".");
							String suffrix = imageKey.path.substring(index);
							File tmeFile = tempFiles.createTempFile(
									"TempDirectory", imageKey.getName(), suffrix);

							extractEntry(tmeFile, imageKey.path.substring(1));

							fileEntity.file = tmeFile;
							entityStore.add(fileEntity);
						}
					}
				}

				contentEntity.document = relationshipsHandler;
				contentEntity.info = PartType.Relationships;
				entityStore.add(contentEntity);
			}
		}
	}

	/**
	 * Handles each slide in presentation relationship order. It parses the slide when absent,
	 * always parses its relationships and stores them when absent, then dispatches on each
	 * relationship type. The dispatch loads images, layouts, notes slides (and through them notes
	 * masters), hyperlinks, comments, charts with their embedded packages, and custom XML. Other
	 * relationship types are ignored.
	 */
	private void loadSlides(List<EntityKey> slideKeys)
			throws ParserConfigurationException, SAXException, IOException {
		ContentEntity contentEntity;
		FileEntity fileEntity;
		FileBytesEntity fileBytesEntity;
		StringEntity stringEntity;
		if (!slideKeys.isEmpty()) {
			for (EntityKey slideKey : slideKeys) {

				zipLoader.throwIfCancelled();

				// The slide part is skipped when already stored, but the relationships and their
				// targets below are still processed for that slide.
				contentEntity = new ContentEntity(slideKey);

				if (!entityStore.contains(contentEntity)) {

					String slidePath = slideKey.path.substring(1);
					SlideHandler slideHandler = new SlideHandler();
					SAXParserFactory factory = newParserFactory();
					factory.setNamespaceAware(true);
					SAXParser parser = factory.newSAXParser();
					InputStream stream = slideLoader.openPart(slidePath);
					parser.parse(stream, slideHandler);
					stream.close();
					contentEntity.document = slideHandler;
					contentEntity.info = PartType.Slide;
					entityStore.add(contentEntity);
				}

				// Unlike the slide part, the slide's relationships are parsed on every pass even
				// when the store already holds them, because the dispatch loop needs the handler.
				zipLoader.throwIfCancelled();
				// ///////////////////read slide Relationships
				// part/////////////////////////////////////
				String slidePath = slideKey.path.substring(1);
				// Requests a garbage collection once per slide, before its relationships are
				// parsed.
				System.gc();
				RelationshipsHandler relationshipsHandler = new RelationshipsHandler();
				// Worked example: ppt/slides/slide3.xml has its last slash at index 10, giving
				// folder ppt/slides/ and the path ppt/slides/_rels/slide3.xml.rels.
				int slash = slidePath.lastIndexOf("/");
				CharSequence folder = slidePath.subSequence(0, slash + 1);
				CharSequence fileName = slidePath.subSequence(slash + 1,
						slidePath.length());
				StringBuilder relsPath = new StringBuilder();
				relsPath.append(folder).append("_rels/").append(fileName)
						.append(".rels");
				SAXParserFactory factory = newParserFactory();
				factory.setNamespaceAware(true);
				SAXParser parser = factory.newSAXParser();
				InputStream stream = slideLoader.openPart(relsPath.toString());
				parser.parse(stream, relationshipsHandler);
				stream.close();
				EntityKey slideRelationshipKey = new EntityKey(slideKey.path,
						"_rels/" + slideKey.getName() + ".rels");
				// The key is built from the slide key and the relative name, while the parse above
				// used the path string derived from the slide path.
				contentEntity = new ContentEntity(slideRelationshipKey);
				if (!entityStore.contains(contentEntity)) {
					contentEntity.document = relationshipsHandler;
					contentEntity.info = PartType.Relationships;
					entityStore.add(contentEntity);
				}

				EntityKey slideLayoutKey;

				Relationships slideRelationships = (Relationships) relationshipsHandler
						.getRelationships();
				// The branches are exclusive and are tried in this order: image, slideLayout,
				// notesSlide, hyperlink, comments, chart, customXml.
				for (Relationship rl : slideRelationships.relationships) {

					if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"
							.equals(rl.type)) {// ///////////////////加载图片/////////////////////////////////////
						if (!"External".equals(rl.targetMode)) {

							zipLoader.throwIfCancelled();
							// Internal image targets equal to the literal NULL are skipped, just
							// like external ones.
							if (!"NULL".equals(rl.target)) {
								EntityKey imageKey = new EntityKey(slideKey.path,
										rl.target);
								fileEntity = new FileEntity(imageKey);
								if (!entityStore.contains(fileEntity)) {

									int index = imageKey.path.lastIndexOf(".");
									String suffrix = imageKey.path.substring(index);
									File tmeFile = tempFiles.createTempFile(
											"TempDirectory", imageKey.getName(),
											suffrix);

									extractEntry(tmeFile,
											imageKey.path.substring(1));

									fileEntity.file = tmeFile;
									entityStore.add(fileEntity);
								}
							}
						}
					} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"
							.equals(rl.type)) {// ///////////////////加载SlideLayout/////////////////////////////////////
						zipLoader.throwIfCancelled();

						// Layouts already stored through a slide master are not parsed again, and
						// their relationships and images are not followed from here.
						slideLayoutKey = new EntityKey(slideKey.path, rl.target);
						contentEntity = new ContentEntity(slideLayoutKey);
						if (!entityStore.contains(contentEntity)) {

							contentEntity.document = (SlideLayoutHandler) slideLayoutLoader
									.load(slideLayoutKey.path.substring(1));

							contentEntity.info = PartType.SlideLayout;
							entityStore.add(contentEntity);
						}
					} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"
							.equals(rl.type)) {// ///////////////////加载NotesSlide/////////////////////////////////////
						zipLoader.throwIfCancelled();

						EntityKey notesSlideKey = new EntityKey(slideKey.path,
								rl.target);
						contentEntity = new ContentEntity(notesSlideKey);
						// A notes slide's relationships and notes master are followed only when
						// the notes slide itself was not stored yet. A notes slide already present
						// from an earlier pass leaves its notes master untouched here.
						if (!entityStore.contains(contentEntity)) {

							String notesSlidePath = notesSlideKey.path.substring(1);
							NotesSlideHandler notesSlideHandler = new NotesSlideHandler();
							SAXParserFactory notesFactory = newParserFactory();
							notesFactory.setNamespaceAware(true);
							SAXParser notesParser = notesFactory.newSAXParser();
							InputStream notesStream = notesSlideLoader
									.openPart(notesSlidePath);
							notesParser.parse(notesStream, notesSlideHandler);
							notesStream.close();
							contentEntity.document = notesSlideHandler;
							contentEntity.info = PartType.NotesSlide;
							entityStore.add(contentEntity);

							zipLoader.throwIfCancelled();

							// ///////////////////read notes slide Relationships
							// part/////////////////////////////////////
							EntityKey notesSlideRelationshipKey = new EntityKey(
									notesSlideKey.path, "_rels/"
											+ notesSlideKey.getName() + ".rels");
							contentEntity = new ContentEntity(
									notesSlideRelationshipKey);

							if (!entityStore.contains(contentEntity)) {

								RelationshipsHandler notesSlideRelationshipsHandler = new RelationshipsHandler();
								int notesSlash = notesSlidePath.lastIndexOf("/");
								CharSequence notesFolder = notesSlidePath
										.subSequence(0, notesSlash + 1);
								CharSequence notesFileName = notesSlidePath
										.subSequence(notesSlash + 1,
												notesSlidePath.length());
								StringBuilder notesRelsPath = new StringBuilder();
								notesRelsPath.append(notesFolder).append("_rels/")
										.append(notesFileName).append(".rels");
								SAXParserFactory notesRelsFactory = newParserFactory();
								notesRelsFactory.setNamespaceAware(true);
								SAXParser notesRelsParser = notesRelsFactory
										.newSAXParser();
								InputStream notesRelsStream = notesSlideLoader
										.openPart(notesRelsPath.toString());
								notesRelsParser.parse(notesRelsStream,
										notesSlideRelationshipsHandler);
								notesRelsStream.close();

								contentEntity.document = notesSlideRelationshipsHandler;
								contentEntity.info = PartType.Relationships;
								entityStore.add(contentEntity);

								Relationships notesSlideRelationships = (Relationships) notesSlideRelationshipsHandler
										.getRelationships();
								for (Relationship notesSlideRl : notesSlideRelationships.relationships) {

									if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster"
											.equals(notesSlideRl.type)) {// ///////////////////加载notesMaster/////////////////////////////////////
										EntityKey notesMasterKey = new EntityKey(
												notesSlideKey.path,
												notesSlideRl.target);
										// Each notesMaster relationship calls loadNotesMaster.
										// When several notes slides name the same master, the
										// store checks inside that method keep it parsed once.
										loadNotesMaster(notesMasterKey);
									}

								}

							}
						}
					} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"
							.equals(rl.type)) {
						zipLoader.throwIfCancelled();

						// The hyperlink entity is keyed by the relationship's path field, not its
						// target, and stores the target text unchanged. targetMode is not checked
						// here, so external hyperlinks are kept.
						EntityKey hyperlinkKey = new EntityKey(slideKey.path,
								rl.path);
						stringEntity = new StringEntity(hyperlinkKey);
						if (!entityStore.contains(stringEntity)) {
							stringEntity.text = rl.target;
							entityStore.add(stringEntity);
						}

					} else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"
							.equals(rl.type)) {
						zipLoader.throwIfCancelled();

						EntityKey commentsKey = new EntityKey(slideKey.path,
								rl.target);
						// Slide comments are parsed with the comments loader; the comment authors
						// were already read in load.
						contentEntity = new ContentEntity(commentsKey);

						if (!entityStore.contains(contentEntity)) {

							String commentsPath = commentsKey.path.substring(1);
							SAXParserFactory commentsFactory = newParserFactory();
							CommentsHandler commentsHandler = new CommentsHandler();
							SAXParser commentsParser = commentsFactory
									.newSAXParser();
							commentsFactory.setNamespaceAware(true);
							InputStream commentsStream = commentsLoader
									.openPart(commentsPath);
							commentsParser.parse(commentsStream, commentsHandler);
							commentsStream.close();
							contentEntity.document = commentsHandler;
							contentEntity.info = PartType.Comments;
							entityStore.add(contentEntity);
						}
					}// 加载slideChart
					else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart"
							.equals(rl.type)) {
						zipLoader.throwIfCancelled();

						EntityKey chartKey = new EntityKey(slideKey.path, rl.target);

						contentEntity = new ContentEntity(chartKey);

						// A chart's relationships and packages are read only in the pass that
						// first stores the chart.
						if (!entityStore.contains(contentEntity)) {

							String chartPath = chartKey.path.substring(1);
							SAXParserFactory chartFactory = newParserFactory();
							ChartHandler chartHandler = new ChartHandler();
							SAXParser chartParser = chartFactory.newSAXParser();
							chartFactory.setNamespaceAware(true);
							InputStream chartStream = chartLoader
									.openPart(chartPath);
							chartParser.parse(chartStream, chartHandler);
							chartStream.close();

							contentEntity.document = chartHandler;

							contentEntity.info = PartType.Charts;
							entityStore.add(contentEntity);
							zipLoader.throwIfCancelled();

							// The chart relationships key is built from the chart's own path and
							// name, for example _rels/chart1.xml.rels beside the chart.
							EntityKey chartRelationshipsKey = new EntityKey(
									chartKey.path, "_rels/" + chartKey.getName()
											+ ".rels");

							contentEntity = new ContentEntity(
									chartRelationshipsKey);
							// This step tests containsKey with the bare key, like the theme
							// relationships in loadSlideMasters.
							if (!entityStore.containsKey(chartRelationshipsKey)) {

								Relationships chartRelationships;

								RelationshipsHandler chartRelationshipsHandler = new RelationshipsHandler();
								int chartSlash = chartPath.lastIndexOf("/");
								CharSequence chartFolder = chartPath.subSequence(0,
										chartSlash + 1);
								CharSequence chartFileName = chartPath.subSequence(
										chartSlash + 1, chartPath.length());
								StringBuilder chartRelsPath = new StringBuilder();
								chartRelsPath.append(chartFolder).append("_rels/")
										.append(chartFileName).append(".rels");
								SAXParserFactory chartRelsFactory = newParserFactory();
								chartRelsFactory.setNamespaceAware(true);
								SAXParser chartRelsParser = chartRelsFactory
										.newSAXParser();
								InputStream chartRelsStream = chartLoader
										.openPart(chartRelsPath.toString());
								chartRelsParser.parse(chartRelsStream,
										chartRelationshipsHandler);
								chartRelsStream.close();

								contentEntity.document = chartRelationshipsHandler;
								contentEntity.info = PartType.Relationships;
								entityStore.add(contentEntity);

								chartRelationships = (Relationships) chartRelationshipsHandler
										.getRelationships();
								EntityKey packageKey;
								File tmeFile;
								// Each package relationship is extracted to a new temp file and
								// stored as a FileBytesEntity, with no store check first. The
								// suffix rule is the same, so a target ending in .xlsx gives
								// .xlsx.
								for (Relationship rel : chartRelationships.relationships) {
									if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package"
											.equals(rel.type)) {
										packageKey = new EntityKey(chartKey.path,
												rel.target);

										int index = packageKey.path.lastIndexOf(".");
										String suffrix = packageKey.path.substring(index);
										tmeFile = tempFiles.createTempFile(
												"TempDirectory",
												packageKey.getName(), suffrix);
										extractPackage(tmeFile,
												packageKey.path.substring(1));

										fileBytesEntity = new FileBytesEntity(
												packageKey);
										fileBytesEntity.file = tmeFile;

										entityStore.add(fileBytesEntity);
									}
								}
							}
						}
					}// 加载SlideCustomXml

					else if ("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml"
							.equals(rl.type)) {
						zipLoader.throwIfCancelled();

						EntityKey customXmlKey = new EntityKey(slideKey.path,
								rl.target);

						// Custom XML parts are parsed with the custom XML loader and stored once
						// per key.
						contentEntity = new ContentEntity(customXmlKey);

						if (!entityStore.contains(contentEntity)) {

							String customXmlPath = customXmlKey.path.substring(1);
							SAXParserFactory customXmlFactory = newParserFactory();
							CustomXmlHandler customXmlHandler = new CustomXmlHandler();
							SAXParser customXmlParser = customXmlFactory
									.newSAXParser();
							customXmlFactory.setNamespaceAware(true);
							InputStream customXmlStream = customXmlLoader
									.openPart(customXmlPath);
							customXmlParser.parse(customXmlStream, customXmlHandler);
							customXmlStream.close();

							contentEntity.document = customXmlHandler;

							contentEntity.info = PartType.CustomXML;
							entityStore.add(contentEntity);
						}

					}
				}

			}

		}
	}

	/**
	 * Sends a value to the zip loader's progress listener; load makes the same call inline.
	 */
	private void reportProgress(int percentage) {
		zipLoader.getListener().onProgress(percentage);
	}

	/**
	 * Every part in this class is parsed with a factory from here. It turns on secure processing
	 * and turns off external general entities, external parameter entities and external DTD
	 * loading, so a part's markup cannot make the parser read anything outside its own stream. The
	 * last feature is an Apache parser feature; a factory that does not recognise one of these
	 * features throws from setFeature.
	 */
	private static SAXParserFactory newParserFactory()
			throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/**
	 * One loader per part kind, all built in load over the same reader. Each helper opens parts
	 * through the loader of the part it is reading, and relationships are opened through the
	 * loader of their owning part.
	 */
	private RootPartLoader rootPartLoader;

	private RootRelationshipsLoader rootRelationshipsLoader;

	private CorePropertiesLoader corePropertiesLoader;
	private ApplicationPropertiesLoader applicationPropertiesLoader;

	private SlideLayoutLoader slideLayoutLoader;

	private PresentationLoader presentationLoader;

	private SlideMasterLoader slideMasterLoader;

	private ThemeLoader themeLoader;

	private NotesMasterLoader notesMasterLoader;

	private CommentAuthorsLoader commentAuthorsLoader;

	private TableStylesLoader tableStylesLoader;

	private HandoutMasterLoader handoutMasterLoader;

	private SlideLoader slideLoader;

	private NotesSlideLoader notesSlideLoader;

	private CommentsLoader commentsLoader;

	private ChartLoader chartLoader;

	private PresentationPropertiesLoader presentationPropertiesLoader;
	private ViewPropertiesLoader viewPropertiesLoader;
	private CustomXmlLoader customXmlLoader;

	/**
	 * Set by load and read by every helper; each parsed part, extracted file and hyperlink is
	 * added here.
	 */
	private EntityStore entityStore;

	/**
	 * Supplies the progress listener and the cancellation checks used between steps.
	 */
	private ZipLoader zipLoader;
	/**
	 * extractEntry reads raw entries from this reader, and load closes it after the slides are
	 * processed.
	 */
	private PackagePartReader reader;
	/**
	 * Creates the temp files that hold extracted images, the thumbnail and chart packages.
	 */
	private TempFileManager tempFiles;

}
