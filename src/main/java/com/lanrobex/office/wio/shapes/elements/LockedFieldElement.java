/*
 * Captures the text of a LockedField element in lockedField and forwards the same string to the
 * LockedFieldListener through setLockedField when setText is called.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.TextElementHandler;

/**
 * <b>tag</b>:LockedField
 */
public final class LockedFieldElement extends TextElementHandler {

public interface LockedFieldListener {
public void setLockedField(String lockedField);
}

protected LockedFieldListener listener;

public LockedFieldElement(LockedFieldListener listener) {
	super(-6, "LockedField");
	if(listener != null){
		this.listener = listener;
	}
}

@Override
protected final void setText(String text) throws ParseException2 {
	this.lockedField = text;
	this.listener.setLockedField(this.lockedField);
}

/**
 * Holds the last text passed to setText and is null until then.
 */
public String lockedField;


}
