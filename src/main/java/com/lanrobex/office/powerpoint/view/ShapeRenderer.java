/*
 * Lays out and paints a chart shape: plot area, legend, title and the whole view each get a
 * rectangle, built from the layout's fractions times the view's width and height. The three init
 * methods store these rectangles in fields. drawBackground, drawLabel, drawOutline and
 * drawBulletedText draw nothing while the rectangle they read is null, so each init method must
 * run before the draw methods that use it. A fill comes from the shape's colour map, or else from
 * a ThemeColorScheme built from chartStyle. Text is measured and drawn through the context's
 * CanvasState, which applyShapeStyle loads before each use.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.chart.ColorSource;
import com.lanrobex.office.powerpoint.model.chart.SeriesElement;
import com.lanrobex.office.powerpoint.chart.data.ChartSeries;
import com.lanrobex.office.powerpoint.chart.data.ChartTitle;
import com.lanrobex.office.powerpoint.chart.data.SeriesSet;
import com.lanrobex.office.powerpoint.chart.data.Legend;
import com.lanrobex.office.powerpoint.chart.data.ThemeColorScheme;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.LineStyleConstants;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.StyleContainer;
import com.lanrobex.office.powerpoint.properties2.InheritedLineFormat;
import com.lanrobex.office.powerpoint.properties2.style.ShapeStyleInfo;
import com.lanrobex.office.powerpoint.properties2.style.StyleInfoAdapter;
import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineCapStyle;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineJoinStyle;
import com.lanrobex.office.powerpoint.view.fill.FillPainter;
import com.lanrobex.office.powerpoint.view.render.CanvasState;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.List;

public class ShapeRenderer extends BaseShapeView<ChartShape> {

    /**
     * Legend area set by initTextBounds; drawBulletedText places squares and labels using only its
     * left and top.
     */
    public RectF textBounds;
    /**
     * Plot area set by initOutline. Its width and height also size every FillPainter call in this
     * class, so any method that fills needs this field set.
     */
    public RectF outlineBounds;
    /**
     * Title rectangle set by initLabelBounds; drawLabel offsets the text from its left and top by
     * the same padding fractions.
     */
    protected RectF labelBounds;
    /**
     * Covers the whole view, from (0, 0) to the view's width and height; set by initOutline and
     * filled by drawBackground.
     */
    protected RectF backgroundBounds;

    /**
     * Grey anti-aliased stroke paint set up by initOutline; the draw methods in this class create
     * local paints instead.
     */
    protected Paint paint;

    public ShapeRenderer(RenderContext context, AbstractElement layoutElement, ChartShape shape, ViewDefaults slideView) {
        super(context, layoutElement, shape, slideView);

    }

    @Override
    public void onUpdate() {
        super.onUpdate();

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Sets backgroundBounds and the field paint on every call. It sets outlineBounds only when
     * shape.plotAreaLayout is present; otherwise that field keeps its previous value. The four
     * DoubleValues must all be present, because reading .value from a missing one throws
     * NullPointerException.
     */
    public void initOutline() {
        float viewportWidth = this.getWidth();
        float viewportHeight = this.getHeight();
        backgroundBounds = new RectF(0, 0, viewportWidth, viewportHeight);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(134, 134, 134));

        ManualLayout ps = shape.plotAreaLayout;
        if (ps != null) {

            // these three properties are looked up but not used further
            if ((EnumProperty) ps.get(3001) == null) {
                ManualLayout.DEFAULTS.get(3001);
            }

            if ((EnumProperty) ps.get(3002) == null) {
                ManualLayout.DEFAULTS.get(3002);
            }

            if ((EnumProperty) ps.get(3003) == null) {
                ManualLayout.DEFAULTS.get(3003);
            }

            // A type not found in ps falls back to ManualLayout.DEFAULTS, so the defaults must
            // hold an entry for this id.
            EnumProperty leftType = (EnumProperty) ps
                    .get(3004);
            if (leftType == null) {
                leftType = (EnumProperty) ManualLayout.DEFAULTS.get(3004);
            }

            EnumProperty topType = (EnumProperty) ps
                    .get(3005);
            if (topType == null) {
                topType = (EnumProperty) ManualLayout.DEFAULTS.get(3005);
            }

            DoubleValue left = (DoubleValue) ps.get(3006);
            DoubleValue top = (DoubleValue) ps.get(3007);
            DoubleValue width = (DoubleValue) ps.get(3008);
            DoubleValue height = (DoubleValue) ps.get(3009);

            // Fractions become pixels: in a 400 by 300 view, a left of 0.1 gives pLeft 40 and a
            // top of 0.2 gives pTop 60.
            float pLeft = (float) (left.value * viewportWidth);
            float pTop = (float) (top.value * viewportHeight);
            float pWidth = 0;
            float pHeight = 0;

            // The result becomes the RectF's right edge. Edge scales the width alone, so 0.5 of
            // 400 gives 200. Factor adds that to pLeft, giving 40 + 200 = 240. Any other type
            // leaves it at 0.
            switch ((AdjustValueType) leftType.getValue()) {
                case Edge:
                    pWidth = (float) (width.value * viewportWidth);
                    break;
                case Factor:
                    pWidth = (float) (pLeft + width.value * viewportWidth);
                    break;
                default:
                    break;
            }

            // The same rule gives the bottom edge: a height of 0.5 of 300 gives 150 under Edge, or
            // 60 + 150 = 210 under Factor.
            switch ((AdjustValueType) topType.getValue()) {
                case Edge:
                    pHeight = (float) (height.value * viewportHeight);
                    break;
                case Factor:
                    pHeight = (float) (pTop + height.value * viewportHeight);
                    break;
                default:
                    break;
            }

            // RectF takes left, top, right and bottom, so pWidth and pHeight serve as the right
            // and bottom edges.
            outlineBounds = new RectF(pLeft, pTop, pWidth, pHeight);
        }
    }

    /**
     * Same computation as initOutline, read from the legend's layout. textBounds stays null when the
     * layout or its properties are absent, and drawBulletedText then draws nothing.
     */
    public void initTextBounds() {
        float viewportWidth = this.getWidth();
        float viewportHeight = this.getHeight();
        Legend layout = shape.legend;
        if (layout != null) {
            layout.getPosition();
            ManualLayout ps = layout.manualLayout;
            if (layout.overlay != null) {
                boolean flag = layout.overlay.value;
            }
            // Only a legend with a manual layout yields textBounds; the four DoubleValues must
            // then be present, as in initOutline.
            if (ps != null) {

                // these three properties are looked up but not used further
                if ((EnumProperty) ps.get(3001) == null) {
                    ManualLayout.DEFAULTS.get(3001);
                }

                if ((EnumProperty) ps.get(3002) == null) {
                    ManualLayout.DEFAULTS.get(3002);
                }

                if ((EnumProperty) ps.get(3003) == null) {
                    ManualLayout.DEFAULTS.get(3003);
                }

                EnumProperty leftType = (EnumProperty) ps
                        .get(3004);
                if (leftType == null) {
                    leftType = (EnumProperty) ManualLayout.DEFAULTS.get(3004);
                }

                EnumProperty topType = (EnumProperty) ps
                        .get(3005);
                if (topType == null) {
                    topType = (EnumProperty) ManualLayout.DEFAULTS.get(3005);
                }

                DoubleValue left = (DoubleValue) ps.get(3006);
                DoubleValue top = (DoubleValue) ps.get(3007);
                DoubleValue width = (DoubleValue) ps.get(3008);
                DoubleValue height = (DoubleValue) ps.get(3009);

                float pLeft = (float) (left.value * viewportWidth);
                float pTop = (float) (top.value * viewportHeight);
                float pWidth = 0;
                float pHeight = 0;

                switch ((AdjustValueType) leftType.getValue()) {
                    case Edge:
                        pWidth = (float) (width.value * viewportWidth);
                        break;
                    case Factor:
                        pWidth = (float) (pLeft + width.value * viewportWidth);
                        break;
                    default:
                        break;
                }

                switch ((AdjustValueType) topType.getValue()) {
                    case Edge:
                        pHeight = (float) (height.value * viewportHeight);
                        break;
                    case Factor:
                        pHeight = (float) (pTop + height.value * viewportHeight);
                        break;
                    default:
                        break;
                }

                textBounds = new RectF(pLeft, pTop, pWidth, pHeight);
            }
        }
    }

    /**
     * Sets labelBounds only when the shape has a title. With a manual layout, the fractions are
     * scaled as in initOutline, but each missing value is tolerated. With no manual layout, the
     * title is measured and centred.
     */
    public final void initLabelBounds() {
        if (shape != null && shape.title != null) {
            ChartTitle title = shape.title;
            ManualLayout ps = title.titleLayout;
            if (ps != null) {
                // these three properties are looked up but not used further
                if ((EnumProperty) ps.get(3001) == null) {
                    ManualLayout.DEFAULTS.get(3001);
                }

                if ((EnumProperty) ps.get(3002) == null) {
                    ManualLayout.DEFAULTS.get(3002);
                }

                if ((EnumProperty) ps.get(3003) == null) {
                    ManualLayout.DEFAULTS.get(3003);
                }

                EnumProperty leftType = (EnumProperty) ps
                        .get(3004);
                if (leftType == null) {
                    leftType = (EnumProperty) ManualLayout.DEFAULTS.get(3004);
                }

                EnumProperty topType = (EnumProperty) ps
                        .get(3005);
                if (topType == null) {
                    topType = (EnumProperty) ManualLayout.DEFAULTS.get(3005);
                }

                DoubleValue left = (DoubleValue) ps.get(3006);
                DoubleValue top = (DoubleValue) ps.get(3007);
                DoubleValue width = (DoubleValue) ps.get(3008);
                DoubleValue height = (DoubleValue) ps.get(3009);

                // A missing left or top counts as 0, which puts the title at the view's edge.
                float left1 = 0;
                if (left != null) {
                left1 = (float) (left.value * this.getWidth());
                }
                float top1 = 0;
                if (top != null) {
                top1 = (float) (top.value * this.getHeight());
                }
                float width1 = 0;
                float height1 = 0;

                // leftType can only be null here if ManualLayout.DEFAULTS also lacks it.
                if (leftType != null) {
                switch ((AdjustValueType) leftType.getValue()) {
                    case Edge:
                        if (width != null) {
                            width1 = (float) (width.value * this.getWidth());
                        }
                        break;
                    case Factor:
                        if (width != null) {
                            width1 = (float) (left1 + width.value * this.getWidth());
                        }
                        break;
                    default:
                        break;
                }
                } else {
                    // The title style is applied first so that measureText uses the title's font.
                    // The right edge is the text width plus 0.6% of the view width on each side,
                    // plus left1. For example, a 400-pixel view, a 100-pixel title and a left1 of
                    // 40 give 100 + 4.8 + 40 = 144.8.
                    this.applyShapeStyle(title.textProperties);
                    width1 = getContext().getCanvasState().measureText(title.getTitle())
                            + (this.getWidth() * 0.006f * 2 + left1);
                }

                if (topType != null) {
                switch ((AdjustValueType) topType.getValue()) {
                    case Edge:
                        if (height != null) {
                            height1 = (float) (height.value * this.getHeight());
                        }
                        break;
                    case Factor:
                        if (height != null) {
                            height1 = (float) (top1 + height.value * this.getHeight());
                        }
                        break;
                    default:
                        break;
                }
                } else {
                    // Without a top type, the bottom is top1 plus one line height plus 2% of the
                    // view height above and below. For example, a top1 of 20, a line of 18 and a
                    // height of 300 give 20 + 18 + 12 = 50.
                    this.applyShapeStyle(title.textProperties);
                    height1 = top1 + getContext().getCanvasState().getLineHeight() + (0.020f * this.getHeight()) * 2;
                }

                labelBounds = new RectF(left1, top1, width1, height1);

            } else {
                // With no manual layout, the title is measured in its own style, centred
                // horizontally, and placed 3% of the view height from the top.
                this.applyShapeStyle(title.textProperties);
                float width1 = getContext().getCanvasState().measureText(title.getTitle());
                float height1 = getContext().getCanvasState().getLineHeight();


                // For a 400 by 300 view, a text width of 100 and a line height of 20: left1 is
                // 150, top1 is 9, right1 is 150 + 4.8 + 100 = 254.8, and bottom1 is 20 + 9 + 12 =
                // 41.
                float left1 = (this.getWidth() - width1) / 2;
                float top1 = 0.03f * this.getHeight();
                float right1 = left1 + (0.006f * this.getWidth() * 2) + width1;
                float bottom1 = height1 + top1 + this.getHeight() * 0.020f * 2;

                labelBounds = new RectF(left1, top1, right1, bottom1);
            }
        }
    }

    /**
     * Draws nothing until initOutline has set both rectangles. The shape's fillMap is used when
     * present, otherwise the theme's background fill from chartStyle. With neither, the paint is
     * never passed to FillPainter and keeps its defaults. The fill is sized to outlineBounds but
     * painted over backgroundBounds.
     */
    public final void drawBackground(Canvas canvas) {
        if (backgroundBounds != null &&
                outlineBounds != null) {
            Paint paint = new Paint();

            ColorMap map = shape.fillMap;

            FillPainter fillPainter = new FillPainter();
            if (map == null) {
                if (null != shape.chartStyle) {
                    ThemeColorScheme scheme = new ThemeColorScheme(
                            shape.chartStyle.value);
                    fillPainter.applyFillRef(paint,
                            scheme.getBackgroundFill(),
                            viewDefaults.getDefaultColorMap(),
                            getLayoutContext(),
                            outlineBounds.width(),
                            outlineBounds.height(),
                            viewDefaults.defaultContext, getContext());
                }
            } else {
                fillPainter.applyFill(paint, map,
                        getLayoutContext(),
                        outlineBounds.width(), outlineBounds.height(),
                        viewDefaults.defaultContext, getContext());
            }
            canvas.drawRect(backgroundBounds, paint);
        }
    }

    /**
     * Draws nothing until initLabelBounds has set labelBounds, and shape.title must still be
     * present at that point. The text starts inside the same padding initLabelBounds adds: 0.6% of
     * the view width from the left and 2% of the height from the top. The y value is the baseline
     * passed to Canvas.drawText.
     */
    public final void drawLabel(Canvas canvas) {
        if (labelBounds != null) {
            ChartTitle title2 = shape.title;
            // Applying the title style loads the canvas state whose text paint is used below.
            this.applyShapeStyle(title2.textProperties);
            float x = labelBounds.left + 0.006f * this.getWidth();
            float y = labelBounds.top + 0.020f * this.getHeight();
            canvas.drawText(title2.getTitle(), x, y,
                    getContext().getCanvasState().getTextPaint());
        }
    }

    /**
     * Fills the plot rectangle with shape.outlineMap, or with the theme background fill when that
     * map is absent; with neither, an untouched new Paint is used. The local paint hides the field
     * set up by initOutline.
     */
    public void drawOutline(Canvas canvas) {
        if (outlineBounds != null) {
            Paint paint = new Paint();

            FillPainter fillPainter = new FillPainter();
            ColorMap map = shape.outlineMap;
            if (map == null) {
                if (null != shape.chartStyle) {
                    ThemeColorScheme scheme = new ThemeColorScheme(
                            shape.chartStyle.value);
                    fillPainter.applyFillRef(paint,
                            scheme.getBackgroundFill(),
                            viewDefaults.getDefaultColorMap(),
                            getLayoutContext(),
                            outlineBounds.width(),
                            outlineBounds.height(),
                            viewDefaults.defaultContext, getContext());
                }
            } else {
                fillPainter.applyFill(paint, map,
                        getLayoutContext(),
                        outlineBounds.width(), outlineBounds.height(),
                        viewDefaults.defaultContext, getContext());
            }
            canvas.drawRect(outlineBounds, paint);
        }
    }

    /**
     * Draws one coloured square and one label per category. Requires shape.legend. It also
     * requires outlineBounds whenever a series element has a colour map or theme colours exist.
     */
    public void drawBulletedText(Canvas canvas) {
        // Nothing is drawn without textBounds, a series set and its categories.
        if (textBounds != null && shape != null) {
            SeriesSet series = shape.series;
            if (series != null && series.getCategories() != null) {
                String[] categories = shape.series.getCategories();
                // There is one paint slot per category, and entry i takes the paint of series
                // element i. Elements beyond the category count are ignored. A category without a
                // matching element is drawn with a new default Paint.
                Paint[] fillPaint = new Paint[categories.length];

                ColorSource scheme = null;
                if (null != shape.chartStyle) {
                    scheme = new ThemeColorScheme(shape.chartStyle.value);
                }

                // When an element has no colour map of its own, maxPointCount and the element's
                // colorIndex choose its theme shade.
                int maxPointCount = series.getMaxPointCount();
                List<SeriesElement> seriesElements = series.items;
                if (seriesElements != null && !seriesElements.isEmpty()) {
                    // build the fill paint for each series element.
                    for (int j = 0; j < seriesElements.size() && j < fillPaint.length; j++) {
                        // Each item is cast to ChartSeries, so the list must hold only that type.
                        ChartSeries bulletRun = (ChartSeries) seriesElements.get(j);
                        int colorIndex = bulletRun.colorIndex;
                        ColorMap map = bulletRun.colorMap;
                        if (map != null) {
                            fillPaint[j] = new Paint();
                            FillPainter fPainter = new FillPainter();
                            LayoutContext context = getLayoutContext();
                            fPainter.applyFill(fillPaint[j], map, context,
                                    outlineBounds
                                            .width(),
                                    outlineBounds
                                            .height(),
                                    viewDefaults.defaultContext, getContext());

                        } else {
                            // With neither a colour map nor a theme, slot j stays null.
                            if (scheme != null) {
                                fillPaint[j] = new Paint();
                                FillPainter fPainter = new FillPainter();
                                LayoutContext context = getLayoutContext();
                                fPainter.applyFillRef(fillPaint[j],
                                        scheme.getShadeFill(colorIndex,
                                                maxPointCount), viewDefaults
                                                .getDefaultColorMap(), context,
                                        outlineBounds.width(),
                                        outlineBounds.height(),
                                        viewDefaults.defaultContext, getContext());
                            }
                        }
                    }

                    // Each label is measured in its own entry style to find the tallest line, and
                    // half of that becomes the side of every square. For example, a tallest line
                    // of 24 gives squares 12 across.
                    float foundHeight = 0;
                    float foundWidth = 0;
                    for (int i = 0; i < categories.length; i++) {
                        StyleContainer style = shape.legend.getEntryTextStyle(i);
                        this.applyShapeStyle(style);
                        if (foundHeight < getContext().getCanvasState().getLineHeight()) {
                            foundHeight = getContext().getCanvasState().getLineHeight();
                        }
                        if (foundWidth < getContext().getCanvasState()
                                .measureText(categories[i])) {
                            foundWidth = getContext().getCanvasState().measureText(categories[i]);
                        }
                    }
                    foundHeight = 0.5f * foundHeight;



                            float width;
                        // Only these five positions are laid out; any other position draws no
                        // entries.
                        switch(shape.legend.getPosition()) {



                            case Top:
                            case Bottom:
                                // Entries run in one row. previous sums the widths of the earlier
                                // labels, and each entry adds 3.8% of the view width, 2% spacing
                                // between entries, and one square width. For a view 400 wide,
                                // squares of 10 and a first label 50 wide: square 0 is at left +
                                // 15.2, label 0 at left + 33.2, and square 1 at left + 30.4 + 8 +
                                // 50 + 10 = left + 98.4.
                                float previous = 0;
                                for (int i = 0; i < categories.length; i++) {
                                    float x = textBounds.left + this.getWidth()*0.038f*(i+1) + this.getWidth()*0.02f*i + previous +
                                            (foundHeight * i);
                                    float y = textBounds.top + 0.03f * this.getHeight();
                                    Paint paint = fillPaint[i];
                                    StyleContainer style = shape.legend.getEntryTextStyle(i);
                                    // The entry style is applied before drawing, so both the text
                                    // paint and the width added to previous use this entry's font.
                                    this.applyShapeStyle(style);
                                    if (paint == null) {
                                        paint = new Paint();
                                    }
                                    canvas.drawRect(createSquareRect(x, y, foundHeight), paint);
                                    x = textBounds.left + this.getWidth()*0.038f*(i+1) + this.getWidth()*0.02f*i + previous +
                                            (foundHeight * (i+1)) + this.getWidth()*0.02f;
                                    // The baseline sits half a square below the square's top,
                                    // shifted by five thirds of the ascent reported by the canvas
                                    // state.
                                    y = textBounds.top + 0.03f * this.getHeight() +
                                            foundHeight / 2 + getContext().getCanvasState().getAscent() * 5.0f / 3.0f;
                                    canvas.drawText(categories[i], x, y,
                                            getContext().getCanvasState().getTextPaint());
                                    previous += getContext().getCanvasState().measureText(categories[i]);
                                }
                                break;
                            case Right:
                            case TopRight:
                            case Left:
                                // Entries run down in a list, each 12% of the view height below
                                // the last and starting 4% down; with a height of 300, rows begin
                                // at top + 12, 48 and 84. Squares sit 2% of the width in from the
                                // left, and labels start a further 2% of the width past each
                                // square's right edge.
                                for (int i = 0; i < categories.length; i++) {
                                    width =  foundHeight;
                                    float x = textBounds.left + 0.02f * this.getWidth();
                                    float y = textBounds.top + 0.04f * this.getHeight() + i * (0.12f * this.getHeight());
                                    Paint paint = fillPaint[i];
                                    if (paint == null) {
                                        paint = new Paint();
                                    }
                                    canvas.drawRect(createSquareRect(x, y, width), paint);
                                    StyleContainer style = shape.legend.getEntryTextStyle(i);
                                    this.applyShapeStyle(style);
                                    x = width + textBounds.left + (0.02f * this.getWidth() * 2);
                                    y = textBounds.top + (0.04f * this.getHeight()) + i * (0.12f * this.getHeight());
                                    y = y + foundHeight /2+ getContext().getCanvasState().getAscent() * 5.0f / 3.0f;
                                    canvas.drawText(categories[i], x, y, getContext().getCanvasState().getTextPaint());
                                }
                        }
                }
            }
        }
    }

    /**
     * The colours the chart's scheme colours resolve against.
     */
    public final LayoutContext getLayoutContext() {
        LayoutContext returnValue = shape.layoutContext;
        // if the shape doesn't specify a context, use the default one.
        return returnValue == null ? viewDefaults.getDefaultLayoutContext() : returnValue;
    }


    /**
     * Builds an open two-point path; the double coordinates are narrowed to float.
     */
    public static Path createLinePath(double x, double y, double x2, double y2) {
        Path path = new Path();
        path.moveTo((float) x, (float) y);
        path.lineTo((float) x2, (float) y2);
        return path;
    }

    /**
     * Sets up paint as an anti-aliased stroke from the line format: cap, join, miter, pixel width,
     * dash pattern and colour. A null cap or join style leaves the paint's current setting. The
     * colour step reads outlineBounds whenever the format has a colour map or the shape has a
     * chartStyle, so initOutline must have set it first.
     */
    public final void applyStroke(Paint paint, InheritedLineFormat lineColor) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        LineCapStyle capStyle = lineColor.getCapStyle();
        if (capStyle != null) {
            Paint.Cap cap = null;
            switch (capStyle) {
                case Round:
                    cap = Paint.Cap.ROUND;
                    break;
                case Square:
                    cap = Paint.Cap.SQUARE;
                    break;
                // Flat maps to BUTT, which ends the stroke exactly at the path's endpoint.
                case Flat:
                    cap = Paint.Cap.BUTT;
                    break;
            }
            paint.setStrokeCap(cap);
        }

        LineJoinStyle joinStyle = lineColor.getJoinStyle();
        if (joinStyle != null) {
            Paint.Join join = null;

            switch (joinStyle) {
                case Miter:
                    join = Paint.Join.MITER;
                    break;
                case Bevel:
                    join = Paint.Join.BEVEL;
                    break;
                case Round:
                    join = Paint.Join.ROUND;
                    break;
            }
            paint.setStrokeJoin(join);
        }

        // The miter limit is stored in thousandths, so 8000 becomes 8.
        paint.setStrokeMiter(lineColor.getMiterLimit() / 1000f);

        paint.setStrokeWidth(getContext().toPixelWidth(lineColor.getWidth()));

        // Dashes apply only when the dash style is of neither the NONE constant's class nor the
        // SOLID constant's class.
        if (lineColor.getDashStyle() != null &&
                !LineStyleConstants.NONE.getClass().isInstance(lineColor.getDashStyle()) &&
                !LineStyleConstants.SOLID.getClass().isInstance(lineColor.getDashStyle())) {
            int[] dasharray = lineColor.getDashStyle().getDashArray();
            // Dash lengths are multiples of the line width: a 2-pixel line with a dash array of 4
            // and 3 gives 8 on and 6 off. DashPathEffect needs an even count of at least two
            // entries, and its phase of 2 shifts where the pattern starts along the path.
            float pathScale = getContext().toPixelWidth(lineColor.getWidth());
            float[] scaledDashArray = new float[dasharray.length];
            for (int i = 0; i != dasharray.length; ++i) {
                scaledDashArray[i] = dasharray[i] * pathScale;
            }
            paint.setPathEffect(new DashPathEffect(scaledDashArray, 2));
        }

        FillPainter fillPainter = new FillPainter();
        // Colour comes from the format's own map, or else the theme background fill. With neither,
        // the stroke keeps its current colour.
        if (lineColor.getColorMap() == null) {
            if (null != shape.chartStyle) {
                ThemeColorScheme scheme = new ThemeColorScheme(
                        shape.chartStyle.value);
                fillPainter.applyFillRef(paint,
                        scheme.getBackgroundFill(),
                        viewDefaults.getDefaultColorMap(),
                        getLayoutContext(),
                        outlineBounds.width(),
                        outlineBounds.height(),
                        viewDefaults.defaultContext, getContext());
            }
        } else {
            fillPainter.applyFill(paint, lineColor.getColorMap(),
                    getLayoutContext(),
                    outlineBounds.width(), outlineBounds.height(),
                    viewDefaults.defaultContext, getContext());
        }
    }

    /**
     * Loads the default style into the canvas state, then the given style
     * on top of it when one is present.
     */
    public final void applyShapeStyle(StyleContainer props) {
        // Both passes set the same fields, so a null props still replaces whatever an earlier call
        // left in the shared canvas state with the default style.
        CanvasState state = getContext().getCanvasState();
        // Alpha is stored scaled by 100000, so 100000 becomes 1.0 and 50000 becomes 0.5.
        state.setAlpha(StyleContainer.DEFAULT_INFO.getAlphaValue() / 1000f / 100f);
        state.setFill(StyleContainer.DEFAULT_INFO.getFill());
        state.setLineFill(StyleContainer.DEFAULT_INFO.getLineFill());
        state.setTitleFill(StyleContainer.DEFAULT_INFO.getTitleFill());
        state.shadowFlag = StyleContainer.DEFAULT_INFO.getShadowFlag();
        state.setFill(StyleContainer.DEFAULT_INFO.getFillFor(getLayoutContext()));
        state.setWidth(getContext().toPixelLength(StyleContainer.DEFAULT_INFO.getWidthValue()));
        state.lineFlag = StyleContainer.DEFAULT_INFO.getLineFlag();
        state.fillFlag = StyleContainer.DEFAULT_INFO.getFlagFor(getLayoutContext());
        if (props != null) {
            // props is wrapped so it answers the same getters as DEFAULT_INFO.
            ShapeStyleInfo ssi = new StyleInfoAdapter(props);
            state.setAlpha(ssi.getAlphaValue() / 1000f / 100f);
            state.setFill(ssi.getFill());
            state.setLineFill(ssi.getLineFill());
            state.setTitleFill(ssi.getTitleFill());
            state.shadowFlag = ssi.getShadowFlag();
            state.setFill(ssi.getFillFor(getLayoutContext()));
            state.setWidth(getContext().toPixelLength(
                    ssi.getWidthValue()));
            state.lineFlag = ssi.getLineFlag();
            state.fillFlag = ssi.getFlagFor(getLayoutContext());
        }
    }


    /**
     * Builds a square with its top-left corner at (x, y) and sides of length height; for example,
     * (10, 20, 5) gives left 10, top 20, right 15, bottom 25.
     */
    public static RectF createSquareRect(float x, float y, float height) {
        float x1 = x;
        float y1 = y;
        float x2 = x1 + height;
        float y2 = y1 + height;
        return new RectF(x1, y1, x2, y2);
    }
}
