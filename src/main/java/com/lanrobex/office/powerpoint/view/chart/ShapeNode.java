/*
 * Extends ChartNode with four extra values that its generic Builder copies in. createShape runs
 * the base ChartNode.Builder build, casts the result to T, then copies the builder's bulletList,
 * fillStyle, lineStyle and effects into the node. build is overridden to route through
 * createShape, so both entry points return a node with those fields filled.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.enums.ChartOption;
import com.lanrobex.office.powerpoint.part.ElementRef;

/**
* A chart group carrying chart options, fill, line and effect values; these are set only by its
 * Builder.
 */
public class ShapeNode extends ChartNode {
    private EnumProperty<ChartOption> bulletList;
    private BooleanValue fillStyle;
    private ColorMap lineStyle;
    private LineFormat effects;

    public ShapeNode(final PresentationContext ctx, final ElementRef parentPlaceholderRef, final String extRefId) {
        super(ctx, parentPlaceholderRef, extRefId);
    }

    public abstract static class Builder<T extends ShapeNode> extends ChartNode.Builder {
        public EnumProperty<ChartOption> bulletList;
        public BooleanValue fillStyle;
        public ColorMap lineStyle;
        public LineFormat effects;

        public Builder(final ElementRef parentPlaceholderRef, final String extRefId) {
            super(parentPlaceholderRef, extRefId);
        }

        public T createShape(final PresentationContext ctx) {
            // Under erasure this cast checks only for ShapeNode, so a result of the wrong
            // ShapeNode subtype fails at the caller's use rather than here.
            final T node = (T) super.build(ctx);
            ((ShapeNode) node).bulletList = this.bulletList;
            ((ShapeNode) node).fillStyle = this.fillStyle;
            ((ShapeNode) node).lineStyle = this.lineStyle;
            ((ShapeNode) node).effects = this.effects;
            return node;
        }

        @Override
        public ChartNode build(final PresentationContext ctx) {
            // createShape calls the ChartNode.Builder version of build, so this override does not
            // recurse.
            return this.createShape(ctx);
        }
    }
}
