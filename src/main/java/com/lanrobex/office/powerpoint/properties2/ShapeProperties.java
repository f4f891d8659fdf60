/*
 * Holds the shared default shape property map, the descriptor built on it, and the table of value
 * types allowed for each identifier. A static block creates INSTANCE, wraps it in a
 * PropertyDescriptor and registers the class with PropertyRegistry under 1900. It then maps each
 * identifier from 1901 to 1921 to a value class and puts a default for every one of those 21
 * identifiers. accepts checks a value against that table.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.util.SparseArray;

import com.lanrobex.office.powerpoint.properties2.descriptor.PropertyDescriptor;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.AnchorType;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.FixType;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.OrientationType;
import com.lanrobex.office.powerpoint.properties2.types.TextBodyEnums.OverflowType;

public class ShapeProperties extends PropertyMap {
    private static final SparseArray<Class<? extends PropertyValue>> TYPES;

    @Override
    public final boolean accepts(int identifier, PropertyValue value) {
        // isInstance also accepts subclasses, so a Count passes for 1911, where PropertyValues is
        // registered; unregistered identifiers and null values give false.
        Class type = TYPES.get(identifier);
        return type != null && type.isInstance(value);
    }

    public static final ShapeProperties INSTANCE;
    public static final PropertyDescriptor descriptor;

    static {
        INSTANCE = new ShapeProperties();
        descriptor = new PropertyDescriptor(INSTANCE);
        PropertyRegistry.getInstance().register(ShapeProperties.class, 1900);

        TYPES = new SparseArray<Class<? extends PropertyValue>>();

        // Keys are appended in ascending order, which SparseArray.append handles by adding at the
        // end.
        TYPES.append(1901, Count.class);
        TYPES.append(1902, BooleanValue.class);
        TYPES.append(1903, EnumProperty.class);
        TYPES.append(1904, EnumProperty.class);
        TYPES.append(1905, EnumProperty.class);
        TYPES.append(1906, BooleanValue.class);
        TYPES.append(1907, Dimension.class);
        TYPES.append(1908, Dimension.class);
        TYPES.append(1909, Dimension.class);
        TYPES.append(1910, Dimension.class);
        TYPES.append(1911, PropertyValues.class);
        TYPES.append(1912, Dimension.class);
        TYPES.append(1913, BooleanValue.class);
        TYPES.append(1914, BooleanValue.class);
        TYPES.append(1915, EnumProperty.class);
        TYPES.append(1916, BooleanValue.class);
        TYPES.append(1917, BooleanValue.class);
        TYPES.append(1918, BooleanValue.class);
        TYPES.append(1919, EnumProperty.class);
        TYPES.append(1920, FlagValue.class);
        TYPES.append(1921, FlagValue.class);

        INSTANCE.put(1901, Count.ZERO);
        INSTANCE.put(1902, BooleanValue.FALSE);
        INSTANCE.put(1903, EnumProperty.of(OverflowType.Overflow));
        INSTANCE.put(1904, EnumProperty.of(OverflowType.Overflow));
        INSTANCE.put(1905, EnumProperty.of(OrientationType.Horizontal));
        INSTANCE.put(1906, BooleanValue.TRUE);
        // 91440 EMUs is 0.1 inch, or 7.2 points, at 914400 EMUs per inch; 45720 is half of that.
        INSTANCE.put(1907, Dimension.of(Dimension.EMUS, 91440));
        INSTANCE.put(1908, Dimension.of(Dimension.EMUS, 45720));
        INSTANCE.put(1909, Dimension.of(Dimension.EMUS, 91440));
        INSTANCE.put(1910, Dimension.of(Dimension.EMUS, 45720));
        INSTANCE.put(1911, PropertyValues.of(1));
        // Zero EMUs, so of returns the shared Dimension.ZERO.
        INSTANCE.put(1912, Dimension.of(Dimension.EMUS, 0));
        INSTANCE.put(1913, BooleanValue.FALSE);
        INSTANCE.put(1914, BooleanValue.FALSE);
        INSTANCE.put(1915, EnumProperty.of(AnchorType.TOP_LEFT));
        INSTANCE.put(1916, BooleanValue.FALSE);
        INSTANCE.put(1917, BooleanValue.FALSE);
        INSTANCE.put(1918, BooleanValue.FALSE);
        INSTANCE.put(1919, EnumProperty.of(FixType.ShapeFix));
        INSTANCE.put(1920, FlagValue.ENABLED);
        INSTANCE.put(1921, FlagValue.ENABLED);
    }
}
