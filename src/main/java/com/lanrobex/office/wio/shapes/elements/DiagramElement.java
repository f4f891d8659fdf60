/*
 * Builds a Diagram from a diagram element. startElement copies its attributes and turns the five
 * dgm-prefixed numeric ones into BigInteger. A relationtable child is parsed by a
 * RelationTableElement that reports back through accept, and other children are skipped. The
 * Diagram reaches the DiagramListener only in endElement, after all children are attached.
 */
package com.lanrobex.office.wio.shapes.elements;

import java.math.BigInteger;

import com.lanrobex.office.vml2.Diagram;
import com.lanrobex.office.vml2.RelationTable;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>tag</b>:diagram
 */
public final class DiagramElement extends BaseRule implements RelationTableElement.RelationTableListener {

	public interface DiagramListener
	{
		public void accept(Diagram diagram);
	}

	protected DiagramListener listener;

	public DiagramElement(DiagramListener listener) {
		super(-6, "diagram");
		if (listener != null) {
			this.listener = listener;
		}
		diagram = new Diagram();
		diagram.tag = "diagram";
	}

	protected final void endElement(BaseXmlHandler handler)
			throws ParseException2 {
		super.endElement(handler);
		// Delivering here rather than in startElement means relationTable is already set when the
		// listener sees the diagram.
		this.listener.accept(diagram);
	}

	public final void startElement(String localName, Attributes attributes,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attributes, handler);
		String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		String valueType = null;
		valueType = attributes.getValue("autoformat");
		if (valueType != null) {
			diagram.autoFormat = valueType;
		}
		valueType = attributes.getValue("autolayout");
		if (valueType != null) {
			diagram.autoLayout = valueType;
		}
		valueType = attributes.getValue("constrainbounds");
		if (valueType != null) {
			diagram.constrainBounds = valueType;
		}
		valueType = attributes.getValue("dgmbasetextscale");
		if (valueType != null) {
			// The value goes through Long.parseLong, so it must be a whole decimal number in long
			// range. For example, dgmfontsize 24 becomes BigInteger 24, while 24.5 or an empty
			// string throws NumberFormatException and leaves later attributes uncopied.
			diagram.dgmBaseTextScale = BigInteger.valueOf(Long.parseLong(valueType));
		}
		valueType = attributes.getValue("dgmfontsize");
		if (valueType != null) {
			diagram.dgmFontSize = BigInteger.valueOf(Long.parseLong(valueType));
		}
		valueType = attributes.getValue("dgmscalex");
		if (valueType != null) {
			diagram.dgmScaleX = BigInteger.valueOf(Long.parseLong(valueType));
		}
		valueType = attributes.getValue("dgmscaley");
		if (valueType != null) {
			diagram.dgmScaleY = BigInteger.valueOf(Long.parseLong(valueType));
		}
		valueType = attributes.getValue("dgmstyle");
		if (valueType != null) {
			diagram.dgmStyle = BigInteger.valueOf(Long.parseLong(valueType));
		}
		valueType = attributes.getValue(vmlSmartId + "ext");
		if (valueType != null) {
			diagram.ext = valueType;
		}
		valueType = attributes.getValue("reverse");
		if (valueType != null) {
			diagram.reverse = valueType;
		}
	}

	public final void startChild(BaseXmlHandler handler, String uri,
			Attributes attributes) throws SAXException {
		String name = localName(uri, handler.findNamespaceByIndex(-6));
		// compareTo returns zero only on an exact, case-sensitive match, so only relationtable is
		// parsed.
		if (name.compareTo("relationtable") == 0) {
			pushHandler(new RelationTableElement(this), handler, uri, attributes);
		} else {
			handler.skipElement();
		}
	}

	public final void accept(RelationTable p) {
		Diagram diagram = this.diagram;
		diagram.children.add(p);
		if (RelationTable.class.isInstance(p)) {
			// Every table is appended to children, but relationTable keeps only the last one, so a
			// second relationtable child replaces the first in that field.
			diagram.relationTable = (RelationTable) p;
		}
	}

	public Diagram diagram;

}
