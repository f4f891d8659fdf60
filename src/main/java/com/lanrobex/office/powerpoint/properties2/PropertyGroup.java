/*
 * Bundles six parts into one property value: two enum properties, two FlagValues and two
 * Dimensions, all set once by the constructor.
 */
package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.types.Alignment;
import com.lanrobex.office.powerpoint.properties2.types.TileFlip;

public class PropertyGroup implements PropertyValue {

    public PropertyGroup(EnumProperty<Alignment> geometry, EnumProperty<TileFlip> anchor, FlagValue topLeft,
            FlagValue bottomRight, Dimension leftOffset, Dimension rightOffset) {
        this.geometry = geometry;
        this.anchor = anchor;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public final boolean matches(PropertyValue other) {
        // Every part is compared by reference, not with matches. Groups built from equal but
        // separate parts therefore do not match, while parts that share instances such as
        // Dimension.ZERO compare equal.
        return (PropertyGroup.class.isInstance(other) && ((PropertyGroup) other).geometry == geometry
                && ((PropertyGroup) other).anchor == anchor && ((PropertyGroup) other).topLeft == topLeft
                && ((PropertyGroup) other).bottomRight == bottomRight
                && ((PropertyGroup) other).leftOffset == leftOffset && ((PropertyGroup) other).rightOffset == rightOffset);
    }

    public EnumProperty<Alignment> geometry;
    public EnumProperty<TileFlip> anchor;
    public FlagValue topLeft;
    public FlagValue bottomRight;
    public Dimension leftOffset;
    public Dimension rightOffset;
}
