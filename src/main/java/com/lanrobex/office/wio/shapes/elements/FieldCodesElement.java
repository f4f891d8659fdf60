/*
 * Captures the text of a FieldCodes element in fieldCodes and forwards the same string to the
 * FieldCodesListener through setFieldCodes when setText is called.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.TextElementHandler;

/**
 * <b>tag</b>:FieldCodes
 */
public final class FieldCodesElement extends TextElementHandler {

public interface FieldCodesListener {
public void setFieldCodes(String fieldCodes);
}

protected FieldCodesListener listener;

public FieldCodesElement(FieldCodesListener listener) {
	super(-6, "FieldCodes");
	if(listener != null){
		this.listener = listener;
	}
}

@Override
protected final void setText(String text) throws ParseException2 {
	this.fieldCodes = text;
	this.listener.setFieldCodes(this.fieldCodes);
}

/**
 * Holds the last text passed to setText and is null until then.
 */
public String fieldCodes;


}
