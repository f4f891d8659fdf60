/*
 * Converts a parsed VML element tree into layout items. A group becomes a CompositeElement whose
 * children are converted recursively, and each supported shape element becomes an InlineShape
 * wrapping one ShapeProperty. createShape builds that ShapeProperty for each element class. It
 * fills a ShapePropertyBuilder through ValueConverter helpers for ids, fill, outline, lock and
 * transform, then derives a GeometryPath through VmlPathParser, usually from sizes read off the
 * transform it has just built. createMargins adds text insets and, through a TextboxConverter, the
 * textbox content. The three fields are set once in the constructor and read by every conversion.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.drawing.shapes.preset.PresetShapes;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.vml.GroupElement;
import com.lanrobex.office.vml.PolyLine;
import com.lanrobex.office.vml.Rect2;
import com.lanrobex.office.vml.RoundRect;
import com.lanrobex.office.vml.Shape;
import com.lanrobex.office.vml.Textbox;
import com.lanrobex.office.vml.VmlArc;
import com.lanrobex.office.vml.VmlCurve;
import com.lanrobex.office.vml.VmlImage;
import com.lanrobex.office.vml.VmlLine;
import com.lanrobex.office.vml.VmlOval;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.vml.VmlElement.VmlElementType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.ContentSupplier;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty.ShapePropertyBuilder;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText.ShapeTextBuilder;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ShapeConverter implements ContentSupplier {
	
	/**
	 * Root element that getContent converts; it is read again on each call, so calling getContent
	 * twice converts the whole tree twice.
	 */
	private XmlElement source;
	/**
	 * Maps a shape-type name, without its leading '#', to a numeric id. Only resolveShapeType
	 * reads it, and a null or empty map switches that method to parsing the id out of the name.
	 */
	private Map<String,Short> shapeTypeIds;
	/**
	 * Shared conversion context, handed to every ValueConverter helper and, for textboxes, to
	 * TextboxConverter.
	 */
	private VmlWriteContext context;
	/**
	 * Create a new instance.
	 */
	public ShapeConverter(XmlElement a_source, Map<String, Short> a_shapeTypeIds, VmlWriteContext a_context) {
		source = a_source;
		shapeTypeIds = a_shapeTypeIds;
		context = a_context;
	
	}
	@Override
	public final LayoutItem getContent() throws IOException {
		// The root is converted with a_hasParent false; every descendant gets true. The result is
		// null when the root is neither a group nor one of the classes isShapeElement accepts.
		return convertElement(source, false);
	}
	/**
	 * Returns a CompositeElement for a group, an InlineShape for a shape and null for anything
	 * else, so callers must accept null.
	 */
	private LayoutItem convertElement(XmlElement a_element, boolean a_hasParent)
			throws IOException {
		LayoutItem re = null;

		// Groups are tested first because createShape also has a group branch, but a group needs a
		// container. The group's own property is built before its children, and the
		// CompositeElement keeps the child order that childIterator gives.
		if (GroupElement.class.isInstance(a_element)) {
			GroupElement e = (GroupElement) a_element;
			ShapeProperty props = createShape(e, a_hasParent);
			CompositeElement c = new CompositeElement(props);
			Iterator<XmlElement> itor = e.childIterator();
			while (itor.hasNext()) {
				XmlElement child = itor.next();
				// Each child is converted with a_hasParent true, so nested groups recurse to any
				// depth.
				LayoutItem item = convertElement(child, true);
				// Children that are neither groups nor shapes return null and are left out without
				// affecting their siblings.
				if (null != item) {
					c.addChild(item);
				}
			}
			re = c;
		} else if (isShapeElement(a_element)) {
			ShapeProperty p = createShape(a_element, a_hasParent);
			if (p != null){
				re = new InlineShape(p);
			}		
		}
		return re;
	}

	/**
	 * Lists the nine element classes that each become a single InlineShape. GroupElement is not
	 * among them because convertElement handles it separately. Each class here has a matching
	 * branch in both createShape and createMargins.
	 */
	static boolean isShapeElement(XmlElement a_element) {
		return VmlArc.class.isInstance(a_element)
				|| VmlCurve.class.isInstance(a_element)
				|| VmlImage.class.isInstance(a_element)
				|| VmlLine.class.isInstance(a_element)
				|| VmlOval.class.isInstance(a_element)
				|| PolyLine.class.isInstance(a_element)
				|| Rect2.class.isInstance(a_element)
				|| RoundRect.class.isInstance(a_element)
				|| Shape.class.isInstance(a_element);
	}

	/**
	 * Has one branch per isShapeElement class plus GroupElement. Most branches follow the same
	 * order: mark the property DocxShape, set ids and a preset name, then fill, outline, lock,
	 * transform, geometry and text. A builder field is assigned only when its helper returned
	 * non-null, so otherwise the builder's default stays. Returns null when the element matches no
	 * branch.
	 */
	private ShapeProperty createShape(XmlElement a_element, boolean a_hasParent)
			throws IOException {
		ShapeProperty re = null;
		if (VmlArc.class.isInstance(a_element)) {
			VmlArc arc = (VmlArc) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			// The number, 19 here, is passed both to getShapeName and as the id itself, and it
			// reappears in the fill and outline calls below. Changing it means changing every
			// occurrence in the branch.
			ValueConverter.applyShapeIds(sb, context, arc.id, arc.spid,
					PresetShapes.getShapeName((short) 19), (short) 19);
			// The parser built from gfxdata and the hidden flag is used only as the last argument
			// of createConnector.
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					arc.gfxdata, arc.hidden);
			Fill connect = ValueConverter.createConnector(context, arc.fill,
					(short) 19, arc.filled, arc.imageData, arc.fillColor, ShapeGeometry.Shape,
					parser);
			if (connect != null) {
				sb.shapeFill = connect;
			}

			LineProperty line = ValueConverter.createShape(context, (short) 19,
					arc.stroke, arc.stroked, arc.strokeColor, arc.strokeWeight, null, null, null);
			if (line != null) {
				sb.shapeOutline = line;
			}

			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(arc.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			// The arc passes no VmlElement, so its transform comes from style, wrap and anchorLock
			// alone. It must be computed before the path, because the arc's width and height are
			// read from it.
			TransformProperty geometry = ValueConverter.createGeometry(arc.style,
					arc.wrap, arc.anchorLock, a_hasParent, null);

			if (geometry != null) {
				sb.shapeTransform = geometry;
			}

			// Sizes are read with getValue(2) and stay 0 when there is no transform, in which case
			// the parser receives a zero-size arc.
			double width = 0;
			double height = 0;
			if (geometry != null) {
				width = geometry.width.getValue(2);
				height = geometry.height.getValue(2);
			}

			// A missing startAngle or endAngle defaults to 0, and present values go through
			// parseFixedDecimal. With both absent, the path is built with equal start and end
			// angles of 0.
			double startAngle = 0;
			double endAngle = 0;
			if (arc.startAngle != null) {
				startAngle = ValueConverter.parseFixedDecimal(arc.startAngle);
			}
			if (arc.endAngle != null) {
				endAngle = ValueConverter.parseFixedDecimal(arc.endAngle);
			}

			// The parser reads the arc from these four keys, whose values are boxed Double.
			Map<String, Object> a_attrs = new HashMap<String, Object>();
			a_attrs.put("startAngle", startAngle);
			a_attrs.put("endAngle", endAngle);
			a_attrs.put("width", width);
			a_attrs.put("height", height);

			VmlElement element = new VmlElement(VmlElementType.CT_Arc, a_attrs);
			VmlPathParser parser2 = new VmlPathParser(element);

			GeometryPath geom = parser2.parse();
			if (geom != null) {
				sb.shapeGeometry = geom;
			}

			// Text is attached only when a textbox exists. createMargins may still return a
			// ShapeText that holds insets without content.
			if (arc.textbox != null) {
				ShapeText textFrame = createMargins(arc, arc.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}
			re = sb.build();
		} else if (VmlCurve.class.isInstance(a_element)) {
			VmlCurve curve = (VmlCurve) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			ValueConverter.applyShapeIds(sb, context, curve.id, curve.spid,
					PresetShapes.getShapeName((short) 0), (short) 0);
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					curve.gfxdata, curve.hidden);
			Fill fill = ValueConverter.createConnector(context, curve.fill,
					(short) 0, curve.filled, curve.imageData, curve.fillColor, ShapeGeometry.Shape,
					parser);
			if (fill != null) {
				sb.shapeFill = fill;
			}
			
			LineProperty shape = ValueConverter.createShape(context, (short) 0,
					curve.stroke, curve.stroked, curve.strokeColor, curve.strokeWeight, null, null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			
			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(curve.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			// This element carries the raw curve attributes, including coordsize and possibly
			// nulls, for createGeometry. It is separate from the path element built below.
			Map<String, Object> a_attrs = new HashMap<String, Object>();
			a_attrs.put("coordsize", curve.coordsize);
			a_attrs.put("from", curve.from);
			a_attrs.put("to", curve.to);
			a_attrs.put("control1", curve.control1);
			a_attrs.put("control2", curve.control2);

			VmlElement element = new VmlElement(VmlElementType.CT_Curve, a_attrs);
			TransformProperty geometry = ValueConverter.createGeometry(
					curve.style, curve.wrap, curve.anchorLock, a_hasParent, element);
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}

			double width = 0;
			double height = 0;
			if (geometry != null) {
				width = geometry.width.getValue(2);
				height = geometry.height.getValue(2);
			}			
			
			GeometryPath path = null;
			// A path is built only when all four points are present; otherwise shapeGeometry stays
			// unset. The path element omits coordsize and carries the transform's width and height
			// in unit 2 instead, or 0 when there is no transform.
			if (curve.from != null && curve.to != null && curve.control1 != null && curve.control2 != null) {
				Map<String, Object> a_pathAttrs = new HashMap<String, Object>();
				a_pathAttrs.put("from", curve.from);
				a_pathAttrs.put("to", curve.to);
				a_pathAttrs.put("control1", curve.control1);
				a_pathAttrs.put("control2", curve.control2);
				a_pathAttrs.put("width", width);
				a_pathAttrs.put("height", height);
				VmlElement a_pathElement = new VmlElement(VmlElementType.CT_Curve, a_pathAttrs);
				VmlPathParser pathParser = new VmlPathParser(a_pathElement);
				path = pathParser.parse();
			}		

			if (path != null) {
				sb.shapeGeometry = path;
			}

			if (curve.textbox != null) {
				ShapeText textFrame = createMargins(curve, curve.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}
			re = sb.build();
		} else if (GroupElement.class.isInstance(a_element)) {			
			// A group gets no fill, outline or text here. Only ids, grouping type, lock, transform
			// and the default geometry are set.
			GroupElement group = (GroupElement) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			ValueConverter.applyShapeIds(sb, context, group.id, group.spid,
					PresetShapes.getShapeName((short) 0), (short) 0);
			
			// editAs is lowercased before it is compared with each DiagramType label, so a label
			// can match only if it is itself lower case. An unknown value maps to Nil, and a
			// missing editAs leaves shapeGroupingType unset.
			if (group.editAs != null) {
				String geometry = group.editAs.toLowerCase();
				sb.shapeGroupingType = EnumProperty
						.of(DiagramType.Canvas.label.equals(geometry) ? DiagramType.Canvas
								: (DiagramType.Radial.label.equals(geometry) ? DiagramType.Radial
										: (DiagramType.Cycle.label
												.equals(geometry) ? DiagramType.Cycle
												: (DiagramType.Stacked.label
														.equals(geometry) ? DiagramType.Stacked
														: (DiagramType.Venn.label
																.equals(geometry) ? DiagramType.Venn
																: (DiagramType.Bullseye.label
																		.equals(geometry) ? DiagramType.Bullseye
																		: DiagramType.Nil))))));			
			}

			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(group.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			Map<String, Object> a_attrs = new HashMap<String, Object>();
			// coordorigin is stored even when null, while a missing coordsize is replaced by
			// "0,0". createGeometry therefore always finds a coordsize string for a group.
			a_attrs.put("coordorigin", group.coordOrigin);
			if (group.coordSize != null)
				a_attrs.put("coordsize", group.coordSize);
			else
				a_attrs.put("coordsize", "0,0");
			VmlElement element = new VmlElement(VmlElementType.CT_Group, a_attrs);			
			TransformProperty geometry = ValueConverter.createGeometry(
					group.style, group.wrap, group.anchorLock, a_hasParent,
					element);
			
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			// Always set for a group, unlike the parsed branches, where a null path leaves
			// shapeGeometry unset.
			sb.shapeGeometry = DefaultValues.getDefault();

			re = sb.build();
		} else if (VmlImage.class.isInstance(a_element)) {
			VmlImage image = (VmlImage) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			ValueConverter.applyShapeIds(sb, context, image.id, image.spid,
					PresetShapes.getShapeName((short) 75), (short) 75);
			TransformProperty geometry = ValueConverter.createGeometry(
					image.style, image.wrap, image.anchorLock, a_hasParent, null);
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}

			// The image branch never calls createBookmark, so createConnector receives null as the
			// parser and Rectangle as the geometry kind.
			Fill fill = ValueConverter.createConnector(context, image.fill,
					(short) 75, image.filled, image.imageData, image.fillColor,
					ShapeGeometry.Rectangle, null);
			if (fill != null) {
				sb.shapeFill = fill;
			}

			boolean hasBorderAttr = false;
			Map<String, Object> a_borderAttrs = null;
			// Any one of the eight border attributes marks the image as InlineImage. Only the
			// non-null attributes are collected, under lowercase keys; with none present the map
			// stays null and hasBorderAttr stays false.
			if (null != image.borderTopColor || null != image.borderLeftColor || null != image.borderBottomColor
					|| null != image.borderRightColor || null != image.borderTop
					|| null != image.borderLeft || null != image.borderBottom
					|| null != image.borderRight) {
				sb.shapeGroupingType = EnumProperty.of(DiagramType.InlineImage);
				hasBorderAttr = true;
				a_borderAttrs = new HashMap<String, Object>();
				if (null != image.borderTopColor) {
					a_borderAttrs.put("bordertopcolor", image.borderTopColor);
				}

				if (null != image.borderLeftColor) {
					a_borderAttrs
							.put("borderleftcolor", image.borderLeftColor);
				}

				if (null != image.borderBottomColor) {
					a_borderAttrs.put("borderbottomcolor",
							image.borderBottomColor);
				}

				if (null != image.borderRightColor) {
					a_borderAttrs.put("borderrightcolor",
							image.borderRightColor);
				}

				if (null != image.borderTop) {
					a_borderAttrs.put("bordertop", image.borderTop);
				}

				if (null != image.borderLeft) {
					a_borderAttrs.put("borderleft", image.borderLeft);
				}

				if (null != image.borderBottom) {
					a_borderAttrs
							.put("borderbottom", image.borderBottom);
				}

				if (null != image.borderRight) {
					a_borderAttrs.put("borderright", image.borderRight);
				}
			}

			// The border flag and map fill the last two createShape arguments. The seventh
			// argument, which the custom Shape branch uses for its flip flag, is null here.
			LineProperty shape = ValueConverter.createShape(context, (short) 75,
					image.stroke, image.stroked, image.strokeColor, image.strokeWeight, null,
					hasBorderAttr, a_borderAttrs);
			if (shape != null) {
				sb.shapeOutline = shape;
			}

			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(image.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			// An image always uses the default geometry; spt is not consulted.
			sb.shapeGeometry = DefaultValues.getDefault();

			if (image.textbox != null) {
				ShapeText textFrame = createMargins(image, image.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}
			re = sb.build();
		} else if (VmlLine.class.isInstance(a_element)) {
			VmlLine line = (VmlLine) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			
			ValueConverter.applyShapeIds(sb, context, line.id, line.spid,
					PresetShapes.getShapeName((short) 20), (short) 20);

			// A line is never filled: its fill is fixed to NoFill and no bookmark parser is
			// created.
			sb.shapeFill = Fill.NoFill.getInstance();

			LineProperty shape = ValueConverter.createShape(context, (short) 20,
					line.stroke, line.stroked, line.strokeColor, line.strokeWeight, null, null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			
			
			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(line.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			Map<String, Object> a_attrs = new HashMap<String, Object>();
			a_attrs.put("from", line.from);
			a_attrs.put("to", line.to);
			// from and to reach createGeometry through this element, even when null.
			VmlElement element = new VmlElement(VmlElementType.CT_Line, a_attrs);			
			TransformProperty geometry = ValueConverter.createGeometry(
					line.style, line.wrap, line.anchorLock, a_hasParent, element);
			
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			
			// Only the geometry name follows spt. The applyShapeIds call above and the outline
			// keep 20.
			String name = PresetShapes.getShapeName((short) 20);
			if (line.spt != null) {
				name = PresetShapes.getShapeName(line.spt.shortValue());									
			}
			// The geometry is a named preset rather than a parsed path, as it is for ovals and
			// rectangles.
			sb.shapeGeometry = new DefaultValues(name);
			
			if (line.textbox != null) {
				ShapeText textFrame = createMargins(line, line.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}			
			re = sb.build();
		} else if (VmlOval.class.isInstance(a_element)) {
			VmlOval oval = (VmlOval) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			
			ValueConverter.applyShapeIds(sb, context, oval.id, oval.spid,
					PresetShapes.getShapeName((short) 3), (short) 3);
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					oval.gfxdata, oval.hidden);
			
			Fill fill = ValueConverter.createConnector(context, oval.fill,
					(short) 3, oval.filled, oval.imageData, oval.fillColor, ShapeGeometry.Circle,
					parser);
			if (fill != null) {
				sb.shapeFill = fill;
			}
			
			LineProperty shape = ValueConverter.createShape(context, (short) 3,
					oval.stroke, oval.stroked, oval.strokeColor, oval.strokeWeight, null, null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			
			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(oval.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}
			
			TransformProperty geometry = ValueConverter.createGeometry(
					oval.style, oval.wrap, oval.anchorLock, a_hasParent, null);
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			
			// As with lines, spt changes only the geometry name; ids, fill and outline keep 3.
			String name = PresetShapes.getShapeName((short) 3);
			if (oval.spt != null) {
				name = PresetShapes.getShapeName(oval.spt.shortValue());									
			}			
			sb.shapeGeometry = new DefaultValues(name);
			
			if (oval.textbox != null) {
				ShapeText textFrame = createMargins(oval, oval.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}			
			re = sb.build();
		} else if (PolyLine.class.isInstance(a_element)) {
			PolyLine polyline = (PolyLine) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			
			ValueConverter.applyShapeIds(sb, context, polyline.id, polyline.spid,
					PresetShapes.getShapeName((short) 0), (short) 0);
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					polyline.gfxdata, polyline.hidden);
			
			Fill fill = ValueConverter.createConnector(context, polyline.fill,
					(short) 0, polyline.filled, polyline.imageData, polyline.fillColor,
					ShapeGeometry.Shape, parser);
			if (fill != null) {
				sb.shapeFill = fill;
			}
			
			LineProperty shape = ValueConverter.createShape(context, (short) 0,
					polyline.stroke, polyline.stroked, polyline.strokeColor, polyline.strokeWeight, null,
					null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			
			
			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(polyline.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			// createGeometry receives coordsize and points. The path element further down is built
			// separately, with sizes in place of coordsize.
			Map<String, Object> a_attrs = new HashMap<String, Object>();
			a_attrs.put("coordsize", polyline.coordSize);
			a_attrs.put("points", polyline.points);
			
			VmlElement element = new VmlElement(VmlElementType.CT_PolyLine,
					a_attrs);			
			TransformProperty geometry = ValueConverter.createGeometry(
					polyline.style, polyline.wrap, polyline.anchorLock, a_hasParent,
					element);
			
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			
			double width = 0;
			double height = 0;
			if (geometry != null) {
				width = geometry.width.getValue(2);
				height = geometry.height.getValue(2);
			}					
			
			Map<String, Object> a_pathAttrs = new HashMap<String, Object>();
			VmlElementType a_type = null;
			// points takes priority and is parsed as a polyline; otherwise the v attribute of path
			// is parsed as a custom path. Both get width and height from the transform, or 0 when
			// there is no transform.
			if (polyline.points != null) {
				a_pathAttrs.put("points", polyline.points);
				a_pathAttrs.put("width", width);
				a_pathAttrs.put("height", height);
				a_type = VmlElementType.CT_PolyLine;
			} else if (polyline.points == null && polyline.path.v != null) {
				a_pathAttrs.put("path", polyline.path.v);
				a_pathAttrs.put("width", width);
				a_pathAttrs.put("height", height);
				a_type = VmlElementType.CT_Shape_Custom;
			}
			
			VmlElement a_pathElement = new VmlElement(a_type, a_pathAttrs);
			VmlPathParser pathParser = new VmlPathParser(a_pathElement);
			
			GeometryPath geom = pathParser.parse();
			if (geom != null) {
				sb.shapeGeometry = geom;
			}
						
			if (polyline.textbox != null) {
				ShapeText textFrame = createMargins(polyline, polyline.textbox);			
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}			
			re = sb.build();
		} else if (Rect2.class.isInstance(a_element)) {
			Rect2 rect = (Rect2) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			ValueConverter.applyShapeIds(sb, context, rect.id, rect.spid,
					PresetShapes.getShapeName((short) 1), (short) 1);
			
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					rect.gfxdata, rect.hidden);
			
			Fill fill = ValueConverter.createConnector(context, rect.fill,
					(short) 1, rect.filled, rect.imageData, rect.fillColor, ShapeGeometry.Rectangle,
					parser);
			if (fill != null) {
				sb.shapeFill = fill;
			}
			
			LineProperty shape = ValueConverter.createShape(context, (short) 1,
					rect.stroke, rect.stroked, rect.strokeColor, rect.strokeWeight, null, null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			

			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(rect.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			TransformProperty geometry = ValueConverter.createGeometry(
					rect.style, rect.wrap, rect.anchorLock, a_hasParent, null);
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			
			// Same rule as for lines and ovals: spt picks the geometry name, while ids, fill and
			// outline keep 1.
			String name = PresetShapes.getShapeName((short) 1);
			if (rect.spt != null) {
				name = PresetShapes.getShapeName(rect.spt.shortValue());									
			}
			sb.shapeGeometry = new DefaultValues(name);
			
			if (rect.textbox != null) {
				ShapeText textFrame = createMargins(rect, rect.textbox);
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}
			
			re = sb.build();
		} else if (RoundRect.class.isInstance(a_element)) {
			RoundRect roundrect = (RoundRect) a_element;
			ShapePropertyBuilder sb = new ShapePropertyBuilder();
			sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
			ValueConverter.applyShapeIds(sb, context, roundrect.id, roundrect.spid,
					PresetShapes.getShapeName((short) 2), (short) 2);
			
			ZipShapeParser parser = ValueConverter.createBookmark(context,
					roundrect.gfxdata, roundrect.hidden);
			Fill fill = ValueConverter.createConnector(context, roundrect.fill,
					(short) 2, roundrect.filled, roundrect.imageData, roundrect.fillcolor,
					ShapeGeometry.Rectangle, parser);
			if (fill != null) {
				sb.shapeFill = fill;
			}
			
			LineProperty shape = ValueConverter.createShape(context, (short) 2,
					roundrect.stroke, roundrect.stroked, roundrect.strokecolor, roundrect.strokeweight, null,
					null, null);
			if (shape != null) {
				sb.shapeOutline = shape;
			}
			
			LockProperty lockProperty = ValueConverter
					.formatFixedPercent(roundrect.lock);
			if (lockProperty != null) {
				sb.shapeProtection = lockProperty;
			}

			TransformProperty geometry = ValueConverter.createGeometry(
					roundrect.style, roundrect.wrap, roundrect.anchorLock, a_hasParent, null);
			if (geometry != null) {
				sb.shapeTransform = geometry;
			}
			
			// With arcsize set, that is the parser's only attribute; without it the element gets a
			// null attribute map. In neither case are width or height passed in.
			VmlElement element = null;
			if (roundrect.arcsize != null) {
				Map<String, Object> a_attrs = new HashMap<String, Object>();
				a_attrs.put("arcsize", roundrect.arcsize);				
				element = new VmlElement(VmlElementType.CT_RoundRect, a_attrs);			
			} else {
				element = new VmlElement(VmlElementType.CT_RoundRect, null);			
			}			
			VmlPathParser pathParser = new VmlPathParser(element);
			
			GeometryPath geom = pathParser.parse();
			if (geom != null) {
				sb.shapeGeometry = geom;
			}
						
			if (roundrect.textbox != null) {
				ShapeText textFrame = createMargins(roundrect, roundrect.textbox);			
				if (null != textFrame) {
					sb.shapeText = textFrame;
				}
			}			
			re = sb.build();
		} else if (Shape.class.isInstance(a_element)) {
			Shape shape = (Shape) a_element;
			// A shape without a type reference is drawn from its own path. A shape with one is
			// treated as a preset, resolved from spt or from the type reference.
			if (shape.type == null) {
				ShapePropertyBuilder sb = new ShapePropertyBuilder();
				sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);				
				ValueConverter.applyShapeIds(sb, context, shape.id, shape.spid,
						PresetShapes.getShapeName((short) 0), (short) 0);
				
				ZipShapeParser parser = ValueConverter.createBookmark(context,
						shape.gfxdata, shape.hidden);
				
				LockProperty lockProperty = ValueConverter
						.formatFixedPercent(shape.lock);
				if (lockProperty != null) {
					sb.shapeProtection = lockProperty;
				}

				// applyShapeIds always receives 0 in this branch. spt, when present, changes only
				// the number passed to createConnector and createShape.
				short shapeType = 0;
				if (shape.spt != null) {
					shapeType = shape.spt.shortValue();
				}
				Fill fill = ValueConverter.createConnector(context,
						shape.fill, shapeType, shape.filled, shape.imageData,
						shape.fillcolor, ShapeGeometry.Shape, parser);
				
				if (fill != null) {
					sb.shapeFill = fill;
				}

				TransformProperty geometry = ValueConverter.createGeometry(
						shape.style, shape.wrap, shape.anchorLock, a_hasParent, null);
				if (geometry != null) {
					sb.shapeTransform = geometry;
				}

				// resolveFillValue takes the transform built just above, so the transform must
				// come first. Its result, possibly null, is the path text used both for the flip
				// flag and for the custom geometry.
				String a_path = ValueConverter.resolveFillValue(shape, geometry);
				// True when the path text ends in "x" or "xe". For example, "m0,0l100,0,100,100xe"
				// gives true and "m0,0l100,0e" gives false.
				boolean flip = a_path != null
						&& (a_path.endsWith("xe") || a_path.endsWith("x"));
				LineProperty line = ValueConverter.createShape(context, shapeType, shape.stroke, shape.stroked,
						shape.strokecolor, shape.strokeweight, flip, null, null);
				if (line != null) {
					sb.shapeOutline = line;
				}

				// With no path text, shapeGeometry is left unset.
				GeometryPath path = null;
				if (a_path != null) {
					Map<String, Object> a_attrs = new HashMap<String, Object>();
					a_attrs.put("path", a_path);					
					double width = 0;
					double height = 0;
					// Here width and height come from coordsize, not from the transform as in the
					// other path branches. "21600,21600" gives 21600 and 21600, ",500" gives 0 and
					// 500, and "100" gives 100 and 0. An absent coordsize, or one with more than
					// two parts, leaves both at 0. A non-numeric part makes parseDouble throw
					// NumberFormatException.
					String coordSize = shape.coordsize;
					if (coordSize != null) {
						// String.split drops trailing empty strings. So "100," yields one part,
						// giving width 100 and height 0, and "," yields no parts, leaving both at
						// 0.
						String[] parts = coordSize.split(",");
						if (parts.length == 2) {
							String strWidth = parts[0];
							String strHeight = parts[1];
							if (strWidth.equals("")) {
								width = 0;
							} else {
								width = Double.parseDouble(strWidth);
							}
							if (strHeight.equals("")) {
								height = 0;
							} else {
								height = Double.parseDouble(strHeight);
							}
						} else if (parts.length == 1) {
							String strWidth = parts[0];
							if (strWidth.equals("")) {
								width = 0;
								height = 0;
							} else {
								width = Double.parseDouble(strWidth);
								height = 0;
							}
						}
					}					
					a_attrs.put("width", width);					
					a_attrs.put("height", height);
					
					VmlElement element = new VmlElement(VmlElementType.CT_Shape_Custom, a_attrs);
					VmlPathParser parser2 = new VmlPathParser(element);
					path = parser2.parse();
				} 
								
				if (path != null) {
					sb.shapeGeometry = path;
				}
				
				if (shape.textbox != null) {
					ShapeText textFrame = createMargins(shape, shape.textbox);
					if (null != textFrame) {
						sb.shapeText = textFrame;
					}
				}
				
				re = sb.build();
			} else {
				ShapePropertyBuilder sb = new ShapePropertyBuilder();
				sb.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);			
				// spt takes precedence over the type reference. Otherwise resolveShapeType
				// supplies the id, which is 0 when the reference cannot be resolved. The name and
				// id passed to applyShapeIds both follow whichever source was used.
				String name = null;
				Short type = null;
				if (shape.spt != null) {
					name = PresetShapes.getShapeName(shape.spt.shortValue());
					type = shape.spt.shortValue();																						
				} else {
					name = PresetShapes.getShapeName(resolveShapeType(shape.type));
					type = resolveShapeType(shape.type);
				}		
				
				ValueConverter.applyShapeIds(sb, context, shape.id, shape.spid, name, type);
				
				ZipShapeParser parser = ValueConverter.createBookmark(context,
						shape.gfxdata, shape.hidden);

				TransformProperty geometry = ValueConverter.createGeometry(
						shape.style, shape.wrap, shape.anchorLock, a_hasParent, null);
				if (geometry != null) {
					sb.shapeTransform = geometry;
				}

				// The geometry kind given to createConnector comes from the resolved id through
				// DiagramTypeMap, whereas the other branches pass a fixed kind.
				ShapeGeometry anchor = DiagramTypeMap
						.toShapeGeometry(type);
				Fill fill = ValueConverter.createConnector(context,
						shape.fill, type, shape.filled, shape.imageData,
						shape.fillcolor, anchor, parser);
				if (fill != null) {
					sb.shapeFill = fill;
				}

				boolean hasBorderAttr = false;
				Map<String, Object> a_borderAttrs = null;
				// Borders count only when the resolved id is 75, at least one border field is set
				// and the transform's wrap is Inline. The transform is read only after the first
				// two conditions hold, and it must exist at that point. When all three hold, the
				// shape is marked InlineImage, as in the VmlImage branch.
				if (((short) 75) == type
						&& (null != shape.bordertopcolor
								|| null != shape.borderleftcolor
								|| null != shape.borderbottomcolor
								|| null != shape.borderrightcolor
								|| null != shape.borderTop
								|| null != shape.borderLeft
								|| null != shape.borderBottom || null != shape.borderRight)
						&& WrapType.Inline == geometry.aroundType.getValue()) {
					sb.shapeGroupingType = EnumProperty.of(DiagramType.InlineImage);					
					hasBorderAttr = true;
					a_borderAttrs = new HashMap<String, Object>();
					if (null != shape.bordertopcolor) {
						a_borderAttrs
								.put("bordertopcolor", shape.bordertopcolor);
					}

					if (null != shape.borderleftcolor) {
						a_borderAttrs.put("borderleftcolor",
								shape.borderleftcolor);
					}

					if (null != shape.borderbottomcolor) {
						a_borderAttrs.put("borderbottomcolor",
								shape.borderbottomcolor);
					}

					if (null != shape.borderrightcolor) {
						a_borderAttrs.put("borderrightcolor",
								shape.borderrightcolor);
					}

					if (null != shape.borderTop) {
						a_borderAttrs.put("bordertop",
								shape.borderTop);
					}

					if (null != shape.borderLeft) {
						a_borderAttrs.put("borderleft",
								shape.borderLeft);
					}

					if (null != shape.borderBottom) {
						a_borderAttrs.put("borderbottom",
								shape.borderBottom);
					}

					if (null != shape.borderRight) {
						a_borderAttrs.put("borderright",
								shape.borderRight);
					}
				}

				LineProperty line = ValueConverter.createShape(context, type,
						shape.stroke, shape.stroked, shape.strokecolor, shape.strokeweight, null, hasBorderAttr,
						a_borderAttrs);
				if (line != null) {
					sb.shapeOutline = line;
				}

				LockProperty lockProperty = ValueConverter
						.formatFixedPercent(shape.lock);
				if (lockProperty != null) {
					sb.shapeProtection = lockProperty;
				}

				// Without adj, the parser gets only the preset name. With adj, it also gets width
				// and height as the transform's Measure objects rather than as doubles, so the
				// transform must exist whenever adj is set.
				String adj = shape.adj;
				Map<String, Object> a_attrs = new HashMap<String, Object>();

				if (adj == null) {
					a_attrs.put("name", name);
				} else {
					a_attrs.put("name", name);
					a_attrs.put("adj", adj);
					a_attrs.put("width", geometry.width);
					a_attrs.put("height", geometry.height);
				}

				// The preset path is parsed from the same name that was given to applyShapeIds.
				VmlElement element = new VmlElement(VmlElementType.CT_Shape_Preset,
						a_attrs);
				VmlPathParser pathParser = new VmlPathParser(element);
				GeometryPath geom = pathParser.parse();
				if (geom != null) {
					sb.shapeGeometry = geom;
				}

				if (shape.textbox != null) {
					ShapeText textFrame = createMargins(shape, shape.textbox);
					if (null != textFrame) {
						sb.shapeText = textFrame;
					}
				}

				re = sb.build();
			}
		}
		
		return re;
	}
	
	/**
	 * Each inset part is parsed with parseLength and stored through Measure.create(2, ...), the
	 * same unit code that shape sizes are read in with getValue(2). Text content is then converted
	 * from the element's own textbox.
	 */
	private ShapeText createMargins(XmlElement a_element, Textbox a_tb) throws IOException {
		ShapeTextBuilder builder = new ShapeTextBuilder();
		// inset is "left,top,right,bottom"; trailing values may be missing
		if (a_tb.inset != null) {
			// split drops trailing empty parts, so "0.1in,0.05in,," gives two parts and sets only
			// left and top. A leading empty part, as in ",0.05in", is kept and skipped by the
			// length check. More than four parts sets no inset, and unset insets keep their
			// builder defaults.
			String[] as = a_tb.inset.split(",");
			if (as != null) {
				if (4 == as.length) {
					if (as[0].length() > 0) {
						builder.leftInset = Measure.create(2,
								ValueConverter.parseLength(as[0]));
					}

					if (as[1].length() > 0) {
						builder.topInset = Measure.create(2,
								ValueConverter.parseLength(as[1]));
					}

					if (as[2].length() > 0) {
						builder.rightInset = Measure.create(2,
								ValueConverter.parseLength(as[2]));
					}
					
					if (as[3].length() > 0) {
						builder.bottomInset = Measure.create(2,
								ValueConverter.parseLength(as[3]));
					}
					
				} else if (3 == as.length) {
					if (as[0].length() > 0) {
						builder.leftInset = Measure.create(2,
								ValueConverter.parseLength(as[0]));
					}

					if (as[1].length() > 0) {
						builder.topInset = Measure.create(2,
								ValueConverter.parseLength(as[1]));
					}

					if (as[2].length() > 0) {
						builder.rightInset = Measure.create(2,
								ValueConverter.parseLength(as[2]));
					}
					
				} else if (2 == as.length) {
					if (as[0].length() > 0) {
						builder.leftInset = Measure.create(2,
								ValueConverter.parseLength(as[0]));
					}

					if (as[1].length() > 0) {
						builder.topInset = Measure.create(2,
								ValueConverter.parseLength(as[1]));
					}
				} else if (1 == as.length) {
					if (as[0].length() > 0) {
						builder.leftInset = Measure.create(2,
								ValueConverter.parseLength(as[0]));
					}
				} 
			}
		}
		
		// The context is cast to DocxReader here, so any context used with an element that has a
		// textbox must be one.
		TextboxConverter zipShapeParser = new TextboxConverter(a_element, (DocxReader) context);
		// Content is converted only when the element has an id (else an o:spid) and a non-empty
		// contents list. Otherwise the returned ShapeText carries the insets alone.
		if (VmlArc.class.isInstance(zipShapeParser.element)) {
			// Content is read through the converter's element field rather than through a_tb, so
			// each branch casts to its own class and repeats the same id and content checks.
			VmlArc element = (VmlArc) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}				
		} else if (VmlCurve.class.isInstance(zipShapeParser.element)) {
			VmlCurve element = (VmlCurve) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}			
		} else if (GroupElement.class.isInstance(zipShapeParser.element)) {
			//group的textbox，应该是子对象的textbox
		} else if (VmlImage.class.isInstance(zipShapeParser.element)) {
			VmlImage element = (VmlImage) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}			
		} else if (VmlLine.class.isInstance(zipShapeParser.element)) {
			VmlLine element = (VmlLine) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}
		} else if (VmlOval.class.isInstance(zipShapeParser.element)) {
			VmlOval element = (VmlOval) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}			
		} else if (PolyLine.class.isInstance(zipShapeParser.element)) {
			PolyLine element = (PolyLine) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}		
		} else if (Rect2.class.isInstance(zipShapeParser.element)) {
			Rect2 element = (Rect2) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}						
		} else if (RoundRect.class.isInstance(zipShapeParser.element)) {
			RoundRect element = (RoundRect) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}					
		} else if (Shape.class.isInstance(zipShapeParser.element)) {
			// For Shape, the text is read from textbox, the same field createShape passes in as
			// a_tb for this type.
			Shape element = (Shape) zipShapeParser.element;
			if (element.textbox != null && element.textbox.txbxContents != null) {
				List<TxbxContent> list = element.textbox.txbxContents;
				if (!list.isEmpty()) {
					String a_shapeId = element.id != null ? element.id : element.spid;					
					if (a_shapeId != null) {
						zipShapeParser.convert(a_shapeId , list);
					}		
				}		
			}
		}
		
		// textFormat is set only from a non-null content; otherwise it keeps its builder default.
		if (null != zipShapeParser.content) {
			builder.textFormat = zipShapeParser.content;
		}
		
		return builder.build();
	}

	// Resolves a shape type reference such as "#_x0000_t75" to its numeric id.
	private short resolveShapeType(String a_shapeType) {
		// Returns 0 whenever the reference cannot be resolved. Callers then use that 0 both as the
		// id and as the getShapeName key.
		short re = 0;
		String shapeType = a_shapeType;
		// Only a reference that starts with '#' is trimmed and stripped of the '#'; other values
		// are used as given.
		if (a_shapeType.startsWith("#")) {
			shapeType = a_shapeType.trim().substring(1);
		}		
		
		// With no map, the id is parsed from the part after the last '_'. For "#_x0000_t202", the
		// stripped name is "_x0000_t202", its last '_' is at index 6, and substring(8) gives
		// "202", so 202 is returned. Names without the "_x0000_t" prefix give 0.
		if (shapeTypeIds == null || shapeTypeIds.isEmpty()) {			
			if (shapeType.startsWith("_x0000_t")) {	
				// Short.parseShort throws NumberFormatException when the tail is not a number or
				// lies outside the short range.
				re = Short.parseShort(shapeType.substring(shapeType.lastIndexOf("_") + 2));
			}
		} else {
			// When the map is non-empty it is the only source of ids. A stripped name that is not
			// one of its keys yields 0.
			Short id = shapeTypeIds.get(shapeType);
			if (id != null) {
				re = id;
			}
		}
				
		return re;
	}
}
