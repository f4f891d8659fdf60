package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Handler for docx elements whose only attribute read is 'val'.
 *
 */
public final class ValElement extends LeafElementHandler {
	private ValListener listener;
	/**
	 * One OnOff model is reused for whichever element name this handler was built for.
	 */
	private OnOff valData;

	/**
	 * Construct a new ValElement that reports its data to
	 * <code>listener</code>.
	 * 
	 * @param listener receives the parsed data
	 */
	public ValElement(ValListener listener, String name) {
		super(name);
		this.listener = listener;
		valData = new OnOff();
		// The tag is the element name passed in, which lets one class serve many single-attribute
		// elements.
		valData.tag = name;
	}

	@Override
	public final void startElement(String localName, Attributes attrs,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attrs, handler);

		final String prefix = handler.findNamespaceByIndex(-1).prefix;

		{
		    String value = attrs.getValue(prefix+"val");
			if (value != null) {
				// If "val" is absent, value keeps its initial state, and interpreting that is left
				// to the listener.
				valData.value = value;
			}
		}

		// Reported at attribute time; there is no end-of-element callback.
		listener.accept(valData);
	}

	/**
	 * Provides the data parsed by {@link ValElement} to clients.
	 * 
	 * {@link #accept(OnOff)} is called once, after the attributes have been read.
	 */
	public interface ValListener {
		void accept(OnOff on);
	}
}
