/*
 * Builds one FieldChar per fldChar element. startElement copies the fldCharType, fldLock and dirty
 * attributes, and startChild gives each fldData, ffData or numberingChange child its own nested
 * handler. The accept overloads then add the objects those handlers report to the same model. The
 * reports arrive while the children are parsed, before this element closes, so the callback in
 * endElement receives the model with its children already attached. The model is created once in
 * the constructor, so an instance serves a single element.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.customxml.FieldChar;
import com.lanrobex.office.customxml.FormData;
import com.lanrobex.office.customxml.Text;
import com.lanrobex.office.customxml.TrackChangeNumbering;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Parses a fldChar element with its fldData, ffData and numberingChange
 * children into a {@link FieldChar}.
 */
public final class FldCharHandler extends BaseRule implements
		FfDataParser.FfDataListener, NumberingChangeElement.Listener,
		FldDataHandler.FldDataListener {
	private FldCharCallback callback;

	private FieldChar model;

	public interface FldCharCallback {
		void onFldChar(FieldChar model);
	}

	public FldCharHandler(FldCharCallback callback) {
		super("fldChar");
		this.callback = callback;
		model = new FieldChar();
		model.tag = "fldChar";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onFldChar(model);
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// Attribute names are looked up as the prefix of the namespace at index -1 followed by the
		// local name. An attribute written with another prefix, or with none, is not matched.
		String w = reader.findNamespaceByIndex(-1).prefix;
		String value = attrs.getValue(w + "fldCharType");
		// Values are stored as text without parsing, and a missing attribute leaves its field
		// unchanged.
		if (value != null) {
			model.fldCharType = value;
		}
		value = attrs.getValue(w + "fldLock");
		if (value != null) {
			model.fldLock = value;
		}
		value = attrs.getValue(w + "dirty");
		if (value != null) {
			model.dirty = value;
		}
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		String localName = localName(uri, reader);
		if ("fldData".equals(localName)) {
			pushHandler(new FldDataHandler(this, "fldData"), reader, uri, attributes);
		} else if ("ffData".equals(localName)) {
			pushHandler(new FfDataParser(this), reader, uri, attributes);
		} else if ("numberingChange".equals(localName)) {
			pushHandler(new NumberingChangeElement(this), reader, uri, attributes);
		} else {
			// Any other child is skipped and adds nothing to the model.
			reader.skipElement();
		}
	}

	/**
	 * The three overloads differ only in the type they receive, and each passes the child to the
	 * same addChild call on the model.
	 */
	@Override
	public void accept(Text model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(FormData model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(TrackChangeNumbering model) {
		this.model.addChild(model);
	}

}
