/*
 * Evaluates a VML shape type's formulas in order, against adjust values, named operands and the
 * path's coordinate size. It then copies the path text, replacing each @n with the rounded result
 * of formula n. Formulas are split on semicolons and adjust values on commas. build fills values
 * before any operand lookup reads it. A formula may use earlier results, but a reference to a
 * later formula reads its slot while it is still 0.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.properties.Measure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resolves the formulas of a VML shape type (its f elements: "sum @0 #1 0", "prod width 1 2"...)
 * with the shape's adjust values and size, and writes its path with every formula reference (@n)
 * replaced by the value.
 */
final class VmlPathBuilder {
	private final String path;
	private final String[] equations;
	private final String[] adjust;
	/** The coordinate space of the path. */
	double shapeWidth;
	double shapeHeight;
	double originX;
	double originY;
	/** The shape's size. */
	Measure widthMeasure;
	Measure heightMeasure;
	String isFilled;
	String isStroked;
	String strokeWidth;
	String anchorRatioX;
	String anchorRatioY;
	private double[] values;

	VmlPathBuilder(String path, String equations, String adjust) {
		this.path = path == null ? "" : path;
		this.equations = equations == null || equations.isEmpty() ? new String[0] : equations.split(";");
		this.adjust = adjust == null || adjust.isEmpty() ? new String[0] : adjust.split(",");
	}

	/** The path with its formulas resolved; named values (a formula's operands) may be added. */
	String build(Map<String, Double> named) {
		// Each formula sees only the results before it; with equations "val 100;sum @0 10 0", @1
		// becomes 100 + 10 - 0 = 110.
		values = new double[equations.length];
		for (int i = 0; i < equations.length; i++) {
			values[i] = evaluate(equations[i].trim().split("\\s+"), named);
		}
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < path.length()) {
			char c = path.charAt(i);
			if (c == '@') {
				int end = i + 1;
				while (end < path.length() && Character.isDigit(path.charAt(end))) {
					end++;
				}
				// An @ followed by no digit makes parseInt throw NumberFormatException.
				int index = Integer.parseInt(path.substring(i + 1, end));
				// Results are rounded to whole numbers, and a reference past the last formula
				// writes 0.
				result.append(index < values.length ? Math.round(values[index]) : 0);
				i = end;
			} else {
				result.append(c);
				i++;
			}
		}
		return result.toString();
	}

	private double evaluate(String[] formula, Map<String, Double> named) {
		List<Double> args = new ArrayList<Double>();
		for (int i = 1; i < formula.length; i++) {
			args.add(operand(formula[i], named));
		}
		// Missing operands are padded with 0 so every operator can read a, b and c; for example,
		// "abs -5" gives 5.
		while (args.size() < 3) {
			args.add(0.0);
		}
		double a = args.get(0), b = args.get(1), c = args.get(2);
		String op = formula[0];
		if ("val".equals(op)) {
			return a;
		} else if ("sum".equals(op)) {
			return a + b - c;
		} else if ("prod".equals(op)) {
			// prod computes a*b/c and yields 0 instead of dividing by zero.
			return c == 0 ? 0 : a * b / c;
		} else if ("mid".equals(op)) {
			return (a + b) / 2;
		} else if ("abs".equals(op)) {
			return Math.abs(a);
		} else if ("min".equals(op)) {
			return Math.min(a, b);
		} else if ("max".equals(op)) {
			return Math.max(a, b);
		} else if ("if".equals(op)) {
			return a > 0 ? b : c;
		} else if ("mod".equals(op)) {
			// mod is the length of the vector (a, b, c); for operands 3 4 0 it gives 5.
			return Math.sqrt(a * a + b * b + c * c);
		} else if ("sqrt".equals(op)) {
			return Math.sqrt(Math.max(0, a));
		} else if ("atan2".equals(op)) {
			// Angles are carried as degrees times 65536. atan2 therefore scales its result up,
			// while sin, cos and tan divide b by 65536 before converting to radians.
			return Math.toDegrees(Math.atan2(b, a)) * 65536;
		} else if ("sin".equals(op)) {
			return a * Math.sin(Math.toRadians(b / 65536));
		} else if ("cos".equals(op)) {
			return a * Math.cos(Math.toRadians(b / 65536));
		} else if ("tan".equals(op)) {
			return a * Math.tan(Math.toRadians(b / 65536));
		} else if ("cosatan2".equals(op)) {
			return a * Math.cos(Math.atan2(c, b));
		} else if ("sinatan2".equals(op)) {
			return a * Math.sin(Math.atan2(c, b));
		} else if ("sumangle".equals(op)) {
			return a + b * 65536 - c * 65536;
		} else if ("ellipse".equals(op)) {
			return b == 0 ? 0 : c * Math.sqrt(Math.max(0, 1 - (a / b) * (a / b)));
		}
		// An unknown operator evaluates to 0.
		return 0;
	}

	private double operand(String token, Map<String, Double> named) {
		if (token.startsWith("@")) {
			int index = Integer.parseInt(token.substring(1));
			return index < values.length ? values[index] : 0;
		}
		if (token.startsWith("#")) {
			int index = Integer.parseInt(token.substring(1));
			// #n reads adjust value n; a missing or blank entry counts as 0.
			return index < adjust.length && !adjust[index].trim().isEmpty() ? Double.parseDouble(adjust[index].trim()) : 0;
		}
		// Named values passed to build take precedence over the built-in names below, which read
		// the fields the caller sets before build.
		if (named != null && named.containsKey(token)) {
			return named.get(token);
		}
		if ("width".equals(token) || "xrange".equals(token)) {
			return shapeWidth;
		} else if ("height".equals(token) || "yrange".equals(token)) {
			return shapeHeight;
		} else if ("xcenter".equals(token)) {
			return originX + shapeWidth / 2;
		} else if ("ycenter".equals(token)) {
			return originY + shapeHeight / 2;
		} else if ("hasfill".equals(token)) {
			// Fill and stroke count as present unless the flag is exactly f or false, so a null
			// flag gives 1.
			return "f".equals(isFilled) || "false".equals(isFilled) ? 0 : 1;
		} else if ("hasstroke".equals(token)) {
			return "f".equals(isStroked) || "false".equals(isStroked) ? 0 : 1;
		}
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			// A token that is neither a reference, a name nor a number counts as 0.
			return 0;
		}
	}
}
