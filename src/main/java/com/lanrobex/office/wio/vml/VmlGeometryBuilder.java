/*
 * Turns a VML shape's inline style text, its Word wrap and anchor-lock settings and its element
 * attributes into a TransformProperty for the document model. getTransform parses the style once
 * through VmlStyle, then fills a TransformProperty.Builder in stages: rotation and flip, a wrap
 * mode with the offsets that go with it, width and height, overrides for line, polyline, curve and
 * group elements, and last the wrap geometry from WrapGeometryBuilder. All state comes from the
 * constructor and is only read, and each call builds its result from a fresh builder.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.msword.WordAnchorLock;
import com.lanrobex.office.msword.WordWrap;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformSupplier;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.word.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VmlGeometryBuilder implements TransformSupplier {
    /**
     * Raw VML style text; when it is null, getTransform returns null without reading any other
     * field.
     */
    String style;
    /**
     * Its type string picks the wrap mode for shapes that are not nested; a null wrap or a null
     * type falls through to the anchor check.
     */
    WordWrap wrap;
    WordAnchorLock anchor;
    /**
     * When true, wrap and anchor are ignored: offsets come from left and top, no wrap mode is set
     * and no wrap geometry is attached.
     */
    boolean nested;
    /**
     * Optional element whose type and attribute map can replace the offsets and size read from the
     * style; null keeps the style values.
     */
    VmlElement shape;

    public VmlGeometryBuilder(String style, WordWrap wrap, WordAnchorLock anchor, boolean nested, VmlElement shape) {
        this.style = style;
        this.wrap = wrap;
        this.anchor = anchor;
        this.nested = nested;
        this.shape = shape;
    }

    /**
     * Every value starts at zero and unflipped, so any style property that is absent leaves that
     * default in the result.
     */
    @Override
    public final TransformProperty getTransform() {
        if (style != null) {
            TransformProperty.Builder builder = new TransformProperty.Builder();

            VmlStyle vmlStyle = new VmlStyle(style);

            // Rotation in degrees as read by parseFixedValue; it stays 0 when the style has none.
            double angle = 0d;
            if (vmlStyle.getRotation() != null) {
                angle = ValueConverter.parseFixedValue(vmlStyle.getRotation());
            }

            boolean xFlip = false;
            boolean yFlip = false;
            // Only the exact values x and y and the trimmed value x y set flips; any other text,
            // such as a padded x or the order y x, leaves both false.
            if (vmlStyle.getFlip() == null) {
                xFlip = false;
                yFlip = false;
            } else if (vmlStyle.getFlip().equals("x")) {
                xFlip = true;
                yFlip = false;
            } else if (vmlStyle.getFlip().equals("y")) {
                xFlip = false;
                yFlip = true;
            } else if (vmlStyle.getFlip().trim().equals("x y")) {
                xFlip = true;
                yFlip = true;
            }

            long offsetX = 0;
            long offsetY = 0;
            long w = 0;
            long h = 0;


            if (!nested) {
                if (wrap != null && wrap.type != null) {
                    // The none type maps to Inline and, unlike the other wrap types, takes its
                    // offsets from left and top rather than from the distance values.
                    if (wrap.type.equals("none")) {
                        builder.aroundType = EnumProperty.of(WrapType.Inline);

                        if (vmlStyle.getLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getLeft());
                        }
                        if (vmlStyle.getTop() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getTop());
                        }
                    } else if (wrap.type.equals("square")) {
                        builder.aroundType = EnumProperty.of(WrapType.Square);

                        if (vmlStyle.getDistanceLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                        }
                        if (vmlStyle.getDistanceRight() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                        }
                    } else if (wrap.type.equals("tight")) {
                        builder.aroundType = EnumProperty.of(WrapType.Tight);

                        if (vmlStyle.getDistanceLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                        }
                        if (vmlStyle.getDistanceRight() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                        }
                    } else if (wrap.type.equals("through")) {
                        builder.aroundType = EnumProperty.of(WrapType.Through);

                        if (vmlStyle.getDistanceLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                        }
                        if (vmlStyle.getDistanceRight() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                        }
                    } else if (wrap.type.equals("topAndBottom")) {
                        builder.aroundType = EnumProperty.of(WrapType.TopAndBottom);

                        if (vmlStyle.getDistanceLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                        }
                        if (vmlStyle.getDistanceRight() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                        }
                    }
                } else if (anchor != null) {
                    // Without a wrap type, an anchor lock alone gives Inline with the
                    // distance-based offsets.
                    builder.aroundType = EnumProperty.of(WrapType.Inline);

                    if (vmlStyle.getDistanceLeft() != null) {
                        offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                    }
                    if (vmlStyle.getDistanceRight() != null) {
                        offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                    }
                } else {
                    // With neither wrap nor anchor, the wrap position decides: a leading minus
                    // sign gives LineInTextBelow and anything else FloatOverText, so -1 gives
                    // LineInTextBelow and 5 gives FloatOverText.
                    if (vmlStyle.getWrapPosition() != null) {
                        if (vmlStyle.getWrapPosition().startsWith("-")) {
                            builder.aroundType = EnumProperty.of(WrapType.LineInTextBelow);

                            if (vmlStyle.getDistanceLeft() != null) {
                                offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                            }
                            if (vmlStyle.getDistanceRight() != null) {
                                offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                            }
                        } else {
                            builder.aroundType = EnumProperty.of(WrapType.FloatOverText);

                            if (vmlStyle.getDistanceLeft() != null) {
                                offsetX = ValueConverter.parseLength(vmlStyle.getDistanceLeft());
                            }
                            if (vmlStyle.getDistanceRight() != null) {
                                offsetY = ValueConverter.parseLength(vmlStyle.getDistanceRight());
                            }
                        }
                    } else {
                        // With no wrap position either, the shape falls back to Inline placed by
                        // left and top.
                        builder.aroundType = EnumProperty.of(WrapType.Inline);

                        if (vmlStyle.getLeft() != null) {
                            offsetX = ValueConverter.parseLength(vmlStyle.getLeft());
                        }
                        if (vmlStyle.getTop() != null) {
                            offsetY = ValueConverter.parseLength(vmlStyle.getTop());
                        }
                    }
                }
            } else {
                // Nested shapes are placed only by left and top and get no wrap mode.
                if (vmlStyle.getLeft() != null) {
                    offsetX = ValueConverter.parseLength(vmlStyle.getLeft());
                }
                if (vmlStyle.getTop() != null) {
                    offsetY = ValueConverter.parseLength(vmlStyle.getTop());
                }
            }

            // Style width and height are only defaults; line, polyline and curve elements may
            // overwrite them below.
            if (vmlStyle.getWidth() != null) {
                w = ValueConverter.parseLength(vmlStyle.getWidth());
            }

            if (vmlStyle.getHeight() != null) {
                h = ValueConverter.parseLength(vmlStyle.getHeight());
            }

            // The element type can override the values above; any other type keeps them unchanged.
            if (shape != null) {
                VmlElement.VmlElementType type = shape.type;
                Map<String, Object> attributes = shape.attributes;

                // A line is placed at its from point and sized by the absolute differences to its
                // to point: parts parsing to 10 and 20 for from and 40 and 5 for to give width 30
                // and height 15.
                if (VmlElement.VmlElementType.CT_Line == type) {
                    if (attributes != null && !attributes.isEmpty()) {
                        if (attributes.get("from") != null && attributes.get("to") != null) {
                            String from = (String) attributes.get("from");
                            String to = (String) attributes.get("to");

                            if (from != null && to != null) {
                                String[] froms = from.split(",");
                                String[] tos = to.split(",");
                                // Both endpoints must split into exactly two parts; otherwise the
                                // style offsets and size stay.
                                if (froms != null && 2 == froms.length && tos != null && 2 == tos.length) {
                                    offsetX = ValueConverter.parseLength(froms[0]);
                                    offsetY = ValueConverter.parseLength(froms[1]);
                                    w = Math.abs(ValueConverter.parseLength(froms[0]) - ValueConverter.parseLength(tos[0]));
                                    h = Math.abs(ValueConverter.parseLength(froms[1]) - ValueConverter.parseLength(tos[1]));
                                }
                            }
                        }
                    }
                } else if (VmlElement.VmlElementType.CT_PolyLine == type) {
                    if (attributes != null && !attributes.isEmpty()) {
                        if (attributes.get("coordsize") != null) {
                            String coordsize = (String) attributes.get("coordsize");
                            if (coordsize != null) {
                                String[] coords = coordsize.split(",");

                                // A coordsize with one part sets the width and zeroes the height;
                                // more than two parts change nothing.
                                if (coords.length == 2) {
                                    w = ValueConverter.parseLength(coords[0]);
                                    h = ValueConverter.parseLength(coords[1]);

                                } else if (coords.length == 1) {
                                    w = ValueConverter.parseLength(coords[0]);
                                    h = 0;
                                }
                            }
                        }

                        if (attributes.get("points") != null) {
                            String points = (String) attributes.get("points");

                            if (points != null) {
                                // The points list is split on commas alone, so it needs an even,
                                // non-zero count of parts, which also keeps loop + 1 in range and
                                // lets the != test stop exactly at the array length.
                                String[] xyPairs = points.split(",");

                                if (xyPairs != null && xyPairs.length > 0 && xyPairs.length % 2 == 0) {
                                    List<Long> listX = new ArrayList<Long>();
                                    List<Long> listY = new ArrayList<Long>();
                                    for (int loop = 0; loop != xyPairs.length; loop += 2) {
                                        listX.add(ValueConverter.parseLength(xyPairs[loop]));
                                        listY.add(ValueConverter.parseLength(xyPairs[loop + 1]));
                                    }

                                    // The offset is the smallest x and the smallest y among the
                                    // points, the corner of their bounding box; parts parsing to
                                    // 5, 9, 2 and 12 give offsets 2 and 9.
                                    offsetX = ListUtils.min(listX);
                                    offsetY = ListUtils.min(listY);
                                }
                            }
                        }
                    }
                } else if (VmlElement.VmlElementType.CT_Curve == type) {
                    if (attributes != null && !attributes.isEmpty()) {
                        if (attributes.get("coordsize") != null) {
                            String coordsize = (String) attributes.get("coordsize");
                            if (coordsize != null) {
                                String[] coords = coordsize.split(",");

                                if (coords.length == 2) {
                                    w = ValueConverter.parseLength(coords[0]);
                                    h = ValueConverter.parseLength(coords[1]);

                                } else if (coords.length == 1) {
                                    w = ValueConverter.parseLength(coords[0]);
                                    h = 0;
                                }
                            }
                        }

                        // All four points must be present; each one that splits into exactly two
                        // parts joins the lists, and the offset is their smallest x and y, while
                        // width and height come only from coordsize.
                        if (attributes.get("from") != null && attributes.get("to") != null
                                && attributes.get("control1") != null && attributes.get("control2") != null) {
                            List<Long> listX = new ArrayList<Long>();
                            List<Long> listY = new ArrayList<Long>();
                            String from = (String) attributes.get("from");
                            String to = (String) attributes.get("to");
                            String control1 = (String) attributes.get("control1");
                            String control2 = (String) attributes.get("control2");

                            String[] froms = from.split(",");
                            String[] tos = to.split(",");
                            String[] control1s = control1.split(",");
                            String[] control2s = control2.split(",");

                            if (froms != null && froms.length > 0 && froms.length == 2) {
                                listX.add(ValueConverter.parseLength(froms[0]));
                                listY.add(ValueConverter.parseLength(froms[1]));
                            }
                            if (tos != null && tos.length > 0 && tos.length == 2) {
                                listX.add(ValueConverter.parseLength(tos[0]));
                                listY.add(ValueConverter.parseLength(tos[1]));
                            }
                            if (control1s != null && control1s.length > 0 && control1s.length == 2) {
                                listX.add(ValueConverter.parseLength(control1s[0]));
                                listY.add(ValueConverter.parseLength(control1s[1]));
                            }
                            if (control2s != null && control2s.length > 0 && control2s.length == 2) {
                                listX.add(ValueConverter.parseLength(control2s[0]));
                                listY.add(ValueConverter.parseLength(control2s[1]));
                            }

                            offsetX = ListUtils.min(listX);
                            offsetY = ListUtils.min(listY);
                        }
                    }
                } else if (VmlElement.VmlElementType.CT_Group == type) {
                    // Groups keep the offset and size from the style and set the child coordinate
                    // space instead, but only when both coordorigin and coordsize exist.
                    if (attributes != null && !attributes.isEmpty()) {
                        if (attributes.get("coordorigin") != null && attributes.get("coordsize") != null) {
                            String coordorigin = (String) attributes.get("coordorigin");
                            String coordsize = (String) attributes.get("coordsize");

                            if (coordorigin != null) {
                                String[] origins = coordorigin.split(",");

                                // Parts are read with Long.parseLong, not parseLength, so anything
                                // but a plain integer throws NumberFormatException, and an empty
                                // part becomes 0; split drops trailing empty parts, so 5, yields
                                // one part and Y 0, while ,5 yields two parts, X 0 and Y 5.
                                if (origins.length == 2) {
                                    if (origins[0].equals("")) {
                                        builder.childOffsetX = Measure.of(2, 0L);
                                    } else {
                                        builder.childOffsetX = Measure.of(2, Long.parseLong(origins[0]));
                                    }
                                    if (origins[1].equals("")) {
                                        builder.childOffsetY = Measure.of(2, 0L);
                                    } else {
                                        builder.childOffsetY = Measure.of(2, Long.parseLong(origins[1]));
                                    }
                                } else if (origins.length == 1) {
                                    // An empty value splits into a single empty part, so both
                                    // child offsets become 0.
                                    if (origins[0].equals("")) {
                                        builder.childOffsetX = Measure.of(2, 0L);
                                        builder.childOffsetY = Measure.of(2, 0L);
                                    } else {
                                        builder.childOffsetX = Measure.of(2, Long.parseLong(origins[0]));
                                        builder.childOffsetY = Measure.of(2, 0L);
                                    }
                                }
                            }

                            // The size follows the same rules as the origin, so coordsize 800
                            // gives child width 800 and child height 0.
                            if (coordsize != null) {
                                String[] sizes = coordsize.split(",");

                                if (sizes.length == 2) {
                                    if (sizes[0].equals("")) {
                                        builder.childWidth = Measure.of(2, 0L);
                                    } else {
                                        builder.childWidth = Measure.of(2, Long.parseLong(sizes[0]));
                                    }
                                    if (sizes[1].equals("")) {
                                        builder.childHeight = Measure.of(2, 0L);
                                    } else {
                                        builder.childHeight = Measure.of(2, Long.parseLong(sizes[1]));
                                    }
                                } else if (sizes.length == 1) {
                                    if (sizes[0].equals("")) {
                                        builder.childWidth = Measure.of(2, 0L);
                                        builder.childHeight = Measure.of(2, 0L);
                                    } else {
                                        builder.childWidth = Measure.of(2, Long.parseLong(sizes[0]));
                                        builder.childHeight = Measure.of(2, 0L);
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // a flip along a single axis reverses the rotation direction
            if (xFlip && !yFlip) {
                // A rotation of 30 with only x flipped becomes 330, stored below as 19800000; an
                // unrotated single flip becomes 360 rather than 0, and flipping both axes leaves
                // the angle as read.
                angle = 360 - angle;
            } else if (!xFlip && yFlip) {
                angle = 360 - angle;
            }

            // rotation is stored in 1/60000 of a degree
            builder.rotation = Degree.of((int) Math.round(60000.0 * angle));
            builder.horizontalFlip = BooleanProperty.of(xFlip);
            builder.verticalFlip = BooleanProperty.of(yFlip);
            // Offsets and sizes all pass the same unit code 2 to Measure.of as the child values of
            // groups.
            builder.offsetX = Measure.of(2, offsetX);
            builder.offsetY = Measure.of(2, offsetY);
            builder.width = Measure.of(2, w);
            builder.height = Measure.of(2, h);

            if (!nested) {
                // Wrap geometry comes from a separate builder fed the same style, wrap and anchor;
                // when it yields null the builder's own default is kept.
                com.lanrobex.office.wio.docmodel.geometry.WrapType shapeWrap = new WrapGeometryBuilder(style, wrap, anchor, nested).getValue();

                if (shapeWrap != null) {
                    builder.shapeWrap = shapeWrap;
                }
            }

            return builder.build();

        } else {
            // With no style there is no transform at all, even when a shape element with
            // attributes is present.
            return null;
        }
    }
}
