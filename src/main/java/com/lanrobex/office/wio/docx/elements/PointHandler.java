package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the x and y attributes of a point element.
 * <pre>
 * {@code
 * <xsd:complexType name="CT_Point2D">
 *   <xsd:attribute name="x" type="s:ST_Coordinate" use="required"/>
 *   <xsd:attribute name="y" type="s:ST_Coordinate" use="required"/>
 * </xsd:complexType>
 * }
 * </pre>
 * <p>
 * Attributes  Description
 * x (X-Coordinate) Specifies the X-Coordinate of the point.
 * y (Y-Coordinate) Specifies the Y-Coordinate of the point. 
 *  
 */
public final class PointHandler extends LeafElementHandler {

    public PointHandler(PointListener listener, int ns, String ln) {
        super(ns, ln);
        this.listener = listener;
        this.node = new Point2D();
        this.node.tag = ln;
    }


    /**
     * The listener interface for receiving point events.
     */
    public interface PointListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(Point2D node);


    }

    /** The listener. */
    private PointListener listener;
    
    /** The node. */
    private Point2D node;
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);

        // This is a leaf element, so the point is delivered as soon as its attributes are read,
        // not at the end tag. A missing x or y keeps the field's default. A non-numeric value
        // throws NumberFormatException before the listener is called.
        String x = atts.getValue("x");
        if (x != null) {
            this.node.x = Long.valueOf(x);
        }
        
        String y = atts.getValue("y");
        if (y != null) {
            this.node.y = Long.valueOf(y);
        }
        
        listener.accept(this.node);
    }

}
