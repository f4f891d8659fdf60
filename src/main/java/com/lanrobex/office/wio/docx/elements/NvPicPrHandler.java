/*
 * Assembles a PictureNonVisual node from an nvPicPr element and passes it to an NvPicPrListener at
 * the end tag. startChild sends a cNvPr child to a DocPrParser and a cNvPicPr child to a
 * CNvPicPrParser, giving each this handler as listener. Their results come back through the two
 * accept overloads and are added to the node, and any other child is skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.NonVisualDrawingProps;
import com.lanrobex.office.drawingml2.NonVisualPictureProperties;
import com.lanrobex.office.drawingml.picture.PictureNonVisual;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the nvPicPr element with its cNvPr and cNvPicPr children.
 */
public final class NvPicPrHandler extends BaseRule
        implements DocPrParser.Listener, CNvPicPrParser.Listener {


    public NvPicPrHandler(NvPicPrListener listener) {
        // The same namespace index -1002 is used in startChild to resolve the local names of
        // children.
        super(-1002, "nvPicPr");
        this.listener = listener;
        this.node = new PictureNonVisual();
        this.node.tag = "nvPicPr";
    }

    /**
     * The listener interface for receiving nvPicPr events.
     */
    public interface NvPicPrListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PictureNonVisual node);


    }

    /** The listener. */
    private NvPicPrListener listener;
    
    /** The node. */
    private PictureNonVisual node;
    
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // This is called after super.endElement and after the children have closed, so the
        // listener gets the node with whatever cNvPr and cNvPicPr children were present already
        // added.
        listener.accept(node);
    }
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);
    }

    @Override
    public final void startChild(BaseXmlHandler handler, final String uri,
        final Attributes atts) throws SAXException {
        String ln = localName(uri, handler.findNamespaceByIndex(-1002));
        if ("cNvPr".equals(ln)) {
            pushHandler(new DocPrParser(this, "cNvPr"), handler, uri, atts);
        }
        else if ("cNvPicPr".equals(ln)) {
            pushHandler(new CNvPicPrParser(this), handler, uri, atts);
        }
        else {
            handler.skipElement();
        }
    }

    @Override
	public final void accept(NonVisualDrawingProps p) {
		// Children are added in the order the callbacks arrive, so a repeated cNvPr adds a second
		// entry rather than replacing the first.
		this.node.addChild(p);
	}

	@Override
	public final void accept(NonVisualPictureProperties picPr) {
		this.node.addChild(picPr);
	}

}
