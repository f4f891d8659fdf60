/*
 * Parses a section-properties element into a SectPrBase. startElement copies four optional
 * revision-id attributes into fields. startChild dispatches each recognised child to its own
 * sub-handler, and each sub-handler reports back through an accept or onFootnotePr overload that
 * appends its result. The finished object is passed to the listener when the element closes.
 * Unlike SectPrHandler, this class has no branch for sectPrChange, so that child is skipped;
 * SectPrChangeHandler uses this class for the sectPr it holds.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Columns;
import com.lanrobex.office.customxml.DocGrid;
import com.lanrobex.office.customxml.EndnoteProps;
import com.lanrobex.office.customxml.FootnoteProperties;
import com.lanrobex.office.customxml.HeaderFooterReference;
import com.lanrobex.office.customxml.LineNumbering;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.PageBorders;
import com.lanrobex.office.customxml.PageMargins;
import com.lanrobex.office.customxml.PageNumber;
import com.lanrobex.office.customxml.PageSize;
import com.lanrobex.office.customxml.PaperSource;
import com.lanrobex.office.customxml.Relationship;
import com.lanrobex.office.customxml.SectPrBase;
import com.lanrobex.office.customxml.SectType;
import com.lanrobex.office.customxml.TextDirection;
import com.lanrobex.office.customxml.VerticalJc;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SectPrBaseHandler extends BaseRule implements
		HeaderFooterReferenceHandler.Callback, FootnotePrHandler.FootnotePrCallback,
		EndnotePrParser.EndnotePrListener, SectTypeHandler.Listener, PgSzHandler.Listener,
		PgMarHandler.Listener, PaperSrcHandler.Listener, PgBordersHandler.Listener,
		LineNumberHandler.Listener, PgNumTypeHandler.Listener, ColsHandler.Listener,
		ValElement.ValListener, CellVerticalAlignElement.Listener, TextDirectionHandler.Listener,
		DocGridHandler.DocGridListener, MovieElement.Listener
{

	public static interface SectPrBaseListener
	{
		void accept(SectPrBase header);
	}

	private SectPrBaseListener listener;

	/**
	 * One object per handler instance, filled across startElement and the callbacks and handed off
	 * in endElement.
	 */
	private SectPrBase properties;

	public SectPrBaseHandler(SectPrBaseListener listener)
	{
		super("sectPr");
		this.listener = listener;
		this.properties = new SectPrBase();
		// The tag is the same "sectPr" string that SectPrHandler uses, so the tag alone does not
		// show which handler built the object.
		this.properties.tag = "sectPr";
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2
	{
		super.endElement(parser);

		// Runs after the base class closes the element, when every child result has already been
		// appended.
		this.listener.accept(this.properties);
	}

	@Override
	public final void startElement(String uri, Attributes attrs, BaseXmlHandler parser) throws ParseException2
	{
		super.startElement(uri, attrs, parser);

		// findNamespaceByIndex(-1) supplies the prefix for every attribute lookup below. SAX
		// Attributes.getValue with one string looks up a qualified name, and no separator is added
		// here. For an attribute written "w:rsidR" to match, the prefix string must therefore be
		// "w:".
		String prefix = parser.findNamespaceByIndex(-1).prefix;

		// Each rsid attribute is optional. An absent one leaves its field at the SectPrBase
		// default, and a present one is stored as raw text without any check.
		String rsidRPr = attrs.getValue(prefix + "rsidRPr");
		if (rsidRPr != null)
		{
			this.properties.rsidRPr = rsidRPr;
		}

		String rsidDel = attrs.getValue(prefix + "rsidDel");
		if (rsidDel != null)
		{
			this.properties.rsidDel = rsidDel;
		}

		String rsidR = attrs.getValue(prefix + "rsidR");
		if (rsidR != null)
		{
			this.properties.rsidR = rsidR;
		}

		String rsidSect = attrs.getValue(prefix + "rsidSect");
		if (rsidSect != null)
		{
			this.properties.rsidSect = rsidSect;
		}
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String name, Attributes attrs) throws SAXException
	{
		String localName = localName(name, parser);

		if ("headerReference".equals(localName))
		{
			HeaderFooterReferenceHandler handler = new HeaderFooterReferenceHandler(this, "headerReference");
			// headerReference and footerReference share HeaderFooterReferenceHandler and differ by
			// the tag string. These two branches pass pushHandler the local name, while the other
			// branches pass the name as read.
			pushHandler(handler, parser, localName, attrs);
		}
		else if ("footerReference".equals(localName))
		{
			HeaderFooterReferenceHandler handler = new HeaderFooterReferenceHandler(this, "footerReference");
			pushHandler(handler, parser, localName, attrs);
		}
		else if ("footnotePr".equals(localName))
		{
			FootnotePrHandler handler = new FootnotePrHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("endnotePr".equals(localName))
		{
			EndnotePrParser handler = new EndnotePrParser(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("type".equals(localName))
		{
			SectTypeHandler handler = new SectTypeHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("pgSz".equals(localName))
		{
			PgSzHandler handler = new PgSzHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("pgMar".equals(localName))
		{
			PgMarHandler handler = new PgMarHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("paperSrc".equals(localName))
		{
			PaperSrcHandler handler = new PaperSrcHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("pgBorders".equals(localName))
		{
			PgBordersHandler handler = new PgBordersHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("lnNumType".equals(localName))
		{
			LineNumberHandler handler = new LineNumberHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("pgNumType".equals(localName))
		{
			PgNumTypeHandler handler = new PgNumTypeHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("cols".equals(localName))
		{
			ColsHandler handler = new ColsHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("formProt".equals(localName))
		{
			// formProt, noEndnote, titlePg, bidi and rtlGutter all use ValElement and are
			// separated only by the tag string passed in.
			ValElement handler = new ValElement(this, "formProt");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("vAlign".equals(localName))
		{
			CellVerticalAlignElement handler = new CellVerticalAlignElement(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("noEndnote".equals(localName))
		{
			ValElement handler = new ValElement(this, "noEndnote");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("titlePg".equals(localName))
		{
			ValElement handler = new ValElement(this, "titlePg");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("textDirection".equals(localName))
		{
			TextDirectionHandler handler = new TextDirectionHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("bidi".equals(localName))
		{
			ValElement handler = new ValElement(this, "bidi");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("rtlGutter".equals(localName))
		{
			ValElement handler = new ValElement(this, "rtlGutter");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("docGrid".equals(localName))
		{
			DocGridHandler handler = new DocGridHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("printerSettings".equals(localName))
		{
			MovieElement handler = new MovieElement(this, "printerSettings");
			pushHandler(handler, parser, name, attrs);
		}
		else
		{
			// Any child not listed, sectPrChange included, is skipped and contributes nothing.
			parser.skipElement();
		}
	}

	@Override
	public final void accept(HeaderFooterReference ref)
	{
		// Each callback appends its result to the SectPrBase in document order and keeps
		// duplicates.
		this.properties.addChild(ref);
	}

	@Override
	public final void onFootnotePr(FootnoteProperties prs)
	{
		// Footnote properties arrive through onFootnotePr, the method FootnotePrHandler's callback
		// interface declares, rather than an accept overload. The effect is the same append.
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(EndnoteProps prs)
	{
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(SectType data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(PageSize data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(PageMargins data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(PaperSource data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(PageBorders header)
	{
		this.properties.addChild(header);
	}

	@Override
	public final void accept(LineNumbering prs)
	{
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(PageNumber data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(Columns data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(OnOff data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(VerticalJc value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(TextDirection data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(DocGrid prs)
	{
		this.properties.addChild(prs);
	}

	@Override
	public final void accept(Relationship value)
	{
		this.properties.addChild(value);
	}
}
