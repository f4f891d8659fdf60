package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.AlignVType;
import com.lanrobex.office.wordprocessing.drawing.PositionOffsetType;
import com.lanrobex.office.wordprocessing.drawing.VerticalPosition;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * positionV (Vertical Position)
 * <p>
 * This element specifies the vertical position of a DrawingML object in the document.
 * <p>
 *      <br/>
 * Children Elements
 * Description
 * align (Vertical Alignment)
 * This element specifies the vertical alignment for this drawing object in the document.
 * 
 * posOffset (Vertical Offset)
 * This element specifies the vertical offset for this drawing object in the document.
 *  
 *  <p>
 *  Attributes  Description
 *  relativeFrom (Vertical Relative Positioning)    This attribute specifies the object to which the vertical position is calculated relative to. 
 *  
 */
public final class PositionVHandler extends BaseRule implements AlignVHandler.AlignCallback, PosOffsetHandler.PosOffsetListener {

    /**
     * Each instance builds one VerticalPosition. It is passed on at the end tag, after its align
     * and posOffset children have been added.
     */
    public PositionVHandler(PositionVListener listener) {
        super(-1001, "positionV");
        this.listener = listener;
        this.node = new VerticalPosition();
        this.node.tag = "positionV";
    }

    /**
     * The listener interface for receiving positionV events.
     */
    public interface PositionVListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(VerticalPosition node);


    }

    /** The listener. */
    private PositionVListener listener;
    
    /** The node. */
    private VerticalPosition node;
    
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
            pushHandler(new AlignVHandler(this), handler, uri, atts);
        }
        else if ("posOffset".equals(ln)) {
            pushHandler(new PosOffsetHandler(this), handler, uri, atts);
        }
        else {
            handler.skipElement();
        }
    }

	/**
	 * Vertical alignment comes through AlignVHandler and its onAlign callback as AlignVType, not
	 * through the horizontal AlignHandler. Both align and posOffset are added if both appear.
	 */
	@Override
	public final void onAlign(AlignVType node) {
		this.node.addChild(node);
	}

	@Override
	public final void accept(PositionOffsetType node) {
		this.node.addChild(node);
	}
	
}
