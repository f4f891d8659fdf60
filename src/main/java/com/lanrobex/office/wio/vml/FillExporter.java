/*
 * Builds VML fill markup for one layout item through XmlOutput. It works in two passes called
 * through BeginEndIo: attributes go on the open shape element, and fill and imagedata go out as
 * child elements. Both passes rely on getFillValues, which turns a fill, the shape type and a
 * color slot (1 or 2) into a list of strings. The writers sort that list by form: hex colors
 * starting with "#", "fill ..." modifier expressions, "NNNf" fixed-point opacities, or a stop list
 * of three or four entries. Two lazily built static tables map ShapeType and FillStyle to small
 * case numbers that steer the gradient and picture-color branches. Images looked up by id are
 * turned into relationship ids by the DocumentSource and then removed from its document by that
 * id.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.graphics.color.ArgbColor;
import com.lanrobex.office.wio.docmodel.DibImage;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.ColorTransform;
import com.lanrobex.office.wio.docmodel.color.transform.ShadeModifier;
import com.lanrobex.office.wio.docmodel.color.transform.TintModifier;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.BeginEndIo;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a shape's fill as VML through XmlOutput. end adds the filled and fillcolor attributes, and
 * begin adds the fill child elements. Both read the shape's fill props on
 * every call. Output differs for DocShape and DocxShape; other shape types get no method and no
 * modifier colors.
 */
public final class FillExporter implements BeginEndIo {
    /**
     * Maps a FillStyle ordinal to a case code: OneColor 1, TwoColors 2, PresetColors 3, every
     * other style 0. It is null until getColorTypeOrdinals first runs and is read only through
     * that method, so the switches never see null.
     */
    private static int[] colorTypeOrdinals;
    /**
     * Read on every begin and end call for fill props, shape type and preset code, so changes made
     * to the item between calls show up in the output.
     */
    LayoutItem shape;
    /**
     * Receives every element and attribute; begin and end write into whatever element is open on
     * it at the time of the call.
     */
    XmlOutput serializer;
    /**
     * Namespace put back on the serializer after a nested o: fill element, so the outer closing
     * fill tag is written with it.
     */
    Attribute namespace;
    /**
     * Looks up images by id, turns an image into a relationship id string through readString, and
     * has looked-up entries removed afterwards.
     */
    DocumentSource imageContext;
    /**
     * Maps a ShapeType ordinal to DocShape 1, DocxShape 2, anything else 0. A 0 matches no case,
     * so such shapes get no gradient method, no path-gradient colors, no OneColor linear second
     * color and no picture fill color.
     */
    private static int[] shapeTypeOrdinals;

    /**
     * Builds the style table on first use and caches it in the static field. Each slot is set in
     * its own try, so a constant missing at run time (NoSuchFieldError) leaves only that slot at 0
     * instead of failing the whole table. A second build before the cache is set gives an equal
     * table.
     */
    private static int[] getColorTypeOrdinals() {
        int[] ordinals = colorTypeOrdinals;
        if (ordinals == null) {
            ordinals = new int[FillStyle.values().length];

            try {
                ordinals[FillStyle.OneColor.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }

            try {
                ordinals[FillStyle.PresetColors.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }

            try {
                ordinals[FillStyle.TwoColors.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }

            // Stored only once every slot is filled, and the local array is what gets returned, so
            // the caller always works with a complete table.
            colorTypeOrdinals = ordinals;
        }

        return ordinals;
    }

    /**
     * Same lazy pattern as getColorTypeOrdinals, for ShapeType; any ShapeType besides DocShape and
     * DocxShape keeps 0 and falls through every shape switch.
     */
    private static int[] getShapeTypeOrdinals() {
        int[] ordinals = shapeTypeOrdinals;
        if (ordinals == null) {
            ordinals = new int[ShapeType.values().length];

            try {
                ordinals[ShapeType.DocShape.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }

            try {
                ordinals[ShapeType.DocxShape.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }

            shapeTypeOrdinals = ordinals;
        }

        return ordinals;
    }

    /**
     * Only stores the four references; nothing is read or written until begin or end runs.
     */
    public FillExporter(LayoutItem shape, XmlOutput serializer, Attribute namespace, DocumentSource imageContext) {
        this.shape = shape;
        this.serializer = serializer;
        this.namespace = namespace;
        this.imageContext = imageContext;
    }

    /**
     * Writes the shape's fill child elements; filled and fillcolor come from end
     * instead. A shape with no fill props, or with NoFill, writes nothing.
     */
    @Override
    public final void begin() throws IOException {
        if(this.shape.getFillProps() != null) {
            Fill fill = this.shape.getFillProps();
            ShapeType docType = this.shape.getShapeType();
            // NoFill needs no child element, since end covers it through the filled attribute. Any
            // other fill, GroupFill included, goes through writeFillChain.
            if(!Fill.NoFill.class.isInstance(fill)) {
                this.writeFillChain(fill, docType, this.serializer, this.namespace, this.imageContext);
            }
        }
    }

    /**
     * Writes filled and fillcolor on the currently open element. filled defaults to "t"; the first
     * slot-1 value of the fill decides fillcolor, with hex white and black turned into keywords. A
     * null fill writes nothing at all.
     */
    @Override
    public final void end() throws IOException {
        if(this.shape.getFillProps() != null) {
            Fill fill = this.shape.getFillProps();
            ShapeType shapeType = this.shape.getShapeType();
            short shapePreset = this.shape.getShapeTypeCode();
            XmlOutput serializer = this.serializer;
            // A GroupFill counts as unfilled only when its back fill is NoFill; its picture does
            // not change the value here.
            String value = "t";
            if(Fill.NoFill.class.isInstance(fill)) {
                value = "f";
            } else if(Fill.GroupFill.class.isInstance(fill)) {
                if(Fill.NoFill.class.isInstance(((Fill.GroupFill)fill).backFill)) {
                    value = "f";
                }
            }

            // filled is written only when it departs from what the preset code implies: "f" is
            // written unless the preset is 19, and "t" only for presets 19 and 75. E.g. NoFill on
            // preset 1 writes filled="f", NoFill on 19 writes nothing, a solid fill on 19 or 75
            // writes filled="t", and a solid fill on preset 1 writes nothing.
            if(value.equals("f") && 19 != shapePreset || value.equals("t") && (19 == shapePreset || 75 == shapePreset)) {
                serializer.writeAttribute((byte[])null, WioTags.FILLED, value.getBytes());
            }

            // Slot 1 gives a solid fill's color strings, a pattern's foreground, a picture's fill
            // color, the first stop color of a preset gradient, or a group's back-fill values;
            // only the first entry is used. Null or empty writes no fillcolor.
            List<String> values = this.getFillValues(fill, shapeType, 1);
            if(values != null && values.size() != 0) {
                String color = values.get(0);
                // Only exact lower-case matches become keywords: "#ffffff" becomes white and
                // "#000000" becomes black, while "#FFFFFF" or any other hex value passes through
                // unchanged.
                if(color.startsWith("#")) {
                    if(values.get(0).equals("#ffffff")) {
                        color = "white";
                    }

                    if(values.get(0).equals("#000000")) {
                        color = "black";
                    }
                } else if(color.equals("none")) {
                    color = "none";
                }

                // E.g. "#000000" writes fillcolor="black", "#336699" is written unchanged, "none"
                // writes fillcolor="none", and "#ffffff" writes nothing.
                if(!color.equals("white")) {
                    serializer.writeAttribute((byte[])null, WioTags.FILLCOLOR, color.getBytes());
                }
            }
        }

    }

    /**
     * Walks a fill chain and writes one top-level fill element plus an imagedata element for each
     * GroupFill picture that yields an id. Linear, path, picture and pattern fills each write
     * their fill element and return; a GroupFill writes its picture and moves on to its back fill;
     * a SolidFill ends the loop; NoFill, a null back fill or an unknown type stops without writing
     * more.
     */
    private void writeFillChain(Fill fill, ShapeType docType, XmlOutput serializer, Attribute namespace, DocumentSource docxInfo) throws IOException {
        Fill fillChain = fill;

        // group fills write their picture and then continue with the fill behind them
        while(!Fill.SolidFill.class.isInstance(fillChain)) {
            // Linear gradient: the element opens, then attributes follow in the order type,
            // colors/color2/o:opacity2, rotate, opacity, method, focus, angle, and the element is
            // closed either empty or around the unscaled child.
            if(Fill.LinearGradientFill.class.isInstance(fillChain)) {
                Fill.LinearGradientFill gradient = (Fill.LinearGradientFill)fillChain;
                serializer.startElement(WioTags.FILL);
                serializer.writeAttribute((byte[])null, WioTags.TYPE, "gradient".getBytes());
                // Slot 2 decides colors and color2. A list of three or more is read as the
                // stop-list layout from the get...Stops helpers: index 1 is the "posf color;..."
                // list written as colors, index 2 the last stop color, and an index 3 the first
                // stop's alpha, written as o:opacity2.
                List<String> secondValues = this.getFillValues(gradient, docType, 2);
                if(secondValues != null && secondValues.size() != 0) {
                    if(secondValues.size() >= 3) {
                        serializer.writeAttribute((byte[])null, WioTags.COLORS, secondValues.get(1).getBytes());
                        serializer.writeAttribute((byte[])null, WioTags.COLOR2, secondValues.get(2).getBytes());
                        if(secondValues.size() == 4) {
                            serializer.writeAttribute("o".getBytes(), WioTags.OPACITY2, secondValues.get(3).getBytes());
                        }
                    } else {
                        // Shorter lists come from colorToStrings or getColorModifiers and are
                        // checked entry by entry: a "#" color or a "fill ..." expression becomes
                        // color2, and an entry ending in "f" becomes o:opacity2. The "#" test
                        // keeps hex colors such as "#ffffff", which also end in "f", out of
                        // opacity. E.g. ["fill darken(128)", "32768f"] writes color2="fill
                        // darken(128)" and o:opacity2="32768f".
                        for(int i = 0; i < secondValues.size(); ++i) {
                            if(secondValues.get(i).startsWith("#")) {
                                serializer.writeAttribute((byte[])null, WioTags.COLOR2, secondValues.get(i).getBytes());
                            } else if(secondValues.get(i).contains("fill")) {
                                serializer.writeAttribute((byte[])null, WioTags.COLOR2, secondValues.get(i).getBytes());
                            }

                            // 65536f is the 16.16 fixed-point form of 1, which is what
                            // toAlphaString gives for 100000, so a full value is not written.
                            if(secondValues.get(i).endsWith("f") && !secondValues.get(i).startsWith("#") && !secondValues.get(i).equals("65536f")) {
                                serializer.writeAttribute("o".getBytes(), WioTags.OPACITY2, secondValues.get(i).getBytes());
                            }
                        }
                    }
                }

                if(gradient.getRotate() != null && gradient.getRotate().value) {
                    serializer.writeAttribute((byte[])null, WioTags.ROTATE, "t".getBytes());
                }

                // Slot 1 decides opacity. With a stop list the fill's own opacity from
                // formatFixedPercent is used, because the list's optional alpha is written only as
                // o:opacity2 above. Otherwise each "NNNf" entry other than 65536f becomes opacity.
                List<String> firstValues = this.getFillValues(gradient, docType, 1);
                if(firstValues != null && firstValues.size() != 0) {
                    if(firstValues.size() >= 3) {
                        if(gradient.getOpacity() != null) {
                            String opacity = ValueConverter.formatFixedPercent(gradient.getOpacity());
                            if(!opacity.equals("65536f")) {
                                serializer.writeAttribute((byte[])null, WioTags.OPACITY, opacity.getBytes());
                            }
                        }
                    } else {
                        for(int i = 0; i < firstValues.size(); ++i) {
                            if(firstValues.get(i).endsWith("f") && !firstValues.get(i).startsWith("#") && !firstValues.get(i).equals("65536f")) {
                                serializer.writeAttribute((byte[])null, WioTags.OPACITY, firstValues.get(i).getBytes());
                            }
                        }
                    }
                }

                // method depends on shape type and gradient style: DocShape gives none for
                // OneColor and TwoColors and "none" for PresetColors; DocxShape gives "linear
                // sigma" for OneColor, none for TwoColors and "none" for PresetColors. Other shape
                // types or styles leave it null and write no method attribute. getValue must
                // return a FillStyle or the cast fails.
                String method = null;
                switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                    case 1:
                        switch(getColorTypeOrdinals()[((FillStyle)gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                            case 2:
                                method = null;
                                break;
                            case 3:
                                method = "none";
                        }
                        break;
                    case 2:
                        switch(getColorTypeOrdinals()[((FillStyle)gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                method = "linear sigma";
                                break;
                            case 2:
                                method = null;
                                break;
                            case 3:
                                method = "none";
                        }
                }

                if(method != null) {
                    serializer.writeAttribute((byte[])null, WioTags.METHOD, method.getBytes());
                }

                // Focus is written as its integer followed by a percent sign, e.g. 50 gives
                // focus="50%" and -50 gives "-50%"; no range check is made here.
                if(gradient.getFocus() != null) {
                    String focus = (new StringBuilder(String.valueOf(String.valueOf(gradient.getFocus().value)))).append("%").toString();
                    if(focus != null) {
                        serializer.writeAttribute((byte[])null, WioTags.FOCUS, focus.getBytes());
                    }
                }

                // The stored degree goes through angleToDegrees, and a result of 0 is left out.
                // getFillValues, called above, reads the same degree without a null check, so a
                // linear gradient needs a degree to get this far.
                if(gradient.degree != null) {
                    int angle = ValueConverter.angleToDegrees(gradient.degree.value);
                    if(angle != 0) {
                        serializer.writeAttribute((byte[])null, WioTags.ANGLE, String.valueOf(angle).getBytes());
                    }
                }

                // Only an explicit scaled of false adds the child; null counts as scaled. The
                // start tag is closed first. The o namespace is set before the child starts, so
                // the child is written as an o: fill with type gradientUnscaled and v:ext="view".
                // The caller's namespace is restored before endElement, so the outer closing tag
                // matches the outer start tag.
                if(gradient.scaled != null && !gradient.scaled.value) {
                    serializer.closeStartTag();
                    serializer.setNamespace(new Attribute("o", "urn:schemas-microsoft-com:office:office"));
                    serializer.startElement(WioTags.FILL);
                    serializer.writeAttribute((byte[])null, WioTags.TYPE, "gradientUnscaled".getBytes());
                    serializer.writeAttribute("v".getBytes(), WioTags.EXT, "view".getBytes());
                    serializer.closeEmptyElement();
                    serializer.setNamespace(namespace);
                    serializer.endElement(WioTags.FILL);
                } else {
                    serializer.closeEmptyElement();
                }

                return;
            }

            // Path gradients have their own writer, with a different attribute order and the
            // focus-position logic.
            if(Fill.PathGradientFill.class.isInstance(fillChain)) {
                this.writeRadialGradient((Fill.PathGradientFill)fillChain, docType, serializer, namespace);
                return;
            }

            // Picture fill: a null tile gives type frame with alignshape t, and any tile value
            // gives type tile without alignshape. Attributes follow in the order rotate, r:id,
            // type, alignshape, opacity.
            if(Fill.BlipFill.class.isInstance(fillChain)) {
                Fill.BlipFill blip = (Fill.BlipFill)fillChain;
                serializer.startElement(WioTags.FILL);
                String alignShape = null;
                String fillType;
                if(blip.tile == null) {
                    fillType = "frame";
                    alignShape = "t";
                } else {
                    fillType = "tile";
                }

                String relationId = null;
                // blipId must be set, because it is read without a null check.
                int blipId = blip.blipId.value;
                // An image obtained from getPropertiesAt is released in finally, even when readString
                // throws. A null image is never released and gives no r:id.
                ImageData image = docxInfo.getDocument().getPropertiesAt(blipId);
                if(image != null) {
                    try {
                        relationId = docxInfo.readString(image);
                    } finally {
                        docxInfo.getDocument().removeAt(blipId);
                    }
                }

                if(blip.getRotate() != null && blip.getRotate().value) {
                    serializer.writeAttribute((byte[])null, WioTags.ROTATE, "t".getBytes());
                }

                // Without a relationship id the fill still gets its type and other attributes,
                // just no r:id.
                if(relationId != null) {
                    serializer.writeAttribute("r".getBytes(), WioTags.ID, relationId.getBytes());
                }

                serializer.writeAttribute((byte[])null, WioTags.TYPE, fillType.getBytes());
                if(alignShape != null) {
                    serializer.writeAttribute((byte[])null, WioTags.ALIGN_SHAPE, alignShape.getBytes());
                }

                if(blip.getOpacity() != null) {
                    String opacity = ValueConverter.formatFixedPercent(blip.getOpacity());
                    if(opacity != null && !opacity.equals("65536f")) {
                        serializer.writeAttribute((byte[])null, WioTags.OPACITY, opacity.getBytes());
                    }
                }

                serializer.closeEmptyElement();
                return;
            }

            // Pattern fill: when patternId is set, the image is looked up and removed like a
            // picture. Otherwise patternType is wrapped in a DibImage and handed to readString
            // directly, with nothing removed. With neither, no r:id is written.
            if(Fill.PatternFill.class.isInstance(fillChain)) {
                Fill.PatternFill pattern = (Fill.PatternFill)fillChain;
                serializer.startElement(WioTags.FILL);
                serializer.writeAttribute((byte[])null, WioTags.TYPE, "pattern".getBytes());
                String relationId = null;
                if(pattern.patternId != null) {
                    int patternId = pattern.patternId.value;
                    ImageData image = docxInfo.getDocument().getPropertiesAt(patternId);
                    if(image != null) {
                        try {
                            relationId = docxInfo.readString(image);
                        } finally {
                            docxInfo.getDocument().removeAt(patternId);
                        }
                    }
                } else if(pattern.patternType != null) {
                    relationId = docxInfo.readString(new DibImage(pattern.patternType));
                }

                if(relationId != null) {
                    serializer.writeAttribute("r".getBytes(), WioTags.ID, relationId.getBytes());
                }

                // The same formatted value is written as both opacity and o:opacity2, unless it
                // equals the full 65536f.
                if(pattern.getOpacity() != null) {
                    String opacity = ValueConverter.formatFixedPercent(pattern.getOpacity());
                    if(opacity != null && !opacity.equals("65536f")) {
                        serializer.writeAttribute((byte[])null, WioTags.OPACITY, opacity.getBytes());
                        serializer.writeAttribute("o".getBytes(), WioTags.OPACITY2, opacity.getBytes());
                    }
                }

                // The foreground color is written as fillcolor by end. Only the
                // background appears here, and only when its first value is a hex color.
                if(pattern.bgColor != null) {
                    List<String> backValues = this.getFillValues(pattern, docType, 2);
                    if(backValues != null && backValues.size() != 0 && backValues.get(0).startsWith("#")) {
                        serializer.writeAttribute((byte[])null, WioTags.COLOR2, backValues.get(0).getBytes());
                    }
                }

                serializer.closeEmptyElement();
                return;
            }

            // NoFill and any type not handled above end the walk here, before any fill element is
            // opened.
            if(!Fill.GroupFill.class.isInstance(fillChain)) {
                return;
            }

            // GroupFill: its picture becomes an imagedata element, then the loop continues with
            // the back fill, which writes its own fill element.
            Fill.GroupFill group = (Fill.GroupFill)fillChain;
            Fill.BlipFill blipFill = group.blipFill;
            if(blipFill != null) {
                String relationId = null;
                int blipId = blipFill.blipId.value;
                ImageData image = docxInfo.getDocument().getPropertiesAt(blipId);
                if(image != null) {
                    try {
                        relationId = docxInfo.readString(image);
                    } finally {
                        docxInfo.getDocument().removeAt(blipId);
                    }
                }

                // imagedata is written only when readString gave an id. A picture without a
                // document image is therefore dropped, while its back fill is still written.
                if(relationId != null) {
                    serializer.startElement(WioTags.IMAGEDATA);
                    serializer.writeAttribute("r".getBytes(), WioTags.ID, relationId.getBytes());
                    // Each crop side comes from DiagramTypeMap.percentValue, is rounded up and is
                    // written with an "f" suffix; sides that round to 0 are left out. E.g. -0.5
                    // rounds up to 0 and writes nothing, while 12.1 gives "13f".
                    if(blipFill.srcRect != null) {
                        PercentageBound crop = blipFill.srcRect;
                        int cropLeft = (int)Math.ceil(DiagramTypeMap.percentValue(crop.left));
                        int cropTop = (int)Math.ceil(DiagramTypeMap.percentValue(crop.top));
                        int cropRight = (int)Math.ceil(DiagramTypeMap.percentValue(crop.right));
                        int cropBottom = (int)Math.ceil(DiagramTypeMap.percentValue(crop.bottom));
                        if(cropLeft != 0) {
                            serializer.writeAttribute((byte[])null, WioTags.CROP_LEFT, String.valueOf(cropLeft).concat("f").getBytes());
                        }

                        if(cropTop != 0) {
                            serializer.writeAttribute((byte[])null, WioTags.CROP_TOP, String.valueOf(cropTop).concat("f").getBytes());
                        }

                        if(cropRight != 0) {
                            serializer.writeAttribute((byte[])null, WioTags.CROP_RIGHT, String.valueOf(cropRight).concat("f").getBytes());
                        }

                        if(cropBottom != 0) {
                            serializer.writeAttribute((byte[])null, WioTags.CROP_BOTTOM, String.valueOf(cropBottom).concat("f").getBytes());
                        }
                    }

                    serializer.closeEmptyElement();
                }
            }

            // A nested GroupFill repeats the loop, a NoFill back fill ends at the type check on
            // the next pass, and null ends the walk here.
            fillChain = group.backFill;
            if(fillChain == null) {
                return;
            }
        }

        // A solid fill writes only its opacity here; its color is the fillcolor attribute from
        // end.
        Fill.SolidFill solid = (Fill.SolidFill)fillChain;
        // The fill element is written even when there is no opacity, as an empty fill element.
        serializer.startElement(WioTags.FILL);
        if(solid.getOpacity() != null) {
            String opacity = ValueConverter.formatFixedPercent(solid.getOpacity());
            if(opacity != null && !opacity.equals("65536f")) {
                serializer.writeAttribute((byte[])null, WioTags.OPACITY, opacity.getBytes());
            }
        }

        serializer.closeEmptyElement();
    }

    /**
     * Writes one gradientRadial fill element with attributes in the order type, focus, method,
     * opacity, rotate, colors/color2/o:opacity2, focusposition. The color and opacity rules match
     * the linear branch of writeFillChain, except that slot 1 is read before slot 2 here. Corner
     * focus positions add a nested o: fill of type gradientCenter.
     */
    private void writeRadialGradient(Fill.PathGradientFill fill, ShapeType docType, XmlOutput serializer, Attribute namespace) throws IOException {
        boolean writeGradientCenter = false;
        serializer.startElement(WioTags.FILL);
        serializer.writeAttribute((byte[])null, WioTags.TYPE, "gradientRadial".getBytes());
        if(fill.getFocus() != null) {
            String focus = (new StringBuilder(String.valueOf(String.valueOf(fill.getFocus().value)))).append("%").toString();
            if(focus != null) {
                serializer.writeAttribute((byte[])null, WioTags.FOCUS, focus.getBytes());
            }
        }

        // Same shape-type and style table as the linear method choice: "linear sigma" only for a
        // DocxShape OneColor gradient, and "none" for PresetColors.
        String method = null;
        switch(getShapeTypeOrdinals()[docType.ordinal()]) {
            case 1:
                switch(getColorTypeOrdinals()[((FillStyle)fill.getGradientType().getValue()).ordinal()]) {
                    case 1:
                    case 2:
                        method = null;
                        break;
                    case 3:
                        method = "none";
                }
                break;
            case 2:
                switch(getColorTypeOrdinals()[((FillStyle)fill.getGradientType().getValue()).ordinal()]) {
                    case 1:
                        method = "linear sigma";
                        break;
                    case 2:
                        method = null;
                        break;
                    case 3:
                        method = "none";
                }
        }

        if(method != null) {
            serializer.writeAttribute((byte[])null, WioTags.METHOD, method.getBytes());
        }

        // Slot 1: a stop list uses the fill's own opacity, and shorter lists write each "NNNf"
        // entry other than 65536f as opacity.
        List<String> values = this.getFillValues(fill, docType, 1);
        if(values != null && values.size() != 0) {
            if(values.size() >= 3) {
                if(fill.getOpacity() != null) {
                    String opacity = ValueConverter.formatFixedPercent(fill.getOpacity());
                    if(!opacity.equals("65536f")) {
                        serializer.writeAttribute((byte[])null, WioTags.OPACITY, opacity.getBytes());
                    }
                }
            } else {
                for(int i = 0; i < values.size(); ++i) {
                    if(values.get(i).endsWith("f") && !values.get(i).startsWith("#") && !values.get(i).equals("65536f")) {
                        serializer.writeAttribute((byte[])null, WioTags.OPACITY, values.get(i).getBytes());
                    }
                }
            }
        }

        if(fill.getRotate() != null && fill.getRotate().value) {
            serializer.writeAttribute((byte[])null, WioTags.ROTATE, "t".getBytes());
        }

        // Slot 2: a stop list writes colors, color2 and the optional o:opacity2. Shorter lists
        // write "#" colors and "fill ..." expressions as color2, and "NNNf" entries as o:opacity2.
        values = this.getFillValues(fill, docType, 2);
        if(values != null && values.size() != 0) {
            if(values.size() >= 3) {
                serializer.writeAttribute((byte[])null, WioTags.COLORS, values.get(1).getBytes());
                serializer.writeAttribute((byte[])null, WioTags.COLOR2, values.get(2).getBytes());
                if(values.size() == 4) {
                    serializer.writeAttribute("o".getBytes(), WioTags.OPACITY2, values.get(3).getBytes());
                }
            } else {
                for(int i = 0; i < values.size(); ++i) {
                    if(values.get(i).startsWith("#")) {
                        serializer.writeAttribute((byte[])null, WioTags.COLOR2, values.get(i).getBytes());
                    } else if(values.get(i).contains("fill")) {
                        serializer.writeAttribute((byte[])null, WioTags.COLOR2, values.get(i).getBytes());
                    }

                    if(values.get(i).endsWith("f") && !values.get(i).startsWith("#") && !values.get(i).equals("65536f")) {
                        serializer.writeAttribute("o".getBytes(), WioTags.OPACITY2, values.get(i).getBytes());
                    }
                }
            }
        }

        // corner focus positions also need the extra gradientCenter fill
        String focusPosition = null;
        // The four offsets are compared on a 0..100000 scale and must all be set. Left and top 0
        // with right and bottom 100000 write no focusposition; right and top 0 give "1"; bottom
        // and left 0 give ",1"; bottom and right 0 give "1,1". Each of these corner cases also
        // adds gradientCenter. All four at 50000 give ".5,.5" without it, and any other mix writes
        // neither.
        if(fill.leftOffset.value == 0 && fill.topOffset.value == 0 && fill.rightOffset.value == 100000 && fill.bottomOffset.value == 100000) {
            focusPosition = null;
            writeGradientCenter = true;
        } else if(fill.rightOffset.value == 0 && fill.topOffset.value == 0 && fill.leftOffset.value == 100000 && fill.bottomOffset.value == 100000) {
            focusPosition = "1";
            writeGradientCenter = true;
        } else if(fill.bottomOffset.value == 0 && fill.leftOffset.value == 0 && fill.topOffset.value == 100000 && fill.rightOffset.value == 100000) {
            focusPosition = ",1";
            writeGradientCenter = true;
        } else if(fill.bottomOffset.value == 0 && fill.rightOffset.value == 0 && fill.topOffset.value == 100000 && fill.leftOffset.value == 100000) {
            focusPosition = "1,1";
            writeGradientCenter = true;
        } else if(fill.leftOffset.value == 50000 && fill.topOffset.value == 50000 && fill.rightOffset.value == 50000 && fill.bottomOffset.value == 50000) {
            focusPosition = ".5,.5";
        }

        if(focusPosition != null) {
            serializer.writeAttribute((byte[])null, WioTags.FOCUS_POSITION, focusPosition.getBytes());
        }

        // Same nesting steps as the unscaled linear child: close the start tag, switch to the o
        // namespace, write the empty child, restore the namespace, then end the outer fill.
        if(writeGradientCenter) {
            serializer.closeStartTag();
            serializer.setNamespace(new Attribute("o", "urn:schemas-microsoft-com:office:office"));
            serializer.startElement(WioTags.FILL);
            serializer.writeAttribute((byte[])null, WioTags.TYPE, "gradientCenter".getBytes());
            serializer.writeAttribute("v".getBytes(), WioTags.EXT, "view".getBytes());
            serializer.closeEmptyElement();
            serializer.setNamespace(namespace);
            serializer.endElement(WioTags.FILL);
        } else {
            serializer.closeEmptyElement();
        }

    }

    /**
     * colorIndex 1 asks for the first color values, 2 for the second ones.
     */
    private List<String> getFillValues(Fill fill, ShapeType docType, int colorIndex) {
        // Returns null for NoFill, for a solid fill's slot 2, for unknown types and for any
        // combination no branch below selects. Callers check for null and empty before using the
        // result.
        List<String> colors = null;
        if(Fill.NoFill.class.isInstance(fill)) {
            colors = null;
        } else if(Fill.SolidFill.class.isInstance(fill)) {
            Fill.SolidFill solid = (Fill.SolidFill) fill;
            if(colorIndex == 1) {
                colors = ValueConverter.colorToStrings(solid.getFillColor());
            }
        } else if(Fill.LinearGradientFill.class.isInstance(fill)) {
            Fill.LinearGradientFill gradient = (Fill.LinearGradientFill) fill;
            // Linear gradients choose by rounded angle, then by focus. In the -135, -90 and -45
            // blocks, focus null or 50 maps slot 1 to stop 1 and slot 2 to stop 0, while focus 100
            // or -50 maps slot 1 to stop 0 and slot 2 to stop 1. Any other focus value leaves the
            // result null.
            int angle = ValueConverter.angleToDegrees(gradient.degree.value);
            switch(angle) {
                case -135:
                    if(gradient.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            // OneColor differs from TwoColors only in slot 2: DocShape gets the
                            // stop's plain color strings, DocxShape gets modifier expressions from
                            // getColorModifiers, and other shape types get null.
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                // PresetColors ignores colorIndex and returns the same stop list
                                // for both slots. Null focus uses mirrored positions, 100 plain
                                // positions, -50 the first half and 50 the mirrored first half.
                                colors = getReversedLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = getLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == -50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getHalfGradientStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedHalfGradientStops(gradient);
                        }
                    }
                    break;
                case -90:
                    if(gradient.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = getReversedLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = getLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == -50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getHalfGradientStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedHalfGradientStops(gradient);
                        }
                    }
                    break;
                case -45:
                    if(gradient.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = getReversedLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = getLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == -50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getHalfGradientStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedHalfGradientStops(gradient);
                        }
                    }
                    break;
                // Unlisted angles, 0 among them, follow the same rules except that focus 50 and
                // -50 swap. Here 50 maps slot 1 to stop 0 and uses getHalfGradientStops, and -50
                // maps slot 1 to stop 1 and uses getReversedHalfGradientStops.
                default:
                    if(gradient.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = getReversedLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = getLinearStops(gradient);
                        }
                    } else if(gradient.getFocus().value == 50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(1));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getHalfGradientStops(gradient);
                        }
                    } else if(gradient.getFocus().value == -50) {
                        switch(getColorTypeOrdinals()[((FillStyle) gradient.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                                        case 1:
                                            colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                            break;
                                        case 2:
                                            colors = getColorModifiers(gradient.getStopColors().get(0));
                                    }
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(gradient.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedHalfGradientStops(gradient);
                        }
                    }
            }
        } else if(Fill.PathGradientFill.class.isInstance(fill)) {
            // Path gradients choose by shape type first, then by whether
            // DiagramTypeMap.isFocusAtCenter holds, then by focus. Center or focus 100 maps slot 1
            // to stop 0 and slot 2 to stop 1, and uses getGradientStops for PresetColors. Focus
            // null swaps the stops and uses getReversedGradientStops. Other focus values and other
            // shape types give null.
            Fill.PathGradientFill pathFill = (Fill.PathGradientFill) fill;
            boolean focusAtCenter = DiagramTypeMap.isFocusAtCenter(pathFill);
            switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                case 1:
                    if(focusAtCenter) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                // As in the linear branch, the preset stop list is returned for
                                // either slot.
                                colors = this.getGradientStops(pathFill);
                        }
                    } else if(pathFill.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedGradientStops(pathFill);
                        }
                    } else if(pathFill.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getGradientStops(pathFill);
                        }
                    }
                    break;
                case 2:
                    // DocxShape differs from DocShape only in OneColor slot 2, which returns
                    // getColorModifiers output instead of plain color strings.
                    if(focusAtCenter) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = getColorModifiers(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getGradientStops(pathFill);
                        }
                    } else if(pathFill.getFocus() == null) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = getColorModifiers(pathFill.getStopColors().get(0));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                }
                                break;
                            case 3:
                                colors = this.getReversedGradientStops(pathFill);
                        }
                    } else if(pathFill.getFocus().value == 100) {
                        switch(getColorTypeOrdinals()[((FillStyle) pathFill.getGradientType().getValue()).ordinal()]) {
                            case 1:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = getColorModifiers(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 2:
                                if(colorIndex == 1) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(0));
                                } else if(colorIndex == 2) {
                                    colors = ValueConverter.colorToStrings(pathFill.getStopColors().get(1));
                                }
                                break;
                            case 3:
                                colors = this.getGradientStops(pathFill);
                        }
                    }
            }
        } else if(Fill.BlipFill.class.isInstance(fill)) {
            // Picture fills always return a list, possibly empty. It holds the fill color when one
            // could be formed, or "#ffffff" when none is set, followed by any opacity other than
            // 65536f.
            Fill.BlipFill blip = (Fill.BlipFill) fill;
            colors = new ArrayList<>();
            if(blip.fillColor != null) {
                ColorValue fillColor = blip.fillColor;
                List<String> fillColors = new ArrayList<>();
                // Only RgbColor values give a color; other ColorValue kinds add nothing, which
                // leaves the list without a color entry.
                if(fillColor != null && ColorValue.RgbColor.class.isInstance(fillColor)) {
                    ArgbColor packed = new ArgbColor(((ColorValue.RgbColor) fillColor).rgb, true);
                    String color = null;
                    // "none" is chosen for DocShape when the packed value is -1, and for DocxShape
                    // when it is 0. Other shape types leave the color null, which is then dropped.
                    switch(getShapeTypeOrdinals()[docType.ordinal()]) {
                        case 1:
                            if(packed.argb == -1) {
                                color = "none";
                            } else {
                                // The hex digits come from a color rebuilt from red, green and
                                // blue only, left-padded to six digits; e.g. 0xff gives "ff" and
                                // so "#0000ff". A hex string outside 1..6 digits matches no branch
                                // and leaves the color null.
                                String hex = String.valueOf(Integer.toHexString((new ArgbColor(packed.red(), packed.green(), packed.blue())).argb));
                                if(hex.length() == 1) {
                                    color = "#00000".concat(hex);
                                } else if(hex.length() == 2) {
                                    color = "#0000".concat(hex);
                                } else if(hex.length() == 3) {
                                    color = "#000".concat(hex);
                                } else if(hex.length() == 4) {
                                    color = "#00".concat(hex);
                                } else if(hex.length() == 5) {
                                    color = "#0".concat(hex);
                                } else if(hex.length() == 6) {
                                    color = "#".concat(hex);
                                }
                            }
                            break;
                        case 2:
                            if(packed.argb == 0) {
                                color = "none";
                            } else {
                                String hex = String.valueOf(Integer.toHexString((new ArgbColor(packed.red(), packed.green(), packed.blue())).argb));
                                if(hex.length() == 1) {
                                    color = "#00000".concat(hex);
                                } else if(hex.length() == 2) {
                                    color = "#0000".concat(hex);
                                } else if(hex.length() == 3) {
                                    color = "#000".concat(hex);
                                } else if(hex.length() == 4) {
                                    color = "#00".concat(hex);
                                } else if(hex.length() == 5) {
                                    color = "#0".concat(hex);
                                } else if(hex.length() == 6) {
                                    color = "#".concat(hex);
                                }
                            }
                    }

                    fillColors.add(color);
                }

                // A null color is dropped, so the list may end up holding only an opacity or
                // nothing at all.
                if(!fillColors.isEmpty() && fillColors.get(0) != null) {
                    colors.add(fillColors.get(0));
                }
            } else {
                // With no fill color a picture fill reports white, and end never
                // writes white as fillcolor.
                colors.add("#ffffff");
            }

            // Opacity is appended after the color, so end still reads the color as the first entry
            // when there is one.
            if(blip.getOpacity() != null) {
                String opacity = ValueConverter.formatFixedPercent(blip.getOpacity());
                if(opacity != null && !opacity.equals("65536f")) {
                    colors.add(opacity);
                }
            }
        } else if(Fill.PatternFill.class.isInstance(fill)) {
            // Slot 1 is the foreground and slot 2 the background; a missing color gives null.
            Fill.PatternFill pattern = (Fill.PatternFill) fill;
            if(colorIndex == 1) {
                if(pattern.fgColor != null) {
                    colors = ValueConverter.colorToStrings(pattern.fgColor);
                }
            } else if(colorIndex == 2 && pattern.bgColor != null) {
                colors = ValueConverter.colorToStrings(pattern.bgColor);
            }
        } else if(Fill.GroupFill.class.isInstance(fill)) {
            // Recurses into the back fill with the same slot. A null back fill matches no type and
            // yields null, and an empty result is also turned into null.
            Fill.GroupFill group = (Fill.GroupFill) fill;
            List<String> backColors = this.getFillValues(group.backFill, docType, colorIndex);
            if(backColors != null && backColors.size() > 0) {
                colors = backColors;
            }
        }

        return colors;
    }

    /**
     * Turns a stop color's transforms into VML color expressions. Null transforms give ["fill"]
     * and an empty list gives []. Shade and tint give "fill darken(n)" and "fill lighten(n)", an
     * alpha gives an "NNNf" opacity, and other transform kinds are skipped. color must not be
     * null.
     */
    private static List<String> getColorModifiers(ColorValue color) {
        List<String> colors = new ArrayList<>();
        if(color.transforms == null) {
            colors.add("fill");
        } else if(color.transforms != null && color.transforms.size() != 0) {
            for(int i = 0; i < color.transforms.size(); ++i) {
                if(ShadeModifier.class.isInstance(color.transforms.get(i))) {
                    // Scales 1/1000 percent to the 0..256 range and rounds up: 50000 gives "fill
                    // darken(128)", and 33333 gives ceil(85.33) = 86.
                    colors.add("fill darken(" + (int) Math.ceil(((ShadeModifier) color.transforms.get(i)).value / 1000.0F / 100.0F * 256.0F) + ")");
                } else if(TintModifier.class.isInstance(color.transforms.get(i))) {
                    // Tint is scaled like shade, e.g. 25000 gives "fill lighten(64)" and 75000
                    // gives "fill lighten(192)".
                    colors.add("fill lighten(" + (int) Math.ceil(((TintModifier) color.transforms.get(i)).value / 1000.0F / 100.0F * 256.0F) + ")");
                } else if(AlphaModifier.class.isInstance(color.transforms.get(i))) {
                    // A lone alpha still gets a "fill" entry, so the writer has a color2 beside
                    // the opacity. A single alpha of 50000 gives ["fill", "32768f"], written as
                    // color2="fill" and o:opacity2="32768f".
                    if(color.transforms.size() == 1) {
                        colors.add("fill");
                    }

                    AlphaModifier alpha = (AlphaModifier) color.transforms.get(i);
                    // Rounded up on the 65536 scale: 50000 gives 32768f, and 100000 gives 65536f,
                    // which the writers skip.
                    colors.add(String.valueOf((int) Math.ceil(alpha.value / 1000.0F / 100.0F * 65536.0F)).concat("f"));
                }
            }
        }

        return colors;
    }

    /**
     * Builds the stop-list layout the writers read: [first stop color, "posf color;..." list, last
     * stop color, optional first-stop alpha]. Each color is the first string colorToStrings gives.
     * It needs at least one stop and a position for every color. E.g. positions 0 and 100000 with
     * colors c0 and c1 give "0f c0;65536f c1".
     */
    private List<String> getGradientStops(Fill.PathGradientFill fill) {
        List<String> stops = new ArrayList<>();
        if(fill.getStopPositions() != null && fill.getStopColors() != null) {
            List<Float> positions = fill.getStopPositions();
            List<ColorValue> colors = fill.getStopColors();
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < colors.size(); ++i) {
                // toAlphaString turns each position into 65536ths. Every stop but the last is
                // followed by a semicolon, so the list has no trailing separator.
                buffer.append(toAlphaString(positions.get(i).floatValue()) + " ");
                if(i == colors.size() - 1) {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0));
                } else {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
                }
            }

            stops.add(buffer.toString());
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            // The fourth entry is present only when the first stop's first transform is an alpha
            // that does not format to 65536f.
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Same layout as getGradientStops, with each position mirrored as 100000 minus it while colors
     * stay in order: positions 0 and 100000 give "65536f c0;0f c1".
     */
    private List<String> getReversedGradientStops(Fill.PathGradientFill fill) {
        List<String> stops = new ArrayList<>();
        if(fill.getStopPositions() != null && fill.getStopColors() != null) {
            List<Float> positions = fill.getStopPositions();
            List<ColorValue> colors = fill.getStopColors();
            StringBuffer buffer = new StringBuffer();
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));

            for(int i = 0; i < colors.size(); ++i) {
                buffer.append(toAlphaString(100000.0F - positions.get(i).floatValue()) + " ");
                if(i == colors.size() - 1) {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0));
                } else {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
                }
            }

            stops.add(buffer.toString());
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Linear-gradient counterpart of getGradientStops: positions kept, colors in order, same
     * layout of up to four entries.
     */
    private List<String> getLinearStops(Fill.LinearGradientFill fill) {
        List<String> stops = new ArrayList<>();
        List<ColorValue> colors = fill.getStopColors();
        List<Float> positions = fill.getStopPositions();
        if(colors != null && positions != null) {
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < colors.size(); ++i) {
                buffer.append(toAlphaString(positions.get(i).floatValue()) + " ");
                if(i == colors.size() - 1) {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0));
                } else {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
                }
            }

            stops.add(buffer.toString());
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Linear-gradient counterpart of getReversedGradientStops: each position mirrored as 100000
     * minus it, colors in order.
     */
    private List<String> getReversedLinearStops(Fill.LinearGradientFill fill) {
        List<String> stops = new ArrayList<>();
        if(fill.getStopPositions() != null && fill.getStopColors() != null) {
            List<Float> positions = fill.getStopPositions();
            List<ColorValue> colors = fill.getStopColors();
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < colors.size(); ++i) {
                buffer.append(toAlphaString(100000.0F - positions.get(i).floatValue()) + " ");
                if(i == colors.size() - 1) {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0));
                } else {
                    buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
                }
            }

            stops.add(buffer.toString());
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Uses only the first size/2 stops with doubled positions, then drops the trailing semicolon.
     * E.g. four stops at 0, 25000, 75000, 100000 give "0f c0;32768f c1". The third entry is still
     * the last stop of the whole list. It needs at least two stops, because with one the buffer
     * stays empty and substring(0, -1) throws.
     */
    private List<String> getHalfGradientStops(Fill.LinearGradientFill fill) {
        List<String> stops = new ArrayList<>();
        if(fill.getStopPositions() != null && fill.getStopColors() != null) {
            List<Float> positions = fill.getStopPositions();
            List<ColorValue> colors = fill.getStopColors();
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < colors.size() / 2; ++i) {
                buffer.append(toAlphaString(positions.get(i).floatValue() * 2.0F) + " ");
                buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
            }

            stops.add(buffer.toString().substring(0, buffer.length() - 1));
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Like getHalfGradientStops, but each doubled position is mirrored: 0 becomes 100000 (65536f)
     * and 25000 becomes 50000 (32768f). The four-stop example therefore gives "65536f c0;32768f
     * c1".
     */
    private List<String> getReversedHalfGradientStops(Fill.LinearGradientFill fill) {
        List<String> stops = new ArrayList<>();
        if(fill.getStopPositions() != null && fill.getStopColors() != null) {
            List<Float> positions = fill.getStopPositions();
            List<ColorValue> colors = fill.getStopColors();
            stops.add(ValueConverter.colorToStrings(colors.get(0)).get(0));
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < colors.size() / 2; ++i) {
                buffer.append(toAlphaString(100000.0F - positions.get(i).floatValue() * 2.0F) + " ");
                buffer.append(ValueConverter.colorToStrings(colors.get(i)).get(0) + ";");
            }

            stops.add(buffer.toString().substring(0, buffer.length() - 1));
            stops.add(ValueConverter.colorToStrings(colors.get(colors.size() - 1)).get(0));
            String alpha = getFirstStopAlpha(colors);
            if(alpha != null && !alpha.equals("65536f")) {
                stops.add(alpha);
            }

            return stops;
        } else {
            return stops;
        }
    }

    /**
     * Reads only the first transform of the first stop, and only if it is an alpha. The value is
     * truncated here, not rounded up as in getColorModifiers: 25000 gives 16384f, and 100000 gives
     * 65536f, which callers drop.
     */
    private static String getFirstStopAlpha(List<ColorValue> colors) {
        if(colors.get(0).transforms != null && !colors.get(0).transforms.isEmpty()) {
            Class<AlphaModifier> alphaClass = AlphaModifier.class;
            ColorTransform firstTransform = colors.get(0).transforms.get(0);
            if(alphaClass.isInstance(firstTransform)) {
                AlphaModifier alphaMod = (AlphaModifier) firstTransform;
                return String.valueOf((int) (alphaMod.value / 1000.0F / 100.0F * 65536.0F)).concat("f");
            }
        }

        return null;
    }

    // stop positions are in 1/1000 percent; VML wants 1/65536 fractions
    private static String toAlphaString(float position) {
        // Math.round on a float yields an int, so no decimal point appears: 50000 gives 32768f,
        // 100000 gives 65536f, and 12345 gives round(8090.4) = 8090f.
        return String.valueOf(Math.round(65536.0F * position / 100000.0F)).concat("f");
    }
}
