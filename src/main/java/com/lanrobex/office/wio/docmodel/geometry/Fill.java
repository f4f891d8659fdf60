/*
 * Models the ways an area can be filled: a picture or texture, a picture over a backing fill, an
 * automatic fill that follows text, linear and path gradients, a two-color pattern, a solid color
 * and an empty fill. Every variant extends the abstract Fill, which holds the opacity and rotate
 * flag they share, compares them in isSameAs and prints them in toString. Each variant supplies
 * copy, which clone delegates to, and most build the copy from copies of their non-null parts.
 * Gradients are made through a builder: the base build sets the shared gradient fields and each
 * subclass builder then adds its own. AUTO_FILL and NoFill hand out shared instances instead of
 * new objects.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import android.util.Log;

import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.geometry.types.TileMode;

import java.util.ArrayList;
import java.util.List;

public abstract class Fill extends DocAttribute {

	
	/**
	 * A picture fill works in one of two modes, chosen by the constructor: either stretch is set
	 * and tile stays null, or tile is set and stretch stays null. isSameAs, toString and
	 * copyBlipFill all branch on which of the two is non-null, and they check tile first.
	 */
	public static final class BlipFill extends Fill {
		public CellType blipId;
		public PercentageBound srcRect;
		public PercentageBound stretch;
		public TileProperty tile;
		public ColorValue fillColor;
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			return copyBlipFill();
		}

		/**
		 * Stretch-mode constructor; tile is left null.
		 */
		public BlipFill(CellType blipId, PercentageBound srcRect,
				PercentageBound stretch, Percentage opacity, ColorValue fillColor) {
			super(opacity);
			this.blipId = blipId;
			this.srcRect = srcRect;
			this.stretch = stretch;
			this.fillColor = fillColor;
		}

		/**
		 * Tile-mode constructor; stretch is left null.
		 */
		public BlipFill(CellType blipId, PercentageBound srcRect,
				TileProperty tile, Percentage opacity, ColorValue fillColor) {
			super(opacity);
			this.blipId = blipId;
			this.srcRect = srcRect;
			this.tile = tile;
			this.fillColor = fillColor;
		}

		@Override
		public final boolean isSameAs(DocAttribute fillObj) {
			if(!(fillObj instanceof BlipFill)){return false;}
			BlipFill blipFill = (BlipFill) fillObj;
			// The mode comes from the argument. If it has a tile, this fill must also have a
			// matching tile; if it has only stretch, this fill must have a matching stretch. An
			// argument with neither set falls through to false.
			if(blipFill.tile != null){
				return super.isSameAs(fillObj)
						&& this.blipId.isSameAs(blipFill.blipId)
						&& this.srcRect.isSameAs(blipFill.srcRect)
						&& this.tile != null
						&& this.tile.isSameAs(blipFill.tile)
						&& this.fillColor.isSameAs(blipFill.fillColor);	
			}else if(blipFill.stretch != null){
				return super.isSameAs(fillObj)
						&& this.blipId.isSameAs(blipFill.blipId)
						&& this.srcRect.isSameAs(blipFill.srcRect)
						&& this.stretch != null
						&& this.stretch.isSameAs(blipFill.stretch)
						&& this.fillColor.isSameAs(blipFill.fillColor);	
			}
			return false;
		}

		@Override
		public final String toString() {
			StringBuilder builder = new StringBuilder();
			// Tile mode prints as Texture and stretch mode as Picture; with neither set the result
			// is an empty string.
			if(tile != null){
				builder.append("Texture: [");
				builder.append(super.toString() + ", ");
				builder.append("ID=" + blipId + ", ");
				builder.append("srcRect=" + srcRect + ", ");
				builder.append("tile=" + tile + ", ");
				builder.append("fillColor=" + fillColor);
				builder.append("]");
			}else if(stretch!= null){
				builder.append("Picture: [");
				builder.append(super.toString() + ", ");
				builder.append("ID=" + blipId + ", ");
				builder.append("srcRect=" + srcRect + ", ");
				builder.append("stretch=" + stretch + ", ");
				builder.append("fillColor=" + fillColor);
				builder.append("]");
			}
			return builder.toString();
		}
		
		/**
		 * Builds a copy in the same mode as this fill, copying each non-null part and passing null
		 * for the null ones. Rotate is not a constructor argument, so it is set afterwards. If
		 * neither tile nor stretch is set, no branch runs and null is returned.
		 */
		public final BlipFill copyBlipFill() throws CloneNotSupportedException{
			BlipFill fill = null;
			if(tile != null){ 
				CellType cpyBlipID = null;
				PercentageBound cpySrcRect = null;
				TileProperty cpyTile = null;
				Percentage cpyOpacity = null;
				ColorValue cpyFillColor = null;
				if(blipId != null)
					cpyBlipID = blipId.copy();
				if(srcRect != null)
					cpySrcRect = srcRect.copy();
				// Tile is known to be non-null in this branch, so it is copied without a check.
				cpyTile = tile.copy();
				if(opacity != null)
					cpyOpacity = opacity.copy();
				if(fillColor != null)
					cpyFillColor = fillColor.copy();
				fill = new BlipFill(cpyBlipID, cpySrcRect, cpyTile, cpyOpacity, cpyFillColor);
				if(rotate != null)
					fill.setRotate(rotate.copy());
			}else if(stretch != null){
				CellType cpyBlipID = null;
				PercentageBound cpySrcRect = null;
				PercentageBound cpyStretch = null;
				Percentage cpyOpacity = null;
				ColorValue cpyFillColor = null;
				if(blipId != null)
					cpyBlipID = blipId.copy();
				if(srcRect != null)
					cpySrcRect = srcRect.copy();
				cpyStretch = stretch.copy();
				if(opacity != null)
					cpyOpacity = opacity.copy();
				if(fillColor != null)
					cpyFillColor = fillColor.copy();
				fill = new BlipFill(cpyBlipID, cpySrcRect, cpyStretch, cpyOpacity, cpyFillColor);
				if(rotate != null)
					fill.setRotate(rotate.copy());
			}
			
			return fill;
		}
	}

	/**
	 * Pairs a picture fill with a backing fill, and either may be null.
	 */
	public static final class GroupFill extends Fill {

		private static final GroupFill EMPTY = new GroupFill();

		public BlipFill blipFill;
		public Fill backFill;
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			// The picture part is copied with copyBlipFill so it stays typed as BlipFill for the
			// constructor, while the back fill uses the general copy.
			BlipFill cpyBlipFill = null;
			Fill cpyBackFill = null;
			if(blipFill != null)
				cpyBlipFill = blipFill.copyBlipFill();
			if(backFill != null)
				cpyBackFill = backFill.copy();
			return new GroupFill(cpyBlipFill, cpyBackFill);
		}
		
		public GroupFill() {
		}
		
		public GroupFill(BlipFill blipFill, Fill backFill){
			this.blipFill = blipFill;
			this.backFill = backFill;
		}

		@Override
		public final boolean isSameAs(final DocAttribute r) {
			// Beyond the shared opacity and rotate, both parts are compared with isEqualTo.
			return r instanceof GroupFill && super.isSameAs(r)
					&& this.blipFill.isEqualTo(((GroupFill) r).blipFill)
					&& this.backFill.isEqualTo(((GroupFill) r).backFill);
		}

		@Override
		public final String toString() {
			String blipFillStr = "{blipFill=" + blipFill + "}";
			String backFillStr =  "{backFill=" + backFill + "}";
			return "GroupFill: [" + blipFillStr + backFillStr + "]";
		}
	}

	/*
	 * Fill that depends on the surrounding text ("Auto" fill type).
	 */
	public static final Fill AUTO_FILL = new Fill() {

		// Of the shown variants, only this one reports true, which marks a fill that follows the
		// text.
		@Override
		public boolean isFollowText() {
			return true;
		}

		@Override
		public boolean isSameAs(DocAttribute r) {
			// Any Fill whose isFollowText is true counts as the same when its opacity and rotate
			// match, not only this instance.
			return (r instanceof Fill) && super.isSameAs(r)
					&& ((Fill) r).isFollowText();
		}

		@Override
		public String toString() {
			return "AUTO_FILL: [" + super.toString() + ", isFollowText=true]";
		}
		
		@Override
		public Fill copy() throws CloneNotSupportedException {
			// Returns the shared AUTO_FILL object itself, not a new one; the rotate and opacity
			// set on it are copies of that same object's own values.
			Fill autoFill = AUTO_FILL;
			if(rotate != null)
				autoFill.setRotate(rotate.copy());
			if(opacity != null)
				autoFill.setOpacity(opacity.copy());
			return autoFill;
		}
	};

	/**
	 * Holds what linear and path gradients share: parallel lists of stop colors and stop
	 * positions, where entry i of each list describes one stop, plus type, focus, tile mode and
	 * four tile edges. These protected fields are assigned directly by GradientFillBuilder.build.
	 */
	public static abstract class GradientFill extends Fill {
		protected List<ColorValue> stopColors;
		protected List<Float> stopPositions;
		protected EnumProperty<FillStyle> gradientType;
		protected CellType focus;
		protected EnumProperty<TileMode> tileMode;
		protected Percentage leftTile;
		protected Percentage topTile;
		protected Percentage rightTile;
		protected Percentage bottomTile;
		
		protected GradientFill() {
		}

		public final List<ColorValue> getStopColors() {
			return stopColors;
		}

		public final List<Float> getStopPositions() {
			return stopPositions;
		}

		public final EnumProperty<FillStyle> getGradientType() {
			return gradientType;
		}

		public final CellType getFocus() {
			return focus;
		}

		public final Percentage getLeftTile() {
			return leftTile;
		}

		public final Percentage getTopTile() {
			return topTile;
		}

		public final Percentage getRightTile() {
			return rightTile;
		}

		public final Percentage getBottomTile() {
			return bottomTile;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// Stops are joined with commas; for example, colors a and b print as "StopColors: [a,
			// b], " ahead of the remaining fields.
			if(stopColors != null){
				builder.append("StopColors: [");
				for(int i = 0; i != stopColors.size(); ++i){
					builder.append(stopColors.get(i).toString());
					if(i != stopColors.size() - 1)
						builder.append(", ");
				}
				builder.append("], ");
			}
			if(stopPositions != null){
				builder.append("StopPositions: [");
				for(int i = 0; i != stopPositions.size(); ++i){
					builder.append(stopPositions.get(i).toString());
					if(i != stopPositions.size() - 1)
						builder.append(", ");
				}
				builder.append("], ");
			}
			builder.append("gradientColorType=" + this.gradientType + ", ");
			builder.append("focus=" + this.focus + ", ");
			builder.append("tileMode=" + this.tileMode + ", ");
			builder.append("leftTile=" + this.leftTile + ", ");
			builder.append("topTile=" + this.topTile + ", ");
			builder.append("rightTile=" + this.rightTile + ", ");
			builder.append("bottomTile=" + this.bottomTile + ", ");
			builder.append("isRotate=" + this.rotate);
			return builder.toString();
		}

		@Override
		public boolean isSameAs(DocAttribute coloredObj) {
			if (!(coloredObj instanceof GradientFill)) {
				return false;
			} else {
				GradientFill gradientFill = (GradientFill) coloredObj;
				
				boolean isSameColor = false;
				boolean isSamePos = false;
				// Stops match only when both lists have the same lengths as the other fill's lists
				// and every entry matches in order. A length mismatch leaves both flags false, so
				// the result is false.
				if(stopColors.size() == gradientFill.stopColors.size() &&
						stopPositions.size() == gradientFill.stopPositions.size()){
					isSameColor = true;
					for(int i = 0; i < stopColors.size(); i++){
						if(!stopColors.get(i).isSameAs(gradientFill.stopColors.get(i))){
							isSameColor = false;
							break;
						}
					}
					isSamePos = true;
					for(int i = 0; i < stopPositions.size(); i++){
						// Positions are boxed Floats compared with equals, so 0.0 and -0.0 do not
						// match. For example, [0.0, 1.0] against [0.0, 0.5] fails at index 1.
						if(!stopPositions.get(i).equals(gradientFill.stopPositions.get(i))){
							isSamePos = false;
							break;
						}
					}
				}
					
				return super.isSameAs(gradientFill)
						&& isSameColor && isSamePos 
						&& same(this.tileMode, gradientFill.tileMode)
						&& same(this.leftTile, gradientFill.leftTile)
						&& same(this.gradientType, gradientFill.gradientType)
						&& same(this.focus, gradientFill.focus)
						&& same(this.topTile, gradientFill.topTile)
						&& same(this.rightTile, gradientFill.rightTile)
						&& same(this.bottomTile, gradientFill.bottomTile);
			}
		}

		/**
		 * Collects gradient settings through chained setters. Subclasses supply create for the
		 * concrete type and add their own fields after this build runs.
		 */
		public static abstract class GradientFillBuilder<T extends GradientFill> {
			/**
			 * Both lists start empty and grow in call order, so the i-th color added pairs with
			 * the i-th position added.
			 */
			protected List<ColorValue> stopColors = new ArrayList<ColorValue>();
			protected List<Float> stopPositions = new ArrayList<Float>();
			protected EnumProperty<FillStyle> gradientType;
			protected CellType focus;
			protected EnumProperty<TileMode> tileMode;
			protected Percentage leftTile;
			protected Percentage topTile;
			protected Percentage rightTile;
			protected Percentage bottomTile;
			protected Percentage opacity;
			protected BooleanProperty rotate;

			public final GradientFillBuilder<T> addStopColor(ColorValue color) {
				stopColors.add(color);
				return this;
			}

			public final GradientFillBuilder<T> addStopPosition(float position) {
				stopPositions.add(position);
				return this;
			}

			public final GradientFillBuilder<T> gradientType(
					EnumProperty<FillStyle> gradientType) {
				this.gradientType = gradientType;
				return this;
			}

			public final GradientFillBuilder<T> focus(CellType focus) {
				this.focus = focus;
				return this;
			}

			public final GradientFillBuilder<T> tileMode(
					EnumProperty<TileMode> tileMode) {
				this.tileMode = tileMode;
				return this;
			}

			public final GradientFillBuilder<T> leftTile(Percentage leftTile) {
				this.leftTile = leftTile;
				return this;
			}

			public final GradientFillBuilder<T> topTile(Percentage topTile) {
				this.topTile = topTile;
				return this;
			}

			public final GradientFillBuilder<T> rightTile(Percentage rightTile) {
				this.rightTile = rightTile;
				return this;
			}

			public final GradientFillBuilder<T> bottomTile(Percentage bottomTile) {
				this.bottomTile = bottomTile;
				return this;
			}

			public final GradientFillBuilder<T> opacity(Percentage opacity) {
				this.opacity = opacity;
				return this;
			}

			public final GradientFillBuilder<T> rotate(BooleanProperty rotate) {
				this.rotate = rotate;
				return this;
			}

			/**
			 * The built fill receives this builder's own lists, not copies, so stops added through
			 * the same builder after build also show up in that fill.
			 */
			public T build() {
				T gradientFill = create();
				gradientFill.stopColors = stopColors;
				gradientFill.stopPositions = stopPositions;
				gradientFill.focus = focus;
				gradientFill.tileMode = tileMode;
				gradientFill.leftTile = leftTile;
				gradientFill.topTile = topTile;
				gradientFill.rightTile = rightTile;
				gradientFill.bottomTile = bottomTile;
				gradientFill.opacity = opacity;
				gradientFill.gradientType = gradientType;
				gradientFill.rotate = rotate;
				// The diagnostic messages are built but never logged.
				if(gradientFill.stopColors.size() != gradientFill.stopPositions.size()){
					new StringBuilder("Maple Docs: Gradient Different Size : Colors ").append(gradientFill.stopColors.size())
							.append(" Positions ").append(gradientFill.stopPositions.size());
				} else if(gradientFill.stopColors.size() < 2 || gradientFill.stopPositions.size() < 2){
					new StringBuilder("Maple Docs: Gradient entry size : ").append(gradientFill.stopColors.size());
				}
				return gradientFill;
			}

			protected abstract T create();

			/**
			 * Loads this builder with deep copies of a gradient's non-null parts; positions are
			 * Floats and are added as they are. Stops are appended after any the builder already
			 * holds, and a null argument leaves the builder unchanged.
			 */
			protected final void copyFrom(GradientFill gradientFill) throws CloneNotSupportedException {
				if(gradientFill == null) return;
				if(gradientFill.stopColors != null){
					for(ColorValue color : gradientFill.stopColors) {
						this.addStopColor(color.copy());
					}
				}
				if(gradientFill.stopPositions != null){
					for(Float position : gradientFill.stopPositions) {
						this.addStopPosition(position);
					}
				}
				if(gradientFill.focus != null)
					this.focus = gradientFill.focus.copy();
				if(gradientFill.tileMode != null)
					this.tileMode = gradientFill.tileMode.copy();
				if(gradientFill.leftTile != null)
					this.leftTile = gradientFill.leftTile.copy();
				if(gradientFill.topTile != null)
					this.topTile = gradientFill.topTile.copy();
				if(gradientFill.rightTile != null)
					this.rightTile = gradientFill.rightTile.copy();
				if(gradientFill.bottomTile != null)
					this.bottomTile = gradientFill.bottomTile.copy();
				if(gradientFill.opacity != null)
					this.opacity = gradientFill.opacity.copy();
				if(gradientFill.rotate != null)
					this.rotate = gradientFill.rotate.copy();
				if(gradientFill.gradientType != null)
					this.gradientType = gradientFill.gradientType.copy();
				// The check runs on this builder's lists after copying. For 3 colors and 2
				// positions it logs "Gradient Different Size : Colors 3 Positions 2" at info level
				// and prints a stack trace; fewer than two stops are reported the same way.
				if(stopColors.size() != stopPositions.size()){
					Log.i("Maple Docs", "Gradient Different Size : Colors " + stopColors.size() + " Positions "
							+ stopPositions.size());
					new Throwable().printStackTrace();
				} else if(stopColors.size() < 2 || stopPositions.size() < 2){
					Log.i("Maple Docs", "Gradient color size : " + stopColors.size() + "Gradient position size : " + stopPositions.size());
					new Throwable().printStackTrace();
				}
			}
		}

	}

	/**
	 * A gradient along a straight line, which adds an angle and a scaled flag to the shared
	 * gradient parts.
	 */
	public static final class LinearGradientFill extends GradientFill {
		public Degree degree;
		public BooleanProperty scaled;
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			// copyFrom copies the shared parts, then the linear-only fields are copied, and
			// buildLinearGradientFill combines them into the new fill.
			LinearGradientFillBuilder builder = new LinearGradientFillBuilder();
			builder.copyFrom(this);
			if(degree != null)
				builder.degree = degree.copy();
			if(scaled != null)
				builder.scaled = scaled.copy();
			return builder.buildLinearGradientFill();
		}
		
		protected LinearGradientFill() {
		}

		@Override
		public final boolean isSameAs(final DocAttribute r) {
			return r instanceof LinearGradientFill
					&& super.isSameAs(r)
					&& this.degree.isSameAs(((LinearGradientFill) r).degree)
					&& this.scaled.isSameAs(((LinearGradientFill) r).scaled);
		}

		@Override
		public final String toString() {
			return "LinearGradientFill: [" + super.toString() + ", degree="
					+ this.degree + ", " + "scaled=" + this.scaled + "]";
		}

		public static final class LinearGradientFillBuilder extends
				GradientFillBuilder<LinearGradientFill> {
			public Degree degree;
			public BooleanProperty scaled;

			@Override
			protected final LinearGradientFill create() {
				return new LinearGradientFill();
			}

			@Override
			public final LinearGradientFill build() {
				return buildLinearGradientFill();
			}

			public final LinearGradientFill buildLinearGradientFill() {
				// Calls the base build directly, not build, because build here delegates back to
				// this method.
				LinearGradientFill linearGradientFill = super.build();
				linearGradientFill.degree = degree;
				linearGradientFill.scaled = scaled;
				return linearGradientFill;
			}

		}

	}

	/**
	 * A gradient shaped by a shade type, which adds four offsets to the shared gradient parts.
	 */
	public static final class PathGradientFill extends GradientFill {
		public EnumProperty<ShapeGeometry> shadeType;
		public Percentage leftOffset;
		public Percentage topOffset;
		public Percentage rightOffset;
		public Percentage bottomOffset;

		@Override
		public final Fill copy() throws CloneNotSupportedException {
			// The shared parts come from copyFrom, then each non-null path-only field is copied
			// into the builder.
			PathGradientFillBuilder builder = new PathGradientFillBuilder();
			builder.copyFrom(this);
			if(shadeType != null)
				builder.shadeType = shadeType.copy();
			if(leftOffset != null)
				builder.leftOffset = leftOffset.copy();
			if(topOffset != null)
				builder.topOffset = topOffset.copy();
			if(rightOffset != null)
				builder.rightOffset = rightOffset.copy();
			if(bottomOffset != null)
				builder.bottomOffset = bottomOffset.copy();
			return builder.buildPathGradientFill();
		}
		
		protected PathGradientFill() {
		}

		@Override
		public final boolean isSameAs(final DocAttribute r) {
			return r instanceof PathGradientFill
					&& super.isSameAs(r)
					&& this.shadeType.isSameAs((((PathGradientFill) r).shadeType))
					&& this.leftOffset.isSameAs((((PathGradientFill) r).leftOffset))
					&& this.topOffset.isSameAs((((PathGradientFill) r).topOffset))
					&& this.rightOffset.isSameAs((((PathGradientFill) r).rightOffset))
					&& this.bottomOffset
							.isSameAs((((PathGradientFill) r).bottomOffset));
		}

		@Override
		public final String toString() {
			return "PathGradientFill: [" + super.toString() + ", shadeType="
					+ this.shadeType + ", " + "leftOffset=" + this.leftOffset
					+ ", " + "topOffset=" + this.topOffset + ", "
					+ "rightOffset=" + this.rightOffset + ", "
					+ "bottomOffset" + this.bottomOffset + "]";
		}

		public static final class PathGradientFillBuilder extends
				GradientFillBuilder<PathGradientFill> {
			public EnumProperty<ShapeGeometry> shadeType;
			public Percentage leftOffset;
			public Percentage topOffset;
			public Percentage rightOffset;
			public Percentage bottomOffset;

			@Override
			protected final PathGradientFill create() {
				return new PathGradientFill();
			}

			@Override
			public final PathGradientFill build() {
				// Overridden so that the base build path also sets the shade type and offsets.
				return buildPathGradientFill();
			}

			public final PathGradientFill buildPathGradientFill() {
				// Calls the base build directly, because build here delegates back to this method.
				PathGradientFill pathGradientFill = super.build();
				pathGradientFill.shadeType = shadeType;
				pathGradientFill.leftOffset = leftOffset;
				pathGradientFill.topOffset = topOffset;
				pathGradientFill.rightOffset = rightOffset;
				pathGradientFill.bottomOffset = bottomOffset;
				return pathGradientFill;
			}

		}
	}

	/**
	 * A two-color pattern identified either by patternId or by patternType. Each constructor sets
	 * only one of the two and leaves the other null.
	 */
	public static final class PatternFill extends Fill {
		public CellType patternId;
		public FormatKind patternType;
		public ColorValue bgColor;
		public ColorValue fgColor;
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			Fill pattern = null;
			CellType cpyPatternId = null;
			FormatKind cpyPatternType= null;
			ColorValue cpyBgColor = null;
			ColorValue cpyFgColor = null;
			Percentage cpyOpacity = null;
			if(patternId != null)
				cpyPatternId = patternId.copy();
			if(patternType != null)
				cpyPatternType= patternType;
			if(bgColor != null)
				cpyBgColor = bgColor.copy();
			if(fgColor != null)
				cpyFgColor = fgColor.copy();
			if(opacity != null)
				cpyOpacity = opacity.copy();
			
			// patternId takes precedence; patternType is carried into the copy only when there is
			// no patternId.
			if(cpyPatternId != null)
				pattern = new PatternFill(cpyPatternId, cpyBgColor, cpyFgColor, cpyOpacity);
			else if(cpyPatternType != null)
				pattern = new PatternFill(cpyPatternType, cpyBgColor, cpyFgColor, cpyOpacity);
			if(rotate != null)
				pattern.setRotate(rotate.copy());

			return pattern;
		}

		/**
		 * Constructors without an opacity argument leave opacity null.
		 */
		public PatternFill(CellType patternId, ColorValue bgColor,
				ColorValue fgColor) {
			this.patternId = patternId;
			this.bgColor = bgColor;
			this.fgColor = fgColor;
		}

		public PatternFill(FormatKind patternType, ColorValue bgColor,
				ColorValue fgColor) {
			this.patternType = patternType;
			this.bgColor = bgColor;
			this.fgColor = fgColor;
		}

		public PatternFill(CellType patternId, ColorValue bgColor,
				ColorValue fgColor, Percentage opacity) {
			super(opacity);
			this.patternId = patternId;
			this.bgColor = bgColor;
			this.fgColor = fgColor;
		}

		public PatternFill(FormatKind patternType, ColorValue bgColor,
				ColorValue fgColor, Percentage opacity) {
			super(opacity);
			this.patternType = patternType;
			this.bgColor = bgColor;
			this.fgColor = fgColor;
		}

		@Override
		public final int hashCode() {
			// Combines the four pattern fields with the multiplier 31, counting null as 0; opacity
			// and rotate are left out. With every field null, the result is 31*31*31*31 = 923521.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((bgColor == null) ? 0 : bgColor.hashCode());
			result = prime * result + ((fgColor == null) ? 0 : fgColor.hashCode());
			result = prime * result + ((patternId == null) ? 0 : patternId.hashCode());
			result = prime * result + ((patternType == null) ? 0 : patternType.hashCode());
			return result;
		}
		
		@Override
		public final boolean isSameAs(DocAttribute r) {
			return r instanceof PatternFill
					&& super.isSameAs(r)
					&& same(this.bgColor, ((PatternFill) r).bgColor)
					&& same(this.fgColor, ((PatternFill) r).fgColor)
					&& (this.patternId == null ? 
							(this.patternType == null || this.patternType
							.equals(((PatternFill) r).patternType))
							: this.patternId.isSameAs(((PatternFill) r).patternId));
		}

		@Override
		public final String toString() {
			return "PatternFill: [" +
					super.toString() + ", " +
					"patternId=" + this.patternId + ", " +
					"patternEnum=" + this.patternType + ", " +
					"bgColor=" + this.bgColor + ", " +
					"fgColor=" + this.fgColor +
					"]";
		}

	}

	/**
	 * A fill of a single color.
	 */
	public static final class SolidFill extends Fill {
		protected ColorValue fillColor;
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			SolidFill fill = null;
			// Without a fillColor, null is returned. Otherwise opacity and rotate are also copied
			// onto the new fill when present.
			if(fillColor != null) {
				fill = new SolidFill(this.fillColor.copy());
				if(opacity != null)
					fill.setOpacity(this.opacity.copy());
				if(rotate != null)
					fill.setRotate(this.rotate.copy());
			}
			return fill;
		}

		public SolidFill(ColorValue fillColor) {
			this.fillColor = fillColor;
		}

		public SolidFill(ColorValue fillColor, Percentage opacity) {
			super(opacity);
			this.fillColor = fillColor;
		}

		public final ColorValue getFillColor() {
			return fillColor;
		}

		@Override
		public final boolean isSameAs(final DocAttribute r) {
			return r instanceof SolidFill && super.isSameAs(r) &&
					((SolidFill)r).fillColor.isSameAs(fillColor);
		}

		@Override
		public final String toString() {
			return "SolidFill: [" + super.toString() + ", fillColor="
					+ this.fillColor + "]";
		}
	}

	/**
	 * The private constructor is called only for NO_FILL, and both copy and getInstance return
	 * that instance.
	 */
	public static class NoFill extends Fill {
		
		@Override
		public final Fill copy() throws CloneNotSupportedException {
			return NO_FILL;
		}
		
		private NoFill() {
		}

		private static final NoFill NO_FILL = new NoFill();

		public static final NoFill getInstance() {
			return NO_FILL;
		}

		@Override
		public final boolean isSameAs(final DocAttribute r) {
			// Comparing identity works here because copy hands back the same instance.
			return this == r;
		}

		@Override
		public String toString() {
			return "NoFill";
		}
	}

	/**
	 * These are compared in isSameAs and printed in toString here for all variants.
	 */
	protected BooleanProperty rotate;
	protected Percentage opacity;
	
	protected Fill() {
	}

	protected Fill(Percentage opacity) {
		this.opacity = opacity;
	}

	public final Percentage getOpacity() {
		return opacity;
	}

	public final void setOpacity(Percentage opacity) {
		this.opacity = opacity;
	}

	public final void setRotate(BooleanProperty rotate) {
		this.rotate = rotate;
	}

	public final BooleanProperty getRotate() {
		return rotate;
	}

	/**
	 * Default implementation - inheritors must override it to return true if needed.
	 */
	public boolean isFollowText() {
		return false;
	}

	@Override
	public boolean isSameAs(DocAttribute r) {
		// Every variant except NoFill calls this check: the argument must be a Fill with the same
		// opacity and rotate.
		return r instanceof Fill &&
				same(this.opacity, ((Fill) r).opacity)
				&& same(this.rotate, ((Fill) r).rotate);
	}

	@Override
	public String toString() {
		return "fillOpacity=" + opacity + ", isRotate=" + rotate;
	}

	/**
	 * Each variant decides what its copy is; depending on the variant, the result can be a new
	 * object, a shared instance or null.
	 */
	public abstract Fill copy() throws CloneNotSupportedException;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
