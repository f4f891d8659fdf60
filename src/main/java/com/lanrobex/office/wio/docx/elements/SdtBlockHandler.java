/*
 * Builds an SdtRow for a block-level sdt element. The sdtPr, sdtEndPr and sdtContent children each
 * go to their own sub-handler, which reports back through the matching accept overload. The
 * finished row goes to the listener when the sdt element closes. The row is created in the
 * constructor, so one handler instance serves one sdt element. Children are appended in document
 * order, and repeated ones are all kept.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtContentRow;
import com.lanrobex.office.customxml.SdtEndPr;
import com.lanrobex.office.customxml.SdtPr;
import com.lanrobex.office.customxml.SdtRow;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SdtBlockHandler extends BaseRule implements
		SdtContentBlockHandler.Listener, SdtEndPrHandler.Listener,
		SdtPrHandler.SdtPrListener
{

	public static interface SdtBlockListener
	{
		void accept(SdtRow sdt);
	}

	private SdtBlockListener listener;

	private SdtRow properties;

	public SdtBlockHandler(SdtBlockListener listener)
	{
		super("sdt");
		this.listener = listener;
		this.properties = new SdtRow();
		this.properties.tag = "sdt";
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2
	{
		// The listener is called after the base class has closed the element, once the child
		// handlers have reported through accept.
		super.endElement(parser);

		this.listener.accept(this.properties);
	}

	@Override
	public final void startElement(String uri, Attributes attrs, BaseXmlHandler parser) throws ParseException2
	{
		super.startElement(uri, attrs, parser);
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String name, Attributes attrs) throws SAXException
	{
		String localName = localName(name, parser);

		if ("sdtPr".equals(localName))
		{
			SdtPrHandler handler = new SdtPrHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("sdtEndPr".equals(localName))
		{
			SdtEndPrHandler handler = new SdtEndPrHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("sdtContent".equals(localName))
		{
			SdtContentBlockHandler handler = new SdtContentBlockHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else
		{
			// Any other child is handed to parser.skipElement instead of a sub-handler, so it adds
			// nothing to the row and raises no error here.
			parser.skipElement();
		}
	}

	@Override
	public final void accept(SdtPr prs)
	{
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(SdtEndPr prs)
	{
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(SdtContentRow prs)
	{
		// Content arrives as an SdtContentRow from SdtContentBlockHandler, which separates this
		// block-level form from the run-level one in SdtRunHandler.
		this.properties.addChild(prs);
	}

}
