/*
 * Reads six attributes of a permStart element (id, displacedByCustomXml, edGrp, ed, colFirst and
 * colLast) into a PermissionRangeStart. It reports the result from startElement, so the listener
 * sees it before the element closes. Values are stored as strings without conversion.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.PermissionRangeStart;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class PermStartElement extends LeafElementHandler {

    public interface PermStartListener {
        public void acceptPermStart(PermissionRangeStart permStart);
    }

    private PermStartListener listener;
    private PermissionRangeStart permStartProps;

    public PermStartElement(PermStartListener listener) {
        super("permStart");
        this.listener = listener;
        this.permStartProps = new PermissionRangeStart();
        this.permStartProps.tag = "permStart";
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
        // Each lookup uses the prefix of namespace index -1 followed by the local name, the same
        // scheme PermEndElement uses.
        String prefix = handler.findNamespaceByIndex(-1).prefix;
        String value = attrs.getValue(prefix + "id");
        if (value != null) {
            this.permStartProps.id = value;
        }
        String value2 = attrs.getValue(prefix + "displacedByCustomXml");
        if (value2 != null) {
            this.permStartProps.displacedByCustomXml = value2;
        }
        String value3 = attrs.getValue(prefix + "edGrp");
        if (value3 != null) {
            this.permStartProps.edGrp = value3;
        }
        String value4 = attrs.getValue(prefix + "ed");
        if (value4 != null) {
            this.permStartProps.ed = value4;
        }
        String value5 = attrs.getValue(prefix + "colFirst");
        if (value5 != null) {
            this.permStartProps.colFirst = value5;
        }
        String value6 = attrs.getValue(prefix + "colLast");
        if (value6 != null) {
            this.permStartProps.colLast = value6;
        }
        // The props object is built once per instance, so a second startElement on this instance
        // would overwrite fields of the object already handed to the listener.
        this.listener.acceptPermStart(this.permStartProps);
    }
}
