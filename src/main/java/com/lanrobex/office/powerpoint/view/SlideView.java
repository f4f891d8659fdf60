/*
 * Holds the three layer views of one slide (master, layout, slide), its background fill and its
 * note, and paints them onto an Android Canvas. Width and height come from the slide accessor and
 * are converted through the overlay layer's transform, either to scaled pixels for drawing or to
 * actual size for callers. drawOnCanvas fills the slide rectangle with the background, then draws
 * the layers back to front. The navigator sets the package-private background, styleHints and note
 * fields after construction and then calls refreshLayers, which must come before drawing.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.StyledSlideInfo;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.view.fill.FillPainter;

import proguard.annotation.Keep;
import proguard.annotation.KeepName;

@KeepName
public class SlideView {

    public PresentationContext presentation;
    ViewDefaults backgroundLayer;
    ViewDefaults contentLayer;
    ViewDefaults overlayLayer;
    ColorMap background;
    ColorValue styleHints;
    SpannableStringBuilder note;
    /**
     * Set once in the constructor from the overlay transform; the background fill is drawn over
     * exactly this rectangle.
     */
    private Rect bounds;
    private Paint paint;

    public SlideView(PresentationContext presentation, ViewDefaults backgroundLayer, ViewDefaults contentLayer, ViewDefaults overlayLayer) {
        super();
        this.presentation = presentation;
        this.backgroundLayer = backgroundLayer;
        this.contentLayer = contentLayer;
        this.overlayLayer = overlayLayer;
        initBounds();
        paint = new Paint();
    }

    /**
     * The cast truncates the fractional part of the scaled size.
     */
    public final int getScaledWidth() {
        return (int) overlayLayer.getTransform().toScaled(presentation.getSlideAccessor().getWidth());
    }

    @Keep
    public int getActualSlideWidth() {
        return (int) overlayLayer.getTransform().toActual(presentation.getSlideAccessor().getWidth());
    }

    public final int getScaledHeight() {
        return (int) overlayLayer.getTransform().toScaled(presentation.getSlideAccessor().getHeight());
    }

    @Keep
    public int getActualSlideHeight() {
        return (int) overlayLayer.getTransform().toActual(presentation.getSlideAccessor().getHeight());
    }

    public final void refreshLayers() {
        backgroundLayer.refresh();
        contentLayer.refresh();
        overlayLayer.refresh();
    }

    @Keep
    public Bitmap getCapture() {
        // createBitmap throws IllegalArgumentException if either scaled size is 0; RGB_565 stores
        // no alpha, so the capture is always opaque.
        Bitmap bitmap = Bitmap.createBitmap(getScaledWidth(), getScaledHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawOnCanvas(canvas);
        return bitmap;
    }


    @Keep
    public void drawOnCanvas(Canvas canvas) {

        canvas.save();
        if (background != null) {
            ColorMap fill = background;
            LayoutContext ctx = overlayLayer.element.getLayoutContext();
            // Style hints wrap the layout context so the fill resolves its colours against them.
            if (styleHints != null) {
                ctx = new StyledSlideInfo(ctx, styleHints);
            }
            FillPainter.INSTANCE.applyFill(
                    paint,
                    fill,
                    ctx,
                    getScaledWidth(), getScaledHeight(),
                    presentation,
                    overlayLayer.getTransform());

            canvas.drawRect(bounds, paint);
        }
        // Each step sits in its own save/restore pair so clips or transforms set by one layer
        // cannot leak into the next.
        canvas.restore();

        canvas.save();
        backgroundLayer.draw(canvas);
        canvas.restore();

        canvas.save();
        contentLayer.draw(canvas);
        canvas.restore();

        canvas.save();
        overlayLayer.draw(canvas);
        canvas.restore();

    }

    /**
     * Uses the same scaled conversion as getScaledWidth and getScaledHeight, so the background
     * rectangle matches the capture bitmap size.
     */
    void initBounds() {
        float width = overlayLayer.getTransform().toScaled(presentation.getSlideAccessor().getWidth());
        float height = overlayLayer.getTransform().toScaled(presentation.getSlideAccessor().getHeight());
        bounds = new Rect(0, 0, (int) width, (int) height);
    }

    @Keep
    public SpannableStringBuilder getNote() {
        return note;
    }


}
