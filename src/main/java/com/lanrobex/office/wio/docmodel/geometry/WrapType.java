/*
 * Models how text wraps around a placed object. An abstract base holds the mode as an enum
 * attribute, and one final nested subclass per mode carries only the side, distances and positions
 * that mode uses. Each subclass has a builder whose build() puts references into a new instance.
 * Each copy() fills a builder with copies of the non-null fields, so copy() and the base clone()
 * both return the concrete subclass. Side and position queries are answered by each subclass:
 * modes without a side report Nil, and the inline mode reports no positions.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;

/**
 * Base for the text-wrapping modes. Each subclass passes its own com.lanrobex.office.wio.docmodel.geometry.types.WrapType to this constructor,
 * and the base sameAs compares only that value. Subclasses therefore check their own class first,
 * then super, then their fields.
 */
public abstract class WrapType extends DocAttribute {

	/**
	 * Square mode: an optional side, four edge distances and both positions, any of which may be
	 * left null.
	 */
	public static final class WrapSquare extends WrapType {
		public static final class WrapSquareBuilder {
			public EnumProperty<WrapSide> textWrappingSide;
			public Measure wrapDistanceTop;
			public Measure wrapDistanceBottom;
			public Measure wrapDistanceLeft;
			public Measure wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapSquareBuilder() {
			}
			/**
			 * References are assigned as they stand, so a builder reused after build() shares its
			 * field objects with every instance built from it.
			 */
			public final WrapSquare build() {
				final WrapSquare wrap = new WrapSquare();
				wrap.textWrappingSide = textWrappingSide;
				wrap.wrapDistanceTop = wrapDistanceTop;
				wrap.wrapDistanceBottom = wrapDistanceBottom;
				wrap.wrapDistanceLeft = wrapDistanceLeft;
				wrap.wrapDistanceRight = wrapDistanceRight;
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		/**
		 * Private, yet the builder may assign it; getTextWrappingSide substitutes Both while it is
		 * null.
		 */
		private EnumProperty<WrapSide> textWrappingSide;
		public Measure wrapDistanceTop;
		public Measure wrapDistanceBottom;
		public Measure wrapDistanceLeft;
		public Measure wrapDistanceRight;
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapSquare() {
			// The mode enum shares this class's simple name, so it must be written fully
			// qualified. Each construction wraps the Square constant in a fresh EnumProperty.
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Square));
		}
		@Override
		public final WrapSide getTextWrappingSide() {
			// An unset side reads as Both, so a square wrap built without a side behaves as
			// wrapping on both sides.
			return textWrappingSide != null ? textWrappingSide.getValue() : WrapSide.Both;
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapSquare) {
				if (super.isSameAs(obj)) {
					WrapSquare that = (WrapSquare) obj;
					// The raw textWrappingSide field is compared here, not the defaulted
					// getTextWrappingSide() value, so an unset side and an explicit Both are
					// compared as stored. The && chain stops at the first field that differs.
					return this.textWrappingSide.sameAs(that.textWrappingSide) &&
					this.wrapDistanceTop.sameAs(that.wrapDistanceTop) &&
					this.wrapDistanceBottom.sameAs(that.wrapDistanceBottom) &&
					this.wrapDistanceLeft.sameAs(that.wrapDistanceLeft) &&
					this.wrapDistanceRight.sameAs(that.wrapDistanceRight) &&
					this.positionH.sameAs(that.positionH) &&
					this.positionV.sameAs(that.positionV);
				}
			}
			return false;
		}
		
		/**
		 * Each non-null field is copied into the builder and null fields stay null, so the copy
		 * has the same unset parts as the original.
		 */
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapSquareBuilder builder = new WrapSquareBuilder();
			if (textWrappingSide != null)
				builder.textWrappingSide = textWrappingSide.copy();
			if (wrapDistanceTop != null)
				builder.wrapDistanceTop = wrapDistanceTop.copy();
			if (wrapDistanceBottom != null)
				builder.wrapDistanceBottom = wrapDistanceBottom.copy();
			if (wrapDistanceLeft != null)
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			if (wrapDistanceRight != null)
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			if (positionH != null) 
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			// super.toString() supplies the aroundType= item, so the output begins "WrapSquare:
			// [aroundType=" followed by the mode wrapper's text.
			return "WrapSquare: [" + super.toString() + ", textWrappingSide=" + textWrappingSide + ", wrapDistanceTop=" + wrapDistanceTop + 
			", wrapDistanceBottom=" + wrapDistanceBottom + ", wrapDistanceLeft=" + wrapDistanceLeft + ", wrapDistanceRight=" + wrapDistanceRight + 
			", positionH=" + positionH + ", positionV=" + positionV + "]";
		}
	}
	/**
	 * Inline mode carries only its mode: it has no side, no distances and no positions, so
	 * equality reduces to both objects being inline.
	 */
	public static final class WrapInline extends WrapType {
		public WrapInline() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Inline));
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {			
			return obj instanceof WrapInline && super.isSameAs(obj);
		}
		@Override
		public final WrapSide getTextWrappingSide() {
			return WrapSide.Nil;
		}	
		@Override
		public final HorizontalPosition getPositionH() {
			// Always null here, so callers of getPositionH and getPositionV must handle a missing
			// position for inline objects.
			return null;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return null;
		}	
		@Override public final WrapType copy() throws CloneNotSupportedException {
			// With no fields to carry, a fresh instance is a full copy.
			return new WrapInline();
		}
		@Override
		public final String toString() {
			return "WrapInline: [" + super.toString() + "]";
		}	
	}
	/**
	 * Top-and-bottom mode keeps only the top and bottom distances plus both positions; it stores
	 * no side.
	 */
	public static final class WrapTopAndBottom extends WrapType {
		public static final class WrapTopAndBottomBuilder {
			public Measure wrapDistanceTop;
			public Measure wrapDistanceBottom;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapTopAndBottomBuilder() {
				super();
			}
			public final WrapTopAndBottom build() {
				// Like the other builders, this assigns references without copying them.
				final WrapTopAndBottom wrap = new WrapTopAndBottom();
				wrap.wrapDistanceTop = wrapDistanceTop;
				wrap.wrapDistanceBottom = wrapDistanceBottom;
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		public Measure wrapDistanceTop;
		public Measure wrapDistanceBottom;
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapTopAndBottom() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.TopAndBottom));
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapTopAndBottom) {
				if (super.isSameAs(obj)) {
					final WrapTopAndBottom that = (WrapTopAndBottom) obj;
					// Only distances and positions are compared, because this mode has no side to
					// check.
					return this.wrapDistanceTop.sameAs(that.wrapDistanceTop) && this.wrapDistanceBottom.sameAs(that.wrapDistanceBottom) 
					&& this.positionH.sameAs(that.positionH) && this.positionV.sameAs(that.positionV);
				}
			}
			return false;
		}	
		/**
		 * Copies only the non-null fields; null fields stay null in the result.
		 */
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapTopAndBottomBuilder builder = new WrapTopAndBottomBuilder();
			if (wrapDistanceTop != null)
				builder.wrapDistanceTop = wrapDistanceTop.copy();
			if (wrapDistanceBottom != null)
				builder.wrapDistanceBottom = wrapDistanceBottom.copy();
			if (positionH != null)
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			return "WrapTopAndBottom: [" + super.toString() + ", wrapDistanceTop=" + wrapDistanceTop + 
			", wrapDistanceBottom=" + wrapDistanceBottom + ", positionH=" + positionH + 
			", positionV=" + positionV + "]";
		}
		@Override
		public final WrapSide getTextWrappingSide() {
			// This mode has no side field, so the side is fixed at Nil.
			return WrapSide.Nil;
		}
	}
	/**
	 * Through mode: a side plus only the left and right distances, along with both positions.
	 */
	public static final class WrapThrough extends WrapType {
		public static final class WrapThroughBuilder {
			public EnumProperty<WrapSide> textWrappingSide;
			public Measure wrapDistanceLeft;
			public Measure wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapThroughBuilder() {
				super();
			}
			public final WrapThrough build() {
				final WrapThrough wrap = new WrapThrough();
				wrap.textWrappingSide = textWrappingSide;
				wrap.wrapDistanceLeft = wrapDistanceLeft;
				wrap.wrapDistanceRight = wrapDistanceRight;
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		/**
		 * Private but assignable by the builder; it is read through getTextWrappingSide, which
		 * supplies the default.
		 */
		private EnumProperty<WrapSide> textWrappingSide;
		public Measure wrapDistanceLeft;
		public Measure wrapDistanceRight;
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapThrough() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Through));
		}
		@Override
		public final WrapSide getTextWrappingSide() {
			// Defaults to Both when no side was set, the same rule used by the square and tight
			// modes.
			return textWrappingSide != null ? textWrappingSide.getValue() : WrapSide.Both;
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapThrough) {
				if (super.isSameAs(obj)) {
					final WrapThrough that = (WrapThrough) obj;
					// Compares the stored side, the two horizontal distances and both positions in
					// declaration order.
					return this.textWrappingSide.sameAs(that.textWrappingSide) &&
					this.wrapDistanceLeft.sameAs(that.wrapDistanceLeft) &&
					this.wrapDistanceRight.sameAs(that.wrapDistanceRight) &&		
					this.positionH.sameAs(that.positionH) && 
					this.positionV.sameAs(that.positionV);
				}
			}
			return false;
		}	
		/**
		 * Each non-null field is copied before build(), so the result shares no field references
		 * with this object.
		 */
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapThroughBuilder builder = new WrapThroughBuilder();
			if (textWrappingSide != null)
				builder.textWrappingSide = textWrappingSide.copy();
			if (wrapDistanceLeft != null)
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			if (wrapDistanceRight != null)
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			if (positionH != null)
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			return "WrapThrough: [" + super.toString() + ", textWrappingSide=" + textWrappingSide + ", wrapDistanceLeft=" + wrapDistanceLeft +
			", wrapDistanceRight=" + wrapDistanceRight + ", positionH=" + positionH + ", positionV=" + positionV + "]";
		}
	}
	/**
	 * Tight mode has the same fields, defaults and copying as through mode. Only its mode constant
	 * and class differ, and the instanceof check in isSameAs keeps a tight wrap from matching a
	 * through wrap.
	 */
	public static final class WrapTight extends WrapType {
		public static final class WrapTightBuilder {
			public EnumProperty<WrapSide> textWrappingSide;
			public Measure wrapDistanceLeft;
			public Measure wrapDistanceRight;
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapTightBuilder() {
				super();
			}
			public final WrapTight build() {
				final WrapTight wrap = new WrapTight();
				wrap.textWrappingSide = textWrappingSide;
				wrap.wrapDistanceLeft = wrapDistanceLeft;
				wrap.wrapDistanceRight = wrapDistanceRight;
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		private EnumProperty<WrapSide> textWrappingSide;
		public Measure wrapDistanceLeft;
		public Measure wrapDistanceRight;
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapTight() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.Tight));
		}
		@Override
		public final WrapSide getTextWrappingSide() {
			// Falls back to Both when the side is unset.
			return textWrappingSide != null ? textWrappingSide.getValue() : WrapSide.Both;
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapTight) {
				if (super.isSameAs(obj)) {
					WrapTight that = (WrapTight) obj;
					return this.textWrappingSide.sameAs(that.textWrappingSide) &&
					this.wrapDistanceLeft.sameAs(that.wrapDistanceLeft) &&
					this.wrapDistanceRight.sameAs(that.wrapDistanceRight) &&
					this.positionH.sameAs(that.positionH) &&
					this.positionV.sameAs(that.positionV); 
				}
			}
			return false;
		}
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapTightBuilder builder = new WrapTightBuilder();
			if (textWrappingSide != null)
				builder.textWrappingSide = textWrappingSide.copy();
			if (wrapDistanceLeft != null)
				builder.wrapDistanceLeft = wrapDistanceLeft.copy();
			if (wrapDistanceRight != null)
				builder.wrapDistanceRight = wrapDistanceRight.copy();
			if (positionH != null)
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			return "WrapTight: [" +super.toString() + ", textWrappingSide=" + textWrappingSide + ", wrapDistanceLeft=" + wrapDistanceLeft + 
			", wrapDistanceRight=" + wrapDistanceRight + ", positionH=" + positionH + ", positionV=" + positionV + "]";
		}
	}
	/**
	 * Positions-only mode: no distances and no side, and the side is fixed at Nil.
	 */
	public final static class WrapLineInTextBelow extends WrapType {
		public final static class WrapLineInTextBelowBuilder {
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapLineInTextBelowBuilder() {
				super();
			}
			public final WrapLineInTextBelow build() {
				final WrapLineInTextBelow wrap = new WrapLineInTextBelow();
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapLineInTextBelow() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.LineInTextBelow));
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapLineInTextBelow) {
				if (super.isSameAs(obj)) {
					final WrapLineInTextBelow that = (WrapLineInTextBelow) obj;
					// Only the two positions are compared, since they are the only fields this
					// mode has.
					return this.positionH.sameAs(that.positionH) && this.positionV.sameAs(that.positionV);
				}
			}
			return false;
		}
		/**
		 * Copies the positions that are set and leaves the others null.
		 */
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapLineInTextBelowBuilder builder = new WrapLineInTextBelowBuilder();
			if (positionH != null)
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			return "WrapLineInTextBelow: [" + super.toString() + "positionH=" + positionH + "positionV=" + positionV + "]";
		}	
		@Override
		public final WrapSide getTextWrappingSide() {
			return WrapSide.Nil;
		}	
	}
	/**
	 * A second positions-only mode with the same fields and copy rules as the previous one; only
	 * its mode constant and class differ.
	 */
	public final static class WrapFloatOverText extends WrapType {
		public final static class WrapFloatOverTextBuilder {
			public HorizontalPosition positionH;
			public VerticalPosition positionV;
			public WrapFloatOverTextBuilder() {
				super();
			}
			public final WrapFloatOverText build() {
				final WrapFloatOverText wrap = new WrapFloatOverText();
				wrap.positionH = positionH;
				wrap.positionV = positionV;
				return wrap;
			}
		}
		public HorizontalPosition positionH;
		public VerticalPosition positionV;
		public WrapFloatOverText() {
			super(EnumProperty.of(com.lanrobex.office.wio.docmodel.geometry.types.WrapType.FloatOverText));
		}
		@Override
		public final HorizontalPosition getPositionH() {
			return positionH;
		}
		@Override
		public final VerticalPosition getPositionV() {
			return positionV;
		}
		/**
		 * Two float-over-text wraps are equal if they are in the same position.
		 */
		@Override
		public final boolean isSameAs(DocAttribute obj) {
			if (obj instanceof WrapFloatOverText) {
				if (super.isSameAs(obj)) {
					WrapFloatOverText that = (WrapFloatOverText) obj;
					return this.positionH.sameAs(that.positionH) && this.positionV.sameAs(that.positionV);
				}
			}
			return false;
		}
		@Override public final WrapType copy() throws CloneNotSupportedException {
			final WrapFloatOverTextBuilder builder = new WrapFloatOverTextBuilder();
			if (positionH != null)
				builder.positionH = positionH.copy();
			if (positionV != null)
				builder.positionV = positionV.copy();
			return builder.build();
		}
		@Override
		public final String toString() {
			return "WrapFloatOverText: [" + super.toString() + ", positionH=" + positionH + ", positionV=" + positionV + "]";
		}	
		@Override
		public final WrapSide getTextWrappingSide() {
			// This mode stores no side, so the side is always Nil.
			return WrapSide.Nil;
		}
	}

	/**
	 * Delegates to the subclass's copy(), so a clone is produced through that subclass's builder
	 * and keeps its concrete type.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Each subclass constructor sets this once to a fresh EnumProperty of its own constant. The
	 * base comparison, getAroundType and toString all read it.
	 */
	protected EnumProperty<com.lanrobex.office.wio.docmodel.geometry.types.WrapType> aroundType;
	public WrapType(EnumProperty<com.lanrobex.office.wio.docmodel.geometry.types.WrapType> aroundType) {
		this.aroundType = aroundType;
	}
	/**
	 * Leaves aroundType null; no subclass shown here calls this constructor.
	 */
	public WrapType() {
		super();
	}
	/**
	 * Returns the stored wrapper itself, not a copy.
	 */
	public final EnumProperty<com.lanrobex.office.wio.docmodel.geometry.types.WrapType> getAroundType() {
		return aroundType;
	}
	@Override
	public boolean isSameAs(DocAttribute obj) {
		if (obj instanceof WrapType) {
			WrapType that = (WrapType) obj;
			// Only the mode is compared here, so this method on its own would not tell apart two
			// square wraps with different distances.
			return this.aroundType.sameAs(that.aroundType);
		}
		return false;
	}
	@Override
	public String toString() {
		// Subclasses place this first inside their brackets; for example, WrapInline prints
		// "WrapInline: [aroundType=" followed by the mode wrapper's text.
		return "aroundType=" + aroundType;
	}
	/**
	 * Square, through and tight modes return their stored side, or Both when it is unset; the
	 * other four modes return Nil.
	 */
	public abstract WrapSide getTextWrappingSide();
	/**
	 * Inline mode returns null; every other mode returns its stored field, which is null when the
	 * builder never set it.
	 */
	public abstract HorizontalPosition getPositionH();
	public abstract VerticalPosition getPositionV();
	
	/**
	 * Must return the concrete subclass, because the base clone() returns whatever this produces.
	 */
	public abstract WrapType copy() throws CloneNotSupportedException;
}
