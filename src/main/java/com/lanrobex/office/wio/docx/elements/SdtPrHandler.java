/*
 * Collects the properties of a structured document tag into one SdtPr object. startChild matches
 * each child's local name against a fixed list and pushes a sub-handler that parses that child.
 * The sub-handler calls back into one of the accept overloads, which appends its result to the
 * SdtPr in the order the children appear. When the sdtPr element closes, the filled SdtPr is
 * passed to the listener. Several element names share one sub-handler type and differ only in the
 * tag string given to its constructor.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DataBinding;
import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.DocumentLock;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.Placeholder;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.SdtComboBox;
import com.lanrobex.office.customxml.SdtDate;
import com.lanrobex.office.customxml.SdtDocPart;
import com.lanrobex.office.customxml.SdtDropDownList;
import com.lanrobex.office.customxml.SdtPr;
import com.lanrobex.office.customxml.SdtText;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.customxml.UnsignedDecimalNumber;
import com.lanrobex.office.customxml.WordEmpty;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SdtPrHandler extends BaseRule implements
		DataBindingHandler.DataBindingListener, ValueHandler.ValueListener, NamedElementParser.NamedElementListener,
		LockParser.Listener, ValElement.ValListener, DocPartsHandler.DocPartsListener,
		RunPropertiesHandler.Listener, ComboBoxHandler.Listener, DateHandler.Listener,
		DocPartHandler.Listener, DropDownListHandler.Listener, TextHandler.TextListener,
		StringValueHandler.Listener, UnsignedValueElement.Listener
{

	public static interface SdtPrListener
	{
		void accept(SdtPr header);
	}

	private SdtPrListener listener;

	/**
	 * Created in the constructor and filled by the accept overloads. The listener receives this
	 * same instance, so a handler is good for one sdtPr element only.
	 */
	private SdtPr properties;

	public SdtPrHandler(SdtPrListener listener)
	{
		super("sdtPr");
		this.listener = listener;
		this.properties = new SdtPr();
		this.properties.tag = "sdtPr";
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2
	{
		super.endElement(parser);

		// Reporting at the end rather than the start lets every child's result be appended first.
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
		// Every comparison below is against a bare name such as "rPr", so this value must come
		// without a prefix to match.
		String localName = localName(name, parser);

		if ("rPr".equals(localName))
		{
			final RunPropertiesHandler handler = new RunPropertiesHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("alias".equals(localName))
		{
			// alias and tag share StringValueHandler, and id and label share ValueHandler. The tag
			// string passed in is the only thing that tells the results apart once they reach the
			// shared accept overload.
			StringValueHandler handler = new StringValueHandler(this, "alias");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("tag".equals(localName))
		{
			StringValueHandler handler = new StringValueHandler(this, "tag");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("id".equals(localName))
		{
			ValueHandler handler = new ValueHandler(this, "id");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("lock".equals(localName))
		{
			LockParser handler = new LockParser(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("placeholder".equals(localName))
		{
			DocPartsHandler handler = new DocPartsHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("temporary".equals(localName))
		{
			// temporary and showingPlcHdr share ValElement and are told apart only by the tag
			// string given here.
			ValElement handler = new ValElement(this, "temporary");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("showingPlcHdr".equals(localName))
		{
			ValElement handler = new ValElement(this, "showingPlcHdr");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("dataBinding".equals(localName))
		{
			DataBindingHandler handler = new DataBindingHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("label".equals(localName))
		{
			ValueHandler handler = new ValueHandler(this, "label");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("tabIndex".equals(localName))
		{
			UnsignedValueElement handler = new UnsignedValueElement(this, "tabIndex");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("equation".equals(localName))
		{
			// equation, picture, richText, citation, group and bibliography all use
			// NamedElementParser with their own name as the tag. Adding another element of that
			// shape needs only one more branch like this one.
			NamedElementParser handler = new NamedElementParser(this, "equation");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("comboBox".equals(localName))
		{
			ComboBoxHandler handler = new ComboBoxHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("date".equals(localName))
		{
			DateHandler handler = new DateHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("docPartObj".equals(localName))
		{
			// docPartObj and docPartList share DocPartHandler and are distinguished by the tag
			// string passed in.
			DocPartHandler handler = new DocPartHandler(this, "docPartObj");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("docPartList".equals(localName))
		{
			DocPartHandler handler = new DocPartHandler(this, "docPartList");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("dropDownList".equals(localName))
		{
			DropDownListHandler handler = new DropDownListHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("picture".equals(localName))
		{
			NamedElementParser handler = new NamedElementParser(this, "picture");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("richText".equals(localName))
		{
			NamedElementParser handler = new NamedElementParser(this, "richText");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("text".equals(localName))
		{
			TextHandler handler = new TextHandler(this);
			pushHandler(handler, parser, name, attrs);
		}
		else if ("citation".equals(localName))
		{
			NamedElementParser handler = new NamedElementParser(this, "citation");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("group".equals(localName))
		{
			NamedElementParser handler = new NamedElementParser(this, "group");
			pushHandler(handler, parser, name, attrs);
		}
		else if ("bibliography".equals(localName))
		{
			NamedElementParser handler = new NamedElementParser(this, "bibliography");
			pushHandler(handler, parser, name, attrs);
		}
		else
		{
			// Unlisted children go to parser.skipElement rather than to a sub-handler, so they
			// contribute nothing to the SdtPr and raise no error here.
			parser.skipElement();
		}
	}

	@Override
	public final void accept(RunProperties data)
	{
		// Every accept overload does the same thing for a different result type: it appends the
		// object to the SdtPr as its next child. There is no de-duplication, so a repeated child
		// element produces two children.
		this.properties.addChild(data);
	}

	@Override
	public final void accept(StringValue value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(DecimalNumber value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(DocumentLock lock)
	{
		this.properties.addChild(lock);
	}

	@Override
	public final void accept(Placeholder value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(OnOff value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(DataBinding binding)
	{
		this.properties.addChild(binding);
	}

	@Override
	public final void accept(UnsignedDecimalNumber value)
	{
		this.properties.addChild(value);
	}

	@Override
	public final void accept(WordEmpty empty)
	{
		this.properties.addChild(empty);
	}

	@Override
	public final void accept(SdtComboBox data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(SdtDate data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(SdtDocPart data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(SdtDropDownList data)
	{
		this.properties.addChild(data);
	}

	@Override
	public final void accept(SdtText text)
	{
		this.properties.addChild(text);
	}
}
