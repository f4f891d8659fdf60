/*
 * Signals a round line join. No attributes are read, and the LineJoinRound created in the
 * constructor is passed to the listener when the start tag arrives.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.LineJoinRound;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class RoundHandler extends LeafElementHandler {
    private LineJoinRound model;
    private Listener listener;

    public RoundHandler(Listener listener) {
        super(-1000, "round");
        this.listener = listener;
        model = new LineJoinRound();
        model.tag = "round";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        // Each call hands over the same model instance, since it is built once per handler rather
        // than once per element.
        listener.accept(model);
    }

    public interface Listener {
        void accept(LineJoinRound roundjoin);
    }
}
