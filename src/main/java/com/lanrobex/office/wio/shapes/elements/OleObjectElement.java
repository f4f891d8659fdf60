/*
 * Builds an OLEObject from an OLEObject element. startElement copies DrawAspect, ObjectID, ProgID,
 * ShapeID and UpdateMode by bare name, and puts the id attribute, found under the prefix at index
 * -200, into relationId. LinkType, LockedField and FieldCodes children are each parsed by a text
 * handler that calls back into the matching setter, which stores the text in spareE, spareD or
 * spareC; other children are skipped. endElement hands the object to the OleObjectListener after
 * all children are read.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.OLEObject;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>tag</b>:OLEObject
 */
public final class OleObjectElement extends BaseRule implements
		FieldCodesElement.FieldCodesListener,
		LinkTypeElement.LinkTypeListener,
		LockedFieldElement.LockedFieldListener {

	public interface OleObjectListener
	{
		public void accept(OLEObject oleObject);
	}

	protected OleObjectListener listener;

	public OleObjectElement(OleObjectListener listener) {
		super(-6, "OLEObject");
		if (listener != null) {
			this.listener = listener;
		}
		oleObject = new OLEObject();
		oleObject.tag = "OLEObject";
	}

	protected final void endElement(BaseXmlHandler handler)
			throws ParseException2 {
		super.endElement(handler);
		// The setters run while children are parsed, so calling the listener here means the spare
		// fields already hold any child text.
		this.listener.accept(oleObject);
	}

	public final void startElement(String localName, Attributes attributes,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attributes, handler);
		String valueType = null;
		String vmlSmartId = handler.findNamespaceByIndex(-200).prefix;
		valueType = attributes.getValue(vmlSmartId + "id");
		if (valueType != null) {
			oleObject.relationId = valueType;
		}
		valueType = attributes.getValue("DrawAspect");
		if (valueType != null) {
			oleObject.drawAspect = valueType;
		}
		valueType = attributes.getValue("ObjectID");
		if (valueType != null) {
			oleObject.objectId = valueType;
		}
		valueType = attributes.getValue("ProgID");
		if (valueType != null) {
			oleObject.progId = valueType;
		}
		valueType = attributes.getValue("ShapeID");
		if (valueType != null) {
			oleObject.shapeId = valueType;
		}
		valueType = attributes.getValue("UpdateMode");
		if (valueType != null) {
			oleObject.updateMode = valueType;
		}
	}

	public final void startChild(BaseXmlHandler handler, String uri,
			Attributes attributes) throws SAXException {
		// Child names are resolved against the namespace at index -6 and compared
		// case-sensitively, so a child named linktype in lower case would be skipped.
		String name = localName(uri, handler.findNamespaceByIndex(-6));
		if (name.compareTo("LinkType") == 0) {
			pushHandler(new LinkTypeElement(this), handler, uri, attributes);
		} else if (name.compareTo("LockedField") == 0) {
			pushHandler(new LockedFieldElement(this), handler, uri, attributes);
		} else if (name.compareTo("FieldCodes") == 0) {
			pushHandler(new FieldCodesElement(this), handler, uri, attributes);
		} else {
			handler.skipElement();
		}
	}

	public final void setLinkType(String linkType) {
		// A repeated LinkType child overwrites the earlier text, so only the last one is kept.
		this.oleObject.spareE = linkType;
	}

	public final void setLockedField(String lockedField) {
		this.oleObject.spareD = lockedField;
	}

	public final void setFieldCodes(String fieldCodes) {
		this.oleObject.spareC = fieldCodes;
	}

	public OLEObject oleObject;

}
