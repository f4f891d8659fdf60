package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.graphics.Color;
import com.lanrobex.office.graphics.ColorUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stores theme information.
 *
 */
public final class ThemeData {
	
	// format scheme
	protected Vector<FormatStyle> fillStyles = new Vector<FormatStyle>();
	// color scheme
	protected Map<String, Color> colors = new HashMap<String, Color>();
	// BG fill styles
	protected Vector<FormatStyle> bgFillStyles = new Vector<FormatStyle>();
	// line styles
	protected Vector<LineStyle> lineStyles = new Vector<LineStyle>();
	// scheme color map
	protected Map<String, String> schemeMapping;
	// font scheme
	protected String majorFont;
	protected String minorFont;

	public final void addFillStyle(FormatStyle fill){
		this.fillStyles.add(fill);
	}
	
	public final void putColor(String name, Color color){
		this.colors.put(name, color);
	}

	/**
	 * Adds a background fill style.
	 * 
	 * @param fill
	 *            Input fill style.
	 */
	public final void addBgFillStyle(final FormatStyle fill) {
		bgFillStyles.add(fill);
	}

	public final void addLineStyle(final LineStyle line) {
		lineStyles.add(line);
	}
	
	/**
	 * The mapping is applied once and not chained. A null mapping or an unmapped name keeps the
	 * name as given, and an unknown name returns null.
	 */
	public final Color getColor(String name) {
		// check if a color scheme mapping is in place
		if (schemeMapping != null) {
			final String replacement = schemeMapping.get(name);
			if (replacement != null) {
				// replace color name by name from the mapping
				name = replacement;
			}
		}

		// look up the color
		return colors.get(name);
	}

	/**
	 * A modLum below 0xff scales lightness: 200 with modLum 128 gives 200 * 128 / 255 = 100. An
	 * offLum above 0 raises lightness toward 0xff: 100 with offLum 200 gives 100 + 155 * 55 / 255
	 * = 133. An unknown name yields the Color built from 0, not null.
	 */
	public final Color getColorWithModifiers(String name, int modLum, int offLum){
		// look up the color
		Color color = new Color(0x0000000);
		Color baseColor = getColor(name);
		if(baseColor != null){
			// modulate the color
			if(modLum < 0x000000ff){
				int[] hsl = ColorUtil.toComponents(baseColor);
				hsl[2] = hsl[2] * modLum / 0xff;
				color = ColorUtil.fromComponents(hsl);
		}else{
			color = baseColor;
		}
		if(offLum > 0){
			int[] hsl = ColorUtil.toComponents(color);
			hsl[2] = hsl[2] + (0xff - hsl[2]) * (0xff - offLum) / 0xff;
			color = ColorUtil.fromComponents(hsl);
		}
		}
		
		return color;
	}
	
	public final String getFontName(final String name) {
		/*
		 * Resolve a preset name (minor or major) to the scheme font; any other
		 * name yields null.
		 */
		String actualName = null;

		if (name != null) {
			// This is a prefix test, so any name starting with "minor" or "major" matches, for
			// example "minorHAnsi".
			if (name.startsWith("minor")) {
				actualName = minorFont;
			} else if (name.startsWith("major")) {
				actualName = majorFont;
			}
		}
		return actualName;
	}
	
	/**
	 * Sets the scheme color map. Can be null.
	 */
	public final void setSchemeMapping(final Map<String, String> mapping){
		schemeMapping = mapping;
	}
	
	public final void setMajorFont(final String majorFont){
		this.majorFont = majorFont;
	}
	
	public final void setMinorFont(final String minorFont){
		this.minorFont = minorFont;
	}
	
	/**
	 * These getters return the live collections, so callers' changes alter the theme.
	 */
	public final Vector<FormatStyle> getFillStyles(){
		return this.fillStyles;
	}

	public final Map<String, Color> getColors(){
		return this.colors;
	}

	public final Vector<FormatStyle> getBgFillStyles(){
		return this.bgFillStyles;
	}

	public final Vector<LineStyle> getLineStyles(){
		return this.lineStyles;
	}
}
