/*
 * Supplies a geometry object; PresetGeometryProvider builds it from a preset name and optional
 * adjust values.
 */
package com.lanrobex.office.word.path;

public interface GeometryProvider {
    GeometryBase getGeometry();
}
