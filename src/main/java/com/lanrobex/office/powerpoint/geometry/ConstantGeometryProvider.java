package com.lanrobex.office.powerpoint.geometry;

import com.google.common.base.Preconditions;
import com.lanrobex.office.powerpoint.geometry.custom.CustomGeometry;

/**
 * A {@link GeometryProvider} that always provides a fix {@link Geometry} object.
 * 
 */
public final class ConstantGeometryProvider implements GeometryProvider {

	private CustomGeometry source;

	public ConstantGeometryProvider(CustomGeometry source) {
		// A null source fails here with NullPointerException, so getGeometry never returns null.
		this.source = Preconditions.checkNotNull(source);
	}

	@Override
	public final Geometry getGeometry() {
		// Returns the same instance on every call, not a copy.
		return source;
	}
}
