/*
 * Maps the attributes of a framePr element onto a FramePr and reports it from startElement, so the
 * receiver gets it when the start tag is read. Each attribute is looked up under the prefix of the
 * namespace at index -1. All values are copied as raw text except lines, which is converted to a
 * number.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;

import org.xml.sax.Attributes;

import com.lanrobex.office.customxml.FramePr;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the attributes of a framePr element into a {@link FramePr}.
 */
public final class FramePrHandler extends LeafElementHandler {
	private FramePrCallback callback;

	private FramePr model;

	public interface FramePrCallback {
		void onFramePr(FramePr model);
	}

	public FramePrHandler(FramePrCallback callback) {
		super("framePr");
		this.callback = callback;
		model = new FramePr();
		model.tag = "framePr";
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// An attribute written with a different prefix, or with none, is not matched, and its
		// field is left unchanged.
		String w = reader.findNamespaceByIndex(-1).prefix;
		String value = attrs.getValue(w + "dropCap");
		if (value != null) {
			model.dropCap = value;
		}
		value = attrs.getValue(w + "lines");
		if (value != null) {
			// lines goes through Long.parseLong, so "3" becomes BigInteger 3. A non-numeric value,
			// or one outside the long range, throws NumberFormatException, and the callback below
			// is then never reached.
			model.lines = BigInteger.valueOf(Long.parseLong(value));
		}
		// The attribute named w is stored in width; the lookup key is the prefix followed by the
		// letter w.
		value = attrs.getValue(w + "w");
		if (value != null) {
			model.width = value;
		}
		value = attrs.getValue(w + "h");
		if (value != null) {
			model.height = value;
		}
		value = attrs.getValue(w + "vSpace");
		if (value != null) {
			model.vSpace = value;
		}
		value = attrs.getValue(w + "hSpace");
		if (value != null) {
			model.hSpace = value;
		}
		value = attrs.getValue(w + "wrap");
		if (value != null) {
			model.wrap = value;
		}
		value = attrs.getValue(w + "hAnchor");
		if (value != null) {
			model.hAnchor = value;
		}
		value = attrs.getValue(w + "vAnchor");
		if (value != null) {
			model.vAnchor = value;
		}
		value = attrs.getValue(w + "x");
		if (value != null) {
			model.x = value;
		}
		value = attrs.getValue(w + "xAlign");
		if (value != null) {
			model.xAlign = value;
		}
		value = attrs.getValue(w + "y");
		if (value != null) {
			model.y = value;
		}
		value = attrs.getValue(w + "yAlign");
		if (value != null) {
			model.yAlign = value;
		}
		value = attrs.getValue(w + "hRule");
		if (value != null) {
			model.hRule = value;
		}
		value = attrs.getValue(w + "anchorLock");
		if (value != null) {
			model.anchorLock = value;
		}
		// The callback runs once per element, after every attribute has been applied.
		callback.onFramePr(model);
	}

}
