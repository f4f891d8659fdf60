package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PositivePercentage;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the val attribute of a percentage element as text.
 */
public final class TextValHandler extends LeafElementHandler {

    /**
     * The node is a PositivePercentage holding the raw string. Its tag records which element
     * produced it, such as alphaMod or hueMod.
     */
    public TextValHandler(TextValListener listener, String ln) {
        super(-1000, ln);
        this.listener = listener;
        this.node = new PositivePercentage();
        this.node.tag = ln;
    }


    /**
     * The listener interface for receiving textVal events.
     */
    public interface TextValListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PositivePercentage node);


    }

    /** The listener. */
    private TextValListener listener;
    
    /** The node. */
    private PositivePercentage node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // val is not parsed, so any text is accepted, and a missing val keeps the default.
        // Delivery happens at the start tag.
        String value = atts.getValue("val");
        if (value != null) {
            this.node.value = value;
        }
        
        listener.accept(this.node);
    }

}
