/*
 * Turns a reduced VmlElement into a GeometryPath: one or more Path2 subpaths plus the width and
 * height of the space they are drawn in. parse switches on the element type. Arcs are sampled into
 * straight segments, and curves and lines use their points. Rounded rectangles get four Bézier
 * corners in a 21600 square, custom shapes go through parsePath, and presets are passed to
 * GeometryRegistry. Where no size is given, 21600 or the largest coordinate seen serves as the
 * extent.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.word.path.CloseCommand;
import com.lanrobex.office.word.path.CubicBezierCommand;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.GeometryRegistry;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.Path2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the outline of a VML element: an arc, curve, line or polyline from its points, a shape
 * from its path commands (m, l, c, x, e, t, r, v, nf, ns, qx, qy, arcs as lines to their ends), a
 * rounded rectangle from its arc size, and a preset from its name and adjust values.
 */
final class VmlPathParser {
	/**
	 * The factor for drawing a quarter circle or quarter ellipse as one cubic Bézier; it is used
	 * by the rounded rectangle corners and by qx/qy.
	 */
	private static final double KAPPA = 0.5522847498;
	private final VmlElement element;

	VmlPathParser(VmlElement element) {
		this.element = element;
	}

	/** The outline, or null when the element gives none. */
	GeometryPath parse() {
		// A missing attribute map is read as empty, so every lookup below sees null.
		Map<String, Object> attributes = element.attributes != null ? element.attributes
				: new HashMap<String, Object>();
		double width = number(attributes.get("width"));
		double height = number(attributes.get("height"));
		Path2 path = new Path2();
		switch (element.type) {
		case CT_Arc: {
			// The arc is drawn in its own box (21600 square by default) as 17 points at 16 even
			// steps. Angles are shifted by 90 degrees, so startAngle 0 and endAngle 90 run from
			// the top centre (w/2, 0) to the right centre (w, h/2).
			double w = width > 0 ? width : 21600, h = height > 0 ? height : 21600;
			double start = Math.toRadians(number(attributes.get("startAngle")) - 90);
			double end = Math.toRadians(number(attributes.get("endAngle")) - 90);
			int steps = 16;
			for (int i = 0; i <= steps; i++) {
				double a = start + (end - start) * i / steps;
				double x = w / 2 + w / 2 * Math.cos(a), y = h / 2 + h / 2 * Math.sin(a);
				path.addCommand(i == 0 ? new LineTo(x, y) : new LineToSegment(x, y));
			}
			return geometry(path, w, h);
		}
		case CT_Curve: {
			double[] from = point(attributes.get("from")), c1 = point(attributes.get("control1"));
			double[] c2 = point(attributes.get("control2")), to = point(attributes.get("to"));
			// A curve needs all four points; if any is missing, there is no outline.
			if (from == null || to == null || c1 == null || c2 == null) {
				return null;
			}
			path.addCommand(new LineTo(from[0], from[1]));
			path.addCommand(new CubicBezierCommand(c1[0], c1[1], c2[0], c2[1], to[0], to[1]));
			// Each axis extent is the largest coordinate among the points, or 1 when none is
			// positive, so the GeometryPath never gets a zero size.
			return geometry(path, extent(0, from, c1, c2, to), extent(1, from, c1, c2, to));
		}
		case CT_Line: {
			double[] from = point(attributes.get("from")), to = point(attributes.get("to"));
			if (from == null || to == null) {
				return null;
			}
			path.addCommand(new LineTo(from[0], from[1]));
			path.addCommand(new LineToSegment(to[0], to[1]));
			return geometry(path, extent(0, from, to), extent(1, from, to));
		}
		case CT_PolyLine: {
			Object points = attributes.get("points");
			if (points == null) {
				return null;
			}
			// "0,0 100,50" gives the pairs (0,0) and (100,50); an odd trailing number is ignored.
			List<Double> values = numbers(points.toString());
			double maxX = 0, maxY = 0;
			for (int i = 0; i + 1 < values.size(); i += 2) {
				double x = values.get(i), y = values.get(i + 1);
				path.addCommand(i == 0 ? new LineTo(x, y) : new LineToSegment(x, y));
				maxX = Math.max(maxX, x);
				maxY = Math.max(maxY, y);
			}
			// A given size wins; otherwise the largest x and y seen are used, and these stay 0
			// when there are no points or all of them are negative.
			return geometry(path, width > 0 ? width : maxX, height > 0 ? height : maxY);
		}
		case CT_RoundRect: {
			double w = 21600, h = 21600;
			Object size = attributes.get("arcsize");
			// arcsize is capped at 0.5, and the default 0.2 gives a corner radius of 4320.
			double fraction = size == null ? 0.2 : ValueConverter.parseFixedDecimal(size.toString());
			double r = Math.min(w, h) * Math.min(0.5, fraction) / 2 * 2;
			double k = r * KAPPA;
			// The outline starts just after the top-left corner and runs clockwise. Each corner is
			// a Bézier whose control points lie k from its ends, and the outline then closes.
			path.addCommand(new LineTo(r, 0));
			path.addCommand(new LineToSegment(w - r, 0));
			path.addCommand(new CubicBezierCommand(w - r + k, 0, w, r - k, w, r));
			path.addCommand(new LineToSegment(w, h - r));
			path.addCommand(new CubicBezierCommand(w, h - r + k, w - r + k, h, w - r, h));
			path.addCommand(new LineToSegment(r, h));
			path.addCommand(new CubicBezierCommand(r - k, h, 0, h - r + k, 0, h - r));
			path.addCommand(new LineToSegment(0, r));
			path.addCommand(new CubicBezierCommand(0, r - k, r - k, 0, r, 0));
			path.addCommand(new CloseCommand());
			return geometry(path, w, h);
		}
		case CT_Shape_Custom: {
			Object commands = attributes.get("path");
			if (commands == null) {
				return null;
			}
			List<Path2> paths = parsePath(commands.toString());
			return paths.isEmpty() ? null
					: new GeometryPath(paths, width > 0 ? width : 21600, height > 0 ? height : 21600);
		}
		case CT_Shape_Preset: {
			Object name = attributes.get("name");
			Object adj = attributes.get("adj");
			// Adjust values become adj1, adj2 and so on in order; "5400,10800" maps adj1 to 5400
			// and adj2 to 10800.
			Map<String, Double> adjust = new HashMap<String, Double>();
			if (adj != null) {
				List<Double> values = numbers(adj.toString());
				for (int i = 0; i < values.size(); i++) {
					adjust.put("adj" + (i + 1), values.get(i));
				}
			}
			// A missing name, or a null result from GeometryRegistry, gives no outline.
			GeometryBase preset = name == null ? null : GeometryRegistry.create(name.toString(), adjust);
			return preset == null ? null : preset.createPath();
		}
		default:
			return null;
		}
	}

	private static GeometryPath geometry(Path2 path, double width, double height) {
		List<Path2> paths = new ArrayList<Path2>();
		paths.add(path);
		return new GeometryPath(paths, width, height);
	}

	private static double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof Measure) {
			return ((Measure) value).getValue(2);
		}
		// Any other value is parsed from its text, and null counts as 0.
		return value == null ? 0 : Double.parseDouble(value.toString());
	}

	/** "x,y", each a length or a plain number; null when not given. */
	private static double[] point(Object value) {
		if (value == null) {
			return null;
		}
		String[] parts = value.toString().split(",");
		double[] point = new double[2];
		for (int i = 0; i < 2 && i < parts.length; i++) {
			String part = parts[i].trim();
			// Fractional digits are stripped before length parsing, so "12.5pt" is read as "12pt".
			// A blank part counts as 0, and a missing y stays 0.
			point[i] = part.isEmpty() ? 0 : ValueConverter.parseLength(part.replaceAll("\\.\\d*", ""));
		}
		return point;
	}

	private static double extent(int axis, double[]... points) {
		double max = 0;
		for (double[] point : points) {
			max = Math.max(max, point[axis]);
		}
		return max > 0 ? max : 1;
	}

	private static List<Double> numbers(String text) {
		List<Double> values = new ArrayList<Double>();
		// Every letter f is removed before parsing, so "65536f" reads as 65536; a token that is
		// still not a number counts as 0.
		for (String part : text.split("[,\\s]+")) {
			if (!part.isEmpty()) {
				try {
					values.add(Double.valueOf(part.replace("f", "")));
				} catch (NumberFormatException e) {
					values.add(0.0);
				}
			}
		}
		return values;
	}

	/** The subpaths of a VML path; formula references (@n) count as 0. */
	static List<Path2> parsePath(String commands) {
		// The string is read as letter runs (the command), each followed by a non-letter run (its
		// arguments). x and y carry the current point across commands and subpaths.
		List<Path2> paths = new ArrayList<Path2>();
		Path2 path = null;
		double x = 0, y = 0;
		int i = 0, n = commands.length();
		while (i < n) {
			char c = commands.charAt(i);
			if (!Character.isLetter(c)) {
				i++;
				continue;
			}
			int start = i;
			while (i < n && Character.isLetter(commands.charAt(i))) {
				i++;
			}
			String command = commands.substring(start, i);
			int end = i;
			while (end < n && !Character.isLetter(commands.charAt(end))) {
				end++;
			}
			// References are replaced before splitting, so the digits of a reference are not read
			// as a number of their own.
			List<Double> args = numbers(commands.substring(i, end).replaceAll("@\\d+", "0"));
			i = end;
			// m and t open a new subpath, and so does the first command of any kind, so a path
			// starting with l still has a subpath to draw into.
			if (path == null || "m".equals(command) || "t".equals(command)) {
				path = new Path2();
				paths.add(path);
			}
			if ("m".equals(command) || "t".equals(command)) {
				if (args.size() >= 2) {
					// t moves relative to the current point and m to absolute coordinates; with
					// fewer than two arguments, the move repeats the current point.
					x = "t".equals(command) ? x + args.get(0) : args.get(0);
					y = "t".equals(command) ? y + args.get(1) : args.get(1);
				}
				path.addCommand(new LineTo(x, y));
			} else if ("l".equals(command) || "r".equals(command)) {
				// r pairs are relative to the point the previous pair reached; from (10,10), "r
				// 5,0,0,5" goes to (15,10) and then to (15,15).
				for (int k = 0; k + 1 < args.size(); k += 2) {
					x = "r".equals(command) ? x + args.get(k) : args.get(k);
					y = "r".equals(command) ? y + args.get(k + 1) : args.get(k + 1);
					path.addCommand(new LineToSegment(x, y));
				}
			} else if ("c".equals(command) || "v".equals(command)) {
				boolean relative = "v".equals(command);
				// Arguments are taken in groups of six, and a leftover group shorter than six is
				// ignored. For v, each group is offset from where the previous group ended.
				for (int k = 0; k + 5 < args.size(); k += 6) {
					double ox = relative ? x : 0, oy = relative ? y : 0;
					path.addCommand(new CubicBezierCommand(ox + args.get(k), oy + args.get(k + 1), ox + args.get(k + 2),
							oy + args.get(k + 3), ox + args.get(k + 4), oy + args.get(k + 5)));
					x = ox + args.get(k + 4);
					y = oy + args.get(k + 5);
				}
			} else if ("qx".equals(command) || "qy".equals(command)) {
				boolean xFirst = "qx".equals(command);
				for (int k = 0; k + 1 < args.size(); k += 2) {
					double tx = args.get(k), ty = args.get(k + 1);
					// Each pair draws a quarter ellipse that leaves the current point along x
					// first for qx or y first for qy, and the direction alternates with each pair.
					// For example, qx from (0,0) to (100,100) has control points of about (55.2,
					// 0) and (100, 44.8).
					double c1x = xFirst ? x + (tx - x) * KAPPA : x, c1y = xFirst ? y : y + (ty - y) * KAPPA;
					double c2x = xFirst ? tx : tx - (tx - x) * KAPPA, c2y = xFirst ? ty - (ty - y) * KAPPA : ty;
					path.addCommand(new CubicBezierCommand(c1x, c1y, c2x, c2y, tx, ty));
					x = tx;
					y = ty;
					xFirst = !xFirst;
				}
			} else if ("ar".equals(command) || "at".equals(command) || "wa".equals(command) || "wr".equals(command)) {
				// arcs through a bounding box: from their start point to their end point
				for (int k = 0; k + 7 < args.size(); k += 8) {
					// Only the start point (arguments 5 and 6) and end point (7 and 8) of each
					// eight-number arc are used. at and wa add a LineTo at the start, as m does,
					// while ar and wr add a LineToSegment, and the end becomes the current point.
					boolean moveFirst = "at".equals(command) || "wa".equals(command);
					if (moveFirst) {
						path.addCommand(new LineTo(args.get(k + 4), args.get(k + 5)));
					} else {
						path.addCommand(new LineToSegment(args.get(k + 4), args.get(k + 5)));
					}
					x = args.get(k + 6);
					y = args.get(k + 7);
					path.addCommand(new LineToSegment(x, y));
				}
			} else if ("x".equals(command)) {
				path.addCommand(new CloseCommand());
			} else if ("nf".equals(command)) {
				// nf and ns affect only the current subpath. Commands not matched here, such as e,
				// still consume their arguments but add nothing.
				path.fill = Path2.FillMode.None;
			} else if ("ns".equals(command)) {
				path.stroke = false;
			}
		}
		return paths;
	}
}
