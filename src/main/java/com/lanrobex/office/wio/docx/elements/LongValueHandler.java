/*
 * Parses a leaf element whose optional val attribute holds a whole number. It stores the number in
 * one Angle object tagged with the element name and hands that object to the listener from
 * startElement, without waiting for the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Angle;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class LongValueHandler extends LeafElementHandler
{

	public static interface LongValueListener
	{
		void accept(Angle header);
	}

	private LongValueListener listener;

	private Angle properties;

	public LongValueHandler(LongValueListener listener, String tag)
	{
		super(-1000, tag);
		this.listener = listener;
		this.properties = new Angle();
		this.properties.tag = tag;
	}

	@Override
	public final void startElement(String uri, Attributes attrs, BaseXmlHandler parser) throws ParseException2
	{
		super.startElement(uri, attrs, parser);

		String val = attrs.getValue("val");
		if (val != null)
		{
			// Long.valueOf throws NumberFormatException for text that is not a decimal long, such
			// as "1.5". When val is absent, the value keeps whatever a new Angle starts with.
			this.properties.value = Long.valueOf(val);
		}

		this.listener.accept(this.properties);
	}
}
