/*
 * Builds an SdtRun for a run-level sdt element. It uses the same three-child pattern as the block
 * handler, except that sdtContent is parsed by SdtContentRunHandler into an SdtContentRun. Each
 * child result is appended through an accept overload as it arrives. The completed SdtRun is
 * passed to the listener when the element ends. One SdtRun is made per handler instance.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtContentRun;
import com.lanrobex.office.customxml.SdtEndPr;
import com.lanrobex.office.customxml.SdtPr;
import com.lanrobex.office.customxml.SdtRun;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SdtRunHandler extends BaseRule implements
		SdtContentRunHandler.Listener, SdtEndPrHandler.Listener,
		SdtPrHandler.SdtPrListener
{

	public static interface SdtRunListener
	{
		void accept(SdtRun sdt);
	}

	private SdtRunListener listener;

	private SdtRun properties;

	public SdtRunHandler(SdtRunListener listener)
	{
		super("sdt");
		this.listener = listener;
		this.properties = new SdtRun();
		this.properties.tag = "sdt";
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2
	{
		super.endElement(parser);

		// The base class finishes closing the element before the listener sees the run, so all
		// child results are already in it.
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

		// The element name and the tag are both "sdt", as in the block handler; the run or block
		// form is decided by which handler the parent pushed.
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
			SdtContentRunHandler handler = new SdtContentRunHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else
		{
			// Children other than the three listed are skipped and leave the run unchanged.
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
	public final void accept(SdtContentRun prs)
	{
		this.properties.addChild(prs);
	}

}
