/*
 * Builds an SdtDate for a date element, taking fullDate from its start tag. startChild picks a
 * fresh model object for each known child: LanguageCode for dateFormat and lid, SdtDateMappingType
 * for storeMappedDataAs, CalendarType for calendar. It then pushes a
 * TableElement.AttributesHandler with the name, that object and this handler as its sink. Objects
 * come back to add, and unknown children are skipped. The model goes to the Listener when the
 * element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CalendarType;
import com.lanrobex.office.customxml.LanguageCode;
import com.lanrobex.office.customxml.SdtDate;
import com.lanrobex.office.customxml.SdtDateMappingType;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a date content control's settings (date): the full date, its display format, language,
 * storage type and calendar. Reported when the element ends.
 */
public final class DateHandler extends BaseRule implements TableElement.Sink {
	public interface Listener {
		void accept(SdtDate date);
	}

	private final Listener listener;
	private final SdtDate model = new SdtDate();

	public DateHandler(Listener listener) {
		super("date");
		this.listener = listener;
		model.tag = "date";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		// There is no null check, so a missing fullDate leaves the field null.
		model.fullDate = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "fullDate");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		XmlElement child;
		// dateFormat and lid both get a LanguageCode. They differ only in the name handed to the
		// AttributesHandler along with it.
		if ("dateFormat".equals(name) || "lid".equals(name)) {
			child = new LanguageCode();
		} else if ("storeMappedDataAs".equals(name)) {
			child = new SdtDateMappingType();
		} else if ("calendar".equals(name)) {
			child = new CalendarType();
		} else {
			parser.skipElement();
			// Returning here skips the push below, since no model object was chosen for this
			// child.
			return;
		}
		pushHandler(new TableElement.AttributesHandler(name, child, this), parser, qName, attributes);
	}

	@Override
	public final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
