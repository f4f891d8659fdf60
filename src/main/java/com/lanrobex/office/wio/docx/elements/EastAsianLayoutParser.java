/*
 * Reads the attributes of an eastAsianLayout element into an EastAsianLayout and reports it as
 * soon as the opening tag is seen, since this leaf handler has no children to wait for. Each of
 * id, combine, combineBrackets, vert and vertCompress is looked up by its prefixed name and copied
 * as a raw string when present.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.EastAsianLayout;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class EastAsianLayoutParser extends LeafElementHandler {
	private EastAsianLayout model;
	private EastAsianLayoutListener listener;

	/**
	 * East Asian Typography Settings for Run
	 */
	public interface EastAsianLayoutListener {
		void accept(EastAsianLayout eastAsianLayout);
	}

	public EastAsianLayoutParser(EastAsianLayoutListener listener) {
		super("eastAsianLayout");
		this.listener = listener;
		this.model = new EastAsianLayout();
		this.model.tag = "eastAsianLayout";
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
		int wId = -1;
		// The prefix of the namespace at index -1 is joined directly to each local name, with no
		// separator added here, because Attributes.getValue(String) looks attributes up by
		// qualified name.
		String namespace2 = handler.findNamespaceByIndex(wId).prefix;
		String value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("id").toString());
		// An absent attribute leaves its field as the new EastAsianLayout was created.
		if (value != null) {
			this.model.id = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("combine").toString());
		if (value != null) {
			this.model.combine = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("combineBrackets").toString());
		if (value != null) {
			this.model.combineBrackets = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("vert").toString());
		if (value != null) {
			this.model.vert = value;
		}
		value = atts.getValue(new StringBuilder(String.valueOf(namespace2)).append("vertCompress").toString());
		if (value != null) {
			this.model.vertCompress = value;
		}
		listener.accept(this.model);
	}
}
