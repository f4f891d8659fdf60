/*
 * Builds the VML style attribute and the w10 wrap element for one shape from the TransformProperty
 * of a LayoutItem. begin() turns the wrap kind into a w10 wrap element with wrap side and X/Y
 * anchor attributes; it switches the writer to the w10 namespace for that element and then
 * restores rootElement. end() builds a semicolon-separated style string from offsets, wrap
 * distances, alignment, size, rotation and flip, writes it, and for composite shapes also writes
 * the child coordinate size and origin. rawValues chooses between writing stored offsets and sizes
 * unchanged and dividing them by 20 with a pt suffix; in raw mode all wrap-based positioning is
 * skipped.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.BeginEndIo;
import com.lanrobex.office.wio.docmodel.geometry.HorizontalPosition;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.VerticalPosition;
import com.lanrobex.office.wio.docmodel.geometry.WrapType;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

/**
 * Writes the shape's position, size, rotation and flip to the VML 'style' attribute,
 * and the shape's text wrapping to a w10 wrap element.
 */
public final class ShapeStyleWriter implements BeginEndIo {
	/**
	 * Layout item whose shape properties, shape type code and composite flag drive both begin()
	 * and end().
	 */
	LayoutItem context;
	/**
	 * When true, offsets and sizes are written as their stored numbers, and end() writes only
	 * absolute positioning, with no wrap or alignment declarations.
	 */
	boolean rawValues;
	XmlOutput writer;
	/**
	 * Namespace that begin() sets back on the writer after it has written the w10 elements.
	 */
	Attribute rootElement;
	/**
	 * Only stores the four references; nothing is written until begin() or end() is called.
	 */
	public ShapeStyleWriter(LayoutItem context, boolean rawValues, XmlOutput writer, Attribute rootElement) {
		this.context = context;
		this.rawValues = rawValues;
		this.writer = writer;
		this.rootElement = rootElement;
	}
	/**
	 * Writes the style attribute and, for composite items, the coordsize and coordorigin
	 * attributes. It does nothing when getShapeProps() returns null. Positioning declarations come
	 * first, then width, height, rotation and flip, in that fixed order.
	 */
	@Override
	public final void end() throws IOException {
		if(context.getShapeProps() != null){
			TransformProperty tp = context.getShapeProps();
			short type = context.getShapeTypeCode();
			boolean rawV = this.rawValues;
			StringBuffer buffer = new StringBuffer();
			String left = null;
			// When the shape type code is 20, or no offset is set, left stays null and no
			// horizontal offset is written. Only unit 2 is converted. For example, value 1440
			// gives "1440" in raw mode and 1440 / 20 = 72.0, so "72.0pt", otherwise. Any other
			// unit also leaves left null.
			if(tp.offsetX == null || type == 20){
			}else{
				Measure m = tp.offsetX;
				if(m.unit == 2){
					if(rawV){
						left = String.valueOf(m.value);
					}else{
						float tmp = m.value / 20.0f;
						left = tmp +"pt";
					}
				}
			}
			String top = null;
			// Same rule as the horizontal offset: type 20, a missing offsetY or a unit other than
			// 2 leaves top null.
			if(tp.offsetY == null || type == 20){
			}else{
				Measure m = tp.offsetY;
				if(m.unit == 2){
					if(rawV){
						top = String.valueOf(m.value);
					}else{
						float tmp = m.value / 20.0f;
						top = tmp + "pt";
					}
				}
			}
			// Raw mode ignores aroundType and shapeWrap, so the result is always absolute
			// positioning plus any left and top values.
			if(rawV){
				//absolute
				buffer.append("position:absolute;");
				if(left != null && !left.equals("0.0pt")){
					buffer.append("left:" + left + ";");
				}
				if(top != null && !top.equals("0.0pt")){
					buffer.append("top:" + top + ";");
				}
			}else{
				// A missing aroundType gets the same character/line-relative output as the Inline
				// case below, with offsets written as plain left and top.
				if(tp.aroundType == null){
					buffer.append("mso-position-horizontal-relative:char;");
					buffer.append("mso-position-vertical-relative:line;");
					if(left != null && !left.equals("0.0pt")){
						buffer.append("left:" + left + ";");
					}
					if(top != null && !top.equals("0.0pt")){
						buffer.append("top:" + top + ";");
					}
				}else{
					com.lanrobex.office.wio.docmodel.geometry.WrapType
					    w0 = tp.shapeWrap;
					// Each floating case casts shapeWrap to the WrapType subtype of its own kind.
					// So shapeWrap must match aroundType, or the cast throws ClassCastException. A
					// null shapeWrap just skips the wrap-specific declarations.
					switch(tp.aroundType.getValue()){
					// Inline shapes are placed relative to the character and line, and their
					// offsets are written as left and top.
					case Inline: 

						{
						//relative
						buffer.append("mso-position-horizontal-relative:char;");
						buffer.append("mso-position-vertical-relative:line;");
						if(left != null && !left.equals("0.0pt")){
							buffer.append("left:" + left + ";");
						}
						if(top != null && !top.equals("0.0pt")){
							buffer.append("top:" + top + ";");
						}
					}

						break;
					// Square, Tight, Through and TopAndBottom all pin left to 0 and move the
					// offsets to margin-left and margin-top. They differ only in which wrap
					// distances they write: Square writes all four sides.
					case Square: 

						{
						buffer.append("position:absolute;");
						buffer.append("left:0;");
						if(w0 != null){
							WrapType.WrapSquare tData = (WrapType.WrapSquare)w0;

							{
								// Each distance is converted with convertTo(4) and printed as a
								// float with a pt suffix. A value that prints as "0.0pt" is left
								// out, so zero distances add nothing.
								if(tData.wrapDistanceTop != null){
									String tmp = String.valueOf((float)tData.wrapDistanceTop.convertTo(4)) +"pt";
								    if(!tmp.equals("0.0pt")){
								    	buffer.append("mso-wrap-distance-top:" + tmp + ";");
								    }
								}
								if(tData.wrapDistanceBottom != null){
									String tmp = String.valueOf((float)tData.wrapDistanceBottom.convertTo(4)) +"pt";
								    if(!tmp.equals("0.0pt")){
								    	buffer.append("mso-wrap-distance-bottom:" + tmp + ";");
								    }
								}
								if(tData.wrapDistanceLeft != null){
									String tmp = String.valueOf((float)tData.wrapDistanceLeft.convertTo(4)) +"pt";
								    if(!tmp.equals("0.0pt")){
								    	buffer.append("mso-wrap-distance-left:" + tmp + ";");
								    }
								}
								if(tData.wrapDistanceRight != null){
									String tmp = String.valueOf((float)tData.wrapDistanceRight.convertTo(4)) +"pt";
								    if(!tmp.equals("0.0pt")){
								    	buffer.append("mso-wrap-distance-right:" + tmp + ";");
								    }
								}
								if(tData.positionH != null){
									HorizontalPosition hPosition = tData.positionH;
									if(hPosition.align != null){
										HorizontalAlignment hAlign = hPosition.align.getValue();
										// An Absolute alignment writes no mso-position-horizontal
										// declaration; only named alignments are written, using
										// their xmlName.
										if(!HorizontalAlignment.Absolute.equals(hAlign)){
											String hAlignName = hAlign.xmlName;
											buffer.append("mso-position-horizontal:" + hAlignName + ";");
										}
									}
									if(hPosition.relativeFrom != null){
										RelativeBase rbts = hPosition.relativeFrom.getValue();
										// A Column base writes no mso-position-horizontal-relative
										// declaration. Every other base is formatted by
										// ValueConverter.formatRelativePosition.
										if(rbts != RelativeBase.Column){
											String relativeBase = ValueConverter.formatRelativePosition(rbts);
											buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
										}
									}
								}
								if(tData.positionV != null){
									VerticalPosition vPosition = tData.positionV;
									if(vPosition.align != null){
										VerticalAlignment vAlign = vPosition.align.getValue();
										if(!VerticalAlignment.Absolute.equals(vAlign)){
											String vAlignName = vAlign.xmlName;
											buffer.append("mso-position-vertical:" + vAlignName + ";");
										}
									}
									if(vPosition.relativeFrom != null){
										VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
										// A Paragraph base writes no
										// mso-position-vertical-relative declaration. Every other
										// base is formatted by ValueConverter.formatWrapRegion.
										if(!VerticalRelativeBase.Paragraph.equals(rrt)){
											String relativeBase = ValueConverter.formatWrapRegion(rrt);
											buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
										}
									}
								}
							}

						}

						{
							// For floating shapes the offsets go into margins, because left was
							// already fixed at 0 above. Offsets that are null or print as "0.0pt"
							// are skipped.
							if(left != null && !left.equals("0.0pt")){
								buffer.append("margin-left:" + left + ";");
							}
							if(top != null && !top.equals("0.0pt")){
								buffer.append("margin-top:" + top + ";");
							}
						}
					}

						break;
					// Tight writes only left and right wrap distances; top and bottom are not read
					// for this kind.
					case Tight: 

						{

						{
							buffer.append("position:absolute;");
							buffer.append("left:0;");
							if(w0 != null){
								WrapType.WrapTight tData = (WrapType.WrapTight)w0;

								{
									if(tData.wrapDistanceLeft != null){
										String tmp = String.valueOf((float)tData.wrapDistanceLeft.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-left:" + tmp + ";");
									    }
									}
									if(tData.wrapDistanceRight != null){
										String tmp = String.valueOf((float)tData.wrapDistanceRight.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-right:" + tmp + ";");
									    }
									}
									if(tData.positionH != null){
										HorizontalPosition hPosition = tData.positionH;
										if(hPosition.align != null){
											HorizontalAlignment hAlign = hPosition.align.getValue();
											if(!HorizontalAlignment.Absolute.equals(hAlign)){
												String hAlignName = hAlign.xmlName;
												buffer.append("mso-position-horizontal:" + hAlignName + ";");
											}
										}
										if(hPosition.relativeFrom != null){
											RelativeBase rbts = hPosition.relativeFrom.getValue();
											if(rbts != RelativeBase.Column){
												String relativeBase = ValueConverter.formatRelativePosition(rbts);
												buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
											}
										}
									}
									if(tData.positionV != null){
										VerticalPosition vPosition = tData.positionV;
										if(vPosition.align != null){
											VerticalAlignment vAlign = vPosition.align.getValue();
											if(!VerticalAlignment.Absolute.equals(vAlign)){
												String vAlignName = vAlign.xmlName;
												buffer.append("mso-position-vertical:" + vAlignName + ";");
											}
										}
										if(vPosition.relativeFrom != null){
											VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
											if(!VerticalRelativeBase.Paragraph.equals(rrt)){
												String relativeBase = ValueConverter.formatWrapRegion(rrt);
												buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
											}
										}
									}
								}

							}

							{
								if(left != null && !left.equals("0.0pt")){
									buffer.append("margin-left:" + left + ";");
								}
								if(top != null && !top.equals("0.0pt")){
									buffer.append("margin-top:" + top + ";");
								}
							}
						}
					}

						break;
					// Through produces the same set of declarations as Tight, reading from a
					// WrapThrough instead.
					case Through: 

						{

						{
							buffer.append("position:absolute;");
							buffer.append("left:0;");
							if(w0 != null){
								WrapType.WrapThrough tData = (WrapType.WrapThrough)w0;

								{
									if(tData.wrapDistanceLeft != null){
										String tmp = String.valueOf((float)tData.wrapDistanceLeft.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-left:" + tmp + ";");
									    }
									}
									if(tData.wrapDistanceRight != null){
										String tmp = String.valueOf((float)tData.wrapDistanceRight.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-right:" + tmp + ";");
									    }
									}
									if(tData.positionH != null){
										HorizontalPosition hPosition = tData.positionH;
										if(hPosition.align != null){
											HorizontalAlignment hAlign = hPosition.align.getValue();
											if(!HorizontalAlignment.Absolute.equals(hAlign)){
												String hAlignName = hAlign.xmlName;
												buffer.append("mso-position-horizontal:" + hAlignName + ";");
											}
										}
										if(hPosition.relativeFrom != null){
											RelativeBase rbts = hPosition.relativeFrom.getValue();
											if(rbts != RelativeBase.Column){
												String relativeBase = ValueConverter.formatRelativePosition(rbts);
												buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
											}
										}
									}
									if(tData.positionV != null){
										VerticalPosition vPosition = tData.positionV;
										if(vPosition.align != null){
											VerticalAlignment vAlign = vPosition.align.getValue();
											if(!VerticalAlignment.Absolute.equals(vAlign)){
												String vAlignName = vAlign.xmlName;
												buffer.append("mso-position-vertical:" + vAlignName + ";");
											}
										}
										if(vPosition.relativeFrom != null){
											VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
											if(!VerticalRelativeBase.Paragraph.equals(rrt)){
												String relativeBase = ValueConverter.formatWrapRegion(rrt);
												buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
											}
										}
									}
								}

							}

							{
								if(left != null && !left.equals("0.0pt")){
									buffer.append("margin-left:" + left + ";");
								}
								if(top != null && !top.equals("0.0pt")){
									buffer.append("margin-top:" + top + ";");
								}
							}
						}
					}

						break;
					// TopAndBottom writes only top and bottom wrap distances; left and right are
					// not read for this kind.
					case TopAndBottom: 

						{

						{
							buffer.append("position:absolute;");
							buffer.append("left:0;");
							if(w0 != null){
								WrapType.WrapTopAndBottom tData = (WrapType.WrapTopAndBottom)w0;

								{
									if(tData.wrapDistanceTop != null){
										String tmp = String.valueOf((float)tData.wrapDistanceTop.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-top:" + tmp + ";");
									    }
									}
									if(tData.wrapDistanceBottom != null){
										String tmp = String.valueOf((float)tData.wrapDistanceBottom.convertTo(4)) +"pt";
									    if(!tmp.equals("0.0pt")){
									    	buffer.append("mso-wrap-distance-bottom:" + tmp + ";");
									    }
									}
									if(tData.positionH != null){
										HorizontalPosition hPosition = tData.positionH;
										if(hPosition.align != null){
											HorizontalAlignment hAlign = hPosition.align.getValue();
											if(!HorizontalAlignment.Absolute.equals(hAlign)){
												String hAlignName = hAlign.xmlName;
												buffer.append("mso-position-horizontal:" + hAlignName + ";");
											}
										}
										if(hPosition.relativeFrom != null){
											RelativeBase rbts = hPosition.relativeFrom.getValue();
											if(rbts != RelativeBase.Column){
												String relativeBase = ValueConverter.formatRelativePosition(rbts);
												buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
											}
										}
									}
									if(tData.positionV != null){
										VerticalPosition vPosition = tData.positionV;
										if(vPosition.align != null){
											VerticalAlignment vAlign = vPosition.align.getValue();
											if(!VerticalAlignment.Absolute.equals(vAlign)){
												String vAlignName = vAlign.xmlName;
												buffer.append("mso-position-vertical:" + vAlignName + ";");
											}
										}
										if(vPosition.relativeFrom != null){
											VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
											if(!VerticalRelativeBase.Paragraph.equals(rrt)){
												String relativeBase = ValueConverter.formatWrapRegion(rrt);
												buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
											}
										}
									}
								}

							}

							{
								if(left != null && !left.equals("0.0pt")){
									buffer.append("margin-left:" + left + ";");
								}
								if(top != null && !top.equals("0.0pt")){
									buffer.append("margin-top:" + top + ";");
								}
							}
						}
					}

						break;
					// LineInTextBelow writes a fixed negative z-index and no wrap distances, only
					// alignment, relative bases and margins.
					case LineInTextBelow: 

						{

						{
							buffer.append("position:absolute;");
							buffer.append("left:0;");
							buffer.append("z-index:-251653120;");
							if(w0 != null){
								WrapType.WrapLineInTextBelow tData = (WrapType.WrapLineInTextBelow)w0;

								{
									if(tData.positionH != null){
										HorizontalPosition hPosition = tData.positionH;
										if(hPosition.align != null){
											HorizontalAlignment hAlign = hPosition.align.getValue();
											if(!HorizontalAlignment.Absolute.equals(hAlign)){
												String hAlignName = hAlign.xmlName;
												buffer.append("mso-position-horizontal:" + hAlignName + ";");
											}
										}
										if(hPosition.relativeFrom != null){
											RelativeBase rbts = hPosition.relativeFrom.getValue();
											if(rbts != RelativeBase.Column){
												String relativeBase = ValueConverter.formatRelativePosition(rbts);
												buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
											}
										}
									}
									if(tData.positionV != null){
										VerticalPosition vPosition = tData.positionV;
										if(vPosition.align != null){
											VerticalAlignment vAlign = vPosition.align.getValue();
											if(!VerticalAlignment.Absolute.equals(vAlign)){
												String vAlignName = vAlign.xmlName;
												buffer.append("mso-position-vertical:" + vAlignName + ";");
											}
										}
										if(vPosition.relativeFrom != null){
											VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
											if(!VerticalRelativeBase.Paragraph.equals(rrt)){
												String relativeBase = ValueConverter.formatWrapRegion(rrt);
												buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
											}
										}
									}
								}

							}

							{
								if(left != null && !left.equals("0.0pt")){
									buffer.append("margin-left:" + left + ";");
								}
								if(top != null && !top.equals("0.0pt")){
									buffer.append("margin-top:" + top + ";");
								}
							}
						}
					}

						break;
					// FloatOverText mirrors LineInTextBelow but with a fixed positive z-index.
					case FloatOverText: 

						{

						{
							buffer.append("position:absolute;");
							buffer.append("left:0;");
							buffer.append("z-index:251664384;");
							if(w0 != null){
								WrapType.WrapFloatOverText tData = (WrapType.WrapFloatOverText)w0;

								{
									if(tData.positionH != null){
										HorizontalPosition hPosition = tData.positionH;
										if(hPosition.align != null){
											HorizontalAlignment hAlign = hPosition.align.getValue();
											if(!HorizontalAlignment.Absolute.equals(hAlign)){
												String hAlignName = hAlign.xmlName;
												buffer.append("mso-position-horizontal:" + hAlignName + ";");
											}
										}
										if(hPosition.relativeFrom != null){
											RelativeBase rbts = hPosition.relativeFrom.getValue();
											if(rbts != RelativeBase.Column){
												String relativeBase = ValueConverter.formatRelativePosition(rbts);
												buffer.append("mso-position-horizontal-relative:" + relativeBase + ";");
											}
										}
									}
									if(tData.positionV != null){
										VerticalPosition vPosition = tData.positionV;
										if(vPosition.align != null){
											VerticalAlignment vAlign = vPosition.align.getValue();
											if(!VerticalAlignment.Absolute.equals(vAlign)){
												String vAlignName = vAlign.xmlName;
												buffer.append("mso-position-vertical:" + vAlignName + ";");
											}
										}
										if(vPosition.relativeFrom != null){
											VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
											if(!VerticalRelativeBase.Paragraph.equals(rrt)){
												String relativeBase = ValueConverter.formatWrapRegion(rrt);
												buffer.append("mso-position-vertical-relative:" + relativeBase + ";");
											}
										}
									}
								}

							}

							{
								if(left != null && !left.equals("0.0pt")){
									buffer.append("margin-left:" + left + ";");
								}
								if(top != null && !top.equals("0.0pt")){
									buffer.append("margin-top:" + top + ";");
								}
							}
						}
					}

						break;
					// Any other wrap kind falls back to the same character/line-relative output as
					// Inline.
					default: 

						{
						//relative pos
						buffer.append("mso-position-horizontal-relative:char;");
						buffer.append("mso-position-vertical-relative:line;");
						if(left != null && !left.equals("0.0pt")){
							buffer.append("left:" + left + ";");
						}
						if(top != null && !top.equals("0.0pt")){
							buffer.append("top:" + top + ";");
						}
					}

						break;
					}
				}
			}
			String width = null;
			// Width and height follow the same rules as the offsets: type 20, a missing value or a
			// unit other than 2 leaves them null. For example, width 2880 becomes "144.0pt" when
			// not raw.
			if(tp.width == null || type == 20){
			}else{
				Measure w = tp.width;
				if(w.unit == 2 && w.unit == 2){
					if(rawV){
						width = String.valueOf(w.value);
					}else{
						float tmp = w.value / 20.0f;
						width = tmp +"pt";
					}
				}
			}
			String height = null;
			if(tp.height == null || type == 20){
			}else{
				Measure h = tp.height;
				if(h.unit == 2 && h.unit == 2){
					if(rawV){
						height = String.valueOf(h.value);
					}else{
						float tmp = h.value / 20.0f;
						height = tmp +"pt";
					}
				}
			}
			boolean fh = false;
			boolean fv = false;
			String flip = null;
			// The two flip flags map to "x", "y" or "x y"; with neither set, flip stays null and
			// no flip declaration is written. fh and fv record the flags for the rotation step
			// below.
			if(tp.horizontalFlip.value && !tp.verticalFlip.value){
				fh = true;
				flip = "x";
			}else if(!tp.horizontalFlip.value && tp.verticalFlip.value){
				fv = true;
				flip = "y";
			}else if(tp.horizontalFlip.value && tp.verticalFlip.value){
				fv = true;
				fh = true;
				flip = "x y";
			}
			String rotation = null;
			if(tp.rotation != null){
				// Integer division drops any fraction. For example, 5400000 / 60000 = 90, and
				// 1000000 / 60000 = 16.
				int angle = tp.rotation.value / 60000;
				// Exactly one flip mirrors the angle. For example, 90 with flip x becomes 270, and
				// 0 becomes 360. With both flips or none, the angle is kept.
				if((fh && fv == false) || (fh == false && fv)){
					angle = 360 - angle;
					//mirror and rotate: 0 -> 360
				}
				// Angles that are not multiples of 90 are multiplied by 65536 and given an fd
				// suffix; 45 becomes "2949120fd". Multiples of 90 are written as plain numbers. An
				// angle of 0 leaves rotation null.
				if(angle % 90 != 0)
					rotation = angle * 65536 + "fd";
				else if(angle != 0)
					rotation = angle+"";
			}
			// Size declarations are appended after the positioning ones, and a size that prints as
			// "0.0pt" is left out.
			if(width != null && !width.equals("0.0pt")){
				buffer.append("width:" + width + ";");
			}
			if(height != null && !height.equals("0.0pt")){
				buffer.append("height:" + height + ";");
			}
			if(rotation != null && !rotation.equals("0fd")){
				buffer.append("rotation:"+rotation+";");
			}
			if(flip != null)
				buffer.append("flip:"+ flip + ";");

			// Every branch above appends at least one declaration ending in ';', so the buffer is
			// never empty here. Cutting off the last character removes only the trailing
			// semicolon.
			String style = buffer.toString();
			style = style.substring(0, style.length() -1);
			if(style != null)
				writer.writeAttribute(null,
					com.lanrobex.office.wio.vml.WioTags.STYLE, style.getBytes());
			// group coordinate system
			if(context.isComposite()){
				// coordsize is written only when both child dimensions exist, as "width,height".
				// For example, 21600 and 21600 give "21600,21600".
				if(tp.childWidth != null && tp.childHeight != null){
					String childWidth = String.valueOf(tp.childWidth.value) + "," + String.valueOf(tp.childHeight.value);
					writer.writeAttribute(null,
						com.lanrobex.office.wio.vml.WioTags.COORD_SIZE, childWidth.getBytes());
				}
				// coordorigin needs both child offsets and is written as "x,y", for example "0,0".
				if(tp.childOffsetX != null && tp.childOffsetY != null){
					String childCoord = String.valueOf(tp.childOffsetX.value) + "," + String.valueOf(tp.childOffsetY.value);
					writer.writeAttribute(null,
						com.lanrobex.office.wio.vml.WioTags.COORD_ORIGIN, childCoord.getBytes());
				}
			}
		}
	}

	/**
	 * Writes the w10 wrap element for the shape's wrap kind, then an extra empty element for
	 * inline shapes. It requires both a non-null getShapeProps() and hasShapeProps(). Kinds that
	 * leave bwmode null write nothing at all, and the namespace is not switched for them.
	 */
	@Override
	public final void begin() throws IOException {
		if(context.getShapeProps() != null && context.hasShapeProps()){
			TransformProperty transform = context.getShapeProps();
			String bwmode = null;
			// A missing transform.aroundType is treated as Inline, as end() does.
			// Inline falls through to default, which only breaks, so bwmode stays "none".
			// LineInTextBelow, FloatOverText and any other type leave bwmode null, and no wrap
			// element is written.
			if(transform.aroundType == null)
				bwmode = "none";
			else switch(transform.aroundType.getValue()){
			case Square: 

				bwmode = "square";
				break;
			case Tight: 

				bwmode = "tight";
				break;
			case Through: 

				bwmode = "through";
				break;
			case TopAndBottom: 

				bwmode = "topAndBottom";
				break;
			case Inline: 

				bwmode = "none";
			default: 

				break;
			}
			// The w10 namespace is set before starting the wrap element so that the element and
			// its attributes are written under it.
			if(bwmode != null){
				writer.setNamespace(new Attribute(
						"w10","urn:schemas-microsoft-com:office:word"));
				writer.startElement(com.lanrobex.office.wio.vml.WioTags.WRAP);
				writer.writeAttribute(null,
					com.lanrobex.office.wio.vml.WioTags.WRAP_TYPE, bwmode.getBytes());

				// Without a shapeWrap, the wrap element carries only its type attribute: no side
				// and no anchors.
				if(transform.shapeWrap != null){
					WrapType w0 = transform.shapeWrap;

					{
						//wrap side
						WrapSide ws = w0.getTextWrappingSide();
						// A Nil wrap side writes no side attribute; any other side is written by
						// its label.
						if(!WrapSide.Nil.equals(ws)){
							String wrapSide = ws.label;
							writer.writeAttribute(null,
								com.lanrobex.office.wio.vml.WioTags.WRAP_SIDE, wrapSide.getBytes());
						}
					}
					// Horizontal bases map to anchor names, and two pairs share a name: Margin and
					// LeftMargin both give "margin", Page and RightMargin both give "page". Bases
					// not listed leave anchorX null, so no attribute is written.
					HorizontalPosition hPosition = w0.getPositionH();
					if(hPosition != null && hPosition.relativeFrom != null){
						RelativeBase rbts = hPosition.relativeFrom.getValue();
						String anchorX = null;
						switch(rbts){
						case Margin:

							anchorX = "margin";
							break;
						case Page:

							anchorX = "page";
							break;
						case Column:

							anchorX = "text";
							break;
						case Character:

							anchorX = "char";
							break;
						case LeftMargin:

							anchorX = "margin";
							break;
						case RightMargin:

							anchorX = "page";
							break;
						default: 

							break;
						}
						if(anchorX != null){
							writer.writeAttribute(null,
								com.lanrobex.office.wio.vml.WioTags.ANCHOR_X, anchorX.getBytes());
						}
					}
					// Vertical bases map the same way: TopMargin shares "margin" with Margin,
					// BottomMargin shares "page" with Page, and Paragraph becomes "text". Unlisted
					// bases write no attribute.
					VerticalPosition vPosition = w0.getPositionV();
					if(vPosition != null && vPosition.relativeFrom != null){
						VerticalRelativeBase rrt = vPosition.relativeFrom.getValue();
						String anchorY = null;
						switch(rrt){
						case Margin:

							anchorY = "margin";
							break;
						case Page:

							anchorY = "page";
							break;
						case Paragraph:

							anchorY = "text";
							break;
						case Line:

							anchorY = "line";
							break;
						case TopMargin:

							anchorY = "margin";
							break;
						case BottomMargin:

							anchorY = "page";
							break;
						default: 

							break;
						}
						if(anchorY != null){
							writer.writeAttribute(null,
								com.lanrobex.office.wio.vml.WioTags.ANCHOR_Y, anchorY.getBytes());
						}
					}
				}
				// The wrap element is closed before the anchor-lock element, so the two are
				// siblings, not nested.
				writer.endElement();
				// inline shapes get an extra empty element
				if(bwmode.equals("none")){
					writer.startElement(com.lanrobex.office.wio.vml.WioTags.ANCHOR_LOCK);
					writer.endElement();
				}
				// Restores the namespace given to the constructor so that output after this method
				// is no longer written under w10.
				writer.setNamespace(rootElement);
			}
		}
	}
}
