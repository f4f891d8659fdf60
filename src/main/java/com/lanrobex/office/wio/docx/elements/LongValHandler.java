package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PositiveFixedAngle;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the val attribute of an element as a long value.
 */
public final class LongValHandler extends LeafElementHandler {

    /**
     * The node is a PositiveFixedAngle. The namespace index is fixed, and the caller's local name
     * becomes the tag, so one class serves several elements such as hue.
     */
    public LongValHandler(LongValListener listener, String ln) {
        super(-1000, ln);
        this.listener = listener;
        this.node = new PositiveFixedAngle();
        this.node.tag = ln;
    }


    /**
     * The listener interface for receiving longVal events.
     */
    public interface LongValListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PositiveFixedAngle node);


    }

    /** The listener. */
    private LongValListener listener;
    
    /** The node. */
    private PositiveFixedAngle node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // val is parsed with Long.valueOf, and a non-numeric value throws before the listener
        // runs. A missing val keeps the default. Delivery happens at the start tag.
        String value = atts.getValue("val");
        if (value != null) {
            this.node.value = Long.valueOf(value);
        }
        
        listener.accept(this.node);
    }

}
