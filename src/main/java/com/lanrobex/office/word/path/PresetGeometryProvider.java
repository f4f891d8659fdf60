/*
 * Builds the geometry once in the constructor from a preset's shape name through GeometryRegistry,
 * passing adjust values only when they are non-null, and returns that same object on every
 * getGeometry call. A null defaultValues makes the constructor throw NullPointerException.
 */
package com.lanrobex.office.word.path;

import com.lanrobex.office.word.path.defaults.DefaultValues;

public final class PresetGeometryProvider implements GeometryProvider {

    private GeometryBase geometry;

    public PresetGeometryProvider(DefaultValues defaultValues) {
        if (defaultValues.adjustValues == null) {
            geometry = GeometryRegistry.create(
                    defaultValues.shapeName);
        } else {
            geometry = GeometryRegistry.create(
                    defaultValues.shapeName, defaultValues.adjustValues);
        }
    }

    @Override
    public final GeometryBase getGeometry() {
        return geometry;
    }
}
