/*
 * Signals an inv colour transform by passing an InverseTransform, which carries no attribute data,
 * to the listener at the start tag. The model is created once per handler, so repeated
 * startElement calls pass the same instance.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.InverseTransform;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class InvHandler extends LeafElementHandler {
    private InverseTransform model;
    private Listener listener;

    public InvHandler(Listener listener) {
        super(-1000, "inv");
        this.listener = listener;
        model = new InverseTransform();
        model.tag = "inv";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        // Called after the superclass has handled the start tag, so any work it does comes before
        // delivery.
        listener.accept(model);
    }

    public interface Listener {
        void accept(InverseTransform inverse);
    }
}
