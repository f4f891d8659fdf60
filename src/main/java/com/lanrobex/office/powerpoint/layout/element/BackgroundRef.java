package com.lanrobex.office.powerpoint.layout.element;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A theme: the colours of its slots, its fill, background fill and line styles (which style
 * references pick by index), and its major and minor fonts.
 */
public final class BackgroundRef implements LayoutContext, LayoutContext.LayoutContextProvider, Serializable {
	private final Map<ColorSlot, ColorValue> colors = new EnumMap<ColorSlot, ColorValue>(ColorSlot.class);
	private final List<ColorMap> fills = new ArrayList<ColorMap>();
	private final List<ColorMap> backgroundFills = new ArrayList<ColorMap>();
	private final List<LineFormat> lines = new ArrayList<LineFormat>();
	public String majorFont;
	public String minorFont;

	private BackgroundRef() {
	}

	@Override
	public LayoutContext getLayoutContext() {
		return this;
	}

	@Override
	public ColorValue colorFor(ColorSlot slot) {
		ColorValue color = colors.get(slot);
		if (color == null) {
			switch (slot) {
			case Background1: color = colors.get(ColorSlot.Light1); break;
			case Text1: color = colors.get(ColorSlot.Dark1); break;
			case Background2: color = colors.get(ColorSlot.Light2); break;
			case Text2: color = colors.get(ColorSlot.Dark2); break;
			default: break;
			}
		}
		if (color == null)
			color = slot == ColorSlot.Background1 || slot == ColorSlot.Light1 ? ColorValue.WHITE : ColorValue.BLACK;
		return color;
	}

	/**
	 * The line style at the 1-based index, or null.
	 */
	public final LineFormat getColor(int index) {
		return index >= 1 && index <= lines.size() ? lines.get(index - 1) : null;
	}

	/**
	 * The fill style at the 1-based index; from 1001 on the background fill styles. Null when
	 * there is none at the index.
	 */
	public final ColorMap getColorMap(int index) {
		List<ColorMap> list = index > 1000 ? backgroundFills : fills;
		int i = (index > 1000 ? index - 1000 : index) - 1;
		return i >= 0 && i < list.size() ? list.get(i) : null;
	}

	/**
	 * Collects what a theme is built from.
	 */
	public static final class ThemeBuilderHelper {
		private final BackgroundRef theme = new BackgroundRef();

		public final ThemeBuilderHelper set(ColorSlot slot, ColorValue color) {
			theme.colors.put(slot, color);
			return this;
		}

		public final ThemeBuilderHelper addFill(ColorMap fill) {
			theme.fills.add(fill);
			return this;
		}

		public final ThemeBuilderHelper addBackgroundFill(ColorMap fill) {
			theme.backgroundFills.add(fill);
			return this;
		}

		public final ThemeBuilderHelper addLine(LineFormat line) {
			theme.lines.add(line);
			return this;
		}

		public final ThemeBuilderHelper setFonts(String major, String minor) {
			theme.majorFont = major;
			theme.minorFont = minor;
			return this;
		}

		public final BackgroundRef build(PresentationContext context) {
			return theme;
		}
	}
}
