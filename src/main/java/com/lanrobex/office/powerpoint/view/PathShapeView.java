/*
 * Renders a shape's geometry onto an Android Canvas, using a fill paint and a stroke paint built
 * from the shape's own, referenced and inherited properties. initialize and copyFrom link each
 * property source to its fallbacks through parent pointers; invalidate and copyFrom then resize
 * the geometry, replace the buffers and rebuild both paints. draw turns each ShapePath's move,
 * line, arc and Bezier commands into an android Path scaled to the geometry's size, fills it,
 * appends arrow heads at the ends of open subpaths and strokes it. The Path, arc rectangle and
 * arrow lists are kept in fields, reused by every ShapePath and cleared at the start of each pass.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.lanrobex.office.math.Point;
import com.lanrobex.office.powerpoint.geometry.ArcToCommand;
import com.lanrobex.office.powerpoint.geometry.CloseCommand;
import com.lanrobex.office.powerpoint.geometry.CubicBezToCommand;
import com.lanrobex.office.powerpoint.geometry.Geometry;
import com.lanrobex.office.powerpoint.geometry.GeometryProvider;
import com.lanrobex.office.powerpoint.geometry.LineToCommand;
import com.lanrobex.office.powerpoint.geometry.MoveToCommand;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.geometry.PathCommand;
import com.lanrobex.office.powerpoint.geometry.PresetGeometries;
import com.lanrobex.office.powerpoint.geometry.QuadBezToCommand;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.Rect;
import com.lanrobex.office.powerpoint.layout.StyledSlideInfo;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.shape.ShapeElement;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowLength;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowType;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowWidth;
import com.lanrobex.office.powerpoint.view.render.RenderContext;
import com.lanrobex.office.word.path.ColorFilters;
import com.lanrobex.office.powerpoint.view.fill.FillPainter;
import com.lanrobex.office.powerpoint.view.fill.LinePainter;

import java.util.ArrayList;
import java.util.List;

public abstract class PathShapeView<T extends ShapeElement> extends BaseShapeView<T> {

    /**
     * Holds a clone of the shape's geometry or of the "Rect" preset; copyFrom sets its parent to
     * the other view's geometry.
     */
    private InheritedValue<Geometry> geometry;
    /**
     * The shape's own fill, or the fill resolved from fillRef against the master when the shape
     * has none.
     */
    private InheritedValue<ColorMap> fillModel;
    /**
     * The fillRef's target colour, which configureFill layers over the element's layout context
     * when it is not null.
     */
    private InheritedValue<ColorValue> fillEffect;
    private InheritedValue<ColorValue> lineEffect;
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Lookup chain: the shape's own line, then the lineRef's resolved properties, then, after
     * copyFrom, the other view's line properties.
     */
    private InheritedLineFormat lineProps;
    /**
     * Reused by draw for every ShapePath; resetState replaces these buffers and draw clears them
     * at the start of each pass.
     */
    private Path path;
    private RectF arcBounds;
    /**
     * Each pair is a subpath end vertex and the tangent direction that its arrow head points
     * along, filled by draw and consumed when stroking.
     */
    private List<Pair<Point, TangentPoint>> startArrows;
    private List<Pair<Point, TangentPoint>> endArrows;

    public PathShapeView(RenderContext renderContext, AbstractElement element, T shape, ViewDefaults shapeFactory) {
        super(renderContext, element, shape, shapeFactory);
        initialize();
    }

    /**
     * Runs from the constructor, so it executes before any subclass constructor body.
     */
    protected void initialize() {

        final GeometryProvider geoProvider = shape.getGeometryProvider();
        Geometry geo = geoProvider != null ? geoProvider.getGeometry() : null;
        // Falls back to the "Rect" preset both when there is no provider and when the provider
        // returns null.
        if (geo == null) {
            geo = PresetGeometries.get("Rect");
        }
        try {
            // Working on a clone means the setSize call in resetState acts on this view's own
            // object, not on the instance the provider or the preset table returned.
            geo = (Geometry) geo.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        this.geometry = new InheritedValue<Geometry>(geo);
        // Must follow the geometry assignment, because resetState sizes that geometry to this
        // view's width and height.
        resetState();

        ColorMap fillModelObj = shape.fill;
        if (fillModelObj == null) {
            BackgroundRef masterRef = element.getMaster();
            if (shape.fillRef != null) {
                fillModelObj = shape.fillRef.resolve(masterRef);
            }
        }
        this.fillModel = new InheritedValue<ColorMap>(fillModelObj);

        final ColorValue refObj = shape.fillRef != null ? shape.fillRef.getTarget() : null;
        this.fillEffect = new InheritedValue<ColorValue>(refObj);
        fillPaint = new Paint();
        configureFill(fillPaint);

        this.lineProps = new InheritedLineFormat(shape.line);
        final BackgroundRef master = element.getMaster();
        LineFormat lineRefObj = null;
        if (shape.lineRef != null) {
            // The chained getProperties call assumes resolve returns a non-null result whenever
            // lineRef is set.
            lineRefObj = shape.lineRef.resolve(master).getProperties();
        }
        if (lineRefObj != null) {
            // The referenced line properties become the fallback for any value the shape's own
            // line does not set.
            this.lineProps.parent = new InheritedLineFormat(lineRefObj);
        }
        this.lineEffect = new InheritedValue<ColorValue>(shape.lineRef != null ? shape.lineRef.getTarget() : null);

        strokePaint = new Paint();
        configureStroke();
    }
    
    @Override
    public void copyFrom(BaseShapeView<?> other) {
        super.copyFrom(other);
        // super.copyFrom has already run when this throws IllegalArgumentException for a view that
        // is not a PathShapeView.
        Preconditions.checkArgument(PathShapeView.class.isInstance(other));
        PathShapeView<?> otherView = (PathShapeView<?>) other;
        // Parents are assigned before resetState and the paint rebuilds, so the new size and the
        // new paints come from the merged chain.
        geometry.parent = otherView.geometry;
        resetState();
        fillModel.parent = otherView.fillModel;
        fillEffect.parent = otherView.fillEffect;
        configureFill(fillPaint);
        (lineProps.parent != null ? lineProps.parent : lineProps).parent = otherView.lineProps;
        lineEffect.parent = otherView.lineEffect;
        configureStroke();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        resetState();
        configureFill(fillPaint);
        configureStroke();
    }

    private void resetState() {
        // draw later reads the geometry's width and height as the target size that command
        // coordinates are scaled to.
        this.geometry.get().setSize(getWidth(), getHeight());
        path = new Path();
        arcBounds = new RectF();
        endArrows = new ArrayList<Pair<Point, TangentPoint>>();
        startArrows = new ArrayList<Pair<Point, TangentPoint>>();
    }

    protected final Rect getBounds() {
        Rect bounds = geometry.get().getBounds();
        // Uses the geometry's own bounds, or the whole view rectangle from the origin when the
        // geometry reports none.
        return bounds == null ? new Rect(0, 0, (int) getWidth(), (int) getHeight()) : bounds;
    }

    protected void configureFill(Paint fillPaint) {
        // reset drops every earlier setting, including a colour filter, so each rebuild starts
        // from a blank paint.
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        LayoutContext layoutCtxt = element.getLayoutContext();
        final ColorValue fillEffectObj = fillEffect.get();
        if (fillEffectObj != null) {
            // Wrapping the layout context lets FillPainter resolve colours against the referenced
            // fill colour.
            layoutCtxt = new StyledSlideInfo(layoutCtxt, fillEffectObj);
        }
        ColorMap fillModelObj = fillModel.get();
        FillPainter.INSTANCE.applyFill(fillPaint, fillModelObj, layoutCtxt, getWidth(), getHeight(), element.context, getRenderContext());
    }

    private void configureStroke() {
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        LayoutContext layoutCtxt = element.getLayoutContext();
        final ColorValue strokeEffectObj = lineEffect.get();
        if (strokeEffectObj != null) {
            layoutCtxt = new StyledSlideInfo(layoutCtxt, strokeEffectObj);
        }
        LinePainter painter = new LinePainter();
        // A new LinePainter is created on each call; it writes width, colour and style into
        // strokePaint.
        painter.applyLine(strokePaint, lineProps, layoutCtxt, getWidth(), getHeight(), getRenderContext(), element.context);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);

        final Geometry geo = geometry.get();
        if (geo == null) {
            return;
        }

        // Each ShapePath is drawn on its own, with its own fill mode and stroke flag. The shared
        // buffers are cleared at the start of each pass.
        List<ShapePath> paths = geo.getPathCommands();
        // These sizes are the targets for getScale; each ShapePath's own width and height are the
        // source coordinate space.
        double geoWidth = geo.getWidth();
        double geoHeight = geo.getHeight();
        boolean startNewPath = true;
        Point startPoint = Point.of(Double.NaN, Double.NaN);
        Point currPoint = Point.of(Double.NaN, Double.NaN);
        // The start tangent does not force updates, so it keeps the direction of a subpath's first
        // segment; the end tangent does, so it keeps the last segment's direction.
        TangentPoint startTangentPoint = TangentPoint.create(false);
        TangentPoint endTangentPoint = TangentPoint.create(true);
        for (ShapePath pthObj : paths) {
            path.reset();
            startArrows.clear();
            endArrows.clear();
            startNewPath = true;
            startPoint.setPoint(Double.NaN, Double.NaN);
            currPoint.setPoint(Double.NaN, Double.NaN);
            startTangentPoint.reset();
            endTangentPoint.reset();
            // Example: geometry width 200 and a ShapePath width 100 give scaleX 2.0, so a command
            // at x 30 lands at 60.
            double scaleX = getScale(geoWidth, pthObj.width);
            double scaleY = getScale(geoHeight, pthObj.height);

            for (PathCommand command : pthObj.cmds) {
                if (command instanceof MoveToCommand) {
                    MoveToCommand cmd = (MoveToCommand) command;
                    double x1 = cmd.x * scaleX;
                    double y1 = cmd.y * scaleY;

                    path.moveTo((float) x1, (float) y1);
                    // A moveTo inside an open subpath ends it; its arrows are recorded before the
                    // start and current points are overwritten.
                    if (!startNewPath) {
                        // A subpath whose end coincides with its start gets no arrows, as does one
                        // whose tangent was never set.
                        if (currPoint.x != startPoint.x || currPoint.y != startPoint.y) {
                            if (endTangentPoint.isSet()) {
                                endArrows.add(Pair.create(currPoint.asPoint(), endTangentPoint.copy()));
                            }
                            if (startTangentPoint.isSet()) {
                                startArrows.add(Pair.create(startPoint.asPoint(), startTangentPoint.copy()));
                            }
                        }
                    }

                    startNewPath = false;
                    startTangentPoint.reset();
                    endTangentPoint.reset();
                    startPoint.setPoint(x1, y1);
                    currPoint.setPoint(x1, y1);

                } else if (startNewPath) {
                    continue;
                }

                if (command instanceof CloseCommand) {

                    path.close();
                    // After a close, startNewPath prevents both the next moveTo and the
                    // end-of-commands check from adding arrows for the closed subpath.
                    endTangentPoint.reset();
                    startNewPath = true;

                } else if (command instanceof LineToCommand) {

                    LineToCommand cmd = (LineToCommand) command;
                    double x1 = cmd.x * scaleX;
                    double y1 = cmd.y * scaleY;
                    path.lineTo((float) x1, (float) y1);

                    // The start tangent points from the line's far end back to the start, so a
                    // start arrow faces away from the line; the end tangent points forward.
                    startTangentPoint.setPoint(currPoint.x - x1, currPoint.y - y1);
                    endTangentPoint.setPoint(x1 - currPoint.x, y1 - currPoint.y);
                    currPoint.setPoint(x1, y1);

                } else if (command instanceof ArcToCommand) {

                    ArcToCommand cmd = (ArcToCommand) command;

                    double xRadius = cmd.wRadius * scaleX;
                    double yRadius = cmd.hRadius * scaleY;
                    // Dividing by 60000 turns the command's angle units into the degrees that
                    // Math.toRadians expects.
                    double startAngle = cmd.startAngle / 60000.;
                    double dAngle = cmd.swingAngle / 60000.;
                    // A zero swing is treated as clockwise.
                    boolean clockwise = dAngle >= 0.;

                    // Ratio between the vertical and the horizontal scale of the path.
                    double scaleRatio = scaleY / scaleX;
                    boolean uniformScale = (scaleX == scaleY);

                    double t1 = Math.toRadians(startAngle);
                    double t2 = Math.toRadians(startAngle + dAngle);

                    double sin_t1 = Math.sin(t1);
                    double cos_t1 = Math.cos(t1);
                    double sin_t2 = Math.sin(t2);
                    double cos_t2 = Math.cos(t2);

                    // With equal scales the angles pass through unchanged; otherwise the sine is
                    // stretched by scaleY/scaleX before the angle is recomputed.
                    if (!uniformScale) {
                        // Correct the angles for the unequal scaling.
                        double phi1 = Math.atan2(sin_t1 * scaleRatio, cos_t1);
                        double phi2 = Math.atan2(sin_t2 * scaleRatio, cos_t2);
                        sin_t1 = Math.sin(phi1);
                        cos_t1 = Math.cos(phi1);
                        sin_t2 = Math.sin(phi2);
                        cos_t2 = Math.cos(phi2);
                    }

                    // Compute the polar angle using our startAngle.
                    double alpha1 = Math.atan2(xRadius * sin_t1, yRadius * cos_t1);
                    double sin_a1 = Math.sin(alpha1);
                    double cos_a1 = Math.cos(alpha1);
                    // The centre is found by stepping back from the current point along the
                    // ellipse's parametric angle; with radius 10 on both axes and start angle 0,
                    // alpha1 is 0 and the centre lies 10 pixels left of the current point.
                    double xc = currPoint.x - xRadius * cos_a1;
                    double yc = currPoint.y - yRadius * sin_a1;
                    // The start tangent is the reverse of the arc's travel direction at the
                    // current point, matching the backward convention used for lines.
                    if (clockwise) {
                        startTangentPoint.setPoint(xRadius * sin_a1, -yRadius * cos_a1);
                    } else {
                        startTangentPoint.setPoint(-xRadius * sin_a1, yRadius * cos_a1);
                    }

                    // startAngle is reused to hold alpha1 in degrees, which is the value passed to
                    // arcTo.
                    startAngle = Math.toDegrees(Math.atan2(xRadius * sin_t1, yRadius * cos_t1));
                    double endAngle = Math.toDegrees(Math.atan2(xRadius * sin_t2, yRadius * cos_t2));
                    // Example: a swing of a full 360 degrees gives equal end and start angles, so
                    // extent 0 becomes 360 in the clockwise branch and is then capped below.
                    double extent = endAngle - startAngle;

                    if (clockwise) {
                        // Bring the extent between (0 and 360].
                        extent = (extent > 0) ? extent : 360 + extent;
                        // Keep the sweep just short of a full circle.
                        extent = Math.min(extent, 359.985);
                    } else {
                        // Bring the extent between [-360 and 0).
                        extent = (extent < 0) ? extent : -360 + extent;
                        // Keep the sweep just short of a full circle.
                        extent = Math.max(extent, -359.985);
                    }

                    // The arc's bounding rectangle is the full ellipse around the derived centre;
                    // it is passed to arcTo with the computed start angle and extent.
                    arcBounds.set((float) (xc - xRadius), (float) (yc - yRadius), (float) (xc + xRadius), (float) (yc + yRadius));
                    path.arcTo(arcBounds, (float) startAngle, (float) extent);

                    // The end point is the centre plus the radii times the end parametric angle;
                    // with radius 10, start 0 and a 90-degree swing this gives the centre plus (0,
                    // 10).
                    double alpha2 = Math.atan2(xRadius * sin_t2, yRadius * cos_t2);
                    double sin_a2 = Math.sin(alpha2);
                    double cos_a2 = Math.cos(alpha2);

                    double x2 = xRadius * cos_a2;
                    double y2 = yRadius * sin_a2;
                    if (clockwise) {
                        // The end tangent follows the arc's travel direction at its end point, so
                        // an end arrow faces forward.
                        endTangentPoint.setPoint(-xRadius * sin_a2, yRadius * cos_a2);
                    } else {
                        endTangentPoint.setPoint(xRadius * sin_a2, -yRadius * cos_a2);
                    }
                    // currPoint must hold the arc's end so the next command and the arrow checks
                    // start from there.
                    currPoint.setPoint(xc + x2, yc + y2);

                } else if (command instanceof QuadBezToCommand) {

                    QuadBezToCommand cmd = (QuadBezToCommand) command;
                    double x1 = cmd.x1 * scaleX;
                    double y1 = cmd.y1 * scaleY;
                    double x2 = cmd.x2 * scaleX;
                    double y2 = cmd.y2 * scaleY;
                    path.quadTo((float) x1, (float) y1, (float) x2, (float) y2);

                    // For curves the start tangent runs from the first control point to the start,
                    // and the end tangent from the last control point to the end.
                    startTangentPoint.setPoint(currPoint.x - x1, currPoint.y - y1);
                    endTangentPoint.setPoint(x2 - x1, y2 - y1);
                    currPoint.setPoint(x2, y2);

                } else if (command instanceof CubicBezToCommand) {

                    CubicBezToCommand cmd = (CubicBezToCommand) command;
                    double x1 = cmd.x1 * scaleX;
                    double y1 = cmd.y1 * scaleY;
                    double x2 = cmd.x2 * scaleX;
                    double y2 = cmd.y2 * scaleY;
                    double x3 = cmd.x3 * scaleX;
                    double y3 = cmd.y3 * scaleY;
                    path.cubicTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3);

                    startTangentPoint.setPoint(currPoint.x - x1, currPoint.y - y1);
                    endTangentPoint.setPoint(x3 - x2, y3 - y2);
                    currPoint.setPoint(x3, y3);
                }
            }

            // The last subpath has no following moveTo, so its arrows are recorded here with the
            // same rule.
            if (!startNewPath) {

                if (currPoint.x != startPoint.x || currPoint.y != startPoint.y) {
                    if (endTangentPoint.isSet()) {
                        endArrows.add(Pair.create(currPoint.asPoint(), endTangentPoint.copy()));
                    }
                    if (startTangentPoint.isSet()) {
                        startArrows.add(Pair.create(startPoint.asPoint(), startTangentPoint.copy()));
                    }
                }
            }

            // The fill is drawn before arrow heads are appended to the path, so the heads are only
            // stroked, never filled.
            if (pthObj.fill != ShapePath.FillMode.None) {

                ColorFilter origFilter = fillPaint.getColorFilter();
                // The ShapePath fill mode is mapped to Path2.FillMode by constant name;
                // Enum.valueOf throws IllegalArgumentException if that name is missing.
                ColorFilter newFilter = ColorFilters.createColorFilter(com.lanrobex.office.word.path.Path2.FillMode.valueOf(pthObj.fill.name()));
                // The fill-mode filter is applied only when the paint has no filter of its own.
                // The original filter is put back after drawing, so the next ShapePath starts
                // unchanged.
                if (origFilter == null && newFilter != null) {
                    fillPaint.setColorFilter(newFilter);
                }
                c.drawPath(path, fillPaint);
                fillPaint.setColorFilter(origFilter);
            }

            if (pthObj.stroke && strokePaint != null) {

                // Start and end arrow types come from the line properties with ids 1805 and 1808.
                ArrowType sType = (ArrowType) ((EnumProperty) lineProps.getProperty(1805)).getValue();
                ArrowType eType = (ArrowType) ((EnumProperty) lineProps.getProperty(1808)).getValue();
                // The base width is the line width in pixels but at least 4, so a 1-pixel line
                // sizes its arrows as if it were 4 pixels wide.
                float lineWidth = Math.max(4, getRenderContext().toPixels(lineProps.getLineWidth()));

                if (sType != ArrowType.NONE) {
                    ArrowWidth widthSpec = (ArrowWidth) ((EnumProperty) lineProps.getProperty(1807)).getValue();
                    ArrowLength lengthSpec = (ArrowLength) ((EnumProperty) lineProps.getProperty(1806)).getValue();

                    // Example: with the base width 4 and a width factor of 3, the arrow head spans
                    // 12 pixels.
                    float width = lineWidth * widthSpec.factor;
                    float length = lineWidth * lengthSpec.factor;

                    for (Pair<Point, TangentPoint> vertex : startArrows) {
                        drawArrowHead(path, vertex, width, length);
                    }
                }

                if (eType != ArrowType.NONE) {

                    ArrowWidth widthSpec = (ArrowWidth) ((EnumProperty) lineProps.getProperty(1810)).getValue();
                    ArrowLength lengthSpec = (ArrowLength) ((EnumProperty) lineProps.getProperty(1809)).getValue();

                    float width = lineWidth * widthSpec.factor;
                    float length = lineWidth * lengthSpec.factor;

                    for (Pair<Point, TangentPoint> vertex : endArrows) {
                        drawArrowHead(path, vertex, width, length);
                    }
                }

                // One drawPath strokes the shape outline and all appended arrow heads together.
                c.drawPath(path, strokePaint);
            }
        }
    }

    /**
     * Returns the ratio of target size to path size, or 1.0 when the path gives no size or one
     * below 1.
     */
    private static double getScale(double size, Double max) {

        double scale = 1.0;
        if (max != null && !(max < 1)) {
            scale = size / max;
        }
        return scale;
    }

    /**
     * A point whose coordinates stay NaN until set; without forceUpdate only the first setPoint
     * after a reset takes effect.
     */
    private final static class TangentPoint extends Point {

        private boolean updated;
        private final boolean forceUpdate;

        @Override
        public final Point asPoint() {
            return copy();
        }

        public static TangentPoint create(boolean forceUpdate) {

            return new TangentPoint(forceUpdate);
        }

        private TangentPoint(boolean forceUpdate) {

            super(Double.NaN, Double.NaN);
            this.forceUpdate = forceUpdate;
            this.updated = false;
        }

        public final TangentPoint copy() {

            TangentPoint copy = new TangentPoint(this.forceUpdate);
            copy.x = x;
            copy.y = y;
            // The copy keeps the updated flag, so it follows the same first-write rule as the
            // original.
            copy.updated = this.updated;
            return copy;
        }

        public final boolean isSet() {

            // Unset means no segment has written a direction since the last reset, which happens
            // for a subpath with only a moveTo.
            return !Double.isNaN(x) && !Double.isNaN(y);
        }

        public final void reset() {

            this.updated = false;
            this.x = this.y = Double.NaN;
        }

        @Override
        public final void setPoint(double x, double y) {

            // Without forceUpdate the first write wins until reset; with it, every write replaces
            // the point.
            if (!updated || forceUpdate) {
                super.setPoint(x, y);
                updated = true;
            }
        }
    }

    // Adds an arrow head at the vertex, oriented along its tangent.
    private static void drawArrowHead(Path path, Pair<Point, TangentPoint> vertex, float width, float length) {

        // The tip sits on the vertex and both base corners lie length pixels back along the
        // tangent, half the width to either side; for vertex (100, 0), tangent (100, 0), width 12
        // and length 12 the corners are (88, -6) and (88, 6).
        double tangentAngle = Math.atan2(vertex.second.y, vertex.second.x);
        double sinT = Math.sin(tangentAngle);
        double cosT = Math.cos(tangentAngle);

        double cbX = vertex.first.x + (width / 2) * sinT - length * cosT;
        double cbY = vertex.first.y - (width / 2) * cosT - length * sinT;

        double ctX = vertex.first.x - (width / 2) * sinT - length * cosT;
        double ctY = vertex.first.y + (width / 2) * cosT - length * sinT;

        // The head is an open V added to the shape's path as a new subpath, drawn from one base
        // corner through the tip to the other.
        path.moveTo((float) cbX, (float) cbY);
        path.lineTo((float) vertex.first.x, (float) vertex.first.y);
        path.lineTo((float) ctX, (float) ctY);
    }
}
