package com.lanrobex.office.powerpoint.loader.stage;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.color.transform.AlphaFixed;
import com.lanrobex.office.powerpoint.color.transform.ColorTransform;
import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.powerpoint.format.binary.records.base.Record;
import com.lanrobex.office.powerpoint.format.binary.records.document.DocumentContainer;
import com.lanrobex.office.powerpoint.format.binary.records.document.persist.PersistDirectory;
import com.lanrobex.office.powerpoint.format.binary.records.shape.IntValueAtom;
import com.lanrobex.office.powerpoint.format.binary.records.shape.LevelSet;
import com.lanrobex.office.powerpoint.format.binary.records.shape.TextRecord;
import com.lanrobex.office.powerpoint.format.binary.records.slide.NotesSlideAtom;
import com.lanrobex.office.powerpoint.geometry.PresetGeometryProvider;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.shape.ShapeElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.loader.stage.ContentKind.SlideKind;
import com.lanrobex.office.powerpoint.model.shape.ShapeNodeModel;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowLength;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowType;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowWidth;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.Dimension;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.LineStyleConstants;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PresetGeometryProperties;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.RelativeRect;
import com.lanrobex.office.powerpoint.properties2.context.ShapeKey;
import com.lanrobex.office.powerpoint.properties2.text.placeholder.PlaceholderType;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.AnchorType;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.RecordEntity;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherTextboxRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the Escher shapes of a slide, layout, master or notes drawing into the shapes of an
 * {@link ElementContainer}, with the shapes of groups placed on the slide; and a background
 * shape into a {@link BackgroundFill}. Positions become EMU (a master unit is 1/576 inch).
 */
public abstract class ContainerBuilder {
	/** The binary format's shape types, as preset geometries (rectangle for the rest). */
	private static final String[] PRESETS = new String[203];

	static {
		PRESETS[2] = "roundRect";
		PRESETS[3] = "ellipse";
		PRESETS[4] = "diamond";
		PRESETS[5] = "triangle";
		PRESETS[6] = "rtTriangle";
		PRESETS[7] = "parallelogram";
		PRESETS[8] = "trapezoid";
		PRESETS[9] = "hexagon";
		PRESETS[10] = "octagon";
		PRESETS[11] = "plus";
		PRESETS[12] = "star5";
		PRESETS[13] = "rightArrow";
		PRESETS[15] = "homePlate";
		PRESETS[20] = "line";
		PRESETS[32] = "straightConnector1";
		PRESETS[55] = "chevron";
		PRESETS[56] = "pentagon";
		PRESETS[66] = "leftArrow";
		PRESETS[67] = "downArrow";
		PRESETS[68] = "upArrow";
	}

	protected final int recordId;
	protected final PresentationContext elementId;
	/** The picture refs, by index in the document's picture store. */
	protected final Map<Integer, ElementRef> pictures;
	protected final EntityStore store;
	protected final SlideKind kind;
	protected int options;
	private PartRegistry.CounterEntry shapeRefs;

	protected ContainerBuilder(int id, PresentationContext context, Map<Integer, ElementRef> pictures,
			EntityStore store, SlideKind kind) {
		this.recordId = id;
		this.elementId = context;
		this.pictures = pictures;
		this.store = store;
		this.kind = kind;
	}

	/**
	 * Registers the part type that numbers this drawing's shapes.
	 */
	protected final void prepare() {
		PartRegistry.PartTypeKey key = PartRegistry.PartTypeKey.create(ContainerBuilder.class, kind + "_" + recordId);
		synchronized (elementId.partRegistry) {
			if (elementId.partRegistry.get(key) == null)
				elementId.partRegistry.register(key, new PartRegistry.CounterEntry(1L));
		}
		shapeRefs = elementId.partRegistry.get(key);
	}

	/**
	 * The shapes of the drawing; an empty container when there is none.
	 */
	protected final ElementContainer buildContainer(NotesSlideAtom drawing) {
		ElementContainer container = new ElementContainer(shapeRefs.nextRef(), kind.name());
		if (drawing != null) {
			List<EscherContainerRecord> shapes = drawing.shapes();
			// The first shape container is the group's own.
			for (int i = 1; i < shapes.size(); i++)
				addShape(container, shapes.get(i), new double[] {1587.5, 1587.5, 0, 0});
		}
		return container;
	}

	/**
	 * The fill of a background shape, or null when it is not filled.
	 */
	protected final BackgroundFill buildBackground(EscherContainerRecord background) {
		EscherOptRecord opt = background.getChildById(EscherOptRecord.RECORD_ID);
		ColorMap fill = toFill(opt, true);
		return fill == null ? null : BackgroundFill.of(fill);
	}

	/**
	 * Adds a shape, or the shapes of a group. The transform maps the parent's coordinates to EMU:
	 * scale x, scale y, offset x, offset y.
	 */
	private void addShape(ElementContainer container, EscherContainerRecord record, double[] transform) {
		if (record.getRecordId() == EscherContainerRecord.SPGR_CONTAINER) {
			List<EscherContainerRecord> children = record.getChildContainers();
			if (children.isEmpty())
				return;
			EscherContainerRecord group = children.get(0);
			EscherSpgrRecord space = group.getChildById(EscherSpgrRecord.RECORD_ID);
			double[] bounds = anchor(group, transform);
			if (space == null || bounds == null)
				return;
			double sx = space.getRectX2() == space.getRectX1() ? 1 : bounds[2] / (space.getRectX2() - space.getRectX1());
			double sy = space.getRectY2() == space.getRectY1() ? 1 : bounds[3] / (space.getRectY2() - space.getRectY1());
			double[] inner = {sx, sy, bounds[0] - space.getRectX1() * sx, bounds[1] - space.getRectY1() * sy};
			for (int i = 1; i < children.size(); i++)
				addShape(container, children.get(i), inner);
			return;
		}
		EscherSpRecord sp = record.getChildById(EscherSpRecord.RECORD_ID);
		double[] bounds = anchor(record, transform);
		if (sp == null || bounds == null || (sp.getFlags() & EscherSpRecord.FLAG_DELETED) != 0)
			return;
		EscherOptRecord opt = record.getChildById(EscherOptRecord.RECORD_ID);
		ShapeKey placeholder = placeholder(record);
		EscherTextboxRecord textbox = record.getChildById(EscherTextboxRecord.RECORD_ID);
		ElementRef ref = shapeRefs.nextRef();
		String name = "Shape " + sp.getShapeId();
		ShapeElement shape;
		if (textbox != null || placeholder != null) {
			TextShapeElement text = new TextShapeElement(ref, name);
			buildText(text, textbox, opt);
			shape = text;
		} else {
			shape = new ShapeNodeModel(ref, name);
		}
		shape.setPlaceholderKey(placeholder);
		shape.x = Math.round(bounds[0]);
		shape.y = Math.round(bounds[1]);
		shape.width = Math.round(bounds[2]);
		shape.height = Math.round(bounds[3]);
		shape.flipH = (sp.getFlags() & EscherSpRecord.FLAG_FLIPHORIZ) != 0;
		shape.flipV = (sp.getFlags() & EscherSpRecord.FLAG_FLIPVERT) != 0;
		shape.rotation = (int) (value(opt, 4, 0) / 65536.0 * 60000);
		int type = sp.getShapeType();
		String preset = type >= 0 && type < PRESETS.length && PRESETS[type] != null ? PRESETS[type] : "rect";
		shape.geometry = new PresetGeometryProvider(new PresetGeometryProperties(preset, null));
		int picture = value(opt, 260, 0);
		if (picture > 0 && pictures.get(picture - 1) != null) {
			ColorMap.PictureFill fill = new ColorMap.PictureFill(pictures.get(picture - 1));
			fill.cropRect = new RelativeRect(crop(opt, 258), crop(opt, 256), crop(opt, 259), crop(opt, 257));
			shape.fill = fill;
		} else {
			shape.fill = toFill(opt, textbox == null && placeholder == null && type != 202 || isSet(opt, 447, 0x10, 0x100000));
		}
		shape.line = toLine(opt, textbox == null && placeholder == null && type != 202 && picture == 0);
		container.add(shape);
	}

	/**
	 * The shape's bounds in EMU: x, y, width, height; null without an anchor.
	 */
	private static double[] anchor(EscherContainerRecord record, double[] t) {
		EscherClientAnchorRecord client = record.getChildById(EscherClientAnchorRecord.RECORD_ID);
		double left, top, right, bottom;
		if (client != null) {
			top = client.getFlag();
			left = client.getCol1();
			right = client.getDx1();
			bottom = client.getRow1();
		} else {
			EscherChildAnchorRecord child = record.getChildById(EscherChildAnchorRecord.RECORD_ID);
			if (child == null)
				return null;
			left = child.getDx1();
			top = child.getDy1();
			right = child.getDx2();
			bottom = child.getDy2();
		}
		return new double[] {t[2] + left * t[0], t[3] + top * t[1], (right - left) * t[0], (bottom - top) * t[1]};
	}

	/**
	 * The placeholder the shape's client data names, or null.
	 */
	private static ShapeKey placeholder(EscherContainerRecord record) {
		EscherClientDataRecord data = record.getChildById(EscherClientDataRecord.RECORD_ID);
		if (data == null)
			return null;
		byte[] bytes = data.getRemainingData();
		for (Record child : Record.parseChildren(bytes, 0, bytes.length)) {
			// OEPlaceholderAtom: the position, then the placeholder type.
			if (child.type == 3011 && child instanceof AtomRecord && ((AtomRecord) child).data.length >= 5) {
				PlaceholderType type = toPlaceholderType(((AtomRecord) child).data[4] & 0xff);
				return type == null ? null : new ShapeKey(type, null);
			}
		}
		return null;
	}

	private static PlaceholderType toPlaceholderType(int code) {
		switch (code) {
		// A centred title and a subtitle take the master's title and body styles.
		case 1: case 3: case 13: case 15: case 17: return PlaceholderType.Title;
		case 2: case 4: case 6: case 12: case 14: case 16: case 18: return PlaceholderType.Body;
		case 5: case 11: return PlaceholderType.SlideImage;
		case 7: return PlaceholderType.Date;
		case 8: return PlaceholderType.SlideNumber;
		case 9: return PlaceholderType.Footer;
		case 10: return PlaceholderType.Header;
		case 19: case 25: return PlaceholderType.Object;
		case 20: return PlaceholderType.Chart;
		case 21: return PlaceholderType.Table;
		case 22: return PlaceholderType.ClipArt;
		case 23: return PlaceholderType.Diagram;
		case 24: return PlaceholderType.Media;
		case 26: return PlaceholderType.Picture;
		default: return null;
		}
	}

	/**
	 * Fills the text shape from its text box: the text atoms in it, or the slide list text its
	 * outline reference names. Paragraphs end with '\r', line breaks are '\u000b'.
	 */
	private void buildText(TextShapeElement shape, EscherTextboxRecord textbox, EscherOptRecord opt) {
		PropertySet body = shape.textProperties;
		body.put(1907, Dimension.of(Dimension.EMUS, value(opt, 129, 91440)));
		body.put(1908, Dimension.of(Dimension.EMUS, value(opt, 130, 45720)));
		body.put(1909, Dimension.of(Dimension.EMUS, value(opt, 131, 91440)));
		body.put(1910, Dimension.of(Dimension.EMUS, value(opt, 132, 45720)));
		int anchor = value(opt, 135, 0);
		body.put(1915, EnumProperty.of(anchor % 3 == 1 ? (anchor >= 3 ? AnchorType.MIDDLE_CENTER : AnchorType.MIDDLE_LEFT)
				: anchor % 3 == 2 ? (anchor >= 3 ? AnchorType.BOTTOM_CENTER : AnchorType.BOTTOM_LEFT)
				: anchor >= 3 ? AnchorType.TOP_CENTER : AnchorType.TOP_LEFT));
		if (textbox == null)
			return;
		byte[] bytes = textbox.getData();
		List<Record> records = new ArrayList<Record>();
		for (Record r : Record.parseChildren(bytes, 0, bytes.length))
			records.add(r);
		for (Record r : records) {
			if (r instanceof IntValueAtom && r.type == 3998) {
				records = outlineText(((IntValueAtom) r).value);
				break;
			}
		}
		String text = null;
		TextRecord style = null;
		for (Record r : records) {
			if (!(r instanceof TextRecord))
				continue;
			TextRecord t = (TextRecord) r;
			if (t.type == TextRecord.CHARS || t.type == TextRecord.BYTES)
				text = t.getText();
			else if (t.type == TextRecord.STYLE)
				style = t;
		}
		if (text != null)
			addText(shape, text, style);
	}

	/**
	 * The document's default text master style, or null.
	 */
	protected final LevelSet documentLevelSet() {
		RecordEntity entity = (RecordEntity) store.get(new EntityKey("/", "DocumentContainer"));
		if (entity == null || !(entity.record instanceof DocumentContainer))
			return null;
		DocumentContainer document = (DocumentContainer) entity.record;
		return document.slideListHolder != null ? document.slideListHolder.levelSet : null;
	}

	/**
	 * The text records of the index-th text of this slide in the slide list.
	 */
	private List<Record> outlineText(int index) {
		List<Record> result = new ArrayList<Record>();
		RecordEntity entity = (RecordEntity) store.get(new EntityKey("/", "DocumentContainer"));
		if (entity == null || !(entity.record instanceof DocumentContainer))
			return result;
		DocumentContainer document = (DocumentContainer) entity.record;
		for (PersistDirectory list : new PersistDirectory[] {document.slideList, document.masterList, document.notesList}) {
			if (list == null)
				continue;
			for (PersistDirectory.DirectoryEntry entry : list.entries) {
				if (entry.ref.persistId != recordId)
					continue;
				int header = -1;
				for (Record r : entry.texts) {
					if (r instanceof TextRecord && r.type == TextRecord.HEADER)
						header++;
					if (header == index)
						result.add(r);
				}
				return result;
			}
		}
		return result;
	}

	private void addText(TextShapeElement shape, String text, TextRecord style) {
		LevelTextBuilder characters = new LevelTextBuilder(null, null);
		LevelShapeBuilder paragraphs = new LevelShapeBuilder(null, null);
		List<TextRecord.StyleRun> pfRuns = style != null ? style.getRuns(text.length(), true) : new ArrayList<TextRecord.StyleRun>();
		List<TextRecord.StyleRun> cfRuns = style != null ? style.getRuns(text.length(), false) : new ArrayList<TextRecord.StyleRun>();
		int start = 0;
		for (String paragraph : text.split("\r", -1)) {
			int end = start + paragraph.length();
			TextRecord.StyleRun pf = runAt(pfRuns, start);
			ParagraphStyle properties = new ParagraphStyle();
			if (pf != null)
				paragraphs.apply(pf.style, properties);
			List<String> spans = new ArrayList<String>();
			List<ParagraphStyle> spanProperties = new ArrayList<ParagraphStyle>();
			int pos = start;
			do {
				TextRecord.StyleRun cf = runAt(cfRuns, pos);
				int runEnd = cf == null ? end : Math.min(end, runStart(cfRuns, cf) + cf.count);
				if (runEnd <= pos)
					runEnd = end;
				ParagraphStyle span = new ParagraphStyle();
				if (cf != null)
					characters.apply(cf.style, span);
				spans.add(text.substring(pos, runEnd));
				spanProperties.add(span);
				pos = runEnd;
			} while (pos < end);
			shape.addParagraph(pf != null ? Math.max(0, Math.min(4, pf.level)) : 0, properties, spans, spanProperties);
			start = end + 1;
		}
	}

	private static TextRecord.StyleRun runAt(List<TextRecord.StyleRun> runs, int position) {
		int start = 0;
		for (TextRecord.StyleRun run : runs) {
			if (position < start + run.count)
				return run;
			start += run.count;
		}
		return runs.isEmpty() ? null : runs.get(runs.size() - 1);
	}

	private static int runStart(List<TextRecord.StyleRun> runs, TextRecord.StyleRun target) {
		int start = 0;
		for (TextRecord.StyleRun run : runs) {
			if (run == target)
				break;
			start += run.count;
		}
		return start;
	}

	/**
	 * The fill the shape's properties give: none when not filled, else a solid colour, a
	 * gradient or a picture.
	 */
	private ColorMap toFill(EscherOptRecord opt, boolean filledByDefault) {
		if (!(isSet(opt, 447, 0x10, 0x100000) || filledByDefault && !isCleared(opt, 447, 0x10, 0x100000)))
			return null;
		ColorValue color = toColor(value(opt, 385, 0x08000004), value(opt, 386, 65536));
		switch (value(opt, 384, 0)) {
		case 3: {
			int picture = value(opt, 390, 0);
			ElementRef ref = picture > 0 ? pictures.get(picture - 1) : null;
			return ref != null ? new ColorMap.PictureFill(ref) : new ColorMap.SolidFill(color);
		}
		case 4:
		case 5:
		case 6:
		case 7: {
			ColorMap.StyleFill gradient = new ColorMap.StyleFill();
			ColorValue back = toColor(value(opt, 387, 0x08000000), value(opt, 388, 65536));
			int focus = value(opt, 396, 0);
			if (focus == 0) {
				gradient.addStop(color, 0);
				gradient.addStop(back, 100000);
			} else {
				gradient.addStop(back, 0);
				gradient.addStop(color, Math.min(100000, Math.abs(focus) * 1000));
				if (Math.abs(focus) < 100)
					gradient.addStop(back, 100000);
			}
			int angle = value(opt, 395, 0) >> 16;
			gradient.angle = PropertyValues.of(((90 - angle) % 360 + 360) % 360 * 60000);
			return gradient;
		}
		default:
			return new ColorMap.SolidFill(color);
		}
	}

	/**
	 * The line the shape's properties give, or null when it has none.
	 */
	private static LineFormat toLine(EscherOptRecord opt, boolean lineByDefault) {
		if (!(isSet(opt, 511, 0x8, 0x80000) || lineByDefault && !isCleared(opt, 511, 0x8, 0x80000)))
			return null;
		LineFormat line = new LineFormat();
		line.put(1801, new ColorMap.SolidFill(toColor(value(opt, 448, 0x08000001), value(opt, 449, 65536))));
		line.put(1802, Dimension.of(Dimension.EMUS, value(opt, 459, 9525)));
		line.put(1805, EnumProperty.of(toArrow(value(opt, 464, 0))));
		line.put(1808, EnumProperty.of(toArrow(value(opt, 465, 0))));
		line.put(1807, EnumProperty.of(ArrowWidth.values()[Math.min(2, value(opt, 466, 1))]));
		line.put(1806, EnumProperty.of(ArrowLength.values()[Math.min(2, value(opt, 467, 1))]));
		line.put(1810, EnumProperty.of(ArrowWidth.values()[Math.min(2, value(opt, 468, 1))]));
		line.put(1809, EnumProperty.of(ArrowLength.values()[Math.min(2, value(opt, 469, 1))]));
		switch (value(opt, 462, 0)) {
		case 0: line.put(1811, LineStyleConstants.SOLID); break;
		case 2: case 5: line.put(1811, LineStyleConstants.DOT); break;
		case 3: case 8: line.put(1811, LineStyleConstants.DASH_DOT); break;
		case 7: line.put(1811, LineStyleConstants.LONG_DASH); break;
		case 9: line.put(1811, LineStyleConstants.LONG_DASH_DOT); break;
		case 4: case 10: line.put(1811, LineStyleConstants.LONG_DASH_DOT_DOT); break;
		default: line.put(1811, LineStyleConstants.DASH); break;
		}
		return line;
	}

	private static ArrowType toArrow(int code) {
		switch (code) {
		case 1: return ArrowType.TRIANGLE;
		case 2: return ArrowType.STEALTH;
		case 3: return ArrowType.DIAMOND;
		case 4: return ArrowType.OVAL;
		case 5: return ArrowType.ARROW;
		default: return ArrowType.NONE;
		}
	}

	/**
	 * An Escher colour: 0x00BBGGRR, or with flag 0x08 in the top byte the scheme colour of the
	 * low byte. Opacity is 16.16 fixed point.
	 */
	private static ColorValue toColor(int value, int opacity) {
		ImmutableList<ColorTransform> alpha = opacity >= 65536 ? null
				: ImmutableList.<ColorTransform> of(new AlphaFixed((int) (opacity * 100000L / 65536)));
		if ((value & 0x08000000) != 0 && (value & 0xff) < LevelTextBuilder.SCHEME.length)
			return ColorValue.fromSchemeColorWith(LevelTextBuilder.SCHEME[value & 0xff], alpha);
		return ColorValue.fromRgbHexWith((value & 0xff) << 16 | (value & 0xff00) | (value >> 16) & 0xff, alpha);
	}

	private static int crop(EscherOptRecord opt, int id) {
		return (int) (value(opt, id, 0) * 100000L / 65536);
	}

	private static int value(EscherOptRecord opt, int id, int fallback) {
		EscherProperty property = opt == null ? null : opt.lookup(id);
		return property instanceof EscherSimpleProperty ? ((EscherSimpleProperty) property).getPropertyValue() : fallback;
	}

	/** Whether the boolean property's bit is set and marked as given. */
	private static boolean isSet(EscherOptRecord opt, int id, int bit, int use) {
		int v = value(opt, id, 0);
		return (v & use) != 0 && (v & bit) != 0;
	}

	/** Whether the boolean property's bit is cleared and marked as given. */
	private static boolean isCleared(EscherOptRecord opt, int id, int bit, int use) {
		int v = value(opt, id, 0);
		return (v & use) != 0 && (v & bit) == 0;
	}
}
