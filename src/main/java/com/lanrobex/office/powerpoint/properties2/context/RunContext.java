package com.lanrobex.office.powerpoint.properties2.context;


import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorValue;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.StringValue;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;
import com.lanrobex.office.powerpoint.properties2.text.RunMarker;
import com.lanrobex.office.powerpoint.properties2.text.UnderlineStyleHolder.UnderlineStyle;
import com.lanrobex.office.powerpoint.view.render.CanvasState;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * The character properties of one run of a text shape: the run's own, then its paragraph's, then
 * those of the paragraph's level in the list styles, then the defaults (18 pt in the theme's text
 * colour).
 */
public final class RunContext {
    private final TextContext context;
    /** The run's own properties. */
    public ParagraphStyle properties = new ParagraphStyle();
    private ParagraphContext paragraph;
    /** The colour used when nothing else gives one. */
    public ColorValue defaultColor = ColorValue.fromSchemeColor(LayoutContext.ColorSlot.Text1);

    public RunContext(TextContext context) {
        this.context = context;
    }

    /** Loads the run that starts at the position, in the paragraph. */
    public final void load(TextShape shape, ParagraphContext paragraph, int start) {
        this.paragraph = paragraph;
        ParagraphStyle own = shape.getProperties(start, PropertyKind.SpanProperties);
        properties = own != null ? own : new ParagraphStyle();
    }

    public final PropertyValue get(int identifier) {
        PropertyValue value = properties.get(identifier);
        if (value == null && paragraph != null)
            value = paragraph.get(identifier);
        return value;
    }

    public final RunMarker getMarker() {
        PropertyValue value = properties.get(132);
        return value instanceof EnumProperty ? (RunMarker) ((EnumProperty<?>) value).getValue() : RunMarker.None;
    }

    /** The size in hundredths of a point. */
    public final int getSize() {
        PropertyValue value = get(105);
        return value instanceof PropertyValues ? ((PropertyValues) value).value : 1800;
    }

    public final int getColor(LayoutContext layoutContext) {
        PropertyValue value = get(106);
        return (value instanceof ColorValue ? (ColorValue) value : defaultColor).resolve(layoutContext);
    }

    public final String getFont() {
        PropertyValue value = get(107);
        return value instanceof StringValue ? ((StringValue) value).value : null;
    }

    /** Sets the canvas state of the render context to this run's style. */
    public final void apply(RenderContext renderContext, LayoutContext layoutContext) {
        CanvasState state = renderContext.getCanvasState();
        PropertyValue bold = get(101), italic = get(102), underline = get(103), baseline = get(108);
        state.bold = bold instanceof BooleanValue && ((BooleanValue) bold).value;
        state.italic = italic instanceof BooleanValue && ((BooleanValue) italic).value;
        state.underline = underline instanceof EnumProperty ? (UnderlineStyle) ((EnumProperty<?>) underline).getValue()
                : UnderlineStyle.NONE;
        float size = renderContext.toTextPixels(getSize());
        if (baseline instanceof PropertyValues && ((PropertyValues) baseline).value != 0)
            size *= 2 / 3f;
        String font = getFont();
        state.setFont(font != null ? renderContext.getTypeface(font) : null, size, getColor(layoutContext));
    }
}
