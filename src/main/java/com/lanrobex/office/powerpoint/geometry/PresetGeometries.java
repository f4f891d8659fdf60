/*
 * Maps preset shape names to code that builds their outlines, and turns lists of ShapePath into an
 * Android drawable. define fills two static tables at class load, keyed by the lower-cased name:
 * the builder and its default adjust values. create resolves a name, overlays the caller's adjust
 * values on a copy of the defaults and wraps both in a PresetGeometry. On each updatePath that
 * geometry rebuilds its paths through a Builder, and getShape passes them to toShape for scaling
 * and drawing.
 */
package com.lanrobex.office.powerpoint.geometry;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The preset shapes, by their DrawingML names (case is ignored). Each computes its path from the
 * shape's size and its adjust values (thousandths of a percent of the shorter side unless said
 * otherwise); unknown names give a rectangle.
 */
public final class PresetGeometries {
	private PresetGeometries() {
	}

	/** Computes the paths of a preset for a size and adjust values. */
	private interface Definition {
		/**
		 * w and h are the shape's size, ss the shorter of them, and adj the merged adjust values
		 * by name; the definition adds its paths to b.
		 */
		void build(Builder b, double w, double h, double ss, Map<String, Integer> adj);
	}

	private static final Map<String, Definition> PRESETS = new HashMap<String, Definition>();
	private static final Map<String, Map<String, Integer>> DEFAULTS = new HashMap<String, Map<String, Integer>>();

	private static void define(String name, Definition definition, Object... defaults) {
		PRESETS.put(name.toLowerCase(Locale.US), definition);
		Map<String, Integer> adj = new HashMap<String, Integer>();
		// defaults alternate a name and a value; a trailing unpaired item is ignored, and a value
		// that is not an Integer fails the cast.
		for (int i = 0; i + 1 < defaults.length; i += 2)
			adj.put((String) defaults[i], (Integer) defaults[i + 1]);
		DEFAULTS.put(name.toLowerCase(Locale.US), adj);
	}

	static {
		define("rect", (b, w, h, ss, a) -> b.poly(0, 0, w, 0, w, h, 0, h));
		define("roundRect", (b, w, h, ss, a) -> {
			// With ss 1000 and the default 16667, r is about 166.67; each arc turns 90 degrees
			// from the current point, rounding the corners clockwise from the left edge.
			double r = ss * a.get("adj") / 100000;
			b.move(0, r).arc(r, r, 180, 90).line(w - r, 0).arc(r, r, 270, 90).line(w, h - r).arc(r, r, 0, 90)
					.line(r, h).arc(r, r, 90, 90).close();
		}, "adj", 16667);
		define("ellipse", (b, w, h, ss, a) -> b.move(0, h / 2).arc(w / 2, h / 2, 180, 360).close());
		define("triangle", (b, w, h, ss, a) -> b.poly(w * a.get("adj") / 100000, 0, w, h, 0, h), "adj", 50000);
		define("rtTriangle", (b, w, h, ss, a) -> b.poly(0, 0, w, h, 0, h));
		define("diamond", (b, w, h, ss, a) -> b.poly(w / 2, 0, w, h / 2, w / 2, h, 0, h / 2));
		define("parallelogram", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(x, 0, w, 0, w - x, h, 0, h);
		}, "adj", 25000);
		define("trapezoid", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(x, 0, w - x, 0, w, h, 0, h);
		}, "adj", 25000);
		define("pentagon", (b, w, h, ss, a) -> b.poly(w / 2, 0, w, h * 0.382, w * 0.809, h, w * 0.191, h, 0, h * 0.382));
		define("hexagon", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(x, 0, w - x, 0, w, h / 2, w - x, h, x, h, 0, h / 2);
		}, "adj", 25000);
		define("octagon", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(x, 0, w - x, 0, w, x, w, h - x, w - x, h, x, h, 0, h - x, 0, x);
		}, "adj", 29289);
		define("plus", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(x, 0, w - x, 0, w - x, x, w, x, w, h - x, w - x, h - x, w - x, h, x, h, x, h - x, 0, h - x, 0, x, x, x);
		}, "adj", 25000);
		define("star5", (b, w, h, ss, a) -> {
			double[] p = new double[20];
			// Ten points alternate between radius 0.5 and 0.5 * 0.382 in 36-degree steps from
			// straight up, scaled by w and h separately.
			for (int i = 0; i < 10; i++) {
				double r = i % 2 == 0 ? 0.5 : 0.5 * 0.382, angle = Math.toRadians(-90 + 36 * i);
				p[2 * i] = w / 2 + w * r * Math.cos(angle);
				p[2 * i + 1] = h / 2 + h * r * Math.sin(angle);
			}
			b.poly(p);
		});
		define("rightArrow", (b, w, h, ss, a) -> {
			// t is half the shaft thickness: with h 100 and adj1 50000, t is 100 * 50000 / 200000
			// = 25, so the shaft spans 25 to 75; x is where the head begins.
			double t = h * a.get("adj1") / 200000, x = w - ss * a.get("adj2") / 100000;
			b.poly(0, h / 2 - t, x, h / 2 - t, x, 0, w, h / 2, x, h, x, h / 2 + t, 0, h / 2 + t);
		}, "adj1", 50000, "adj2", 50000);
		define("leftArrow", (b, w, h, ss, a) -> {
			double t = h * a.get("adj1") / 200000, x = ss * a.get("adj2") / 100000;
			b.poly(w, h / 2 - t, x, h / 2 - t, x, 0, 0, h / 2, x, h, x, h / 2 + t, w, h / 2 + t);
		}, "adj1", 50000, "adj2", 50000);
		// The up and down arrows take the shaft thickness from the width and measure the head
		// along the height.
		define("upArrow", (b, w, h, ss, a) -> {
			double t = w * a.get("adj1") / 200000, y = ss * a.get("adj2") / 100000;
			b.poly(w / 2 - t, h, w / 2 - t, y, 0, y, w / 2, 0, w, y, w / 2 + t, y, w / 2 + t, h);
		}, "adj1", 50000, "adj2", 50000);
		define("downArrow", (b, w, h, ss, a) -> {
			double t = w * a.get("adj1") / 200000, y = h - ss * a.get("adj2") / 100000;
			b.poly(w / 2 - t, 0, w / 2 - t, y, 0, y, w / 2, h, w, y, w / 2 + t, y, w / 2 + t, 0);
		}, "adj1", 50000, "adj2", 50000);
		define("homePlate", (b, w, h, ss, a) -> {
			// With a 200 by 100 box and the default 50000, the point starts 100 * 50000 / 100000 =
			// 50 back from the right edge, at x 150.
			double x = w - ss * a.get("adj") / 100000;
			b.poly(0, 0, x, 0, w, h / 2, x, h, 0, h);
		}, "adj", 50000);
		define("chevron", (b, w, h, ss, a) -> {
			double x = ss * a.get("adj") / 100000;
			b.poly(0, 0, w - x, 0, w, h / 2, w - x, h, 0, h, x, h / 2);
		}, "adj", 50000);
		// Left unclosed and unfilled, so only its stroke is drawn.
		define("line", (b, w, h, ss, a) -> b.move(0, 0).line(w, h).open());
		PRESETS.put("straightconnector1", PRESETS.get("line"));
		DEFAULTS.put("straightconnector1", DEFAULTS.get("line"));
	}

	/**
	 * The preset with its default adjust values.
	 */
	public static Geometry get(String name) {
		return create(name);
	}

	public static Geometry create(String name) {
		return create(name, null);
	}

	/**
	 * The preset with the adjust values given, the others at their defaults.
	 */
	public static Geometry create(String name, Map<String, Integer> adjustments) {
		// Null or unknown names fall back to rect; Locale.US keeps the lower-casing the same on
		// every device locale.
		String key = name == null ? "rect" : name.toLowerCase(Locale.US);
		if (!PRESETS.containsKey(key))
			key = "rect";
		// The copy leaves the shared defaults unchanged; given values replace defaults of the same
		// name, and the map passed on cannot be modified.
		Map<String, Integer> adj = new HashMap<String, Integer>(DEFAULTS.get(key));
		if (adjustments != null)
			adj.putAll(adjustments);
		return new PresetGeometry(PRESETS.get(key), Collections.unmodifiableMap(adj));
	}

	/**
	 * A drawable shape of the paths, at the size given.
	 */
	public static Shape toShape(List<ShapePath> paths, double width, double height) {
		Path path = new Path();
		for (ShapePath p : paths) {
			// A path with a positive size is scaled from its own coordinates to the shape, so a
			// 100-wide path drawn at width 300 gets sx 3; without a size its coordinates are used
			// as they are.
			double sx = p.width != null && p.width > 0 ? width / p.width : 1, sy = p.height != null && p.height > 0 ? height / p.height : 1;
			double x = 0, y = 0; // the current point, in the path's coordinates
			for (PathCommand c : p.cmds) {
				if (c instanceof MoveToCommand)
					path.moveTo((float) ((x = ((MoveToCommand) c).x) * sx), (float) ((y = ((MoveToCommand) c).y) * sy));
				else if (c instanceof LineToCommand)
					path.lineTo((float) ((x = ((LineToCommand) c).x) * sx), (float) ((y = ((LineToCommand) c).y) * sy));
				else if (c instanceof CubicBezToCommand) {
					CubicBezToCommand q = (CubicBezToCommand) c;
					path.cubicTo((float) (q.x1 * sx), (float) (q.y1 * sy), (float) (q.x2 * sx), (float) (q.y2 * sy),
							(float) ((x = q.x3) * sx), (float) ((y = q.y3) * sy));
				} else if (c instanceof QuadBezToCommand) {
					QuadBezToCommand q = (QuadBezToCommand) c;
					path.quadTo((float) (q.x1 * sx), (float) (q.y1 * sy), (float) ((x = q.x2) * sx), (float) ((y = q.y2) * sy));
				} else if (c instanceof ArcToCommand) {
					// The arc of the ellipse with radii wR and hR from the current point: its angles
					// (60000ths of a degree, clockwise from the x axis) are seen from the ellipse's
					// centre, and Path takes the angle of the point on the circle before scaling.
					ArcToCommand a = (ArcToCommand) c;
					// atan2 turns each ellipse angle into the angle Path expects; when wRadius
					// equals hRadius, a1 and a2 equal the given angles.
					double t1 = Math.toRadians(a.startAngle / 60000), t2 = Math.toRadians((a.startAngle + a.swingAngle) / 60000);
					double a1 = Math.atan2(a.wRadius * Math.sin(t1), a.hRadius * Math.cos(t1));
					double a2 = Math.atan2(a.wRadius * Math.sin(t2), a.hRadius * Math.cos(t2));
					// The centre lies back from the current point along the start angle: starting
					// at (0, r) at 180 degrees with radius r puts it at (r, r).
					double cx = x - a.wRadius * Math.cos(a1), cy = y - a.hRadius * Math.sin(a1);
					double sweep = Math.toDegrees(a2 - a1);
					// Otherwise, when atan2 wraps the sweep to the wrong sign, a full turn is
					// added: a 270-degree swing from 0 gives a2 - a1 of -90, which becomes 270.
					if (Math.abs(a.swingAngle) >= 21600000)
						sweep = a.swingAngle > 0 ? 359.985 : -359.985; // a whole turn of Path's arc adds nothing
					else if (a.swingAngle > 0 && sweep < 0 || a.swingAngle < 0 && sweep > 0)
						sweep += a.swingAngle > 0 ? 360 : -360;
					path.arcTo(new RectF((float) ((cx - a.wRadius) * sx), (float) ((cy - a.hRadius) * sy), (float) ((cx + a.wRadius) * sx),
							(float) ((cy + a.hRadius) * sy)), (float) Math.toDegrees(a1), (float) sweep);
					// The end point is kept unscaled, so the commands after it continue in the
					// path's own coordinates.
					x = cx + a.wRadius * Math.cos(a2);
					y = cy + a.hRadius * Math.sin(a2);
				} else if (c instanceof CloseCommand)
					path.close();
			}
		}
		return new PathShape(path, (float) width, (float) height);
	}

	/**
	 * A preset at the current size.
	 */
	private static final class PresetGeometry extends Geometry {
		private final Definition definition;
		private final Map<String, Integer> adjustments;
		/**
		 * Empty until updatePath first runs, so getShape and getPathCommands give nothing before a
		 * size is set.
		 */
		private List<ShapePath> paths = new ArrayList<ShapePath>();

		PresetGeometry(Definition definition, Map<String, Integer> adjustments) {
			this.definition = definition;
			this.adjustments = adjustments;
		}

		@Override
		public void updatePath() {
			Builder builder = new Builder();
			definition.build(builder, width, height, Math.min(width, height), adjustments);
			paths = builder.paths;
		}

		@Override
		public Shape getShape() {
			return toShape(paths, width, height);
		}

		@Override
		public List<ShapePath> getPathCommands() {
			return paths;
		}

		@Override
		public Object clone() throws CloneNotSupportedException {
			PresetGeometry copy = (PresetGeometry) super.clone();
			copy.paths = new ArrayList<ShapePath>(paths);
			return copy;
		}
	}

	/**
	 * Writes the commands of one path in the shape's own coordinates. Arcs go on from the current
	 * point, with angles in degrees.
	 */
	private static final class Builder {
		/**
		 * Each move starts a new ShapePath, so line, arc, close and open act on the latest one and
		 * need a move before them.
		 */
		final List<ShapePath> paths = new ArrayList<ShapePath>();
		private ShapePath path;

		Builder move(double x, double y) {
			path = new ShapePath();
			paths.add(path);
			path.addCommand(new MoveToCommand(x, y));
			return this;
		}

		Builder line(double x, double y) {
			path.addCommand(new LineToCommand(x, y));
			return this;
		}

		Builder arc(double wr, double hr, double start, double swing) {
			// Degrees become sixtieths of a thousandth: 90 becomes 5400000.
			path.addCommand(new ArcToCommand(wr, hr, start * 60000, swing * 60000));
			return this;
		}

		void close() {
			path.addCommand(new CloseCommand());
		}

		/** An open path: stroked, not filled. */
		void open() {
			path.fill = ShapePath.FillMode.None;
		}

		/** A closed polygon through the points x0, y0, x1, y1, ... */
		void poly(double... points) {
			// points needs at least one x, y pair; a trailing odd value is ignored, and close
			// joins the last point back to the first.
			move(points[0], points[1]);
			for (int i = 2; i + 1 < points.length; i += 2)
				line(points[i], points[i + 1]);
			close();
		}
	}
}
