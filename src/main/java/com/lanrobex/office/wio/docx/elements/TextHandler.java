/*
 * Reads a leaf text element. It copies the optional multiLine attribute as raw text into an
 * SdtText tagged "text" and hands that object to the listener from startElement, without waiting
 * for the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtText;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class TextHandler extends LeafElementHandler
{

	public static interface TextListener
	{
		void accept(SdtText header);
	}

	private TextListener listener;

	private SdtText properties;

	public TextHandler(TextListener listener)
	{
		super("text");
		this.listener = listener;
		this.properties = new SdtText();
		this.properties.tag = "text";
	}

	@Override
	public final void startElement(String uri, Attributes attrs, BaseXmlHandler parser) throws ParseException2
	{
		super.startElement(uri, attrs, parser);

		// The attribute key is the namespace prefix joined directly to "multiLine". If the
		// attribute is absent, multiLine keeps its default.
		String prefix = parser.findNamespaceByIndex(-1).prefix;

		String multiLine = attrs.getValue(prefix + "multiLine");
		if (multiLine != null)
		{
			this.properties.multiLine = multiLine;
		}

		this.listener.accept(this.properties);
	}
}
