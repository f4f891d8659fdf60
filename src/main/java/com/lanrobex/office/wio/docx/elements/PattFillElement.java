/*
 * Parses a pattern fill. The prst attribute becomes the preset, and fgClr and bgClr children are
 * parsed by ColorHandler instances that call back into accept. The collected PatternFillProperties
 * goes to the listener when the element ends. Children are matched against namespace index -1000,
 * and any other child is skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.ColorChoice;
import com.lanrobex.office.drawingml2.PatternFillProperties;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PattFillElement extends BaseRule implements ColorHandler.ColorListener {

    public interface PattFillListener {
        public void acceptPattFill(PatternFillProperties pattFillProps);
    }

    private PattFillListener listener;
    private PatternFillProperties pattFillProps;

    public PattFillElement(PattFillListener listener) {
        super(-1000, "pattFill");
        this.listener = listener;
        this.pattFillProps = new PatternFillProperties();
        this.pattFillProps.tag = "pattFill";
    }

    @Override
    protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        this.listener.acceptPattFill(this.pattFillProps);
    }

    @Override
    public final void startElement(String namespaceURI, Attributes attrs, BaseXmlHandler handler) throws ParseException2 {
        super.startElement(namespaceURI, attrs, handler);
        String value = attrs.getValue("prst");
        if (value != null) {
            // The preset is kept as the raw attribute string. If prst is absent, the field keeps
            // its initial value.
            this.pattFillProps.preset = value;
        }
    }

    @Override
    public final void startChild(BaseXmlHandler handler, String namespaceURI, Attributes attrs) throws SAXException {
        String str = localName(namespaceURI, handler.findNamespaceByIndex(-1000));
        // accept decides between foreground and background by comparing child.tag with these same
        // two names.
        if ("fgClr".equals(str)) {
            pushHandler(new ColorHandler(this, "fgClr"), handler, namespaceURI, attrs);
        } else if ("bgClr".equals(str)) {
            pushHandler(new ColorHandler(this, "bgClr"), handler, namespaceURI, attrs);
        } else {
            handler.skipElement();
        }
    }

    @Override
    public final void accept(ColorChoice child) {
        // Every color joins children in arrival order, and a ColorChoice with any other tag is
        // kept only there. A repeated fgClr or bgClr replaces the earlier field value, so the last
        // one wins.
        this.pattFillProps.children.add(child);
        if (child instanceof ColorChoice) {
            if (child.tag.equals("fgClr")) {
                this.pattFillProps.foreground = child;
            } else if (child.tag.equals("bgClr")) {
                this.pattFillProps.background = child;
            }
        }
    }
}
