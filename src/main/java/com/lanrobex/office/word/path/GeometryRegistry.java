package com.lanrobex.office.word.path;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preset shapes by name, each with its default adjust values ("adj1", "adj2", ... in
 * 100000ths of the shape's shorter side unless the preset says otherwise).
 */
public final class GeometryRegistry {

    public static final Map<String, double[]> presets;

    static {
        Map<String, double[]> map = new LinkedHashMap<String, double[]>();
        for (String name : new String[] { "rect", "ellipse", "rtTriangle", "diamond", "pentagon", "star5", "heart",
                "line", "flowChartProcess", "flowChartDecision", "flowChartTerminator" }) {
            map.put(name, new double[0]);
        }
        map.put("roundRect", new double[] { 16667 });
        map.put("triangle", new double[] { 50000 });
        map.put("parallelogram", new double[] { 25000 });
        map.put("trapezoid", new double[] { 25000 });
        map.put("hexagon", new double[] { 25000 });
        map.put("octagon", new double[] { 29289 });
        map.put("plus", new double[] { 25000 });
        map.put("donut", new double[] { 25000 });
        map.put("frame", new double[] { 12500 });
        map.put("can", new double[] { 25000 });
        map.put("cube", new double[] { 25000 });
        map.put("chevron", new double[] { 50000 });
        map.put("homePlate", new double[] { 50000 });
        for (String arrow : new String[] { "rightArrow", "leftArrow", "upArrow", "downArrow", "leftRightArrow" }) {
            map.put(arrow, new double[] { 50000, 50000 });
        }
        map.put("wedgeRectCallout", new double[] { -20833, 62500 });
        presets = Collections.unmodifiableMap(map);
    }

    private GeometryRegistry() {
    }

    /** The preset with its default adjust values, or null for an unknown name. */
    public static GeometryBase create(String name) {
        double[] defaults = name == null ? null : presets.get(name);
        return defaults == null ? null : new PresetGeometry(name, defaults.clone());
    }

    /** The preset with the given adjust values; values not given keep their defaults. */
    public static GeometryBase create(String name, Map<String, Double> adjustValues) {
        double[] defaults = name == null ? null : presets.get(name);
        if (defaults == null) {
            return null;
        }
        double[] adjust = defaults.clone();
        for (int i = 0; i < adjust.length; i++) {
            Double value = adjustValues.get("adj" + (i + 1));
            if (value == null && adjust.length == 1) {
                value = adjustValues.get("adj");
            }
            if (value != null) {
                adjust[i] = value;
            }
        }
        return new PresetGeometry(name, adjust);
    }
}
