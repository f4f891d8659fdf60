/*
 * Describes a shape's placement: rotation, flips, offset and size, the child coordinate box
 * (childOffset, childWidth, childHeight), and two wrapping settings. Instances come from create()
 * or from Builder.build(), which moves the builder's references into a fresh object. copy()
 * rebuilds through a Builder with a per-field copy, and clone() delegates to it. isSameAs compares
 * every field.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;

public final class  TransformProperty extends DocAttribute {

	/**
	 * rotation, default is 0
	 */
	public Degree rotation = new Degree(0);
	
	/**
	 * horizontal flip
	 */
	public BooleanProperty horizontalFlip = BooleanProperty.DEFAULT;
	
	/**
	 * vertical flip
	 */
	public BooleanProperty verticalFlip = BooleanProperty.DEFAULT;
	
	/**
	 * offsetX
	 */
	public Measure offsetX = Measure.DEFAULT;
	
	/**
	 * offsetY
	 */
	public Measure offsetY = Measure.DEFAULT;
	
	/**
	 * width
	 */
	public Measure width = Measure.DEFAULT;
	
	/**
	 * hight
	 */
	public Measure height = Measure.DEFAULT;
	
	/**
	 * childOffsetX
	 */	
	public Measure childOffsetX = Measure.DEFAULT;
	
	/**
	 * childOffsetY
	 */	
	public Measure childOffsetY = Measure.DEFAULT;
	
	
	/**
	 * childWidth
	 */	
	public Measure childWidth = Measure.DEFAULT;
	
	/**
	 * childHeight
	 */	
	public Measure childHeight = Measure.DEFAULT;

	/**
	 * aroundType
	 */	
	public EnumProperty<WrapType> aroundType;
	
	/**
	 * Fully qualified because the imported types.WrapType enum would otherwise shadow this
	 * package's WrapType class; aroundType and shapeWrap have no default and start null.
	 */
	public com.lanrobex.office.wio.docmodel.geometry.WrapType shapeWrap;

	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
	
	/**
	 * The constructor is protected and the class final, so outside this package new instances come
	 * from create() or Builder. Both give the defaults: rotation Degree(0), DEFAULT flips and
	 * measures, and null wrapping fields.
	 */
	public static TransformProperty create() {
		return new TransformProperty();
	}
	
	protected TransformProperty() {
		
	}
	
	@Override
    public final String toString() {
	     return "TransformProperty: ["
	       + "rotation=" + rotation
	       + ", horizontalFlip=" + horizontalFlip
	       + ", verticalFlip=" + verticalFlip
	       + ", offsetX=" + offsetX
	       + ", offsetY=" + offsetY
	       + ", width=" + width
	       + ", height=" + height
	       + ", childOffsetX=" + childOffsetX
	       + ", childOffsetY=" + childOffsetY
	       + ", childWidth=" + childWidth
	       + ", childHeight=" + childHeight
	       + ", aroundType=" + aroundType
	       + ", shapeWrap=" + shapeWrap
	       + "]";
	}

	@Override
	public final boolean isSameAs(DocAttribute a) {
		boolean result = false;
		if (a instanceof TransformProperty) {
			final TransformProperty n = (TransformProperty) a;
			// The rotation, both flips and all eight measure fields are dereferenced directly, so
			// they must be non-null on this side. The two wrapping fields, which start null, go
			// through the inherited same() helper instead. Evaluation stops at the first field
			// that differs.
			result = this.rotation.isSameAs(n.rotation) && this.horizontalFlip.isSameAs(n.horizontalFlip) && this.verticalFlip.isSameAs(n.verticalFlip)
				  && this.offsetX.isSameAs(n.offsetX)&& this.offsetY.isSameAs(n.offsetY)&& this.width.isSameAs(n.width)&& this.height.isSameAs(n.height)
				  && this.childOffsetX.isSameAs(n.childOffsetX)&& this.childOffsetY.isSameAs(n.childOffsetY)&& this.childWidth.isSameAs(n.childWidth)
				  && this.childHeight.isSameAs(n.childHeight)
				  && same(this.aroundType, n.aroundType)
				  && same(this.shapeWrap, n.shapeWrap);
		}
		return result;
	}

	/**
	 * The Builder starts from the defaults, and a field is overwritten only when it is non-null
	 * here. So a null rotation comes back as Degree(0) and a null width as Measure.DEFAULT, while
	 * a null aroundType or shapeWrap stays null because the builder has no default for them.
	 */
	public final TransformProperty copy() throws CloneNotSupportedException {
		final Builder builder = new Builder();
		if (rotation != null) {
			builder.rotation = this.rotation.copy();
		}
		if (horizontalFlip != null) {
			builder.horizontalFlip = this.horizontalFlip.copy();
		}
		if (verticalFlip!= null) {
			builder.verticalFlip = this.verticalFlip.copy();
		}
		if (offsetX != null) {
			builder.offsetX = this.offsetX.copy();
		}
		if (offsetY != null) {
			builder.offsetY = this.offsetY.copy();
		}
		if (width != null) {
			builder.width = this.width.copy();
		}
		if (height != null) {
			builder.height = this.height.copy();
		}
		if (childOffsetX != null) {
			builder.childOffsetX = this.childOffsetX.copy();
		}
		if (childOffsetY != null) {
			builder.childOffsetY = this.childOffsetY.copy();
		}
		if (childWidth != null) {
			builder.childWidth = this.childWidth.copy();
		}
		if (childHeight != null) {
			builder.childHeight = this.childHeight.copy();
		}
		if (aroundType != null) {
			builder.aroundType = this.aroundType.copy();
		}
		if (shapeWrap != null) {
			builder.shapeWrap = this.shapeWrap.copy();
		}
		return builder.build();
	}
	
	/**
	 * Mutable holder with the same fields and defaults as TransformProperty; set the public
	 * fields, then call build().
	 */
	public static final class Builder {
		
		/**
		 * rotation, default is 0
		 */
		public Degree rotation = new Degree(0);
		
		/**
		 * horizontal flip
		 */
		public BooleanProperty horizontalFlip = BooleanProperty.DEFAULT;
		
		/**
		 * vertical flip
		 */
		public BooleanProperty verticalFlip = BooleanProperty.DEFAULT;
		
		/**
		 * offsetX
		 */
		public Measure offsetX = Measure.DEFAULT;
		
		/**
		 * offsetY
		 */
		public Measure offsetY = Measure.DEFAULT;
		
		/**
		 * width
		 */
		public Measure width = Measure.DEFAULT;
		
		/**
		 * hight
		 */
		public Measure height = Measure.DEFAULT;
		
		/**
		 * childOffsetX
		 */	
		public Measure childOffsetX = Measure.DEFAULT;
		
		/**
		 * childOffsetY
		 */	
		public Measure childOffsetY = Measure.DEFAULT;
		
		
		/**
		 * childWidth
		 */	
		public Measure childWidth = Measure.DEFAULT;
		
		/**
		 * childHeight
		 */	
		public Measure childHeight = Measure.DEFAULT;

		/**
		 * aroundType
		 */	
		public EnumProperty<WrapType> aroundType;
		
		public com.lanrobex.office.wio.docmodel.geometry.WrapType shapeWrap;
		
		/**
		 * Assigns the builder's objects by reference without copying, so the result shares them
		 * with the builder, and a second build() from the same builder returns an object holding
		 * those same field objects.
		 */
		public final TransformProperty build() {
			TransformProperty prop = new TransformProperty();
			
			prop.rotation = this.rotation;
			prop.horizontalFlip = this.horizontalFlip;
			prop.verticalFlip = this.verticalFlip;
			prop.offsetX = this.offsetX;
			prop.offsetY = this.offsetY;
			prop.width = this.width;
			prop.height = this.height;
			prop.childOffsetX = this.childOffsetX;
			prop.childOffsetY = this.childOffsetY;
			prop.childWidth = this.childWidth;
			prop.childHeight = this.childHeight;
			prop.aroundType = this.aroundType;
			prop.shapeWrap = this.shapeWrap;
			
			return prop;
		}
		
	}

}
