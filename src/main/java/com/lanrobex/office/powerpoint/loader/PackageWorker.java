package com.lanrobex.office.powerpoint.loader;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.PresentationRegistrar;
import com.lanrobex.office.powerpoint.chart.data.AxisGroup;
import com.lanrobex.office.powerpoint.chart.data.AxisOptions;
import com.lanrobex.office.powerpoint.chart.data.ChartSeries;
import com.lanrobex.office.powerpoint.chart.data.ChartTitle;
import com.lanrobex.office.powerpoint.chart.data.Legend;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.color.transform.AlphaFixed;
import com.lanrobex.office.powerpoint.color.transform.ColorTransform;
import com.lanrobex.office.powerpoint.color.transform.HueModulate;
import com.lanrobex.office.powerpoint.color.transform.HueOffset;
import com.lanrobex.office.powerpoint.color.transform.LuminanceModulate;
import com.lanrobex.office.powerpoint.color.transform.LuminanceOffset;
import com.lanrobex.office.powerpoint.color.transform.SaturationModulate;
import com.lanrobex.office.powerpoint.color.transform.SaturationOffset;
import com.lanrobex.office.powerpoint.color.transform.ShadeTransform;
import com.lanrobex.office.powerpoint.color.transform.TintTransform;
import com.lanrobex.office.powerpoint.format.pptx.PartContent;
import com.lanrobex.office.powerpoint.geometry.ArcToCommand;
import com.lanrobex.office.powerpoint.geometry.CloseCommand;
import com.lanrobex.office.powerpoint.geometry.ConstantGeometryProvider;
import com.lanrobex.office.powerpoint.geometry.CubicBezToCommand;
import com.lanrobex.office.powerpoint.geometry.LineToCommand;
import com.lanrobex.office.powerpoint.geometry.MoveToCommand;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.geometry.PresetGeometryProvider;
import com.lanrobex.office.powerpoint.geometry.QuadBezToCommand;
import com.lanrobex.office.powerpoint.geometry.custom.CustomGeometry;
import com.lanrobex.office.powerpoint.layout.LayoutContext.ColorSlot;
import com.lanrobex.office.powerpoint.layout.chart.ChartEnums.Bound;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.element.ConnectedElement;
import com.lanrobex.office.powerpoint.layout.element.ElementWithRef;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.element.LayoutPlaceholder;
import com.lanrobex.office.powerpoint.layout.element.MasterElement;
import com.lanrobex.office.powerpoint.layout.element.SlideLayout;
import com.lanrobex.office.powerpoint.layout.shape.BackgroundFill;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.layout.shape.FrameElement;
import com.lanrobex.office.powerpoint.layout.shape.ShapeElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.model.chart.AxisNumberFormat;
import com.lanrobex.office.powerpoint.model.chart.SeriesElement;
import com.lanrobex.office.powerpoint.model.chart.text.RichTextBody;
import com.lanrobex.office.powerpoint.model.chart.text.TextRun;
import com.lanrobex.office.powerpoint.model.chart.types.TickMarkType;
import com.lanrobex.office.powerpoint.model.math.RadicalNode;
import com.lanrobex.office.powerpoint.model.math.RunNode;
import com.lanrobex.office.powerpoint.model.math.ScriptsNode;
import com.lanrobex.office.powerpoint.model.math.style.LimitLocation;
import com.lanrobex.office.powerpoint.model.shape.ShapeNodeModel;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowLength;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowType;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowWidth;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.part.PartRegistry;
import com.lanrobex.office.powerpoint.pptx.xml.PartType;
import com.lanrobex.office.powerpoint.pptx.xml.RelationshipsHandler;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationship;
import com.lanrobex.office.powerpoint.pptx.xml.rels.Relationships;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.Dimension;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;
import com.lanrobex.office.powerpoint.properties2.FlagValue;
import com.lanrobex.office.powerpoint.properties2.LineStyleConstants;
import com.lanrobex.office.powerpoint.properties2.NamedProperties;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PresetGeometryProperties;
import com.lanrobex.office.powerpoint.properties2.PropertyGroup;
import com.lanrobex.office.powerpoint.properties2.PropertySet;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.RelativeRect;
import com.lanrobex.office.powerpoint.properties2.StringValue;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;
import com.lanrobex.office.powerpoint.properties2.context.ShapeKey;
import com.lanrobex.office.powerpoint.properties2.enums.ChartOption;
import com.lanrobex.office.powerpoint.properties2.enums.DataLabelsType;
import com.lanrobex.office.powerpoint.properties2.text.RunMarker;
import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;
import com.lanrobex.office.powerpoint.properties2.text.placeholder.PlaceholderType;
import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;
import com.lanrobex.office.powerpoint.properties2.types.Alignment;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineCapStyle;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineJoinStyle;
import com.lanrobex.office.powerpoint.properties2.types.PathShapeType;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.AnchorType;
import com.lanrobex.office.powerpoint.properties2.types.TileFlip;
import com.lanrobex.office.powerpoint.records.ContentEntity;
import com.lanrobex.office.powerpoint.records.Entity;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.FileEntity;
import com.lanrobex.office.powerpoint.styleref.ColorRef;
import com.lanrobex.office.powerpoint.styleref.FontRef;
import com.lanrobex.office.powerpoint.view.chart.BarChart;
import com.lanrobex.office.powerpoint.view.chart.ChartAxis;
import com.lanrobex.office.powerpoint.view.chart.Dimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the presentation model from the parsed parts of a .pptx package: the slide size and
 * default text style, then for each master its theme, text styles, shapes and layouts, then the
 * notes master, the notes and the slides in the order the presentation lists them. Pictures are
 * registered as they are met.
 */
public final class PackageWorker extends Worker {
	private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

	private EntityStore store;
	private PresentationContext context;
	private PresentationRegistrar registrar;
	private final Map<String, ElementRef> pictures = new HashMap<String, ElementRef>();
	private final Map<String, ElementRef> layouts = new HashMap<String, ElementRef>();
	private final Map<String, ElementRef> notes = new HashMap<String, ElementRef>();
	private ElementRef notesMaster;
	/** The part being built, for its relationships and shape refs. */
	private String partPath;
	private Relationships partRelationships;
	private PartRegistry.CounterEntry shapeRefs;

	@Override
	public void doWork(PresentationRegistrar registrar, EntityStore entityStore) throws Exception {
		this.registrar = registrar;
		this.store = entityStore;
		this.context = registrar.presentation;
		progress(0);
		throwIfCancelled();
		String presentationPath = null;
		for (Entity<?> entity : entityStore.entities.values())
			if (entity instanceof ContentEntity && ((ContentEntity) entity).info == PartType.Presentation)
				presentationPath = entity.getKey().getPath();
		PartContent presentation = content(presentationPath);
		if (presentation == null)
			throw new IllegalStateException("No presentation part");
		Relationships rels = relationships(presentationPath);

		EscherPropertyTable properties = new EscherPropertyTable();
		PartContent size = presentation.child("sldSz");
		properties.put(2201, PropertyValues.of(presentation.intAttr("firstSlideNum", 1)));
		properties.put(2202, Dimension.of(Dimension.EMUS, size != null ? size.intAttr("cx", 9144000) : 9144000));
		properties.put(2203, Dimension.of(Dimension.EMUS, size != null ? size.intAttr("cy", 6858000) : 6858000));
		PartContent notesSize = presentation.child("notesSz");
		if (notesSize != null) {
			properties.put(2205, Dimension.of(Dimension.EMUS, notesSize.intAttr("cx", 0)));
			properties.put(2206, Dimension.of(Dimension.EMUS, notesSize.intAttr("cy", 0)));
		}
		properties.put(2229, ValueHolder.of(listStyle(presentation.child("defaultTextStyle"))));
		registrar.setSlideStore(properties);
		progress(1000);

		List<String> masterPaths = targets(presentation.child("sldMasterIdLst"), "sldMasterId", presentationPath, rels);
		for (int i = 0; i < masterPaths.size(); i++) {
			throwIfCancelled();
			buildMaster(masterPaths.get(i));
			progress(1000 + 3000 * (i + 1) / masterPaths.size());
		}
		List<String> slidePaths = targets(presentation.child("sldIdLst"), "sldId", presentationPath, rels);
		for (String slidePath : slidePaths) {
			Relationship notesRel = find(relationships(slidePath), "notesSlide");
			if (notesRel != null)
				buildNotes(resolve(slidePath, notesRel.target));
		}
		progress(5000);
		for (int i = 0; i < slidePaths.size(); i++) {
			throwIfCancelled();
			buildSlide(slidePaths.get(i));
			progress(5000 + 5000 * (i + 1) / slidePaths.size());
		}
		progress(10000);
	}

	private void progress(int value) {
		if (callback != null)
			callback.onWorkProgress(value);
	}

	// ---------------------------------------------------------------- parts

	private PartContent content(String path) {
		Entity<?> entity = path == null ? null : store.get(new EntityKey("/", path));
		return entity instanceof ContentEntity && ((ContentEntity) entity).document != null
				? ((ContentEntity) entity).getContent() : null;
	}

	private Relationships relationships(String path) {
		int slash = path.lastIndexOf('/');
		Entity<?> entity = store.get(new EntityKey("/", path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + ".rels"));
		if (entity instanceof ContentEntity && ((ContentEntity) entity).document instanceof RelationshipsHandler)
			return ((RelationshipsHandler) ((ContentEntity) entity).document).getRelationships();
		return new Relationships();
	}

	private static Relationship find(Relationships rels, String type) {
		for (Relationship r : rels.relationships)
			if ((REL + type).equals(r.type))
				return r;
		return null;
	}

	private static List<Relationship> findAll(Relationships rels, String type) {
		List<Relationship> result = new ArrayList<Relationship>();
		for (Relationship r : rels.relationships)
			if ((REL + type).equals(r.type))
				result.add(r);
		return result;
	}

	/** The absolute path of a target relative to a part. */
	private static String resolve(String partPath, String target) {
		return new EntityKey(partPath, target).getPath();
	}

	private static List<String> targets(PartContent list, String item, String partPath, Relationships rels) {
		List<String> result = new ArrayList<String>();
		if (list != null)
			for (PartContent id : list.children(item)) {
				Relationship r = rels.find(id.attr("id"));
				if (r != null)
					result.add(resolve(partPath, r.target));
			}
		return result;
	}

	// ---------------------------------------------------------------- masters, layouts, slides

	private void buildMaster(String path) {
		PartContent master = content(path);
		if (master == null)
			return;
		Relationships rels = relationships(path);
		Relationship themeRel = find(rels, "theme");
		partPath = themeRel != null ? resolve(path, themeRel.target) : path;
		partRelationships = relationships(partPath);
		BackgroundRef theme = buildTheme(themeRel != null ? content(partPath) : null,
				master.child("clrMap"));
		ElementRef ref = context.partRegistry.get(PresentationContext.drawingKey).nextRef();
		MasterElement element = new MasterElement(context, theme, container(path, master.child("cSld")));
		PartContent styles = master.child("txStyles");
		if (styles != null) {
			element.bounds = listStyle(styles.child("titleStyle"));
			element.insets = listStyle(styles.child("bodyStyle"));
			element.margins = listStyle(styles.child("otherStyle"));
		}
		element.setBackground(background(master.child("cSld")));
		registrar.addMaster(ref, element);
		for (Relationship layoutRel : findAll(rels, "slideLayout")) {
			String layoutPath = resolve(path, layoutRel.target);
			PartContent layout = content(layoutPath);
			if (layout == null || layouts.containsKey(layoutPath))
				continue;
			ElementRef layoutRef = context.partRegistry.get(element.key).nextRef();
			LayoutPlaceholder placeholder = new LayoutPlaceholder(context, container(layoutPath, layout.child("cSld")), ref);
			placeholder.showMasterShapes = layout.boolAttr("showMasterSp", true);
			placeholder.setBackground(background(layout.child("cSld")));
			registrar.addLayout(layoutRef, placeholder);
			layouts.put(layoutPath, layoutRef);
		}
	}

	private void buildNotes(String path) {
		PartContent notesSlide = content(path);
		if (notesSlide == null || notes.containsKey(path))
			return;
		if (notesMaster == null) {
			Relationship masterRel = find(relationships(path), "notesMaster");
			String masterPath = masterRel != null ? resolve(path, masterRel.target) : null;
			PartContent master = content(masterPath);
			if (master == null)
				return;
			Relationship themeRel = find(relationships(masterPath), "theme");
			partPath = themeRel != null ? resolve(masterPath, themeRel.target) : masterPath;
			partRelationships = relationships(partPath);
			BackgroundRef theme = buildTheme(themeRel != null ? content(partPath) : null,
					master.child("clrMap"));
			SlideLayout layout = new SlideLayout(context, theme, container(masterPath, master.child("cSld")));
			layout.setBackground(background(master.child("cSld")));
			PartContent style = master.child("notesStyle");
			if (style != null)
				layout.bounds = listStyle(style);
			notesMaster = context.partRegistry.get(PresentationContext.backgroundKey).nextRef();
			registrar.addBackground(notesMaster, layout);
		}
		ElementRef ref = context.partRegistry.get(context.getBackground(notesMaster).key).nextRef();
		ElementWithRef element = new ElementWithRef(context, container(path, notesSlide.child("cSld")), notesMaster);
		registrar.addDrawing(ref, element);
		notes.put(path, ref);
	}

	private void buildSlide(String path) {
		PartContent slide = content(path);
		Relationships rels = relationships(path);
		Relationship layoutRel = find(rels, "slideLayout");
		ElementRef layout = layoutRel != null ? layouts.get(resolve(path, layoutRel.target)) : null;
		if (slide == null || layout == null)
			return;
		Relationship notesRel = find(rels, "notesSlide");
		ConnectedElement element = new ConnectedElement(context, container(path, slide.child("cSld")), layout,
				notesRel != null ? notes.get(resolve(path, notesRel.target)) : null);
		element.showMasterShapes = slide.boolAttr("showMasterSp", true);
		element.setBackground(background(slide.child("cSld")));
		element.visibleA = !"0".equals(slide.attr("show"));
		registrar.addSlide(element);
	}

	private BackgroundFill background(PartContent cSld) {
		PartContent bg = cSld != null ? cSld.child("bg") : null;
		if (bg == null)
			return null;
		PartContent bgPr = bg.child("bgPr");
		if (bgPr != null) {
			ColorMap fill = fill(bgPr);
			return fill != null ? BackgroundFill.of(fill) : null;
		}
		PartContent bgRef = bg.child("bgRef");
		return bgRef != null ? new BackgroundFill(FontRef.create(bgRef.intAttr("idx", 0), color(bgRef))) : null;
	}

	// ---------------------------------------------------------------- theme

	private BackgroundRef buildTheme(PartContent theme, PartContent clrMap) {
		BackgroundRef.ThemeBuilderHelper helper = new BackgroundRef.ThemeBuilderHelper();
		PartContent elements = theme != null ? theme.child("themeElements") : null;
		Map<String, ColorValue> scheme = new HashMap<String, ColorValue>();
		PartContent clrScheme = elements != null ? elements.child("clrScheme") : null;
		if (clrScheme != null)
			for (PartContent c : clrScheme.children())
				scheme.put(c.name, color(c));
		String[][] slots = {{"dk1", "Dark1"}, {"lt1", "Light1"}, {"dk2", "Dark2"}, {"lt2", "Light2"},
				{"accent1", "Accent1"}, {"accent2", "Accent2"}, {"accent3", "Accent3"}, {"accent4", "Accent4"},
				{"accent5", "Accent5"}, {"accent6", "Accent6"}, {"hlink", "Hyperlink"}, {"folHlink", "HyperlinkFollowed"}};
		for (String[] slot : slots)
			if (scheme.containsKey(slot[0]))
				helper.set(ColorSlot.valueOf(slot[1]), scheme.get(slot[0]));
		String[][] mapped = {{"bg1", "Background1", "lt1"}, {"tx1", "Text1", "dk1"}, {"bg2", "Background2", "lt2"},
				{"tx2", "Text2", "dk2"}};
		for (String[] m : mapped) {
			String name = clrMap != null ? clrMap.attr(m[0], m[2]) : m[2];
			if (scheme.containsKey(name))
				helper.set(ColorSlot.valueOf(m[1]), scheme.get(name));
		}
		PartContent format = elements != null ? elements.child("fmtScheme") : null;
		if (format != null) {
			PartContent fills = format.child("fillStyleLst");
			if (fills != null)
				for (PartContent f : fills.children())
					helper.addFill(fillElement(f));
			PartContent backgrounds = format.child("bgFillStyleLst");
			if (backgrounds != null)
				for (PartContent f : backgrounds.children())
					helper.addBackgroundFill(fillElement(f));
			PartContent lines = format.child("lnStyleLst");
			if (lines != null)
				for (PartContent l : lines.children("ln"))
					helper.addLine(line(l));
		}
		PartContent fonts = elements != null ? elements.child("fontScheme") : null;
		if (fonts != null)
			helper.setFonts(typeface(fonts.find("majorFont", "latin")), typeface(fonts.find("minorFont", "latin")));
		return helper.build(context);
	}

	private static String typeface(PartContent font) {
		return font != null ? font.attr("typeface") : null;
	}

	// ---------------------------------------------------------------- shapes

	private ElementContainer container(String path, PartContent cSld) {
		partPath = path;
		partRelationships = relationships(path);
		PartRegistry.PartTypeKey key = PartRegistry.PartTypeKey.create(PackageWorker.class, path);
		if (context.partRegistry.get(key) == null)
			context.partRegistry.register(key, new PartRegistry.CounterEntry(1L));
		shapeRefs = context.partRegistry.get(key);
		ElementContainer container = new ElementContainer(shapeRefs.nextRef(), path);
		PartContent tree = cSld != null ? cSld.child("spTree") : null;
		if (tree != null)
			addShapes(container, tree, new double[] {1, 1, 0, 0});
		return container;
	}

	/**
	 * Adds the shapes of a tree; the transform maps the group's child coordinates to the slide's:
	 * scale x, scale y, offset x, offset y.
	 */
	private void addShapes(ElementContainer container, PartContent tree, double[] t) {
		for (PartContent node : tree.children()) {
			if (node.name.equals("grpSp")) {
				PartContent xfrm = node.find("grpSpPr", "xfrm");
				double[] inner = t;
				if (xfrm != null && xfrm.child("off") != null && xfrm.child("ext") != null && xfrm.child("chOff") != null
						&& xfrm.child("chExt") != null) {
					double x = t[2] + t[0] * xfrm.child("off").intAttr("x", 0), y = t[3] + t[1] * xfrm.child("off").intAttr("y", 0);
					double w = t[0] * xfrm.child("ext").intAttr("cx", 0), h = t[1] * xfrm.child("ext").intAttr("cy", 0);
					int chw = xfrm.child("chExt").intAttr("cx", 0), chh = xfrm.child("chExt").intAttr("cy", 0);
					double sx = chw == 0 ? 1 : w / chw, sy = chh == 0 ? 1 : h / chh;
					inner = new double[] {sx, sy, x - xfrm.child("chOff").intAttr("x", 0) * sx, y - xfrm.child("chOff").intAttr("y", 0) * sy};
				}
				addShapes(container, node, inner);
			} else if (node.name.equals("sp") || node.name.equals("cxnSp") || node.name.equals("pic")) {
				container.add(shape(node, t));
			} else if (node.name.equals("graphicFrame") && node.find("graphic", "graphicData", "tbl") != null) {
				container.add(table(node, t));
			} else if (node.name.equals("graphicFrame") && node.find("graphic", "graphicData", "chart") != null) {
				container.add(chart(node, t));
			}
		}
	}

	private ShapeElement shape(PartContent node, double[] t) {
		PartContent nv = node.child(node.name.equals("sp") ? "nvSpPr" : node.name.equals("pic") ? "nvPicPr" : "nvCxnSpPr");
		PartContent cNvPr = nv != null ? nv.child("cNvPr") : null;
		String name = cNvPr != null ? cNvPr.attr("name", "") : "";
		PartContent txBody = node.child("txBody");
		PartContent ph = nv != null ? nv.find("nvPr", "ph") : null;
		ShapeElement shape;
		if (txBody != null || ph != null) {
			TextShapeElement text = new TextShapeElement(shapeRefs.nextRef(), name);
			if (txBody != null)
				text(text, txBody);
			shape = text;
		} else {
			shape = new ShapeNodeModel(shapeRefs.nextRef(), name);
		}
		if (ph != null)
			shape.setPlaceholderKey(new ShapeKey(placeholderType(ph.attr("type")),
					ph.attr("idx") != null ? Integer.valueOf(ph.intAttr("idx", 0)) : null));
		shape.hidden = cNvPr != null && cNvPr.boolAttr("hidden", false);
		PartContent spPr = node.child("spPr");
		PartContent xfrm = spPr != null ? spPr.child("xfrm") : null;
		if (xfrm != null && xfrm.child("off") != null && xfrm.child("ext") != null) {
			shape.x = Math.round(t[2] + t[0] * xfrm.child("off").intAttr("x", 0));
			shape.y = Math.round(t[3] + t[1] * xfrm.child("off").intAttr("y", 0));
			shape.width = Math.round(t[0] * xfrm.child("ext").intAttr("cx", 0));
			shape.height = Math.round(t[1] * xfrm.child("ext").intAttr("cy", 0));
			shape.rotation = xfrm.intAttr("rot", 0);
			shape.flipH = xfrm.boolAttr("flipH", false);
			shape.flipV = xfrm.boolAttr("flipV", false);
		}
		if (spPr != null) {
			shape.geometry = geometry(spPr);
			shape.fill = fill(spPr);
			PartContent ln = spPr.child("ln");
			if (ln != null)
				shape.line = line(ln);
		}
		PartContent blip = node.find("blipFill");
		if (blip != null && shape.fill == null)
			shape.fill = fillElement(blip);
		PartContent style = node.child("style");
		if (style != null) {
			PartContent fillRef = style.child("fillRef"), lnRef = style.child("lnRef");
			if (fillRef != null)
				shape.fillRef = FontRef.create(fillRef.intAttr("idx", 0), color(fillRef));
			if (lnRef != null)
				shape.lineRef = ColorRef.create(lnRef.intAttr("idx", 0), color(lnRef));
			PartContent fontRef = style.child("fontRef");
			if (fontRef != null && shape instanceof TextShapeElement && color(fontRef) != null)
				((TextShapeElement) shape).textProperties.put(1922, color(fontRef));
		}
		return shape;
	}

	/** A table frame: its grid and its cells, merged cells spanning their columns and rows. */
	private FrameElement table(PartContent node, double[] t) {
		PartContent cNvPr = node.find("nvGraphicFramePr", "cNvPr");
		FrameElement frame = new FrameElement(shapeRefs.nextRef(), cNvPr != null ? cNvPr.attr("name", "") : "");
		place(frame, node.child("xfrm"), t);
		PartContent tbl = node.find("graphic", "graphicData", "tbl");
		List<PartContent> cols = tbl.child("tblGrid") != null ? tbl.child("tblGrid").children("gridCol") : new ArrayList<PartContent>();
		List<PartContent> rows = tbl.children("tr");
		frame.columns = new long[cols.size()];
		for (int c = 0; c < cols.size(); c++)
			frame.columns[c] = Math.round(t[0] * cols.get(c).intAttr("w", 0));
		frame.rows = new long[rows.size()];
		for (int r = 0; r < rows.size(); r++)
			frame.rows[r] = Math.round(t[1] * rows.get(r).intAttr("h", 0));
		long top = 0;
		for (int r = 0; r < rows.size(); r++) {
			List<PartContent> tcs = rows.get(r).children("tc");
			long left = 0;
			for (int c = 0; c < tcs.size() && c < frame.columns.length; c++) {
				PartContent tc = tcs.get(c);
				long width = 0, height = 0;
				for (int i = c; i < Math.min(frame.columns.length, c + tc.intAttr("gridSpan", 1)); i++)
					width += frame.columns[i];
				for (int i = r; i < Math.min(frame.rows.length, r + tc.intAttr("rowSpan", 1)); i++)
					height += frame.rows[i];
				if (!tc.boolAttr("hMerge", false) && !tc.boolAttr("vMerge", false)) {
					TextShapeElement cell = new TextShapeElement(shapeRefs.nextRef(), "cell");
					if (tc.child("txBody") != null)
						text(cell, tc.child("txBody"));
					PartContent tcPr = tc.child("tcPr");
					String[][] insets = {{"marL", "1907", "91440"}, {"marT", "1908", "45720"}, {"marR", "1909", "91440"}, {"marB", "1910", "45720"}};
					for (String[] inset : insets)
						cell.textProperties.put(Integer.parseInt(inset[1]), Dimension.of(Dimension.EMUS,
								tcPr != null ? tcPr.intAttr(inset[0], Integer.parseInt(inset[2])) : Integer.parseInt(inset[2])));
					if (tcPr != null) {
						cell.fill = fill(tcPr);
						PartContent border = tcPr.child("lnB") != null ? tcPr.child("lnB") : tcPr.child("lnL");
						if (border != null)
							cell.line = line(border);
					}
					cell.x = left;
					cell.y = top;
					cell.width = width;
					cell.height = height;
					frame.cells.add(cell);
				}
				left += frame.columns[c];
			}
			top += frame.rows[r];
		}
		return frame;
	}

	/** Places a graphic frame as its transform gives it. */
	private static void place(BaseShape frame, PartContent xfrm, double[] t) {
		if (xfrm != null && xfrm.child("off") != null && xfrm.child("ext") != null) {
			frame.x = Math.round(t[2] + t[0] * xfrm.child("off").intAttr("x", 0));
			frame.y = Math.round(t[3] + t[1] * xfrm.child("off").intAttr("y", 0));
			frame.width = Math.round(t[0] * xfrm.child("ext").intAttr("cx", 0));
			frame.height = Math.round(t[1] * xfrm.child("ext").intAttr("cy", 0));
		}
	}

	// ---------------------------------------------------------------- charts

	/**
	 * A chart frame, from its chart part: the chart's style, fills, title and legend, the axes of
	 * its plot area, its line groups (the first on the primary axes, a second on the secondary)
	 * or its bar group, and their series.
	 */
	private ChartShape chart(PartContent node, double[] t) {
		PartContent cNvPr = node.find("nvGraphicFramePr", "cNvPr");
		ChartShape shape = new ChartShape(shapeRefs.nextRef(), cNvPr != null ? cNvPr.attr("name", "") : "");
		place(shape, node.child("xfrm"), t);
		Relationship rel = partRelationships.find(node.find("graphic", "graphicData", "chart").attr("id"));
		PartContent space = rel != null ? content(resolve(partPath, rel.target)) : null;
		PartContent chart = space != null ? space.child("chart") : null;
		PartContent plot = chart != null ? chart.child("plotArea") : null;
		if (plot == null)
			return shape;
		PartContent style = space.child("style") != null ? space.child("style") : space.find("AlternateContent", "Fallback", "style");
		int styleId = style != null ? style.intAttr("val", 2) : 2;
		shape.chartStyle = PropertyValues.of(styleId >= 1 && styleId <= 48 ? styleId : 2);
		StyleContainer text = textStyle(space.child("txPr"), null);
		if (space.child("spPr") != null)
			shape.fillMap = fill(space.child("spPr"));
		if (plot.child("spPr") != null)
			shape.outlineMap = fill(plot.child("spPr"));
		shape.plotAreaLayout = layout(plot.child("layout"));

		ChartShape.Builder axes = new ChartShape.Builder();
		for (PartContent ax : plot.children()) {
			int id = ax.child("axId") != null ? ax.child("axId").intAttr("val", 0) : 0;
			int crossing = ax.child("crossAx") != null ? ax.child("crossAx").intAttr("val", 0) : 0;
			if (ax.name.equals("valAx")) {
				AxisOptions.AxisOptionsBuilder builder = new AxisOptions.AxisOptionsBuilder(id, crossing, axes);
				Double min = number(ax.find("scaling", "min")), max = number(ax.find("scaling", "max"));
				if (min != null)
					builder.setMinimum(DoubleValue.of(min));
				if (max != null)
					builder.setMaximum(DoubleValue.of(max));
				if (ax.child("crossBetween") != null)
					builder.setCrossBetween(EnumProperty.of("midCat".equals(ax.child("crossBetween").attr("val"))
							? AxisOptions.AxisCrossBetween.MidpointOfCategory : AxisOptions.AxisCrossBetween.Between));
				if (ax.child("numFmt") != null)
					builder.setCrossingAxis(new AxisNumberFormat(ax.child("numFmt").attr("formatCode")));
				axis(builder.build(), ax, text);
			} else if (ax.name.equals("catAx") || ax.name.equals("dateAx")) {
				AxisGroup.Builder builder = new AxisGroup.Builder(id, crossing, axes);
				if (ax.child("tickLblSkip") != null)
					builder.setTickSkip(Math.max(1, ax.child("tickLblSkip").intAttr("val", 1)));
				axis(builder.build(), ax, text);
			}
		}

		List<SeriesElement> all = new ArrayList<SeriesElement>();
		for (PartContent group : plot.children()) {
			boolean line = group.name.equals("lineChart"), bar = group.name.equals("barChart");
			if (!line && !bar || line && shape.secondary != null || bar && shape.barChart != null)
				continue;
			List<SeriesElement> series = new ArrayList<SeriesElement>();
			for (PartContent ser : group.children("ser"))
				series.add(series(ser, line));
			all.addAll(series);
			List<PropertyValues> ids = new ArrayList<PropertyValues>();
			for (PartContent axId : group.children("axId"))
				ids.add(PropertyValues.of(axId.intAttr("val", 0)));
			ChartOption grouping = grouping(group.child("grouping"));
			if (line) {
				ChartAxis.Builder builder = new ChartAxis.Builder(shapeRefs.nextRef(), group.name);
				if (ids.size() == 2) {
					builder.primaryAxisId = ids.get(0);
					builder.secondaryAxisId = ids.get(1);
				}
				builder.bulletList = grouping != null ? EnumProperty.of(grouping) : null;
				group(builder, axes, series);
				if (shape.primary == null)
					shape.primary = builder.build(context);
				else
					shape.secondary = builder.build(context);
			} else {
				BarChart.Builder builder = new BarChart.Builder(shapeRefs.nextRef(), group.name);
				builder.seriesIds = ids;
				if (group.child("gapWidth") != null)
					builder.gapWidth = PropertyValues.of(group.child("gapWidth").intAttr("val", 150));
				if (group.child("overlap") != null)
					builder.overlap = PropertyValues.of(group.child("overlap").intAttr("val", 0));
				builder.dataLabels = EnumProperty.of(group.child("barDir") != null
						&& "bar".equals(group.child("barDir").attr("val")) ? DataLabelsType.Bar : DataLabelsType.Col);
				builder.categoryLabels = grouping != null ? EnumProperty.of(grouping) : null;
				group(builder, axes, series);
				shape.barChart = builder.build(context);
			}
		}
		shape.series = new SeriesSet(all);

		PartContent title = chart.child("title");
		if (title != null && !(chart.child("autoTitleDeleted") != null && chart.child("autoTitleDeleted").boolAttr("val", false))) {
			shape.title = new ChartTitle();
			PartContent rich = title.find("tx", "rich");
			if (rich != null) {
				shape.title.richText = new RichTextBody<java.io.Serializable>();
				for (PartContent p : rich.children("p")) {
					StringBuilder runs = new StringBuilder();
					for (PartContent r : p.children("r"))
						runs.append(r.child("t") != null ? r.child("t").getText() : "");
					shape.title.richText.getContent().add(new TextRun(runs.toString()));
				}
			} else if (all.size() == 1 && ((ChartSeries) all.get(0)).getNames() != null) {
				shape.title.fallbackTitle = ((ChartSeries) all.get(0)).getNames()[0];
			}
			shape.title.textProperties = textStyle(rich != null ? rich : title.child("txPr"), text);
			shape.title.titleLayout = layout(title.child("layout"));
			shape.title.titleStyle = BooleanValue.of(title.child("overlay") != null && title.child("overlay").boolAttr("val", false));
		}
		PartContent legend = chart.child("legend");
		if (legend != null) {
			shape.legend = new Legend();
			String pos = legend.child("legendPos") != null ? legend.child("legendPos").attr("val", "r") : "r";
			shape.legend.position = "b".equals(pos) ? Legend.Position.Bottom : "t".equals(pos) ? Legend.Position.Top
					: "l".equals(pos) ? Legend.Position.Left : "tr".equals(pos) ? Legend.Position.TopRight : Legend.Position.Right;
			shape.legend.manualLayout = layout(legend.child("layout"));
			shape.legend.overlay = BooleanValue.of(legend.child("overlay") != null && legend.child("overlay").boolAttr("val", false));
			shape.legend.textProperties = textStyle(legend.child("txPr"), text);
			for (PartContent entry : legend.children("legendEntry"))
				if (entry.child("idx") != null && entry.child("txPr") != null)
					shape.legend.entryTextProperties.put(entry.child("idx").intAttr("val", 0),
							textStyle(entry.child("txPr"), shape.legend.textProperties));
		}
		return shape;
	}

	/** What the axes share: orientation, text, line, gridlines, tick marks and crossing. */
	private void axis(com.lanrobex.office.powerpoint.chart.data.ChartAxis axis, PartContent ax, StyleContainer text) {
		PartContent orientation = ax.find("scaling", "orientation");
		if (orientation != null && "maxMin".equals(orientation.attr("val")))
			axis.orientation = EnumProperty.of(Bound.MaxMin);
		axis.textProperties = textStyle(ax.child("txPr"), text);
		PartContent ln = ax.find("spPr", "ln");
		if (ln != null)
			axis.line = line(ln);
		axis.majorGridlineFormat = gridlines(ax.child("majorGridlines"));
		axis.minorGridlineFormat = gridlines(ax.child("minorGridlines"));
		axis.majorTickMark = tickMark(ax.child("majorTickMark"));
		axis.minorTickMark = tickMark(ax.child("minorTickMark"));
		Double crossesAt = number(ax.child("crossesAt"));
		if (crossesAt != null)
			axis.crossesAt = DoubleValue.of(crossesAt);
	}

	private LineFormat gridlines(PartContent gridlines) {
		if (gridlines == null)
			return null;
		PartContent ln = gridlines.find("spPr", "ln");
		return ln != null ? line(ln) : LineFormat.EMPTY;
	}

	private static TickMarkType tickMark(PartContent mark) {
		String value = mark != null ? mark.attr("val", "cross") : "cross";
		return "in".equals(value) ? TickMarkType.In : "out".equals(value) ? TickMarkType.Out
				: "none".equals(value) ? TickMarkType.None : TickMarkType.Cross;
	}

	private static ChartOption grouping(PartContent grouping) {
		String value = grouping != null ? grouping.attr("val", "") : "";
		return "stacked".equals(value) ? ChartOption.Stacked : "percentStacked".equals(value) ? ChartOption.PercentStacked
				: "clustered".equals(value) ? ChartOption.Clustered : "standard".equals(value) ? ChartOption.Standard : null;
	}

	private static void group(com.lanrobex.office.powerpoint.view.chart.ChartNode.Builder builder, ChartShape.Builder axes,
			List<SeriesElement> series) {
		builder.axes = axes.valueAxes;
		builder.axisGroups = axes.categoryAxes;
		builder.seriesSet = new SeriesSet(series);
	}

	/** A series: its name, categories and values, and its fill (a line series': its line's) and line. */
	private ChartSeries series(PartContent ser, boolean line) {
		Dimensions.Factory builder = new Dimensions.Factory(ser.child("idx") != null ? ser.child("idx").intAttr("val", 0) : 0,
				ser.child("order") != null ? ser.child("order").intAttr("val", 0) : 0);
		PartContent tx = ser.child("tx");
		builder.names = tx == null ? null : tx.child("v") != null ? new String[] {tx.child("v").getText()} : points(tx);
		builder.categories = points(ser.child("cat"));
		String[] values = points(ser.child("val"));
		if (values != null) {
			builder.values = new double[values.length];
			for (int i = 0; i < values.length; i++)
				builder.values[i] = values[i] != null ? parse(values[i], 0) : 0;
		}
		if (builder.categories == null) {
			// Without categories the points are numbered from 1.
			builder.categories = new String[builder.values.length];
			for (int i = 0; i < builder.categories.length; i++)
				builder.categories[i] = String.valueOf(i + 1);
		}
		PartContent spPr = ser.child("spPr");
		if (spPr != null) {
			builder.colorMap = line ? (spPr.child("ln") != null ? fill(spPr.child("ln")) : null) : fill(spPr);
			if (spPr.child("ln") != null)
				builder.line = line(spPr.child("ln"));
		}
		return builder.getDimensions();
	}

	/** The points of a series' data, cached or literal (ptCount of them; missing ones null), or null. */
	private static String[] points(PartContent data) {
		if (data == null)
			return null;
		PartContent cache = data.find("strRef", "strCache");
		if (cache == null)
			cache = data.find("numRef", "numCache");
		if (cache == null)
			cache = data.child("strLit") != null ? data.child("strLit") : data.child("numLit");
		if (cache == null)
			return null;
		List<PartContent> pts = cache.children("pt");
		String[] points = new String[cache.child("ptCount") != null ? cache.child("ptCount").intAttr("val", pts.size()) : pts.size()];
		for (PartContent pt : pts) {
			int idx = pt.intAttr("idx", -1);
			if (idx >= 0 && idx < points.length && pt.child("v") != null)
				points[idx] = pt.child("v").getText();
		}
		return points;
	}

	private static double parse(String value, double fallback) {
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static Double number(PartContent element) {
		return element != null && element.attr("val") != null ? parse(element.attr("val"), 0) : null;
	}

	/** A manual layout (its x, y, width and height all given), or null. */
	private static ManualLayout layout(PartContent layout) {
		PartContent manual = layout != null ? layout.child("manualLayout") : null;
		if (manual == null)
			return null;
		ManualLayout set = new ManualLayout();
		set.put(3004, EnumProperty.of("edge".equals(manual.child("wMode") != null ? manual.child("wMode").attr("val") : null)
				? AdjustValueType.Edge : AdjustValueType.Factor));
		set.put(3005, EnumProperty.of("edge".equals(manual.child("hMode") != null ? manual.child("hMode").attr("val") : null)
				? AdjustValueType.Edge : AdjustValueType.Factor));
		String[] names = {"x", "y", "w", "h"};
		for (int i = 0; i < 4; i++) {
			Double value = number(manual.child(names[i]));
			if (value == null)
				return null;
			set.put(3006 + i, DoubleValue.of(value));
		}
		return set;
	}

	/** The text style of a part's text properties (its default run), the rest from the fallback. */
	private static StyleContainer textStyle(PartContent txPr, StyleContainer fallback) {
		PartContent rPr = txPr != null ? txPr.find("p", "pPr", "defRPr") : null;
		if (rPr == null)
			return fallback;
		StyleContainer style = new StyleContainer();
		if (fallback != null) {
			style.size = fallback.size;
			style.bold = fallback.bold;
			style.italic = fallback.italic;
			style.underline = fallback.underline;
			style.color = fallback.color;
			style.latinTypeface = fallback.latinTypeface;
			style.eastAsianTypeface = fallback.eastAsianTypeface;
		}
		if (rPr.attr("sz") != null)
			style.size = rPr.intAttr("sz", 1000);
		if (rPr.attr("b") != null)
			style.bold = rPr.boolAttr("b", false);
		if (rPr.attr("i") != null)
			style.italic = rPr.boolAttr("i", false);
		if (rPr.attr("u") != null)
			style.underline = !"none".equals(rPr.attr("u"));
		if (rPr.child("solidFill") != null)
			style.color = color(rPr.child("solidFill"));
		if (typeface(rPr.child("latin")) != null)
			style.latinTypeface = typeface(rPr.child("latin"));
		if (typeface(rPr.child("ea")) != null)
			style.eastAsianTypeface = typeface(rPr.child("ea"));
		return style;
	}

	private static PlaceholderType placeholderType(String type) {
		if (type == null)
			return PlaceholderType.Body;
		switch (type) {
		// A centred title and a subtitle take the master's title and body styles.
		case "title": case "ctrTitle": return PlaceholderType.Title;
		case "subTitle": return PlaceholderType.Body;
		case "dt": return PlaceholderType.Date;
		case "sldNum": return PlaceholderType.SlideNumber;
		case "ftr": return PlaceholderType.Footer;
		case "hdr": return PlaceholderType.Header;
		case "obj": return PlaceholderType.Object;
		case "chart": return PlaceholderType.Chart;
		case "tbl": return PlaceholderType.Table;
		case "clipArt": return PlaceholderType.ClipArt;
		case "dgm": return PlaceholderType.Diagram;
		case "media": return PlaceholderType.Media;
		case "sldImg": return PlaceholderType.SlideImage;
		case "pic": return PlaceholderType.Picture;
		default: return PlaceholderType.Body;
		}
	}

	// ---------------------------------------------------------------- geometry

	private com.lanrobex.office.powerpoint.geometry.GeometryProvider geometry(PartContent spPr) {
		PartContent prst = spPr.child("prstGeom");
		if (prst != null) {
			Map<String, Integer> adjustments = null;
			PartContent av = prst.child("avLst");
			if (av != null && !av.children("gd").isEmpty()) {
				adjustments = new HashMap<String, Integer>();
				for (PartContent gd : av.children("gd")) {
					String f = gd.attr("fmla", "");
					if (f.startsWith("val "))
						adjustments.put(gd.attr("name"), Integer.parseInt(f.substring(4).trim()));
				}
			}
			return new PresetGeometryProvider(new PresetGeometryProperties(prst.attr("prst", "rect"), adjustments));
		}
		PartContent cust = spPr.child("custGeom");
		PartContent list = cust != null ? cust.child("pathLst") : null;
		if (list == null)
			return null;
		CustomGeometry geometry = new CustomGeometry();
		for (PartContent p : list.children("path")) {
			ShapePath path = new ShapePath();
			if (p.attr("w") != null)
				path.width = (double) p.intAttr("w", 0);
			if (p.attr("h") != null)
				path.height = (double) p.intAttr("h", 0);
			if ("none".equals(p.attr("fill")))
				path.fill = ShapePath.FillMode.None;
			path.stroke = p.boolAttr("stroke", true);
			for (PartContent c : p.children()) {
				List<PartContent> pts = c.children("pt");
				switch (c.name) {
				case "moveTo": if (pts.size() > 0) path.addCommand(new MoveToCommand(x(pts.get(0)), y(pts.get(0)))); break;
				case "lnTo": if (pts.size() > 0) path.addCommand(new LineToCommand(x(pts.get(0)), y(pts.get(0)))); break;
				case "quadBezTo":
					if (pts.size() > 1)
						path.addCommand(new QuadBezToCommand(x(pts.get(0)), y(pts.get(0)), x(pts.get(1)), y(pts.get(1))));
					break;
				case "cubicBezTo":
					if (pts.size() > 2)
						path.addCommand(new CubicBezToCommand(x(pts.get(0)), y(pts.get(0)), x(pts.get(1)), y(pts.get(1)),
								x(pts.get(2)), y(pts.get(2))));
					break;
				case "arcTo":
					path.addCommand(new ArcToCommand(c.intAttr("wR", 0), c.intAttr("hR", 0), c.intAttr("stAng", 0), c.intAttr("swAng", 0)));
					break;
				case "close": path.addCommand(new CloseCommand()); break;
				default: break;
				}
			}
			geometry.addPath(path);
		}
		return new ConstantGeometryProvider(geometry);
	}

	private static double x(PartContent pt) {
		return pt.intAttr("x", 0);
	}

	private static double y(PartContent pt) {
		return pt.intAttr("y", 0);
	}

	// ---------------------------------------------------------------- fills, lines, colours

	/** The fill among the element's children, or null when none is given. */
	private ColorMap fill(PartContent parent) {
		for (PartContent c : parent.children()) {
			ColorMap fill = fillElement(c);
			if (fill != null)
				return fill;
		}
		return null;
	}

	/** A fill element (noFill, solidFill, gradFill, blipFill, pattFill), or null. */
	private ColorMap fillElement(PartContent f) {
		switch (f.name) {
		case "noFill":
			return new ColorMap.NoFill();
		case "solidFill":
			return new ColorMap.SolidFill(color(f));
		case "gradFill": {
			PartContent path = f.child("path");
			ColorMap.GradientFill gradient;
			if (path != null) {
				ColorMap.PathFill pathFill = new ColorMap.PathFill();
				pathFill.path = EnumProperty.of("circle".equals(path.attr("path")) ? PathShapeType.Circle
						: "rect".equals(path.attr("path")) ? PathShapeType.Rectangle : PathShapeType.Shape);
				PartContent to = path.child("fillToRect");
				if (to != null) {
					pathFill.fillLeft = FlagValue.of(to.intAttr("l", 0));
					pathFill.fillTop = FlagValue.of(to.intAttr("t", 0));
					pathFill.fillRight = FlagValue.of(to.intAttr("r", 0));
					pathFill.fillBottom = FlagValue.of(to.intAttr("b", 0));
				}
				gradient = pathFill;
			} else {
				ColorMap.StyleFill linear = new ColorMap.StyleFill();
				PartContent lin = f.child("lin");
				if (lin != null) {
					linear.angle = PropertyValues.of(lin.intAttr("ang", 0));
					linear.scaling = FlagValue.of(lin.boolAttr("scaled", false));
				}
				gradient = linear;
			}
			PartContent stops = f.child("gsLst");
			if (stops != null)
				for (PartContent gs : stops.children("gs"))
					gradient.addStop(color(gs), gs.intAttr("pos", 0));
			return gradient.isEmpty() ? null : gradient;
		}
		case "blipFill": {
			PartContent blip = f.child("blip");
			String id = blip != null ? blip.attr("embed") : null;
			ElementRef ref = id != null ? picture(id) : null;
			if (ref == null)
				return null;
			ColorMap.PictureFill picture = new ColorMap.PictureFill(ref);
			PartContent src = f.child("srcRect");
			if (src != null)
				picture.cropRect = rect(src);
			PartContent stretch = f.find("stretch", "fillRect");
			if (stretch != null)
				picture.fillRect = rect(stretch);
			PartContent tile = f.child("tile");
			if (tile != null) {
				TileFlip flip = "x".equals(tile.attr("flip")) ? TileFlip.Horizontal : "y".equals(tile.attr("flip"))
						? TileFlip.Vertical : "xy".equals(tile.attr("flip")) ? TileFlip.HorizontalVertical : TileFlip.None;
				picture.tile = new PropertyGroup(EnumProperty.of(alignment(tile.attr("algn", "tl"))), EnumProperty.of(flip),
						FlagValue.of(tile.intAttr("sx", 100000)), FlagValue.of(tile.intAttr("sy", 100000)),
						Dimension.of(Dimension.EMUS, tile.intAttr("tx", 0)), Dimension.of(Dimension.EMUS, tile.intAttr("ty", 0)));
			}
			return picture;
		}
		case "pattFill": {
			FormatKind kind;
			try {
				kind = FormatKind.valueOf(f.attr("prst", "pct5"));
			} catch (IllegalArgumentException e) {
				kind = FormatKind.pct50;
			}
			PartContent fg = f.child("fgClr"), bg = f.child("bgClr");
			return new ColorMap.TiledFill(kind, fg != null ? color(fg) : ColorValue.BLACK, bg != null ? color(bg) : ColorValue.WHITE);
		}
		default:
			return null;
		}
	}

	private static RelativeRect rect(PartContent r) {
		return new RelativeRect(r.intAttr("l", 0), r.intAttr("t", 0), r.intAttr("r", 0), r.intAttr("b", 0));
	}

	private static Alignment alignment(String algn) {
		switch (algn) {
		case "t": return Alignment.Top;
		case "tr": return Alignment.TopRight;
		case "l": return Alignment.Left;
		case "ctr": return Alignment.Center;
		case "r": return Alignment.Right;
		case "bl": return Alignment.BottomLeft;
		case "b": return Alignment.Bottom;
		case "br": return Alignment.BottomRight;
		default: return Alignment.TopLeft;
		}
	}

	/** The picture a relationship id of the current part names, registered on first use. */
	private ElementRef picture(String id) {
		Relationship r = partRelationships.find(id);
		if (r == null || "External".equals(r.targetMode))
			return null;
		String path = resolve(partPath, r.target);
		ElementRef ref = pictures.get(path);
		if (ref == null) {
			Entity<?> entity = store.get(new EntityKey("/", path));
			if (!(entity instanceof FileEntity) || ((FileEntity) entity).file == null)
				return null;
			ref = context.partRegistry.get(PresentationContext.imageKey).nextRef();
			int dot = path.lastIndexOf('.');
			registrar.addImageSource(ref, new ImageFile(context, ((FileEntity) entity).file, dot < 0 ? "unknown" : path.substring(dot)));
			pictures.put(path, ref);
		}
		return ref;
	}

	private LineFormat line(PartContent ln) {
		LineFormat line = new LineFormat();
		ColorMap fill = fill(ln);
		if (fill != null)
			line.put(1801, fill);
		if (ln.attr("w") != null)
			line.put(1802, Dimension.of(Dimension.EMUS, ln.intAttr("w", 9525)));
		String cap = ln.attr("cap");
		if (cap != null)
			line.put(1803, EnumProperty.of("rnd".equals(cap) ? LineCapStyle.Round : "sq".equals(cap) ? LineCapStyle.Square : LineCapStyle.Flat));
		if (ln.child("round") != null)
			line.put(1804, EnumProperty.of(LineJoinStyle.Round));
		else if (ln.child("bevel") != null)
			line.put(1804, EnumProperty.of(LineJoinStyle.Bevel));
		else if (ln.child("miter") != null)
			line.put(1804, EnumProperty.of(LineJoinStyle.Miter));
		PartContent dash = ln.child("prstDash");
		if (dash != null)
			line.put(1811, dash(dash.attr("val", "solid")));
		PartContent[] ends = {ln.child("headEnd"), ln.child("tailEnd")};
		for (int i = 0; i < 2; i++) {
			if (ends[i] == null)
				continue;
			line.put(1805 + 3 * i, EnumProperty.of(arrow(ends[i].attr("type", "none"))));
			line.put(1806 + 3 * i, EnumProperty.of(ArrowLength.values()[size(ends[i].attr("len", "med"))]));
			line.put(1807 + 3 * i, EnumProperty.of(ArrowWidth.values()[size(ends[i].attr("w", "med"))]));
		}
		return line;
	}

	private static int size(String value) {
		return "sm".equals(value) ? 0 : "lg".equals(value) ? 2 : 1;
	}

	private static ArrowType arrow(String type) {
		switch (type) {
		case "triangle": return ArrowType.TRIANGLE;
		case "stealth": return ArrowType.STEALTH;
		case "diamond": return ArrowType.DIAMOND;
		case "oval": return ArrowType.OVAL;
		case "arrow": return ArrowType.ARROW;
		default: return ArrowType.NONE;
		}
	}

	private static LineStyleConstants dash(String value) {
		switch (value) {
		case "solid": return LineStyleConstants.SOLID;
		case "dot": case "sysDot": return LineStyleConstants.DOT;
		case "dashDot": case "sysDashDot": return LineStyleConstants.DASH_DOT;
		case "lgDash": return LineStyleConstants.LONG_DASH;
		case "lgDashDot": return LineStyleConstants.LONG_DASH_DOT;
		case "lgDashDotDot": case "sysDashDotDot": return LineStyleConstants.LONG_DASH_DOT_DOT;
		default: return LineStyleConstants.DASH;
		}
	}

	/** The colour element among the children (with its transforms), or null. */
	private static ColorValue color(PartContent parent) {
		for (PartContent c : parent.children()) {
			ImmutableList<ColorTransform> transforms = transforms(c);
			switch (c.name) {
			case "srgbClr": return ColorValue.fromRgbHexWith(hex(c.attr("val", "000000")), transforms);
			case "sysClr": return ColorValue.fromRgbHexWith(hex(c.attr("lastClr", "000000")), transforms);
			case "scrgbClr":
				return ColorValue.fromRgbPercentWith(c.intAttr("r", 0) * 255 * 10, c.intAttr("g", 0) * 255 * 10,
						c.intAttr("b", 0) * 255 * 10, transforms);
			case "hslClr": return ColorValue.fromHslWith(c.intAttr("hue", 0), c.intAttr("sat", 0), c.intAttr("lum", 0), transforms);
			case "prstClr": return ColorValue.fromRgbHexWith(preset(c.attr("val", "black")), transforms);
			case "schemeClr": return ColorValue.fromSchemeColorWith(slot(c.attr("val", "tx1")), transforms);
			default: break;
			}
		}
		return null;
	}

	private static int hex(String value) {
		try {
			return Integer.parseInt(value, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int preset(String name) {
		switch (name) {
		case "white": return 0xffffff;
		case "red": return 0xff0000;
		case "green": return 0x008000;
		case "blue": return 0x0000ff;
		case "yellow": return 0xffff00;
		case "gray": return 0x808080;
		default: return 0;
		}
	}

	private static ColorSlot slot(String value) {
		switch (value) {
		case "bg1": return ColorSlot.Background1;
		case "tx1": return ColorSlot.Text1;
		case "bg2": return ColorSlot.Background2;
		case "tx2": return ColorSlot.Text2;
		case "dk1": return ColorSlot.Dark1;
		case "lt1": return ColorSlot.Light1;
		case "dk2": return ColorSlot.Dark2;
		case "lt2": return ColorSlot.Light2;
		case "accent1": return ColorSlot.Accent1;
		case "accent2": return ColorSlot.Accent2;
		case "accent3": return ColorSlot.Accent3;
		case "accent4": return ColorSlot.Accent4;
		case "accent5": return ColorSlot.Accent5;
		case "accent6": return ColorSlot.Accent6;
		case "hlink": return ColorSlot.Hyperlink;
		case "folHlink": return ColorSlot.HyperlinkFollowed;
		default: return ColorSlot.Placeholder;
		}
	}

	private static ImmutableList<ColorTransform> transforms(PartContent color) {
		ImmutableList.Builder<ColorTransform> list = ImmutableList.builder();
		for (PartContent t : color.children()) {
			int val = t.intAttr("val", 0);
			switch (t.name) {
			case "alpha": list.add(new AlphaFixed(val)); break;
			case "lumMod": list.add(new LuminanceModulate(val)); break;
			case "lumOff": list.add(new LuminanceOffset(val)); break;
			case "satMod": list.add(new SaturationModulate(val)); break;
			case "satOff": list.add(new SaturationOffset(val)); break;
			case "hueMod": list.add(new HueModulate(val)); break;
			case "hueOff": list.add(new HueOffset(val)); break;
			case "tint": list.add(new TintTransform(val)); break;
			case "shade": list.add(new ShadeTransform(val)); break;
			default: break;
			}
		}
		ImmutableList<ColorTransform> result = list.build();
		return result.isEmpty() ? null : result;
	}

	// ---------------------------------------------------------------- text

	/** A list style (lstStyle, titleStyle, bodyStyle, otherStyle, defaultTextStyle): levels 1 to 5. */
	private Bounds listStyle(PartContent style) {
		Bounds bounds = new Bounds();
		if (style != null)
			for (int level = 1; level <= 5; level++) {
				PartContent pPr = style.child("lvl" + level + "pPr");
				if (pPr != null)
					bounds.put(804 + level, ValueHolder.of(paragraph(pPr)));
			}
		return bounds;
	}

	private void text(TextShapeElement shape, PartContent txBody) {
		PartContent bodyPr = txBody.child("bodyPr");
		PropertySet body = shape.textProperties;
		if (bodyPr != null) {
			String[][] insets = {{"lIns", "1907"}, {"tIns", "1908"}, {"rIns", "1909"}, {"bIns", "1910"}};
			for (String[] inset : insets)
				if (bodyPr.attr(inset[0]) != null)
					body.put(Integer.parseInt(inset[1]), Dimension.of(Dimension.EMUS, bodyPr.intAttr(inset[0], 0)));
			if (bodyPr.attr("wrap") != null)
				body.put(1906, BooleanValue.of(!"none".equals(bodyPr.attr("wrap"))));
			if (bodyPr.attr("anchor") != null) {
				boolean center = bodyPr.boolAttr("anchorCtr", false);
				String anchor = bodyPr.attr("anchor");
				body.put(1915, EnumProperty.of("ctr".equals(anchor) ? (center ? AnchorType.MIDDLE_CENTER : AnchorType.MIDDLE_LEFT)
						: "b".equals(anchor) ? (center ? AnchorType.BOTTOM_CENTER : AnchorType.BOTTOM_LEFT)
						: center ? AnchorType.TOP_CENTER : AnchorType.TOP_LEFT));
			}
			if (bodyPr.child("normAutofit") != null)
				body.put(1911, PropertyValues.of(bodyPr.child("normAutofit").intAttr("fontScale", 100000)));
		}
		shape.textBody = listStyle(txBody.child("lstStyle"));
		for (PartContent p : txBody.children("p")) {
			PartContent pPr = p.child("pPr");
			int level = pPr != null ? Math.max(0, Math.min(4, pPr.intAttr("lvl", 0))) : 0;
			List<String> spans = new ArrayList<String>();
			List<ParagraphStyle> properties = new ArrayList<ParagraphStyle>();
			for (PartContent run : p.children()) {
				if (run.name.equals("r") || run.name.equals("fld")) {
					PartContent t = run.child("t");
					spans.add(t != null ? t.getText() : "");
					properties.add(run(run.child("rPr")));
				} else if (run.name.equals("AlternateContent") && run.find("Choice", "m") != null) {
					// A formula: its runs, scripts and roots; the text stands in for it.
					spans.add("\ufffc");
					ParagraphStyle formula = run(null);
					formula.put(133, formula(run.find("Choice", "m")));
					properties.add(formula);
				} else if (run.name.equals("br")) {
					spans.add("\u000b");
					ParagraphStyle br = run(run.child("rPr"));
					br.put(132, EnumProperty.of(RunMarker.Br));
					properties.add(br);
				}
			}
			if (spans.isEmpty()) {
				spans.add("");
				properties.add(run(p.child("endParaRPr")));
			}
			shape.addParagraph(level, pPr != null ? paragraph(pPr) : new ParagraphStyle(), spans, properties);
		}
	}

	/** The parts of a formula element (oMathPara, oMath, or an argument such as e, sub or sup) in a row. */
	private RadicalNode.Argument formula(PartContent parent) {
		RadicalNode.Argument row = new RadicalNode.Argument();
		for (PartContent c : parent.children()) {
			switch (c.name) {
			case "r": {
				RunNode node = new RunNode();
				node.run.textProps = new ParagraphStyle();
				for (PartContent rPr : c.children("rPr"))
					run(rPr).copyTo(node.run.textProps);
				for (PartContent t : c.children("t"))
					node.run.texts.add(new NamedProperties(t.getText()));
				row.content.add(node);
				break;
			}
			case "sSup": case "sSub": case "sSubSup": {
				// Plain scripts follow their base, smaller.
				if (c.child("e") != null)
					row.content.addAll(formula(c.child("e")).content);
				for (String script : new String[] {"sub", "sup"})
					if (c.child(script) != null)
						row.content.add(scaled(formula(c.child(script))));
				break;
			}
			case "nary": {
				ScriptsNode node = new ScriptsNode();
				node.base = c.child("e") != null ? formula(c.child("e")) : null;
				node.sub = c.child("sub") != null ? formula(c.child("sub")) : null;
				node.sup = c.child("sup") != null ? formula(c.child("sup")) : null;
				PartContent pr = c.child("naryPr");
				if (c.name.equals("nary")) {
					node.properties.values.put("chr", new StringValue(pr != null && pr.child("chr") != null ? pr.child("chr").attr("val", "\u222b") : "\u222b"));
					if (pr != null && pr.child("limLoc") != null)
						node.properties.values.put("limLoc", EnumProperty.of("subSup".equals(pr.child("limLoc").attr("val")) ? LimitLocation.subSup : LimitLocation.undOvr));
				}
				node.properties.values.put("subHide", BooleanValue.of(node.sub == null || pr != null && pr.child("subHide") != null && pr.child("subHide").boolAttr("val", true)));
				node.properties.values.put("supHide", BooleanValue.of(node.sup == null || pr != null && pr.child("supHide") != null && pr.child("supHide").boolAttr("val", true)));
				row.content.add(node);
				break;
			}
			case "rad": {
				RadicalNode node = new RadicalNode();
				node.base = c.child("e") != null ? formula(c.child("e")) : new RadicalNode.Argument();
				node.degree = c.child("deg") != null ? formula(c.child("deg")) : null;
				PartContent hide = c.find("radPr", "degHide");
				node.properties.values.put("degHide", BooleanValue.of(node.degree == null || node.degree.content.isEmpty()
						|| hide != null && hide.boolAttr("val", true)));
				row.content.add(node);
				break;
			}
			case "d": {
				PartContent pr = c.child("dPr");
				row.content.add(symbol(pr != null && pr.child("begChr") != null ? pr.child("begChr").attr("val", "(") : "("));
				for (PartContent e : c.children("e"))
					row.content.add(formula(e));
				row.content.add(symbol(pr != null && pr.child("endChr") != null ? pr.child("endChr").attr("val", ")") : ")"));
				break;
			}
			default:
				if (!c.name.endsWith("Pr") && !c.children().isEmpty())
					row.content.add(formula(c));
				break;
			}
		}
		return row;
	}

	/** The row with its runs at scripts' size: 70 % of the text's. */
	private static RadicalNode.Argument scaled(RadicalNode.Argument row) {
		for (Object node : row.content) {
			if (node instanceof RunNode) {
				ParagraphStyle props = ((RunNode) node).run.textProps;
				props.put(105, PropertyValues.of(props.getInt(105, 1800) * 7 / 10));
			} else if (node instanceof RadicalNode.Argument) {
				scaled((RadicalNode.Argument) node);
			}
		}
		return row;
	}

	private static RunNode symbol(String text) {
		RunNode node = new RunNode();
		node.run.textProps = new ParagraphStyle();
		node.run.texts.add(new NamedProperties(text));
		return node;
	}

	/** Paragraph properties and, from defRPr, character properties; the keys are those of the PPT reader. */
	private ParagraphStyle paragraph(PartContent pPr) {
		ParagraphStyle style = run(pPr.child("defRPr"));
		String algn = pPr.attr("algn");
		if (algn != null)
			style.put(201, PropertyValues.of("ctr".equals(algn) ? 1 : "r".equals(algn) ? 2 : "just".equals(algn) || "dist".equals(algn) ? 3 : 0));
		if (pPr.attr("marL") != null)
			style.put(202, PropertyValues.of(pPr.intAttr("marL", 0)));
		if (pPr.attr("indent") != null)
			style.put(203, PropertyValues.of(pPr.intAttr("indent", 0)));
		String[] spacing = {"lnSpc", "spcBef", "spcAft"};
		for (int i = 0; i < spacing.length; i++) {
			PartContent s = pPr.child(spacing[i]);
			if (s == null)
				continue;
			if (s.child("spcPct") != null)
				style.put(204 + i, PropertyValues.of(s.child("spcPct").intAttr("val", 100000)));
			else if (s.child("spcPts") != null)
				style.put(204 + i, PropertyValues.of(-s.child("spcPts").intAttr("val", 0)));
		}
		if (pPr.child("buNone") != null)
			style.put(207, BooleanValue.FALSE);
		PartContent buChar = pPr.child("buChar");
		if (buChar != null) {
			style.put(207, BooleanValue.TRUE);
			style.put(208, new StringValue(buChar.attr("char", "\u2022")));
		}
		if (pPr.child("buAutoNum") != null) {
			style.put(207, BooleanValue.TRUE);
			style.put(208, new StringValue("#"));
		}
		PartContent buFont = pPr.child("buFont");
		if (buFont != null && buFont.attr("typeface") != null)
			style.put(209, new StringValue(buFont.attr("typeface")));
		PartContent buClr = pPr.child("buClr");
		if (buClr != null && color(buClr) != null)
			style.put(210, color(buClr));
		PartContent buSzPct = pPr.child("buSzPct");
		if (buSzPct != null)
			style.put(211, PropertyValues.of(buSzPct.intAttr("val", 100000)));
		return style;
	}

	/** Character properties of rPr, defRPr or endParaRPr (none when it is null). */
	private ParagraphStyle run(PartContent rPr) {
		ParagraphStyle style = new ParagraphStyle();
		if (rPr == null)
			return style;
		if (rPr.attr("b") != null)
			style.put(101, BooleanValue.of(rPr.boolAttr("b", false)));
		if (rPr.attr("i") != null)
			style.put(102, BooleanValue.of(rPr.boolAttr("i", false)));
		if (rPr.attr("u") != null)
			style.put(103, EnumProperty.of("none".equals(rPr.attr("u")) ? UnderlineStyle.NONE
					: "dbl".equals(rPr.attr("u")) ? UnderlineStyle.DOUBLE : UnderlineStyle.SINGLE));
		if (rPr.attr("sz") != null)
			style.put(105, PropertyValues.of(rPr.intAttr("sz", 1800)));
		ColorMap fill = fill(rPr);
		if (fill instanceof ColorMap.SolidFill)
			style.put(106, ((ColorMap.SolidFill) fill).color);
		PartContent latin = rPr.child("latin");
		if (latin != null && latin.attr("typeface") != null)
			style.put(107, new StringValue(latin.attr("typeface")));
		if (rPr.attr("baseline") != null)
			style.put(108, PropertyValues.of(rPr.intAttr("baseline", 0)));
		return style;
	}
}
