/*
 * Parses a path shading element by reading its path attribute and collecting a fillToRect child.
 * The finished PathShadeProperties goes to the listener when the element ends. Child names are
 * resolved against namespace index -1000, the same index given to the base rule in the
 * constructor. Any other child is skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PathShadeProperties;
import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PathElement extends BaseRule implements FillToRectElement.Listener {

    public interface PathListener {
        public void acceptPath(PathShadeProperties pathProps);
    }

    private PathListener listener;
    private PathShadeProperties pathProps;

    public PathElement(PathListener listener) {
        super(-1000, "path");
        this.listener = listener;
        this.pathProps = new PathShadeProperties();
        this.pathProps.tag = "path";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // This runs only at the end tag, so a fillToRect child that arrived earlier is already
        // stored in pathProps.
        this.listener.acceptPath(this.pathProps);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
        // If the path attribute is absent, the field keeps whatever the new PathShadeProperties
        // held.
        String value = attrs.getValue("path");
        if (value != null) {
            this.pathProps.path = value;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        String str = localName(namespaceURI, handler.findNamespaceByIndex(-1000));
        if ("fillToRect".equals(str)) {
            pushHandler(new FillToRectElement(this, "fillToRect"), handler, namespaceURI, attrs);
            return;
        }
        handler.skipElement();
    }

    @Override
    public final void accept(RelativeRect child) {
        // Each fillToRect is appended to children and also set as fillToRect. With several of
        // them, the last becomes fillToRect and all of them remain in the list.
        this.pathProps.children.add(child);
        if (child instanceof RelativeRect) {
            this.pathProps.fillToRect = (RelativeRect) child;
        }
    }
}
