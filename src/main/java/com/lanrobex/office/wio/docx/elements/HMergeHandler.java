/*
 * Reads the val attribute of an hMerge leaf element into a HorizontalMerge and reports it to the
 * callback straight from the start tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.HorizontalMerge;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class HMergeHandler extends LeafElementHandler {

	public interface Callback {
		void accept(HorizontalMerge value);
	}

	private Callback listener;
	private HorizontalMerge merge;

	public HMergeHandler(Callback listener) {
		super("hMerge");
		this.listener = listener;
		merge = new HorizontalMerge();
		merge.tag = "hMerge";
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// Attributes.getValue(String) matches qualified names, so the prefix from namespace index
		// -1 is joined directly to the name. For example, a prefix "p:" looks up "p:val".
		final String prefix = _interface.findNamespaceByIndex(-1).prefix;
		String val = attributes.getValue(prefix + "val");
		if (val != null) {
			merge.value = val;
		}
		// The callback runs whether or not val was present, so it can receive an object with no
		// value set.
		listener.accept(merge);
	}
}
