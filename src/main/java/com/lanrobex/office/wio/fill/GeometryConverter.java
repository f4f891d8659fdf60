/*
 * Builds the outline of a drawing shape from its property list: the first constructor selects
 * preset mode and the second free-form mode, and getGeometry dispatches on that flag. In preset
 * mode, the preset is looked up by shape type and falls back to a default when it is unknown; any
 * adjust values found are rescaled. In free-form mode, the vertex array is read, made relative to
 * the geometry's left and top, and walked by the segment entries, which consume vertices into
 * Path2 commands. Both modes share intValue, and the property list may be null.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.Property;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.shapes.preset.PresetShapes;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.docmodel.geometry.GeometrySupplier;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.word.path.CloseCommand;
import com.lanrobex.office.word.path.CubicBezierCommand;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.GeometryRegistry;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.Path2;
import com.lanrobex.office.word.path.context.ShapeContext;
import com.lanrobex.office.word.path.defaults.DefaultValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The outline of a drawn shape in a Word file: a preset by its shape type with the adjust values
 * of properties 327 to 334, or, for a free-form shape, the path of its vertices (325) and
 * segments (326) in the coordinate space of properties 320 to 323.
 */
public final class GeometryConverter implements GeometrySupplier {
	private final PropertyList properties;
	private final short shapeType;
	private final boolean freeForm;

	public GeometryConverter(PropertyList properties, short shapeType, String shapeName, Measure width, Measure height) {
		this.properties = properties;
		this.shapeType = shapeType;
		this.freeForm = false;
	}

	public GeometryConverter(PropertyList properties, short shapeType, Measure width, Measure height, Measure lineWidth,
			DocumentConverter context) {
		this.properties = properties;
		this.shapeType = shapeType;
		this.freeForm = true;
	}

	@Override
	public ShapeContext getGeometry() {
		if (freeForm) {
			return getPath();
		}
		String preset = PresetShapes.getShapeName(shapeType);
		if (preset == null || !GeometryRegistry.presets.containsKey(preset)) {
			return DefaultValues.getDefault();
		}
		DefaultValues values = new DefaultValues(preset);
		if (properties != null) {
			Map<String, Double> adjust = new HashMap<String, Double>();
			for (int i = 0; i < 8; i++) {
				Property value = properties.getProperty(327 + i);
				if (value != null) {
					// Values are rescaled from the 21600 reference box to 100000. For example,
					// 10800 becomes 10800 * 100000 / 21600 = 50000, under the key adj1 for
					// property 327.
					adjust.put("adj" + (i + 1), value.getValue() * 100000.0 / 21600);
				}
			}
			// The preset's own defaults are replaced only when at least one adjust property is
			// present.
			if (!adjust.isEmpty()) {
				values.adjustValues = adjust;
			}
		}
		return values;
	}

	private GeometryPath getPath() {
		List<Path2> paths = new ArrayList<Path2>();
		int left = intValue(320, 0), top = intValue(321, 0);
		// Right and bottom default to 21600, so with no properties the box is 21600 by 21600.
		double width = intValue(322, 21600) - left, height = intValue(323, 21600) - top;
		Property vertexProperty = properties == null ? null : properties.getProperty(325);
		// A missing or non-array vertex property yields an empty path list that still carries the
		// box size.
		if (!(vertexProperty instanceof ArrayRecord)) {
			return new GeometryPath(paths, width, height);
		}
		ArrayRecord vertices = (ArrayRecord) vertexProperty;
		double[] xs = new double[vertices.size()], ys = new double[vertices.size()];
		for (int i = 0; i < xs.length; i++) {
			byte[] point = vertices.getElement(i);
			// Elements shorter than 8 bytes hold two 16-bit coordinates at offsets 0 and 2; longer
			// ones hold two 32-bit coordinates at offsets 0 and 4.
			boolean small = point.length < 8;
			xs[i] = (small ? LittleEndian.getShort(point, 0) : LittleEndian.getInt(point, 0)) - left;
			ys[i] = (small ? LittleEndian.getShort(point, 2) : LittleEndian.getInt(point, 4)) - top;
		}
		Property segmentProperty = properties.getProperty(326);
		Path2 path = new Path2();
		paths.add(path);
		int p = 0;
		// Without segment information, the vertices form one polyline: LineTo for the first
		// vertex, then LineToSegment for each later one.
		if (!(segmentProperty instanceof ArrayRecord)) {
			for (; p < xs.length; p++) {
				path.addCommand(p == 0 ? new LineTo(xs[p], ys[p]) : new LineToSegment(xs[p], ys[p]));
			}
			return new GeometryPath(paths, width, height);
		}
		ArrayRecord segments = (ArrayRecord) segmentProperty;
		for (int s = 0; s < segments.size(); s++) {
			// The top 3 bits give the segment type and the low 13 bits its count. For example,
			// 0x2001 is type 1 with count 1: one cubic curve consuming three vertices.
			int entry = LittleEndian.getUShort(segments.getElement(s), 0);
			int count = entry & 0x1FFF;
			switch (entry >> 13) {
			case 0: // lines
				// These loops stop when the vertices run out, so an oversized count truncates the
				// path instead of failing.
				for (int n = 0; n < count && p < xs.length; n++, p++) {
					path.addCommand(new LineToSegment(xs[p], ys[p]));
				}
				break;
			case 1: // cubic curves
				for (int n = 0; n < count && p + 2 < xs.length; n++, p += 3) {
					path.addCommand(new CubicBezierCommand(xs[p], ys[p], xs[p + 1], ys[p + 1], xs[p + 2], ys[p + 2]));
				}
				break;
			case 2: // a new subpath
				if (p < xs.length) {
					path.addCommand(new LineTo(xs[p], ys[p]));
					p++;
				}
				break;
			case 3:
				path.addCommand(new CloseCommand());
				break;
			case 4: // the end of a path; a further one starts afresh
				// A new Path2 starts only if more segments follow, so a trailing end entry adds no
				// empty path.
				if (s + 1 < segments.size()) {
					path = new Path2();
					paths.add(path);
				}
				break;
			default: { // escapes: no fill, no line, or arcs drawn as lines to their last point
				int code = (entry >> 8) & 0x1F;
				// The escape code sits in bits 8 to 12 and its repeat count in the low byte, taken
				// as at least 1. For example, code 1 with count 2 consumes 3 * 2 = 6 vertices.
				int points = new int[] {0, 3, 3, 4, 4, 4, 4, 1, 1, 2, 0, 0}[Math.min(code, 11)] * Math.max(1, entry & 0xFF);
				if (code == 0xA) {
					path.fill = Path2.FillMode.None;
				} else if (code == 0xB) {
					path.stroke = false;
				} else if (points > 0 && p + points <= xs.length) {
					p += points;
					path.addCommand(new LineToSegment(xs[p - 1], ys[p - 1]));
				}
				break;
			}
			}
		}
		return new GeometryPath(paths, width, height);
	}

	private int intValue(int id, int otherwise) {
		// Gives the raw property value, or the supplied fallback when the list or the property is
		// absent.
		Property value = properties == null ? null : properties.getProperty(id);
		return value == null ? otherwise : value.getValue();
	}
}
