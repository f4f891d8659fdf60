/*
 * Converts a VML shape's fill description into one document-model Fill. It combines a picture fill
 * from the image data with a shape fill chosen from the fill type, the shape code and the fill
 * element's type. getFill builds no fill, solid and linear gradient fills itself and passes radial
 * gradients, frames, tiles and patterns to private static helpers that read the same inputs. Both
 * gradient paths first resolve a start and an end color, taking tint or shade from a theme
 * gradient's stops when the two color texts match. They then parse any multi-stop color list and
 * hand the result to a DiagramTypeMap shade routine, and getFill merges image and shape fill
 * through DiagramTypeMap.withFill as its last step.
 */
package com.lanrobex.office.wio.vml;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.drawingml2.GradientStop;
import com.lanrobex.office.vml.FillElement;
import com.lanrobex.office.vml.VmlImageData;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.ShadeModifier;
import com.lanrobex.office.wio.docmodel.color.transform.TintModifier;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.FillProvider;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.TileProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.TileMode;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.xml.ParseException2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inputs that the constructor sets once; getFill only reads these fields and writes its
 * working values to locals, so each call builds a new Fill from the same inputs.
 */
public final class FillConverter implements FillProvider {
	/**
	 * Image data for an optional picture fill; createBlipFill reads only its id2 and its four crop
	 * values, and a null here means no picture fill.
	 */
	VmlImageData fillRect;
	/**
	 * Fill-type text that getFill tests only by its first letter, lowercased, to decide whether
	 * the shape is drawn with no fill at all.
	 */
	String fillType;
	/**
	 * Parsed fill element whose type selects the fill branch; its colors, opacities, angle, focus,
	 * focus position and method drive both gradient builders, and a null value gives a solid fill
	 * built from colorName.
	 */
	FillElement fillProps;
	/**
	 * Primary color text, turned into an int by ValueConverter.parseColor; when null, the solid
	 * color and the gradient start color both fall back to white.
	 */
	String colorName;
	/**
	 * Shape type number, used only in getFill's no-fill test together with a null fill type.
	 */
	short shapeCode;
	/**
	 * Shape geometry passed to createGradient, which sets it as the path shade type only for the
	 * centred focus position .5,.5.
	 */
	ShapeGeometry geometry;
	/**
	 * Resolves relationship ids to image indexes for the picture, frame, tile and pattern fills;
	 * every caller catches its ParseException2 and keeps the index at -1.
	 */
	VmlWriteContext relations;
	/**
	 * Optional theme style whose gradient stop list supplies tint and shade values for gradient
	 * colors; each step down to the stop list may be null and is checked before use.
	 */
	ZipShapeParser themeStyle;

	/**
	 * Stores each argument unchanged and checks none of them; null handling happens later in
	 * getFill and the helpers.
	 */
	public FillConverter(VmlWriteContext relations, VmlImageData fillRect, short shapeCode, String fillType,
			FillElement fillProps, String colorName, ShapeGeometry geometry, ZipShapeParser themeStyle) {
		this.relations = relations;
		this.fillRect = fillRect;
		this.shapeCode = shapeCode;
		this.fillType = fillType;
		this.fillProps = fillProps;
		this.colorName = colorName;
		this.geometry = geometry;
		this.themeStyle = themeStyle;
	}

	/**
	 * Resolves the picture fill first and then the shape fill, so the picture fill is passed to
	 * withFill even when the shape fill turns out to be NoFill.
	 */
	@Override
	public final Fill getFill() {
		Fill.BlipFill imgFill = createBlipFill(this.fillRect, relations);
		Fill fillProperty = null;
		// Locals mirror the fields so the long branches below read shorter names; none of the
		// fields is written back.
		VmlWriteContext idManager = this.relations;
		short shapeCode = this.shapeCode;
		String fillType = this.fillType;
		FillElement fillProps = this.fillProps;
		String colorName = this.colorName;
		ShapeGeometry geometry = this.geometry;
		// Fixed to Rectangle and passed to createGradient, which uses it as the shade type
		// whenever the focus position is not the centre.
		ShapeGeometry shapeType = ShapeGeometry.Rectangle;
		// The solid-fill default -1 has every bit set as an int, the same pattern as the
		// 0xFFFFFFFF used for white further down, so a missing colorName yields opaque white.
		int color = -1;
		ZipShapeParser themeStyle = this.themeStyle;
		// a fill type starting with "f", or shape types 19 and 75 without a fill type, draw no fill
		if ((fillType != null && fillType.toLowerCase().substring(0, 1).equals("f"))
				|| (0x13 == shapeCode && fillType == null) || (0x4b == shapeCode && fillType == null)) {
			// The rotate step near the end of the else branch is skipped on this path, so
			// setRotate is never called on NoFill.
			fillProperty = Fill.NoFill.getInstance();
		} else {
			// A missing fill element, a fill element without a type, or type solid all give a
			// solid fill. The null test on fillProps.type runs before equals, so the third
			// condition cannot see a null type.
			if (fillProps == null || (fillProps != null && fillProps.type == null)
					|| (fillProps != null && fillProps.type.equals("solid"))) {
				if (colorName != null) {
					color = ValueConverter.parseColor(colorName);
				}
				if (fillProps != null && fillProps.opacity != null) {
					// parseClampedFraction turns the opacity text into the integer given to
					// Percentage.of; the defaults of 100000 used for the gradient opacities below
					// are on the same scale.
					int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
					fillProperty = new Fill.SolidFill(ColorValue.fromArgb(color), Percentage.of(opacity));
				} else {
					fillProperty = new Fill.SolidFill(ColorValue.fromArgb(color));
				}
			} else if (fillProps != null && fillProps.type != null && fillProps.type.equals("gradient")) {
				// Linear gradient: the builder first collects focus, angle, tile mode, scaling and
				// gradient type, then start and end colors are resolved, and finally a
				// DiagramTypeMap shade routine adds the color stops before build.
				Fill.LinearGradientFill.LinearGradientFillBuilder linearGradientBuilder = new Fill.LinearGradientFill.LinearGradientFillBuilder();
				// A missing angle counts as 0; angleToDegrees converts the VML angle before it is
				// scaled to the builder's unit.
				int zhuanangle = ValueConverter.angleToDegrees(fillProps.angle == null ? 0 : fillProps.angle.intValue());
				ColorValue beginColor = null;
				ColorValue endColor = null;
				// The focus is stored both as a parsed percentage on the builder and, further
				// down, compared as raw text such as 100% or -50% to pick the shade routine.
				if (fillProps.focus != null) {
					linearGradientBuilder.focus(CellType.of(ValueConverter.parsePercentInt(fillProps.focus)));
				}
				// The builder takes the angle in 60000ths of a degree, the DrawingML angle unit,
				// so a converted angle of 45 is stored as 2700000.
				linearGradientBuilder.degree = Degree.of(zhuanangle * 60000);
				linearGradientBuilder.tileMode(EnumProperty.of(TileMode.Clamp));

				// Only a fill image of type gradientUnscaled turns scaling off; a missing fill
				// image or any other type keeps the gradient scaled.
				if (fillProps != null && fillProps.fillImage != null && fillProps.fillImage.type.equals("gradientUnscaled")) {
					linearGradientBuilder.scaled = BooleanProperty.FALSE;
				} else {
					linearGradientBuilder.scaled = BooleanProperty.TRUE;
				}

				// beginclr keeps the raw start color int; it stays -1 when colorName is null, and
				// it is also the base for the end color in the theme tint and shade cases and the
				// linear sigma keyword cases.
				int beginclr = -1;
				if (colorName != null) {
					beginclr = ValueConverter.parseColor(colorName);
					// The theme path needs every link from the style down to the stop list; when
					// any is missing the start color is simply colorName with an optional alpha
					// from opacity.
					if (themeStyle != null && themeStyle.shapeProps != null
							&& themeStyle.shapeProps.shapeProperties != null
							&& themeStyle.shapeProps.shapeProperties.gradientFill != null
							&& themeStyle.shapeProps.shapeProperties.gradientFill.stopList != null) {
						// Theme stops are consulted only when the start and end color texts are
						// exactly equal, so a gradient between two identical colors gets its
						// contrast from the theme's tint or shade instead.
						if (fillProps.color2 != null && colorName.equals(fillProps.color2)) {
							// the first theme gradient stop supplies tint or shade of the start color
							List<GradientStop> props = themeStyle.shapeProps.shapeProperties.gradientFill.stopList.stops;
							// Receives the parsed tint or shade value of the first theme stop
							// before it is wrapped in a modifier.
							int tintInt = 0;
							if (props != null) {
								// An empty stop list has no first stop to read. With a multi-stop
								// colors list, beginColor stays null, because a non-empty stop
								// list later takes the component-list shade overload that does not
								// use beginColor.
								if (props.size() <= 0) {
									if (fillProps.colors != null) {
										beginColor = null;
									} else {
										if (fillProps.opacity != null) {
											int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
											beginColor = ColorValue.fromRgbTransformed(beginclr,
													ImmutableList.of(new AlphaModifier(opacity)));
										} else {
											beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
										}
									}
								} else {
									// The plain start color is used when a multi-stop list exists,
									// when the first stop has no scheme color, or when that scheme
									// color carries neither tint nor shade.
									if (fillProps.colors != null || props.get(0).schemeColor == null
											|| (props.get(0).schemeColor.tint == null && props.get(0).schemeColor.shade == null)) {
										if (fillProps.opacity != null) {
											int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
											beginColor = ColorValue.fromRgbTransformed(
													ValueConverter.parseColor(colorName),
													ImmutableList.of(new AlphaModifier(opacity)));
										} else {
											beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
										}
									} else {
										// Tint and shade are applied in turn; if the first stop
										// carries both, the shade result replaces the tint result
										// because the second assignment to beginColor wins. A
										// value that is not an integer makes Integer.parseInt
										// throw NumberFormatException.
										if (props.get(0).schemeColor.tint != null && props.get(0).schemeColor.tint.value != null) {
											tintInt = Integer.parseInt(props.get(0).schemeColor.tint.value);
											// The modifier order is tint first and alpha second,
											// and the list is copied into an ImmutableList for the
											// color.
											List colorModlist = new ArrayList<>();
											colorModlist.add(new TintModifier(tintInt));
											if (fillProps.opacity != null) {
												int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
												colorModlist.add(new AlphaModifier(opacity));
											}
											beginColor = ColorValue.fromRgbTransformed(beginclr,
													ImmutableList.copyOf(colorModlist));
										}
										// Same construction as the tint case but with a
										// ShadeModifier, again followed by an optional alpha from
										// opacity.
										if (props.get(0).schemeColor.shade != null && props.get(0).schemeColor.shade.value != null) {
											tintInt = Integer.parseInt(props.get(0).schemeColor.shade.value);
											List colorModlist = new ArrayList<>();
											colorModlist.add(new ShadeModifier(tintInt));
											if (fillProps.opacity != null) {
												int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
												colorModlist.add(new AlphaModifier(opacity));
											}
											beginColor = ColorValue.fromRgbTransformed(beginclr,
													ImmutableList.copyOf(colorModlist));
										}
									}
								}
							} else {
								// A null stop list is handled like having no theme: colorName with
								// an optional alpha.
								if (fillProps.opacity != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
									beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
											ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
								}
							}
						} else {
							// Different start and end color texts ignore the theme stops entirely.
							if (fillProps.opacity != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
								beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
										ImmutableList.of(new AlphaModifier(opacity)));
							} else {
								beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
							}
						}
					} else {
						if (fillProps.opacity != null) {
							int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
							beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
									ImmutableList.of(new AlphaModifier(opacity)));
						} else {
							beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
						}
					}
				} else {
					// Without colorName the start color is white; with an opacity the -1 in
					// beginclr already carries white's bits, and without one beginclr is set to
					// 0xFFFFFFFF explicitly so end colors derived from it are white too.
					if (fillProps.opacity != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
						beginColor = ColorValue.fromRgbTransformed(beginclr,
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						beginColor = ColorValue.WHITE;
						beginclr = 0xFFFFFFFF;
					}
				}

				// With a second color, a theme stop list makes the end color follow the
				// start-color rules but read the second stop, index 1, and opacity2; without a
				// theme stop list, the method text decides how color2 is read.
				if (fillProps.color2 != null) {
					if (themeStyle != null && themeStyle.shapeProps != null
							&& themeStyle.shapeProps.shapeProperties != null
							&& themeStyle.shapeProps.shapeProperties.gradientFill != null
							&& themeStyle.shapeProps.shapeProperties.gradientFill.stopList != null) {
						// colorName is null-checked here because this block runs whether or not a
						// start color was given.
						if (colorName != null && colorName.equals(fillProps.color2)) {
							// the second theme gradient stop supplies tint or shade of the end color
							List<GradientStop> props1 = themeStyle.shapeProps.shapeProperties.gradientFill.stopList.stops;
							int tintInt1 = 0;
							if (props1 != null) {
								// Fewer than two stops means there is no second stop; with a
								// multi-stop colors list endColor stays null, as the
								// component-list overload is used instead.
								if (props1.size() <= 1) {
									if (fillProps.colors != null) {
										endColor = null;
									} else {
										if (fillProps.opacity2 != null) {
											int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
											endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps
													.color2), ImmutableList.of(new AlphaModifier(
													opacity)));
										} else {
											endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
										}
									}
								} else {
									// The plain end color from color2 is used when a multi-stop
									// list exists or the second stop has no tint or shade.
									if (fillProps.colors != null || props1.get(1).schemeColor == null
											|| (props1.get(1).schemeColor.tint == null && props1.get(1).schemeColor.shade == null)) {
										if (fillProps.opacity2 != null) {
											int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
											endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps
													.color2), ImmutableList.of(new AlphaModifier(
													opacity)));
										} else {
											endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
										}
									} else {
										// This branch requires colorName to equal color2, so
										// beginclr holds the same color that parsing color2 would
										// give; the tint is applied to that color with opacity2 as
										// alpha.
										if (props1.get(1).schemeColor.tint != null && props1.get(1).schemeColor.tint.value != null) {
											tintInt1 = Integer.parseInt(props1.get(1).schemeColor.tint.value);
											List colorModlist = new ArrayList<>();
											colorModlist.add(new TintModifier(tintInt1));
											if (fillProps.opacity2 != null) {
												int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
												colorModlist.add(new AlphaModifier(opacity));
											}
											endColor = ColorValue.fromRgbTransformed(beginclr,
													ImmutableList.copyOf(colorModlist));
										}
										// If the second stop carries both tint and shade, the
										// shade result replaces the tint result, as in the
										// start-color case.
										if (props1.get(1).schemeColor.shade != null && props1.get(1).schemeColor.shade.value != null) {
											tintInt1 = Integer.parseInt(props1.get(1).schemeColor.shade.value);
											List colorModlist1 = new ArrayList<>();
											colorModlist1.add(new ShadeModifier(tintInt1));
											if (fillProps.opacity2 != null) {
												int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
												colorModlist1.add(new AlphaModifier(opacity));
											}
											endColor = ColorValue.fromRgbTransformed(beginclr,
													ImmutableList.copyOf(colorModlist1));
										}
									}
								}
							} else {
								if (fillProps.opacity2 != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
									endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
											ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
								}
							}
						} else {
							if (fillProps.opacity2 != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
								endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
										ImmutableList.of(new AlphaModifier(opacity)));
							} else {
								endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
							}
						}
						// Every end color found through the theme branch marks the gradient as
						// two-colored, even when the two colors came from the same text.
						linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
					} else if (fillProps.method != null && fillProps.method.equals("linear sigma")) {
						// The exact text fill reuses the start color for the end, with opacity2 as
						// alpha when given.
						if (fillProps.color2.equals("fill")) {
							if (fillProps.opacity2 != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
								endColor = ColorValue.fromRgbTransformed(beginclr,
										ImmutableList.of(new AlphaModifier(opacity)));
							} else {
								endColor = ColorValue.fromArgb(beginclr);
							}
							linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
						} else if (fillProps.color2.contains("fill darken")) {
							// Removes the keyword and both parentheses so only the number remains,
							// so fill darken(128) leaves 128.
							String tint = fillProps.color2.replace("fill darken", "").replace("(", "").replace(")", "");
							int tintInt = Integer.parseInt(tint.toString());
							// Scales the number from a 0 to 256 range to 0 to 100000, so 128
							// becomes 128 / 256 * 100000 = 50000; the cast to int drops any
							// fraction.
							tint = String.valueOf((int) (tintInt / (float) 0x100 * 1000 * 100));
							List colorModlist2 = new ArrayList<>();
							colorModlist2.add(new ShadeModifier(Integer.parseInt(tint.toString())));
							if (fillProps.opacity2 != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
								colorModlist2.add(new AlphaModifier(opacity));
							}
							// The end color is the start color darkened by the shade, with the
							// alpha appended after it when opacity2 is present.
							endColor = ColorValue.fromRgbTransformed(beginclr, ImmutableList.copyOf(colorModlist2));
							linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
						} else if (fillProps.color2.contains("fill lighten")) {
							// Parsed the same way as darken: the keyword and parentheses are
							// stripped before Integer.parseInt.
							String tint = fillProps.color2
									.replace("fill lighten", "").replace("(", "").replace(")", "");
							int tintInt = Integer.parseInt(tint.toString());
							// Scaled like darken, so "fill lighten(64)" gives 25000. This value
							// feeds a TintModifier.
							tint = String.valueOf((int) (tintInt / (float) 0x100 * 1000 * 100));
							List colorModlist3 = new ArrayList<>();
							colorModlist3.add(new TintModifier(Integer.parseInt(tint.toString())));
							if (fillProps.opacity2 != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
								colorModlist3.add(new AlphaModifier(opacity));
							}
							// The end color is the start color lightened by the tint, with
							// optional alpha from opacity2 last in the list.
							endColor = ColorValue.fromRgbTransformed(beginclr, ImmutableList.copyOf(colorModlist3));
							linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
						} else {
							if (fillProps.opacity2 != null) {
								int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
								endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
										ImmutableList.of(new AlphaModifier(opacity)));
							} else {
								endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
							}
							linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
						}
					} else if (fillProps.method == null) {
						linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
						if (fillProps.opacity2 != null) {
							int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
							endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
									ImmutableList.of(new AlphaModifier(opacity)));
						} else {
							endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
						}
					}
				} else {
					// Without a second color the end is white, and the method alone chooses
					// between two-color and one-color types.
					if (fillProps.method == null) {
						linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
					} else if (fillProps.method != null && fillProps.method.equals("linear sigma")) {
						linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
					}
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						// 0xffffffff is opaque white before the alpha modifier from opacity2 is
						// applied.
						endColor = ColorValue.fromRgbTransformed(0xffffffff,
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						endColor = ColorValue.WHITE;
					}
				}

				// Parallel lists filled from the colors text: entry i of colorStopList is the
				// position for color i of componentList.
				List<Integer> componentList = new ArrayList<Integer>();
				List<Float> colorStopList = new ArrayList<Float>();
				if (fillProps.colors != null) {
					// Each semicolon-separated entry holds a position and a color separated by a
					// single space; the first part goes through parseScaledFloat and the second
					// through parseColor.
					String[] colorStops = fillProps.colors.split(";");
					for (int i = 0; i < colorStops.length; i++) {
						colorStopList.add(ValueConverter.parseScaledFloat(colorStops[i].split(" ")[0]));
						componentList.add(ValueConverter.parseColor(colorStops[i].split(" ")[1]));
					}
					// With a stop list, opacity is applied once to the whole gradient on the
					// builder rather than to a start color.
					if (fillProps.opacity != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
						linearGradientBuilder.opacity(Percentage.of(opacity));
					}
					// Set after the branches above, so PresetColors replaces any TwoColors or
					// OneColor type chosen earlier.
					linearGradientBuilder.gradientType(EnumProperty.of(FillStyle.PresetColors));
				}

				// Both stop opacities default to 100000 and are replaced only by the values that
				// are present; these are passed only to the component-list shade overloads.
				double opacity1 = 100000;
				double opacity2 = 100000;
				if (fillProps.opacity != null || fillProps.opacity2 != null) {
					if (fillProps.opacity == null && fillProps.opacity2 != null) {
						opacity2 = ValueConverter.parseClampedFraction(fillProps.opacity2 + "");
					} else if (fillProps.opacity != null && fillProps.opacity2 == null) {
						opacity1 = ValueConverter.parseClampedFraction(fillProps.opacity + "");
					} else if (fillProps.opacity != null && fillProps.opacity2 != null) {
						opacity1 = ValueConverter.parseClampedFraction(fillProps.opacity + "");
						opacity2 = ValueConverter.parseClampedFraction(fillProps.opacity2 + "");
					}
				}
				// The shade routine is picked by angle and focus: focus 100% gives forward, no
				// focus gives reverse, and 50% or -50% give centred or inverted. With no angle,
				// 50% is centred and -50% inverted; any focus text outside these four calls no
				// shade routine, leaving the builder without stops.
				if (fillProps != null && fillProps.angle == null) {
					if (fillProps.focus != null && fillProps.focus.equals("100%")) {
						// A non-empty stop list takes precedence over the begin and end colors in
						// every case below, passing both opacities and the stop positions.
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeForward(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus == null) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeReverse(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeCentered(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("-50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
						}
					}
				} else if (fillProps != null && fillProps.angle != null && fillProps.angle.intValue() == -90) {
					if (fillProps.focus != null && fillProps.focus.equals("100%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeForward(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus == null) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeReverse(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("-50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeCentered(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
						}
					}
				} else if (fillProps != null && fillProps.angle != null && fillProps.angle.intValue() == -135) {
					if (fillProps.focus != null && fillProps.focus.equals("100%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeForward(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus == null) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeReverse(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("-50%")) {
						// Focus -50% at this angle gives the centred shading, matching the other
						// negative angles.
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							ValueConverter.shadeCentered(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
						}
					}
				} else if (fillProps != null && fillProps.angle != null && fillProps.angle.intValue() == -45) {
					if (fillProps.focus == null) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeReverse(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("100%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeForward(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("-50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeCentered(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("50%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
						}
					}
				} else if (fillProps != null && fillProps.angle != null) {
					if (fillProps.focus != null && fillProps.focus.equals("100%")) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeForward(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus == null) {
						if (componentList.size() != 0) {
							DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
						} else {
							DiagramTypeMap.shadeReverse(beginColor, endColor, linearGradientBuilder);
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("50%")) {
						// A negative angle such as -30 with focus 50% takes the inverted shading;
						// a zero or positive one such as 30 takes the centred shading.
						if (fillProps.angle.intValue() < 0) {
							if (componentList.size() != 0) {
								DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
							} else {
								DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
							}

						} else {
							if (componentList.size() != 0) {
								DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
							} else {
								DiagramTypeMap.shadeCentered(beginColor, endColor, linearGradientBuilder);
							}
						}
					} else if (fillProps.focus != null && fillProps.focus.equals("-50%")) {
						// For -50% the sign rule is reversed: -30 gives centred shading and 30
						// inverted shading.
						if (fillProps.angle.intValue() < 0) {
							if (componentList.size() != 0) {
								DiagramTypeMap.shadeCentered(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
							} else {
								DiagramTypeMap.shadeCentered(beginColor, endColor, linearGradientBuilder);
							}
						} else {
							if (componentList.size() != 0) {
								DiagramTypeMap.shadeInverted(componentList, opacity1, opacity2, colorStopList, linearGradientBuilder);
							} else {
								DiagramTypeMap.shadeInverted(beginColor, endColor, linearGradientBuilder);
							}
						}
					}
				}
				fillProperty = linearGradientBuilder.build();
			} else if (fillProps != null && fillProps.type != null && fillProps.type.equals("gradientRadial")) {
				// The radial branch builds a path gradient through createGradient, passing both
				// the shape's geometry and the fixed Rectangle type.
				fillProperty = createGradient(fillProps, colorName, geometry, shapeType, themeStyle);
			} else if (fillProps != null && fillProps.type != null && fillProps.type.equals("frame")) {
				// createFrame, createTile and createPattern return null when the image reference
				// does not resolve; the check below replaces that result.
				fillProperty = createFrame(idManager, fillProps, colorName);
			} else if (fillProps != null && fillProps.type != null && fillProps.type.equals("tile")) {
				fillProperty = createTile(idManager, fillProps, colorName);
			} else if (fillProps != null && fillProps.type != null && fillProps.type.equals("pattern")) {
				fillProperty = createPattern(idManager, fillProps, colorName);
			} else if (fillProps != null && fillProps.opacity != null) {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				fillProperty = new Fill.SolidFill(ColorValue.fromArgb(0xffffffff), Percentage.of(opacity));
			} else {
				fillProperty = new Fill.SolidFill(ColorValue.fromArgb(0xffffffff));
			}
			// Guards against a null from the image-based helpers, so setRotate below always has an
			// object to work on.
			if (fillProperty == null) {
				fillProperty = new Fill.SolidFill(ColorValue.fromArgb(0xffffffff));
			}
			// Rotation is on only when the rotate text starts with t in any case, such as true or
			// T; a missing value keeps it off.
			BooleanProperty rotate = BooleanProperty.FALSE;
			if (fillProps != null && fillProps.rotate != null && fillProps.rotate.toLowerCase().subSequence(0, 1)
					.equals("t")) {
				rotate = BooleanProperty.TRUE;
			}
			fillProperty.setRotate(rotate);
		}
		// Both parts go to withFill; imgFill is null when the image data or its id is missing.
		return DiagramTypeMap.withFill(imgFill, fillProperty);
	}

	/**
	 * Builds the picture part of the fill from the image data. Missing image data or a missing id2
	 * gives null. The id resolves to an image index, or -1 when it fails. Each crop edge is parsed
	 * with parseOpacity and rounded to an int, and an absent edge counts as 0. The second bound is
	 * all zeros and no opacity or color is set.
	 */
	private static Fill.BlipFill createBlipFill(VmlImageData fillRect, VmlWriteContext idManager) {
		if (fillRect == null || fillRect.id2 == null) {
			return null;
		}
		int imageId = -1;
		try {
			imageId = idManager.getIndexOf(fillRect.id2);
		} catch (ParseException2 e) {
			// an unresolved image keeps the index -1
		}
		int left = fillRect.cropLeft == null ? 0 : (int) Math.round(ValueConverter.parseOpacity(fillRect.cropLeft));
		int top = fillRect.cropTop == null ? 0 : (int) Math.round(ValueConverter.parseOpacity(fillRect.cropTop));
		int right = fillRect.cropRight == null ? 0 : (int) Math.round(ValueConverter.parseOpacity(fillRect.cropRight));
		int bottom = fillRect.cropBottom == null ? 0 : (int) Math.round(ValueConverter.parseOpacity(fillRect.cropBottom));
		return new Fill.BlipFill(CellType.of(imageId), new PercentageBound(left, top, right, bottom),
				new PercentageBound(0, 0, 0, 0), null, null);
	}

	/**
	 * Builds a path gradient with the same start and end color rules as the linear branch of
	 * getFill, then places the focus from the focus position text and picks a shade routine. type
	 * is the shape's geometry and shapeType the fixed Rectangle from getFill; only the centred
	 * focus position uses type. Unlike the linear branch, no angle or scaling is set.
	 */
	private static Fill.PathGradientFill createGradient(FillElement fillProps, String colorName,
			ShapeGeometry type, ShapeGeometry shapeType, ZipShapeParser themeStyle) {
		Fill.PathGradientFill.PathGradientFillBuilder pathGradientBuilder = new Fill.PathGradientFill.PathGradientFillBuilder();
		ColorValue beginColor = null;
		ColorValue endColor = null;
		// The focus is stored as a parsed percentage and also compared as text below to choose
		// forward or reverse shading.
		if (fillProps.focus != null) {
			pathGradientBuilder.focus(CellType.of(ValueConverter.parsePercentInt(fillProps.focus)));
		}
		pathGradientBuilder.tileMode(EnumProperty.of(TileMode.Clamp));

		int beginclr = -1;
		if (colorName != null) {
			beginclr = ValueConverter.parseColor(colorName);
			if (themeStyle != null && themeStyle.shapeProps != null
					&& themeStyle.shapeProps.shapeProperties != null
					&& themeStyle.shapeProps.shapeProperties.gradientFill != null
					&& themeStyle.shapeProps.shapeProperties.gradientFill.stopList != null) {
				// Theme stops are used only when colorName and color2 are equal, as in getFill;
				// different texts give colorName with an optional alpha.
				if (fillProps.color2 != null && colorName.equals(fillProps.color2)) {
					// the first theme gradient stop supplies tint or shade of the start color
					List<GradientStop> props = themeStyle.shapeProps.shapeProperties.gradientFill.stopList.stops;
					int tintInt = 0;
					if (props != null) {
						// An empty stop list leaves beginColor null when a multi-stop list exists,
						// since the component-list overload is used then.
						if (props.size() <= 0) {
							if (fillProps.colors != null) {
								beginColor = null;
							} else {
								if (fillProps.opacity != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
									beginColor = ColorValue.fromRgbTransformed(beginclr,
											ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
								}
							}
						} else {
							if (fillProps.colors != null || props.get(0).schemeColor == null
									|| (props.get(0).schemeColor.tint == null && props.get(0).schemeColor.shade == null)) {
								if (fillProps.opacity != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
									beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
											ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
								}
							} else {
								// Tint then shade are applied in turn; if both exist on the first
								// stop, the shade result wins because it is assigned last.
								if (props.get(0).schemeColor.tint != null && props.get(0).schemeColor.tint.value != null) {
									tintInt = Integer.parseInt(props.get(0).schemeColor.tint.value);
									List colorModlist = new ArrayList<>();
									colorModlist.add(new TintModifier(tintInt));
									if (fillProps.opacity != null) {
										int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
										colorModlist.add(new AlphaModifier(opacity));
									}
									beginColor = ColorValue.fromRgbTransformed(beginclr,
											ImmutableList.copyOf(colorModlist));
								}
								if (props.get(0).schemeColor.shade != null && props.get(0).schemeColor.shade.value != null) {
									tintInt = Integer.parseInt(props.get(0).schemeColor.shade.value);
									List colorModlist = new ArrayList<>();
									colorModlist.add(new ShadeModifier(tintInt));
									if (fillProps.opacity != null) {
										int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
										colorModlist.add(new AlphaModifier(opacity));
									}
									beginColor = ColorValue.fromRgbTransformed(beginclr,
											ImmutableList.copyOf(colorModlist));
								}
							}
						}
					} else {
						if (fillProps.opacity != null) {
							int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
							beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
									ImmutableList.of(new AlphaModifier(opacity)));
						} else {
							beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
						}
					}
				} else {
					if (fillProps.opacity != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
						beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
					}
				}
			} else {
				if (fillProps.opacity != null) {
					int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
					beginColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(colorName),
							ImmutableList.of(new AlphaModifier(opacity)));
				} else {
					beginColor = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
				}
			}
		} else {
			// Without colorName the start is white: -1 already has white's bits when an opacity is
			// given, and beginclr is set to 0xFFFFFFFF explicitly otherwise.
			if (fillProps.opacity != null) {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				beginColor = ColorValue.fromRgbTransformed(beginclr,
						ImmutableList.of(new AlphaModifier(opacity)));
			} else {
				beginColor = ColorValue.WHITE;
				beginclr = 0xFFFFFFFF;
			}
		}

		// The end color follows the same rules as the start but reads the second theme stop and
		// opacity2; without a theme list the method text decides how color2 is read.
		if (fillProps.color2 != null) {
			if (themeStyle != null && themeStyle.shapeProps != null
					&& themeStyle.shapeProps.shapeProperties != null
					&& themeStyle.shapeProps.shapeProperties.gradientFill != null
					&& themeStyle.shapeProps.shapeProperties.gradientFill.stopList != null) {
				if (colorName != null && colorName.equals(fillProps.color2)) {
					// the second theme gradient stop supplies tint or shade of the end color
					List<GradientStop> props1 = themeStyle.shapeProps.shapeProperties.gradientFill.stopList.stops;
					int tintInt1 = 0;
					if (props1 != null) {
						if (props1.size() <= 1) {
							// With fewer than two stops and a multi-stop list, endColor stays null
							// because the component-list overload does not use it.
							if (fillProps.colors == null) {
								if (fillProps.opacity2 != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
									endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps
											.color2), ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
								}
							}
						} else {
							if (fillProps.colors != null || props1.get(1).schemeColor == null
									|| (props1.get(1).schemeColor.tint == null && props1.get(1).schemeColor.shade == null)) {
								if (fillProps.opacity2 != null) {
									int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
									endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps
											.color2), ImmutableList.of(new AlphaModifier(opacity)));
								} else {
									endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
								}
							} else {
								// The color being tinted is beginclr, which equals the parsed
								// color2 here because this branch requires the two texts to match.
								if (props1.get(1).schemeColor.tint != null && props1.get(1).schemeColor.tint.value != null) {
									tintInt1 = Integer.parseInt(props1.get(1).schemeColor.tint.value);
									List colorModlist = new ArrayList<>();
									colorModlist.add(new TintModifier(tintInt1));
									if (fillProps.opacity2 != null) {
										int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
										colorModlist.add(new AlphaModifier(opacity));
									}
									endColor = ColorValue.fromRgbTransformed(beginclr,
											ImmutableList.copyOf(colorModlist));
								}
								if (props1.get(1).schemeColor.shade != null && props1.get(1).schemeColor.shade.value != null) {
									tintInt1 = Integer.parseInt(props1.get(1).schemeColor.shade.value);
									List colorModlist1 = new ArrayList<>();
									colorModlist1.add(new ShadeModifier(tintInt1));
									if (fillProps.opacity2 != null) {
										int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
										colorModlist1.add(new AlphaModifier(opacity));
									}
									endColor = ColorValue.fromRgbTransformed(beginclr,
											ImmutableList.copyOf(colorModlist1));
								}
							}
						}
					} else {
						if (fillProps.opacity2 != null) {
							int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
							endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
									ImmutableList.of(new AlphaModifier(opacity)));
						} else {
							endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
						}
					}
				} else {
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
					}
				}
				pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
			} else if (fillProps.method != null && fillProps.method.equals("linear sigma")) {
				if (fillProps.color2.equals("fill")) {
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						endColor = ColorValue.fromRgbTransformed(beginclr,
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						endColor = ColorValue.fromArgb(beginclr);
					}
					pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
				} else if (fillProps.color2.contains("fill darken")) {
					String tint = fillProps.color2.replace("fill darken", "").replace("(", "").replace(")", "");
					int tintInt = Integer.parseInt(tint.toString());
					// Scales the number from 0 to 256 onto 0 to 100000, so fill darken(128) gives
					// 50000 for the ShadeModifier.
					tint = String.valueOf((int) (tintInt / (float) 0x100 * 1000 * 100));
					List colorModlist2 = new ArrayList<>();
					colorModlist2.add(new ShadeModifier(Integer.parseInt(tint.toString())));
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						colorModlist2.add(new AlphaModifier(opacity));
					}
					endColor = ColorValue.fromRgbTransformed(beginclr, ImmutableList.copyOf(colorModlist2));
					pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
				} else if (fillProps.color2.contains("fill lighten")) {
					String tint = fillProps.color2
							.replace("fill lighten", "").replace("(", "").replace(")", "");
					int tintInt = Integer.parseInt(tint.toString());
					// Same scaling as darken, so fill lighten(128) gives 50000 for the
					// TintModifier.
					tint = String.valueOf((int) (tintInt / (float) 0x100 * 1000 * 100));
					List colorModlist3 = new ArrayList<>();
					colorModlist3.add(new TintModifier(Integer.parseInt(tint.toString())));
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						colorModlist3.add(new AlphaModifier(opacity));
					}
					endColor = ColorValue.fromRgbTransformed(beginclr, ImmutableList.copyOf(colorModlist3));
					pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
				} else {
					if (fillProps.opacity2 != null) {
						int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
						endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
								ImmutableList.of(new AlphaModifier(opacity)));
					} else {
						endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
					}
					pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
				}
			} else if (fillProps.method == null) {
				pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
				if (fillProps.opacity2 != null) {
					int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
					endColor = ColorValue.fromRgbTransformed(ValueConverter.parseColor(fillProps.color2),
							ImmutableList.of(new AlphaModifier(opacity)));
				} else {
					endColor = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
				}
			}
		} else {

			// With no second color the end is white, optionally with alpha from opacity2.
			if (fillProps.method == null) {
				pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.TwoColors));
			} else if (fillProps.method != null && fillProps.method.equals("linear sigma")) {
				pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.OneColor));
			}
			if (fillProps.opacity2 != null) {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity2);
				endColor = ColorValue.fromRgbTransformed(0xffffffff,
						ImmutableList.of(new AlphaModifier(opacity)));
			} else {
				endColor = ColorValue.WHITE;
			}
		}

		List<Integer> componentList = new ArrayList<Integer>();
		List<Float> colorStopList = new ArrayList<Float>();
		// Each semicolon-separated entry is a position and a color split on a single space; with a
		// list present, the type becomes PresetColors and opacity goes on the builder.
		if (fillProps.colors != null) {
			String[] colorStops = fillProps.colors.split(";");
			for (int i = 0; i < colorStops.length; i++) {
				colorStopList.add(ValueConverter.parseScaledFloat(colorStops[i].split(" ")[0]));
				componentList.add(ValueConverter.parseColor(colorStops[i].split(" ")[1]));
			}
			if (fillProps.opacity != null) {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				pathGradientBuilder.opacity(Percentage.of(opacity));
			}
			pathGradientBuilder.gradientType(EnumProperty.of(FillStyle.PresetColors));
		}

		// Stop opacities default to 100000 and are replaced only by the values present; they reach
		// only the component-list shade overloads.
		double opacity1 = 100000;
		double opacity2 = 100000;
		if (fillProps.opacity != null || fillProps.opacity2 != null) {
			if (fillProps.opacity == null && fillProps.opacity2 != null) {
				opacity2 = ValueConverter.parseClampedFraction(fillProps.opacity2 + "");
			} else if (fillProps.opacity != null && fillProps.opacity2 == null) {
				opacity1 = ValueConverter.parseClampedFraction(fillProps.opacity + "");
			} else if (fillProps.opacity != null && fillProps.opacity2 != null) {
				opacity1 = ValueConverter.parseClampedFraction(fillProps.opacity + "");
				opacity2 = ValueConverter.parseClampedFraction(fillProps.opacity2 + "");
			}
		}

		// Focus position .5,.5 puts all four offsets at 50000, the midpoint on the 100000 scale.
		// Focus 100% gives forward shading, and a missing focus or the text 0 gives reverse
		// shading. Other focus text sets neither offsets nor stops, but the shade type is still
		// set.
		if (fillProps.focusPosition != null && fillProps.focusPosition.equals(".5,.5")) {
			if (fillProps.focus != null && fillProps.focus.equals("100%")) {
				pathGradientBuilder.topOffset = Percentage.of(50000);
				pathGradientBuilder.bottomOffset = Percentage.of(50000);
				pathGradientBuilder.leftOffset = Percentage.of(50000);
				pathGradientBuilder.rightOffset = Percentage.of(50000);
				if (componentList.size() != 0) {
					DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, pathGradientBuilder);
				} else {
					DiagramTypeMap.shadeForward(beginColor, endColor, pathGradientBuilder);
				}
			} else if (fillProps.focus == null
					|| (fillProps.focus != null && fillProps.focus.equals("0"))) {
				pathGradientBuilder.topOffset = Percentage.of(50000);
				pathGradientBuilder.bottomOffset = Percentage.of(50000);
				pathGradientBuilder.leftOffset = Percentage.of(50000);
				pathGradientBuilder.rightOffset = Percentage.of(50000);
				if (componentList.size() != 0) {
					DiagramTypeMap.shadeReverse(componentList, opacity1, opacity2, colorStopList, pathGradientBuilder);
				} else {
					DiagramTypeMap.shadeReverse(beginColor, endColor, pathGradientBuilder);
				}
			}
			// When the focus is centred, the gradient takes the shape's own geometry.
			pathGradientBuilder.shadeType = EnumProperty.of(type);
		} else {
			// Any other focus position always uses forward shading with the Rectangle shade type.
			// For null, left and top are 0 and right and bottom 100000; 1 moves the zeros to right
			// and top, ,1 to bottom and left, and 1,1 to right and bottom. Any other text sets no
			// offsets.
			if (fillProps.focusPosition == null) {
				pathGradientBuilder.leftOffset = Percentage.of(0);
				pathGradientBuilder.topOffset = Percentage.of(0);
				pathGradientBuilder.rightOffset = Percentage.of(100000);
				pathGradientBuilder.bottomOffset = Percentage.of(100000);
			} else if (fillProps.focusPosition.equals("1")) {
				pathGradientBuilder.rightOffset = Percentage.of(0);
				pathGradientBuilder.topOffset = Percentage.of(0);
				pathGradientBuilder.leftOffset = Percentage.of(100000);
				pathGradientBuilder.bottomOffset = Percentage.of(100000);
			} else if (fillProps.focusPosition.equals(",1")) {
				pathGradientBuilder.bottomOffset = Percentage.of(0);
				pathGradientBuilder.leftOffset = Percentage.of(0);
				pathGradientBuilder.topOffset = Percentage.of(100000);
				pathGradientBuilder.rightOffset = Percentage.of(100000);
			} else if (fillProps.focusPosition.equals("1,1")) {
				pathGradientBuilder.rightOffset = Percentage.of(0);
				pathGradientBuilder.bottomOffset = Percentage.of(0);
				pathGradientBuilder.leftOffset = Percentage.of(100000);
				pathGradientBuilder.topOffset = Percentage.of(100000);
			}

			if (componentList.size() != 0) {
				DiagramTypeMap.shadeForward(componentList, opacity1, opacity2, colorStopList, pathGradientBuilder);
			} else {
				DiagramTypeMap.shadeForward(beginColor, endColor, pathGradientBuilder);
			}
			pathGradientBuilder.shadeType = EnumProperty.of(shapeType);
		}
		return pathGradientBuilder.build();
	}

	/**
	 * Builds an image fill for a frame: resolves the fill element's relationship id and returns
	 * null when that fails. Otherwise it returns the image with zero bounds, the fill color and an
	 * optional opacity; a null colorName leaves the color at -1, which has white's bits.
	 */
	private static Fill.BlipFill createFrame(VmlWriteContext idManager, FillElement fillProps, String colorName) {
		int color = -1;
		if (colorName != null) {
			color = ValueConverter.parseColor(colorName);
		}
		// Stays -1 when getIndexOf throws, and that value is what makes the method return null.
		int index = -1;
		try {
			index = idManager.getIndexOf(fillProps.relationshipId);
		} catch (ParseException2 e) {
			// an unresolved image keeps the index -1
		}
		if (index != -1) {
			if (fillProps.opacity == null) {
				return new Fill.BlipFill(CellType.of(index), new PercentageBound(0, 0, 0, 0),
						new PercentageBound(0, 0, 0, 0), null, ColorValue.fromArgb(color));
			} else {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				return new Fill.BlipFill(CellType.of(index), new PercentageBound(0, 0, 0, 0),
						new PercentageBound(0, 0, 0, 0), Percentage.of(opacity), ColorValue.fromArgb(color));
			}
		}
		return null;
	}

	/**
	 * Same resolution and null rule as createFrame, but the second argument is a tile setup
	 * instead of a zero bound.
	 */
	private static Fill.BlipFill createTile(VmlWriteContext idManager, FillElement fillProps, String colorName) {
		int color = -1;
		if (colorName != null) {
			color = ValueConverter.parseColor(colorName);
		}
		int index = -1;
		try {
			index = idManager.getIndexOf(fillProps.relationshipId);
		} catch (ParseException2 e) {
			// an unresolved image keeps the index -1
		}
		if (index != -1) {
			// The tile setup aligns to the top left, does not flip, scales both axes by 100000 on
			// the percentage scale and uses offsets of 0.
			EnumProperty align = EnumProperty.of(ReferencePoint.TopLeft);
			EnumProperty flip = EnumProperty.of(AxisLock.None);
			Percentage scaleX = Percentage.of(100000);
			Percentage scaleY = Percentage.of(100000);
			Measure offsetX = Measure.of(3, 0L);
			Measure offsetY = Measure.of(3, 0L);
			TileProperty tileProperty = new TileProperty(align, flip, scaleX, scaleY, offsetX, offsetY);
			if (fillProps.opacity == null) {
				return new Fill.BlipFill(CellType.of(index), new PercentageBound(0, 0, 0, 0), tileProperty, null,
						ColorValue.fromArgb(color));
			} else {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				return new Fill.BlipFill(CellType.of(index), new PercentageBound(0, 0, 0, 0), tileProperty,
						Percentage.of(opacity), ColorValue.fromArgb(color));
			}
		}
		return null;
	}

	/**
	 * Builds a pattern fill from the image behind the relationship id, or returns null when the id
	 * does not resolve. A missing colorName or color2 becomes white. color2 is passed before the
	 * primary color in both constructor calls, and opacity is added only when present.
	 */
	private static Fill.PatternFill createPattern(VmlWriteContext idManager, FillElement fillProps, String colorName) {
		Fill.PatternFill patternFill = null;
		int index = -1;
		try {
			index = idManager.getIndexOf(fillProps.relationshipId);
		} catch (ParseException2 e) {
			// an unresolved image keeps the index -1
		}
		if (index != -1) {
			ColorValue color = null;
			if (colorName == null) {
				color = ColorValue.WHITE;
			} else {
				color = ColorValue.fromArgb(ValueConverter.parseColor(colorName));
			}
			ColorValue color2 = null;
			if (fillProps.color2 == null) {
				color2 = ColorValue.WHITE;
			} else {
				color2 = ColorValue.fromArgb(ValueConverter.parseColor(fillProps.color2));
			}

			if (fillProps.opacity == null) {
				patternFill = new Fill.PatternFill(CellType.of(index), color2, color);
			} else {
				int opacity = ValueConverter.parseClampedFraction(fillProps.opacity);
				patternFill = new Fill.PatternFill(CellType.of(index), color2, color, Percentage.of(opacity));
			}
		}
		return patternFill;
	}

}
