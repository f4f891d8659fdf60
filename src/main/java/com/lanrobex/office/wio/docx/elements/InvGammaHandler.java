/*
 * Signals an invGamma colour transform. No attributes are read, and the single
 * InverseGammaTransform built in the constructor is sent to the listener when the start tag
 * arrives.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.InverseGammaTransform;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class InvGammaHandler extends LeafElementHandler {
    private InverseGammaTransform model;
    private Listener listener;

    public InvGammaHandler(Listener listener) {
        super(-1000, "invGamma");
        this.listener = listener;
        model = new InverseGammaTransform();
        model.tag = "invGamma";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        // The model is built once per handler, so each startElement call on this handler passes an
        // identical instance.
        listener.accept(model);
    }

    public interface Listener {
        void accept(InverseGammaTransform invgamma);
    }
}
