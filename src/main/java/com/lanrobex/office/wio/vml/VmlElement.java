package com.lanrobex.office.wio.vml;

import java.util.Map;

/**
 * A VML element reduced to its kind and the attributes its geometry is built from (from, to,
 * points, path, coordsize, width, height...).
 */
public final class VmlElement {
	public enum VmlElementType {
		CT_Arc, CT_Curve, CT_Group, CT_Line, CT_PolyLine, CT_RoundRect, CT_Shape_Custom, CT_Shape_Preset
	}

	public final VmlElementType type;
	public final Map<String, Object> attributes;

	public VmlElement(VmlElementType type, Map<String, Object> attributes) {
		this.type = type;
		this.attributes = attributes;
	}
}
