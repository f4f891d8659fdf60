package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.PositionOffsetType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import java.nio.CharBuffer;

/**
 * 
 * posOffset (Positioning Offset)
 * <p>
 * This element specifies the absolute distance to displace the positioned object from the origin of the specified vertical or horizontal positioning element. 
 * <p>
 * This positioning distance is measured up to the edge of the object's current size. 
 *  
 */
public final class PosOffsetHandler extends LeafElementHandler {

    public PosOffsetHandler(PosOffsetListener listener) {
        super(-1001, "posOffset");
        this.listener = listener;
        this.node = new PositionOffsetType();
        this.node.tag = "posOffset";
    }


    /**
     * The listener interface for receiving posOffset events.
     */
    public interface PosOffsetListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PositionOffsetType node);


    }

    /** The listener. */
    private PosOffsetListener listener;
    
    /** The node. */
    private PositionOffsetType node;
    
    /** The element text collected so far. */
    private final StringBuilder text = new StringBuilder();
    
    /**
     * The offset is element text, not an attribute. The node is therefore delivered at the end
     * tag, after characters has run.
     */
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        if (text.length() > 0) {
            String value = text.toString();
            text.setLength(0);
            node.offset = Integer.valueOf(value);
        }
        listener.accept(node);
    }
    
    @Override
    public final void characters(char[] ch, int start, int length)
        throws ParseException2 {
        // The text may arrive in several pieces; it is collected here and parsed as an int at the
        // end tag, so "-12700" gives offset -12700. Whitespace, a non-numeric
        // value or one beyond int range makes Integer.valueOf throw NumberFormatException.
        CharBuffer cb = CharBuffer.wrap(ch, start, length);
        text.append(cb);
    }

}
