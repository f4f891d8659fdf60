/*
 * Copies the val attribute of a calendar element into a CalendarType and passes it to the sink
 * from startElement.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CalendarType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class CalendarHandler extends LeafElementHandler {
    private CalendarSink listener;
    private CalendarType model;
    public static interface CalendarSink {
        void accept(CalendarType o);
    }
	public CalendarHandler(final CalendarSink listener) {
        super("calendar");
		this.listener = listener;
		this.model = new CalendarType();
		this.model.tag = "calendar";
	}
	


	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		// The lookup key is the prefix of the namespace at index -1 followed directly by "val";
		// "w:" gives "w:val".
		final String prefix = handler.findNamespaceByIndex(-1).prefix;
		String s2 = attributes.getValue(prefix + "val");
		// Without val the model's value stays as constructed, and the sink is still called.
		if (s2 != null) {
			model.value = s2;
		}
		listener.accept(model);
	}

}
