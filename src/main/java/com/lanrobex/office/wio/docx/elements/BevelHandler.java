/*
 * Reports a bevel line join. No attributes are read, so the element's presence alone is signalled
 * by passing the LineJoinBevel built in the constructor to the listener at the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.LineJoinBevel;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

public final class BevelHandler extends LeafElementHandler {
    private LineJoinBevel model;
    private Listener listener;

    public BevelHandler(Listener listener) {
        super(-1000, "bevel");
        this.listener = listener;
        model = new LineJoinBevel();
        model.tag = "bevel";
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        // Delivered during startElement, after the superclass has handled the start tag, so the
        // listener has the model before the element's end tag is processed.
        listener.accept(model);
    }

    public interface Listener {
        void accept(LineJoinBevel bevel);
    }
}
