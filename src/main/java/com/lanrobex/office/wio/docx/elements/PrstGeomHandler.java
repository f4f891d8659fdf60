package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.GeomGuideList;
import com.lanrobex.office.drawingml2.PresetGeometry2D;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * prstGeom (Preset geometry)
 * <p>
 * This element specifies when a preset geometric shape should be used instead of a custom geometric shape. The generating application should be able to render all preset geometries enumerated in the ST_ShapeType list.
 * <br/>
 * Child Elements:
 * Description
 * avLst (List of Shape Adjust Values)	This element specifies the adjustment values which are applied to the various adjustment handles which are specified as part of the shape.
 * 
 * <p>
 * Attributes	Description
 * prst (Preset Shape Geometry)	The specific preset geometry which should be used in place of any custom geometry defined by this DrawingML object. The generating application should be able to render each of the preset geometries specified by ST_ShapeType.
 * 
 */
public final class PrstGeomHandler extends BaseRule implements GuideListHandler.GuideListCallback {

    /**
     * Each instance builds one PresetGeometry2D. It is passed on at the end tag, so any avLst has
     * already been added.
     */
    public PrstGeomHandler(PrstGeomListener listener) {
        super(-1000, "prstGeom");
        this.listener = listener;
        this.node = new PresetGeometry2D();
        this.node.tag = "prstGeom";
    }


    /**
     * The listener interface for receiving prstGeom events.
     */
    public interface PrstGeomListener {

        /**
         * Accept.
         *
         * @param node the node
         */
        void accept(PresetGeometry2D node);


    }

    /** The listener. */
    private PrstGeomListener listener;
    
    /** The node. */
    private PresetGeometry2D node;
    
    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        listener.accept(node);
    }
    
    @Override
    public final void startElement(String uri, Attributes atts,
            BaseXmlHandler handler) throws ParseException2 {
        super.startElement(uri, atts, handler);
        // prst is stored as given, and preset names are not checked here. A missing prst keeps the
        // default.
        String prst = atts.getValue("prst");
        if (prst != null) {
            this.node.preset = prst;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, final String uri,
        final Attributes atts) throws SAXException {
        // Only avLst is handled, in the constructor's namespace index; every other child is
        // skipped.
        String ln = localName(uri, handler.findNamespaceByIndex(-1000));
        if ("avLst".equals(ln)) {
            pushHandler(new GuideListHandler(this, "avLst"), handler, uri, atts);
        }
        else {
            handler.skipElement();
        }
    }

	/**
	 * Each avLst element adds one guide list, so repeated avLst elements would all be added.
	 */
	@Override
	public final void onGuideList(GeomGuideList content) {
		this.node.addChild(content);
	}
	
}
