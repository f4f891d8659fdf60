/*
 * Collects the character data of an align element into one AlignHType and passes it to the
 * listener once the element closes. The constructor creates the object with its tag. characters
 * adds each text piece to its value, and endElement reports the object after the base class has
 * finished.
 */
package com.lanrobex.office.wio.docx.elements;

import java.nio.CharBuffer;

import com.lanrobex.office.wordprocessing.drawing.AlignHType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

public final class AlignHandler extends com.lanrobex.office.xml.LeafElementHandler {
    public interface AlignListener {
        void accept(AlignHType x);
    }

    private AlignHType alignment;
    private AlignListener listener;

    public AlignHandler(AlignListener listener) {
        super(-1001, "align");
        this.listener = listener;
        alignment = new AlignHType();
        alignment.tag = "align";
    }

    @Override
    protected void endElement(BaseXmlHandler handler) throws ParseException2 {
        super.endElement(handler);
        listener.accept(alignment);
    }

    @Override
    public void characters(char[] buffer, int start, int len)
            throws ParseException2 {
        // The text may arrive in several pieces; for example, "ce" and then "nter" leave the value
        // as "center".
        CharBuffer cb = CharBuffer.wrap(buffer, start, len);
        // Text that arrives in several pieces is joined.
        alignment.value = alignment.value == null ? cb.toString() : alignment.value + cb;
    }
}
