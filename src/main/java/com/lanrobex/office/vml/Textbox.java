/*
 * Writes a VML textbox element. The cast argument's non-null fields become attributes, with
 * singleclick and insetmode in the office namespace, and then the children list is written in
 * order, each child under its own tag.
 */
package com.lanrobex.office.vml;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.customxml.TxbxContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class Textbox extends XmlElement {
	
	public String id;		// id
	public String style;		// style
	public String inset;		// inset
	public String singleClick;		// singleclick
	public String insetMode;		// insetmode
	
	// child elements
	public List<XmlElement > children;
	
	// not written out by writeTo
	public List<TxbxContent> txbxContents;

	/**
	 * Both lists start empty and are public, so callers fill them directly.
	 */
	public Textbox() {
		children = new LinkedList<XmlElement >();
		txbxContents = new ArrayList<TxbxContent>();
	}
	
	@Override
	public final void writeTo( XmlElement e, XmlSerializer out, String tag  ) {
		
		try {
			// e must be a Textbox; its fields, not this object's, are written.
			Textbox textbox = (Textbox) e;
			
	
			out.flush();
			out.startTag("urn:schemas-microsoft-com:vml", tag);
	
			if( textbox.id != null )
				out.attribute("", "id", textbox.id.toString() );
	
	
			if( textbox.style != null )
				out.attribute("", "style", textbox.style.toString() );
	
	
			if( textbox.inset != null )
				out.attribute("", "inset", textbox.inset.toString() );
	
	
			if( textbox.singleClick != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "singleclick", textbox.singleClick.toString() );
	
	
			if( textbox.insetMode != null )
				out.attribute("urn:schemas-microsoft-com:office:office", "insetmode", textbox.insetMode.toString() );
	
	
			for (XmlElement child : textbox.children )
			{
				child.writeTo(child, out, child.tag);
			}
	
			out.endTag("urn:schemas-microsoft-com:vml", tag);
		} catch ( Exception ex ) {
			// Any exception is printed and not rethrown, so the caller sees no failure and goes on
			// with the output written so far.
			System.err.println("CT_Textbox");
			System.err.println(ex);
		}
	}
}
