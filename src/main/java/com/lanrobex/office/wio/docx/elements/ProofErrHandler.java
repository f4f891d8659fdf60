package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.ProofError;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * proofErr (Proofing Error Anchor)
 * <p>
 * Reads the prefixed type attribute of a proofErr element.
 * 
 */
public final class ProofErrHandler extends LeafElementHandler {

    /**
     * This handler uses the name-only constructor and delivers its node at the start tag.
     */
    public ProofErrHandler(ProofErrListener listener) {
        super("proofErr");
        this.listener = listener;
        this.node = new ProofError();
        this.node.tag = "proofErr";
    }

    /**
     * The listener interface for receiving proofErr events.
     */
    public interface ProofErrListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(ProofError node);


    }

    /** The listener. */
    private ProofErrListener listener;
    
    /** The node. */
    private ProofError node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // Attributes.getValue(String) matches qualified names. The lookup uses prefix + "type", so
        // it finds the attribute only when the document uses the prefix registered for that
        // namespace.
        String prefix = handler.findNamespaceByIndex(-1).prefix;
        String type = atts.getValue(prefix + "type");
        if (type != null) {
            this.node.type = type;
        }
        
        listener.accept(this.node);
    }

}
