/*
 * Handles a relationtable element during SAX parsing, filling one RelationTable model. The start
 * tag's ext attribute is looked up under the prefix of namespace index -5. Each rel child is
 * parsed by a RelElement that reports back through accept, and other children are skipped. The
 * filled model goes to the listener only when the element ends, so by then it holds every rel
 * child.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Relation;
import com.lanrobex.office.vml2.RelationTable;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the relations between a diagram's shapes (relationtable) with its rel children; reported
 * when the element ends.
 */
public final class RelationTableElement extends BaseRule implements RelElement.RelListener {
	public interface RelationTableListener {
		void accept(RelationTable table);
	}

	private final RelationTableListener listener;
	private final RelationTable model = new RelationTable();

	public RelationTableElement(RelationTableListener listener) {
		super(-6, "relationtable");
		this.listener = listener;
		model.tag = "relationtable";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		model.ext = attributes.getValue(parser.findNamespaceByIndex(-5).prefix + "ext");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("rel".equals(localName(qName, parser))) {
			// Passing this as the listener makes each parsed rel come back through accept.
			pushHandler(new RelElement(this), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void accept(Relation relation) {
		model.children.add(relation);
		// children keeps every rel in document order, while relation is overwritten each time and
		// so ends up as the last one read.
		model.relation = relation;
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
