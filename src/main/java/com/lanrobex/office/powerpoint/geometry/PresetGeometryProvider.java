/*
 * Supplies a geometry built once, in the constructor, from preset properties; getGeometry returns
 * that same instance on every call.
 */
package com.lanrobex.office.powerpoint.geometry;

import com.lanrobex.office.powerpoint.properties2.PresetGeometryProperties;

public final class PresetGeometryProvider implements GeometryProvider {

	private Geometry geometry;

	public PresetGeometryProvider(PresetGeometryProperties props) {
		// props must be non-null, but null adjustments just selects the factory overload that
		// takes only the preset.
		if (props.adjustments == null) {
			this.geometry = PresetGeometries.create(props.preset);
		} else {
			this.geometry = PresetGeometries.create(props.preset, props.adjustments);
		}
	}

	@Override
	public final Geometry getGeometry() {
		return geometry;
	}
}
