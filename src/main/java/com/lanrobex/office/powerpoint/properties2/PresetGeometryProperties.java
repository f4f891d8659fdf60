package com.lanrobex.office.powerpoint.properties2;

import java.util.Map;

/**
 * A preset geometry by name (as DrawingML names them, such as "rect" or "roundRect") and its
 * adjust values by name; null adjustments take the preset's defaults.
 */
public final class PresetGeometryProperties implements PropertyValue {
    public final String preset;
    public final Map<String, Integer> adjustments;

    public PresetGeometryProperties(String preset, Map<String, Integer> adjustments) {
        this.preset = preset;
        this.adjustments = adjustments;
    }

    @Override
    public boolean matches(PropertyValue other) {
        return other instanceof PresetGeometryProperties && ((PresetGeometryProperties) other).preset.equals(preset)
                && (adjustments == null ? ((PresetGeometryProperties) other).adjustments == null
                        : adjustments.equals(((PresetGeometryProperties) other).adjustments));
    }
}
