/*
 * Draws a chart by rendering it with OpenGL ES into an offscreen EGL pbuffer, then copying the
 * read-back pixels onto an Android Canvas, together with the legend text and label drawn by
 * ShapeRenderer. The constructor lays out three areas in order: the label, the legend (textBounds)
 * and the plot area (outlineBounds). It then sizes the offscreen target to the plot area, installs
 * a ChartRenderer and sets up an EGL display, config and context. draw re-renders whenever the
 * plot area size changes or no frame is cached. renderPixels recreates the pbuffer surface on a
 * size change, runs the GL callbacks, reads the framebuffer back and keeps it in pixels. onUpdate
 * repeats the layout so that the next draw picks up new sizes.
 */
package com.lanrobex.office.powerpoint.view.chart;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrobex.office.powerpoint.model.chart.elements.AxisScale;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.properties2.DoubleValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.ManualLayout;
import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;
import com.lanrobex.office.powerpoint.view.ViewDefaults;
import com.lanrobex.office.powerpoint.view.gl.EglException;
import com.lanrobex.office.powerpoint.view.gl.EglHelper;
import com.lanrobex.office.powerpoint.view.gl.OffscreenRenderer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public final class ReflectionRenderer extends RendererBase {
    /**
     * Paint used only for the drawBitmap call in draw; it is configured once, at the end of the
     * constructor.
     */
    private Paint paint2;
    private ChartShape reflectionModel;
    /**
     * Last GL frame, one int per pixel, with rows starting from the GL origin; null until a render
     * succeeds, and null again while a new render is in progress.
     */
    private int[] pixels;
    /**
     * Null only when OffscreenRenderer.isSupported() is false, and then renderPixels returns
     * without drawing. An EGL failure in the constructor leaves it assigned.
     */
    private OffscreenRenderer glRenderer;
    /**
     * Whole-pixel size of the plot area that the cached frame was rendered for; draw compares
     * these with the current bounds to decide whether to re-render.
     */
    private int viewWidth, viewHeight;


    public ReflectionRenderer(com.lanrobex.office.powerpoint.view.render.RenderContext viewContext, AbstractElement element, ChartShape shape, ViewDefaults viewer) {
        super(viewContext, element, shape, viewer);
        this.reflectionModel = this.shape;
        this.paint2 = new Paint();
        // Built before the GL ChartRenderer below, which receives it.
        RenderContext stylectx = this.createRenderContext();

        // Layout order matters: initOutline reads textBounds for Top, Left, Right and TopRight
        // legends, and the view size taken next comes from the outlineBounds that initOutline
        // sets.
        super.initLabelBounds();
        initTextBounds();
        initOutline();
        // Truncated to whole pixels; for example, a plot area 299.8 wide gives a 299-pixel target.
        this.viewWidth = this.getBoundsWidth();
        this.viewHeight = this.getBoundsHeight();

        if (OffscreenRenderer.isSupported()) {
            try {
                this.glRenderer = new OffscreenRenderer(this.viewWidth, this.viewHeight);
                OffscreenRenderer _renderer = this.glRenderer;
                ChartRenderer chartRenderer = new ChartRenderer(this.reflectionModel, stylectx);
                OffscreenRenderer.prepare();
                // The chart renderer can be installed only once. A second assignment throws
                // IllegalStateException, which the EglException handler below does not catch.
                if (_renderer.renderer != null) {
                    throw new IllegalStateException("Renderer already set.");
                }

                _renderer.renderer = chartRenderer;
                EglHelper eglHelper = _renderer.eglHelper;
                // Gets the default display, initialises it and throws EglException on any reported
                // error, which ends the setup.
                eglHelper.egl = (EGL10) EGLContext.getEGL();
                eglHelper.display = eglHelper.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                eglHelper.egl.eglInitialize(eglHelper.display, version);
                int initError = eglHelper.egl.eglGetError();
                if (initError != EGL10.EGL_SUCCESS) {
                    throw new EglException("Initialize fail. Error : " + initError);
                }

                EGLConfig validConfig;

                // Requests a pbuffer-capable config with a 16-bit depth buffer and 8 bits each for
                // red, green, blue and alpha, matching the RGBA read-back in renderPixels.
                int[] attrs = new int[]{
                        EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                        EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_NONE
                };
                int[] numConfigs = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                // Asks for at most one matching config; when none matches, configs[0] stays null
                // and the check below throws.
                eglHelper.egl.eglChooseConfig(eglHelper.display, attrs, configs, 1, numConfigs);
                validConfig = configs[0];
                if (validConfig == null) {
                    throw new EglException("No validate config.");
                }
                eglHelper.config = validConfig;
                // No surface is created here; renderPixels creates the pbuffer at the current size
                // before the first frame, once the renderer's sizeChanged flag is set.
                eglHelper.context = eglHelper.egl.eglCreateContext(eglHelper.display, eglHelper.config, EGL10.EGL_NO_CONTEXT, null);
                eglHelper.surface = null;
                if (eglHelper.egl.eglGetError() != EGL10.EGL_SUCCESS) {
                    throw new EglException("Unknow Error. Error : " + eglHelper.egl.eglGetError());
                }
            } catch (EglException ex) {
                // EGL setup failures are ignored
            }
        }

        // Clears any earlier paint state before the color filter is attached.
        this.paint2.reset();
        // swaps the red and blue channels of the RGBA pixels read back from GL
        ColorMatrix swapRedBlue = new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
        this.paint2.setColorFilter(new ColorMatrixColorFilter(swapRedBlue));

    }

    // Width of the widest value label of the series, plus padding.
    private float measureMaxLabelWidth(ChartShape model) {
        // Starts from Float.MIN_VALUE, the smallest positive float, so an empty value list yields
        // 15, the padding alone.
        float labelWidth, maxWidth = Float.MIN_VALUE;
        // Major tick values come from the chart data's renderer for this series. The chart text
        // style is applied before measuring, so measureText uses that style.
        AxisScale.TickValues seriesValues = (AxisScale.TickValues) model.getChartData().createRenderer(model.series);
        applyShapeStyle(model.getChartData().textProperties);
        final List<Double> elements = seriesValues.majorValues;
        int index = 0;
        while (index < elements.size()) {
            double value = ((Double) elements.get(index)).doubleValue();
            int intValue = (int) value;
            // Whole numbers are measured without a decimal part; for example, 4.0 is measured as
            // "4".
            if (value == intValue) {
                labelWidth = getContext().getCanvasState().measureText(String.valueOf(intValue));
            } else {
                // Other values are truncated toward zero to three decimals, and setScale also
                // pads: 2.56789 is measured as "2.567" and 1.5 as "1.500". Values outside the int
                // range also land here because the cast saturates, so 3e9 becomes
                // "3000000000.000".
                BigDecimal decimal = new BigDecimal(value);
                decimal = decimal.setScale(3, RoundingMode.DOWN);
                labelWidth = getContext().getCanvasState().measureText(decimal.toString());
            }

            if (maxWidth < labelWidth) {
                maxWidth = labelWidth;
            }
            index++;
        }
        final float xOffset = 15f;
        return maxWidth + xOffset;
    }

    /**
     * Places the legend box (textBounds) from the series names when the legend has no manual
     * layout. With a manual layout, the base version is used; with no shape or no legend,
     * textBounds is left as it is.
     */
    @Override
    public final void initTextBounds() {
        if (shape == null || shape.legend == null) {
            return;
        }
        if (shape.legend.manualLayout != null) {
            super.initTextBounds();
        } else if (shape.series != null) {
            shape.series.getSeriesNames();
            final String[] dataLabels = shape.series.getSeriesNames();
            float width = 0;
            // Both spacing factors are fractions of the shape width.
            final float defaultSpacing = 0.02f;
            final float xOffset2 = 0.038f;
            float maxHeight = 0f;
            float maxWidthOfLabel = 0f;
            // Sums the label widths and tracks the tallest line and the widest label. An entry
            // without its own text style is measured with whichever style was applied last.
            for (int index = 0; index < dataLabels.length; index++) {
                if (shape.legend != null && shape.legend.getEntryTextStyle(index) != null) {
                    applyShapeStyle(shape.legend.getEntryTextStyle(index));
                }
                width += getContext().getCanvasState().measureText(dataLabels[index]);
                if (maxHeight < getContext().getCanvasState().getLineHeight()) {
                    maxHeight = getContext().getCanvasState().getLineHeight();
                }
                if (maxWidthOfLabel < getContext().getCanvasState().measureText(dataLabels[index])) {
                    maxWidthOfLabel = getContext().getCanvasState().measureText(dataLabels[index]);
                }
            }
            // Half the tallest line height is added once per entry in the sizes below.
            float _halfHeight = 0.5f * maxHeight;
            // Positions without a case here leave textBounds unchanged.
            switch (shape.legend.getPosition()) {
                // Horizontal row centred across the width, ending 3.5% of the height above the
                // bottom. Example: width 1000, height 500, two labels totalling 120 wide, line
                // height 20. Then bottom is 482.5 and top is 442.5, and _width1 = 120 + 114 + 40 =
                // 274. _width2 is 294 and the left edge is 353, so the box spans 353 to 647.
                case Bottom: {
                    final float _outlineBottom = getHeight() - getHeight() * 0.035f;
                    final float _outlineTop = _outlineBottom - _halfHeight - getHeight() * 0.03f * 2f;
                    final float _width1 = width + (getWidth() * xOffset2 * (dataLabels.length + 1) + getWidth() * defaultSpacing * dataLabels.length);
                    final float _width2 = _width1 + _halfHeight * dataLabels.length;
                    final float _width3 = (getWidth() - _width2) / 2;
                    super.textBounds = new RectF(_width3, _outlineTop, _width3 + _width2, _outlineBottom);
                }
                break;
                // Vertical column starting at 2% of the width. Its width is the widest label plus
                // two more 2% gaps and half a line height. It is centred vertically, with half a
                // line plus 8% of the height per entry.
                case Left: {
                    final float _outlineLeft = getWidth() * defaultSpacing;
                    final float _outlineRight = _outlineLeft + getWidth() * defaultSpacing + _halfHeight + defaultSpacing * getWidth() + maxWidthOfLabel;
                    final float _height1 = _halfHeight * dataLabels.length + getHeight() * 0.08f * dataLabels.length;
                    final float _height2 = (getHeight() - _height1) / 2;
                    super.textBounds = new RectF(_outlineLeft, _height2, _outlineRight, _height2 + _height1);
                }
                break;
                // Mirror of Left: the column ends 2% of the width short of the right edge and is
                // centred vertically.
                case Right: {
                    final float _outlineRight = getWidth() - getWidth() * defaultSpacing;
                    final float _outlineLeft = _outlineRight - defaultSpacing * getWidth() - _halfHeight - defaultSpacing * getWidth() - maxWidthOfLabel;
                    final float _height1 = _halfHeight * dataLabels.length + getHeight() * 0.08f * dataLabels.length;
                    final float _height2 = (getHeight() - _height1) / 2;
                    super.textBounds = new RectF(_outlineLeft, _height2, _outlineRight, _height2 + _height1);
                }
                break;
                // Same row as Bottom, but starting 3.5% of the height below the top.
                case Top: {
                    final float _outlineTop = getHeight() * 0.035f;
                    final float _outlineBottom = _outlineTop + _halfHeight + getHeight() * 0.03f * 2f;
                    final float _width1 = width + (getWidth() * xOffset2 * (dataLabels.length + 1) + getWidth() * defaultSpacing * dataLabels.length);
                    final float _width2 = _width1 + _halfHeight * dataLabels.length;
                    final float _width3 = (getWidth() - _width2) / 2;
                    super.textBounds = new RectF(_width3, _outlineTop, _width3 + _width2, _outlineBottom);
                }
                break;
                // Right-aligned column sized like Right, but anchored 3.5% of the height below the
                // top instead of centred.
                case TopRight: {
                    final float _outlineRight = getWidth() - getWidth() * defaultSpacing;
                    final float _outlineLeft = _outlineRight - getWidth() * defaultSpacing - _halfHeight - getWidth() * defaultSpacing - maxWidthOfLabel;
                    final float _outlineTop = getHeight() * 0.035f;
                    final float _outlineBottom = _halfHeight * dataLabels.length + getHeight() * 0.08f * dataLabels.length + _outlineTop;
                    super.textBounds = new RectF(_outlineLeft, _outlineTop, _outlineRight, _outlineBottom);
                }
                break;
            }
        }
    }

    /**
     * Places the plot area (outlineBounds). The base version is used when the shape has a
     * plot-area layout; otherwise the area is built from fixed fractions of the shape size around
     * the legend.
     */
    @Override
    public final void initOutline() {
        if (shape.plotAreaLayout != null) {
            super.initOutline();
        } else {
            final float shapeWidth = getWidth();
            final float shapeHeight = getHeight();
            ManualLayout.DEFAULTS.get(3001);
            ManualLayout.DEFAULTS.get(3002);
            ManualLayout.DEFAULTS.get(3003);
            float defaultMargin = 0.06f;
            // Default margin adjust types and values from ManualLayout.DEFAULTS decide between
            // Edge and Factor in the no-legend, Left and Right cases.
            final EnumProperty<AdjustValueType> marginXAdjustType = (EnumProperty<AdjustValueType>) ManualLayout.DEFAULTS.get(3004);
            final EnumProperty<AdjustValueType> marginYAdjustType = (EnumProperty<AdjustValueType>) ManualLayout.DEFAULTS.get(3005);
            final DoubleValue marginXAdjust = (DoubleValue) ManualLayout.DEFAULTS.get(3008);
            final DoubleValue marginYAdjust = (DoubleValue) ManualLayout.DEFAULTS.get(3009);
            final ChartShape model = shape;
            if (shape.legend == null) {
                // No legend: the left edge leaves room for the value labels, and the top sits at
                // 6% of the height.
                final float layoutSideWidth = this.measureMaxLabelWidth(model);
                float _y = getHeight() * defaultMargin;
                float _x = 0;
                // Edge makes the right edge a fraction of the width; for example, 0.9 of 1000
                // gives 900. Factor offsets it from the left edge, so 50 + 0.8 × 1000 gives 850.
                // Any other type leaves 0.
                switch ((AdjustValueType) marginXAdjustType.getValue()) {
                    case Edge:
                        _x = (float) (marginXAdjust.value * shapeWidth);
                        break;
                    case Factor:
                        _x = (float) (layoutSideWidth + shapeWidth * marginXAdjust.value);
                        break;
                }
                float _height = 0;
                // Edge makes the bottom value × height; Factor adds that to the 6% top margin; any
                // other type leaves 0.
                switch ((AdjustValueType) marginYAdjustType.getValue()) {
                    case Edge:
                        _height = (float) (marginYAdjust.value * shapeHeight);
                        break;
                    case Factor:
                        _height = (float) (_y + marginYAdjust.value * shapeHeight);
                        break;
                }
                // RectF takes left, top, right and bottom, so _x and _height are edges, not sizes.
                super.outlineBounds = new RectF(layoutSideWidth, _y, _x, _height);
            } else {
                final float xOffset1 = 0.05f, yOffset1 = 0.7f;
                switch (shape.legend.getPosition()) {
                    // Legend below: the plot area runs from the label margin to the full width,
                    // and from 5% to 75% of the height.
                    case Bottom: {
                        final float layoutSideWidth = this.measureMaxLabelWidth(model);
                        final float _outlineTop = xOffset1 * shapeHeight;
                        final float _outlineBottom = _outlineTop + yOffset1 * shapeHeight;
                        super.outlineBounds = new RectF(layoutSideWidth, _outlineTop, shapeWidth, _outlineBottom);
                    }
                    break;
                    // Legend above: same as Bottom but starting 5% of the height below the
                    // legend's bottom edge, so textBounds must already be set.
                    case Top: {
                        final float layoutSideWidth = this.measureMaxLabelWidth(model);
                        final float _outlineTop = xOffset1 * shapeHeight + super.textBounds.bottom;
                        final float _outlineBottom = _outlineTop + yOffset1 * shapeHeight;
                        super.outlineBounds = new RectF(layoutSideWidth, _outlineTop, shapeWidth, _outlineBottom);
                    }
                    break;
                    case Left: {
                        // The left edge clears the legend's right side by 1.5% of the width plus
                        // the widest value label.
                        final float layoutSideWidth = super.textBounds.right + getWidth() * 0.015f + this.measureMaxLabelWidth(model);
                        float _x = 0;
                        switch ((AdjustValueType) marginXAdjustType.getValue()) {
                            case Edge:
                                _x = (float) (marginXAdjust.value * shapeWidth);
                                break;
                            case Factor:
                                _x = (float) (layoutSideWidth + shapeWidth * marginXAdjust.value);
                                break;
                        }
                        float marginY = 0.06f * getHeight();
                        float _y = 0;
                        switch ((AdjustValueType) marginYAdjustType.getValue()) {
                            case Edge:
                                _y = (float) (marginYAdjust.value * shapeHeight);
                                break;
                            case Factor:
                                _y = (float) (marginY + marginYAdjust.value * shapeHeight);
                                break;
                        }
                        super.outlineBounds = new RectF(layoutSideWidth, marginY, _x, _y);
                    }
                    break;
                    case Right: {
                        final float layoutSideWidth = this.measureMaxLabelWidth(model);
                        // The right edge stops 2.3% of the width short of the legend's left side.
                        final float _width = super.textBounds.left - 0.023f * getWidth();
                        final float marginY = 0.06f * getHeight();
                        float _y = 0;
                        switch ((AdjustValueType) marginYAdjustType.getValue()) {
                            case Edge:
                                _y = (float) (marginYAdjust.value * shapeHeight);
                                break;
                            case Factor:
                                _y = (float) (marginY + marginYAdjust.value * shapeHeight);
                                break;
                        }
                        super.outlineBounds = new RectF(layoutSideWidth, marginY, _width, _y);
                    }
                    break;
                    case TopRight: {
                        // Top is 5% of the height below the legend and the height is 52.2% of the
                        // shape height; the right edge stops 2.3% of the width short of the
                        // legend.
                        final float layoutSideWidth = this.measureMaxLabelWidth(model);
                        final float _width = super.textBounds.left - 0.023f * shapeWidth;
                        final float _outlineTop = 0.05f * shapeHeight + super.textBounds.bottom;
                        final float outlineBottom = 0.522f * shapeHeight + _outlineTop;
                        super.outlineBounds = new RectF(layoutSideWidth, _outlineTop, _width, outlineBottom);
                    }
                    break;
                    default:
                        // Gives an empty plot area, so getBoundsWidth and getBoundsHeight return 0
                        // and renderPixels skips rendering.
                        super.outlineBounds = new RectF(0f, 0f, 0f, 0f);
                        break;
                }
            }
        }
    }


    @Override
    public final void onUpdate() {
        super.onUpdate();
        super.initLabelBounds();
        initTextBounds();
        initOutline();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        int width = this.getBoundsWidth();
        int height = this.getBoundsHeight();
        // Re-renders when the bounds changed since the last render, or when no frame is cached,
        // either because this is the first draw or because a render failed.
        if (this.viewWidth == width && this.viewHeight == height) {
            if (this.pixels == null) {
                this.renderPixels();
            }
        } else {
            this.viewWidth = width;
            this.viewHeight = height;
            this.renderPixels();
        }
        // Legend text and label are drawn only when a GL frame exists.
        if (this.pixels != null) {
            canvas.save();
            try {
                // GL rows start at the bottom, so the pixels are drawn flipped vertically
                canvas.scale(1, -1, 0, (float) this.viewHeight / 2);
                // With y already mirrored, the top offset is negated, which places the image's top
                // at outlineBounds.top.
                canvas.translate(this.outlineBounds.left, -this.outlineBounds.top);
                // The stride equals viewWidth, matching the row length of the array renderPixels
                // filled. hasAlpha is true, so the alpha channel is kept.
                canvas.drawBitmap(this.pixels, 0, this.viewWidth, 0, 0, this.viewWidth, this.viewHeight, true, this.paint2);
            } finally {
                canvas.restore();
            }
            super.drawBulletedText(canvas);
            super.drawLabel(canvas);
        }
    }

    /**
     * Renders one frame offscreen and stores the read-back pixels. Because pixels is cleared
     * first, any early return or EGL failure leaves it null, so draw tries again on its next call.
     */
    private void renderPixels() {
        this.pixels = null;
        // Requests collection of the previous frame before new full-size arrays are allocated.
        System.gc();
        if (this.viewWidth <= 0 || this.viewHeight <= 0) {
            return;
        }
        if (this.glRenderer == null) {
            return;
        }
        try {
            OffscreenRenderer _renderer = this.glRenderer;
            int newWidth = this.viewWidth;
            int newHeight = this.viewHeight;
            // Marks the surface for recreation only when the size differs from the renderer's
            // current size.
            if (_renderer.width != newWidth || _renderer.height != newHeight) {
                _renderer.width = newWidth;
                _renderer.height = newHeight;
                _renderer.sizeChanged = true;
            }
            OffscreenRenderer _renderer2 = this.glRenderer;
            if (_renderer2.renderer == null) {
                throw new IllegalStateException("Set renderer first.");
            }
            // One int per pixel; for example, a 300×200 target needs 60,000 entries.
            int[] pixels = new int[_renderer2.width * _renderer2.height];
            if (_renderer2.sizeChanged) {
                EglHelper _init = _renderer2.eglHelper;
                int surfaceWidth = _renderer2.width;
                int surfaceHeight = _renderer2.height;
                // The old surface is unbound from the context before it is destroyed.
                if (_init.surface != null) {
                    _init.egl.eglMakeCurrent(_init.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    _init.egl.eglDestroySurface(_init.display, _init.surface);
                }

                int[] attrs = new int[]{
                        EGL10.EGL_WIDTH, surfaceWidth,
                        EGL10.EGL_HEIGHT, surfaceHeight,
                        EGL10.EGL_NONE
                };
                _init.surface = _init.egl.eglCreatePbufferSurface(_init.display, _init.config, attrs);
                if (_init.surface == EGL10.EGL_NO_SURFACE) {

                    // The surface is reset to null before throwing, so the next attempt does not
                    // try to destroy it. Each known EGL error code then maps to an EglException
                    // naming it.
                    _init.surface = null;
                    int errorCode = _init.egl.eglGetError();
                    EglException ex;
                    if (errorCode == EGL10.EGL_BAD_DISPLAY) {
                        ex = new EglException("EGL_BAD_DISPLAY");
                        throw ex;
                    }

                    if (errorCode == EGL10.EGL_NOT_INITIALIZED) {
                        ex = new EglException("EGL_NOT_INITIALIZED");
                        throw ex;
                    }

                    if (errorCode == EGL10.EGL_BAD_CONFIG) {
                        ex = new EglException("EGL_BAD_CONFIG");
                        throw ex;
                    }

                    if (errorCode == EGL10.EGL_BAD_ATTRIBUTE) {
                        ex = new EglException("EGL_BAD_ATTRIBUTE");
                        throw ex;
                    }

                    if (errorCode == EGL10.EGL_BAD_ALLOC) {
                        ex = new EglException("EGL_BAD_ALLOC");
                        throw ex;
                    }

                    if (errorCode == EGL10.EGL_BAD_MATCH) {
                        ex = new EglException("EGL_BAD_MATCH");
                        throw ex;
                    }

                    ex = new EglException("Unknow EGL ERROR : " + errorCode);
                    throw ex;
                }

                // Binds the new surface, then runs the renderer's created and changed callbacks
                // once per size change. sizeChanged is cleared only after both callbacks return.
                _init.egl.eglMakeCurrent(_init.display, _init.surface, _init.surface, _init.context);
                _renderer2.gl = (GL10) _init.context.getGL();
                _renderer2.renderer.onSurfaceCreated(_renderer2.gl);
                _renderer2.renderer.onSurfaceChanged(_renderer2.gl, _renderer2.width, _renderer2.height);
                _renderer2.sizeChanged = false;
            }

            // Draws into the pbuffer, then reads the whole frame back as RGBA bytes packed four to
            // an int.
            _renderer2.renderer.onDrawFrame(_renderer2.gl);
            IntBuffer intBuffer = IntBuffer.allocate(_renderer2.width * _renderer2.height);
            ((Buffer) intBuffer).position(0);
            _renderer2.gl.glReadPixels(0, 0, _renderer2.width, _renderer2.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            ((Buffer) intBuffer).position(0);
            // The position was reset after the read, so the copy starts at the first pixel.
            intBuffer.get(pixels);
            System.gc();
            // Stored only after a complete read-back, so a failure before this point leaves pixels
            // null.
            this.pixels = pixels;
        } catch (EglException ex) {
            // the chart stays undrawn when the surface cannot be created
        }
    }

    private int getBoundsWidth() {
        // Plot-area width, truncated toward zero to whole pixels.
        return (int) super.outlineBounds.width();
    }

    private int getBoundsHeight() {
        // Plot-area height, truncated toward zero to whole pixels.
        return (int) super.outlineBounds.height();
    }
}
