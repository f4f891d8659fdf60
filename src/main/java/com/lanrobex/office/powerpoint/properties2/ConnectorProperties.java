/*
 * Builds the shared connector property map. A static block creates INSTANCE and maps identifiers
 * 3301 to 3304 to their allowed value classes. Only 3302 gets a default, the MinMax bound.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.util.SparseArray;

import com.lanrobex.office.powerpoint.layout.chart.ChartEnums.Bound;

public final class ConnectorProperties extends PropertyMap {
    public static final ConnectorProperties INSTANCE;

    private static final SparseArray<Class<? extends PropertyValue>> registry;

    static {
        INSTANCE = new ConnectorProperties();

        registry = new SparseArray<Class<? extends PropertyValue>>();
        registry.append(3301, DoubleValue.class);
        registry.append(3302, EnumProperty.class);
        registry.append(3303, DoubleValue.class);
        registry.append(3304, DoubleValue.class);

        INSTANCE.put(3302, EnumProperty.of(Bound.MinMax));
    }

}
