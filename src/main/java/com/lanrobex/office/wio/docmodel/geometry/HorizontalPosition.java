/*
 * Describes a horizontal placement as an alignment, an offset measure and the base the offset is
 * measured from. isSameAs compares all three parts, and copy builds its result through the nested
 * builder.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;

public final class HorizontalPosition extends DocAttribute{

	public EnumProperty<HorizontalAlignment> align;
	/**
	 * Although private, this field is set by HorizontalPositionBuilder.build through nested-class
	 * access.
	 */
	private Measure posOffset;
	public EnumProperty<RelativeBase> relativeFrom;
	public HorizontalPosition(){
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public final boolean isSameAs(DocAttribute r) {
		// The positions are equal only when all three parts match through same.
		if (!(r instanceof HorizontalPosition)) return false;
		final HorizontalPosition heProperty = (HorizontalPosition) r;
		return (same(this.align, heProperty.align) &&
				same(this.posOffset, heProperty.posOffset) &&
				same(this.relativeFrom, heProperty.relativeFrom));
	}

	/**
	 * Copies each non-null part into a builder and builds a new instance from it; null parts stay
	 * null.
	 */
	public final HorizontalPosition copy() throws CloneNotSupportedException {
		HorizontalPositionBuilder builder = new HorizontalPositionBuilder();
		if(align != null)
			builder.align = this.align.copy();
		if(posOffset != null)
			builder.posOffset = this.posOffset.copy();
		if(relativeFrom != null)
			builder.relativeFrom = this.relativeFrom.copy();
		return builder.build();
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("HorizontalPositionProperty: [");
		builder.append("align=" + this.align + ", ");
		builder.append("posOffset=" + this.posOffset + ", ");
		builder.append("relativeFrom=" + this.relativeFrom);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * build assigns these fields to a new instance as they are, without copying them.
	 */
	public static final class HorizontalPositionBuilder {
		public EnumProperty<HorizontalAlignment> align;
		public Measure posOffset;
		public EnumProperty<RelativeBase> relativeFrom;
		
		public final HorizontalPosition build() {
			HorizontalPosition hPos = new HorizontalPosition();
			hPos.align = this.align;
			hPos.posOffset = this.posOffset;
			hPos.relativeFrom = this.relativeFrom;
			return hPos;
		}
	}
}
