/*
 * Builds ready-made inline layout items from scratch, one for a preset or text shape and one for
 * an image. Each method fills a ShapeProperty builder with a type, fill, outline and transform
 * whose width and height come from the caller. The transform always uses Inline wrap, and the
 * result is wrapped in an InlineShape. Both methods are static and keep no state between calls.
 */
package com.lanrobex.office.word.render;

import android.graphics.Color;
import android.graphics.Rect;

import com.lanrobex.office.drawing.shapes.preset.PresetShapes;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.WrapType;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.defaults.DefaultValues;

public final class ShapeFactory {
    /**
     * Opaque RGB fill given to every shape made by createTextShape; it is public so other code can
     * use the same color.
     */
    public static final int defaultColor = Color.rgb(0x3f, 0xb9, 0xff);

    /**
     * Uses the text as the shape name and, after normalizing, as a lookup key into the preset
     * shape table. The outline width and black solid outline are fixed, so every shape made here
     * has the same border whatever the input.
     */
    public static LayoutItem createTextShape(String aTextContent, GeometryBase geometry) {
        ShapeProperty.ShapePropertyBuilder builder = new ShapeProperty.ShapePropertyBuilder();
        builder.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
        builder.shapeName = new StringProperty(aTextContent);
        Short presetShape = PresetShapes.getShapeType(PresetShapes.normalizeName(aTextContent));
        // getShapeType returns null when the normalized name is not a preset, and the shape type
        // then falls back to 0.
        if (presetShape != null) {
            builder.shapeType = CellType.of(presetShape);
        } else {
            builder.shapeType = CellType.of(0);
        }
        builder.shapeGeometry = new DefaultValues(aTextContent);
        TransformProperty.Builder geometryBuilder = new TransformProperty.Builder();
        // The geometry's X becomes the width and its Y the height, each converted with unit code 2
        // and truncated by the int cast.
        geometryBuilder.width = new Measure(2,
                (int) UnitConverter.convertDoubleValue(2, geometry.getX()));
        geometryBuilder.height = new Measure(2,
                (int) UnitConverter.convertDoubleValue(2, geometry.getY()));
        geometryBuilder.aroundType = new EnumProperty<>(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Inline);
        geometryBuilder.shapeWrap = new WrapType.WrapInline();
        builder.shapeTransform = geometryBuilder.build();
        com.lanrobex.office.wio.docmodel.geometry.LineProperty.LinePropertyBuilder lineBuilder =
                new LineProperty.LinePropertyBuilder();
        lineBuilder.width = Measure.of(3, 9525L);
        lineBuilder.fill = new Fill.SolidFill(ColorValue.BLACK);
        builder.shapeOutline = lineBuilder.build();
        builder.shapeFill = new Fill.SolidFill(ColorValue.fromArgb(defaultColor));

        ShapeProperty shapeProperty = builder.build();
        InlineShape shape = new InlineShape(shapeProperty);
        return shape;
    }

    /**
     * Always uses preset 75 and takes its display name from the preset table. The image itself is
     * referenced only by index through a blip fill.
     */
    public static LayoutItem createImageShape(int aImageIndex, Rect aBounds) {
        ShapeProperty.ShapePropertyBuilder builder = new ShapeProperty.ShapePropertyBuilder();
        builder.shapePropertyType = EnumProperty.of(ShapeType.DocxShape);
        builder.shapeType = CellType.of(75);
        builder.shapeName = StringProperty.of(PresetShapes.getShapeName((short) 75));
        // This second assignment replaces DocxShape, so the built property is typed InlineImage.
        builder.shapePropertyType = EnumProperty.of(ShapeType.InlineImage);
        // The two PercentageBound arguments are all zero and the last two arguments are null.
        Fill.BlipFill blipFill = new Fill.BlipFill(CellType.of(aImageIndex),
                new PercentageBound(0, 0, 0, 0), new PercentageBound(0, 0, 0, 0), null, null);
        // Pairs the image fill with an empty fill inside a group fill.
        builder.shapeFill = new Fill.GroupFill(blipFill, Fill.NoFill.getInstance());
        builder.shapeGeometry = DefaultValues.empty();
        com.lanrobex.office.wio.docmodel.geometry.LineProperty.LinePropertyBuilder lineBuilder =
                new LineProperty.LinePropertyBuilder();
        // The outline is given no fill, and no width is set on the line builder.
        lineBuilder.fill = Fill.NoFill.getInstance();
        builder.shapeOutline = lineBuilder.build();

        TransformProperty.Builder geometryBuilder = new TransformProperty.Builder();
        // The size follows the rectangle's extent, not its position. For example, Rect(50, 50,
        // 250, 150) gives a width converted from 200 and a height converted from 100.
        geometryBuilder.width = new Measure(2,
                (int) UnitConverter.convertDoubleValue(2, aBounds.width()));
        geometryBuilder.height = new Measure(2,
                (int) UnitConverter.convertDoubleValue(2, aBounds.height()));
        geometryBuilder.aroundType = new EnumProperty<>(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Inline);
        geometryBuilder.shapeWrap = new WrapType.WrapInline();
        builder.shapeTransform = geometryBuilder.build();
        ShapeProperty shapeProperty = builder.build();
        InlineShape shape = new InlineShape(shapeProperty);
        return shape;
    }
}
