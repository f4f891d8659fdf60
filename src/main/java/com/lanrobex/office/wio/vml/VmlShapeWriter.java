/*
 * Turns a layout item's shape geometry into VML attributes on an XmlOutput. run chooses between
 * the item's path geometry, handled by writePathGeometry and writePathCommands, and its shape
 * defaults, handled by writeCustomGeometry. writeCustomGeometry dispatches on the shape type code
 * to arc, from/to, arc-size, scaled-path or preset-adjustment output. Path text is built in a
 * StringBuilder, with coordinates rounded to whole numbers, and written as one PATH attribute at
 * the end. writeScaledPath keeps the current point across commands so that ArcToCommand items,
 * which carry no centre, can be turned into cubic curves.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.geometry.IoTask;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.word.path.ArcSegment;
import com.lanrobex.office.word.path.ArcToCommand;
import com.lanrobex.office.word.path.CloseCommand;
import com.lanrobex.office.word.path.CubicBezierCommand;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.Path2;
import com.lanrobex.office.word.path.PathElement;
import com.lanrobex.office.word.path.QuadCurveTo;
import com.lanrobex.office.word.path.shapes.CustomPath;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the VML geometry attributes of one layout item into an XmlOutput: type reference, coordsize,
 * path, adjustments, arc angles or from/to. run writes nothing for items that are not shapes.
 */
public final class VmlShapeWriter implements IoTask {
	LayoutItem reader;
	XmlOutput output;
	/**
	 * Only affects the type 20 from/to output: true writes the measures as rounded raw values,
	 * false divides them by 20 and appends pt.
	 */
	boolean roundValues;

	public VmlShapeWriter(final LayoutItem reader, boolean roundValues,
			final XmlOutput output) {
		this.reader = reader;
		this.roundValues = roundValues;
		this.output = output;
	}

	@Override
	public final void run() throws IOException {
		// Non-shapes and shapes without text properties produce no attributes. Path geometry takes
		// precedence over shape defaults when both exist, and an item with neither writes nothing.
		if (!reader.isShape())
			return;
		if (reader.getTextProps() == null)
			return;
		if (reader.hasPathGeometry()) {
			writePathGeometry(reader, output);
		} else if (reader.hasShapeDefaults()) {
			writeCustomGeometry(reader, roundValues, output);
		}
	}

	/**
	 * Writes the VML path attributes of a shape that carries a path geometry.
	 * Arc shapes (type 19) only get their start and end angles, type 20 gets
	 * nothing, every other type gets the full path.
	 */
	private void writePathGeometry(final LayoutItem reader,
			final XmlOutput out) throws IOException {
		final short codeType = reader.getShapeTypeCode();

		// When hasPathGeometry is true the text properties must be a GeometryPath, or this cast
		// throws ClassCastException.
		final GeometryPath geom = (GeometryPath) reader.getTextProps();

		if (19 == codeType) {
			List<Path2> listOfPaths = geom.getPaths();
			// Only the first command of the first path is examined; if it is not an ArcSegment, or
			// either list is empty or null, nothing is written.
			if (listOfPaths.size() > 0) {
				Path2 firstPath = listOfPaths.get(0);
				List<PathElement> firstPathList = firstPath.commands;
				if (firstPathList != null && firstPathList.size() > 0) {
					PathElement firstPathItem = firstPathList.get(0);
					if (firstPathItem instanceof ArcSegment) {
						// Convert the office arc angles (1/60000 degree) to
						// VML fixed point angles.
						ArcSegment asPathItem = (ArcSegment) firstPathItem;
						// Example: startAngle 0 and swingAngle 5400000 give 90 and 180 degrees, so
						// the attributes become 5898240fd and 11796480fd; the long cast truncates
						// any fraction.
						double startAngle = (90 + (asPathItem.startAngle / 60000.0));
						double swingAngle = (asPathItem.swingAngle / 60000.0);
						final String startAngleString = (long) (startAngle * 65536)
								+ "fd";
						final String endAngleString = (long) ((startAngle + swingAngle) * 65536)
								+ "fd";
						out.writeAttribute(null, VmlAttributes.START_ANGLE, startAngleString.getBytes());
						out.writeAttribute(null, VmlAttributes.END_ANGLE, endAngleString.getBytes());
					}
				}
			}
		} else if (20 != codeType) {
			writePathCommands(geom, out);
		}
	}

	private void writePathCommands(final GeometryPath geom, final XmlOutput out) throws IOException {
		// The coordinate size is the rounded geometry size and is left out when both parts round
		// to zero, e.g. 0.4 by 0.3; 21600.4 by 0.3 gives 21600,0 and is written.
		final String originXString = Math.round(geom.width) + ","
				+ Math.round(geom.height);
		if (!originXString.equals("0,0")) {
			out.writeAttribute(null, VmlAttributes.COORD_SIZE,
					originXString.getBytes());
		}

		List<Path2> paths = geom.getPaths();
		StringBuilder builder = new StringBuilder();
		// Each path contributes its commands, then the optional nf and ns flags, then a closing e,
		// so all paths end up in one attribute string.
		for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++) {
			Path2 path = paths.get(pathIndex);

			List<PathElement> pathList = path.commands;
			for (int i = 0; i < pathList.size(); i++) {
				PathElement pathItem = pathList.get(i);
				// Command types without a branch, including ArcToCommand, are skipped silently
				// here; only writeScaledPath converts ArcToCommand.
				if (pathItem instanceof CloseCommand) {
					builder.append("x");
				} else if (pathItem instanceof LineTo) {
					// A LineTo item emits m, which starts a new subpath at its point rather than
					// drawing a segment.
					LineTo lineItem = (LineTo) pathItem;
					builder.append("m"
							+ String.valueOf(Math.round(lineItem.x)) + ","
							+ String.valueOf(Math.round(lineItem.y)));
				} else if (pathItem instanceof LineToSegment) {
					LineToSegment dblLineToSeg = (LineToSegment) pathItem;
					builder.append("l"
							+ String.valueOf(Math.round(dblLineToSeg.x)) + ","
							+ String.valueOf(Math.round(dblLineToSeg.y)));
				} else if (pathItem instanceof ArcSegment) {
					ArcSegment dblArcItem = (ArcSegment) pathItem;
					List<Double> vmlArcValues = new ArrayList<Double>();

					double x = dblArcItem.x;
					double y = dblArcItem.y;
					double wR = dblArcItem.width;
					double hR = dblArcItem.height;
					double startAngle = (dblArcItem.startAngle / 60000.0);
					double swingAngle = (dblArcItem.swingAngle / 60000.0);

					// The item's box becomes a centre and radii, and the angles are reversed in
					// direction. Example: x 0, y 0, width 200, height 100, startAngle 0 and
					// swingAngle 5400000 yield al100,50,100,50,23592960,-5898240.
					vmlArcValues.add(x + (wR / 2.0));
					vmlArcValues.add(y + (hR / 2.0));
					vmlArcValues.add(wR / 2.0); // x radius
					vmlArcValues.add(hR / 2.0); // y radius
					vmlArcValues.add((double) ((360.0 - startAngle) * 65536.0));
					vmlArcValues.add((double) ((-1 * swingAngle) * 65536.0));

					builder.append("al"
							+ Math.round(vmlArcValues.get(0).doubleValue()) + ","
							+ Math.round(vmlArcValues.get(1).doubleValue()) + ","
							+ Math.round(vmlArcValues.get(2).doubleValue()) + ","
							+ Math.round(vmlArcValues.get(3).doubleValue())
							+ ","
							+ Math.round(vmlArcValues.get(4).doubleValue()) + ","
							+ Math.round(vmlArcValues.get(5).doubleValue()));
				} else if (pathItem instanceof QuadCurveTo) {
					QuadCurveTo dblQuadItem = (QuadCurveTo) pathItem;
					String controlPointX = String.valueOf(Math
							.round(dblQuadItem.controlX));
					String controlPointY = String.valueOf(Math
							.round(dblQuadItem.controlY));
					// A quadratic curve is written as a cubic c command by repeating its single
					// control point; control 30,40 with end 60,0 gives c30,40,30,40,60,0.
					builder.append("c" + controlPointX + "," + controlPointY
							+ "," + controlPointX + "," + controlPointY + ","
							+ String.valueOf(Math.round(dblQuadItem.x)) + ","
							+ String.valueOf(Math.round(dblQuadItem.y)));
				} else if (pathItem instanceof CubicBezierCommand) {
					CubicBezierCommand dblCubicBezierItem = (CubicBezierCommand) pathItem;
					builder.append("c"
							+ String.valueOf(Math.round(dblCubicBezierItem.x1))
							+ ","
							+ String.valueOf(Math.round(dblCubicBezierItem.y1))
							+ ","
							+ String.valueOf(Math.round(dblCubicBezierItem.x2))
							+ ","
							+ String.valueOf(Math.round(dblCubicBezierItem.y2))
							+ ","
							+ String.valueOf(Math.round(dblCubicBezierItem.x3))
							+ ","
							+ String.valueOf(Math.round(dblCubicBezierItem.y3)));
				}
			}
			if (Path2.FillMode.None == path.fill) {
				builder.append("nf");
			}
			if (false == path.stroke) {
				builder.append("ns");
			}
			builder.append("e");
		}
		out.writeAttribute(null, VmlAttributes.PATH, builder.toString()
				.getBytes());
	}

	/**
	 * Code 100 reaches this method but, like code 0, gets no type reference; code 5, for example,
	 * writes #_x0000_t5.
	 */
	private void writePresetAdjustments(final DefaultValues defaultProp,
	                                    final short codeType,
										final Measure width,
										final Measure height)
			throws IOException {
		if (codeType != 0
				&& codeType != 100) {
			final String codeString = "#_x0000_t" + codeType;
			output.writeAttribute(null,
					VmlAttributes.TYPE, codeString.getBytes());
		}

		// Adjustments are written only when the shape has both adjust values and a non-empty shape
		// name. DiagramTypeMap then supplies the values, which are read back as adj1, adj2 and so
		// on, up to the size of the returned map.
		Map<String, Double> defaults = defaultProp.adjustValues;
		if (null != defaults) {
			final String name = defaultProp.shapeName;
			if (null != name && !"".equals(name)) {
				Map<String, Double> defValues = DiagramTypeMap
						.getAdjustValues(name, defaults, width, height);
				// The type reference is already written at this point; this early return also
				// keeps the substring below from running on an empty buffer.
				if (defValues.size() == 0)
					return;
				StringBuffer buff = new StringBuffer();
				// A missing key leaves an empty slot so later values keep their position, and the
				// trailing comma is cut afterwards; {adj1=10800.4, adj2=5000} becomes 10800,5000.
				for (int index = 0; index != defValues.size(); index++) {
					if (defValues.get("adj" + (index + 1)) != null) {
						buff.append(Math.round(defValues
								.get("adj" + (index + 1)).doubleValue())
								+ ",");
					}
					else
					{
						buff.append(",");
					}
				}
				String values = buff.substring(0, buff.length() - 1);
				if (null != values && values.length() > 0) {
					output.writeAttribute(
							null, VmlAttributes.ADJUSTMENTS, values.getBytes());
				}
			}
		}
	}

	private void writeCustomGeometry(final LayoutItem reader,
			final boolean roundValues, final XmlOutput out)
			throws IOException {
		final short codeType = reader.getShapeTypeCode();

		// The shape defaults must be a DefaultValues instance. Every branch, including type 2,
		// which never reads the geometry, is skipped when there is no geometry.
		final DefaultValues defaultProp = (DefaultValues) reader
				.getBorderProps();

		GeometryBase pathGeom = null;
		if (defaultProp.getGeometry() != null)
			pathGeom = defaultProp.getGeometry();
		else
			return;
		if (19 == codeType) {
			if (CustomPath.class.isInstance(pathGeom)) {
				CustomPath vmlPath = (CustomPath) pathGeom;

				final String codeString = "#_x0000_t" + codeType;
				out.writeAttribute(null, VmlAttributes.TYPE, codeString.getBytes());
				Map<String, Double> defaults = defaultProp.adjustValues;
				// Each of the five slots is left empty when its value is absent or equals that
				// slot's default, and only adj5 gets no trailing comma; adj1 of 100 alone gives
				// 100,,,, which is still written.
				if (null != defaults && !defaults.isEmpty()) {
					final double DEFAULT_VALUE = 21600;
					String targetPresetValues1 = "";
					Double adjValue = defaults.get("adj1");
					if (null != adjValue && -5.89824E6 != adjValue.doubleValue()) {
						targetPresetValues1 += Math.round(adjValue.doubleValue()) + ",";
					} else {
						targetPresetValues1 += ",";
					}
					adjValue = defaults.get("adj2");
					if (null != adjValue && 0 != adjValue.doubleValue()) {
						targetPresetValues1 += Math.round(adjValue.doubleValue()) + ",";
					} else {
						targetPresetValues1 += ",";
					}
					adjValue = defaults.get("adj3");
					if (null != adjValue && 0 != adjValue.doubleValue()) {
						targetPresetValues1 += Math.round(adjValue.doubleValue()) + ",";
					} else {
						targetPresetValues1 += ",";
					}
					adjValue = defaults.get("adj4");
					if (null != adjValue && DEFAULT_VALUE != adjValue.doubleValue()) {
						targetPresetValues1 += Math.round(adjValue.doubleValue()) + ",";
					} else {
						targetPresetValues1 += ",";
					}
					adjValue = defaults.get("adj5");
					if (null != adjValue && DEFAULT_VALUE != adjValue.doubleValue()) {
						targetPresetValues1 += Math.round(adjValue.doubleValue());
					}
					if (targetPresetValues1.length() > 0) {
						out.writeAttribute(null, VmlAttributes.ADJUSTMENTS, targetPresetValues1.getBytes());
					}
				}

				// Unlike the other paths, here the coordinate size is written even when it is 0,0.
				final String positionValue = Math.round(vmlPath.width) + ","
						+ Math.round(vmlPath.height);
				out.writeAttribute(null, VmlAttributes.COORD_SIZE,
						positionValue.getBytes());

				// Built from the custom path's fixed points: two wr arcs of four points each, the
				// first unfilled, then a line to the ninth point, with the second subpath
				// unstroked and closed.
				final String transformValue = "wr"
						+ Math.round(vmlPath.x1) + ","
						+ Math.round(vmlPath.y1) + ","
						+ Math.round(vmlPath.x2) + ","
						+ Math.round(vmlPath.y2) + ","
						+ Math.round(vmlPath.x3) + ","
						+ Math.round(vmlPath.y3) + ","
						+ Math.round(vmlPath.x4) + ","
						+ Math.round(vmlPath.y4) + "nfe"
						+ "wr" + Math.round(vmlPath.x5) + ","
						+ Math.round(vmlPath.y5) + ","
						+ Math.round(vmlPath.x6) + ","
						+ Math.round(vmlPath.y6) + ","
						+ Math.round(vmlPath.x7) + ","
						+ Math.round(vmlPath.y7) + ","
						+ Math.round(vmlPath.x8) + ","
						+ Math.round(vmlPath.y8) + "l"
						+ Math.round(vmlPath.x9) + "," + Math.round(vmlPath.y9)
						+ "nsxe";

				out.writeAttribute(null, VmlAttributes.PATH, transformValue.getBytes());
			}
		}
		else if (20 == codeType) {

			// Each coordinate stays 0 unless its measure exists and has unit 2; measures in other
			// units are ignored rather than converted.
			double originX = 0;
			double originY = 0;
			double boxW = 0;
			double boxH = 0;

			TransformProperty moveableProps = reader.getShapeProps();

			if (null != moveableProps && null != moveableProps.offsetX) {
				if (moveableProps.offsetX.unit == 2) {
					originX = roundValues ? moveableProps.offsetX.value :
						                      moveableProps.offsetX.value / 20.0;
				}
			}
			if (null != moveableProps && null != moveableProps.offsetY) {
				if (moveableProps.offsetY.unit == 2) {
					originY = roundValues ? moveableProps.offsetY.value :
						                      moveableProps.offsetY.value / 20.0;
				}
			}
			if (null != moveableProps && null != moveableProps.width) {
				if (moveableProps.width.unit == 2) {
					boxW = roundValues ? moveableProps.width.value :
						                   moveableProps.width.value / 20.0;
				}
			}
			if (null != moveableProps && null != moveableProps.height) {
				if (moveableProps.height.unit == 2) {
					boxH = roundValues ? moveableProps.height.value :
						                   moveableProps.height.value / 20.0;
				}
			}
			// Example with all four measures in unit 2: offsets 1440 and 720 with a size of 2880
			// by 1440 give from 72.0pt,36.0pt and to 216.0pt,108.0pt. With roundValues true they
			// give 1440,720 and 4320,2160.
			String from = roundValues ? Math.round(originX) + "," + Math.round(originY) :
				                          (float) originX + "pt," + (float) originY + "pt";
			String to   = roundValues ? Math.round((originX + boxW)) + "," + Math.round((originY + boxH)) :
				                          (float) (originX + boxW) + "pt," + (float) (originY + boxH) + "pt";

			if (from != null)
				out.writeAttribute(null, VmlAttributes.FROM, from.getBytes());
			if (to != null)
				out.writeAttribute(null, VmlAttributes.TO, to.getBytes());
		} else if (2 == codeType) {
			Map<String, Double> defaults = defaultProp.adjustValues;
			if (null != defaults && !defaults.isEmpty()) {
				// writes out adjustment value for adj.
				Double adjValue = defaults.get("adj");
				// The adj value is shifted and scaled by fixed constants, rounded, and written
				// with an f suffix as the arc size.
				if (null != adjValue) {
					adjValue -= -0.9596050269319676;
					adjValue /= 1.525950709972254;
					final String targetPresetValues = Math
							.round(adjValue)
							+ "f";
					out.writeAttribute(null, VmlAttributes.ARC_SIZE, targetPresetValues.getBytes());
				}
			}
		}
		// Type 0 writes its own geometry as a scaled path.
		else if (codeType == 0) {
			// writeScaledPath stores the converted size back into the geometry through setPoint,
			// so it is given a clone; when cloning fails, the shared geometry itself receives the
			// new size.
			try {
				pathGeom = (GeometryBase) pathGeom.clone();
			} catch (CloneNotSupportedException e) {
				// Fall back to the original geometry.
				pathGeom = defaultProp.getGeometry();
			}
			writeScaledPath(pathGeom, out);
		} else {
			final TransformProperty transProp = reader.getShapeProps();
			// Without transform properties, a zero measure in unit 2 is passed for each dimension,
			// so DiagramTypeMap still gets Measure objects.
			Measure width = Measure.create(2, 0L);
			Measure height = Measure.create(2, 0L);
			if (transProp != null) {
				width = transProp.width;
				height = transProp.height;
			}
			writePresetAdjustments(defaultProp, codeType, width, height);
		}
	}

	private static void writeScaledPath(GeometryBase pathGeom, XmlOutput out)
			throws IOException {
		// The geometry's own point is taken as the canvas size and converted with UnitConverter.
		// The converted size becomes both the coordinate size and the target of all scaling.
		double canvasWidth = pathGeom.getX();
		double canvasHeight = pathGeom.getY();
		canvasWidth = UnitConverter.convertDoubleValue(3,
				canvasWidth);
		canvasHeight = UnitConverter.convertDoubleValue(
				3, canvasHeight);
		pathGeom.setPoint(canvasWidth, canvasHeight);
		final String originXString = Math.round(canvasWidth) + ","
				+ Math.round(canvasHeight);
		if (!originXString.equals("0,0")) {
			out.writeAttribute(null, VmlAttributes.COORD_SIZE,
					originXString.getBytes());
		}
		/*
		 * Go through the paths and write the items out, scaled from each
		 * path's own size to the converted canvas size.
		 */
		List<Path2> paths = pathGeom.getPaths();
		StringBuilder builder = new StringBuilder();
		for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++) {
			Path2 path = paths.get(pathIndex);
			Double originalCanvasWidth = path.width;
			Double originalCanvasHeight = path.height;
			// Each path is scaled from its own size to the canvas, or left unscaled when it has
			// none; a path 100 wide on a 50 wide canvas gives widthScale 0.5, which turns x 40
			// into 20.
			double widthScale = (originalCanvasWidth == null ? 1
					: canvasWidth / originalCanvasWidth);
			double heightScale = (originalCanvasHeight == null ? 1
					: canvasHeight / originalCanvasHeight);
			// lastX and lastY track the scaled current point, and startX and startY the start of
			// the subpath, because an ArcToCommand is positioned only relative to the current
			// point.
			double lastX = 0;
			double lastY = 0;
			double startX = 0;
			double startY = 0;

			List<PathElement> pathList = path.commands;
			for (int i = 0; i < pathList.size(); i++) {
				PathElement pathItem = pathList.get(i);
				if (pathItem instanceof CloseCommand) {
					// After a close the current point returns to the start of the subpath.
					lastX = startX;
					lastY = startY;
					builder.append("x");
				} else if (pathItem instanceof LineTo) {
					LineTo lineItem = (LineTo) pathItem;
					lastX = (lineItem.x * widthScale);
					lastY = (lineItem.y * heightScale);
					startX = lastX;
					startY = lastY;
					builder.append("m" + Math.round(lastX) + ","
							+ Math.round(lastY));
				} else if (pathItem instanceof LineToSegment) {
					LineToSegment dblLineToSeg = (LineToSegment) pathItem;
					lastX = (dblLineToSeg.x * widthScale);
					lastY = (dblLineToSeg.y * heightScale);
					builder.append("l" + Math.round(lastX) + ","
							+ Math.round(lastY));
				} else if (pathItem instanceof ArcSegment) {
					// Arc segments are not written in scaled paths.
					continue;
				} else if (pathItem instanceof QuadCurveTo) {
					QuadCurveTo dblQuadItem = (QuadCurveTo) pathItem;
					double controlPointNewX = (dblQuadItem.controlX * widthScale);
					double controlPointNewY = (dblQuadItem.controlY * heightScale);
					lastX = (dblQuadItem.x * widthScale);
					lastY = (dblQuadItem.y * heightScale);
					builder.append("c" + Math.round(controlPointNewX) + ","
							+ Math.round(controlPointNewY) + ","
							+ Math.round(controlPointNewX) + ","
							+ Math.round(controlPointNewY) + ","
							+ Math.round(lastX) + "," + Math.round(lastY));
				} else if (pathItem instanceof CubicBezierCommand) {
					CubicBezierCommand dblCubicBezierItem = (CubicBezierCommand) pathItem;
					double controlPoint1NewX = (dblCubicBezierItem.x1 * widthScale);
					double controlPoint1NewY = (dblCubicBezierItem.y1 * heightScale);
					double controlPoint2NewX = (dblCubicBezierItem.x2 * widthScale);
					double controlPoint2NewY = (dblCubicBezierItem.y2 * heightScale);
					lastX = (dblCubicBezierItem.x3 * widthScale);
					lastY = (dblCubicBezierItem.y3 * heightScale);
					builder.append("c" + Math.round(controlPoint1NewX) + ","
							+ Math.round(controlPoint1NewY) + ","
							+ Math.round(controlPoint2NewX) + ","
							+ Math.round(controlPoint2NewY) + ","
							+ Math.round(lastX) + "," + Math.round(lastY));
				} else if (pathItem instanceof ArcToCommand) {
					ArcToCommand arcItem = (ArcToCommand) pathItem;

					// An arc without radii draws nothing, so it is skipped.
					if (arcItem.wr != 0.0 || arcItem.hr != 0.0) {
						// The arc is approximated by cubic bezier segments.
						double rWidth = arcItem.wr * widthScale;
						// Radii are scaled separately per axis, so a circle becomes an ellipse
						// when the two scales differ.
						double sR = arcItem.hr * heightScale;
						double startAngle = arcItem.startAngle / 60000.0;
						double angleExtent = arcItem.swingAngle / 60000.0;
						// A non-negative swing counts as clockwise, which decides below which way
						// the angle span is normalised.
						boolean fClockwise = (angleExtent >= 0.0);

						double alpha1 = Math.toRadians(startAngle);
						double alpha2 = Math.toRadians(startAngle + angleExtent);

						double sn1 = Math.sin(alpha1);
						double cs1 = Math.cos(alpha1);
						double sn2 = Math.sin(alpha2);
						double cs2 = Math.cos(alpha2);

						// Map the angles into the scaled coordinate system.
						if (widthScale != heightScale) {
							alpha1 = Math.atan2(sn1 * (heightScale / widthScale), cs1);
							alpha2 = Math.atan2(sn2 * (heightScale / widthScale), cs2);
							sn1 = Math.sin(alpha1);
							cs1 = Math.cos(alpha1);
							sn2 = Math.sin(alpha2);
							cs2 = Math.cos(alpha2);
						}

						// The current point lies on the ellipse at the start
						// angle, which gives the centre.
						double startPointAngle = Math.atan2(rWidth * sn1, sR * cs1);
						double centerX = lastX - Math.cos(startPointAngle) * rWidth;
						double centerY = lastY - Math.sin(startPointAngle) * sR;

						// startParam and the end parameter are the ellipse parameters of the two
						// mapped angles, and crv is the parameter span the curves must cover.
						double startParam = Math.atan2(sn1 * rWidth, cs1 * sR);
						double crv = Math.atan2(sn2 * rWidth, cs2 * sR) - startParam;
						double piDoubled = 2 * Math.PI;

						// The span is brought into [0, 2π) for clockwise arcs and into (-2π, 0)
						// otherwise; a clockwise span computed as -π/2 becomes 3π/2.
						if (fClockwise) {
							if (crv < 0)
								crv += piDoubled;
						} else {
							if (crv >= 0)
								crv -= piDoubled;
						}

						// One segment per started quarter turn.
						int iK = (int) ((Math.abs(crv) * 2.0) / Math.PI) + 1;
						// Example: a span of 3π/4 is 1.5 quarter turns, so iK is 2, giving two
						// segments of 3π/8 each. A span of exactly π/2 also yields 2, and a zero
						// span yields 1.
						double partialAngle = crv / iK;
						for (int j = 0; j < iK; j++) {
							double curalpha1 = j * partialAngle + startParam;
							double curalpha2 = (j + 1) * partialAngle + startParam;

							// Each segment is built in a frame rotated by minus its middle
							// parameter phiA, with cosc and sinc giving that rotation; the results
							// are rotated back when written.
							double phiA = (curalpha1 + curalpha2) / 2.0;
							double phiB = -(curalpha1 + curalpha2) / 2.0;

							double sindf1 = Math.sin(curalpha1);
							double cosdf1 = Math.cos(curalpha1);
							double sindf2 = Math.sin(curalpha2);
							double cosdf2 = Math.cos(curalpha2);

							double sinb = Math.sin(phiA);
							double cosb = Math.cos(phiA);
							double sinc = Math.sin(phiB);
							double cosc = Math.cos(phiB);

							// The start point
							double dx1 = rWidth * cosc * cosdf1 - sR * sinc * sindf1;
							double dy1 = rWidth * sinc * cosdf1 + sR * cosc * sindf1;

							// The end point
							double sx2 = rWidth * cosc * cosdf2 - sR * sinc * sindf2;
							double sy2 = rWidth * sinc * cosdf2 + sR * cosc * sindf2;

							// Tangent vector at the start point
							double tdx1 = -rWidth * cosc * sindf1 - sR * sinc * cosdf1;
							double tdy1 = cosdf1 * (sR * cosc) + sindf1 * (-rWidth * sinc);

							// Tangent vector at the end point
							double tdx2 = -rWidth * cosc * sindf2 - sR * sinc * cosdf2;
							double tdy2 = cosdf2 * (sR * cosc) + sindf2 * (-rWidth * sinc);

							// Sum of both control points, derived from the
							// arc's middle point.
							double dk = (8.0 * (rWidth * cosc * cosb - sR * sinc * sinb) - dx1 - sx2) / 3.0;
							double dj = ((cosb * (rWidth * sinc) + sinb * (sR * cosc)) * 8.0 - dy1 - sy2) / 3.0;

							// Control point 1 is kept on the start tangent line and control point
							// 2 on the end tangent line, and x2 solves both tangent conditions
							// together with the sums dk and dj.
							double x2 = ((dj - dy1 - sy2) * tdx2 * tdx1 + sx2 * tdy2 * tdx1 + (dx1 - dk) * tdy1 * tdx2)
									/ (tdy2 * tdx1 - tdx2 * tdy1);
							double x1 = dk - x2;
							double y1 = tdy1 * (x1 - dx1) / tdx1 + dy1;
							double y2 = dj - y1;

							// rotate and translate the bezier
							lastX = sx2 * cosc + sy2 * sinc + centerX;
							lastY = cosc * sy2 + -sx2 * sinc + centerY;

							builder.append("c" + Math.round(x1 * cosc + y1 * sinc + centerX)
									+ "," + Math.round(-x1 * sinc + y1 * cosc + centerY)
									+ "," + Math.round(y2 * sinc + x2 * cosc + centerX)
									+ "," + Math.round(-x2 * sinc + y2 * cosc + centerY)
									+ "," + Math.round(lastX)
									+ "," + Math.round(lastY));
						}
					}
				}
			}
			if (Path2.FillMode.None == path.fill) {
				builder.append("nf");
			}
			if (false == path.stroke) {
				builder.append("ns");
			}
			builder.append("e");
		}
		out.writeAttribute(null, VmlAttributes.PATH, builder.toString()
				.getBytes());
	}
}
