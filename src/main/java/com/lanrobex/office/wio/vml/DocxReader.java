package com.lanrobex.office.wio.vml;

import com.lanrobex.office.crypt.agile.FileDecryptor;
import com.lanrobex.office.customxml.HeaderFooterReference;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.SectPr;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.drawingml.theme.ThemeData;
import com.lanrobex.office.drawingml.theme.ThemePart;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.wio.a.b.parts.BasePart;
import com.lanrobex.office.wio.a.b.style.ValueEncoder;
import com.lanrobex.office.wio.a.b.parts.DocumentPart;
import com.lanrobex.office.wio.a.b.rels.FileRelationships;
import com.lanrobex.office.wio.a.b.rels.PackageRels;
import com.lanrobex.office.graphics.Color;
import com.lanrobex.office.wio.docmodel.Editor;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver.SchemeColorName;
import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.docmodel.PartView;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.properties.CellPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.DateProperty;
import com.lanrobex.office.wio.docmodel.properties.ListLevelProperties;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.LevelPropertyValue;
import com.lanrobex.office.wio.docmodel.properties.ObjectProperty;
import com.lanrobex.office.wio.docmodel.properties.SectionProperties;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.styles.CharacterStyle;
import com.lanrobex.office.wio.docmodel.styles.NumberingStyle;
import com.lanrobex.office.wio.docmodel.styles.ParagraphStyle;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.docx.elements.FontTableHandler;
import com.lanrobex.office.wio.docx.elements.NumberingHandler;
import com.lanrobex.office.wio.docx.elements.StylesHandler;
import com.lanrobex.office.wio.docx.vml.document.DocumentHandler;
import com.lanrobex.office.wio.io.SaveContext;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.ProgressCallback;
import com.lanrobex.office.wio.docmodel.properties.SettingsNode;
import com.lanrobex.office.wio.docmodel.properties.StyleContext;
import com.lanrobex.office.xml.ContentTypes;
import com.lanrobex.office.xml.ContentTypesLoader;

import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.storage.DocumentSource;
import com.lanrobex.zip.PackagePartReader;

import org.xml.sax.Attributes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Map;
import java.util.zip.ZipEntry;

/**
 * Imports a DOCX package into the document model: the theme, fonts, styles and lists first, then
 * the body with its sections, headers and footers, and the pictures it shows. An encrypted package
 * (a compound file holding it) is decrypted with the password the progress callback gives as its
 * title. The reader stays with the model, so saving as DOCX can copy what the model does not hold.
 */
public class DocxReader extends SaveContext implements VmlWriteContext {
	/** The package read. */
	public transient PackagePartReader reader;
	/** Relationships of the main document that are not kept in memory. */
	public transient RandomAccessFile dataFile;
	/** The relationships of the main document. */
	public transient FileRelationships relationships;
	/** The document's theme, or null. */
	public transient ThemeData theme;
	private transient PackageRels packageRels;
	/** The part being read, whose relationships PackageRels keeps under its path, or null for the main document. */
	private transient String currentRels;
	private transient Map<String, Integer> styleIndexes;
	private transient Map<String, Integer> fontIndexes;
	private transient Map<Integer, Integer> listIndexes;
	private transient Map<String, Integer> pictureIndexes;
	private transient Map<String, Integer> storyIndexes;
	private transient Map<String, Integer> commentIndexes;
	private transient Map<String, Integer> footnoteIndexes;
	private transient Map<String, Integer> endnoteIndexes;
	private transient List<PackagePart> pictures;
	private transient Attribute rootNamespace;
	private transient LinkedList<Attribute> namespaces;
	private transient ContentTypes contentTypes;
	private static final String MAIN_NAMESPACE = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	private int maxId;

	@Override
	protected boolean open() throws Exception {
		byte[] head = new byte[4];
		InputStream in = new FileInputStream(inputFile);
		try {
			return in.read(head) == 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF
					&& (head[2] & 0xFF) == 0x11 && (head[3] & 0xFF) == 0xE0;
		} finally {
			in.close();
		}
	}

	@Override
	public int getFormatType() {
		return 0;
	}

	@Override
	protected void readContent() throws Exception {
		File file = inputFile;
		if (needsPassword) {
			String password = progress == null ? null : progress.getTitle();
			file = environment.getFile("docx.plain");
			FileDecryptor.decryptTo(inputFile, file, password);
			builder.setPassword(password);
		}
		reader = PackagePartReader.open(file);
		dataFile = new RandomAccessFile(environment.getFile("docx.rels"), "rw");
		dataFile.setLength(0);
		packageRels = new PackageRels(reader, dataFile);
		relationships = packageRels.docRels;
		styleIndexes = new HashMap<String, Integer>();
		fontIndexes = new HashMap<String, Integer>();
		listIndexes = new HashMap<Integer, Integer>();
		pictureIndexes = new HashMap<String, Integer>();
		storyIndexes = new HashMap<String, Integer>();
		pictures = new LinkedList<PackagePart>();
		setProgress(50);

		String themePath = packageRels.getTheme();
		if (themePath != null && reader.getEntry(themePath) != null) {
			theme = new ThemeData();
			new ThemePart(reader, themePath, theme).parse(null);
		}
		builder.indexOfSection(themeColors());
		readFonts();
		checkCancelled();
		BodyConverter converter = new BodyConverter(null, this);
		readStyles(converter);
		readLists(converter);
		footnoteIndexes = readStories(packageRels.getFootnotes(), "footnotes", "footnote", builder.getFootnotes(), converter);
		endnoteIndexes = readStories(packageRels.getEndnotes(), "endnotes", "endnote", builder.getEndnotes(), converter);
		commentIndexes = readStories(packageRels.getComments(), "comments", "comment", builder.getAnnotations(),
				converter);
		setProgress(200);
		checkCancelled();

		DocumentPart part = new DocumentPart(reader, packageRels, this);
		part.parse(null);
		DocumentHandler root = (DocumentHandler) part.createRootHandler();
		TxbxContent body = root.body;
		readNamespaces(root.rootAttributes);
		setProgress(700);
		checkCancelled();
		Editor editor = builder.getEditor();
		if (body != null) {
			converter.readStory(editor, body);
			SectPr section = null;
			for (Iterator<XmlElement> i = body.getChildren(); i.hasNext();) {
				XmlElement child = i.next();
				if (child instanceof SectPr) {
					section = (SectPr) child;
				}
			}
			editor.setSectionProperties(readSection(section, converter));
			editor.endSection();
		}
		editor.close();
		builder.flush();
		keepSettings();
		setProgress(1000);
	}

	/**
	 * Keeps the settings part in the data file for the writer, which copies it again; the node
	 * that tells where is the model's root.
	 */
	private void keepSettings() throws Exception {
		SettingsNode node = new SettingsNode();
		String path = packageRels.getSettings();
		ZipEntry entry = path == null ? null : reader.getEntry(path);
		if (entry != null) {
			byte[] bytes = DiagramTypeMap.readAll(reader.getInputStream(entry));
			long start = dataFile.length();
			dataFile.seek(start);
			dataFile.write(bytes);
			node.putRange(SettingsKeys.SETTINGS_KEY, new StyleContext(0, (int) start, bytes.length));
		}
		Bookmark root = new Bookmark();
		root.put(SettingsKeys.NODE_KEY, node);
		builder.deleteNode(root);
	}

	/** The namespaces the document's root declares, and the one of its own name. */
	private void readNamespaces(Attributes attributes) {
		namespaces = new LinkedList<Attribute>();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			String name = attributes.getQName(i);
			if (name.equals("xmlns") || name.startsWith("xmlns:")) {
				Attribute namespace = new Attribute(name.substring(Math.min(6, name.length())), attributes.getValue(i));
				namespaces.add(namespace);
				if (MAIN_NAMESPACE.equals(namespace.value)) {
					rootNamespace = namespace;
				}
			}
		}
	}

	/** The namespace of the document's elements. */
	public final Attribute getRootNamespace() {
		return rootNamespace != null ? rootNamespace : new Attribute("w", MAIN_NAMESPACE);
	}

	/**
	 * The namespaces the document's root declares, with those the writer's markup uses that it
	 * lacks (those a new document declares).
	 */
	public final LinkedList<Attribute> getNamespaces() {
		LinkedList<Attribute> result = new LinkedList<Attribute>(namespaces);
		for (Attribute needed : new DocxWriter().getItems()) {
			boolean declared = false;
			for (Attribute namespace : namespaces) {
				declared |= namespace.name.equals(needed.name);
			}
			if (!declared) {
				result.add(needed);
			}
		}
		return result;
	}

	/** The file was saved: later saves copy from it what the model does not hold. */
	@Override
	public void saveResources(File file, ProgressCallback callback) throws Exception {
		super.saveResources(file, callback);
		reader = PackagePartReader.open(open() ? DocxWriter.plainFile(environment) : file);
	}

	/**
	 * Parses a part of the package with a handler of its root; a missing part is skipped.
	 */
	private void parse(final String path, final ElementHandler root) throws Exception {
		if (path == null || reader.getEntry(path) == null) {
			return;
		}
		new BasePart(reader, packageRels, this) {
			@Override
			public InputStream openStream() throws Exception {
				return openPartStream(path);
			}

			@Override
			public ElementHandler createRootHandler() {
				return root;
			}

			@Override
			public NamespaceDecl getRootNamespace() {
				return findNamespaceByIndex(-1);
			}
		}.parse(null);
	}

	/** The colours of the document's theme, the default ones for those it does not give. */
	private ThemeColorMap themeColors() {
		String[] names = { "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "dk1", "dk2", "lt1",
				"lt2", "hlink", "folHlink" };
		SchemeColorName[] slots = { SchemeColorName.Accent1, SchemeColorName.Accent2, SchemeColorName.Accent3,
				SchemeColorName.Accent4, SchemeColorName.Accent5, SchemeColorName.Accent6, SchemeColorName.Dark1,
				SchemeColorName.Dark2, SchemeColorName.Light1, SchemeColorName.Light2, SchemeColorName.Hyperlink,
				SchemeColorName.HyperlinkFollowed };
		ThemeColorMap defaults = DefaultThemeColors.createDefaultColorScheme();
		ThemeColorMap.Builder colors = new ThemeColorMap.Builder();
		for (int i = 0; i < names.length; i++) {
			Color color = theme == null ? null : theme.getColor(names[i]);
			colors.putColor(slots[i], color == null ? defaults.resolve(slots[i])
					: ColorValue.fromArgb(color.red() << 16 | color.green() << 8 | color.blue()));
		}
		return colors.build();
	}

	private void readFonts() throws Exception {
		FontTableHandler table = new FontTableHandler();
		parse(packageRels.getFontTable(), table);
		for (FontTableHandler.Font font : table.fonts) {
			if (font.name != null) {
				Bookmark props = addFont(font.name);
				if (font.altName != null) {
					props.put(1706, new StringProperty(font.altName));
				}
			}
		}
	}

	/** Adds a font by name (1700) to the model. */
	private Bookmark addFont(String name) {
		Bookmark props = new Bookmark();
		props.put(1700, new StringProperty(name));
		fontIndexes.put(name, builder.addFont(props));
		return props;
	}

	private void readStyles(BodyConverter converter) throws Exception {
		StylesHandler sheet = new StylesHandler();
		parse(packageRels.getStyles(), sheet);
		if (sheet.defaultRunProperties != null) {
			builder.setDefaultSpanProperties(converter.collectRunProps(sheet.defaultRunProperties.childIterator()));
		}
		if (sheet.defaultParagraphProperties != null) {
			builder.setDefaultParagraphProperties(
					converter.collectParagraphProps(sheet.defaultParagraphProperties.childIterator()));
		}
		Map<StylesHandler.Style, DefinitionEntry> entries = new HashMap<StylesHandler.Style, DefinitionEntry>();
		for (StylesHandler.Style style : sheet.styles) {
			DefinitionEntry entry;
			if ("character".equals(style.type)) {
				entry = new ParagraphStyle();
			} else if ("table".equals(style.type)) {
				entry = new TableStyle();
			} else if ("numbering".equals(style.type)) {
				entry = new NumberingStyle();
			} else {
				entry = new CharacterStyle();
			}
			entry.name = style.name != null ? style.name : style.styleId;
			entry.styleKey = style.styleId;
			entry.defaultStyle = style.isDefault;
			entry.builtIn = !style.custom;
			entry.setCustom(style.custom);
			if (style.priority >= 0) {
				entry.setEntryIndex(style.priority);
			}
			for (OnOff flag : style.flags) {
				boolean on = flag.value == null || StylesHandler.isOn(flag.value);
				int key = "autoRedefine".equals(flag.tag) ? 1203 : "hidden".equals(flag.tag) ? 1204
						: "locked".equals(flag.tag) ? 1205 : "semiHidden".equals(flag.tag) ? 1206
								: "unhideWhenUsed".equals(flag.tag) ? 1208 : 1209;
				entry.put(key, BooleanProperty.of(on));
			}
			int index = builder.indexOfDefinition(entry);
			if (style.styleId != null) {
				styleIndexes.put(style.styleId, index);
				builder.putStyleId(style.styleId, (short) index);
			}
			entries.put(style, entry);
		}
		// properties and links once every style has its index
		for (StylesHandler.Style style : sheet.styles) {
			DefinitionEntry entry = entries.get(style);
			if (style.basedOn != null && styleIndexes.containsKey(style.basedOn)) {
				entry.setBaseIndex(styleIndexes.get(style.basedOn));
			}
			if (style.next != null && styleIndexes.containsKey(style.next)) {
				entry.nextStyleId = styleIndexes.get(style.next);
			}
			if (style.link != null && styleIndexes.containsKey(style.link)) {
				entry.linkIndex = styleIndexes.get(style.link);
			}
			Bookmark paragraph = style.paragraphProperties == null ? null
					: converter.collectParagraphProps(style.paragraphProperties.childIterator());
			Bookmark run = style.runProperties == null ? null
					: converter.collectRunProps(style.runProperties.childIterator());
			if (entry instanceof CharacterStyle) {
				((CharacterStyle) entry).paragraphProperties = paragraph;
				((CharacterStyle) entry).characterProperties = run;
			} else if (entry instanceof ParagraphStyle) {
				((ParagraphStyle) entry).characterProperties = run;
			} else if (entry instanceof NumberingStyle) {
				((NumberingStyle) entry).paragraphProperties = paragraph;
			} else if (entry instanceof TableStyle) {
				TableStyle.TableStyleOptions options = new TableStyle.TableStyleOptions();
				options.paragraphProperties = paragraph;
				options.characterProperties = run;
				((TableStyle) entry).options = options;
			}
		}
	}

	/**
	 * The lists: each abstract list (801 its kind, 802 and 803 its style links) and each list using
	 * one (800 the abstract list), with their levels under ListProperties.LEVELS: 900 the start
	 * number, 902 the number format, 904 the paragraph style, 906 what follows the number, 907 the
	 * level text, 908 the alignment, 909 the paragraph and 910 the run properties.
	 */
	private void readLists(BodyConverter converter) throws Exception {
		NumberingHandler numbering = new NumberingHandler();
		parse(packageRels.getNumbering(), numbering);
		Map<String, Integer> abstractIndexes = new HashMap<String, Integer>();
		for (NumberingHandler.Numbering list : numbering.abstractLists) {
			ListProperties props = new ListProperties();
			String type = list.values.get("multiLevelType");
			props.put(801, CellType.of("singleLevel".equals(type) ? 0 : "hybridMultilevel".equals(type) ? 2 : 1));
			putStyle(props, 802, list.values.get("styleLink"));
			putStyle(props, 803, list.values.get("numStyleLink"));
			putLevels(props, list, converter);
			abstractIndexes.put(list.id, builder.addList(props));
		}
		for (NumberingHandler.Numbering list : numbering.lists) {
			Integer definition = abstractIndexes.get(list.values.get("abstractNumId"));
			if (definition == null) {
				continue;
			}
			ListProperties props = new ListProperties();
			props.put(800, CellType.of(definition));
			putLevels(props, list, converter);
			addNode(props, Integer.parseInt(list.id));
		}
	}

	private void putStyle(Bookmark props, int key, String styleId) {
		if (styleId != null && styleIndexes.containsKey(styleId)) {
			props.put(key, CellType.of(styleIndexes.get(styleId)));
		}
	}

	private void putLevels(ListProperties props, NumberingHandler.Numbering list, BodyConverter converter) {
		for (Map.Entry<Integer, NumberingHandler.Level> entry : list.levels.entrySet()) {
			int number = entry.getKey();
			if (number < 0 || number >= ListProperties.LEVELS.length) {
				continue;
			}
			NumberingHandler.Level level = entry.getValue();
			ListLevelProperties values = new ListLevelProperties();
			String start = level.values.get("start");
			if (start == null) {
				start = level.values.get("startOverride");
			}
			if (start != null) {
				values.put(900, CellType.of(Integer.parseInt(start)));
			}
			String format = level.values.get("numFmt");
			if (format != null) {
				values.put(902, CellType.of(ValueEncoder.decode(format)));
			}
			String alignment = level.values.get("lvlJc");
			if (alignment != null) {
				values.put(908, CellType.of(BodyConverter.parseJustification(alignment)));
			}
			putStyle(values, 904, level.values.get("pStyle"));
			String suffix = level.values.get("suff");
			if (suffix != null) {
				values.put(906, CellType.of("space".equals(suffix) ? 1 : "nothing".equals(suffix) ? 2 : 0));
			}
			String text = level.values.get("lvlText");
			if (text != null) {
				values.put(907, new StringProperty(text));
			}
			if (level.paragraphProperties != null) {
				values.put(909, new ObjectProperty(
						converter.collectParagraphProps(level.paragraphProperties.childIterator())));
			}
			if (level.runProperties != null) {
				values.put(910, new ObjectProperty(converter.collectRunProps(level.runProperties.childIterator())));
			}
			props.put(ListProperties.LEVELS[number], new LevelPropertyValue(values));
		}
	}

	/**
	 * The section properties (SectionProperties keys 300 to 324) of a sectPr, with its headers
	 * and footers read into the model's header and footer stores.
	 */
	private SectionProperties readSection(SectPr section, BodyConverter converter) throws Exception {
		SectionProperties props = new SectionProperties();
		if (section == null) {
			return props;
		}
		if (section.sectType != null && section.sectType.val != null) {
			String type = section.sectType.val;
			props.put(300, CellType.of("nextColumn".equals(type) ? 1 : "continuous".equals(type) ? 2
					: "evenPage".equals(type) ? 3 : "oddPage".equals(type) ? 4 : 0));
		}
		if (section.pageSize != null) {
			putInt(props, 303, section.pageSize.width);
			putInt(props, 302, section.pageSize.height);
			props.put(301, CellType.of("landscape".equals(section.pageSize.orientation) ? 1 : 0));
		}
		if (section.pageMargins != null) {
			putInt(props, 304, section.pageMargins.top);
			putInt(props, 305, section.pageMargins.right);
			putInt(props, 306, section.pageMargins.bottom);
			putInt(props, 307, section.pageMargins.left);
			putInt(props, 308, section.pageMargins.gutter);
			putInt(props, 309, section.pageMargins.footer);
			putInt(props, 310, section.pageMargins.header);
		}
		if (section.pageNumber != null && section.pageNumber.start != null) {
			props.put(311, CellType.of(section.pageNumber.start.intValue()));
		}
		if (section.columnsDef != null) {
			if (section.columnsDef.num != null) {
				props.put(312, CellType.of(section.columnsDef.num.intValue()));
			}
			putInt(props, 313, section.columnsDef.space);
			if (section.columnsDef.sep != null) {
				props.put(314, BooleanProperty.of(StylesHandler.isOn(section.columnsDef.sep)));
			}
		}
		for (Iterator<XmlElement> i = section.childIterator(); i.hasNext();) {
			XmlElement child = i.next();
			if (child instanceof HeaderFooterReference) {
				HeaderFooterReference reference = (HeaderFooterReference) child;
				boolean header = "headerReference".equals(reference.tag);
				int kind = "first".equals(reference.type) ? 0 : "even".equals(reference.type) ? 1 : 2;
				int story = readHeaderFooter(reference.id, header, converter);
				if (story >= 0) {
					props.put((header ? SectionProperties.HEADER_IDS : SectionProperties.FOOTER_IDS)[kind],
							CellType.of(story));
				}
			}
		}
		return props;
	}

	private static void putInt(Bookmark props, int key, String value) {
		if (value != null) {
			props.put(key, CellType.of((int) Double.parseDouble(value)));
		}
	}

	/**
	 * Reads a header or footer part into the model's header or footer store once; the number of
	 * its entry there, or -1.
	 */
	private int readHeaderFooter(String id, boolean header, BodyConverter converter) throws Exception {
		String path = packageRels.getResolvedTarget(id);
		Integer known = storyIndexes.get(path);
		if (known == null) {
			known = readStories(path, header ? "hdr" : "ftr", null,
					header ? builder.getParaStore() : builder.getSectionStore(), converter).get(null);
			storyIndexes.put(path, known != null ? known : -1);
		}
		return storyIndexes.get(path);
	}

	/**
	 * Reads the stories of a part into a store, one entry each, separators left out: the stories
	 * are its storyTag children, or its root when storyTag is null. The number of each entry by
	 * the id of its story (null for a root story).
	 */
	private Map<String, Integer> readStories(String path, String root, String storyTag, final PartView stories,
			final BodyConverter converter) throws Exception {
		final Map<String, Integer> entries = new HashMap<String, Integer>();
		if (path == null || reader.getEntry(path) == null) {
			return entries;
		}
		currentRels = path;
		if (packageRels.getSubRels(currentRels) == null) {
			packageRels.loadSubRels(reader, currentRels);
		}
		try {
			parse(path, new DocumentHandler(root, storyTag, new DocumentHandler.StoryListener() {
				@Override
				public void accept(TxbxContent story, Attributes attributes) {
					String type = attribute(attributes, "type");
					if (type != null && !"normal".equals(type)) {
						return;
					}
					Bookmark node = new Bookmark();
					putString(node, 1400, attribute(attributes, "author"));
					putString(node, 1401, attribute(attributes, "initials"));
					String date = attribute(attributes, "date");
					if (date != null) {
						node.put(1402, new DateProperty(parseDate(date)));
					}
					entries.put(attribute(attributes, "id"), stories.addEntry(node));
					try {
						converter.readStory(stories, story);
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}
			}));
		} finally {
			currentRels = null;
			stories.close();
		}
		return entries;
	}

	/** An attribute by its name without prefix, or null. */
	private static String attribute(Attributes attributes, String name) {
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			String qName = attributes.getQName(i);
			if (qName.substring(qName.indexOf(':') + 1).equals(name)) {
				return attributes.getValue(i);
			}
		}
		return null;
	}

	private static void putString(Bookmark props, int key, String value) {
		if (value != null) {
			props.put(key, new StringProperty(value));
		}
	}

	/** A date as the parts give it, such as 2024-05-01T10:20:30Z, in UTC. */
	private static Calendar parseDate(String date) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
		format.setTimeZone(calendar.getTimeZone());
		try {
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			calendar.setTimeInMillis(0);
		}
		return calendar;
	}

	/** The model's number of the comment with this id in the comments part, or -1. */
	final int getCommentIndex(String id) {
		Integer index = commentIndexes.get(id);
		return index != null ? index : -1;
	}

	/** The model's index of a footnote, or of an endnote, by its id; -1 if there is none. */
	final int getNoteIndex(boolean footnote, String id) {
		Integer index = (footnote ? footnoteIndexes : endnoteIndexes).get(id);
		return index != null ? index : -1;
	}

	/** The model's style index of a style id, else of a style name; -1 if neither is known. */
	public final int findStyleIndex(String styleId) {
		Integer index = styleIndexes.get(styleId);
		return index != null ? index : builder.getStyleIndex(styleId);
	}

	/** The model's font index of a font name; a font the font table lacks is added. */
	public final int findFontIndex(String name) {
		if (name == null) {
			return -1;
		}
		Integer index = fontIndexes.get(name);
		if (index == null) {
			addFont(name);
			index = fontIndexes.get(name);
		}
		return index;
	}

	/** The model's list index of a numId, or -1. */
	public final int getListIndex(int numId) {
		Integer index = listIndexes.get(numId);
		return index != null ? index : -1;
	}

	/** Adds a drawing or shape to the model; its index. */
	public final int addGraphic(LayoutItem item) {
		return builder.addShape(item);
	}

	/** The model's picture index of the picture with this relationship id in the part being read. */
	@Override
	public final int getIndexOf(String relationshipId) throws ParseException2 {
		String path = currentRels == null ? packageRels.getResolvedTarget(relationshipId)
				: packageRels.getSubRelTarget(currentRels, relationshipId);
		if (path == null || reader.getEntry(path) == null) {
			return -1;
		}
		Integer index = pictureIndexes.get(path);
		if (index == null) {
			PackagePart picture = new PackagePart(reader, path, contentTypeOf(path));
			pictures.add(picture);
			index = builder.indexOfPicture(picture);
			pictureIndexes.put(path, index);
		}
		return index;
	}

	/** The content type of a part, as the package's [Content_Types].xml gives it. */
	private String contentTypeOf(String path) throws ParseException2 {
		if (contentTypes == null) {
			contentTypes = new ContentTypes();
			try {
				new ContentTypesLoader(reader, contentTypes).load();
			} catch (Exception e) {
				throw new ParseException2(e);
			}
		}
		String type = contentTypes.overrides.get("/" + path);
		return type != null ? type
				: contentTypes.defaults.get(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
	}

	@Override
	public final void writeIntValue(int shapeId) {
		maxId = Math.max(maxId, shapeId);
	}

	/** The highest shape id of the document. */
	public final int getMaxId() {
		return maxId;
	}

	@Override
	public final com.lanrobex.office.wio.docmodel.DocumentModel getStyleSheet() {
		return builder;
	}

	@Override
	public final DocumentSource getProperties() {
		return environment;
	}

	/** The relationships of the package's parts. */
	public final PackageRels getPackageRels() {
		return packageRels;
	}
	// As the VML write context, the reader keeps the markup it is given, element by element and
	// attribute by attribute, at the end of its data file, where a writer copies a range of it
	// into a part again (readRecord); the typed setters describe the shape addSource adds.

	private transient StringBuilder markup = new StringBuilder();
	private transient Stack<String> openElements = new Stack<String>();
	/** The element begun whose start tag is not written yet, and its attributes. */
	private transient String begun;
	private transient Map<String, String> startAttributes = new LinkedHashMap<String, String>();
	private transient Map<String, Short> shortAttributes = new HashMap<String, Short>();
	/** What the typed setters gave of the shape being described, until addSource adds it. */
	private transient Map<String, Object> described = new HashMap<String, Object>();

	@Override
	public final void addElement(VmlElement element) {
		beginElement(element.type.name());
		for (Map.Entry<String, Object> attribute : element.attributes.entrySet()) {
			startAttributes.put(attribute.getKey(), String.valueOf(attribute.getValue()));
		}
		closeWriter();
	}

	/** Ends what is open, keeps it and drops what the import needed. */
	@Override
	public final void close() {
		finishDocument();
		if (dataFile != null) {
			flush();
		}
		try {
			super.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes the markup given so far to the data file. */
	@Override
	public final void flush() {
		try {
			dataFile.seek(dataFile.length());
			dataFile.write(markup.toString().getBytes("UTF-8"));
			markup.setLength(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final void beginElement(String name) {
		endStartTag(false);
		begun = name;
	}

	private void endStartTag(boolean empty) {
		if (begun != null) {
			markup.append('<').append(begun);
			for (Map.Entry<String, String> attribute : startAttributes.entrySet()) {
				markup.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue()))
						.append('"');
			}
			markup.append(empty ? "/>" : ">");
			if (!empty) {
				openElements.push(begun);
			}
			begun = null;
			startAttributes.clear();
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An attribute of the element begun, in the namespace declared at that index if there is one. */
	@Override
	public final void setAttribute(int namespaceIndex, Attribute attribute) {
		boolean prefixed = namespaces != null && namespaceIndex >= 0 && namespaceIndex < namespaces.size();
		startAttributes.put(prefixed ? namespaces.get(namespaceIndex).name + ":" + attribute.name : attribute.name,
				attribute.value);
	}

	@Override
	public final void setFillStyle(int colorType, DocAttribute fill) {
		described.put("fill" + colorType, fill);
	}

	@Override
	public final void setStrokeStyle(int index, LineProperty stroke) {
		described.put("stroke" + index, stroke);
	}

	@Override
	public final void setShapeTypeCode(ListProperties list, int codeType) {
		described.put("type", codeType);
		described.put("list", list);
	}

	@Override
	public final void setTextStyle(ShapeText text) {
		described.put("text", text);
	}

	@Override
	public final void setStringAttribute(String name, String value) {
		startAttributes.put(name, value);
	}

	/** An attribute of the element begun, also kept by name among the short ones given. */
	@Override
	public final void setShortAttribute(String name, Short value) {
		shortAttributes.put(name, value);
		startAttributes.put(name, String.valueOf(value));
	}

	@Override
	public final void setTextAttribute(String name, String value) {
		startAttributes.put(name, value);
	}

	@Override
	public final void writeAttribute(String name, String value) throws ParseException2 {
		startAttributes.put(name, value);
	}

	@Override
	public final void writeString(String text) {
		endStartTag(false);
		markup.append(escape(text));
	}

	/** Gives an attribute of the element begun an empty value. */
	@Override
	public final void clearAttribute(String name) {
		startAttributes.put(name, "");
	}

	@Override
	public final void removeAttribute(String name) {
		startAttributes.remove(name);
	}

	@Override
	public final boolean hasAttribute(String name) {
		return startAttributes.containsKey(name);
	}

	/** The index of the namespace declared with a prefix, from an index on; -1 if none. */
	@Override
	public final int getNamedIndex(int from, String prefix) {
		for (int i = Math.max(0, from); namespaces != null && i < namespaces.size(); i++) {
			if (namespaces.get(i).name.equals(prefix)) {
				return i;
			}
		}
		return -1;
	}

	/** The nearest of the sixteen index colours to an ARGB colour, 0 for automatic. */
	@Override
	public final int getColorIndex(int argb) {
		return ColorSpec.of(argb).getIndex();
	}

	/** Starts a new record: what was given before is kept. */
	@Override
	public final void beginSection() {
		flush();
	}

	/** Drops what was given since the last record was kept. */
	@Override
	public final void resetState() {
		markup.setLength(0);
		openElements.clear();
		begun = null;
		startAttributes.clear();
	}

	/** Ends every element open. */
	@Override
	public final void finishDocument() {
		while (begun != null || !openElements.isEmpty()) {
			closeWriter();
		}
	}

	/** Ends the innermost element. */
	@Override
	public final void closeWriter() {
		if (begun != null) {
			endStartTag(true);
		} else if (!openElements.isEmpty()) {
			markup.append("</").append(openElements.pop()).append('>');
		}
	}

	@Override
	public final void setBorderStyle(CellPropertyCollector border) {
		described.put("border", border);
	}

	/** The model's index of an id of a kind: 0 a style, 1 a font, 2 a list (its numId), 3 a comment. */
	@Override
	public final int lookupId(int kind, String id) {
		switch (kind) {
		case 0:
			return getIndexByName(id);
		case 1:
			return getHashIndex(id);
		case 2:
			return getNumberAt(Integer.parseInt(id));
		default:
			return getLookupIndex(id);
		}
	}

	/** Adds the shape described to the model; its index. */
	@Override
	public final int addSource(LayoutItem shape) {
		described.clear();
		return addGraphic(shape);
	}

	@Override
	public final void setPathList(int index, LinkedList<Attribute> path) {
		described.put("path" + index, path);
	}

	/** Adds a list to the model as the list numbered numId. */
	@Override
	public final void addNode(ListProperties list, int numId) {
		listIndexes.put(numId, builder.addList(list));
	}

	/** Starts a new record, as beginSection does. */
	@Override
	public final void startPage() {
		beginSection();
	}

	/** Ends every element open and keeps the record. */
	@Override
	public final void endPage() {
		finishDocument();
		flush();
	}

	@Override
	public final void setWrapSetting(PropertyCollector wrap) {
		described.put("wrap", wrap);
	}

	@Override
	public final void setPositionData(TransformProperty position) {
		described.put("position", position);
	}

	@Override
	public final void setImageData(ParagraphPropertyCollector image) {
		described.put("image", image);
	}

	/** An int attribute of the element begun, 0 when it has none. */
	@Override
	public final int getIntAttribute(String name) {
		String value = startAttributes.get(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	@Override
	public final int getIndexByName(String name) {
		return findStyleIndex(name);
	}

	@Override
	public final int getNumberAt(int numId) {
		return getListIndex(numId);
	}

	@Override
	public final int getHashIndex(String name) {
		return findFontIndex(name);
	}

	@Override
	public final int getLookupIndex(String commentId) {
		return getCommentIndex(commentId);
	}

	@Override
	public final Editor getDocumentModel() {
		return builder.getEditor();
	}

	@Override
	public final Map<String, Short> getShortAttributes() {
		return shortAttributes;
	}

	@Override
	public final ThemeData getFontTable() {
		return theme;
	}

	/** Parse events are kept as markup. */
	@Override
	public final void onStartElement(String qName, Attributes attributes) {
		beginElement(qName);
		for (int i = 0; i < attributes.getLength(); i++) {
			startAttributes.put(attributes.getQName(i), attributes.getValue(i));
		}
	}

	@Override
	public final void onCharacters(char[] ch, int start, int length) {
		writeString(new String(ch, start, length));
	}

	@Override
	public final void onEndElement(String qName) {
		closeWriter();
	}

	/** Where the next markup kept starts in the data file. */
	@Override
	public final long getOffset() {
		flush();
		try {
			return dataFile.length();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final void begin() {
		flush();
	}

	@Override
	public final int getDepth() {
		return openElements.size();
	}
}
