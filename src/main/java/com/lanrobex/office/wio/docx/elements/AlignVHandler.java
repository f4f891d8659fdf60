package com.lanrobex.office.wio.docx.elements;

import java.nio.CharBuffer;

import com.lanrobex.office.wordprocessing.drawing.AlignVType;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the text content of an align element into an {@link AlignVType}.
 */
public final class AlignVHandler extends LeafElementHandler {
	private AlignCallback callback;
	
	private AlignVType model;

	public interface AlignCallback {
		void onAlign(AlignVType model);
	}

	public AlignVHandler(AlignCallback callback) {
		super(-1001, "align");
		this.callback = callback;
		model = new AlignVType();
		model.tag = "align";
	}

	/**
	 * The value comes from text content, which arrives after startElement, so the callback waits
	 * until the element ends.
	 */
	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);
		callback.onAlign(model);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws ParseException2 {
		CharBuffer charBuffer = CharBuffer.wrap(ch, start, length);
		// With no text content the callback still fires and value stays unset. Text that arrives
		// in several pieces is joined.
		model.value = model.value == null ? charBuffer.toString() : model.value + charBuffer;
	}
}
