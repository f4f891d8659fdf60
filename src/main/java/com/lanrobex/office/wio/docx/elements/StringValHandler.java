package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PositiveFixedPercentage;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the val attribute of an element as a string value.
 */
public final class StringValHandler extends LeafElementHandler {

    /**
     * The node is a PositiveFixedPercentage holding the raw string. Its tag records which element
     * produced it, such as tint, shade or alpha.
     */
    public StringValHandler(StringValListener listener, String ln) {
        super(-1000, ln);
        this.listener = listener;
        this.node = new PositiveFixedPercentage();
        this.node.tag = ln;
    }


    /**
     * The listener interface for receiving stringVal events.
     */
    public interface StringValListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PositiveFixedPercentage node);


    }

    /** The listener. */
    private StringValListener listener;
    
    /** The node. */
    private PositiveFixedPercentage node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // val is not parsed, so any text is accepted, and a missing val keeps the default. The
        // node reaches the listener at the start tag.
        String value = atts.getValue("val");
        if (value != null) {
            this.node.value = value;
        }
        
        listener.accept(this.node);
    }

}
