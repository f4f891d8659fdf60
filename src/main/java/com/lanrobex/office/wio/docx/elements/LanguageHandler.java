/*
 * Collects the lang element's three language attributes, val, eastAsia and bidi, into one Language
 * model and gives it to the listener at the start tag. Each name is prefixed with the namespace
 * prefix for index -1.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.Language;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class LanguageHandler extends LeafElementHandler {
    private Language model;
    private Listener listener;

    public LanguageHandler(Listener listener) {
        super("lang");
        this.listener = listener;
        model = new Language();
        model.tag = "lang";
    }

    @Override
    public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);

        String p = handler.findNamespaceByIndex(-1).prefix;

        // The three attributes are independent: any subset may be present, and missing ones leave
        // their fields untouched. Values are stored as text without checking their form.
        String value = attributes.getValue(p + "val");
        if (value != null) {
            model.value = value;
        }
        value = attributes.getValue(p + "eastAsia");
        if (value != null) {
            model.eastAsia = value;
        }
        value = attributes.getValue(p + "bidi");
        if (value != null) {
            model.bidi = value;
        }
        listener.accept(model);
    }

    public interface Listener {
        void accept(Language language);
    }
}
