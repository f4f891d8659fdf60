/*
 * Reads the jc element's val attribute into a Justification model and passes it to the listener at
 * the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.Justification;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class JustificationHandler extends LeafElementHandler {
    private Justification model;
    private Listener listener;

    public JustificationHandler(Listener listener) {
        super("jc");
        this.listener = listener;
        model = new Justification();
        model.tag = "jc";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        // The prefix comes from namespace index -1 and is prepended unchanged, so with prefix p
        // the name looked up is p followed by "val".
        String p = handler.findNamespaceByIndex(-1).prefix;

        String value = attributes.getValue(p + "val");
        if (value != null) {
            // The value is kept as text; when the attribute is absent, the listener still receives
            // the model with value unchanged.
            model.value = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(Justification justification);
    }
}
