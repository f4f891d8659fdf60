package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Color2;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Leaf handler for color. val, themeColor, themeTint and themeShade are copied as raw strings, and
 * the sink gets the model as soon as the attributes are read.
 */
public final class RunColorHandler extends LeafElementHandler {
    private ColorSink listener;
    private Color2 model;

    public static interface ColorSink {
        void accept(Color2 o);
    }

    public RunColorHandler(final ColorSink listener) {
        super("color");
        this.listener = listener;
        this.model = new Color2();
        this.model.tag = "color";
    }


    @Override
    public final void startElement(String s, Attributes attributes,
                                     BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);
        // Only prefixed names match. A missing attribute leaves its field at the default.
        final String prefix = handler.findNamespaceByIndex(-1).prefix;
        String s2 = attributes.getValue(prefix + "val");
        if (s2 != null) {
            model.value = s2;
        }
        String s3 = attributes.getValue(prefix + "themeColor");
        if (s3 != null) {
            model.themeColor = s3;
        }
        String s4 = attributes.getValue(prefix + "themeTint");
        if (s4 != null) {
            model.themeTint = s4;
        }
        String s5 = attributes.getValue(prefix + "themeShade");
        if (s5 != null) {
            model.themeShade = s5;
        }
        this.listener.accept(model);
    }

}
