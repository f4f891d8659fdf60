/*
 * Turns a document fill description into Android Paint state: applyFill picks a painter by the
 * fill's class, and the painter either sets a plain color or installs a Shader sized to the width
 * and height passed in. When nothing can be drawn, the painters set the color to 0 so the shape
 * renders transparent. Gradient fills read stop lists and edge offsets stored in
 * hundred-thousandths and build linear, radial or masked composite shaders. Pattern and picture
 * fills fetch bitmaps through an ImageLoader, either by request or by direct decode as the
 * cacheEnabled flag selects, and picture loads retry at smaller sizes. Static tables, built on
 * first use, map enum ordinals to the switch case numbers used below.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import com.google.common.base.Preconditions;
import com.lanrobex.office.pattern.PatternBitmaps;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.color.SchemeColorResolver;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.TileProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.IntProperty;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.input.ImageLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one per-instance flag; the ordinal lookup tables are static and shared by every instance.
 */
public final class FillPainter {
	// true: images are requested through the loader; false: decoded directly here
	private boolean cacheEnabled = true;

	/**
	 * Dispatches on the runtime class of fill and then applies the fill's opacity. For a
	 * GroupFill, blipPaint receives the picture layer and paint receives the background fill, so
	 * the caller draws blipPaint over paint. Width and height are the shape's size in pixels and
	 * set the shader geometry.
	 */
	public final void applyFill(int loadKey, final Paint paint, final Paint blipPaint, final Fill fill,
			final SchemeColorResolver colorResolver, final DocumentInfo propertiesTable, final ImageLoader imageLoader,
			final float width, final float height) {
		// A null fill leaves the paint exactly as the caller configured it.
		if (fill == null) {
			return;
		}
		if (Fill.NoFill.class.isInstance(fill)) {
			// Color 0 is fully transparent, so the shape body is not painted.
			paint.setColor(0);
		} else {
			if (Fill.SolidFill.class.isInstance(fill)) {
				applySolidFill(paint, (Fill.SolidFill) fill, colorResolver);
			} else if (Fill.GradientFill.class.isInstance(fill)) {
				applyGradientFill(paint, (Fill.GradientFill) fill, colorResolver, width, height);
			} else if (Fill.PatternFill.class.isInstance(fill)) {
				applyDuotoneFill(loadKey, paint, (Fill.PatternFill) fill, propertiesTable, imageLoader, colorResolver);
			} else if (Fill.BlipFill.class.isInstance(fill)) {
				applyBitmapFill(loadKey, paint, (Fill.BlipFill) fill, propertiesTable, imageLoader, width, height);
			} else if (Fill.GroupFill.class.isInstance(fill)) {
				final Fill.GroupFill groupFill = (Fill.GroupFill) fill;
				if (groupFill.blipFill != null) {
					// Reset clears any shader or color filter left from an earlier shape; opaque
					// white then lets the bitmap shader draw without tinting.
					blipPaint.reset();
					blipPaint.setAntiAlias(true);
					blipPaint.setStyle(Paint.Style.FILL);
					blipPaint.setColor(-1);
					blipPaint.setAlpha(255);
					applyBitmapFill(loadKey, blipPaint, groupFill.blipFill, propertiesTable, imageLoader, width, height);
				}
				// The background is painted into the main paint by recursion; passing null for
				// blipPaint assumes the back fill is not itself a group with a picture.
				applyFill(loadKey, paint, null, groupFill.backFill, colorResolver, propertiesTable, imageLoader, width,
						height);
			}
			// Gradient fills skip the opacity step below, so their colors keep the alpha resolved
			// for each stop.
			if (Fill.GradientFill.class.isInstance(fill)) {
				return;
			}
			if (fill.getOpacity() != null) {
				// Opacity is read as a percentage: 50 gives 255 * 0.5 = 127.5, truncated to 127.
				// It must come after the painter call because setColor replaces the alpha as well.
				paint.setAlpha((int) (255.0 * (fill.getOpacity().asDouble() / 100.0)));
			}
		}
	}

	/**
	 * Resolves the fill color, including any scheme reference, to packed ARGB and sets it
	 * directly; no shader is installed.
	 */
	static void applySolidFill(final Paint paint, final Fill.SolidFill solidFill, final SchemeColorResolver colorResolver) {
		final ColorValue fillColor = solidFill.getFillColor();
		paint.setColor(fillColor.toRgb(colorResolver));
	}

	/**
	 * Builds a gradient shader inside the rectangle left after the tile offsets are cut from a w
	 * by h box. Stop positions are stored in hundred-thousandths, so 50000 becomes 0.5. Linear
	 * fills become a horizontal or vertical gradient skewed to the requested angle; path fills
	 * become radial or tiled gradients. Stop lists must be non-empty and the position list at
	 * least as long as the color list.
	 */
	final void applyGradientFill(final Paint paint, final Fill.GradientFill gradientFill, final SchemeColorResolver resolver,
			final float w, final float h) {
		final List<ColorValue> stopColors = gradientFill.getStopColors();
		final List<Float> stopPositions = gradientFill.getStopPositions();
		final int stopCount = stopColors.size();
		final int[] colors = new int[stopCount];
		final float[] positions = new float[stopCount];
		// Colors and positions are paired so that sorting by position carries each color along
		// with it.
		final ColorStop[] stops = new ColorStop[stopCount];
		for (int i = 0; i < stopCount; ++i) {
			colors[i] = stopColors.get(i).toRgb(resolver);
			positions[i] = stopPositions.get(i) / 100000.0f;
			stops[i] = new ColorStop(colors[i], positions[i]);
		}
		// Android gradients expect positions in ascending order. Arrays.sort on objects is stable,
		// so stops at equal positions keep their input order.
		Arrays.sort(stops);
		for (int i = 0; i < stops.length; ++i) {
			colors[i] = stops[i].color;
			positions[i] = stops[i].position;
		}
		// Each offset trims that side of the box: with w = 200, a left offset of 10000 and a right
		// offset of 20000 give left = 20, right = 160, and a width of 140.
		final float left = offsetFraction(gradientFill.getLeftTile()) * w;
		final float right = (1.0f - offsetFraction(gradientFill.getRightTile())) * w;
		final float top = offsetFraction(gradientFill.getTopTile()) * h;
		final float bottom = (1.0f - offsetFraction(gradientFill.getBottomTile())) * h;
		GradientBounds gradientBounds = new GradientBounds();
		gradientBounds.left = left;
		gradientBounds.top = top;
		gradientBounds.right = right;
		gradientBounds.bottom = bottom;
		gradientBounds.width = right - left;
		gradientBounds.height = bottom - top;

		// An empty or inverted rectangle would make later divisions by width or height
		// meaningless, so the fill becomes transparent.
		if (gradientBounds.width <= 0.0f || gradientBounds.height <= 0.0f) {
			paint.setColor(0);
			return;
		}
		if (Fill.LinearGradientFill.class.isInstance(gradientFill)) {
			final Fill.LinearGradientFill linearGradientFill = (Fill.LinearGradientFill) gradientFill;
			// The angle is stored in 60000ths of a degree, so 2700000 becomes 45 degrees.
			float angle = linearGradientFill.degree.value / 60000.0f;
			final boolean adjustAngle = linearGradientFill.scaled.value;
			// Brings the angle into [0, 360); for example -90 becomes 270.
			angle = angle % 360;
			if (angle < 0.0f) {
				angle += 360.0f;
			}
			// With the scaled flag the angle is treated as drawn in a unit square and is
			// recomputed for the real rectangle's shape.
			if (adjustAngle) {
				// map the angle from unit-square space into the bounds' aspect ratio
				final float boundsWidth = gradientBounds.width;
				final float boundsHeight = gradientBounds.height;
				// For 200 by 100 bounds at 45 degrees, tan = 1 gives scaledTan = 2, and the
				// first-quadrant branch yields atan2(2, 1) = 63.43 degrees.
				final double scaledTan = boundsWidth * Math.tan(Math.toRadians(angle)) / boundsHeight;
				// The tangent is unbounded at 90 and 270, so these two angles are kept unchanged.
				if (angle == 90.0f) {
					angle = 90.0f;
				} else if (angle == 270.0f) {
					angle = 270.0f;
				} else if (angle < 90.0f) {
					angle = (float) Math.toDegrees(Math.atan2(scaledTan, 1.0));
				} else if (angle <= 180.0f) {
					// Second quadrant: at 135 degrees with the same 200 by 100 bounds, scaledTan =
					// -2 and atan2(2, -1) = 116.57 degrees.
					angle = (float) Math.toDegrees(Math.atan2(-scaledTan, -1.0));
				} else if (angle < 270.0f) {
					// Third quadrant: 225 degrees gives scaledTan = 2 and atan2(-2, -1) = -116.57,
					// which the wrap below turns into 243.43.
					angle = (float) Math.toDegrees(Math.atan2(-scaledTan, -1.0));
				} else {
					// Fourth quadrant: 315 degrees gives scaledTan = -2 and atan2(-2, 1) = -63.43,
					// which wraps to 296.57.
					angle = (float) Math.toDegrees(Math.atan2(scaledTan, 1.0));
				}
				// atan2 returns values in (-180, 180], so negative results are moved back into [0,
				// 360).
				if (angle < 0.0) {
					angle += 360.0f;
				}
			}
			// First- and third-quadrant angles start from a horizontal gradient; the other two
			// quadrants start from a vertical one. Each is then skewed to the angle.
			if ((angle >= 0.0f && angle < 90.0f) || (angle >= 180.0f && angle < 270.0f)) {
				LinearGradient shader;
				if (angle < 90.0f) {
					// Below 90 degrees the colors run from left to right; from 180 to 270 the same
					// gradient runs from right to left.
					shader = new LinearGradient(gradientBounds.left, 0.0f, gradientBounds.right, 0.0f, colors,
							positions, Shader.TileMode.MIRROR);
				} else {
					shader = new LinearGradient(gradientBounds.right, 0.0f, gradientBounds.left, 0.0f, colors,
							positions, Shader.TileMode.MIRROR);
				}
				// The horizontal stretch and the skew of -tan(angle) about (width, 0) tilt the
				// color bands. For 200 by 100 bounds at 45 degrees, scaleX = 1 + 100 * 1 / 200 =
				// 1.5 and skewX = -1; at 0 degrees the matrix is the identity.
				final double scaleX = 1.0 + gradientBounds.height * Math.tan(Math.toRadians(angle)) / gradientBounds.width;
				final Matrix matrix = new Matrix();
				matrix.postScale((float) scaleX, 1.0f, 0.0f, 0.0f);
				final float skewX = (float) (-Math.tan(Math.toRadians(angle)));
				matrix.postSkew(skewX, 0.0f, gradientBounds.width, 0.0f);
				shader.setLocalMatrix(matrix);
				paint.setShader(shader);
			} else if ((angle >= 90.0f && angle < 180.0f) || (angle >= 270.0f && angle < 360.0f)) {
				LinearGradient shader2;
				if (angle < 180.0f) {
					shader2 = new LinearGradient(0.0f, gradientBounds.top, 0.0f, gradientBounds.bottom, colors,
							positions, Shader.TileMode.MIRROR);
				} else {
					shader2 = new LinearGradient(0.0f, gradientBounds.bottom, 0.0f, gradientBounds.top, colors,
							positions, Shader.TileMode.MIRROR);
				}
				// The tilt is measured from the vertical: at 135 degrees with 200 by 100 bounds,
				// tan(45) = 1 gives scaleY = 1 + 200 / 100 = 3; at exactly 90 degrees scaleY is 1
				// and there is no skew.
				final double scaleY = 1.0 + gradientBounds.width * Math.tan(Math.toRadians(angle - 90.0f))
						/ gradientBounds.height;
				final Matrix matrix2 = new Matrix();
				matrix2.postScale(1.0f, (float) scaleY, 0.0f, 0.0f);
				matrix2.postSkew(0.0f, (float) Math.tan(Math.toRadians(angle - 90.0f)), gradientBounds.width,
						gradientBounds.height);
				shader2.setLocalMatrix(matrix2);
				paint.setShader(shader2);
			}
		} else {
			if (Fill.PathGradientFill.class.isInstance(gradientFill)) {
				final Fill.PathGradientFill pathGradientFill = (Fill.PathGradientFill) gradientFill;
				final ShapeGeometry shapeGeometry = pathGradientFill.shadeType.getValue();
				// The lookup turns the shade type into a case number; shade types with no entry
				// map to 0 and take the transparent default.
				switch (shapeKindIndex()[shapeGeometry.ordinal()]) {
				case 2: {
					// The radius is half the bounds' diagonal: 200 by 100 gives hypot = 223.6 and
					// a radius of 111.8.
					final float radius = (float) (Math.hypot(gradientBounds.width, gradientBounds.height) / 2.0);
					// The center is the midpoint between the left and right path offsets across
					// the full width w: a left offset of 20000 and no right offset with w = 200
					// give (0.2 + 1) * 100 = 120.
					final float centerX = (offsetFraction(pathGradientFill.leftOffset) + 1.0f - offsetFraction(pathGradientFill.rightOffset))
							* w / 2.0f;
					final float centerY = (offsetFraction(pathGradientFill.topOffset) + 1.0f - offsetFraction(pathGradientFill.bottomOffset))
							* h / 2.0f;
					final RadialGradient shader3 = new RadialGradient(centerX, centerY, radius, colors, positions,
							Shader.TileMode.MIRROR);
					paint.setShader(shader3);
					break;
				}
				// Case numbers 1 and 3 come from the table entries for Shape and Rectangle; both
				// use the banded rectangle construction.
				case 1:
				case 3:
					applyTiledGradient(paint, pathGradientFill, colors, positions, w, h, gradientBounds);
					break;
				default:
					paint.setColor(0);
					break;
				}
			} else {
				// Gradient subclasses other than linear and path fills are not drawn.
				paint.setColor(0);
			}
		}
	}

	/**
	 * Converts a hundred-thousandths value to a fraction, so 25000 becomes 0.25 and 100000 becomes
	 * 1.0. A missing value counts as zero offset.
	 */
	private static float offsetFraction(final Percentage value) {
		if (value == null) {
			return 0.0f;
		}
		return value.value / 100000.0f;
	}

	/**
	 * Builds a gradient that spreads outward from an inner rectangle, set by the path offsets,
	 * toward the gradient bounds. The area is split into side bands and four corners, and each
	 * corner is cut along its diagonal. Each piece is a linear gradient multiplied by a
	 * black-and-white mask, so it shows only inside its own region. The pieces are merged with
	 * LIGHTEN, which lets each piece's white region show through the others' black. If the inner
	 * rectangle does not lie inside the bounds, the fill is transparent.
	 */
	private void applyTiledGradient(final Paint paint, final Fill.PathGradientFill pathGradientFill,
			int[] colors, float[] positions, final float w, final float h, final GradientBounds gradientBounds) {
		// make sure the stops cover the full 0..1 range
		final boolean insertStart = positions[0] != 0.0f;
		final boolean insertEnd = positions[positions.length - 1] != 1.0f;
		if (insertStart || insertEnd) {
			final int extraStops = (insertStart ? 1 : 0) + (insertEnd ? 1 : 0);
			final float[] newPositions = new float[positions.length + extraStops];
			final int[] newColors = new int[extraStops + colors.length];
			if (insertStart) {
				newPositions[0] = 0.0f;
				newColors[0] = colors[0];
			}
			if (insertEnd) {
				newPositions[newPositions.length - 1] = 1.0f;
				newColors[newColors.length - 1] = colors[colors.length - 1];
			}
			final int offset = insertStart ? 1 : 0;
			// When a start stop is inserted, the original stops shift one slot to the right; the
			// end slot has already been filled.
			System.arraycopy(positions, 0, newPositions, offset, positions.length);
			System.arraycopy(colors, 0, newColors, offset, colors.length);
			positions = newPositions;
			colors = newColors;
		}
		// The inner rectangle is measured against the full w by h box, not against the trimmed
		// gradient bounds.
		final float pathLeft = w * offsetFraction(pathGradientFill.leftOffset);
		final float pathTop = h * offsetFraction(pathGradientFill.topOffset);
		final float pathRight = w * (1.0f - offsetFraction(pathGradientFill.rightOffset));
		final float pathBottom = h * (1.0f - offsetFraction(pathGradientFill.bottomOffset));
		// Equal edges are allowed here, so the inner rectangle may collapse to a line or a point.
		if (gradientBounds.left <= pathLeft && pathLeft <= pathRight && pathRight <= gradientBounds.right) {
			if (gradientBounds.top <= pathTop && pathTop <= pathBottom && pathBottom <= gradientBounds.bottom) {
				final boolean tileY = pathTop < pathBottom;
				final boolean tileX = pathLeft < pathRight;
				// Edges are widened by one pixel and then turned into fractions of the bounds.
				// With bounds top 0 and height 100, a pathTop of 40 gives (39 - 0) / 100 = 0.39.
				final float checkerTop = normalizeX(pathTop - 1.0f, gradientBounds);
				final float checkerLeft = normalizeY(pathLeft - 1.0f, gradientBounds);
				final float checkerBottom = normalizeX(1.0f + pathBottom, gradientBounds);
				final float checkerRight = normalizeY(1.0f + pathRight, gradientBounds);
				Shader shader = null;
				// black/white masks restrict each band to its side of the inner rectangle
				if (tileX) {
					// The horizontal mask is black outside [checkerLeft, checkerRight] and white
					// inside, which confines the rows gradient to the inner rectangle's columns.
					final int[] checkerColors = new int[6];
					checkerColors[1] = (checkerColors[0] = -16777216);
					checkerColors[2] = (checkerColors[3] = -1);
					checkerColors[4] = (checkerColors[5] = -16777216);
					final float[] checkerPositions = { 0.0f, checkerLeft, checkerLeft, checkerRight, checkerRight, 1.0f };
					final LinearGradient checkerX = new LinearGradient(gradientBounds.left, 0.0f, gradientBounds.right,
							0.0f, checkerColors, checkerPositions, Shader.TileMode.MIRROR);
					final int newColorCount = 2 * colors.length;
					final int[] rowColors = new int[newColorCount];
					final float[] rowPositions = new float[newColorCount];
					for (int i = 0; i < colors.length; ++i) {
						// The first half holds the stops reversed and squeezed into [0,
						// checkerTop]; the second half holds them in order across [checkerBottom,
						// 1]. Colors therefore run from the last stop at the outer edges to the
						// first stop next to the inner rectangle.
						rowColors[i] = (rowColors[newColorCount - i - 1] = colors[colors.length - i - 1]);
						rowPositions[i] = positions[i] * checkerTop;
						rowPositions[colors.length + i] = checkerBottom + positions[i] * (1.0f - checkerBottom);
					}
					final LinearGradient rows = new LinearGradient(0.0f, gradientBounds.top, 0.0f, gradientBounds.bottom,
							rowColors, rowPositions, Shader.TileMode.MIRROR);
					final ComposeShader shaderX = new ComposeShader(checkerX, rows, PorterDuff.Mode.MULTIPLY);
					shader = composeShaders(null, shaderX);
				}
				// This mirrors the block above on the other axis: the vertical mask keeps the
				// inner rectangle's rows, and the columns gradient spreads left and right from it.
				if (tileY) {
					final int[] checkerColors = new int[6];
					checkerColors[1] = (checkerColors[0] = -16777216);
					checkerColors[2] = (checkerColors[3] = -1);
					checkerColors[4] = (checkerColors[5] = -16777216);
					final float[] checkerPositions = { 0.0f, checkerTop, checkerTop, checkerBottom, checkerBottom, 1.0f };
					final LinearGradient checkerY = new LinearGradient(0.0f, gradientBounds.top, 0.0f,
							gradientBounds.bottom, checkerColors, checkerPositions, Shader.TileMode.MIRROR);
					final int newColorCount2 = 2 * colors.length;
					final int[] colColors = new int[newColorCount2];
					final float[] colPositions = new float[newColorCount2];
					for (int j = 0; j < colors.length; ++j) {
						colColors[j] = (colColors[newColorCount2 - j - 1] = colors[colors.length - j - 1]);
						colPositions[j] = positions[j] * checkerLeft;
						colPositions[colors.length + j] = checkerRight + positions[j] * (1.0f - checkerRight);
					}
					final LinearGradient cols = new LinearGradient(gradientBounds.left, 0.0f, gradientBounds.right, 0.0f,
							colColors, colPositions, Shader.TileMode.MIRROR);
					final ComposeShader shaderY = new ComposeShader(checkerY, cols, PorterDuff.Mode.MULTIPLY);
					shader = composeShaders(shader, shaderY);
				}
				// The four corner blocks share these mask colors; sweep positions pick the white
				// angular range.
				final int[] checkerColors = new int[6];
				checkerColors[1] = (checkerColors[0] = -16777216);
				checkerColors[2] = (checkerColors[3] = -1);
				checkerColors[4] = (checkerColors[5] = -16777216);
				// each corner is split along its diagonal by two sweep masks
				if (pathRight < gradientBounds.right && pathBottom < gradientBounds.bottom) {
					final double tanAngle = Math.atan((gradientBounds.bottom - pathBottom)
							/ (gradientBounds.right - pathRight));
					float sweepFraction = (float) Math.toDegrees(tanAngle) / 360.0f;
					// From 0 to the diagonal, the part nearer the right edge is white and gets the
					// rightward horizontal gradient.
					float[] sweepPositions = new float[] { 0.0f, 0.0f, 0.0f, sweepFraction, sweepFraction, 1.0f };
					SweepGradient topRight = new SweepGradient(pathRight, pathBottom, checkerColors, sweepPositions);
					final LinearGradient linearGradient = new LinearGradient(pathRight, 0.0f, gradientBounds.right,
							0.0f, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(topRight, linearGradient, PorterDuff.Mode.MULTIPLY));
					
					// From the diagonal to 0.25, the part nearer the bottom edge is white and gets
					// the downward vertical gradient.
					sweepPositions = new float[] { 0.0f, sweepFraction, sweepFraction, 0.25f, 0.25f, 1.0f };
					topRight = new SweepGradient(pathRight, pathBottom, checkerColors, sweepPositions);
					final LinearGradient linearGradient2 = new LinearGradient(0.0f, pathBottom, 0.0f,
							gradientBounds.bottom, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(topRight,linearGradient2, PorterDuff.Mode.MULTIPLY));
				}
				// Lower-left corner, sweep range 0.25 to 0.5. The part next to the downward ray
				// takes the vertical gradient, and the rest up to 0.5 takes the leftward
				// horizontal gradient.
				if (pathBottom < gradientBounds.bottom && gradientBounds.left < pathLeft) {
					final double tanAngle = Math.atan((pathLeft - gradientBounds.left)
							/ (gradientBounds.bottom - pathBottom));
					float sweepFraction = (float) Math.toDegrees(tanAngle) / 360.0f;
					float[] sweepPositions = new float[] { 0.0f, 0.25f, 0.25f, 0.25f + sweepFraction, 0.25f + sweepFraction, 1.0f };
					SweepGradient topRight = new SweepGradient(pathLeft, pathBottom, checkerColors, sweepPositions);
					final LinearGradient linearGradient = new LinearGradient(0.0f, pathBottom, 0.0f,
							gradientBounds.bottom, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(topRight,linearGradient, PorterDuff.Mode.MULTIPLY));
					
					sweepPositions = new float[] { 0.0f, 0.25f + sweepFraction, 0.25f + sweepFraction, 0.5f, 0.5f, 1.0f };
					topRight = new SweepGradient(pathLeft, pathBottom, checkerColors, sweepPositions);
					final LinearGradient linearGradient2 = new LinearGradient(pathLeft, 0.0f, gradientBounds.left,
							0.0f, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(topRight,linearGradient2, PorterDuff.Mode.MULTIPLY));
				}
				// Upper-left corner, sweep range 0.5 to 0.75. The part next to the leftward ray
				// takes the horizontal gradient, and the rest takes the upward vertical gradient.
				if (gradientBounds.left < pathLeft && gradientBounds.top < pathTop) {
					final double tanAngle = Math.atan((pathTop - gradientBounds.top)
							/ (pathLeft - gradientBounds.left));
					float sweepFraction = (float) Math.toDegrees(tanAngle) / 360.0f;
					float[] sweepPositions = new float[] { 0.0f, 0.5f, 0.5f, 0.5f + sweepFraction, 0.5f + sweepFraction, 1.0f };
					SweepGradient bottomLeft = new SweepGradient(pathLeft, pathTop, checkerColors, sweepPositions);
					final LinearGradient linearGradient3 = new LinearGradient(pathLeft, 0.0f, gradientBounds.left,
							0.0f, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(bottomLeft,linearGradient3, PorterDuff.Mode.MULTIPLY));
					
					sweepPositions = new float[] { 0.0f, 0.5f + sweepFraction, 0.5f + sweepFraction, 0.75f, 0.75f, 1.0f };
					bottomLeft = new SweepGradient(pathLeft, pathTop, checkerColors, sweepPositions);
					final LinearGradient linearGradient4 = new LinearGradient(0.0f, pathTop, 0.0f, gradientBounds.top,
							colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(bottomLeft,linearGradient4, PorterDuff.Mode.MULTIPLY));
				}
				// Upper-right corner, sweep range 0.75 to 1. The part next to the upward ray takes
				// the vertical gradient, and the rest takes the rightward horizontal gradient.
				if (pathRight < gradientBounds.right && gradientBounds.top < pathTop) {
					final double tanAngle = Math.atan((gradientBounds.right - pathRight)
							/ (pathTop - gradientBounds.top));
					float sweepFraction = (float) Math.toDegrees(tanAngle) / 360.0f;
					float[] sweepPositions = new float[] { 0.0f, 0.75f, 0.75f, 0.75f + sweepFraction, 0.75f + sweepFraction, 1.0f };
					SweepGradient bottomLeft = new SweepGradient(pathRight, pathTop,
							checkerColors, sweepPositions);
					final LinearGradient linearGradient5 = new LinearGradient(0.0f, pathTop, 0.0f, gradientBounds.top,
							colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(bottomLeft,linearGradient5, PorterDuff.Mode.MULTIPLY));
					
					sweepPositions = new float[] { 0.0f, 0.75f + sweepFraction, 0.75f + sweepFraction, 1.0f, 1.0f, 1.0f };
					bottomLeft = new SweepGradient(pathRight, pathTop, checkerColors, sweepPositions);
					final LinearGradient linearGradient6 = new LinearGradient(pathRight, 0.0f, gradientBounds.right,
							0.0f, colors, positions, Shader.TileMode.MIRROR);
					shader = composeShaders(shader, new ComposeShader(bottomLeft,linearGradient6, PorterDuff.Mode.MULTIPLY));
				}
				// When no piece was built, for example an inner point exactly on the bounds'
				// corners, the paint is left unchanged.
				if (shader != null) {
					paint.setShader(shader);
				}
			} else {
				paint.setColor(0);
			}
		} else {
			paint.setColor(0);
		}
	}

	/**
	 * Adds a piece to the running result. With no result yet, the piece is returned alone;
	 * otherwise LIGHTEN keeps the larger value per channel, so masked-out black never hides
	 * another piece.
	 */
	private static Shader composeShaders(Shader shader, Shader shader2) {
		if (shader != null) {
			shader2 = new ComposeShader(shader2, shader, PorterDuff.Mode.LIGHTEN);
		}
		return shader2;
	}

	/**
	 * Gives the position of a coordinate as a fraction of the bounds' vertical extent: top 10,
	 * height 100 and a value of 60 give 0.5.
	 */
	private static float normalizeX(final float value, final GradientBounds bounds) {
		return (value - bounds.top) / bounds.height;
	}

	/**
	 * Gives the position of a coordinate as a fraction of the bounds' horizontal extent, measured
	 * from bounds.left.
	 */
	private static float normalizeY(final float value, final GradientBounds bounds) {
		return (value - bounds.left) / bounds.width;
	}

	/**
	 * Paints a two-color pattern. With a patternId, the stored image is tiled and recolored by a
	 * color matrix. With only a patternType, a preset bitmap is built in the two colors and cached
	 * in the loader's sizeCache, keyed by type and colors. Both colors are resolved first, so both
	 * must be non-null. Failure on any path leaves a transparent paint.
	 */
	final void applyDuotoneFill(int loadKey, final Paint paint, final Fill.PatternFill patternFill,
			final DocumentInfo propertiesTable, final ImageLoader imageLoader, final SchemeColorResolver resolver) {
		final ColorValue fgColor = patternFill.fgColor;
		final ColorValue bgColor = patternFill.bgColor;
		Bitmap image = null;
		final int backgroundRgb = bgColor.toRgb(resolver);
		final int foregroundRgb = fgColor.toRgb(resolver);
		final int red = Color.red(backgroundRgb);
		final int green = Color.green(backgroundRgb);
		final int blue = Color.blue(backgroundRgb);
		// maps black to the background color and white to the foreground color
		final float[] colorMatrix = { (Color.red(foregroundRgb) - red) / 255.0f, 0.0f, 0.0f, 0.0f, red, 0.0f,
				(Color.green(foregroundRgb) - green) / 255.0f, 0.0f, 0.0f, green, 0.0f, 0.0f,
				(Color.blue(foregroundRgb) - blue) / 255.0f, 0.0f, blue, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f };
		final CellType patternId = patternFill.patternId;
		final FormatKind patternType = patternFill.patternType;
		if (patternId != null) {
			final int propertiesId = patternId.value;
			// A missing image entry, or a header that cannot be read, makes the pattern
			// transparent.
			final ImageData properties = propertiesTable.getPropertiesAt(propertiesId);
			final BitmapFactory.Options imageOptions = properties == null ? null : ImageLoader.getImageOptions(properties);
			if (imageOptions == null) {
				paint.setColor(0);
				return;
			}
			// The source rectangle covers the whole image at the size reported by the header.
			final Rect rect = new Rect(0, 0, imageOptions.outWidth, imageOptions.outHeight);
			if (cacheEnabled) {
				image = imageLoader.requestImage(loadKey, propertiesId, properties, rect);
			} else {
				// The options used to read the header are reused, switched so that pixels are
				// actually decoded.
				imageOptions.inJustDecodeBounds = false;
				try {
					// Running out of memory or an I/O error leaves image null, which falls through
					// to the transparent result at the end.
					image = imageLoader.getOrDecodeImage(propertiesId, properties, rect, imageOptions);
				} catch (OutOfMemoryError error) {
				} catch (IOException ex) {
				}
			}
			if (image != null) {
				final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
				paint.setColorFilter(colorFilter);
				// The image repeats at its native pixel size in both directions, and the color
				// filter recolors it as it is drawn.
				final BitmapShader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				paint.setShader(shader);
				return;
			}
		} else if (patternType != null) {
			final int patternForeground = fgColor.toRgb(resolver);
			final int patternBackground = bgColor.toRgb(resolver);
			final ImageLoader.ImageKey imageKey = new ImageLoader.ImageKey(patternType, patternForeground,
					patternBackground);
			// A cache hit returns the same Bitmap object that earlier calls with the same type and
			// colors received.
			image = (Bitmap) imageLoader.sizeCache.get(imageKey);
			if (image == null) {
				image = PatternBitmaps.create(patternType, patternForeground, patternBackground);
				imageLoader.sizeCache.put(imageKey, image);
			}
			final BitmapShader shader2 = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			paint.setShader(shader2);
			return;
		}
		// Reached when there is neither an id nor a type, or when the image could not be obtained.
		paint.setColor(0);
	}

	/**
	 * Loads the picture, at a reduced size when possible, crops it by srcRect, then either tiles
	 * it using tile properties or stretches it into the stretch rectangle. Every failure path ends
	 * with a transparent paint.
	 */
	private void applyBitmapFill(final int loadKey, final Paint paint, final Fill.BlipFill blipFill,
			final DocumentInfo propertiesTable, final ImageLoader imageLoader, final float width,
			final float height) {
		final int propertiesId = blipFill.blipId.value;
		final ImageData properties = propertiesTable.getPropertiesAt(propertiesId);
		if (properties != null) {
			final BitmapFactory.Options imageOptions = ImageLoader.getImageOptions(properties);
			if (imageOptions != null) {
				int outWidth = imageOptions.outWidth;
				int outHeight = imageOptions.outHeight;
				// Some images report a zero dimension in the header; the shape's size is used for
				// it instead.
				if (outWidth == 0) {
					outWidth = Math.round(width);
				}
				if (outHeight == 0) {
					outHeight = Math.round(height);
				}
				final Rect imageSource = new Rect(0, 0, outWidth, outHeight);
				final int[] imageDpi = ImageLoader.getImageDpi(properties);
				// The larger of the two shape-to-image ratios, capped at 1, sets the target so
				// images are never requested larger than their source. A 1000 by 500 image in a
				// 200 by 200 shape gives max(0.2, 0.4) = 0.4, a target of 400 by 200.
				final float max = Math.max(width / outWidth, height / outHeight);
				float earlyOutShrinkFactor = max > 1.0f ? 1.0f : max;
				earlyOutShrinkFactor = fitScale(outWidth, outHeight, earlyOutShrinkFactor);
				Bitmap bitmap = null;
				// retry with a smaller target size when loading fails
				for (int i = 0; i < 5; ++i) {
					// Each failed attempt shrinks the factor by 0.8 (0.4, 0.32, 0.256, ...) for up
					// to five attempts. fitScale keeps both target dimensions at least one pixel.
					// In cached mode loadScaledBitmap ignores the target size.
					earlyOutShrinkFactor = fitScale(outWidth, outHeight, earlyOutShrinkFactor);
					bitmap = loadScaledBitmap(loadKey, propertiesId, imageLoader, properties,
							(int) (outWidth * earlyOutShrinkFactor), (int) (outHeight * earlyOutShrinkFactor),
							imageSource);
					if (bitmap != null) {
						break;
					}
					earlyOutShrinkFactor *= 0.8f;
				}
				if (bitmap != null) {
					final float bitmapWidth = bitmap.getWidth();
					final float bitmapHeight = bitmap.getHeight();
					final PercentageBound srcRect = blipFill.srcRect;
					// Cropping happens only when srcRect is present and at least one edge is
					// non-zero.
					if (((srcRect == null) ? 0 : ((srcRect.left == 0 && srcRect.top == 0 && srcRect.right == 0 && srcRect.bottom == 0) ? 0 : 1)) != 0) {
						bitmap = cropBitmap(bitmap, srcRect);
					}
					if (bitmap != null) {
						final TileProperty tile = blipFill.tile;
						final PercentageBound stretch = blipFill.stretch;
						if (tile != null) {
							// Pixels per inch at the current UnitConverter scale, with 96 as the
							// base.
							final float inchesToPixels = UnitConverter.getScale() * 96.0f;
							final float horizontalScale = offsetFraction(tile.horizontalRatio);
							final float verticalScale = offsetFraction(tile.verticalRatio);
							final float halfPointsToPixels = UnitConverter.convertValue(tile.horizontalOffset);
							final float halfPointsToPixels2 = UnitConverter.convertValue(tile.verticalOffset);
							final ReferencePoint alignment = tile.alignment.getValue();
							final AxisLock flip = tile.tileFlip.getValue();
							// Dividing by the shrink factor recovers the source pixel count, and
							// the dpi converts it to screen pixels. A 400-pixel bitmap at factor
							// 0.4 is 1000 source pixels; at 96 dpi, scale 1 and a ratio of 100000,
							// the tile is 1000 pixels wide. bitmapWidth and bitmapHeight were read
							// before any crop.
							final float tileWidth = horizontalScale * (bitmapWidth / earlyOutShrinkFactor * (inchesToPixels / imageDpi[0]));
							final float tileHeight = bitmapHeight / earlyOutShrinkFactor * (inchesToPixels / imageDpi[1]) * verticalScale;
							Shader.TileMode tileMode = Shader.TileMode.REPEAT;
							Shader.TileMode tileMode2 = Shader.TileMode.REPEAT;
							// Horizontal mirrors along x, Vertical along y, and HorizontalVertical
							// along both; None and unmapped values keep REPEAT on both axes.
							switch (tileModeIndex()[flip.ordinal()]) {
							case 4:
								tileMode = Shader.TileMode.MIRROR;
								tileMode2 = Shader.TileMode.MIRROR;
								break;
							case 2:
								tileMode = Shader.TileMode.MIRROR;
								break;
							case 3:
								tileMode2 = Shader.TileMode.MIRROR;
								break;
							}
							final BitmapShader shader = new BitmapShader(bitmap, tileMode, tileMode2);
							final Matrix matrix = new Matrix();
							// Scales bitmap pixels to the computed tile size, one axis at a time,
							// about the origin.
							matrix.postScale(tileWidth / bitmap.getWidth(), 1.0f, 0.0f, 0.0f);
							matrix.postScale(1.0f, tileHeight / bitmap.getHeight(), 0.0f, 0.0f);
							float alignY = 0.0f;
							float alignX = 0.0f;
							// Cases 1 to 9 go in reading order from TopLeft to BottomRight. alignX
							// and alignY are fractions of the space left over after one tile.
							switch (alignIndex()[alignment.ordinal()]) {
							case 1:
								alignX = 0.0f;
								break;
							case 2:
								alignX = 0.5f;
								break;
							case 3:
								alignX = 1.0f;
								break;
							case 4:
								alignX = 0.0f;
								alignY = 0.5f;
								break;
							case 5:
								alignX = 0.5f;
								alignY = 0.5f;
								break;
							case 6:
								alignX = 1.0f;
								alignY = 0.5f;
								break;
							case 7:
								alignX = 0.0f;
								alignY = 1.0f;
								break;
							case 8:
								alignX = 0.5f;
								alignY = 1.0f;
								break;
							case 9:
								alignX = 1.0f;
								alignY = 1.0f;
								break;
							}
							// Example: width 300, tileWidth 100 and a centered alignment move the
							// tiles 0.5 * 200 = 100 pixels right; the tile offsets are then added
							// on top.
							matrix.postTranslate(alignX * (width - tileWidth), alignY * (height - tileHeight));
							matrix.postTranslate(halfPointsToPixels, halfPointsToPixels2);
							shader.setLocalMatrix(matrix);
							paint.setShader(shader);
							return;
						}
						// Without stretch insets, the picture fills the whole shape.
						float stretchTop = 0.0f;
						float stretchBottom = height;
						float stretchRight = width;
						float stretchLeft = 0.0f;
						if (stretch != null) {
							// Insets are in hundred-thousandths of the shape size: a left inset of
							// 10000 with width 200 starts the picture at 20. Negative insets
							// extend it beyond the shape.
							stretchLeft = stretch.left * width / 100000.0f;
							stretchTop = stretch.top * height / 100000.0f;
							stretchRight = width * (1.0f - stretch.right / 100000.0f);
							stretchBottom = height * (1.0f - stretch.bottom / 100000.0f);
						}
						// An empty or inverted stretch rectangle makes the fill transparent.
						if (stretchLeft < stretchRight && stretchTop < stretchBottom) {
							Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
									Shader.TileMode.REPEAT);
							final Matrix matrix2 = new Matrix();
							// The picture is scaled to exactly fill the stretch rectangle. REPEAT
							// still draws copies outside it, and the masks below cover those
							// copies.
							matrix2.postScale((stretchRight - stretchLeft) / bitmap.getWidth(),
									(stretchBottom - stretchTop) / bitmap.getHeight(), 0.0f, 0.0f);
							matrix2.postTranslate(stretchLeft, stretchTop);
							bitmapShader.setLocalMatrix(matrix2);
							// white outside the stretched area hides the repeated tiles
							if (stretchLeft > 0.0f || stretchRight < width) {
								final int[] maskColors = new int[6];
								maskColors[1] = (maskColors[0] = -1);
								maskColors[2] = (maskColors[3] = -16777216);
								maskColors[4] = (maskColors[5] = -1);
								float startFraction = stretchLeft / width;
								float endFraction = stretchRight / width;
								if (startFraction < 0.0f) {
									startFraction = 0.0f;
								}
								if (endFraction > 1.0f) {
									endFraction = 1.0f;
								}
								final float[] maskPositions = { 0.0f, startFraction, startFraction, endFraction,
										endFraction, 1.0f };
								LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, width, 0.0f, maskColors,
										maskPositions, Shader.TileMode.REPEAT);
								bitmapShader = new ComposeShader(linearGradient, bitmapShader,
										PorterDuff.Mode.LIGHTEN);
							}
							// The same masking is applied to rows when the stretch does not reach
							// the top or bottom edge.
							if (stretchTop > 0.0f || stretchBottom < height) {
								final int[] maskColors2 = new int[6];
								maskColors2[1] = (maskColors2[0] = -1);
								maskColors2[2] = (maskColors2[3] = -16777216);
								maskColors2[4] = (maskColors2[5] = -1);
								float startFraction2 = stretchTop / height;
								float endFraction2 = stretchBottom / height;
								if (startFraction2 < 0.0f) {
									startFraction2 = 0.0f;
								}
								if (endFraction2 > 1.0f) {
									endFraction2 = 1.0f;
								}
								final float[] maskPositions2 = { 0.0f, startFraction2, startFraction2, endFraction2,
										endFraction2, 1.0f };
								LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, height,
										maskColors2, maskPositions2, Shader.TileMode.REPEAT);
								bitmapShader = new ComposeShader(linearGradient2, bitmapShader,
										PorterDuff.Mode.LIGHTEN);
							}
							paint.setShader(bitmapShader);
							return;
						}
						paint.setColor(0);
						return;
					}
				}
			}
		}
		paint.setColor(0);
	}

	/**
	 * Returns a scale under which neither dimension truncates to zero. For a 1000 by 2 image at
	 * 0.4, the height becomes 0.8, which truncates to 0, so the result is max(0.001, 0.5) = 0.5,
	 * giving 500 by 1.
	 */
	private static float fitScale(final int width, final int height, final float scale) {
		if ((int) (width * scale) <= 0 || (int) (height * scale) <= 0) {
			return Math.max(1.0f / width, 1.0f / height);
		}
		return scale;
	}

	/**
	 * In cached mode the loader is asked for the full source rectangle. Otherwise a sample size is
	 * chosen: it starts at 2 and grows while both reduced dimensions still exceed the target, then
	 * steps back by one. Source 1000 by 500 with target 400 by 200: 2 gives 500 and 250, both
	 * larger, so it grows to 3; 333 is not larger than 400, and stepping back leaves 2. A failed
	 * decode returns null so the caller can retry smaller.
	 */
	private Bitmap loadScaledBitmap(int loadKey, int propertiesId, final ImageLoader imageLoader,
			final ImageData properties, final int targetWidth, final int targetHeight, final Rect source) {
		Bitmap image = null;
		if (cacheEnabled) {
			image = imageLoader.requestImage(loadKey, propertiesId, properties, source);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 2;
			while (source.width() / options.inSampleSize > targetWidth
					&& source.height() / options.inSampleSize > targetHeight) {
				++options.inSampleSize;
			}
			--options.inSampleSize;
			try {
				image = imageLoader.getOrDecodeImage(propertiesId, properties, source, options);
			} catch (OutOfMemoryError error) {
			} catch (IOException ex) {
			}
		}
		return image;
	}

	/**
	 * Crop edges are in hundred-thousandths of the bitmap size: 400 wide with left and right crops
	 * of 25000 keeps x from 100 to 300, a width of 200. An invalid rectangle, or any failure while
	 * copying, returns the uncropped bitmap.
	 */
	private static Bitmap cropBitmap(final Bitmap bitmap, final PercentageBound crop) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int left = (int) (crop.left * width / 100000.0f);
		final int top = (int) (crop.top * height / 100000.0f);
		final int right = (int) (width * (1.0f - crop.right / 100000.0f));
		final int bottom = (int) (height * (1.0f - crop.bottom / 100000.0f));
		if (left >= 0 && right <= width && top >= 0 && bottom <= height && left < right && top < bottom) {
			final int cropWidth = right - left;
			final int cropHeight = bottom - top;
			try {
				return Preconditions.checkNotNull(Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight));
			} catch (Throwable t) {
				return bitmap;
			}
		}
		return bitmap;
	}

	/**
	 * These arrays are null until their builder first runs, then hold the finished table for later
	 * calls.
	 */
	private static int[] tileModeOrdinals;
	private static int[] shapeKindOrdinals;
	private static int[] alignOrdinals;

	/**
	 * Maps ShapeGeometry ordinals to the case numbers used above: Shape 1, Circle 2, Rectangle 3.
	 * Any other constant stays 0. If a constant is absent from the enum, the caught
	 * NoSuchFieldError skips its entry.
	 */
	private static int[] shapeKindIndex() {
		final int[] shapeKindOrdinals = FillPainter.shapeKindOrdinals;
		if (shapeKindOrdinals != null) {
			return shapeKindOrdinals;
		}
		final int[] shapeKindOrdinals2 = new int[ShapeGeometry.values().length];
		try {
			shapeKindOrdinals2[ShapeGeometry.Circle.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			shapeKindOrdinals2[ShapeGeometry.Rectangle.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError2) {
		}
		try {
			shapeKindOrdinals2[ShapeGeometry.Shape.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError3) {
		}
		return FillPainter.shapeKindOrdinals = shapeKindOrdinals2;
	}

	/**
	 * Maps AxisLock ordinals to case numbers: None 1, Horizontal 2, Vertical 3, HorizontalVertical
	 * 4.
	 */
	private static int[] tileModeIndex() {
		final int[] tileModeOrdinals = FillPainter.tileModeOrdinals;
		if (tileModeOrdinals != null) {
			return tileModeOrdinals;
		}
		final int[] tileModeOrdinals2 = new int[AxisLock.values().length];
		try {
			tileModeOrdinals2[AxisLock.Horizontal.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			tileModeOrdinals2[AxisLock.HorizontalVertical.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError2) {
		}
		try {
			tileModeOrdinals2[AxisLock.None.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError3) {
		}
		try {
			tileModeOrdinals2[AxisLock.Vertical.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError4) {
		}
		return FillPainter.tileModeOrdinals = tileModeOrdinals2;
	}

	/**
	 * Maps ReferencePoint ordinals to case numbers 1 to 9 in reading order, from TopLeft at 1 to
	 * BottomRight at 9; unmapped constants stay 0, which leaves both alignments at 0.
	 */
	private static int[] alignIndex() {
		final int[] alignOrdinals = FillPainter.alignOrdinals;
		if (alignOrdinals != null) {
			return alignOrdinals;
		}
		final int[] alignOrdinals2 = new int[ReferencePoint.values().length];
		try {
			alignOrdinals2[ReferencePoint.Bottom.ordinal()] = 8;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			alignOrdinals2[ReferencePoint.BottomLeft.ordinal()] = 7;
		} catch (NoSuchFieldError noSuchFieldError2) {
		}
		try {
			alignOrdinals2[ReferencePoint.BottomRight.ordinal()] = 9;
		} catch (NoSuchFieldError noSuchFieldError3) {
		}
		try {
			alignOrdinals2[ReferencePoint.Center.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError4) {
		}
		try {
			alignOrdinals2[ReferencePoint.Left.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError5) {
		}
		try {
			alignOrdinals2[ReferencePoint.Right.ordinal()] = 6;
		} catch (NoSuchFieldError noSuchFieldError6) {
		}
		try {
			alignOrdinals2[ReferencePoint.Top.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError7) {
		}
		try {
			alignOrdinals2[ReferencePoint.TopLeft.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError8) {
		}
		try {
			alignOrdinals2[ReferencePoint.TopRight.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError9) {
		}
		return FillPainter.alignOrdinals = alignOrdinals2;
	}

	/**
	 * Orders stops by position alone; stops at equal positions compare as equal and keep their
	 * order under the stable sort.
	 */
	private static final class ColorStop implements Comparable {
		int color;
		float position;

		@Override
		public final int compareTo(final Object o) {
			final ColorStop colorStop = (ColorStop) o;
			return Float.compare(position, colorStop.position);
		}

		public ColorStop(final int color, final float position) {
			this.color = color;
			this.position = position;
		}
	}

	/**
	 * A mutable holder for the trimmed gradient rectangle. width and height are stored as right
	 * minus left and bottom minus top, and are set together with the edges.
	 */
	private static final class GradientBounds {
		float left;
		float top;
		float right;
		float bottom;
		float width;
		float height;
	}
}
