/*
 * Renders a document shape from its geometry paths and draws the shape's own text on top. The
 * constructor stores the shape size in the item's text properties, builds and lays out a
 * GeometryView when the item has a transform, and prepares the fill and stroke paints through
 * FillPainter and StrokePainter. draw turns each Path2 command list into one reusable Android
 * Path, scaling from the path's own coordinate size to the stored size, then fills and strokes it.
 * A selected item has its paints rebuilt on the next draw and is then deselected. Hit testing uses
 * the item's bounds, while the text-edit and reset calls act only when a GeometryView exists.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

import com.lanrobex.office.graphics.geom.Region;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.path.ColorFilters;
import com.lanrobex.office.word.path.IntRect;
import com.lanrobex.office.word.path.Path2;
import com.lanrobex.office.word.path.PathElement;
import com.lanrobex.office.word.path.ArcToCommand;
import com.lanrobex.office.word.path.ArcSegment;
import com.lanrobex.office.word.path.CloseCommand;
import com.lanrobex.office.word.path.CubicBezierCommand;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.QuadCurveTo;
import com.lanrobex.office.word.render.LayoutItem;

import java.util.List;

public final class GeometryDrawable extends ShapeDrawable {

	/** Paint object used for stroking the geometry path */
	private Paint strokePaint = new Paint();

	/** Paint object used for rendering the geometry path fill */
	private Paint fillPaint = new Paint();

	/**
	 * Filled in by FillPainter next to fillPaint; draw strokes a rectangle around the whole path
	 * area with it when the item's fill is a group fill.
	 */
	private Paint outlinePaint = new Paint();

	/**
	 * One Path reused for every Path2 in draw, which resets it first.
	 */
	private Path path = new Path();

	/**
	 * Oval bounds reused by each arc command in draw.
	 */
	private RectF pathBounds = new RectF();

	/**
	 * Stays null unless the item has a transform, so every use checks for null first.
	 */
	public GeometryView geometryView;

	public GeometryDrawable(int position, LayoutItem box, DocumentInfo d,
			ImageLoader l, DrawableGroup parent, boolean isTextShape) {
		// Sets up the item, document and loader that the steps below read.
		super(position, box, d, l, parent, isTextShape);
		if (item.hasTransform())
			geometryView = new GeometryView(this, item.getTransform().textFormat);

		// Stores the scaled shape size; draw reads it back through getX and getY as the size each
		// path is scaled to.
		item.getTextProps().setPoint(item.getWidthEmu() * getScaleX(),
				item.getHeightEmu() * getScaleY());

		if (geometryView != null) {
			geometryView.load();
		}

		// Both paints are built from the scaled width and height, and draw rebuilds them in the
		// same order when the item is selected.
		applyFill();
		applyStroke();
	}

	final public IntRect getContentRect() {
		// Returns null when there are no text properties or no text rectangle.
		if (item.getTextProps() == null)
			return null;
		IntRect insets = item.getTextProps().getTextRect();
		if (insets == null)
			return null;

		// Math.round gives a long, so each value is cast back to int. Example: extent 100 at scale
		// 0.5 gives 50.
		int w = (int) Math.round(item.getExtentX() * getScaleX());
		int h = (int) Math.round(item.getExtentY() * getScaleY());
		int offset_x = (int) Math.round(item.getOffsetEmuX() * getScaleX());
		int offset_y = (int) Math.round(item.getOffsetEmuY() * getScaleY());
		// Example: w 100, h 50, insets left 5, top 3, width 90, height 40, offsets 10 and 4 give
		// the arguments (105, 53, 85, 39).
		return new IntRect(w + insets.left, h + insets.top, insets.left
				+ insets.width() - offset_x, insets.top + insets.height()
				- offset_y);
	}

	private void applyFill() {
		// Starts from an opaque, anti-aliased white fill, which FillPainter then sets up from the
		// item's fill properties and the document's first shape.
		fillPaint.reset();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAlpha(255);

		FillPainter fillHelper = new FillPainter();
		fillHelper.applyFill(getPosition(),
				fillPaint,
				outlinePaint, item.getFillProps(),
				document.getShapeAt(0),
				document, loader, (float) (item.getWidthEmu() * getScaleX()),
				(float) (item.getHeightEmu() * getScaleY()));
	}

	private void applyStroke() {
		// Starts from an anti-aliased black stroke, which StrokePainter then sets up from the
		// item's vertical position and the document's first shape.
		strokePaint.reset();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setColor(Color.BLACK);

		StrokePainter fillHelper = new StrokePainter();
		fillHelper.apply(getPosition(),
				strokePaint,
				this.item.getPositionV(), document.getShapeAt(0),
				document, loader, (float) (item.getWidthEmu() * getScaleX()),
				(float) (item.getHeightEmu() * getScaleY()));

	}

	@Override
	public final void draw(Canvas canvas) {
		// Selection changes are applied here by rebuilding both paints; deselecting afterwards
		// means the rebuild happens once per selection.
		if (this.item.isSelected()) {
			applyFill();
			applyStroke();
			item.deselectNode();
		}
		// Matched by a restore on both the early return and the normal end.
		canvas.save();
		super.draw(canvas);
		List<Path2> paths = item.getTextProps().getPaths();
		// With no paths, only the shape's text is drawn.
		if (paths.isEmpty()) {
			if (item.hasTransform() && item.getTextProps() != null)
				this.geometryView.onDraw(canvas);
			canvas.restore();
			return;
		}
		for (Path2 path2 : paths) {
			path.reset();
			List<PathElement> elements = path2.commands;
			// Set while the next point starts a new subpath
			boolean modified = true;
			// Start point of the current subpath
			double lastX = 0, lastY = 0;
			// Position of last point
			double currX = 0, currY = 0;
			double pathWidth = item.getTextProps().getX();
			double pathHeight = item.getTextProps().getY();

			// A path without its own width or height uses the shape size, giving a scale of 1.
			double referenceWidth = path2.width == null ? pathWidth
					: path2.width;
			double referenceHeight = path2.height == null ? pathHeight
					: path2.height;

			// Example: shape width 200 and path width 100 give scaleX 2, so x 50 is drawn at 100.
			// A zero reference size gives infinity or NaN, and the scale then falls back to 1.
			double scaleX = pathWidth / referenceWidth;
			double scaleY = pathHeight / referenceHeight;
			if (Double.isNaN(scaleX) || Double.isInfinite(scaleX))
				scaleX = 1;

			if (Double.isNaN(scaleY) || Double.isInfinite(scaleY))
				scaleY = 1;

			for (int j = 0; j < elements.size(); j++) {
				PathElement element = elements.get(j);
				// Close returns the pen to the subpath's start point, and the next point starts a
				// new subpath.
				if (element instanceof CloseCommand) {

					path.close();
					modified = true;
					currX = lastX;
					currY = lastY;
				} else if (element instanceof LineTo) {
					LineTo move = (LineTo) element;
					double targetX = move.x * scaleX;
					double targetY = move.y * scaleY;

					// first point of a new subpath becomes its start point
					if (modified) {
						lastX = targetX;
						lastY = targetY;
						modified = false;
					}

					path.moveTo((float) targetX, (float) targetY);

					currX = targetX;
					currY = targetY;
				} else if (element instanceof LineToSegment) {
					LineToSegment range = (LineToSegment) element;
					double targetX = range.x * scaleX;
					double targetY = range.y * scaleY;

					if (modified) {
						lastX = targetX;
						lastY = targetY;
						modified = false;
					}

					path.lineTo((float) targetX, (float) targetY);

					currX = targetX;
					currY = targetY;
				} else if (element instanceof ArcSegment) {
					ArcSegment segment = (ArcSegment) element;
					double x0 = segment.x * scaleX;
					double y0 = segment.y * scaleY;
					double width0 = segment.width * scaleX;
					double height0 = segment.height * scaleY;
					// Angles are stored in 60000ths of a degree: 5400000 becomes 90.
					double startAngle0 = segment.startAngle / 60000.0;
					double sweepAngle0 = segment.swingAngle / 60000.0;

					// Clamping keeps the sweep strictly between -360 and 360 degrees.
					if (sweepAngle0 >= 0)
						sweepAngle0 = Math.min(sweepAngle0, 359.985);
					else if (sweepAngle0 < 0)
						sweepAngle0 = Math.max(sweepAngle0, -359.985);

					pathBounds.set((float) x0, (float) y0,
							(float) (x0 + width0), (float) (y0 + height0));

					path.arcTo(pathBounds, (float) startAngle0,
							(float) sweepAngle0);

				} else if (element instanceof ArcToCommand) {
					// Draws an arc with radii wr and hr that begins at the current pen point, so
					// the ellipse centre must be worked out backwards from currX and currY.
					ArcToCommand command = (ArcToCommand) element;
					double w = command.wr * scaleX;
					double h = command.hr * scaleY;
					double startAngle0 = command.startAngle / 60000.0;
					double sweepAngle0 = command.swingAngle / 60000.0;

					boolean clockwise = sweepAngle0 >= 0;

					double startAngleInRadian = Math.toRadians(startAngle0);
					double endAngleInRadian = Math.toRadians(startAngle0
							+ sweepAngle0);
					double sinArg = Math.sin(startAngleInRadian);
					double cosArg = Math.cos(startAngleInRadian);
					double sinDiff = Math.sin(endAngleInRadian);
					double cosDiff = Math.cos(endAngleInRadian);
					// Non-uniform scaling moves angles, so each one is remapped with atan2(sin *
					// scaleY / scaleX, cos). Example: scaleX 2, scaleY 1 and 45 degrees give
					// atan(0.5), about 26.57 degrees, while 90 degrees stays 90.
					if (scaleX != scaleY) {
						double wToHRatio = scaleY / scaleX;
						// adjust the angles for non-uniform scaling
						double sinSquared = sinArg * (wToHRatio);
						startAngleInRadian = Math.atan2(sinSquared, cosArg);

						sinSquared = sinDiff * (wToHRatio);
						endAngleInRadian = Math.atan2(sinSquared, cosDiff);
						sinArg = Math.sin(startAngleInRadian);
						cosArg = Math.cos(startAngleInRadian);
						sinDiff = Math.sin(endAngleInRadian);
						cosDiff = Math.cos(endAngleInRadian);
					}
					{
						// Turns the angle into the ellipse's parametric angle for radii w and h;
						// when w equals h it is the same angle.
						double angleWithRadius = Math.atan2(w * sinArg, h
								* cosArg);

						// ellipse center: current point minus the point on the
						// ellipse at the start angle
						double targetOrigX = currX - w * Math.cos(angleWithRadius);
						// Example: pen at (100, 50), w = h = 20 and start 0 degrees give centre
						// (80, 50) and oval (60, 30) to (100, 70).
						double targetOrigY = currY - h
								* Math.sin(angleWithRadius);

						double beginAngle = Math.atan2(w * sinArg, h * cosArg);
						double endAngle = Math.atan2(w * sinDiff, h * cosDiff);

						startAngle0 = Math.toDegrees(beginAngle);
						// The raw difference of two atan2 results can point the wrong way round
						// the ellipse, so it is corrected by the requested direction. Example:
						// start 0, sweep +270 ends at atan2 -90, giving -90, which the clockwise
						// branch turns into 270.
						sweepAngle0 = Math.toDegrees(endAngle) - startAngle0;

						if (clockwise) {
							if (sweepAngle0 <= 0)
								sweepAngle0 = 360 + sweepAngle0;
							sweepAngle0 = Math.min(sweepAngle0, 359.985);
						} else {
							if (sweepAngle0 >= 0)
								sweepAngle0 -= 360;
							sweepAngle0 = Math.max(sweepAngle0, -359.985);
						}

						pathBounds
								.set((float) (targetOrigX - w),
										(float) (targetOrigY - h),
										(float) (targetOrigX + w),
										(float) (targetOrigY + h));

						path.arcTo(pathBounds, (float) startAngle0,
								(float) sweepAngle0);

						// The end point is the ellipse point at the end angle; it becomes the
						// current point, from which a following arc command starts.
						double targetX = w
								* Math.cos(Math.atan2(w * sinDiff, cosDiff
										* h))
								+ targetOrigX;
						double targetY = h
								* Math.sin(Math.atan2(w * sinDiff, cosDiff
										* h))
								+ targetOrigY;

						// An arc that opens a subpath records its end point as the subpath start.
						if (modified) {
							lastX = targetX;
							lastY = targetY;
							modified = false;
						}
						currX = targetX;
						currY = targetY;
					}
				} else if (element instanceof QuadCurveTo) {
					QuadCurveTo quadCurve = (QuadCurveTo) element;
					// Control points and end point are scaled like every other coordinate; only
					// the end point moves the pen.
					double x1 = quadCurve.controlX * scaleX;
					double y1 = quadCurve.controlY * scaleY;
					double endQX = quadCurve.x * scaleX;
					double endQY = quadCurve.y * scaleY;
					path.quadTo((float) x1, (float) y1, (float) endQX,
							(float) endQY);

					double targetX = endQX;
					double targetY = endQY;

					if (modified) {
						lastX = targetX;
						lastY = targetY;
						modified = false;
					}

					currX = targetX;
					currY = targetY;
				} else if (element instanceof CubicBezierCommand) {
					CubicBezierCommand bezier = (CubicBezierCommand) element;
					double ctrlX1 = bezier.x1 * scaleX;
					double ctrlY1 = bezier.y1 * scaleY;
					double ctrlX2 = bezier.x2 * scaleX;
					double ctrlY2 = bezier.y2 * scaleY;
					double targetX = bezier.x3 * scaleX;
					double targetY = bezier.y3 * scaleY;

					path.cubicTo((float) ctrlX1, (float) ctrlY1, (float) ctrlX2,
							(float) ctrlY2, (float) targetX, (float) targetY);

					if (modified) {
						lastX = targetX;
						lastY = targetY;
						modified = false;
					}

					currX = targetX;
					currY = targetY;
				}
			}

			if (path2.fill != Path2.FillMode.None) {
				// A filter for the path's fill mode is applied only when the paint has none. The
				// old filter is put back afterwards so the next Path2 is not affected.
				ColorFilter oldFilter = fillPaint.getColorFilter();
				ColorFilter filter = ColorFilters.INSTANCE
						.createColorFilter(path2.fill);
				if (oldFilter == null && filter != null)
					fillPaint.setColorFilter(filter);

				// A group fill also strokes the full path-area rectangle with outlinePaint after
				// filling.
				if (Fill.GroupFill.class.isInstance(item.getFillProps())) {
					canvas.drawPath(path, fillPaint);
					Path p = new Path();
					p.addRect(new RectF(0, 0, (float) pathWidth,
							(float) pathHeight), Direction.CW);
					canvas.drawPath(p, outlinePaint);
				} else {
					canvas.drawPath(path, fillPaint);
				}
				fillPaint.setColorFilter(oldFilter);
			}
			// Stroking happens only for paths marked for stroke and comes after the fill, so the
			// outline stays visible.
			if (path2.stroke && strokePaint != null)
				canvas.drawPath(path, strokePaint);
		}

		// Text is drawn last, on top of the geometry and still inside the saved canvas state.
		if (item.hasTransform() && item.getTextProps() != null)
			this.geometryView.onDraw(canvas);

		canvas.restore();

	}

	/** Puts the caret at the start of the shape's text, to edit it. */
	public final void beginTextEdit() {
		if (geometryView != null) {
			geometryView.setSelection(0, 0);
		}
	}

	public final PageRange getLayout() {
		// Null when the shape has no text view.
		return geometryView != null ? geometryView.layout : null;
	}

	@Override
	public final void setWordView(WordView2 parentWordView) {
		// Only passed on when both the text view and the given view exist.
		if (geometryView != null && parentWordView != null)
			geometryView.setParentWordView(parentWordView);
	}

	@Override
	public final GeometryDrawable hitTest(int x, int y) {
		// Bounds are half-open, and empty or inverted bounds never hit. Example: left 10 and right
		// 20 accept x 10 but not x 20.
		Region bounds = this.item.getBoundsRect();
		if (bounds.left < bounds.right && bounds.top < bounds.bottom
				&& x >= bounds.left && x < bounds.right && y >= bounds.top
				&& y < bounds.bottom) {
			return this;
		}

		return null;
	}

	@Override
	public final void reset() {
		// Collapses the selection to offset 0 and hides the caret and cursor, then notifies state
		// and selection changes in that order.
		if (geometryView != null) {
			geometryView.setSelection(0, 0);
			geometryView.caretVisible = false;
			geometryView.cursorVisible = false;
			geometryView.onStateChanged();
			geometryView.onSelectionUpdated();
		}
	}

}
