/*
 * Draws the outline geometry of a shape: each path the source returns is turned into an Android
 * Path, scaled from the path's own coordinate space to the source size, then filled and stroked on
 * the canvas. Commands are read in order while the loop tracks the current pen point and the first
 * point of the current subpath, which the arc-to and close commands depend on. Both paints are
 * reset at the start of every draw call. The Path and RectF fields are reused for each shape
 * instead of being allocated per draw.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.office.word.path.ArcSegment;
import com.lanrobex.office.word.path.ArcToCommand;
import com.lanrobex.office.word.path.CloseCommand;
import com.lanrobex.office.word.path.ColorFilters;
import com.lanrobex.office.word.path.CubicBezierCommand;
import com.lanrobex.office.word.path.GeometryBase;
import com.lanrobex.office.word.path.LineTo;
import com.lanrobex.office.word.path.LineToSegment;
import com.lanrobex.office.word.path.Path2;
import com.lanrobex.office.word.path.PathElement;
import com.lanrobex.office.word.path.QuadCurveTo;
import com.lanrobex.office.word.render.ShapeFactory;

import java.util.List;

public final class ShapePathRenderer extends Painter {

    /**
     * Supplies the paths and the target size (getX, getY) used for scaling.
     */
    private GeometryBase source;
    private Paint strokePaint;
    private Paint fillPaint;
    private Path path;
    private RectF bounds;

    public ShapePathRenderer(GeometryBase source) {
        this.source = source;
        strokePaint = new Paint();
        fillPaint = new Paint();
        path = new Path();
        bounds = new RectF();
    }

    @Override
    public final void draw(Canvas canvas) {
        // No paint or path work is done when there is nothing to draw.
        List<Path2> shapes = source.getPaths();
        if (!shapes.isEmpty()) {
            // Reset on each call so settings from an earlier draw, such as a color filter, do not
            // carry over.
            fillPaint.reset();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Style.FILL);
            fillPaint.setColor(ShapeFactory.defaultColor);
            fillPaint.setAlpha(255);

            strokePaint.reset();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Style.STROKE);
            strokePaint.setStrokeWidth(2.f);
            strokePaint.setColor(0xFF000000);

            for (Path2 shape : shapes) {
                path.reset();
                List<PathElement> commands = shape.commands;
                double currentX = 0;
                double currentY = 0;
                double lastMoveToX = 0;
                double lastMoveToY = 0;
                boolean first = true;
                double shapeWidth = source.getX();
                double shapeHeight = source.getY();
                double actualWidth, actualHeight;

                // A path without its own size is drawn at the source size, that is at scale 1; a
                // source 200 wide with a path 100 wide gives scaleX 2.
                actualWidth = shape.width == null ? shapeWidth : shape.width;
                actualHeight = shape.height == null ? shapeHeight : shape.height;
                double scaleX, scaleY;
                scaleX = shapeWidth / actualWidth;
                scaleY = shapeHeight / actualHeight;
                // A zero path size divides to Infinity, or NaN for 0/0; the scale then falls back
                // to 1 rather than producing unusable coordinates.
                if (Double.isNaN(scaleX) || Double.isInfinite(scaleX)) {
                    scaleX = 1;
                }
                if (Double.isNaN(scaleY) || Double.isInfinite(scaleY)) {
                    scaleY = 1;
                }

                for (int i = 0; i < commands.size(); i++) {
                    PathElement command = commands.get(i);
                    // Close returns the pen to the subpath's first point and marks the next point
                    // as the start of a new subpath.
                    if (command instanceof CloseCommand) {
                        path.close();
                        first = true;
                        currentX = lastMoveToX;
                        currentY = lastMoveToY;
                    } else if (command instanceof LineTo) {
                        // LineTo is drawn as a moveTo, so it begins a new subpath at the scaled
                        // point.
                        LineTo lineTo = (LineTo) command;
                        double x = lineTo.x * scaleX;
                        double y = lineTo.y * scaleY;
                        if (first) {
                            lastMoveToX = currentX = x;
                            lastMoveToY = currentY = y;
                            first = false;
                        }
                        path.moveTo((float) x, (float) y);
                        currentX = x;
                        currentY = y;
                    } else if (command instanceof LineToSegment) {
                        // LineToSegment draws a straight segment; if it is the first point after a
                        // start or a close, it also becomes the subpath's start.
                        LineToSegment lineTo = (LineToSegment) command;
                        double x = lineTo.x * scaleX;
                        double y = lineTo.y * scaleY;
                        if (first) {
                            first = false;
                            lastMoveToX = currentX = x;
                            lastMoveToY = currentY = y;
                        }
                        path.lineTo((float) x, (float) y);
                        currentX = x;
                        currentY = y;
                    } else if (command instanceof ArcSegment) {
                        // Arc given by its bounding box. Angles are stored in 60000ths of a
                        // degree, so 5400000 becomes 90, and the sweep is held within plus or
                        // minus 359.985 so a full turn stays just short of 360 degrees. The
                        // tracked current point and subpath start are left unchanged.
                        ArcSegment arc = (ArcSegment) command;
                        double x = arc.x * scaleX;
                        double y = arc.y * scaleY;
                        double width = arc.width * scaleX;
                        double height = arc.height * scaleY;
                        double startAngle = arc.startAngle / 60000.;
                        double swingAngle = arc.swingAngle / 60000.;
                        if (swingAngle >= 0) {
                            swingAngle = Math.min(swingAngle, 359.985);
                        } else if (swingAngle < 0) {
                            swingAngle = Math.max(swingAngle, -359.985);
                        }

                        bounds.set((float) x, (float) y, (float) (x + width),
                                (float) (y + height));
                        path.arcTo(bounds, (float) startAngle,
                                (float) (swingAngle));
                    } else if (command instanceof ArcToCommand) {
                        // Arc that starts at the current point with radii wr and hr: the center is
                        // found by stepping back from the current point along the start angle, the
                        // arc is added within the resulting box, and the current point moves to
                        // the arc's end. At scale 1 with radii 10, start 0, swing 5400000 (90
                        // degrees) and current point (20, 10), the center is (10, 10), the box (0,
                        // 0, 20, 20), the sweep 90, and the new current point (10, 20).
                        ArcToCommand arcTo = (ArcToCommand) command;
                        // normalize
                        double rx = arcTo.wr * scaleX;
                        double ry = arcTo.hr * scaleY;
                        double startAngle = arcTo.startAngle / 60000.;
                        double swingAngle = arcTo.swingAngle / 60000.;
                        // A zero or positive swing draws with a positive sweep, a negative one
                        // with a negative sweep.
                        boolean clockwize = swingAngle >= 0;
                        double cosPhi = 1; // ellipse is not rotated

                        // endpoint arguments
                        double sinTetha1 = Math
                                .sin(Math.toRadians(startAngle));
                        double cosTetha1 = Math
                                .cos(Math.toRadians(startAngle));
                        double sinTetha2 = Math.sin(Math
                                .toRadians(startAngle + swingAngle));
                        double cosTetha2 = Math.cos(Math
                                .toRadians(startAngle + swingAngle));

                        // normalize rectangle
                        if (scaleX != scaleY) {
                            double a = Math.atan2(sinTetha1
                                    * (scaleY / scaleX), cosTetha1);
                            double b = Math.atan2(sinTetha2
                                    * (scaleY / scaleX), cosTetha2);

                            sinTetha1 = Math.sin(a);
                            cosTetha1 = Math.cos(a);
                            sinTetha2 = Math.sin(b);
                            cosTetha2 = Math.cos(b);
                        }

                        // Angle of the start point on the ellipse, used to place the center
                        // relative to the current point.
                        double tuna = Math.atan2(rx * sinTetha1, ry * cosPhi
                                * cosTetha1);
                        double cx = currentX - rx * cosPhi * Math.cos(tuna);
                        double cy = currentY - ry * cosPhi * Math.sin(tuna);

                        bounds.set((float) (cx - rx), (float) (cy - ry),
                                (float) (cx + rx), (float) (cy + ry));

                        double starAngle = Math.toDegrees(Math.atan2(rx
                                * sinTetha1, ry * cosPhi * cosTetha1));
                        double sweepAngle = Math.toDegrees(Math.atan2(rx
                                * sinTetha2, ry * cosPhi * cosTetha2)) - starAngle;
                        double arcAngle;
                        // sweep flag
                        if (clockwize) {
                            if (sweepAngle <= 0) {
                                sweepAngle += 360;
                            }
                            arcAngle = sweepAngle;

                            arcAngle = Math.min(arcAngle, 359.985);
                        } else {
                            if (sweepAngle >= 0) {
                                sweepAngle -= 360;
                            }
                            arcAngle = sweepAngle;

                            arcAngle = Math.max(arcAngle, -359.985);
                        }
                        path.arcTo(bounds, (float) starAngle, (float) arcAngle);
                        // The current point moves to the arc's end, so following commands continue
                        // from there.
                        tuna = Math.atan2(rx * sinTetha2, ry * cosPhi
                                * cosTetha2);
                        currentX = cx + rx * cosPhi * Math.cos(tuna);
                        currentY = cy + ry * Math.sin(tuna);
                        if (first) {
                            first = false;
                            lastMoveToX = currentX;
                            lastMoveToY = currentY;
                        }
                    } else if (command instanceof QuadCurveTo) {
                        QuadCurveTo curve = (QuadCurveTo) command;
                        // Quadratic curve; its scaled end point becomes the current point.
                        double endX = currentX = curve.x * scaleX;
                        double endY = currentY = curve.y * scaleY;
                        path.quadTo((float) (curve.controlX * scaleX),
                                (float) (curve.controlY * scaleY),
                                (float) currentX, (float) currentY);
                        if (first) {
                            first = false;
                            lastMoveToX = endX;
                            lastMoveToY = endY;
                        }
                    } else if (command instanceof CubicBezierCommand) {
                        CubicBezierCommand cubicTo = (CubicBezierCommand) command;
                        double x = cubicTo.x3 * scaleX;
                        double y = cubicTo.y3 * scaleY;
                        path.cubicTo((float) (cubicTo.x1 * scaleX),
                                (float) (cubicTo.y1 * scaleY),
                                (float) (cubicTo.x2 * scaleX),
                                (float) (cubicTo.y2 * scaleY), (float) x,
                                (float) y);
                        currentX = x;
                        currentY = y;
                        if (first) {
                            first = false;
                            lastMoveToX = x;
                            lastMoveToY = y;
                        }
                    }
                }
                // Filled only when the fill mode is not None. The mode's color filter is applied
                // only if the paint had none, and the previous filter is put back after drawing so
                // the next shape starts from the same paint.
                if (shape.fill != Path2.FillMode.None) {
                    ColorFilter oldColorFilter = fillPaint
                            .getColorFilter();
                    ColorFilters filters = ColorFilters.INSTANCE;
                    ColorFilter colorFilter = filters.createColorFilter(shape.fill);
                    if (oldColorFilter == null && colorFilter != null) {
                        fillPaint.setColorFilter(colorFilter);
                    }
                    canvas.drawPath(path, fillPaint);
                    fillPaint.setColorFilter(oldColorFilter);
                }
                // Stroked with the black 2-pixel paint when the path asks for a stroke.
                if (shape.stroke && strokePaint != null) {
                    canvas.drawPath(path, strokePaint);
                }
            }
        }
    }
}
