/*
 * Draws a frame element by building a FrameTextLayout and rendering it with FrameRenderer on top
 * of the base view's drawing. The constructor resolves layout properties from a part reference
 * stored in the frame properties, falling back to PartEntry.DEFAULT with the element's master when
 * any step yields null. The layout is built lazily on the first draw after construction or
 * invalidate, then reused by later draws.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.shape.FrameElement;
import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.PartEntry;
import com.lanrobex.office.powerpoint.model.PartReference;
import com.lanrobex.office.powerpoint.properties2.ValueHolder;
import com.lanrobex.office.powerpoint.model.props.FrameProperties;
import com.lanrobex.office.powerpoint.model.props.LayoutProperties;
import com.lanrobex.office.powerpoint.properties2.context.TextContext;
import com.lanrobex.office.powerpoint.text.TextBuilder;
import com.lanrobex.office.powerpoint.view.render.RenderContext;
import com.lanrobex.office.powerpoint.view.render.FrameRenderer;
import com.lanrobex.office.powerpoint.view.textlayout.FrameTextLayout;

public final class SlideElementView extends BaseShapeView<FrameElement> {

    private FrameProperties shapeModel;
    private LayoutProperties layout;
    private TextContext colorMapping;
    /**
     * Built by the first draw after the needsRedraw flag is set and reused by every later draw.
     */
    private FrameTextLayout renderState;
    private boolean needsRedraw;

    public SlideElementView(RenderContext renderContext, AbstractElement element, FrameElement shape, ViewDefaults shapeFactory) {
        super(renderContext, element, shape, shapeFactory);

        this.shapeModel = new FrameProperties(shape.properties);

        PresentationContext context = element.context;
        BackgroundRef master = element.getMaster();
        // Property 1010 holds the part reference; a missing reference, unresolved target or null
        // value all lead to the default layout below.
        PartReference layoutRef = (PartReference) shapeModel.getProperty(1010);
        ValueHolder layoutEntry = layoutRef == null ? null : (ValueHolder) layoutRef.target.resolve(context);
        layout = layoutEntry == null ? null : new LayoutProperties((PartEntry) layoutEntry.getValue(), master);
        if (layout == null) {
            layout = new LayoutProperties(PartEntry.DEFAULT, element.getMaster());
        }

        // Every frame shares the same default text body as its colour mapping.
        this.colorMapping = Bounds.DEFAULT_TEXT_BODY;
        this.needsRedraw = true;
    }

    @Override
    public final void invalidate() {

        super.invalidate();
        needsRedraw = true;
    }

    @Override
    public final void draw(Canvas c) {

        super.draw(c);

        if (needsRedraw) {
            needsRedraw = false;
            TextBuilder builder = new TextBuilder(getRenderContext(), shape);
            // The build width is the view width truncated to whole pixels; layout height and mode
            // come from the base view.
            builder.width = (int) getWidth();
            builder.layoutHeight = getLayoutHeight();
            builder.layoutMode = getLayoutMode();
            renderState = new FrameTextLayout();
            builder.buildFrame(renderState, element.getLayoutContext(), colorMapping, shapeModel, layout);
        }
        // Rendering happens on every draw with a fresh FrameRenderer, while the costly layout
        // build happens only after invalidation.
        if (renderState != null) {
            FrameRenderer renderer = new FrameRenderer(null, getRenderContext(), element.context, null, shape, element.getLayoutContext(), colorMapping);
            renderer.render(renderState, c, shapeModel, layout);
        } else {
            // With no layout available, the flag stays set so the next draw attempts the build
            // again.
            needsRedraw = true;
        }
    }
}
