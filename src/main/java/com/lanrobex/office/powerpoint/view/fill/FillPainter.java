/*
 * Sets up an Android Paint to draw one shape fill inside a w×h box: transparent, a solid color, a
 * linear or path gradient, a two-color pattern tile, or a picture. applyFill first resets the
 * paint to opaque white and then dispatches on the ColorMap subclass; applyFillRef resolves a
 * style reference to a ColorMap and hands it to applyFill. Picture fills decode a downscaled
 * bitmap, retrying smaller sizes, and then either tile it or stretch it into an inset rectangle.
 * Gradient fills resolve and sort their stops before building shaders. Pattern bitmaps are kept in
 * the PresentationContext's image cache, keyed by pattern and both colors.
 */
package com.lanrobex.office.powerpoint.view.fill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;

import com.google.common.base.Preconditions;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.pattern.PatternBitmaps;
import com.lanrobex.office.powerpoint.PictureLoader;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.StyledSlideInfo;
import com.lanrobex.office.powerpoint.layout.ImageSource;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.element.ImageFile;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.FlagValue;
import com.lanrobex.office.powerpoint.properties2.PropertyGroup;
import com.lanrobex.office.powerpoint.properties2.RelativeRect;
import com.lanrobex.office.powerpoint.properties2.types.Alignment;
import com.lanrobex.office.powerpoint.properties2.types.PathShapeType;
import com.lanrobex.office.powerpoint.properties2.types.TileFlip;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.styleref.FontRef;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.Arrays;
import java.util.List;

/**
 * Holds no per-call state; the only shared state it touches is the image cache reached through
 * PresentationContext.
 */
public final class FillPainter {
	/**
	 * Shared instance; every call works only on its arguments, so one instance serves all callers.
	 */
	public static final FillPainter INSTANCE = new FillPainter();

	@Deprecated
	public FillPainter() {
	}

	/**
	 * Applies a {@link ColorMap} to a {@link Paint}.
	 *
	 * @param paint the paint to be modified
	 * @param fillProp image or color to apply to the paint
	 * @param w object width
	 * @param h object height
	 * @param context render context
	 */
	public final void applyFill(final Paint paint, final ColorMap fillProp, final LayoutContext layoutContext,
								final float w, final float h, final PresentationContext context, final RenderContext renderContext) {
		// Start from opaque white because Paint's alpha and color still modulate a shader, so a
		// leftover translucent color would fade bitmap and gradient fills.
		paint.setColor(Color.WHITE);
		paint.setAlpha(0xFF);
		// A null fill means nothing is painted; note that setColor does not remove a shader
		// already set on this paint.
		if (fillProp == null) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}
		// An empty map is a caller error; Preconditions throws IllegalArgumentException here.
		Preconditions.checkArgument(!fillProp.isEmpty());
		if (ColorMap.NoFill.class.isInstance(fillProp)) {
			paint.setColor(Color.TRANSPARENT);
		} else if (ColorMap.SolidFill.class.isInstance(fillProp)) {
			applySolidFill(paint, (ColorMap.SolidFill) fillProp, layoutContext);
		} else if (ColorMap.GradientFill.class.isInstance(fillProp)) {
			applyGradientFill(paint, (ColorMap.GradientFill) fillProp, layoutContext, w, h);
		} else if (ColorMap.TiledFill.class.isInstance(fillProp)) {
			applyTiledBitmap(paint, (ColorMap.TiledFill) fillProp, layoutContext, context);
		} else if (ColorMap.PictureFill.class.isInstance(fillProp)) {
			final ColorMap.PictureFill bitmapFill = (ColorMap.PictureFill) fillProp;
			final ElementRef pictureRef = bitmapFill.imageRef;
			// A missing image, unreadable bounds or a failed decode each end in a transparent
			// paint further down.
			final ImageFile file = context.getImageSource(pictureRef);
			Bitmap bitmap = null;
			if(file != null) {
				// Only the image's pixel dimensions are needed at this point, to choose the decode
				// size.
				final BitmapFactory.Options bounds = context.imageCache.readBounds(file);
				if (bounds != null) {
					final int imageWidth = bounds.outWidth;
					final int imageHeight = bounds.outHeight;
					// Calculate pixel/inch of the bitmap to ppt scaling.
					final int dpi[] = context.imageCache.readDpi(file);
					// Don't bother to scale a bitmap by a factor of more than 1.0.
					float scaleFactor = Math.min(Math.max(w / imageWidth, h / imageHeight), 1.0f);
					// Check that the scale will give a resulting bitmap of at least 1x1, otherwise increase the scale.
					scaleFactor = fitScale(imageWidth, imageHeight, scaleFactor);
					// Retry with a smaller size when the bitmap can't be loaded.
					for (int i = 0; i < 5; i++) {
						// Up to five attempts, each at 0.8 of the previous scale (0.4, 0.32, 0.256
						// ...); fitScale keeps each target size at least 1 pixel on both sides.
						scaleFactor = fitScale(imageWidth, imageHeight, scaleFactor);
						// decodeBitmap returns null both when the loader returns null and when
						// decoding runs out of memory, so either case triggers a smaller retry.
						bitmap = decodeBitmap(context, renderContext, file, pictureRef, (int) (imageWidth * scaleFactor),
								(int) (imageHeight * scaleFactor));
						if (bitmap != null) {
							break;
						}
						scaleFactor *= 0.8f;
					}

					if (bitmap != null) {
						// Read before any crop, so bitmapWidth / scaleFactor below gives back the
						// source image's full pixel width.
						final float bitmapWidth = bitmap.getWidth();
						final float bitmapHeight = bitmap.getHeight();
						final RelativeRect cropRect = bitmapFill.cropRect;
						// Cropping happens only when at least one crop inset is non-zero.
						if (isPositiven(cropRect)) {
							bitmap = cropBitmap(bitmap, cropRect);
						}
						final PropertyGroup tile = bitmapFill.tile;
						final RelativeRect fillRect = bitmapFill.fillRect;
						// cropBitmap returns the uncropped bitmap when it cannot crop, so this
						// stays true after a crop.
						if (bitmap != null) {
							Shader shader;
							Matrix matrix;
							if (tile != null) {
								// Tile mode: the source pixel size is divided by the image's dpi,
								// times the render scale, times the tile scale fraction. Example:
								// 400 decoded px at scaleFactor 0.5 is 800 source px; with dpi 96,
								// scale 192 and tile.topLeft of 50000 (0.5), the tile is 800 × 2 ×
								// 0.5 = 800 px wide.
								final float density = renderContext.getScale();
								final float tileScaleX = toFraction(tile.topLeft);
								final float tileScaleY = toFraction(tile.bottomRight);
								final float offsetX = renderContext.toPixels(tile.leftOffset.getValue());
								final float offsetY = renderContext.toPixels(tile.rightOffset.getValue());
								final Alignment alignment = tile.geometry.getValue();
								final TileFlip tileFlip = tile.anchor.getValue();

								final float tileSizeX = bitmapWidth / scaleFactor * (density / dpi[0]) * tileScaleX;
								final float tileSizeY = bitmapHeight / scaleFactor * (density / dpi[1]) * tileScaleY;

								// Any flip value not listed below keeps plain REPEAT on both axes.
								TileMode tileX = TileMode.REPEAT;
								TileMode tileY = TileMode.REPEAT;
								switch (tileFlip) {
									case Horizontal:
										tileX = TileMode.MIRROR;
										break;
									case Vertical:
										tileY = TileMode.MIRROR;
										break;
									case HorizontalVertical:
										tileX = TileMode.MIRROR;
										tileY = TileMode.MIRROR;
										break;
								}

								shader = new BitmapShader(bitmap, tileX, tileY);
								matrix = new Matrix();
								// Both scales are anchored at the origin, so the decoded bitmap is
								// stretched to exactly one tile before it is positioned.
								matrix.postScale(tileSizeX / bitmap.getWidth(), 1.0f, 0.0f, 0.0f);
								matrix.postScale(1.0f, tileSizeY / bitmap.getHeight(), 0.0f, 0.0f);

								float scalex = 0;
								float scaley = 0;

								// scalex and scaley give the share of the leftover space (box
								// minus tile) placed before the tile. Example: Center with w = 300
								// and a tile 100 wide shifts the tile by 100.
								switch (alignment) {
									case TopLeft:
										scaley = 0.0f;
										scalex = 0.0f;
										break;
									case Top:
										scaley = 0.0f;
										scalex = 0.5f;
										break;
									case TopRight:
										scaley = 0.0f;
										scalex = 1.0f;
										break;
									case Left:
										scaley = 0.5f;
										scalex = 0.0f;
										break;
									case Center:
										scaley = 0.5f;
										scalex = 0.5f;
										break;
									case Right:
										scaley = 0.5f;
										scalex = 1.0f;
										break;
									case BottomLeft:
										scaley = 1.0f;
										scalex = 0.0f;
										break;
									case Bottom:
										scaley = 1.0f;
										scalex = 0.5f;
										break;
									case BottomRight:
										scaley = 1.0f;
										scalex = 1.0f;
										break;
								}

								// The anchor tile is placed first and the pixel offsets are added
								// after; REPEAT or MIRROR then extends the tiles in every
								// direction from it.
								matrix.postTranslate((w - tileSizeX) * scalex, (h - tileSizeY) * scaley);
								matrix.postTranslate(offsetX, offsetY);
								shader.setLocalMatrix(matrix);
								paint.setShader(shader);
							} else {
								float startX, startY, endX, endY;
								// Stretch mode: the fill rectangle insets use units where 100000
								// is the whole side. Example: w = 200, left 10000, right 20000
								// gives startX 20 and endX 160.
								if (fillRect == null) {
									startX = 0;
									startY = 0;
									endX = w;
									endY = h;
								} else {
									startX = fillRect.left * w / 100000.0f;
									startY = fillRect.top * h / 100000.0f;
									endX = w * (1 - fillRect.right / 100000.0f);
									endY = h * (1 - fillRect.bottom / 100000.0f);
								}

								// This also catches insets that overlap, such as left + right
								// above 100000.
								if (!(startX < endX && startY < endY)) {
									// Fill rectangle has zero size. Paint fill nothing.
									paint.setColor(Color.TRANSPARENT);
									return;
								}

								// The scale maps one copy of the bitmap exactly onto the
								// destination rectangle; the repeated copies outside it are
								// handled by the masks below.
								shader = new BitmapShader(bitmap, TileMode.REPEAT, TileMode.REPEAT);
								matrix = new Matrix();
								matrix.postScale((endX - startX) / bitmap.getWidth(),
										(endY - startY) / bitmap.getHeight(), 0.0f, 0.0f);
								matrix.postTranslate(startX, startY);
								shader.setLocalMatrix(matrix);

								// If the destination rect does not cover the shape bounds, compose the bitmap
								// shader with a gradient that masks the surrounding space.
								if (startX > 0 || endX < w) {
									// The gradient is white outside [startX, endX] and black
									// inside. LIGHTEN takes the per-channel maximum, so black
									// passes the bitmap through and white replaces it. Example:
									// startX 20, endX 160, w 200 puts the hard edges at 0.1 and
									// 0.8.
									final int[] gradColors = new int[] { Color.WHITE, Color.WHITE, Color.BLACK,
											Color.BLACK, Color.WHITE, Color.WHITE, };
									float positionX0 = startX / w; // Left position, in (0, 1)
									float positionX1 = endX / w; // Right position, in (0, 1)
									// Clamped because stop positions must stay within 0..1 and in
									// order; a negative left inset can give a negative startX.
									if (positionX0 < 0)
										positionX0 = 0;
									if (positionX1 > 1)
										positionX1 = 1;
									final float[] gradPositions = new float[] { 0, positionX0, positionX0,
											positionX1, positionX1, 1, };
									// Don't tile more that once horizontally.
									final LinearGradient horizAlphaGradient = new LinearGradient(0, 0, w, 0,
											gradColors, gradPositions, TileMode.REPEAT); // Repeat == clamp in this case
									shader = new ComposeShader(horizAlphaGradient, shader, Mode.LIGHTEN);
								}

								// The vertical mask is composed over the horizontal result, so
								// both masks apply when the rectangle is inset on both axes.
								if (startY > 0 || endY < h) {
									final int[] gradColors = new int[] { Color.WHITE, Color.WHITE, Color.BLACK,
											Color.BLACK, Color.WHITE, Color.WHITE, };
									float positionY0 = startY / h; // Top position, in (0, 1)
									float positionY1 = endY / h; // Bottom position, in (0, 1)
									if (positionY0 < 0)
										positionY0 = 0;
									if (positionY1 > 1)
										positionY1 = 1;
									final float[] gradPositions = new float[] { 0, positionY0, positionY0,
											positionY1, positionY1, 1, };
									// Don't tile more that once vertically.
									final LinearGradient vertAlphaGradient = new LinearGradient(0, 0, 0, h,
											gradColors, gradPositions, TileMode.REPEAT); // Repeat == clamp in this case
									shader = new ComposeShader(vertAlphaGradient, shader, Mode.LIGHTEN);
								}
								paint.setShader(shader);
							}
							// Returning here skips the transparent fallback that follows.
							return;
						}
					}
					// If we can't load the bitmap, fill with TRANSPARENT.
					paint.setColor(Color.TRANSPARENT);
				} else {
					// If we can't read the size of the bitmap, fill with TRANSPARENT.
					paint.setColor(Color.TRANSPARENT);
				}

			} else {
				// If we can't find the bitmap, fill with TRANSPARENT.
				paint.setColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Looks up the fill of a style reference and applies it to a {@link Paint}, using the reference's
	 * color, if any, for the placeholder color.
	 */
	public final void applyFillRef(final Paint paint, final FontRef styleRef, final BackgroundRef styleSheet,
								   final LayoutContext layoutContext, final float w, final float h,
								   final PresentationContext context, final RenderContext renderContext) {
		// The reference is resolved against the given background sheet; a null result paints
		// nothing.
		final ColorMap fill = styleRef.resolve(styleSheet);
		if (fill != null) {
			final ColorValue color = styleRef.getTarget();
			// Without a reference color, the fill's colors resolve against layoutContext as given.
			applyFill(paint, fill, color != null ? new StyledSlideInfo(layoutContext, color) : layoutContext,
					w, h, context, renderContext);
		} else {
			paint.setColor(Color.TRANSPARENT);
		}
	}

	static void clearPaint(final Paint paint) {
		// Only the color changes; any shader already on the paint is left in place.
		paint.setColor(Color.TRANSPARENT);
	}

	static void applySolidFill(final Paint paint, final ColorMap.SolidFill fillProp, final LayoutContext layoutContext) {
		// The color value is resolved to an ARGB int through the layout context.
		paint.setColor(fillProp.color.resolve(layoutContext));
	}

	final void applyGradientFill(final Paint paint, final ColorMap.GradientFill fillProp, final LayoutContext layoutContext,
								 final float w, final float h) {
		// Colors and positions are parallel lists; the count comes from the color list, so the
		// position list must have at least as many entries.
		final List<ColorValue> resolvedList = fillProp.getColors();
		final List<Integer> positionList = fillProp.getPositions();
		final int count = resolvedList.size();
		final int[] resolved = new int[count];
		final float[] positions = new float[count];
		final GradientStop[] stops = new GradientStop[count];
		for (int i = 0; i < count; ++i) {
			resolved[i] = resolvedList.get(i).resolve(layoutContext);
			// Positions use the same units where 100000 is the full gradient length.
			positions[i] = positionList.get(i) / 100000.0f;
			stops[i] = new GradientStop(resolved[i], positions[i]);
		}

		// Arrays.sort on objects is stable, so stops sharing a position keep their order and form
		// a hard color edge.
		Arrays.sort(stops);
		final int[] sortedColors = new int[stops.length];
		final float[] sortedPositions = new float[stops.length];
		for (int i = 0; i < stops.length; ++i) {
			sortedColors[i] = stops[i].color;
			sortedPositions[i] = stops[i].position;
		}

		// The gradient bounds are the box inset by the fill's left/top/right/bottom fractions;
		// zero insets give the whole box.
		final float left = toFraction(fillProp.getLeft()) * w;
		final float right = (1.0f - toFraction(fillProp.getRight())) * w;
		final float top = toFraction(fillProp.getTop()) * h;
		final float bottom = (1.0f - toFraction(fillProp.getBottom())) * h;

		final GradientBounds bounds = new GradientBounds();
		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;
		bounds.width = right - left;
		bounds.height = bottom - top;

		// An empty or inverted bounds rectangle paints nothing.
		if(bounds.width <= 0 || bounds.height <= 0) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		if (ColorMap.StyleFill.class.isInstance(fillProp)) {
			final ColorMap.StyleFill styleFill = (ColorMap.StyleFill) fillProp;

			// The raw angle is divided by 60000 and then treated as degrees, wrapped into [0,
			// 360). Java's % keeps the sign, so -90 becomes 270 after the addition.
			Float angle = styleFill.angle.value / 60000.0f;
			boolean scaled = styleFill.scaling.enabled;
			angle %= 360;
			if (angle < 0) {
				angle += 360;
			}

			// When scaling is on, the angle is taken in a unit square and stretched to the bounds:
			// tan is multiplied by width/height. Example: 45° on a 200×100 box gives m = 2 and
			// atan2(2, 1) ≈ 63.4°.
			if (scaled) {
				// Map the angle onto the stretched bounds.
				float w2 = bounds.width;
				float h2 = bounds.height;
				double m = Math.tan(Math.toRadians(angle)) * w2 / h2;
				double theta0;
				// 90 and 270 are set directly because tan has no finite value there.
				if (angle == 90) {
					theta0 = 90;
				} else if (angle == 270) {
					theta0 = 270;
				} else if (angle < 90) {
					theta0 = (float) Math.toDegrees(Math.atan2(m, 1));
				} else if (angle <= 180) {
					// Angles from 90 through 270 use (-m, -1) so atan2 returns a result in the
					// left half-plane.
					theta0 = (float) Math.toDegrees(Math.atan2(-m, -1));
				} else if (angle < 270) {
					theta0 = (float) Math.toDegrees(Math.atan2(-m, -1));
				} else {
					theta0 = (float) Math.toDegrees(Math.atan2(m, 1));
				}
				if (theta0 < 0) {
					theta0 += 360;
				}
				angle = (float) theta0;
			}

			Shader shader = null;
			// Angles in [0,90) and [180,270) start from a horizontal gradient; the other two
			// quadrants start from a vertical one. Angles from 180 run the same stops in reverse.
			if ((angle >= 0 && angle < 90) || (angle >= 180 && angle < 270)) {
				if (angle < 90) {
					shader = new LinearGradient(bounds.left, 0, bounds.right, 0, sortedColors,
							sortedPositions, TileMode.MIRROR);
				} else {
					shader = new LinearGradient(bounds.right, 0, bounds.left, 0, sortedColors,
							sortedPositions, TileMode.MIRROR);
				}

				// The horizontal gradient is widened by h·tan(angle)/w + 1 and sheared by
				// -tan(angle) about x = bounds.width, which tilts the bands. Example: 45° on a
				// square gives sf = 2.
				double sf = (bounds.height * Math.tan(Math.toRadians(angle)) / bounds.width + 1);
				Matrix localMatrix = new Matrix();
				localMatrix.postScale((float) sf, 1.0f, 0.0f, 0.0f);
				localMatrix.postSkew((float) -Math.tan(Math.toRadians(angle)), 0.0f, bounds.width, 0.0f);
				shader.setLocalMatrix(localMatrix);
				paint.setShader(shader);
			} else if ((angle >= 90 && angle < 180) || (angle >= 270 && angle < 360)) {
				if (angle < 180) {
					shader = new LinearGradient(0, bounds.top, 0, bounds.bottom, sortedColors,
							sortedPositions, TileMode.MIRROR);
				} else {
					shader = new LinearGradient(0, bounds.bottom, 0, bounds.top, sortedColors,
							sortedPositions, TileMode.MIRROR);
				}
				// Same construction on the vertical axis, using the angle less 90°.
				double sf = (bounds.width * Math.tan(Math.toRadians(angle - 90)) / bounds.height + 1);
				Matrix localMatrix = new Matrix();
				localMatrix.postScale(1.0f, (float) sf, 0.0f, 0.0f);
				localMatrix.postSkew(0.0f, (float) Math.tan(Math.toRadians(angle - 90)), bounds.width, bounds.height);
				shader.setLocalMatrix(localMatrix);
				paint.setShader(shader);
			}
		} else if (ColorMap.PathFill.class.isInstance(fillProp)) {
			final ColorMap.PathFill pathFill = (ColorMap.PathFill) fillProp;
			final PathShapeType shapeType = pathFill.path.getValue();
			// Rectangle and Shape paths share the rectangular path gradient, Circle uses a radial
			// gradient, and any other path paints nothing.
			switch (shapeType) {
				case Rectangle:
				case Shape: {
					applyPathGradient(paint, pathFill, sortedColors, sortedPositions, w, h, bounds);
					break;
				}
				case Circle: {
					// The radius is half the diagonal of the gradient bounds. The center is the
					// midpoint of the fill-to rectangle; equal left and right insets of 50000 give
					// cx = w/2.
					float r = (float) (Math.hypot(bounds.width, bounds.height) / 2.0);
					float cx = (toFraction(pathFill.fillLeft) + 1.0f - toFraction(pathFill.fillRight)) * w / 2.0f;
					float cy = (toFraction(pathFill.fillTop) + 1.0f - toFraction(pathFill.fillBottom)) * h / 2.0f;
					paint.setShader(new RadialGradient(cx, cy, r, sortedColors, sortedPositions, TileMode.MIRROR));
					break;
				}
				default:
					paint.setColor(Color.TRANSPARENT);
					break;
			}
		} else {
			paint.setColor(Color.TRANSPARENT);
			new StringBuilder("No implememt for ").append(fillProp.getClass());
		}
	}

	/**
	 * Converts a value in thousandths of a percent to a fraction; {@code null} gives 0.
	 *
	 * @param value the value
	 * @return the fraction
	 */
	private static float toFraction(final FlagValue value) {
		// Uses units where 100000 is the whole.
		return value == null ? 0 : value.value / 100000.0f;
	}

	/**
	 * Builds a rectangular path gradient: colors run outward from an inner fill rectangle to the
	 * gradient bounds. Strips above and below and beside the rectangle use linear gradients. The
	 * four corner regions use sweep-gradient wedges. Every piece is masked with MULTIPLY and
	 * merged with LIGHTEN.
	 */
	private void applyPathGradient(final Paint paint,
								   final ColorMap.PathFill pathFill, int[] sortedColors, float[] sortedPositions, final float w, final float h, final GradientBounds bounds) {
		final int n = sortedColors.length;
		// Reads the first stop, so at least one stop is required. Example: positions [0.2, 0.7]
		// become [0, 0.2, 0.7, 1], with the end colors repeated.
		if (sortedPositions[0] != 0 || sortedPositions[n - 1] != 1) {
			// Pad the stops so that they span [0, 1].
			final boolean padStart = sortedPositions[0] != 0;
			final boolean padEnd = sortedPositions[n - 1] != 1;
			final int addedStops = (padStart ? 1 : 0) + (padEnd ? 1 : 0);
			float[] sortedPositions2 = new float[sortedPositions.length + addedStops];
			int[] sortedColors2 = new int[addedStops + sortedColors.length];
			if (padStart) {
				sortedPositions2[0] = 0;
				sortedColors2[0] = sortedColors[0];
			}
			if (padEnd) {
				sortedPositions2[sortedPositions2.length - 1] = 1;
				sortedColors2[sortedColors2.length - 1] = sortedColors[sortedColors.length - 1];
			}
			int startOffset = padStart ? 1 : 0;
			System.arraycopy(sortedPositions, 0, sortedPositions2, startOffset, sortedPositions.length);
			System.arraycopy(sortedColors, 0, sortedColors2, startOffset, sortedColors.length);
			sortedColors = sortedColors2;
			sortedPositions = sortedPositions2;
		}

		// The inner rectangle in box coordinates, from the path fill's own insets.
		float fillLeft = w * toFraction(pathFill.fillLeft);
		float fillTop = h * toFraction(pathFill.fillTop);
		float fillRight = w * (1.0f - toFraction(pathFill.fillRight));
		float fillBottom = h * (1.0f - toFraction(pathFill.fillBottom));

		// The inner rectangle must lie within the gradient bounds and must not be inverted.
		if (!(bounds.left <= fillLeft && fillLeft <= fillRight && fillRight <= bounds.right && bounds.top <= fillTop
				&& fillTop <= fillBottom && fillBottom <= bounds.bottom)) {
			// Something is funny, let's not draw anything.
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		// A zero-width or zero-height inner rectangle, such as a single focus point, skips the
		// matching strip.
		final boolean fillHorizontal = fillLeft < fillRight;
		final boolean fillVertical = fillTop < fillBottom;
		// Edges of the fill rectangle, one pixel outwards, normalized to the gradient bounds.
		final float normNotTop = normalizeY(fillTop - 1.0f, bounds);
		// These values may fall slightly outside 0..1 when the rectangle touches the bounds.
		final float normNotLeft = normalizeX(fillLeft - 1.0f, bounds);
		final float normNotBottom = normalizeY(fillBottom + 1.0f, bounds);
		final float normNotRight = normalizeX(fillRight + 1.0f, bounds);

		Shader s12 = null;
		if (fillHorizontal) {

			// This mask is white across the inner rectangle's horizontal span and black outside
			// it, so MULTIPLY keeps the vertical gradient only above and below the rectangle.
			final int[] sortedColors1 = new int[] { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
					Color.BLACK, };
			final float[] sortedPositions1 = new float[] { 0, normNotLeft, normNotLeft, normNotRight, normNotRight, 1 };
			final Shader s1 = new LinearGradient(bounds.left, 0, bounds.right, 0, sortedColors1, sortedPositions1,
					TileMode.MIRROR);
			// The stops are mirrored. The first half is reversed and squeezed into [0,
			// normNotTop], so the first color sits at the rectangle's top edge and the last at
			// bounds.top. The second half maps into [normNotBottom, 1], so the first color sits at
			// the bottom edge. Two stops at 0 and 1 become four.
			int[] sortedColors2 = new int[2 * sortedColors.length];
			float[] sortedPositions2 = new float[2 * sortedColors.length];
			for (int q = 0; q < sortedColors.length; ++q) {
				final int color = sortedColors[sortedColors.length - q - 1];
				sortedColors2[sortedColors2.length - q - 1] = color;
				sortedColors2[q] = color;
				sortedPositions2[q] = (1.0f - sortedPositions[sortedColors.length - q - 1]) * normNotTop;
				sortedPositions2[sortedColors.length + q] = sortedPositions[q] * (1.0f - normNotBottom) + normNotBottom;
			}
			final Shader s2Bot = new LinearGradient(0, bounds.top, 0, bounds.bottom, sortedColors2, sortedPositions2,
					TileMode.MIRROR);
			// Outside the mask the product is black, which LIGHTEN in composeShaders lets other
			// pieces override.
			final Shader s2 = new ComposeShader(s1, s2Bot, Mode.MULTIPLY);
			s12 = composeShaders(s12, s2);
		}

		// Same construction turned 90°, covering the strips left and right of the inner rectangle.
		if (fillVertical) {
			final int[] sortedColors1 = new int[] { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
					Color.BLACK, };
			final float[] sortedPositions1 = new float[] { 0, normNotTop, normNotTop, normNotBottom, normNotBottom, 1 };
			final Shader s1 = new LinearGradient(0, bounds.top, 0, bounds.bottom, sortedColors1, sortedPositions1,
					TileMode.MIRROR);
			final int[] sortedColors2 = new int[2 * sortedColors.length];
			final float[] sortedPositions2 = new float[2 * sortedColors.length];
			for (int q = 0; q < sortedColors.length; ++q) {
				final int color = sortedColors[sortedColors.length - q - 1];
				sortedColors2[sortedColors2.length - q - 1] = color;
				sortedColors2[q] = color;
				sortedPositions2[q] = (1.0f - sortedPositions[sortedColors.length - q - 1]) * normNotLeft;
				sortedPositions2[sortedColors.length + q] = sortedPositions[q] * (1.0f - normNotRight) + normNotRight;
			}
			final Shader s2Right = new LinearGradient(bounds.left, 0, bounds.right, 0, sortedColors2, sortedPositions2,
					TileMode.MIRROR);
			final Shader s2 = new ComposeShader(s1, s2Right, Mode.MULTIPLY);
			s12 = composeShaders(s12, s2);
		}

		// Fill the four triangle regions from the four sides of the rectangle to the corners.

		final int[] mask = new int[] { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, };

		// Bottom-right corner, built only when the rectangle is inset from both the right and the
		// bottom. Android sweep fractions start at 3 o'clock and run clockwise in screen space.
		// The diagonal to the bounds corner sits at atan(dy/dx)/360; dy = dx gives 0.125.
		if (fillRight < bounds.right && fillBottom < bounds.bottom) {
			// These numbers, below and elsewhere, answer the question: What fraction of a circle is
			// this angle?
			final float eighth = (float) Math.toDegrees(Math.atan((bounds.bottom - fillBottom) / (bounds.right - fillRight))) / 360;
			// From 0 to the diagonal the wedge uses the rightward gradient; from the diagonal to
			// 0.25 it uses the downward one.
			final float[] maskPositions = new float[] { 0, 0, 0, eighth, eighth, 1 };
			final SweepGradient mQuadrant = new SweepGradient(fillRight, fillBottom, mask, maskPositions);
			final Shader acrossShader = new LinearGradient(fillRight, 0, bounds.right, 0, sortedColors, sortedPositions,
					TileMode.MIRROR);
			final Shader right = new ComposeShader(mQuadrant, acrossShader, Mode.MULTIPLY);
			final Shader s1 = composeShaders(s12, right);

			final float[] maskPositions2 = new float[] { 0, eighth, eighth, 0.25f, 0.25f, 1 };
			final SweepGradient mQuadrant2 = new SweepGradient(fillRight, fillBottom, mask, maskPositions2);
			LinearGradient downShader = new LinearGradient(0, fillBottom, 0, bounds.bottom, sortedColors,
					sortedPositions, TileMode.MIRROR);

			final Shader down = new ComposeShader(mQuadrant2, downShader, Mode.MULTIPLY);
			s12 = composeShaders(s1, down);
		}

		if (fillBottom < bounds.bottom && bounds.left < fillLeft) {
			// Bottom-left corner: the wedges run from 0.25 (straight down) to the diagonal and
			// then to 0.5 (straight left). The angle is measured from the downward direction.
			final float eighth = (float) Math.toDegrees(Math.atan((fillLeft - bounds.left) / (bounds.bottom - fillBottom))) / 360;
			final float[] maskPositions = new float[] { 0, 0.25f, 0.25f, 0.25f + eighth, 0.25f + eighth, 1 };
			final SweepGradient mQuadrant = new SweepGradient(fillLeft, fillBottom, mask, maskPositions);
			final LinearGradient downShader = new LinearGradient(0, fillBottom, 0, bounds.bottom, sortedColors,
					sortedPositions, TileMode.MIRROR);
			final Shader down = new ComposeShader(mQuadrant, downShader, Mode.MULTIPLY);

			final float[] maskPositions2 = new float[] { 0, 0.25f + eighth, 0.25f + eighth, 0.5f, 0.5f, 1 };
			final SweepGradient mQuadrant2 = new SweepGradient(fillLeft, fillBottom, mask, maskPositions2);
			final LinearGradient leftShader = new LinearGradient(fillLeft, 0, bounds.left, 0, sortedColors,
					sortedPositions, TileMode.MIRROR);
			final Shader left = new ComposeShader(mQuadrant2, leftShader, Mode.MULTIPLY);
			final Shader s1 = composeShaders(s12, down);
			s12 = composeShaders(s1, left);
		}

		if (bounds.left < fillLeft && bounds.top < fillTop) {
			// Top-left corner: leftward from 0.5 to the diagonal, then upward to 0.75.
			final float eighth = (float) Math.toDegrees(Math.atan((fillTop - bounds.top) / (fillLeft - bounds.left))) / 360;
			final float[] maskPositions = new float[] { 0, 0.5f, 0.5f, 0.5f + eighth, 0.5f + eighth, 1 };
			final SweepGradient mQuadrant = new SweepGradient(fillLeft, fillTop, mask, maskPositions);
			final LinearGradient leftShader = new LinearGradient(fillLeft, 0, bounds.left, 0, sortedColors,
					sortedPositions, TileMode.MIRROR);
			final Shader left = new ComposeShader(mQuadrant, leftShader, Mode.MULTIPLY);

			final float[] maskPositions2 = new float[] { 0, 0.5f + eighth, 0.5f + eighth, 0.75f, 0.75f, 1 };
			final SweepGradient mQuadrant2 = new SweepGradient(fillLeft, fillTop, mask, maskPositions2);
			final LinearGradient upShader = new LinearGradient(0, fillTop, 0, bounds.top, sortedColors, sortedPositions,
					TileMode.MIRROR);
			final Shader up = new ComposeShader(mQuadrant2, upShader, Mode.MULTIPLY);

			final Shader s1 = composeShaders(s12, left);
			s12 = composeShaders(s1, up);
		}

		if (fillRight < bounds.right && bounds.top < fillTop) {
			// Top-right corner: upward from 0.75 to the diagonal, then rightward to 1.
			final float eighth = (float) Math.toDegrees(Math.atan((bounds.right - fillRight) / (fillTop - bounds.top))) / 360;
			final float[] maskPositions = new float[] { 0, 0.75f, 0.75f, 0.75f + eighth, 0.75f + eighth, 1 };
			final SweepGradient mQuadrant = new SweepGradient(fillRight, fillTop, mask, maskPositions);
			final LinearGradient upShader = new LinearGradient(0, fillTop, 0, bounds.top, sortedColors, sortedPositions,
					TileMode.MIRROR);
			final Shader up = new ComposeShader(mQuadrant, upShader, Mode.MULTIPLY);

			final float[] maskPositions2 = new float[] { 0, 0.75f + eighth, 0.75f + eighth, 1, 1, 1 };
			final SweepGradient mQuadrant2 = new SweepGradient(fillRight, fillTop, mask, maskPositions2);
			final LinearGradient rightShader = new LinearGradient(fillRight, 0, bounds.right, 0, sortedColors,
					sortedPositions, TileMode.MIRROR);
			final Shader right = new ComposeShader(mQuadrant2, rightShader, Mode.MULTIPLY);

			final Shader s1 = composeShaders(s12, up);
			s12 = composeShaders(s1, right);
		}

		// If no piece applied, the paint is left unchanged.
		if (s12 != null) {
			paint.setShader(s12);
		}
	}

	/**
	 * The first piece is used as is; later pieces are merged with LIGHTEN, a per-channel maximum.
	 * The black, masked-out area of one piece then yields to the colored area of another.
	 */
	private static Shader composeShaders(final Shader s12, final Shader s2) {
		final Shader s121;
		if (s12 == null) {
			s121 = s2;
		} else {
			s121 = new ComposeShader(s2, s12, Mode.LIGHTEN);
		}
		return s121;
	}

	private static float normalizeY(final float y, final GradientBounds bounds) {
		// Maps y to a fraction of the bounds height. Example: top 10, height 100 and y 60 give
		// 0.5; values outside the bounds give results outside 0..1.
		return (y - bounds.top) / bounds.height;
	}

	private static float normalizeX(final float x, final GradientBounds bounds) {
		return (x - bounds.left) / bounds.width;
	}

	/**
	 * Applies a repeating background image to a {@link Paint}.
	 *
	 * @param paint     the paint to be modified
	 * @param fillProp  bitmap to be tiled
	 * @param layoutContext layout context
	 * @param context   rendering context
	 */
	static void applyTiledBitmap(final Paint paint, final ColorMap.TiledFill fillProp, final LayoutContext layoutContext,
								 final PresentationContext context) {
		ColorValue foreground = fillProp.foreground;
		ColorValue background = fillProp.background;
		FormatKind form = fillProp.format;
		PictureLoader imageCache = context.imageCache;
		// Both colors are resolved first because the resolved ints, not the color values, form
		// part of the cache key.
		int foregroundColor = foreground.resolve(layoutContext);
		int backgroundColor = background.resolve(layoutContext);
		PictureLoader.CacheKey key = new PictureLoader.CacheKey(form, foregroundColor, backgroundColor);
		Bitmap bitmap = imageCache.renderCache.get(key);
		// On a cache miss the pattern bitmap is built once and stored, so later fills with the
		// same pattern and colors reuse it.
		if (bitmap == null) {
			bitmap = PatternBitmaps.create(form, foregroundColor, backgroundColor);
			imageCache.renderCache.put(key, bitmap);
		}
		// No local matrix is set, so the pattern tiles at the bitmap's own pixel size from the
		// origin.
		Shader shader = new BitmapShader(bitmap, TileMode.REPEAT, TileMode.REPEAT);
		paint.setShader(shader);
	}

	private static float fitScale(final int imageWidth, final int imageHeight,
								  final float scaleFactor) {
		// Raises the scale only when the truncated size would be zero on either side. Example:
		// 10000×50 at 0.01 gives a height of 0, so it returns max(1/10000, 1/50) = 0.02, which is
		// 200×1.
		if ((int) (imageWidth * scaleFactor) <= 0
				|| (int) (imageHeight * scaleFactor) <= 0) {
			return Math.max(1.0f / imageWidth, 1.0f / imageHeight);
		}
		return scaleFactor;
	}

	private static Bitmap decodeBitmap(PresentationContext context, RenderContext renderContext,
			ImageSource imageSource, ElementRef key, final int width, final int height) {
		Bitmap bitmap = null;
		try {
			// Only OutOfMemoryError is caught; any other exception from the loader reaches the
			// caller.
			bitmap = context.imageCache.loadBitmap(renderContext, imageSource, key, width, height);
		} catch (OutOfMemoryError e) {
			// If we ran out of memory, just fail to make an image.
		}
		return bitmap;
	}

	private static boolean isPositiven(final RelativeRect rr) {
		// Counts non-zero insets; negative insets count too, and null gives false.
		int c = 0;
		if (rr != null) {
			if (rr.left != 0)
				++c;
			if (rr.right != 0)
				++c;
			if (rr.top != 0)
				++c;
			if (rr.bottom != 0)
				++c;
		}
		return c > 0;
	}

	private static Bitmap cropBitmap(final Bitmap bitmap, final RelativeRect rect) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The insets use 100000 as the whole side. Example: width 400 with left 25000 starts the
		// crop at x = 100.
		final int left = (int) (rect.left * w / 100000.0f);
		final int top = (int) (rect.top * h / 100000.0f);
		final int right = (int) (w * (1 - rect.right / 100000.0f));
		final int bottom = (int) (h * (1 - rect.bottom / 100000.0f));

		// Out-of-range or empty crop rectangles return the bitmap uncropped.
		if (left < 0 || right > w || top < 0 || bottom > h || left >= right || top >= bottom) {
			return bitmap;
		}

		w = right - left;
		h = bottom - top;
		try {
			// checkNotNull turns a null result into an exception, which the catch below turns into
			// the uncropped bitmap.
			return Preconditions.checkNotNull(Bitmap.createBitmap(bitmap, left, top, w, h));
		} catch (Throwable e) {
			return bitmap;
		}
	}

	/**
	 * Sorted by position only; the color does not affect the order.
	 */
	private static final class GradientStop implements Comparable<GradientStop> {
		int color;
		float position;

		@Override
		public final int compareTo(final GradientStop o) {
			return Float.compare(this.position, o.position);
		}

		public GradientStop(final int color, final float position) {
			super();
			this.color = color;
			this.position = position;
		}
	}

	/**
	 * The gradient bounds in box coordinates; width and height are stored so the normalize helpers
	 * avoid recomputing them.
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
