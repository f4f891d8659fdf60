/*
 * Builds a Picture from the children of a pict element. movie and control are matched through the
 * handler's own name resolution, and eleven VML shape kinds are matched through namespace index
 * -5; each child gets its own parser. The accept overloads append results to the Picture in
 * arrival order, whatever their type. The shape-context methods return null, so this sink offers
 * shape parsers no enclosing run and no element listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Control;
import com.lanrobex.office.customxml.Picture;
import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.vml.GroupElement;
import com.lanrobex.office.vml.PolyLine;
import com.lanrobex.office.vml.Rect2;
import com.lanrobex.office.vml.RoundRect;
import com.lanrobex.office.vml.Shape;
import com.lanrobex.office.vml.ShapeType;
import com.lanrobex.office.vml.VmlArc;
import com.lanrobex.office.vml.VmlCurve;
import com.lanrobex.office.vml.VmlImage;
import com.lanrobex.office.vml.VmlLine;
import com.lanrobex.office.vml.VmlOval;
import com.lanrobex.office.wio.drawing.shape.ArcShapeElement;
import com.lanrobex.office.wio.drawing.shape.CurveShapeElement;
import com.lanrobex.office.wio.drawing.shape.GroupShapeElement;
import com.lanrobex.office.wio.drawing.shape.ImageShapeElement;
import com.lanrobex.office.wio.drawing.shape.ImageShapeSink;
import com.lanrobex.office.wio.drawing.shape.LineShapeElement;
import com.lanrobex.office.wio.drawing.shape.OvalShapeElement;
import com.lanrobex.office.wio.drawing.shape.PolylineShapeElement;
import com.lanrobex.office.wio.drawing.shape.RectShapeElement;
import com.lanrobex.office.wio.drawing.shape.RoundRectShapeElement;
import com.lanrobex.office.wio.drawing.shape.ShapeElement;
import com.lanrobex.office.wio.drawing.shape.ShapeTypeElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects the children of a pict element into a Picture and passes it on when the element
 * closes. Each shape parser reports back through the matching accept overload.
 */
public final class PictElement extends BaseRule implements ImageShapeElement.Listener, RoundRectShapeElement.Listener, PolylineShapeElement.Listener, OvalShapeElement.Listener, ImageShapeSink, ShapeTypeElement.Listener, CurveShapeElement.Listener, ArcShapeElement.Listener, LineShapeElement.Listener, ShapeElement.Listener, RectShapeElement.Listener, ControlElement.Listener, MovieElement.Listener {

    public interface PictListener {
        public void acceptPict(Picture pict);
    }

    private PictListener listener;
    private Picture pictProps;

    public PictElement(PictElement.PictListener listener) {
        super("pict");
        this.listener = listener;
        this.pictProps = new Picture();
        this.pictProps.tag = "pict";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // Child parsers have all reported by the time the end tag arrives, so the listener
        // receives the full Picture.
        this.listener.acceptPict(this.pictProps);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        // No attributes of pict itself are read; only the base handling runs.
        super.startElement(namespaceURI, attrs, handler);
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        // The first lookup uses the handler's default resolution. The name is resolved a second
        // time, against namespace index -5, only when neither movie nor control matches.
        String str = localName(namespaceURI, handler);
        if ("movie".equals(str)) {
            pushHandler(new MovieElement(this, "movie"), handler, namespaceURI, attrs);
            return;
        } else if ("control".equals(str)) {
            pushHandler(new ControlElement(this), handler, namespaceURI, attrs);
            return;
        } else {
            // shape elements are resolved against namespace -5
            str = localName(namespaceURI, handler.findNamespaceByIndex(-5));
            if ("arc".equals(str)) {
                // Every shape parser except ShapeTypeElement is constructed with false as its
                // second argument.
                pushHandler(new ArcShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("curve".equals(str)) {
                pushHandler(new CurveShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("group".equals(str)) {
                pushHandler(new GroupShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("image".equals(str)) {
                pushHandler(new ImageShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("line".equals(str)) {
                pushHandler(new LineShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("oval".equals(str)) {
                pushHandler(new OvalShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("polyline".equals(str)) {
                pushHandler(new PolylineShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("rect".equals(str)) {
                pushHandler(new RectShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("roundrect".equals(str)) {
                pushHandler(new RoundRectShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("shape".equals(str)) {
                pushHandler(new ShapeElement(this, false), handler, namespaceURI, attrs);
                return;
            } else if ("shapetype".equals(str)) {
                pushHandler(new ShapeTypeElement(this), handler, namespaceURI, attrs);
                return;
            }
        }

        // This line is reached only when no branch above returned. An element matching none of the
        // thirteen names is skipped and adds nothing to pictProps.
        handler.skipElement();
    }

    @Override
    public final void accept(Relationship child) {
        // All the accept overloads do the same thing. Having one per type lets each child parser
        // call its own listener interface, while pictProps keeps a single ordered list.
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(Control child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(VmlArc child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(VmlCurve child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(GroupElement child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(VmlImage child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(VmlLine child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(VmlOval child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(PolyLine child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(Rect2 child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(RoundRect child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(Shape child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final void accept(ShapeType child) {
        this.pictProps.addChild(child);
    }

    @Override
    public final RunHandler getShapeContext() {
        // Always null. getTextRun delegates here, so both methods report no run.
        return null;
    }

    @Override
    public final RunHandler getTextRun() {
        return getShapeContext();
    }

    @Override
    public final BaseXmlHandler.ElementListener getElementListener() {
        // Also null, so this sink gives child parsers no element listener.
        return null;
    }
}
