/*
 * Builds an Inline drawing object from an inline element. The start tag supplies four distance
 * attributes, and each child element is parsed by its own handler, which calls back into this
 * class to add its result to the model. The finished model is released only at the end tag, after
 * every child has been added. Delivery goes to either a Listener or an InlineOwner, depending on
 * which constructor was used.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.GraphicalObject;
import com.lanrobex.office.drawingml2.GraphicalObjectFrameLocking;
import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.PositiveSize2D;
import com.lanrobex.office.wio.docx.reader.parts.InlineOwner;
import com.lanrobex.office.wordprocessing.drawing.EffectExtent;
import com.lanrobex.office.wordprocessing.drawing.Inline;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

public final class InlineHandler extends BaseRule
        implements GraphicFrameLocksHandler.Callback, GraphicHandler.Callback, DocPrParser.Listener,
        ExtentHandler.ExtentListener, EffectExtentParser.EffectExtentListener {
    private Inline model;
    private Listener listener;
    /**
     * Set only by the InlineOwner constructor; the other constructor sets listener instead, so
     * exactly one of the two is non-null unless null was passed in.
     */
    private InlineOwner bridge;

    public InlineHandler(InlineOwner sink) {
        super(-1001, "inline");
        bridge = sink;
        model = new Inline();
        model.tag = "inline";
    }

    public InlineHandler(Listener listener) {
        super(-1001, "inline");
        this.listener = listener;
        model = new Inline();
        model.tag = "inline";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // The listener is checked first; if both are null, nothing is delivered.
        if (listener != null) {
            listener.accept(model);
        } else if (bridge != null) {
            bridge.addInline(model);
        }
    }

    @Override
    public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, attributes, handler);

        String longValue = attributes.getValue("distT");
        if (longValue != null) {
            // Long.valueOf throws NumberFormatException on non-numeric text such as "0.5", so the
            // later distance attributes are not read; a missing attribute leaves its field as it
            // was.
            model.distT = Long.valueOf(longValue);
        }
        longValue = attributes.getValue("distB");
        if (longValue != null) {
            model.distB = Long.valueOf(longValue);
        }
        longValue = attributes.getValue("distL");
        if (longValue != null) {
            model.distL = Long.valueOf(longValue);
        }
        longValue = attributes.getValue("distR");
        if (longValue != null) {
            model.distR = Long.valueOf(longValue);
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
        // The first four cases resolve the child name against namespace index -1001. The graphic
        // case is resolved separately against -1000, so a graphic element matches only in that
        // namespace.
        String tag = localName(uri, handler.findNamespaceByIndex(-1001));

        if ("extent".equals(tag)) {
            // ExtentHandler gets the same -1001 index this handler passes to its own constructor;
            // the parsed size comes back through accept(PositiveSize2D).
            pushHandler(new ExtentHandler(this, -1001, "extent"), handler, uri, attributes);
        } else if ("effectExtent".equals(tag)) {
            pushHandler(new EffectExtentParser(this), handler, uri, attributes);
        } else if ("docPr".equals(tag)) {
            pushHandler(new DocPrParser(this, "docPr"), handler, uri, attributes);
        } else if ("cNvGraphicFramePr".equals(tag)) {
            pushHandler(new GraphicFrameLocksHandler(this), handler, uri, attributes);
        } else if ("graphic".equals(localName(uri, handler.findNamespaceByIndex(-1000)))) {
            pushHandler(new GraphicHandler(this), handler, uri, attributes);
        } else {
            // Any other child is handed to skipElement and contributes nothing to the model.
            handler.skipElement();
        }
    }

    @Override
    public final void accept(PositiveSize2D positivesize2d) {
        // Each accept overload passes its result to addChild as the child handler reports it, so
        // the order of addChild calls follows the order of children in the document.
        model.addChild(positivesize2d);
    }

    @Override
    public final void accept(EffectExtent effectextent) {
        model.addChild(effectextent);
    }

    @Override
    public final void accept(NonVisualDrawingProps nonvisualdrawingprops) {
        model.addChild(nonvisualdrawingprops);
    }

    @Override
    public final void accept(GraphicalObjectFrameLocking graphicalobjectframelocking) {
        model.addChild(graphicalobjectframelocking);
    }

    @Override
    public final void accept(GraphicalObject graphicalobject) {
        model.addChild(graphicalobject);
    }

    public interface Listener {
        void accept(Inline inline);
    }
}
