/*
 * Reads the val attribute of a leaf element into a Percentage and reports it from startElement
 * rather than at close. One class serves several elements, so the caller's tag is both the base
 * rule name and the stored tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Percentage;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class ValueElement extends LeafElementHandler {

    public interface ValueListener {
        public void acceptValue(Percentage value);
    }

    private ValueListener listener;
    private Percentage valueProps;

    public ValueElement(ValueListener listener, String tag) {
        super(-1000, tag);
        this.listener = listener;
        this.valueProps = new Percentage();
        this.valueProps.tag = tag;
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
        String value = attrs.getValue("val");
        if (value != null) {
            // The value is kept as the raw string. If val is absent, the field stays untouched but
            // the listener is still called.
            this.valueProps.value = value;
        }
        this.listener.acceptValue(this.valueProps);
    }
}
