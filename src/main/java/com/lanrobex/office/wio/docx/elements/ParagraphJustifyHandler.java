/*
 * Handles a jc element the same way JustificationHandler does, reading the prefixed val attribute,
 * but fills a TableJustification model. The caller's choice of handler therefore decides which
 * model type a jc element becomes. The model goes to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.TableJustification;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class ParagraphJustifyHandler extends LeafElementHandler {
    private TableJustification model;
    private ParagraphJustifyHandler.Listener listener;

    public ParagraphJustifyHandler(ParagraphJustifyHandler.Listener listener) {
        super("jc");
        this.listener = listener;
        model = new TableJustification();
        model.tag = "jc";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        String p = handler.findNamespaceByIndex(-1).prefix;

        String value = attributes.getValue(p + "val");
        if (value != null) {
            // val is kept as text; a missing attribute still delivers the model, with value
            // unchanged.
            model.value = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(TableJustification justification);
    }
}
