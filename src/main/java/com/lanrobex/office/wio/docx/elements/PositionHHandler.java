package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.AlignHType;
import com.lanrobex.office.wordprocessing.drawing.HorizontalPosition;
import com.lanrobex.office.wordprocessing.drawing.PositionOffsetType;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * positionH (Horizontal Position)
 * <p>
 * This element specifies the horizontal position of a DrawingML object in the document.
 * <p>
 *      <br/>
 *  Children Elements
 *  Description
 *  align (Horizontal Alignment)
 *  This element specifies the horizontal alignment for this drawing object in the document.
 *  
 *  posOffset (Horizontal Offset)
 *  This element specifies the horizontal offset for this drawing object in the document.
 *   
 *   
 *   <p>
 *   Attributes   Description
 *   <br>
 *   relativeFrom (Horizontal Relative Positioning) This attribute specifies the object to which the horizontal position is calculated relative to
 *   
 */
public final class PositionHHandler extends BaseRule implements AlignHandler.AlignListener, PosOffsetHandler.PosOffsetListener {

    /**
     * Each instance builds one HorizontalPosition. It is passed on at the end tag, after its align
     * and posOffset children have been added.
     */
    public PositionHHandler(PositionHListener listener) {
        super(-1001, "positionH");
        this.listener = listener;
        this.node = new HorizontalPosition();
        this.node.tag = "positionH";
    }

    /**
     * The listener interface for receiving positionH events.
     */
    public interface PositionHListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(HorizontalPosition node);


    }

    /** The listener. */
    private PositionHListener listener;
    
    /** The node. */
    private HorizontalPosition node;
    
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        listener.accept(node);
    }
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);
        // relativeFrom is stored as the raw string without checking it against any list. When it
        // is absent, the node keeps its default.
        String relativeFrom = atts.getValue("relativeFrom");
        if (relativeFrom != null) {
            this.node.relativeFrom = relativeFrom;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, final String uri,
        final Attributes atts) throws SAXException {
        // Children are matched in the same namespace index as the constructor. Anything other than
        // align or posOffset is skipped.
        String ln = localName(uri, handler.findNamespaceByIndex(-1001));
        if ("align".equals(ln)) {
            pushHandler(new AlignHandler(this), handler, uri, atts);
        }
        else if ("posOffset".equals(ln)) {
            pushHandler(new PosOffsetHandler(this), handler, uri, atts);
        }
        else {
            handler.skipElement();
        }
    }

	/**
	 * Horizontal alignment arrives as AlignHType from AlignHandler. Neither align nor posOffset
	 * excludes the other here, so both are added if both appear.
	 */
	@Override
	public final void accept(AlignHType node) {
		this.node.addChild(node);
	}

	@Override
	public final void accept(PositionOffsetType node) {
		this.node.addChild(node);
	}
	
}
