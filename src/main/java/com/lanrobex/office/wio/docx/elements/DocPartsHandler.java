/*
 * Builds a Placeholder node from a placeholder element and hands it to a DocPartsListener when the
 * element closes. The docPart child is parsed by a StringValueHandler that gets this handler as
 * its listener, and its StringValue returns through accept, which files it on the node; any other
 * child is skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Placeholder;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the placeholder element and its docPart child, which names the
 * document part for the contents of a placeholder.
 */
public final class DocPartsHandler extends BaseRule implements StringValueHandler.Listener {

    /**
     * Each handler creates one Placeholder, so every placeholder element needs its own handler
     * instance.
     */
    public DocPartsHandler(DocPartsListener listener) {
        super("placeholder");
        this.listener = listener;
        this.node = new Placeholder();
        this.node.tag = "placeholder";
    }

    /**
     * The listener interface for receiving placeholder events.
     */
    public interface DocPartsListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(Placeholder node);


    }

    /** The listener. */
    private DocPartsListener listener;
    
    /** The node. */
    private Placeholder node;
    
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // This runs after the children have closed, so the listener sees the node with any docPart
        // already filed.
        listener.accept(node);
    }
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);
    }

    @Override
    public final void startChild(BaseXmlHandler handler, final String uri,
        final Attributes atts) throws SAXException {
    	String ln = localName(uri, handler);
    	if ("docPart".equals(ln)) {
    		pushHandler(new StringValueHandler(this, "docPart"), handler, uri, atts);
    	} else {
    		handler.skipElement();
    	}
    }

    @Override
    public final void accept(StringValue p) {
    	node.children.add(p);
    	// Every value goes into children, but docPart keeps only the last one. With two docPart
    	// children, both land in children and the second is stored in docPart. A null value is
    	// added to children but fails isInstance, so docPart is left unchanged.
    	if (StringValue.class.isInstance(p)) {
    		node.docPart = (StringValue) p;
    	}
    }
}
