/*
 * Captures the text of a LinkType element in linkType and forwards the same string to the
 * LinkTypeListener through setLinkType when setText is called.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.TextElementHandler;

/**
 * <b>tag</b>:LinkType
 */
public final class LinkTypeElement extends TextElementHandler {

public interface LinkTypeListener {
public void setLinkType(String linkType);
}

protected LinkTypeListener listener;

public LinkTypeElement(LinkTypeListener listener) {
	super(-6, "LinkType");
	if(listener != null){
		this.listener = listener;
	}
}

@Override
protected final void setText(String text) throws ParseException2 {
	this.linkType = text;
	this.listener.setLinkType(this.linkType);
}

/**
 * Holds the last text passed to setText and is null until then.
 */
public String linkType;


}
