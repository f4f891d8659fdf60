package com.lanrobex.office.drawing.shapes.preset;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps preset shape names to the binary format's shape type codes and back.
 */
public final class PresetShapes {

    private static final Map<String, Short> codes = new HashMap<String, Short>();
    private static final Map<Short, String> names = new HashMap<Short, String>();

    static {
        Object[] table = { "rect", 1, "roundRect", 2, "ellipse", 3, "diamond", 4, "triangle", 5, "rtTriangle", 6,
                "parallelogram", 7, "trapezoid", 8, "hexagon", 9, "octagon", 10, "plus", 11, "star5", 12,
                "rightArrow", 13, "homePlate", 15, "cube", 16, "arc", 19, "line", 20, "can", 22, "donut", 23,
                "chevron", 55, "pentagon", 56, "wedgeRectCallout", 61, "leftArrow", 66, "downArrow", 67,
                "upArrow", 68, "leftRightArrow", 69, "heart", 74, "pictureFrame", 75, "frame", 75,
                "flowChartProcess", 109, "flowChartDecision", 110, "flowChartTerminator", 116, "textBox", 202 };
        for (int i = 0; i < table.length; i += 2) {
            String name = (String) table[i];
            short code = ((Integer) table[i + 1]).shortValue();
            codes.put(normalizeName(name), code);
            if (!names.containsKey(code)) {
                names.put(code, name);
            }
        }
    }

    private PresetShapes() {
    }

    /** The key names are compared under: trimmed and lower case. */
    public static String normalizeName(String name) {
        return name == null ? null : name.trim().toLowerCase(Locale.US);
    }

    /** The shape type code of a normalized name, or null when it has none. */
    public static Short getShapeType(String normalizedName) {
        return codes.get(normalizedName);
    }

    public static String getShapeName(short code) {
        return names.get(code);
    }
}
