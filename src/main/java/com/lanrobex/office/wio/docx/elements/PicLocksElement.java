/*
 * Parses a picLocks element by copying eleven lock attributes as raw strings into a
 * PictureLocking. The result goes to the listener when the element closes. Attributes are read by
 * bare name, unlike the prefixed lookups used for permission ranges. All child elements are
 * skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PictureLocking;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PicLocksElement extends BaseRule {

    public interface PicLocksListener {
        public void acceptPicLocks(PictureLocking picLocksProps);
    }

    private PicLocksListener listener;
    private PictureLocking picLocksProps;

    public PicLocksElement(PicLocksListener listener) {
        super(-1002, "picLocks");
        this.listener = listener;
        this.picLocksProps = new PictureLocking();
        this.picLocksProps.tag = "picLocks";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        // The listener is called at the end tag, after startElement has filled every field and all
        // children have been skipped.
        this.listener.acceptPicLocks(this.picLocksProps);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        // Two attribute names differ from their fields: noGrp fills noGroup and noRot fills
        // noRotate. The other nine map by the same name.
        super.startElement(namespaceURI, attrs, handler);
        // Each value is stored exactly as written, not converted to a boolean. A missing attribute
        // leaves its field at the initial value.
        String value = attrs.getValue("noGrp");
        if (value != null) {
            this.picLocksProps.noGroup = value;
        }
        String value2 = attrs.getValue("noSelect");
        if (value2 != null) {
            this.picLocksProps.noSelect = value2;
        }
        String value3 = attrs.getValue("noRot");
        if (value3 != null) {
            this.picLocksProps.noRotate = value3;
        }
        String value4 = attrs.getValue("noChangeAspect");
        if (value4 != null) {
            this.picLocksProps.noChangeAspect = value4;
        }
        String value5 = attrs.getValue("noMove");
        if (value5 != null) {
            this.picLocksProps.noMove = value5;
        }
        String value6 = attrs.getValue("noResize");
        if (value6 != null) {
            this.picLocksProps.noResize = value6;
        }
        String value7 = attrs.getValue("noEditPoints");
        if (value7 != null) {
            this.picLocksProps.noEditPoints = value7;
        }
        String value8 = attrs.getValue("noAdjustHandles");
        if (value8 != null) {
            this.picLocksProps.noAdjustHandles = value8;
        }
        String value9 = attrs.getValue("noChangeArrowheads");
        if (value9 != null) {
            this.picLocksProps.noChangeArrowheads = value9;
        }
        String value10 = attrs.getValue("noChangeShapeType");
        if (value10 != null) {
            this.picLocksProps.noChangeShapeType = value10;
        }
        String value11 = attrs.getValue("noCrop");
        if (value11 != null) {
            this.picLocksProps.noCrop = value11;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        // Every child is skipped whatever its name, so nothing but the attributes of picLocks
        // reaches picLocksProps.
        handler.skipElement();
    }
}
