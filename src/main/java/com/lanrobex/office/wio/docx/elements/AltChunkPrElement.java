/*
 * Parses an altChunkPr element into one AltChunkProperties object and hands it to the listener
 * when the element closes. The only child it reads is matchSrc, through a ValElement that reports
 * back via accept. Every other child is skipped. The properties object is created once per
 * instance, so each instance serves a single element.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.AltChunkProperties;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AltChunkPrElement extends BaseRule implements ValElement.ValListener {

    public interface AltChunkPrListener {
        public void acceptAltChunkPr(AltChunkProperties altChunkPr);
    }

    private AltChunkPrListener listener;
    private AltChunkProperties altChunkPrProps;

    public AltChunkPrElement(AltChunkPrListener listener) {
        super("altChunkPr");
        this.listener = listener;
        this.altChunkPrProps = new AltChunkProperties();
        this.altChunkPrProps.tag = "altChunkPr";
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // The listener fires after the base end handling, so any matchSrc child has already
        // reported through accept.
        this.listener.acceptAltChunkPr(this.altChunkPrProps);
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        String str = localName(namespaceURI, handler);
        if ("matchSrc".equals(str)) {
            pushHandler(new ValElement(this, "matchSrc"), handler, str, attrs);
        } else {
            handler.skipElement();
        }
    }

    @Override
    public final void accept(OnOff child) {
        // The value goes into the children list in arrival order and also into altChunkData. A
        // second matchSrc would replace altChunkData while both entries stay in the list.
        this.altChunkPrProps.children.add(child);
        if (child instanceof OnOff) {
            this.altChunkPrProps.altChunkData = (OnOff) child;
        }
    }
}
