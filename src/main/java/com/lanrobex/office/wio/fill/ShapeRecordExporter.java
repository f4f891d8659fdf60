/*
 * Turns a layout item's shape geometry into drawing property records appended to a PropertyList.
 * run chooses a path from the kind of border properties and the shape type code. A GeometryPath
 * goes to writeGeometry. A DefaultValues shape with type code 0 goes to writePath, using a copy of
 * its text properties. Other DefaultValues shapes write their adjust values, plus a fixed
 * nine-point vertex array when the type code is 19. Both writers emit the same four size
 * properties, then flatten every non-null sub-path into one vertex list and one verb list, and
 * write them as two array records only when both are filled.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.path.PathOpcodes;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.docmodel.geometry.IoTask;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.format.UnitConverter;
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
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.path.shapes.CustomPath;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This IoTask class writes the geometry of a shape (path vertices, segment
 * verbs and adjust values) as drawing properties.
 */
public final class ShapeRecordExporter implements IoTask {

	/**
	 * Shape whose border, text and transform properties are read; set once by the constructor.
	 */
	LayoutItem shape;
	/**
	 * Receives each property through add, in the order the add calls are made, so the order of
	 * steps below is the order of the records.
	 */
	PropertyList writer;

	public ShapeRecordExporter(LayoutItem shape, PropertyList writer) {
		this.shape = shape;
		this.writer = writer;
	}

	/**
	 * Returns without writing when border properties are absent or text properties are absent. The
	 * text check also guards the GeometryPath branch, which never reads text properties. A
	 * GeometryPath is written unless the type code is 20, and any other border type writes
	 * nothing.
	 */
	@Override
	public void run() throws IOException {
		if (shape.getBorderProps() != null) {
			if (shape.getTextProps() == null) {
				return;
			}

			if (shape.getBorderProps() instanceof GeometryPath) {
				if (20 != shape.getShapeTypeCode()) {
					GeometryPath pathData = (GeometryPath) shape.getBorderProps();
					writeGeometry(pathData, writer);
				}
			}else if (shape.getBorderProps() instanceof DefaultValues) {
				if(shape.getShapeTypeCode() == 0){
					GeometryBase path = null;
					// Works on a clone when it can, because writePath stores a converted size back
					// into the path through setPoint; if cloning is refused, the shape's own text
					// properties are changed.
					try {
						path = (GeometryBase) shape.getTextProps().clone();
					} catch (CloneNotSupportedException e) {
						path = shape.getTextProps();
					}
					writePath(path, writer);
				}else{
					DefaultValues pathData = (DefaultValues) shape.getBorderProps();
					TransformProperty transform = shape.getShapeProps();
					// When the shape has no transform, width and height fall back to a measure
					// built from 2 and 0, so the adjust value mapping still gets non-null sizes.
					Measure w = Measure.create(2, 0L);
					Measure h = Measure.create(2, 0L);
					if (transform != null) {
						w = transform.width;
						h = transform.height;
					}
					Map<String, Double> adjustList = pathData.adjustValues;
					if (adjustList != null) {
						// Adjust values are mapped using the shape name and size, and only keys
						// adj1 to adj8 are read. Each one is rounded and written under ids 327 to
						// 334 in order; a missing key writes nothing. For example, adj3 = 10800.4
						// becomes int property 329 with value 10800.
						Map<String, Double> values = DiagramTypeMap.getAdjustValues(pathData.shapeName, adjustList, w, h);
						Double adj1 = values.get("adj1");
						Double adj2 = values.get("adj2");
						Double adj3 = values.get("adj3");
						Double adj4 = values.get("adj4");
						Double adj5 = values.get("adj5");
						Double adj6 = values.get("adj6");
						Double adj7 = values.get("adj7");
						Double adj8 = values.get("adj8");

						if (adj1 != null) {
							writer.add(new IntProperty(
									(short) 327, false,
									(int) Math.round(adj1)));
						}
						if (adj2 != null) {
							writer.add(new IntProperty(
									(short) 328, false,
									(int) Math.round(adj2)));
						}
						if (adj3 != null) {
							writer.add(new IntProperty(
									(short) 329, false,
									(int) Math.round(adj3)));
						}
						if (adj4 != null) {
							writer.add(new IntProperty(
									(short) 330, false,
									(int) Math.round(adj4)));
						}
						if (adj5 != null) {
							writer.add(new IntProperty(
									(short) 331, false,
									(int) Math.round(adj5)));
						}
						if (adj6 != null) {
							writer.add(new IntProperty(
									(short) 332, false,
									(int) Math.round(adj6)));
						}
						if (adj7 != null) {
							writer.add(new IntProperty(
									(short) 333, false,
									(int) Math.round(adj7)));
						}
						if (adj8 != null) {
							writer.add(new IntProperty(
									(short) 334, false,
									(int) Math.round(adj8)));
						}

					}
					// Only type code 19 with a CustomPath geometry also writes width and height as
					// 322 and 323, plus array 325 holding nine 8-byte elements of x then y.
					if (19 == shape.getShapeTypeCode()) {
						GeometryBase geometry = pathData.getGeometry();
						if (CustomPath.class.isInstance(geometry)) {
							CustomPath customPath = (CustomPath) geometry;
							writer.add(new IntProperty(
									(short) 322, false,
									(int) Math.round(customPath.width)));
							writer.add(new IntProperty(
									(short) 323, false,
									(int) Math.round(customPath.height)));
							ArrayRecord ar = new ArrayRecord((short) 325, false, 6);
							ar.setElementCount(9);
							ar.setMemoryElementCount(9);
							ar.setElementSize(8);
							byte[] bytes = new byte[8];
							// Each element packs rounded x into bytes 0 to 3 and rounded y into
							// bytes 4 to 7 as little-endian ints, so x1 = 3.6, y1 = -2.2 stores 4
							// and -2.
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x1)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y1)));
							ar.setElement(0, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x2)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y2)));
							ar.setElement(1, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x3)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y3)));
							ar.setElement(2, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x4)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y4)));
							ar.setElement(3, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x5)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y5)));
							ar.setElement(4, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x6)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y6)));
							ar.setElement(5, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x7)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y7)));
							ar.setElement(6, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x8)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y8)));
							ar.setElement(7, bytes);
							LittleEndian.putInt(bytes, 0, ((int) Math.round(customPath.x9)));
							LittleEndian.putInt(bytes, 4, ((int) Math.round(customPath.y9)));
							ar.setElement(8, bytes);
							writer.add(ar);
						}
					}
				}
			}

		}
	}


	/**
	 * Converts the path's X and Y through UnitConverter mode 3 and uses them as the size. It
	 * writes 320 and 321 as zero and the rounded size as 322 and 323, then builds the vertex and
	 * verb arrays. pc counts vertices (x,y pairs) and vc counts verbs; they become the element
	 * counts of the arrays, so each must match what is added to points and vs.
	 */
	static final private void writePath(GeometryBase path,
			PropertyList writer) {
		double pWidth = path.getX();
		double pHeight = path.getY();

		pWidth = UnitConverter.convertDoubleValue(3, pWidth);
		pHeight = UnitConverter.convertDoubleValue(3, pHeight);
		path.setPoint(pWidth, pHeight);

		writer.add(new IntProperty((short) 320,
				false, 0));
		writer.add(new IntProperty((short) 321,
				false, 0));
		writer.add(new IntProperty((short) 322,
				false, (int) Math.round(pWidth)));
		writer.add(new IntProperty((short) 323, false,
				(int) Math.round(pHeight)));

		List<Path2> paths = path.getPaths();
		// With no sub-paths, only the four size properties are written.
		if (paths.size() > 0) {
			short pc = 0;
			short vc = 0;

			// points holds two ints per vertex in emission order, and vs holds one verb byte array
			// per verb.
			List<Integer> points = new ArrayList();
			List<byte[]> vs = new ArrayList();
			for (Path2 p2 : paths) {
				if (p2 != null) {
					final Double nominalWidth = p2.width;
					final Double nominalHeight = p2.height;

					// a path without its own size is not scaled
					double xscale;
					if (nominalWidth == null) {
						xscale = 1;
					} else {
						// Coordinates are stretched from the sub-path's nominal size to the
						// converted size. For example, nominal width 100 and converted width 250
						// give xscale 2.5, so x = 40 becomes 100.
						xscale = pWidth / nominalWidth;
					}
					double yscale;
					if (nominalHeight == null) {
						yscale = 1;
					} else {
						yscale = pHeight / nominalHeight;
					}

					List<PathElement> les = p2.commands;
					if (les != null && les.size() > 0) {
						// lastX/lastY hold the current point that arcs start from. startX/startY
						// hold the most recent LineTo point, which a close returns to. All four
						// reset to zero for each sub-path.
						double lastX = 0, lastY = 0, startX = 0, startY = 0;
						for (PathElement element : les) {
							if (LineTo.class.isInstance(element)) {
								byte[] verb = PathOpcodes.LINE_TO;
								LineTo lt = (LineTo) element;
								lastX = lt.x * xscale;
								lastY = lt.y * yscale;
								startX = lastX;
								startY = lastY;
								points.add((int) Math.round(lastX));
								points.add((int) Math.round(lastY));
								vs.add(verb);
								pc++;
								vc++;
							} else if (LineToSegment.class
									.isInstance(element)) {
								byte[] verb = PathOpcodes.SEGMENT_TO;
								LineToSegment lt = (LineToSegment) element;
								lastX = lt.x * xscale;
								lastY = lt.y * yscale;
								points.add((int) Math.round(lastX));
								points.add((int) Math.round(lastY));
								vs.add(verb);
								pc++;
								vc++;
							} else if (QuadCurveTo.class
									.isInstance(element)) {
								// A quadratic curve is written as one cubic: three vertices and
								// two verbs, CURVE_TO then CURVE_SUFFIX, which is why vc rises
								// twice.
								pc += 3;
								vc++;
								byte[] verb = PathOpcodes.CURVE_TO;
								QuadCurveTo qt = (QuadCurveTo) element;
								double controlX = qt.controlX * xscale;
								double controlY = qt.controlY * yscale;
								lastX = qt.x * xscale;
								lastY = qt.y * yscale;

								// the control point is used for both cubic control points
								points.add((int) Math.round(controlX));
								points.add((int) Math.round(controlY));
								points.add((int) Math.round(controlX));
								points.add((int) Math.round(controlY));
								points.add((int) Math.round(lastX));
								points.add((int) Math.round(lastY));
								vs.add(verb);
								byte[] curveSuffix = PathOpcodes.CURVE_SUFFIX;
								vs.add(curveSuffix);
								vc++;
							} else if (CubicBezierCommand.class
									.isInstance(element)) {
								// The two control points and end point become three vertices, and
								// the end point becomes the current point for a following arc.
								pc += 3;
								vc++;
								byte[] verb = PathOpcodes.CURVE_TO;
								CubicBezierCommand qt = (CubicBezierCommand) element;
								double firstX = qt.x1 * xscale;
								double firstY = qt.y1 * yscale;
								double secondX = qt.x2 * xscale;
								double secondY = qt.y2 * yscale;
								lastX = qt.x3 * xscale;
								lastY = qt.y3 * yscale;

								points.add((int) Math.round(firstX));
								points.add((int) Math.round(firstY));
								points.add((int) Math.round(secondX));
								points.add((int) Math.round(secondY));
								points.add((int) Math.round(lastX));
								points.add((int) Math.round(lastY));
								vs.add(verb);
								byte[] curveSuffix = PathOpcodes.CURVE_SUFFIX;
								vs.add(curveSuffix);
								vc++;
							} else if (ArcSegment.class
									.isInstance(element)) {
								// elliptical arc segments are not written for this geometry
							} else if (ArcToCommand.class
									.isInstance(element)) {
								final ArcToCommand ct = (ArcToCommand) element;

								if (ct.wr == 0 && ct.hr == 0) {
									// an arc without radii adds nothing
									continue;
								}

								final double rx = ct.wr * xscale;
								final double ry = ct.hr * yscale;
								// Angles are divided by 60000 to give degrees, as the toRadians
								// calls expect; startAngle 5400000 gives 90 degrees. Only the sign
								// of the swing picks the direction, and zero counts as clockwise.
								final double start = ct.startAngle / 60000.0;
								final double swing = ct.swingAngle / 60000.0;

								final boolean clockwise = swing >= 0.0F;

								final double sr = Math.toRadians(start);
								final double er = Math.toRadians(start + swing);

								double sin_s = Math.sin(sr);
								double cos_s = Math.cos(sr);
								double sin_e = Math.sin(er);
								double cos_e = Math.cos(er);

								// With unequal scales, the start and end directions are remapped
								// onto the stretched shape. With yscale/xscale = 2, a 45 degree
								// angle becomes atan2(2·sin45, cos45), about 63.4 degrees.
								if (xscale != yscale) {
									double f = yscale / xscale;
									double s = Math.atan2(sin_s * f, cos_s);
									double e = Math.atan2(sin_e * f, cos_e);

									sin_s = Math.sin(s);
									cos_s = Math.cos(s);
									sin_e = Math.sin(e);
									cos_e = Math.cos(e);
								}

								// start_angle and end_angle are the ellipse's parametric angles
								// for radii rx and ry, worked out from the direction angles above.
								final double start_angle = Math.atan2(
										rx * sin_s, ry * cos_s);
								// centre of the ellipse, taken from the current point
								final double center_x = lastX - Math.cos(start_angle) * rx;
								final double center_y = lastY - Math.sin(start_angle) * ry;
								final double end_angle = Math.atan2(rx
										* sin_e, ry * cos_e);
								// The raw difference is forced into the chosen direction. A
								// clockwise arc from 350 to 10 degrees gives -340, which a full
								// turn corrects to +20. A counter-clockwise arc with a
								// non-negative difference loses a full turn.
								double swing_angle = end_angle - start_angle;

								if (clockwise) {
									if (swing_angle < 0) {
										swing_angle += Math.PI * 2;
									}
								} else {
									if (swing_angle >= 0) {
										swing_angle -= Math.PI * 2;
									}
								}

								// split the arc into cubic curves of less than 90 degrees each
								final int ncurves = ((int) (Math.abs(swing_angle) * 2 / Math.PI)) + 1;

								// A 90 degree swing gives 2 pieces of 45 degrees each, and a 30
								// degree swing gives 1 piece.
								final double incangle = swing_angle / ncurves;
								int curve_index = 0;
								while (curve_index < ncurves) {
									final double angle = curve_index * incangle
											+ start_angle;
									final double endangle = (1 + curve_index)
											* incangle + start_angle;
									final double midangle = (angle + endangle) / 2;
									// Each piece is computed in a frame rotated by minus its mid
									// angle, then rotated back and offset by the centre when its
									// points are added.
									final double rot = -(angle + endangle) / 2;

									double sin_start = Math.sin(angle);
									double cos_start = Math.cos(angle);
									double sin_end = Math.sin(endangle);
									double cos_end = Math.cos(endangle);
									double sin_mid = Math.sin(midangle);
									double cos_mid = Math.cos(midangle);
									double sin_rot = Math.sin(rot);
									double cos_rot = Math.cos(rot);

									// end points of the segment in the rotated frame
									final double p0x = rx * cos_rot * cos_start - ry * sin_rot * sin_start;
									final double p0y = rx * sin_rot * cos_start + ry * cos_rot * sin_start;
									final double p3x = rx * cos_rot * cos_end - ry * sin_rot * sin_end;
									final double p3y = rx * sin_rot * cos_end + ry * cos_rot * sin_end;

									// tangents at both end points
									final double t0x = -rx * cos_rot * sin_start - ry * sin_rot * cos_start;
									final double t0y = cos_start * (ry * cos_rot) + sin_start * (-rx * sin_rot);
									final double t3x = -rx * cos_rot * sin_end - ry * sin_rot * cos_end;
									final double t3y = cos_end * (ry * cos_rot) + sin_end * (-rx * sin_rot);

									// sum of both control points, so that the curve passes the arc's mid point
									final double sum_x = (8.0 * (rx * cos_rot * cos_mid - ry * sin_rot * sin_mid)
											- p0x - p3x) / 3.0;
									final double sum_y = ((cos_mid * (rx * sin_rot) + sin_mid * (ry * cos_rot)) * 8.0
											- p0y - p3y) / 3.0;

									// The control points are solved so that the first lies on the
									// tangent line at p0, the second on the tangent at p3, and
									// their sum equals sum_x, sum_y.
									final double ctrl2x = ((sum_y - p0y - p3y) * t3x * t0x + p3x * t3y * t0x
											+ (p0x - sum_x) * t0y * t3x) / (t3y * t0x - t3x * t0y);
									final double ctrl1x = sum_x - ctrl2x;
									final double ctrl1y = t0y * (ctrl1x - p0x) / t0x + p0y;
									final double ctrl2y = sum_y - ctrl1y;

									// The piece's end point, rotated back, becomes the current
									// point, so the next piece and any later element continue from
									// it.
									lastX = p3x * cos_rot + p3y * sin_rot + center_x;
									lastY = cos_rot * p3y + -p3x * sin_rot + center_y;
									pc += 3;
									vc++;
									byte[] verb = PathOpcodes.CURVE_TO;
									// Control points are rotated back by rot and shifted by the
									// centre before rounding. Each piece adds three vertices and
									// the verbs CURVE_TO and CURVE_SUFFIX.
									points.add((int) Math.round(ctrl1x * cos_rot
											+ ctrl1y * sin_rot + center_x));
									points.add((int) Math.round(-ctrl1x * sin_rot
											+ ctrl1y * cos_rot + center_y));
									points.add((int) Math.round(ctrl2y * sin_rot
											+ ctrl2x * cos_rot + center_x));
									points.add((int) Math.round(-ctrl2x * sin_rot
											+ ctrl2y * cos_rot + center_y));
									points.add((int) Math.round(lastX));
									points.add((int) Math.round(lastY));
									vs.add(verb);
									byte[] curveSuffix = PathOpcodes.CURVE_SUFFIX;
									vs.add(curveSuffix);
									vc++;
									curve_index++;
								}
							}
							else if (CloseCommand.class
									.isInstance(element)) {
								// A close adds a verb but no vertex, so pc stays unchanged.
								byte[] verb = PathOpcodes.CLOSE;
								vs.add(verb);
								// After a close the current point returns to the start of the subpath.
								lastY = startY;
								lastX = startX;
								vc++;
							}

						}
					}

					// After the elements of each sub-path come an optional NO_FILL, an optional
					// NO_STROKE and a final END. Even a sub-path with no commands therefore adds
					// at least one verb.
					if (Path2.FillMode.None == p2.fill) {
						byte[] verb = PathOpcodes.NO_FILL;
						vc++;
						vs.add(verb);
					}
					if (!p2.stroke) {
						byte[] verb = PathOpcodes.NO_STROKE;
						vc++;
						vs.add(verb);
					}

					byte[] verb = PathOpcodes.END;
					vc++;
					vs.add(verb);
				}
			}

			// A path made only of closes has verbs but no points, so neither array is written.
			if (pc > 0 && vc > 0 && points.size() > 0
					&& vs.size() > 0) {
				// Array 325 has pc elements of 8 bytes; element i/2 packs points i and i+1 as
				// little-endian ints.
				ArrayRecord ar = new ArrayRecord(
						(short) 325, false,
						6);
				ar.setElementCount(pc);
				ar.setMemoryElementCount(pc);
				ar.setElementSize(8);
				byte[] bytes;
				for (int i = 0; i != points.size(); i += 2) {
					bytes = new byte[8];
					LittleEndian.putInt(bytes, 0, points.get(i));
					LittleEndian.putInt(bytes, 4, points.get(i + 1));
					ar.setElement(i / 2, bytes);
				}
				writer.add(ar);

				// Array 326 has vc elements of 2 bytes, set from vs in emission order.
				ar = new ArrayRecord((short) 326, false,
						6);
				ar.setElementCount(vc);
				ar.setMemoryElementCount(vc);
				ar.setElementSize(2);

				for (int i = 0; i != vs.size(); i++) {
					ar.setElement(i, vs.get(i));
				}
				writer.add(ar);

			}
		}
	}

	/**
	 * Builds the same size properties and vertex and verb arrays as writePath, but takes width and
	 * height without unit conversion, writes coordinates without scaling and keeps no current
	 * point.
	 */
	static final private void writeGeometry(GeometryPath path,
			PropertyList writer) {
		double pWidth = path.width;
		double pHeight = path.height;

		writer.add(new IntProperty((short) 320,
				false, 0));
		writer.add(new IntProperty((short) 321,
				false, 0));
		writer.add(new IntProperty((short) 322,
				false, (int) Math.round(pWidth)));
		writer.add(new IntProperty((short) 323, false,
				(int) Math.round(pHeight)));

		List<Path2> paths = path.getPaths();
		if (paths.size() > 0) {
			short pc = 0;
			short vc = 0;

			List<Integer> points = new ArrayList();
			List<byte[]> vs = new ArrayList();
			for (Path2 p2 : paths) {
				if (p2 != null) {
					List<PathElement> les = p2.commands;
					if (les != null && les.size() > 0) {
						for (PathElement element : les) {
							if (LineTo.class.isInstance(element)) {
								byte[] verb = PathOpcodes.LINE_TO;
								LineTo lt = (LineTo) element;
								points.add((int) Math.round(lt.x));
								points.add((int) Math.round(lt.y));
								vs.add(verb);
								pc++;
								vc++;
							} else if (LineToSegment.class
									.isInstance(element)) {
								byte[] verb = PathOpcodes.SEGMENT_TO;
								LineToSegment lt = (LineToSegment) element;
								points.add((int) Math.round(lt.x));
								points.add((int) Math.round(lt.y));
								vs.add(verb);
								pc++;
								vc++;
							} else if (QuadCurveTo.class
									.isInstance(element)) {
								pc += 3;
								vc++;
								byte[] verb = PathOpcodes.CURVE_TO;
								QuadCurveTo qt = (QuadCurveTo) element;
								int controlX = (int) Math.round(qt.controlX);
								int controlY = (int) Math.round(qt.controlY);
								int endX = (int) Math.round(qt.x);
								int endY = (int) Math.round(qt.y);

								// the control point is used for both cubic control points
								points.add(controlX);
								points.add(controlY);
								points.add(controlX);
								points.add(controlY);
								points.add(endX);
								points.add(endY);
								vs.add(verb);
								byte[] curveSuffix = PathOpcodes.CURVE_SUFFIX;
								vs.add(curveSuffix);
								vc++;
							} else if (CubicBezierCommand.class
									.isInstance(element)) {
								pc += 3;
								vc++;
								byte[] verb = PathOpcodes.CURVE_TO;
								CubicBezierCommand qt = (CubicBezierCommand) element;
								int firstX = (int) qt.x1;
								int firstY = (int) qt.y1;
								int secondX = (int) qt.x2;
								int secondY = (int) qt.y2;
								int endX = (int) qt.x3;
								int endY = (int) qt.y3;

								points.add(firstX);
								points.add(firstY);
								points.add(secondX);
								points.add(secondY);
								points.add(endX);
								points.add(endY);
								vs.add(verb);
								byte[] curveSuffix = PathOpcodes.CURVE_SUFFIX;
								vs.add(curveSuffix);
								vc++;
							} else if (ArcSegment.class
									.isInstance(element)) {
								// An arc segment stays a single ARC_TO verb with three vertices:
								// the centre, the half-width and half-height as radii, and the
								// start and swing angles. Only one verb is counted and no suffix
								// is added.
								pc += 3;
								vc++;
								byte[] verb = PathOpcodes.ARC_TO;

								ArcSegment arc = (ArcSegment) element;
								final double x0 = arc.x;
								final double y0 = arc.y;
								final double width = arc.width;
								final double height = arc.height;
								final double sd = arc.startAngle;
								final double ed = arc.swingAngle;
								// Angles are divided by 60000 to give degrees. The start is stored
								// as 360 minus it and the swing is negated: startAngle 5400000
								// (90) and swingAngle 2700000 (45) store 270·65536 = 17694720 and
								// -45·65536 = -2949120.
								final double start = sd / 60000.0;
								final double end = ed / 60000.0;
								// centre, radii and angles in 16.16 fixed point
								points.add((int) Math.round(x0 + width / 2.0));
								points.add((int) Math.round(y0 + height / 2.0));
								points.add((int) Math.round(width / 2.0));
								points.add((int) Math.round(height / 2.0));
								points.add((int) Math.round((360.0 - start)
										* 65536.0));
								points.add((int) Math.round(-end * 65536.0));
								vs.add(verb);
							}
							else if (CloseCommand.class
									.isInstance(element)) {
								// With no current point tracked here, a close only adds its verb.
								byte[] verb = PathOpcodes.CLOSE;
								vs.add(verb);
								vc++;
							}
						}
					}

					if (Path2.FillMode.None == p2.fill) {
						byte[] verb = PathOpcodes.NO_FILL;
						vc++;
						vs.add(verb);
					}
					if (!p2.stroke) {
						byte[] verb = PathOpcodes.NO_STROKE;
						vc++;
						vs.add(verb);
					}

					byte[] verb = PathOpcodes.END;
					vc++;
					vs.add(verb);
				}
			}

			// As in writePath, both arrays are written only when vertices and verbs exist, with
			// element counts taken from pc and vc.
			if (pc > 0 && vc > 0 && points.size() > 0
					&& vs.size() > 0) {
				ArrayRecord ar = new ArrayRecord(
						(short) 325, false,
						6);
				ar.setElementCount(pc);
				ar.setMemoryElementCount(pc);
				ar.setElementSize(8);
				byte[] bytes;
				for (int i = 0; i != points.size(); i += 2) {
					bytes = new byte[8];
					LittleEndian.putInt(bytes, 0, points.get(i));
					LittleEndian.putInt(bytes, 4, points.get(i + 1));
					ar.setElement(i / 2, bytes);
				}
				writer.add(ar);

				ar = new ArrayRecord((short) 326, false,
						6);
				ar.setElementCount(vc);
				ar.setMemoryElementCount(vc);
				ar.setElementSize(2);

				for (int i = 0; i != vs.size(); i++) {
					ar.setElement(i, vs.get(i));
				}
				writer.add(ar);

			}
		}
	}
}
