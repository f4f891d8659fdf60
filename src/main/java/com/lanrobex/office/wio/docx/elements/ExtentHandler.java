package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PositiveSize2D;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the cx and cy attributes of a size element such as extent.
 */
public final class ExtentHandler extends LeafElementHandler {

    public ExtentHandler(ExtentListener listener, int ns, String ln) {
        super(ns, ln);
        this.listener = listener;
        this.node = new PositiveSize2D();
        this.node.tag = ln;
    }


    /**
     * The listener interface for receiving extent events.
     */
    public interface ExtentListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PositiveSize2D node);


    }

    /** The listener. */
    private ExtentListener listener;
    
    /** The node. */
    private PositiveSize2D node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // cx maps to width and cy to height, each parsed as a long. For example, cx="914400"
        // cy="457200" gives width 914400 and height 457200. A non-numeric value throws
        // NumberFormatException before delivery, and a missing one keeps the default.
        String cx = atts.getValue("cx");
        if (cx != null) {
            this.node.width = Long.valueOf(cx);
        }
        
        String y = atts.getValue("cy");
        if (y != null) {
            this.node.height = Long.valueOf(y);
        }
        
        listener.accept(this.node);
    }

}
