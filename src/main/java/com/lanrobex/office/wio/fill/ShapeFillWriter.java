/*
 * Turns a shape's fill description into numbered integer properties on one property list, plus
 * flag bits in a second property table. save() reads the fill from the layout item and passes it
 * to writeFillProps. That method picks a branch by fill class (no fill, solid, linear gradient,
 * path gradient, picture, pattern or group) and adds properties under fixed ids. Linear gradients
 * take two steps: a fill* helper first stores stop colors, positions and two alphas in the
 * instance fields, and then writeFillProps reads those fields back to write colors, alphas and,
 * for the PresetColors style, a packed stop array. Path gradients do the same work with local
 * arrays, and group fills call the method again for their back fill.
 */
package com.lanrobex.office.wio.fill;

import java.io.IOException;
import java.util.List;

import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.BlipFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.GroupFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.LinearGradientFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PathGradientFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.PatternFill;
import com.lanrobex.office.wio.docmodel.geometry.Fill.SolidFill;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.Persistable;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.word.render.LayoutItem;

/**
 * Only writes; load() is empty. Each save() adds to the same props and extraProps objects that
 * were given at construction.
 */
public final class ShapeFillWriter implements Persistable {

	LayoutItem shape;
	PropertyList props;
	PropertyTable extraProps;
	DocumentContext context;

	/**
	 * Scratch results of the fill* helpers, read by the linear-gradient branch right after a
	 * helper returns. colorValues and positions are parallel arrays; alphas holds two entries,
	 * where index 0 feeds property 386 and index 1 feeds 388.
	 */
	int[] colorValues = null;
	float[] positions = null;
	int[] alphas = null;

	public ShapeFillWriter(LayoutItem shape, PropertyList props,
			PropertyTable extraProps, DocumentContext context) {
		this.shape = shape;
		this.props = props;
		this.extraProps = extraProps;
		this.context = context;
	}

	@Override
	public final void save() throws IOException {

		// With no fill, nothing is written, not even the 447 flag bits.
		Fill fill = shape.getFillProps();
		if (fill != null) {
			writeFillProps(props, extraProps, shape, fill, context);
		}
	}

	@Override
	public final void load() throws IOException {

	}

	/**
	 * Adds every property for one fill. It is called by save() and again by itself for a group
	 * fill's back fill, with the same lists, so the back fill's properties are added after the
	 * group's own.
	 */
	private void writeFillProps(PropertyList props, PropertyTable extraProps,
			LayoutItem shape, Fill fill, DocumentContext ctx)
			throws IOException {
		if (Fill.NoFill.class.isInstance(fill)) {
			// Shapes with type code 19 get no flag bits for an empty fill; every other shape gets
			// 0x100000 merged into property 447.
			if (19 != shape.getShapeTypeCode()) {
				IntProperty flags = (IntProperty) props
						.getProperty(447);
				// The new bits are ORed into any existing 447 value so that earlier bits survive,
				// e.g. an existing 0x1 becomes 0x100001; when 447 is absent the bits are written
				// alone. The same pattern is used at every flag update below.
				int value = (flags != null) ? (flags.getValue() | 0x100000)
						: 0x100000;
				props.addProperty(new IntProperty(
						(short) 447, false, value));
			}
		} else {
			// The flag bits depend on the shape type code: code 75 gets 0x110011 unless the fill
			// is a group fill, code 19 gets 0x100010, and other codes get no bits here.
			if (75 == shape.getShapeTypeCode()
					&& !Fill.GroupFill.class.isInstance(fill)) {
				IntProperty flags = (IntProperty) props
						.getProperty(447);
				int value = (flags != null) ? (flags.getValue() | 0x110011)
						: 0x110011;
				props.addProperty(new IntProperty(
						(short) 447, false, value));
			} else if (19 == shape.getShapeTypeCode()) {
				IntProperty flags = (IntProperty) props
						.getProperty(447);
				int value = (flags != null) ? (flags.getValue() | 0x100010)
						: 0x100010;
				props.addProperty(new IntProperty(
						(short) 447, false, value));
			}
			// This type is passed to color conversion for gradient and picture fills, while solid
			// and pattern colors are always converted as DocShape.
			ShapeType type = shape.getShapeType();
			if (SolidFill.class.isInstance(fill)) {
				SolidFill solid = (SolidFill) fill;
				// Property 384 takes a different constant per fill kind: 0 here, 7 or 4 for
				// linear, 5 or 6 for path, 3 or 2 for pictures and 1 for patterns.
				props.addProperty(new IntProperty((short) 384, false,
						0));
				ColorValue color = solid.getFillColor();
				if (color != null) {
					int[] rgbs = ShapeConverter2.getFillColors(color,
							ShapeType.DocShape);
					// Only the first entry of the converted color is used, and a result of
					// 0xFFFFFF is not written.
					if (rgbs != null && rgbs[0] != 0xFFFFFF) {
						props.addProperty(new IntProperty(
								(short) 385, false, rgbs[0]));
					}
				}

				Percentage opacity = solid.getOpacity();
				if (opacity != null) {
					int value = ShapeConverter2.percentToFixed(opacity.value);
					// A converted opacity equal to 65536 is not written.
					if (value != 65536) {
						props.addProperty(new IntProperty(
								(short) 386, false, value));
					}
				}
			} else if (LinearGradientFill.class.isInstance(fill)) {
				LinearGradientFill linear = (LinearGradientFill) fill;
				// A scaled gradient writes 7 and an unscaled or unset one writes 4; the scaled
				// flag also adds bits to extraProps further down.
				if (linear.scaled != null && linear.scaled.value == true) {
					props.addProperty(new IntProperty(
							(short) 384, false, 7));
				} else {
					props.addProperty(new IntProperty(
							(short) 384, false, 4));
				}
				List<ColorValue> stopColors = linear.getStopColors();
				List<Float> stopPositions = linear.getStopPositions();
				CellType linearDegree = linear.degree;
				CellType focus = linear.getFocus();
				EnumProperty<FillStyle> gradientType = linear.getGradientType();
				
				// The focus value is copied into 396 unchanged whenever it is present, whether or
				// not any stops follow.
				if (focus != null) {
                    int value = focus.value;
                    props.addProperty(new IntProperty(
                            (short) 396, false, value));
				}
				
				boolean isShade = false;
				// Helpers run only with both lists present and at least two colors, so every
				// helper may assume stopColors.size() >= 2.
				if (stopColors != null && stopPositions != null && stopColors.size() >= 2) {
					// isShade becomes true only for PresetColors; a null gradient type leaves it
					// false.
					if (gradientType != null) {
						switch ((FillStyle) gradientType.getValue()) {
						case PresetColors:
							isShade = true;
							break;
						default:
							isShade = false;
							break;
						}
					}
					
					// Property 412 is written with value 0 only for the PresetColors style,
					// together with the 407 stop array below.
					if (isShade) {
						props.addProperty(new IntProperty(
								(short) 412, false, 0));
					}
				
					// Without a degree, no helper is called, whatever the focus is.
					if (linearDegree != null) {
						// the angle is stored in 60000ths of a degree
						int degree = (int) (linearDegree.value / 60000);
						// Integer division truncates, so 2730000 gives 45. The stored angle is the
						// quantized degree times 65536, and it is left out when the degree is
						// exactly 90.
						int angle = DiagramTypeMap.quantizeAngle(degree) * 65536;
						if (degree != 90) {
							props.addProperty(new IntProperty(
									(short) 395, false, angle));
						}
						
						// Helper choice: focus 100 selects the forward helper and a null focus the
						// reversed one; for 90 degrees, focus 50 selects the three-stop or
						// half-stop forward helper and -50 the reversed one. isShade swaps the
						// two- and three-stop helpers for the many-stop and half-stop ones. Any
						// other focus value calls no helper.
						if (90 == degree) {
							if (focus != null && new Integer(100).intValue() == focus.value) {
								if (!isShade) {
									fillTwoStops(stopColors, stopPositions, type);
								} else {
									fillManyStops(stopColors, stopPositions, type);
								}
							} else if (focus == null) {
								if (!isShade) {
									fillTwoStopsReversed(stopColors, stopPositions, type);
								} else {
									fillManyStopsReversed(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStops(stopColors, stopPositions, type);
								} else {
									fillHalfStops(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(-50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStopsReversed(stopColors, stopPositions, type);
								} else {
									fillHalfStopsReversed(stopColors, stopPositions, type);
								}
							}
						} else if (0 == degree) {
							if (focus != null && new Integer(100).intValue() == focus.value) {
								if (!isShade) {
									fillTwoStops(stopColors, stopPositions, type);								
								} else {
									fillManyStops(stopColors, stopPositions, type);
								}
							} else if (focus == null) {
								if (!isShade) {
									fillTwoStopsReversed(stopColors, stopPositions, type);								
								} else {
									fillManyStopsReversed(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(-50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStops(stopColors, stopPositions, type);									
								} else {
									fillHalfStops(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStopsReversed(stopColors, stopPositions, type);									
								} else {
									fillHalfStopsReversed(stopColors, stopPositions, type);
								}
							}
						} else if (45 == degree) {
							if (focus != null && new Integer(100).intValue() == focus.value) {
								if (!isShade) {
									fillTwoStops(stopColors, stopPositions, type);								
								} else {
									fillManyStops(stopColors, stopPositions, type);
								}
							} else if (focus == null) {
								if (!isShade) {
									fillTwoStopsReversed(stopColors, stopPositions, type);								
								} else {
									fillManyStopsReversed(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(-50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStops(stopColors, stopPositions, type);									
								} else {
									fillHalfStops(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStopsReversed(stopColors, stopPositions, type);									
								} else {
									fillHalfStopsReversed(stopColors, stopPositions, type);
								}
							}
						} else if (315 == degree) {
							if (focus != null && new Integer(100).intValue() == focus.value) {
								if (!isShade) {
									fillTwoStops(stopColors, stopPositions, type);
								} else {
									fillManyStops(stopColors, stopPositions, type);
								}
							} else if (focus == null) {
								if (!isShade) {
									fillTwoStopsReversed(stopColors, stopPositions, type);
								} else {
									fillManyStopsReversed(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(-50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStops(stopColors, stopPositions, type);
								} else {
									fillHalfStops(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStopsReversed(stopColors, stopPositions, type);
								} else {
									fillHalfStopsReversed(stopColors, stopPositions, type);
								}
							}
						} else {
							if (focus != null && new Integer(100).intValue() == focus.value) {
								if (!isShade) {
									fillTwoStops(stopColors, stopPositions, type);
								} else {
									fillManyStops(stopColors, stopPositions, type);
								}
							} else if (focus == null) {
								if (!isShade) {
									fillTwoStopsReversed(stopColors, stopPositions, type);
								} else {
									fillManyStopsReversed(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStops(stopColors, stopPositions, type);
								} else {
									fillHalfStops(stopColors, stopPositions, type);
								}
							} else if (focus != null && new Integer(-50).intValue() == focus.value) {
								if (!isShade) {
									fillThreeStopsReversed(stopColors, stopPositions, type);
								} else {
									fillHalfStopsReversed(stopColors, stopPositions, type);
								}
							}
						}
					}
				}
							
				// Alphas from the helper go to 386 (index 0) and 388 (index 1), each skipped when
				// its converted value is 65536.
				if (alphas != null && alphas.length == 2) {
					int alpha = ShapeConverter2.percentToFixed(alphas[0]);
					if (alpha != 65536) {
						props.addProperty(new IntProperty(
								(short) 386, false, alpha));
					}

					alpha = ShapeConverter2.percentToFixed(alphas[1]);
					if (alpha != 65536) {
						props.addProperty(new IntProperty(
								(short) 388, false, alpha));
					}
				}
				// Nothing below is written when the helper left arrays of different lengths, e.g.
				// fillManyStops given three positions but two colors.
				if (colorValues != null && positions != null
						&& colorValues.length == positions.length) {
					if (isShade) {
						// The array record is created with id 407 and an initial size of 6, then
						// its count and size are reset to the number of stops, with 8-byte
						// elements.
						int size = 6;
						ArrayRecord array = new ArrayRecord((short) 407, false, size);
						array.setCount(colorValues.length);
						array.setSize(colorValues.length);
						array.setElementSize(8);
						// each element: color followed by its 16.16 fixed-point position
						for (int i = 0; i != colorValues.length; i++) {
							byte[] value = new byte[8];
							int color = colorValues[i];
							// A position of 0.5 becomes 32768 and 0.25 becomes 16384.
							int position = Math.round(positions[i] * 65536.0F);
							LittleEndian.putInt(value, 0, color);
							LittleEndian.putInt(value, 4, position);
							array.setElement(i, value);
						}
						props.addProperty(array);
					}
					// The first color goes to 385 and the last to 387, each skipped when it equals
					// 0xFFFFFF; a single color writes only 385.
					if (colorValues.length == 1) {
						if (colorValues[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 385, false, colorValues[0]));
						}
					} else {
						if (colorValues[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 385, false, colorValues[0]));
						}
						if (colorValues[colorValues.length - 1] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 387, false,
									colorValues[colorValues.length - 1]));
						}
					}
				}
			
				// The scaled flag goes into extraProps, not props, by ORing 0x400000 into its 447
				// entry.
				if (linear.scaled != null && linear.scaled.value == true) {
					IntProperty flags = (IntProperty) extraProps
							.getProperty(447);
					int value = (flags != null) ? (flags.getValue() | 0x400000) : 0x400000;
					extraProps.addProperty(new IntProperty(
							(short) 447, false, value));
				}
			} else if (PathGradientFill.class.isInstance(fill)) {
				PathGradientFill path = (PathGradientFill) fill;
				// Writes 5 when DiagramTypeMap.isCircular accepts the path, otherwise 6.
				if (DiagramTypeMap.isCircular(path)) {
					props.addProperty(new IntProperty((short) 384, false,
							5));
				} else {
					props.addProperty(new IntProperty((short) 384, false,
							6));
				}

				List<ColorValue> stopColors = path.getStopColors();
				EnumProperty<FillStyle> gradientType = path.getGradientType();
				CellType focus = path.getFocus();
				List<Float> stopPositions = path.getStopPositions();
				
				// path gradients use local stops and leave the writer's fields untouched
				int[] alphas = null;
				boolean isShade = false;
				float[] positions;
				int[] colorValues;
				// Under the same preconditions as the linear branch; when they fail, the arrays
				// stay null and only the edge offsets further down can be written.
				if (stopColors != null && stopPositions != null && stopColors.size() >= 2) {
					if (gradientType != null) {
						switch ((FillStyle) gradientType.getValue()) {
						case PresetColors:
							isShade = true;
							break;
						default:
							isShade = false;
							break;
						}
					}
					
					if (isShade) {
						props.addProperty(new IntProperty(
								(short) 412, false, 0));
					}
					// Any focus is written to 396, but only a focus of 100 builds stop arrays; any
					// other non-null focus leaves them null, so no colors or alphas are written.
					if (focus != null) {
	                    int value = focus.value;
	                    props.addProperty(new IntProperty(
	                            (short) 396, false, value));
	                    if (new Integer(100).intValue() == value) {
	                    	if (isShade) {
								// Forward PresetColors stops: a position of 25000 becomes 0.25.
								// The first stop's alpha goes to alphas[1] and the last stop's to
								// alphas[0]; the last index is taken from stopPositions, so that
								// alpha is set only when both lists have the same size.
								int[] colors = new int[stopColors.size()];
								float[] pos = new float[stopColors.size()];
								alphas = new int[2];
								for (int i = 0; i < stopColors.size(); i++) {
									pos[i] = (float) ((float) stopPositions.get(i) / 100000);
									int[] rgbs = ShapeConverter2.getFillColors(
											stopColors.get(i), type);
									if (rgbs != null) {
										colors[i] = rgbs[0];
										if (i == 0) {
											alphas[1] = rgbs[1];
										} else if (i == stopPositions.size() - 1) {
											alphas[0] = rgbs[1];
										}
									}
								}
								colorValues = colors;
								positions = pos;
							} else {
								// Without PresetColors, only the first two stops are used, kept in
								// order, with the first stop's alpha in alphas[0].
								int[] colors = new int[2];
								float[] pos = new float[2];
								alphas = new int[2];
								pos[0] = stopPositions.get(0) / 100000f;
								pos[1] = stopPositions.get(1) / 100000f;
								ColorValue start = stopColors.get(0);
								ColorValue end = stopColors.get(1);
								int[] startRgb = ShapeConverter2.getFillColors(start, type);
								int[] endRgb = ShapeConverter2.getFillColors(end, type);
								if (startRgb != null) {
									colors[0] = startRgb[0];
									alphas[0] = startRgb[1];
								}
								if (endRgb != null) {
									colors[1] = endRgb[0];
									alphas[1] = endRgb[1];
								}
								colorValues = colors;
								positions = pos;
							}
	                    } else {
	                    	colorValues = null;
	                    	positions = null;
	                    }
	                } else {
	                	// A null focus with PresetColors mirrors each position, e.g. 25000 becomes
	                	// 0.75, but keeps the colors in their original order.
	                	if (isShade) {
							int[] colors = new int[stopColors.size()];
							float[] pos = new float[stopColors.size()];
							alphas = new int[2];
							for (int i = 0; i < stopPositions.size(); i++) {
								pos[i] = (100000f - stopPositions.get(i)) / 100000f;
							}
							for (int i = 0; i < stopColors.size(); i++) {
								ColorValue color = stopColors.get(i);
								int[] rgbs = ShapeConverter2.getFillColors(color, type);
								if (rgbs != null) {
									colors[i] = rgbs[0];
									if (i == 0) {
										alphas[1] = rgbs[1];
									} else if (i == stopPositions.size() - 1) {
										alphas[0] = rgbs[1];
									}
								}
							}
							colorValues = colors;
							positions = pos;
						} else  {
							// A null focus without PresetColors keeps the positions but swaps the
							// colors, so the second stop's color and alpha come first.
							int[] colors = new int[2];
							float[] pos = new float[2];
							alphas = new int[2];
							pos[0] = stopPositions.get(0) / 100000f;
							pos[1] = stopPositions.get(1) / 100000f;
							ColorValue start = stopColors.get(1);
							ColorValue end = stopColors.get(0);
							int[] startRgb = ShapeConverter2.getFillColors(start, type);
							int[] endRgb = ShapeConverter2.getFillColors(end, type);
							if (startRgb != null) {
								colors[0] = startRgb[0];
								alphas[0] = startRgb[1];
							}
							if (endRgb != null) {
								colors[1] = endRgb[0];
								alphas[1] = endRgb[1];
							}
							colorValues = colors;
							positions = pos;
						}
	                }
				} else {
					colorValues = null;
					positions = null;
				}
				   
				// Same alpha writing as the linear branch, but from the local arrays.
				if (alphas != null && alphas.length == 2) {
					int alpha = ShapeConverter2.percentToFixed(alphas[0]);
					if (alpha != 65536) {
						props.addProperty(new IntProperty(
								(short) 386, false, alpha));
					}

					alpha = ShapeConverter2.percentToFixed(alphas[1]);
					if (alpha != 65536) {
						props.addProperty(new IntProperty(
								(short) 388, false, alpha));
					}
				}
				// Same color and stop-array writing as the linear branch, but from the local
				// arrays.
				if (colorValues != null && positions != null
						&& colorValues.length == positions.length) {
					if (isShade) {
						int size = 6;
						ArrayRecord array = new ArrayRecord((short) 407, false, size);
						array.setCount(colorValues.length);
						array.setSize(colorValues.length);
						array.setElementSize(8);
						for (int i = 0; i != colorValues.length; i++) {
							byte[] value = new byte[8];
							int color = colorValues[i];
							int position = Math.round(positions[i] * 65536.0F);
							LittleEndian.putInt(value, 0, color);
							LittleEndian.putInt(value, 4, position);
							array.setElement(i, value);
						}
						props.addProperty(array);
					}
					if (colorValues.length == 1) {
						if (colorValues[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 385, false, colorValues[0]));
						}
					} else {
						if (colorValues[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 385, false, colorValues[0]));
						}
						if (colorValues[colorValues.length - 1] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 387, false,
									colorValues[colorValues.length - 1]));
						}
					}
				}
				
				// Edges are written only when all four offsets exist; each is divided by 100000,
				// so 100000 becomes 1.
				Percentage left = path.leftOffset;
				Percentage top = path.topOffset;
				Percentage right = path.rightOffset;
				Percentage bottom = path.bottomOffset;
				if (left != null && top != null
						&& right != null && bottom != null) {
					float l = (float) left.value / 100000;
					float t = (float) top.value / 100000;
					float r = (float) right.value / 100000;
					float b = (float) bottom.value / 100000;
					// The combination left 0, top 0, right 1, bottom 1 writes nothing. Three
					// corner patterns write 65536 to 397 and 399, to 398 and 400, or to all four,
					// and all edges at 0.5 write 32768 to all four. Any other combination writes
					// none of them.
					if (r == 1 && b == 1 && l == 0 && t == 0) {
					} else {
						if (r == 0 && b == 1 && l == 1 && t == 0) {
							props.addProperty(new IntProperty(
									(short) 397, false,
									65536));
							props.addProperty(new IntProperty(
									(short) 399, false,
									65536));
						} else if (r == 1 && b == 0 && l == 0 && t == 1) {
							props.addProperty(new IntProperty(
									(short) 398, false,
									65536));
							props.addProperty(new IntProperty(
									(short) 400, false,
									65536));
						} else if (r == 0 && b == 0 && l == 1 && t == 1) {
							props.addProperty(new IntProperty(
									(short) 397, false,
									65536));
							props.addProperty(new IntProperty(
									(short) 399, false,
									65536));
							props.addProperty(new IntProperty(
									(short) 398, false,
									65536));
							props.addProperty(new IntProperty(
									(short) 400, false,
									65536));
						} else if (r == 0.5f && b == 0.5f && l == 0.5f && t == 0.5f) {
							props.addProperty(new IntProperty(
									(short) 397, false,
									32768));
							props.addProperty(new IntProperty(
									(short) 399, false,
									32768));
							props.addProperty(new IntProperty(
									(short) 398, false,
									32768));
							props.addProperty(new IntProperty(
									(short) 400, false,
									32768));
						} 
					}
				}
			} else if (BlipFill.class.isInstance(fill)) {
				BlipFill blip = (BlipFill) fill;
				shape.getShapeTypeCode();
				// A result of -1 means no id and skips the picture properties. Any other id is
				// stored plus one, so 0 becomes 1, with the property's boolean flag set to true.
				int bid = ShapeConverter2.writeShapeById(blip.blipId.value,
						ctx);
				if (bid != -1) {
					props.addProperty(new IntProperty((short) 390, true,
							++bid));
					// No tile writes 3 and a tile writes 2.
					if (blip.tile == null) {
					   props.addProperty(new IntProperty((short) 384, false,
                           3));
					} else {
					   props.addProperty(new IntProperty((short) 384, false,
							   2));
					}
					ColorValue color = blip.fillColor;
					if (color != null) {
						int[] rgbs = ShapeConverter2.getFillColors(color,
								type);
						// The converted color must have exactly two entries. For DocxShape,
						// 0xFFFFFF is skipped and 0 is written as -1. For DocShape, 0xFFFFFF is
						// written as -1 and any other value is written as is. Other types write no
						// color.
						if (rgbs != null && rgbs.length == 2) {
							int rgb = rgbs[0];
							if (ShapeType.DocxShape == type) {
								if (rgb != 0xFFFFFF) {
									if (rgb == 0) {
										rgb = -1;
									}
								    props.addProperty(new IntProperty(
								    		(short) 385, false,
							    		rgb));
								}
							} else if (ShapeType.DocShape == type) {
								if (rgb == 0xFFFFFF) {
									rgb = -1;
								}
								props.addProperty(new IntProperty(
										(short) 385, false,
										rgb));
							}
						}
					}
				}
				// Opacity is written even when the picture id was -1.
				Percentage opacity = blip.getOpacity();
				if (opacity != null) {
					int value = ShapeConverter2.percentToFixed(opacity.value);
					if (value != 65536) {
						props.addProperty(new IntProperty(
								(short) 386, false, value));
					}
				}
			} else if (PatternFill.class.isInstance(fill)) {
				PatternFill pattern = (PatternFill) fill;
				// 384 is written before the id lookup, so it stays even when no pattern id is
				// found.
				props.addProperty(new IntProperty((short) 384, false,
						1));
				int pid = -1;
				// patternId takes precedence over patternType; with neither, pid stays -1 and only
				// 384 is written.
				if (pattern.patternId != null) {
					pid = ShapeConverter2.writeShapeById(
							pattern.patternId.value, ctx);
				} else if (pattern.patternType != null) {
					pid = ShapeConverter2.writeShape(pattern.patternType,
							ctx);
				}
				if (pid != -1) {
					// Stored plus one, as with picture ids.
					props.addProperty(new IntProperty((short) 390, true,
							++pid));
					ColorValue fgColor = pattern.fgColor;
					ColorValue bgColor = pattern.bgColor;
					Percentage opacity = pattern.getOpacity();
					if (fgColor != null) {
						int[] rgbs = ShapeConverter2.getFillColors(
								fgColor, ShapeType.DocShape);
						if (rgbs != null && rgbs[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 385, false, rgbs[0]));
						}
					}
					if (bgColor != null) {
						int[] rgbs = ShapeConverter2.getFillColors(
								bgColor, ShapeType.DocShape);
						if (rgbs != null && rgbs[0] != 0xFFFFFF) {
							props.addProperty(new IntProperty(
									(short) 387, false,
									rgbs[0]));
						}
					}
					// One opacity value is written to both 386 and 388.
					if (opacity != null) {
						int value = ShapeConverter2.percentToFixed(opacity.value);
						if (value != 65536) {
							props.addProperty(new IntProperty(
									(short) 386, false, value));
							props.addProperty(new IntProperty(
									(short) 388, false, value));
						}
					}
				}
			} else if (GroupFill.class.isInstance(fill)) {
				GroupFill group = (GroupFill) fill;
				// The group's own picture goes to 260 as id plus one. Its source-rectangle edges
				// are rounded up, e.g. 12.3 becomes 13, and zero edges are skipped: left goes to
				// 258, top to 256, right to 259 and bottom to 257.
				BlipFill blipFill = group.blipFill;
                if (blipFill != null) {
                    int bid = ShapeConverter2.writeShapeById(blipFill.blipId.value,
                            ctx);
                    if (bid != -1) {
                        props.addProperty(new IntProperty((short) 260, true,
                                ++bid));
                        PercentageBound srcRect = blipFill.srcRect;
                        if (srcRect != null) {
                            int left =  (int) Math.ceil(DiagramTypeMap.percentValue(srcRect.left));
                            int top =  (int) Math.ceil(DiagramTypeMap.percentValue(srcRect.top));
                            int right =  (int) Math.ceil(DiagramTypeMap.percentValue(srcRect.right));
                            int bottom =  (int) Math.ceil(DiagramTypeMap.percentValue(srcRect.bottom));
                            
                            if (left != 0) {
                                props.addProperty(new IntProperty((short) 258, false,
                                        left));
                               }
                            if (top != 0) {
                                props.addProperty(new IntProperty((short) 256, false,
                                        top));
                               }
                            if (right != 0) {
                                props.addProperty(new IntProperty((short) 259, false,
                                        right));
                               }
                            if (bottom != 0) {
                                props.addProperty(new IntProperty((short) 257, false,
                                        bottom));
                               }    
                        }
                    }
                }
                Fill backFill = group.backFill;
                if (backFill != null) {
                    // The recursive call repeats the flag-bit and rotate steps for the back fill.
                    // Because those steps OR bits, setting the same bits again leaves 447
                    // unchanged.
                    this.writeFillProps(props, extraProps, shape, backFill, ctx);
                }
			}
			// Reached for every fill except no fill. A true rotate flag ORs 0x200020 into
			// extraProps' 447 entry; when extraProps is null, a new table is created first.
			BooleanProperty rotateProp = fill.getRotate();
			if (rotateProp != null) {
				if (extraProps == null) {
					extraProps = new PropertyTable();
				}
				if (rotateProp.value == true) {
					IntProperty flags = (IntProperty) extraProps
							.getProperty(447);
					int value = (flags != null) ? (flags.getValue() | 0x200020) : 0x200020;
					extraProps.addProperty(new IntProperty(
							(short) 447, false, value));
				}
			}
		}
	}

	/**
	 * Needs exactly two positions and two colors; otherwise the matching entries stay 0. Positions
	 * 0 and 100000 become 0.0 and 1.0, and colors and alphas keep their order. The three fields
	 * are replaced as a whole.
	 */
	private void fillTwoStops(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
		int[] colors = new int[2];
		alphas = new int[2];
		float[] pos = new float[2];
		if (stopPositions != null && stopPositions.size() == 2) {
			pos[0] = stopPositions.get(0) / 100000f;
			pos[1] = stopPositions.get(1) / 100000f;
		}
		if (stopColors != null && stopColors.size() == 2) {
			ColorValue start = stopColors.get(0);
			ColorValue end = stopColors.get(1);
			if (start != null) {
				int[] startRgb = ShapeConverter2.getFillColors(start, type);
				if (startRgb != null) {
					colors[0] = startRgb[0];
					alphas[0] = startRgb[1];
				}
			}
			
			if (end != null) {
				int[] endRgb = ShapeConverter2.getFillColors(end, type);
				if (endRgb != null) {
					colors[1] = endRgb[0];
					alphas[1] = endRgb[1];
				}
			}
		}
		colorValues = colors;
		positions = pos;
	}
	
	/**
	 * Same positions as fillTwoStops, but the colors and alphas are swapped, so the second stop
	 * comes first.
	 */
	private void fillTwoStopsReversed(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
		int[] colors = new int[2];
		alphas = new int[2];
		float[] pos = new float[2];
		if (stopPositions != null && stopPositions.size() == 2) {
			pos[0] = stopPositions.get(0) / 100000f;
			pos[1] = stopPositions.get(1) / 100000f;
		}
		if (stopColors != null && stopColors.size() == 2) {
			ColorValue start = stopColors.get(0);
			ColorValue end = stopColors.get(1);
			if (end != null) {
				int[] endRgb = ShapeConverter2.getFillColors(end, type);
				if (endRgb != null) {
					colors[0] = endRgb[0];
					alphas[0] = endRgb[1];
				}
			}
			if (start != null) {
				int[] startRgb = ShapeConverter2.getFillColors(start, type);
				if (startRgb != null) {
					colors[1] = startRgb[0];
					alphas[1] = startRgb[1];
				}
			}
			
		}
		colorValues = colors;
		positions = pos;
	}
	
	/**
	 * Needs exactly three stops but keeps only the first two, and doubles the second position, so
	 * 50000 becomes 1.0.
	 */
	private void fillThreeStops(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
		int[] colors = new int[2];
		alphas = new int[2];
		float[] pos = new float[2];
		if (stopPositions != null && stopPositions.size() == 3) {
			pos[0] = stopPositions.get(0) / 100000f;
			pos[1] = stopPositions.get(1) * 2f / 100000f;
		}
		if (stopColors != null && stopColors.size() == 3) {
			ColorValue start = stopColors.get(0);
			ColorValue middle = stopColors.get(1);
			if (start != null) {
				int[] startRgb = ShapeConverter2.getFillColors(start, type);
				if (startRgb != null) {
					colors[0] = startRgb[0];
					alphas[0] = startRgb[1];
				}
			}
			
			if (middle != null) {
				int[] middleRgb = ShapeConverter2.getFillColors(middle, type);
				if (middleRgb != null) {
					colors[1] = middleRgb[0];
					alphas[1] = middleRgb[1];
				}
			}
		}
		colorValues = colors;
		positions = pos;
	}
	
	/**
	 * Same as fillThreeStops with the two kept colors and alphas swapped.
	 */
	private void fillThreeStopsReversed(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
		int[] colors = new int[2];
		alphas = new int[2];
		float[] pos = new float[2];
		if (stopPositions != null && stopPositions.size() == 3) {
			pos[0] = stopPositions.get(0) / 100000f;
			pos[1] = stopPositions.get(1) * 2f / 100000f;
		}
		if (stopColors != null && stopColors.size() == 3) {
			ColorValue start = stopColors.get(0);
			ColorValue middle = stopColors.get(1);
			if (middle != null) {
				int[] middleRgb = ShapeConverter2.getFillColors(middle, type);
				if (middleRgb != null) {
					colors[0] = middleRgb[0];
					alphas[0] = middleRgb[1];
				}
			}
			
			if (start != null) {
				int[] startRgb = ShapeConverter2.getFillColors(start, type);
				if (startRgb != null) {
					colors[1] = startRgb[0];
					alphas[1] = startRgb[1];
				}
			}
		}
		colorValues = colors;
		positions = pos;
	}
	
	/**
	 * Every position is divided by 100000. The positions are replaced only for a non-empty list
	 * and the colors only for two or more. The first stop's alpha goes to alphas[1] and the last
	 * stop's to alphas[0]; a null color or failed conversion leaves 0 and sets no alpha.
	 */
	private void fillManyStops(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
	
		alphas = new int[2];
		if (stopPositions != null && stopPositions.size() > 0) {
			float[] pos = new float[stopPositions.size()];
			for (int i = 0; i < stopPositions.size(); i++) {
				pos[i] = (float) ((float) stopPositions.get(i) / 100000);
			}
			positions = pos;
		}
		if (stopColors != null && stopColors.size() >= 2) {	
			int[] colors = new int[stopColors.size()];
			for (int i = 0; i < stopColors.size(); i++) {
				ColorValue color = stopColors.get(i);
				if (color != null) {
					int[] rgbs = ShapeConverter2.getFillColors(color, type);
					if (rgbs != null) {
						colors[i] = rgbs[0];
						if (i == 0) {
							alphas[1] = rgbs[1];
						} else if (i == stopColors.size() - 1) {
							alphas[0] = rgbs[1];
						}
					}
				}
			}
			colorValues = colors;
		}	
	}
	
	/**
	 * Mirrors each position as 1 - p/100000, e.g. 25000 becomes 0.75, and keeps the colors in
	 * order, with the same alpha placement as fillManyStops.
	 */
	private void fillManyStopsReversed(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
	
		alphas = new int[2];
		if (stopPositions != null && stopPositions.size() > 0) {
			float[] pos = new float[stopPositions.size()];
			for (int i = 0; i < stopPositions.size(); i++) {
				pos[i] = (float) ((100000f - stopPositions.get(i)) / 100000f);
			}
			positions = pos;
		}
		if (stopColors != null && stopColors.size() > 0) {	
			int[] colors = new int[stopColors.size()];
			for (int i = 0; i < stopColors.size(); i++) {
				ColorValue color = stopColors.get(i);
				if (color != null) {
					int[] rgbs = ShapeConverter2.getFillColors(color, type);
					if (rgbs != null) {
						colors[i] = rgbs[0];
						if (i == 0) {
							alphas[1] = rgbs[1];
						} else if (i == stopColors.size() - 1) {
							alphas[0] = rgbs[1];
						}
					}
				}
			}
			colorValues = colors;
		}	
	}
	
	/**
	 * Uses only the first half of the stops and doubles their positions: stops at 0, 25000, 50000
	 * and 100000 give two entries, 0.0 and 0.5, and five stops also give two entries.
	 */
	private void fillHalfStops(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
	
		alphas = new int[2];
		if (stopPositions != null && stopPositions.size() > 0) {
			float[] pos = new float[stopPositions.size() / 2];
			for (int i = 0; i < stopPositions.size() / 2 ; i++) {
				pos[i] = (float) (stopPositions.get(i) * 2f / 100000f);
			}
			positions = pos;
		}
		if (stopColors != null && stopColors.size() > 0) {	
			int[] colors = new int[stopColors.size() / 2];
			for (int i = 0; i < stopColors.size() / 2; i++) {
				ColorValue color = stopColors.get(i);
				if (color != null) {
					int[] rgbs = ShapeConverter2.getFillColors(color, type);
					if (rgbs != null) {
						colors[i] = rgbs[0];
						// These are separate checks, so with a single entry (two or three stops)
						// both alphas get that stop's alpha.
						if (i == 0) {
							alphas[1] = rgbs[1];
						}
						if (i == stopColors.size() / 2 - 1) {
							alphas[0] = rgbs[1];
						}
					}
				}
			}
			colorValues = colors;
		}	
	}
	
	/**
	 * Like fillHalfStops but mirrors the doubled positions, so 25000 becomes 0.5 and 0 becomes
	 * 1.0.
	 */
	private void fillHalfStopsReversed(List<ColorValue> stopColors,
			List<Float> stopPositions, ShapeType type) {
	
		alphas = new int[2];
		if (stopPositions != null && stopPositions.size() > 0) {
			float[] pos = new float[stopPositions.size() / 2];
			for (int i = 0; i < stopPositions.size() / 2; i++) {
				pos[i] = (float) ((100000f - stopPositions.get(i) * 2f) / 100000f);
			}
			positions = pos;
		}
		if (stopColors != null && stopColors.size() > 0) {	
			int[] colors = new int[stopColors.size() / 2];
			for (int i = 0; i < stopColors.size() / 2; i++) {
				ColorValue color = stopColors.get(i);
				if (color != null) {
					int[] rgbs = ShapeConverter2.getFillColors(color, type);
					if (rgbs != null) {
						colors[i] = rgbs[0];
						if (i == 0) {
							alphas[1] = rgbs[1];
						}
						if (i == stopColors.size() / 2 - 1) {
							alphas[0] = rgbs[1];
						}
					}
				}
			}
			colorValues = colors;
		}	
	}
}
