/*
 * Abstract node of a shape layout tree that wraps a ShapeProperty and reads or writes its
 * sub-objects. Size, position and inset getters run stored measures through UnitConverter.
 * setOffset records a layout position, and getCornerPoints uses it for floating and inline wraps.
 * getCornerPoints and getBoundsRect both build a Matrix in a fixed order: flip about the box
 * centre, translate, then rotate about the placed centre. Subclasses implement the tree
 * operations, and clone delegates to their copyNode.
 */
package com.lanrobex.office.word.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.lanrobex.office.graphics.geom.Region;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.GeometryPath;
import com.lanrobex.office.word.path.context.ShapeContext;
import com.lanrobex.office.word.path.defaults.DefaultValues;
import com.lanrobex.office.word.shape.body.FloatingWrapBody;
import com.lanrobex.office.word.shape.body.TextWrapperBody;

import java.io.Serializable;
import java.util.List;

public abstract class LayoutItem implements Serializable, Cloneable {

	protected boolean selected = false;
	/**
	 * Kept by reference, so the setters below write into this ShapeProperty and any other holder
	 * of it sees the change.
	 */
	protected ShapeProperty geometry;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Routing clone through copyNode lets each subclass decide how deep the copy goes, instead
		// of relying on Object.clone's field copy.
		return this.copyNode();
	}

	public LayoutItem(ShapeProperty geometry) {
		this.geometry = geometry;
	}

	/**
	 * Layout position set through setOffset; getCornerPoints uses it as the origin for floating
	 * wraps and as the centring target for Inline and TopAndBottom.
	 */
	protected float offsetX;

	protected float offsetY;

	public final boolean isSelected() {
		return selected;
	}

	public final ShapeType getShapeType() {
		// Dereferences shapePropertyType without the null check that isInlineImage makes.
		return this.geometry.shapePropertyType.getValue();
	}

	/**
	 * An inline image qualifies only when it is neither rotated nor flipped and
	 * its line has no pattern, gradient or translucent solid fill.
	 */
	public final boolean isInlineImage() {
		if (this.geometry.shapePropertyType == null || ShapeType.InlineImage != this.geometry.shapePropertyType.getValue()) {
			return false;
		}
		boolean transformed = this.getRotationDegrees() != 0 || this.isFlipV() || this.isFlipH();
		boolean patternFill = this.getPositionV() != null && this.getPositionV().fill != null
				&& Fill.PatternFill.class.isInstance(this.getPositionV().fill);
		boolean gradientFill = this.getPositionV() != null && this.getPositionV().fill != null
				&& Fill.GradientFill.class.isInstance(this.getPositionV().fill);
		// A missing opacity is accepted; only a solid fill whose opacity value differs from 100000
		// disqualifies.
		boolean translucentSolidFill = this.getPositionV() != null
				&& this.getPositionV().fill != null
				&& Fill.SolidFill.class.isInstance(this.getPositionV().fill)
				&& ((Fill.SolidFill) this.getPositionV().fill).getOpacity() != null
				&& ((Fill.SolidFill) this.getPositionV().fill).getOpacity().value != 100000;
		return !transformed && !patternFill && !gradientFill && !translucentSolidFill;
	}

	public final boolean isTextWrapper() {
		return TextWrapperBody.class.isInstance(this.geometry.shapeGeometry);
	}

	public final boolean isFloatingTextWrap() {
		return FloatingWrapBody.class.isInstance(this.geometry.shapeGeometry);
	}

	public final boolean hasShapeProps() {
		// Tests aroundType, which getWrapType and getCornerPoints read without a check, so call
		// this first. shapeTransform itself must be non-null.
		return this.geometry.shapeTransform.aroundType != null;
	}

	public final String getShapeId() {
		// Throws if shapeId is null; hasShapeId is the guard.
		return this.geometry.shapeId.value;
	}

	public final boolean hasShapeId() {
		return this.geometry.shapeId != null;
	}

	public final short getShapeTypeCode() {
		// Narrowing cast: a value outside the short range wraps around.
		return (short) this.geometry.shapeType.value;
	}

	public final WrapType getWrapType() {
		return this.geometry.shapeTransform.aroundType.getValue();
	}

	private boolean hasWrapInfo() {
		// Checks both levels so that isInlineWrap and isTopAndBottomWrap return false, rather than
		// throwing, when wrap data is absent.
		return this.geometry.shapeTransform != null && this.geometry.shapeTransform.shapeWrap != null;
	}

	public final com.lanrobex.office.wio.docmodel.geometry.WrapType getWrapSpec() {
		return this.geometry.shapeTransform.shapeWrap;
	}

	public final boolean isInlineWrap() {
		return this.hasWrapInfo() && WrapType.Inline == this.geometry.shapeTransform.shapeWrap.getAroundType().getValue();
	}

	public final boolean isTopAndBottomWrap() {
		return this.hasWrapInfo() && WrapType.TopAndBottom == this.geometry.shapeTransform.shapeWrap.getAroundType().getValue();
	}

	public final LockProperty getPositionH() {
		return this.geometry.shapeProtection;
	}

	public final TransformProperty getShapeProps() {
		return this.geometry.shapeTransform;
	}

	public final GeometryBase getTextProps() {
		return this.geometry.shapeGeometry.getTextProps();
	}

	public final ShapeContext getBorderProps() {
		return this.geometry.shapeGeometry;
	}

	/** The item has an outline, a preset or a path of its own. */
	public final boolean isShape() {
		return this.geometry.shapeGeometry != null;
	}

	/** The outline is a path of the item's own. */
	public final boolean hasPathGeometry() {
		return this.geometry.shapeGeometry instanceof GeometryPath;
	}

	/** The outline is a preset with its adjust values. */
	public final boolean hasShapeDefaults() {
		return this.geometry.shapeGeometry instanceof DefaultValues;
	}

	public final Fill getFillProps() {
		return this.geometry.shapeFill;
	}

	public final LineProperty getPositionV() {
		return this.geometry.shapeOutline;
	}

	public final ShapeText getTransform() {
		return this.geometry.shapeText;
	}

	public final boolean hasTransform() {
		// Guard for the inset getters below, which read shapeText through getTransform without
		// checking it.
		return this.geometry.shapeText != null && this.geometry.shapeText.textFormat != null;
	}

	public final long getExtentX() {
		return UnitConverter.convertValue(this.getTransform().leftInset);
	}

	public final long getExtentY() {
		return UnitConverter.convertValue(this.getTransform().topInset);
	}

	public final long getOffsetEmuX() {
		return UnitConverter.convertValue(this.getTransform().rightInset);
	}

	public final long getOffsetEmuY() {
		return UnitConverter.convertValue(this.getTransform().bottomInset);
	}

	public final float getOffsetX() {
		return this.offsetX;
	}

	public final float getOffsetY() {
		return this.offsetY;
	}

	public final long getWidthEmu() {
		return UnitConverter.convertValue(this.getShapeProps().width);
	}

	public final long getHeightEmu() {
		return UnitConverter.convertValue(this.getShapeProps().height);
	}

	public final long getLeftEmu() {
		return UnitConverter.convertValue(this.getShapeProps().offsetX);
	}

	public final long getTopEmu() {
		return UnitConverter.convertValue(this.getShapeProps().offsetY);
	}

	public final long getRotationSpan() {
		return UnitConverter.convertValue(this.getShapeProps().childOffsetX);
	}

	public final long getRotationSpanY() {
		return UnitConverter.convertValue(this.getShapeProps().childOffsetY);
	}

	public final float getRotationDegrees() {
		// Divides the stored rotation by 60000; for example, a stored 5400000 gives 90.
		return this.getShapeProps().rotation.value / 60000;
	}

	public final boolean isFlipH() {
		return this.getShapeProps().horizontalFlip.value;
	}

	public final boolean isFlipV() {
		return this.getShapeProps().verticalFlip.value;
	}

	public final boolean isQuarterTurn() {
		final float angle = this.getRotationDegrees();
		final boolean hFlip = this.isFlipH();
		final boolean vFlip = this.isFlipV();
		// Angles strictly between 45 and 135, or between 225 and 315, always count. Exactly 45 or
		// 225 counts when both flips or neither are set, and exactly 135 or 315 counts when just
		// one flip is set. So 90 gives true, while 45 with only a horizontal flip gives false.
		return (45 < angle && angle < 135) || (225 < angle && angle < 315) || (hFlip && vFlip && (angle == 45 || angle == 225))
				|| (!hFlip && !vFlip && (angle == 45 || angle == 225)) || (hFlip && !vFlip && (angle == 135 || angle == 315))
				|| (!hFlip && vFlip && (angle == 135 || angle == 315));
	}

	public final ShapeProperty getGeometry() {
		return this.geometry;
	}

	/**
	 * Returns ten floats mapped through the matrix: the top-left, top-right, bottom-left and
	 * bottom-right corners, then a point at local x = w/2, y = -50 above the top edge.
	 */
	public final float[] getCornerPoints() {
		Matrix matrix = new Matrix();

		float x = this.getLeftEmu();
		float y = this.getTopEmu();
		float w = this.getWidthEmu();
		float h = this.getHeightEmu();
		float rotateAngle = this.getRotationDegrees();

		// Each postScale, postTranslate and postRotate applies after the earlier ones, so the
		// flips happen in local box space before the box is placed. The w > 0 and h > 0 checks
		// skip a flip for a zero-size box.
		matrix.reset();
		// 水平对称
		if (this.isFlipH() && w > 0)
			matrix.postScale(-1, 1, (float) w / 2, 0);
		// 垂直对称
		if (this.isFlipV() && h > 0)
			matrix.postScale(1, -1, 0, (float) h / 2);

		// text wrapping 设定
		WrapType type = this.getWrapType();
		// Floating wraps place the shape at the layout offset instead of its stored position. The
		// rotation below pivots on the centre at that offset.
		if (WrapType.LineInTextBelow == type || WrapType.FloatOverText == type || WrapType.Square == type || WrapType.Tight == type
				|| WrapType.Through == type) { // type 为 float
			// For these wrap types the stored position is replaced by the layout offset, so the
			// rotation pivot also moves there.
			matrix.postTranslate(this.offsetX, this.offsetY);
			x = this.offsetX;
			y = this.offsetY;
		} else {
			matrix.postTranslate(x, y);
		}

		// 旋转绕中心点
		matrix.postRotate(rotateAngle, x + (float) w / 2, y + (float) h / 2);

		// Shifts the shape so that its rotated centre lands half the axis-aligned bounds in from
		// the offset. For example, bounds width 200, offsetX 10, x 100 and w 100 give 100 + 10 -
		// 150 = -40.
		if (WrapType.Inline == type || WrapType.TopAndBottom == type) {

			Region rect = this.getBoundsRect();

			float offsetXLocal = rect.width / 2L + this.offsetX - (x + (float) w / 2);
			float offsetYLocal = rect.height / 2L + this.offsetY - (y + (float) h / 2);
			matrix.postTranslate(offsetXLocal, offsetYLocal);
		}

		float[] array = { 0, 0, w, 0, 0, h, w, h, (float) w / 2, -50 };

		matrix.mapPoints(array);
		return array;
	}

	/**
	 * Gives the axis-aligned box that holds the shape after its flips and rotation, for use as a
	 * layout footprint.
	 */
	public final Region getBoundsRect() {
		Matrix matrix = new Matrix();

		float x = this.getLeftEmu();
		float y = this.getTopEmu();
		float w = this.getWidthEmu();
		float h = this.getHeightEmu();
		float rotateAngle = this.getRotationDegrees();
		// 没有对称和旋转
		if (!this.isFlipH() && !this.isFlipV() && rotateAngle == 0) {
			Region.Builder builder = new Region.Builder(x, y, w, h);
			return builder.build();
		}

		matrix.reset();
		// 水平对称
		if (this.isFlipH() && w > 0)
			matrix.postScale(-1, 1, (float) w / 2, 0);
		// 垂直对称
		if (this.isFlipV() && h > 0)
			matrix.postScale(1, -1, 0, (float) h / 2);
		matrix.postTranslate(x, y);
		// 旋转绕中心点
		matrix.postRotate(rotateAngle, x + (float) w / 2, y + (float) h / 2);

		RectF textRect = new RectF(x, y, x + w, y + h);
		RectF rect = new RectF();
		// mapRect returns the axis-aligned bounds of the four mapped corners, so a 90-degree turn
		// swaps the width and height.
		matrix.mapRect(rect, textRect);

		x = rect.left;
		y = rect.top;
		w = rect.width();
		h = rect.height();

		Region.Builder builder = new Region.Builder(x, y, w, h);
		return builder.build();
	}

	public abstract List<LayoutItem> getChildren();

	public abstract boolean isLeaf();

	public abstract boolean isComposite();

	public abstract LayoutItem copyNode() throws CloneNotSupportedException;

	public abstract void markSelected();

	public abstract void deselectNode();

	public final void setBlockAlign(StringProperty blockAlign) {
		// Replaces the shape id property; the other setters below write width, height, the
		// horizontal and vertical flips, and the rotation of shapeTransform, in that order.
		this.geometry.shapeId = blockAlign;

	}

	public final void setWrapMode(Measure measure) {
		this.geometry.shapeTransform.width = measure;
	}

	public final void setWrapText(Measure measure) {
		this.geometry.shapeTransform.height = measure;

	}

	public final void setLeftMargin(BooleanProperty flipH) {
		this.geometry.shapeTransform.horizontalFlip = flipH;

	}

	public final void setRightMargin(BooleanProperty flipV) {
		this.geometry.shapeTransform.verticalFlip = flipV;

	}

	public final void setWrapSpec(Degree angle) {
		this.geometry.shapeTransform.rotation = angle;
	}

	public final void setOffset(float x, float y) {
		// Nothing else in LayoutItem writes these, and getCornerPoints reads them on each call.
		this.offsetX = x;
		this.offsetY = y;
	}
}
