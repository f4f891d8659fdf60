/*
 * Turns an alphaModFix element into an AlphaModulateFixedEffect and hands it to the listener as
 * soon as the start tag is read. The model is created once in the constructor, so every
 * startElement call on one handler passes the same object.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.AlphaModulateFixedEffect;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

public final class AlphaModHandler extends LeafElementHandler {
    private AlphaModulateFixedEffect model;
    private Listener listener;

    public AlphaModHandler(Listener listener) {
        super(-1000, "alphaModFix");
        this.listener = listener;
        model = new AlphaModulateFixedEffect();
        model.tag = "alphaModFix";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler)
            throws ParseException2 {
        super.startElement(uri, attributes, handler);
        String amt;

        amt = attributes.getValue("amt");
        // The amt attribute is looked up without a namespace prefix and kept as raw text; when it
        // is absent, the model's amt is left as it was.
        if (amt != null) {
            model.amt = amt;
        }

        listener.accept(model);
    }

    public interface Listener {
        void accept(AlphaModulateFixedEffect alphamod);
    }
}
