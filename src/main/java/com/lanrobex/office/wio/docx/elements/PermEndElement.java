/*
 * Reads the id and displacedByCustomXml attributes of a permEnd element into a PermissionRange. It
 * reports the result from startElement, without waiting for the element to close.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.PermissionRange;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class PermEndElement extends LeafElementHandler {

    public interface PermEndListener {
        public void acceptPermEnd(PermissionRange permEndProps);
    }

    private PermEndListener listener;
    private PermissionRange permEndProps;

    public PermEndElement(PermEndListener listener) {
        super("permEnd");
        this.listener = listener;
        this.permEndProps = new PermissionRange();
        this.permEndProps.tag = "permEnd";
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
        // Attribute names are looked up with the prefix of namespace index -1 placed in front, not
        // by the local name alone.
        String prefix = handler.findNamespaceByIndex(-1).prefix;
        String value = attrs.getValue(prefix + "id");
        if (value != null) {
            this.permEndProps.id = value;
        }
        String value2 = attrs.getValue(prefix + "displacedByCustomXml");
        if (value2 != null) {
            this.permEndProps.displacedByCustomXml = value2;
        }
        // A missing attribute leaves its field untouched, and the listener is still called. The
        // same object is handed over on each call, so one instance should handle one element.
        this.listener.acceptPermEnd(this.permEndProps);
    }
}
