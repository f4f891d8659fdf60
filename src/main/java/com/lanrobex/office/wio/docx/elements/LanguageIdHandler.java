/*
 * Reads the lid element's val attribute, looked up under the namespace prefix for index -1, into a
 * LanguageCode model and passes it to the listener when the start tag is seen.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.LanguageCode;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LanguageIdHandler extends LeafElementHandler {
    private LanguageCode model;
    private Listener listener;

    public LanguageIdHandler(Listener listener) {
        super("lid");
        this.listener = listener;
        model = new LanguageCode();
        model.tag = "lid";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        String p = handler.findNamespaceByIndex(-1).prefix;

        String value = attributes.getValue(p + "val");
        if (value != null) {
            // Stored as text with no parsing, so a malformed value reaches the listener unchanged,
            // and a missing attribute leaves value as it was.
            model.value = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(LanguageCode languagecode);
    }
}
