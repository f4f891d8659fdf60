/*
 * Builds a BlipFillProperties from a blipFill element and hands it to a BlipFillSink when the
 * element closes. startElement copies two attributes onto the model. startChild pushes a handler
 * for a blip, srcRect, tile or stretch child, with this object as that handler's listener. Each
 * child's finished result comes back through one of the accept overloads and is appended with
 * addChild. Because children report before the parent's end tag, endElement can pass on a model
 * that already holds them all.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Blip;
import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.drawingml2.StretchInfo;
import com.lanrobex.office.drawingml2.TileInfo;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BlipFillHandler extends BaseRule implements
        FillToRectElement.Listener, StretchHandler.Listener, TileHandler.Listener, BlipHandler.BlipSink {
    /**
     * Receives the model exactly once, from endElement.
     */
    private BlipFillSink listener;
    /**
     * Created in the constructor, then filled by startElement and the accept callbacks; this same
     * instance is what the sink receives.
     */
    private BlipFillProperties model;

    public static interface BlipFillSink {
        void accept(BlipFillProperties o);
    }

    public BlipFillHandler(BlipFillSink listener) {
        // Hands BaseRule the value -1002 and the tag; child names are later resolved against the
        // namespace at index -1000 instead.
        super(-1002, "blipFill");
        this.listener = listener;
        this.model = new BlipFillProperties();
        this.model.tag = "blipFill";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler)
            throws ParseException2 {
        // The base class runs first, and only then is the model handed on, after every child has
        // already been added.
        super.endElement(handler);
        this.listener.accept(model);
    }

    @Override
    public final void startElement(String s, Attributes attributes,
                                     BaseXmlHandler handler) throws ParseException2 {
        super.startElement(s, attributes, handler);
        // Both attributes are read unprefixed: dpi is stored in model.name and rotWithShape in
        // model.description, as raw strings. An absent attribute leaves its field as constructed.
        String v = attributes.getValue("dpi");
        if (v != null) {
            model.name = v;
        }
        String v1 = attributes.getValue("rotWithShape");
        if (v1 != null) {
            model.description = v1;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String qName,
                                 Attributes attributes) throws SAXException {
        // Reduces the qualified name to a local name using the namespace at index -1000, so the
        // branches below compare bare names such as "tile".
        String localName = localName(qName,
                handler.findNamespaceByIndex(-1000));
        if ("blip".equals(localName)) {
            pushHandler(new BlipHandler(this), handler, qName, attributes);
        } else if ("srcRect".equals(localName)) {
            pushHandler(new FillToRectElement(this, "srcRect"), handler, qName,
                    attributes);
        } else if ("tile".equals(localName)) {
            pushHandler(new TileHandler(this), handler, qName, attributes);
        } else if ("stretch".equals(localName)) {
            pushHandler(new StretchHandler(this), handler, qName, attributes);
        } else {
            // Any other child is skipped together with its content, so it never reaches the model.
            handler.skipElement();
            return;
        }
    }

    @Override
    public final void accept(Blip o) {
        // All four overloads append in arrival order, so the model's children follow document
        // order whatever their type.
        model.addChild(o);
    }

    @Override
    public final void accept(RelativeRect o) {
        model.addChild(o);
    }

    @Override
    public final void accept(TileInfo o) {
        model.addChild(o);
    }

    @Override
    public final void accept(StretchInfo o) {
        model.addChild(o);
    }

}
