package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PresetLineDashProperties;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * prstDash (Preset Dash Style)
 * <p>
 * This element specifies the dash style used to stroke a line. 
 *  
 */
public final class PrstDashHandler extends LeafElementHandler {

    public PrstDashHandler(PrstDashListener listener) {
        super(-1000, "prstDash");
        this.listener = listener;
        this.node = new PresetLineDashProperties();
        this.node.tag = "prstDash";
    }


    /**
     * The listener interface for receiving prstDash events.
     */
    public interface PrstDashListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PresetLineDashProperties node);


    }

    /** The listener. */
    private PrstDashListener listener;
    
    /** The node. */
    private PresetLineDashProperties node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // val is stored as an unchecked string, and a missing val keeps the default. The node is
        // delivered at the start tag because this element has no children handled here.
        String val = atts.getValue("val");
        if (val != null) {
            this.node.value = val;
        }

        listener.accept(this.node);
    }

}
