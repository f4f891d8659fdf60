/*
 * Draws a text shape: the path geometry comes from the superclass, then the text is laid out into
 * a TextLayout and drawn at an offset set by the shape's bounds and insets. Layout is lazy:
 * construction, copyFrom and invalidate only set needsRebuild, and the next draw rebuilds
 * pathGroup once. When the shape is flipped horizontally, the text origin is measured from the
 * right and the canvas is mirrored about the view's centre while the text renderer draws.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;

import com.google.common.base.Preconditions;
import com.lanrobex.office.powerpoint.layout.Rect;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ShapeProperties;
import com.lanrobex.office.powerpoint.properties2.context.ParagraphContext;
import com.lanrobex.office.powerpoint.properties2.descriptor.PropertyDescriptor;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.properties2.text.placeholder.PlaceholderType;
import com.lanrobex.office.powerpoint.text.TextBuilder;
import com.lanrobex.office.powerpoint.view.render.RenderContext;
import com.lanrobex.office.powerpoint.view.render.TextRenderer;
import com.lanrobex.office.powerpoint.view.textlayout.TextLayout;

public class PlaceholderView extends PathShapeView<TextShapeElement> {

    private PropertyDescriptor textStyle;
    private TextContext bodyStyle;
    private boolean needsRebuild;
    /**
     * Holds the text laid out by the most recent rebuild; draw replaces it whenever needsRebuild
     * is set.
     */
    TextLayout pathGroup = null;

    public PlaceholderView(RenderContext renderContext, AbstractElement element, TextShapeElement shape, ViewDefaults shapeFactory) {
        super(renderContext, element, shape, shapeFactory);

        this.textStyle = new PropertyDescriptor(shape.getTextProperties());
        this.bodyStyle = new TextContext(shape.getTextBody());

        // For placeholders, the fallback text context is built from the element's bounds for
        // titles, its insets for bodies and its margins for every other type.
        if (shape.isPlaceholder()) {
            if (shape.getPlaceholderKey().getType() == PlaceholderType.Title) {
                this.bodyStyle.parent = new TextContext(element.getBounds());
            } else if (shape.getPlaceholderKey().getType() == PlaceholderType.Body) {
                this.bodyStyle.parent = new TextContext(element.getInsets());
            } else {
                this.bodyStyle.parent = new TextContext(element.getMargins());
            }
        }

        needsRebuild = true;
    }

    @Override
    public final void copyFrom(BaseShapeView<?> other) {
        super.copyFrom(other);
        Preconditions.checkArgument(PlaceholderView.class.isInstance(other));
        PlaceholderView otherShapeView = (PlaceholderView) other;
        this.textStyle.parent = ShapeProperties.descriptor;
        this.textStyle.parent = otherShapeView.textStyle;
        // Parents now point at the other view's styles, so the cached layout is stale and is
        // rebuilt on the next draw.
        this.bodyStyle.parent = otherShapeView.bodyStyle;
        needsRebuild = true;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        needsRebuild = true;
    }

    @Override
    public final void draw(Canvas canvas) {

        super.draw(canvas);

        if (needsRebuild) {
            needsRebuild = false;
            pathGroup = new TextLayout();
            RenderContext renderContext = getRenderContext();
            // The render context's text defaults are attached as the base before each rebuild, so
            // they always come from the current render context.
            bodyStyle.base = renderContext.textDefaults;
            TextBuilder builder = new TextBuilder(getRenderContext(), shape);
            // The boolean property 1906 selects wrapping: the width is the bounds width minus both
            // insets, so 400 pixels with 10-pixel insets leaves 380; otherwise the width is
            // unbounded.
            if (((BooleanValue) textStyle.getProperty(1906)).value) {
                builder.width = (int) (this.getBounds().getWidth() - renderContext.toPixels(this.textStyle.getLeftInset()) - renderContext.toPixels(this.textStyle.getRightInset()));
                builder.buildText(pathGroup, element.getLayoutContext(), bodyStyle);
            } else {
                builder.width = Integer.MAX_VALUE;
                builder.buildText(pathGroup, element.getLayoutContext(), bodyStyle);
            }
        }

        final boolean flip = transform.isFlipH();
        final Rect bounds = getBounds();
        int x, y;
        if (flip) {
            // When flipped, x is the right inset plus the space right of the bounds; width 300,
            // bounds left 20 and width 260 with a 10-pixel right inset give x 30, which the
            // mirroring below moves to the right side.
            x = (int) (getRenderContext().toPixels(textStyle.getRightInset()) + (getWidth() - (bounds.left + bounds.getWidth())) + 0);
            y = (int) (bounds.top + getRenderContext().toPixels(textStyle.getTopInset()) + 0);
        } else {
            x = (int) (getRenderContext().toPixels(textStyle.getLeftInset()) + bounds.left + 0);
            y = (int) (bounds.top + getRenderContext().toPixels(textStyle.getTopInset()) + 0);
        }

        // When boolean property 1902 is set and the first paragraph's line count is not 1, the
        // text starts one line height higher.
        if (((BooleanValue) textStyle.getProperty(1902)).value) {
            ParagraphContext paraContext = new ParagraphContext(bodyStyle);
            paraContext.seek(shape, 0);
            int lineCount = paraContext.getLineCount();
            int lastHeight = paraContext.getLineHeight();
            if (lineCount != 1) {
                y -= getRenderContext().toTextPixels(lastHeight);
            }
            paraContext.seek(shape, shape.getParagraphCount() - 1);
            paraContext.getAlignmentCount();
            paraContext.getBaselineOffset();
        }
        TextRenderer textView = new TextRenderer<>(getBounds(), getRenderContext(), pathGroup, shape, element.getLayoutContext(), bodyStyle);
        // save and restore are paired in try/finally so the mirroring scale never stays on the
        // canvas, even if drawing throws.
        try {
            canvas.save();
            if (flip) {
                canvas.scale(-1.0f, 1.0f, getWidth() / 2.0f, 0.0f);
            }
            textView.draw(x, y, 0, canvas);
        } finally {
            canvas.restore();
        }
    }
}
