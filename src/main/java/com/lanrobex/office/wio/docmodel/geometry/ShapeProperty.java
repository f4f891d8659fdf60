/*
 * Gathers everything that describes one shape into a single DocAttribute: its identity, lock
 * flags, outline, fill, transform, geometry and text. Instances are made through
 * ShapePropertyBuilder, which supplies a default outline, a no-fill and a default transform.
 * copy() rebuilds an instance through the builder from per-field copies, clone() returns that
 * copy, and isSameAs compares every field except shapeText.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.word.path.context.ShapeContext;

public final class ShapeProperty extends DocAttribute {

    public EnumProperty<ShapeType> shapePropertyType;
    public StringProperty shapeId;
    public CellType shapeType;
    /**
     * Private, so code outside this class sets it only through ShapePropertyBuilder.
     */
    private StringProperty shapeName;
    public EnumProperty<DiagramType> shapeGroupingType;

    //形状保护属性
    public LockProperty shapeProtection;
    public LineProperty shapeOutline;
    public Fill shapeFill;

    //形状位置属性
    public TransformProperty shapeTransform;
    public ShapeContext shapeGeometry;

    public ShapeText shapeText;

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("shapePropertyType=").append(shapePropertyType).append(", shapeId= ")
                .append(shapeId).append(", shapeType=").append(shapeType).append(", shapeName=").append(shapeName)
                .append(", shapeGroupingType=").append(shapeGroupingType).append(", shapeProtection=")
                .append(shapeProtection).append(", shapeOutline=").append(shapeOutline).append(", shapeFill=")
                .append(shapeFill).append(", shapeTransform=").append(shapeTransform).append(", shapeGeometry=")
                .append(shapeGeometry).toString();
    }

    /**
     * Each of the ten compared fields of this instance is dereferenced without a null check, so
     * all must be set. shapeText takes no part, so two shapes that differ only in text count as
     * the same. An argument that is not a ShapeProperty gives false.
     */
    @Override
    public final boolean isSameAs(DocAttribute that) {
        if (that instanceof ShapeProperty) {
            final ShapeProperty tmp = (ShapeProperty) that;
            return ((shapePropertyType.isEqualTo(tmp.shapePropertyType)) && (shapeId.isEqualTo(tmp.shapeId))
                    && (shapeType.isEqualTo(tmp.shapeType)) && (shapeName.isEqualTo(tmp.shapeName))
                    && (shapeGroupingType.isEqualTo(tmp.shapeGroupingType))
                    && (shapeProtection.isEqualTo(tmp.shapeProtection))
                    && (shapeOutline.isEqualTo(tmp.shapeOutline)) && (shapeFill.isEqualTo(tmp.shapeFill))
                    && (shapeTransform.isEqualTo(tmp.shapeTransform))
                    && (shapeGeometry.isEqualTo(tmp.shapeGeometry)));
        }
        return false;
    }

    /**
     * A null field here picks up the builder's default instead of staying null: a null
     * shapeOutline becomes LineProperty.create(), a null shapeFill becomes
     * Fill.NoFill.getInstance() and a null shapeTransform becomes TransformProperty.create(). The
     * other fields stay null.
     */
    public final ShapeProperty copy() throws CloneNotSupportedException {
        ShapePropertyBuilder orig = new ShapePropertyBuilder();
        if (shapePropertyType != null)
            orig.shapePropertyType = shapePropertyType.copy();
        if (shapeId != null)
            orig.shapeId = shapeId.copy();
        if (shapeType != null)
            orig.shapeType = shapeType.copy();
        if (shapeName != null)
            orig.shapeName = shapeName.copy();
        if (shapeGroupingType != null)
            orig.shapeGroupingType = shapeGroupingType.copy();
        if (shapeProtection != null)
            orig.shapeProtection = shapeProtection.copy();
        if (shapeOutline != null)
            orig.shapeOutline = shapeOutline.copy();
        if (shapeFill != null)
            orig.shapeFill = shapeFill.copy();
        if (shapeTransform != null)
            orig.shapeTransform = shapeTransform.copy();
        if (shapeGeometry != null)
            orig.shapeGeometry = shapeGeometry.copy();
        // ShapeText offers clone() but no copy(), so the Object result is cast back.
        if (shapeText != null)
            orig.shapeText = (ShapeText) shapeText.clone();
        return orig.build();
    }

    /**
     * Mutable public fields; set the ones needed, then call build().
     */
    public final static class ShapePropertyBuilder {
        public EnumProperty<ShapeType> shapePropertyType;
        public StringProperty shapeId;
        public CellType shapeType;
        public StringProperty shapeName;
        public EnumProperty<DiagramType> shapeGroupingType;

        //形状保护属性
        public LockProperty shapeProtection;
        /**
         * Defaults to a fresh LineProperty, so a built shape carries stroke values even when none
         * are set.
         */
        public LineProperty shapeOutline = LineProperty.create();
        public Fill shapeFill = Fill.NoFill.getInstance();

        //形状位置属性
        public TransformProperty shapeTransform = TransformProperty.create();
        public ShapeContext shapeGeometry;

        public ShapeText shapeText;

        /**
         * References are passed on without copying, so the built shape shares its field objects
         * with the builder.
         */
        public final ShapeProperty build() {
            ShapeProperty context = new ShapeProperty();
            context.shapePropertyType = shapePropertyType;
            context.shapeId = shapeId;
            context.shapeType = shapeType;
            context.shapeName = shapeName;
            context.shapeGroupingType = shapeGroupingType;
            context.shapeProtection = shapeProtection;
            context.shapeOutline = shapeOutline;
            context.shapeFill = shapeFill;
            context.shapeTransform = shapeTransform;
            context.shapeGeometry = shapeGeometry;
            context.shapeText = shapeText;
            return context;
        }
    }
}
