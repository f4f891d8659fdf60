/*
 * Describes a vertical placement as three optional parts: an alignment, an offset measure and the
 * base the offset is measured from. The nested builder collects the parts, and build() hands them
 * to a fresh instance. copy() passes each non-null part through its own copy() before building, so
 * the result does not reuse the original's wrapper objects.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;

public final class VerticalPosition extends DocAttribute {

	public static final class VerticalPositionBuilder {
		public EnumProperty<VerticalAlignment> align;
		public Measure posOffset;
		public EnumProperty<VerticalRelativeBase> relativeFrom;

		public VerticalPositionBuilder() {
			super();
		}

		/**
		 * Assigns the builder's references directly, so a caller that wants independent parts must
		 * copy them first, as copy() does.
		 */
		public final VerticalPosition build() {
			VerticalPosition result = new VerticalPosition();
			result.align = align;
			result.posOffset = posOffset;
			result.relativeFrom = relativeFrom;
			return result;
		}
	}
	public EnumProperty<VerticalAlignment> align;
	/**
	 * Private, yet the nested builder may still assign it, because Java lets a nested class reach
	 * private members of its enclosing class.
	 */
	private Measure posOffset;
	public EnumProperty<VerticalRelativeBase> relativeFrom;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public final boolean isSameAs(DocAttribute obj) {
		if (obj instanceof VerticalPosition) {
			VerticalPosition that = (VerticalPosition) obj; 
			return same(this.align, that.align)
					&& same(this.posOffset, that.posOffset)
					&& same(this.relativeFrom, that.relativeFrom);
		}
		return false;
	}

	public final VerticalPosition copy() throws CloneNotSupportedException {
		final VerticalPositionBuilder builder = new VerticalPositionBuilder();
		if (align != null)
			builder.align = align.copy();
		if (posOffset != null)
			builder.posOffset = posOffset.copy();
		if (relativeFrom != null)
			builder.relativeFrom = relativeFrom.copy();
		return builder.build();
	}

	@Override
	public final String toString() {
		return "VerticalPositionProperty: [align=" + align + ", posOffset="
				+ posOffset + ", relativeFrom=" + relativeFrom + "]";
	}

	public VerticalPosition() {
		super();
	}
}
