/*
 * Parses a tracked change to section properties. startElement reads the optional id, author and
 * date attributes. The only recognised child, sectPr, is parsed by SectPrBaseHandler, and the
 * SectPrChange goes to the listener when the element closes. Because SectPrBaseHandler has no
 * sectPrChange branch, a change nested inside that sectPr is skipped rather than recursed into.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SectPrBase;
import com.lanrobex.office.customxml.SectPrChange;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SectPrChangeHandler extends BaseRule implements
		SectPrBaseHandler.SectPrBaseListener
{

	public static interface SectPrChangeListener
	{
		void accept(SectPrChange header);
	}

	private SectPrChangeListener listener;

	private SectPrChange properties;

	public SectPrChangeHandler(SectPrChangeListener listener)
	{
		super("sectPrChange");
		this.listener = listener;
		this.properties = new SectPrChange();
		this.properties.tag = "sectPrChange";
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2
	{
		super.endElement(parser);

		this.listener.accept(this.properties);
	}

	@Override
	public final void startElement(String uri, Attributes attrs, BaseXmlHandler parser) throws ParseException2
	{
		super.startElement(uri, attrs, parser);

		// Keys are built as the prefix joined to the name. Absent attributes leave their fields
		// untouched, and values, the date included, are kept as raw strings.
		String prefix = parser.findNamespaceByIndex(-1).prefix;

		String id = attrs.getValue(prefix + "id");
		if (id != null)
		{
			this.properties.id = id;
		}

		String author = attrs.getValue(prefix + "author");
		if (author != null)
		{
			this.properties.author = author;
		}

		String date = attrs.getValue(prefix + "date");
		if (date != null)
		{
			this.properties.date = date;
		}
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String name, Attributes attrs) throws SAXException
	{
		String localName = localName(name, parser);

		if ("sectPr".equals(localName))
		{
			SectPrBaseHandler handler = new SectPrBaseHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else
		{
			// Children other than sectPr are skipped.
			parser.skipElement();
		}
	}

	@Override
	public final void accept(SectPrBase prs)
	{
		// isInstance is false only for null, so any non-null child is stored in the field. If
		// several sectPr children arrive, all of them are listed, but the field holds the last
		// one.
		SectPrChange change = this.properties;
		change.children.add(prs);
		// the previous section properties are also kept in their own field
		if (SectPrBase.class.isInstance(prs))
		{
			change.sectPr = (SectPrBase) prs;
		}
	}

}
