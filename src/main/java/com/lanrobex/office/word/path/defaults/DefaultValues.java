package com.lanrobex.office.word.path.defaults;

import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.GeometryRegistry;
import com.lanrobex.office.word.path.context.ShapeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A preset outline: the preset's name and its adjust values ("adj1", "adj2", ...), none meaning
 * the preset's defaults.
 */
public final class DefaultValues implements ShapeContext {
    public String shapeName;
    public Map<String, Double> adjustValues;
    private transient GeometryBase geometry;

    public DefaultValues(String shapeName) {
        this.shapeName = shapeName;
    }

    /** A picture's frame: a rectangle, its geometry the path that the picture fills. */
    public static DefaultValues empty() {
        return new DefaultValues("rect");
    }

    public static DefaultValues create() {
        return empty();
    }

    public static DefaultValues getDefault() {
        return new DefaultValues("rect");
    }

    /** The preset's geometry, or null when the name is no known preset. */
    public GeometryBase getGeometry() {
        if (geometry == null && shapeName != null && GeometryRegistry.presets.containsKey(shapeName)) {
            geometry = adjustValues == null ? GeometryRegistry.create(shapeName)
                    : GeometryRegistry.create(shapeName, adjustValues);
        }
        return geometry;
    }

    @Override
    public GeometryBase getTextProps() {
        return getGeometry();
    }

    @Override
    public ShapeContext copy() {
        DefaultValues copy = new DefaultValues(shapeName);
        copy.adjustValues = adjustValues == null ? null : new HashMap<String, Double>(adjustValues);
        return copy;
    }

    @Override
    public boolean isEqualTo(ShapeContext other) {
        if (!(other instanceof DefaultValues)) {
            return false;
        }
        DefaultValues that = (DefaultValues) other;
        return (shapeName == null ? that.shapeName == null : shapeName.equals(that.shapeName))
                && (adjustValues == null ? that.adjustValues == null : adjustValues.equals(that.adjustValues));
    }
}
